/*
 * Shows the users picked for mention in an upload as chips, each with avatar, username and a close
 * control. Tapping close passes the user's id to the listener's onDelete and removes the entry
 * from the static UploadPostFragment.selectedUsers list. This adapter never edits its own items
 * list, so any change to what is shown has to come from outside it.
 */
package app.ui.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pellelix.blufff.R;
import com.pellelix.blufff.models.UserDetails2;

import app.ui.fragments.UploadPostFragment;
import app.listener.ChatActionListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class SelectedMentionAdapter extends RecyclerView.Adapter<SelectedMentionAdapter.SelectedMentionViewHolder> {

    Context context;
    /**
     * Held by reference; no method in this adapter adds to it or removes from it.
     */
    ArrayList<UserDetails2> items;
    ChatActionListener listener;

    public SelectedMentionAdapter(Context context, ArrayList<UserDetails2> items, ChatActionListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;

    }

    @Override
    public void onBindViewHolder(SelectedMentionViewHolder holder, final int position) {
        holder.usernameView.setText(items.get(position).getUser().getUsername());
        // Only the night bits of uiMode choose the placeholder: white in day mode, black at night.
        // When the mode is undefined, neither branch runs and no image request is made.
        int nightModeFlags =
                this.context.getResources().getConfiguration().uiMode &
                        Configuration.UI_MODE_NIGHT_MASK;
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {
            // centerCrop fills the circular avatar view, which crops its image to the circle.
            Glide.with(context).load("https://cdn.example/" + items.get(position).getUser().getPhoto())
                    .centerCrop()
                    .placeholder(R.drawable.profile_white)
                    .into(holder.avatarView);
        } else if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
            Glide
                    .with(context)
                    .load("https://cdn.example/" + items.get(position).getUser().getPhoto())
                    .centerCrop()
                    .placeholder(R.drawable.profile_black)
                    .into(holder.avatarView);
        }
        holder.closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called first with the id. The removal from selectedUsers then
                // depends on UserDetails2 equality to find the matching entry, and it uses the
                // position captured at bind time.
                listener.onDelete(items.get(position).getUser().getId());
                UploadPostFragment.selectedUsers.remove(items.get(position));
            }
        });

    }

    @Override
    public SelectedMentionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_selected_mention, parent, false);

        return new SelectedMentionViewHolder(v);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    public static class SelectedMentionViewHolder extends RecyclerView.ViewHolder {
        CircleImageView avatarView;
        ImageView closeView;
        TextView usernameView;

        public SelectedMentionViewHolder(View itemView) {
            super(itemView);

            this.avatarView = itemView.findViewById(R.id.avatar);
            this.closeView = itemView.findViewById(R.id.close);
            this.usernameView = itemView.findViewById(R.id.username);
        }
    }

}
