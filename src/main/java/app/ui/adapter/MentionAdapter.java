/*
 * Lists users who can be mentioned and lets each row be toggled on or off. A tap flips the user's
 * ready flag and shows or hides the row's select icon. It then adds the user to or removes them
 * from the static selectedUsers collection on UploadPostFragment, and tells the listener which
 * user and position changed. The icon on every bind is drawn from the ready flag, not from the
 * selection collection.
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
import com.example.squircleview.SquircleView;
import com.pellelix.blufff.R;
import com.pellelix.blufff.models.UserDetails2;

import app.listener.ChatActionListener;
import app.ui.fragments.UploadPostFragment;

import java.util.ArrayList;

public class MentionAdapter extends RecyclerView.Adapter<MentionAdapter.MentionViewHolder> {

    Context context;
    ArrayList<UserDetails2> mentions;
    ChatActionListener listener;

    /**
     * The last two arguments are accepted but not stored or used.
     */
    public MentionAdapter(Context context, ArrayList<UserDetails2> mentions, ChatActionListener listener, int i, String s) {
        this.context = context;
        this.mentions = mentions;
        this.listener = listener;
    }

    /**
     * Stores the list reference rather than copying its items, so later changes to the caller's
     * list show after the next refresh.
     */
    public void setMentions(ArrayList<UserDetails2> mentions) {
        this.mentions = mentions;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final MentionViewHolder holder, final int position) {
        holder.name.setText(mentions.get(position).getUserInformation().getFullname());
        holder.username.setText(mentions.get(position).getUserInformation().getUsername());
        // The placeholder follows the current night mode
        switch (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
            case Configuration.UI_MODE_NIGHT_NO :
                // The photo path is joined to a fixed base address and center-cropped. When night
                // mode is undefined, neither case runs and no image is requested.
                Glide.with(context).load("https://cdn.app.example" + "/" + mentions.get(position).getUserInformation().getPhoto()).centerCrop().placeholder(R.drawable.profile_white).into(holder.avatar);
                break;
            case Configuration.UI_MODE_NIGHT_YES :
                Glide.with(context).load("https://cdn.app.example" + "/" + mentions.get(position).getUserInformation().getPhoto()).centerCrop().placeholder(R.drawable.profile_black).into(holder.avatar);
                break;

        }

        // The icon must be set on every bind because a recycled row may carry the previous user's
        // icon state.
        if (mentions.get(position).getReady())
            holder.selectIcon.setVisibility(View.VISIBLE);
        else
            holder.selectIcon.setVisibility(View.GONE);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A ready user becomes unselected and leaves selectedUsers; any other becomes
                // ready and is added. The model changes before the listener runs, so
                // onMessageReceived sees the new flag. notifyDataSetChanged then rebinds all rows
                // from those flags.
                if (mentions.get(position).getReady()) {
                    mentions.get(position).setReady(false);
                    holder.selectIcon.setVisibility(View.GONE);
                    UploadPostFragment.selectedUsers.remove(mentions.get(position));
                }
                else {
                    mentions.get(position).setReady(true);
                    holder.selectIcon.setVisibility(View.VISIBLE);
                    UploadPostFragment.selectedUsers.add(mentions.get(position));
                }
                notifyDataSetChanged();
                listener.onMessageReceived(mentions.get(position), position);
            }
        });
    }

    @Override
    public MentionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_mention, parent, false);
        return new MentionViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return mentions.size();
    }

    /**
     * Static, so it holds no reference to the adapter; it only looks up the row's four views.
     */
    public static class MentionViewHolder extends RecyclerView.ViewHolder {

        SquircleView avatar;
        TextView username, name;
        ImageView selectIcon;

        public MentionViewHolder(View view) {
            super(view);
            avatar = view.findViewById(R.id.avatar);
            name = view.findViewById(R.id.name);
            username = view.findViewById(R.id.username);
            selectIcon = view.findViewById(R.id.iv_select);
        }
    }
}
