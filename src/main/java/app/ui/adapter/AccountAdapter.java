/*
 * RecyclerView adapter that inflates one item_account row per element of the list it was given.
 * onCreateViewHolder builds each AccountViewHolder from the inflated row, and getItemCount reports
 * the list's size. The list reference held here therefore decides how many rows appear.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pellelix.blufff.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class AccountAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    /**
     * Kept by reference, so changes the caller makes show after the adapter is notified.
     */
    List<Object> items;
    /**
     * Holds only the most recently inflated row; each onCreateViewHolder call replaces it.
     */
    View layoutView;

    public class AccountViewHolder extends RecyclerView.ViewHolder {

        public AccountViewHolder(View view) {
            super(view);

            TextView usernameView = (TextView) view.findViewById(R.id.tv_username);
            TextView fullNameView = (TextView) view.findViewById(R.id.tv_full_name);
            CircleImageView avatarView = (CircleImageView) view.findViewById(R.id.avatar);
            TextView followButton = (TextView) view.findViewById(R.id.btn_follow);
            RelativeLayout mainLayout = (RelativeLayout) view.findViewById(R.id.root);
        }
    }

    public AccountAdapter(Context context, List<Object> list) {
        this.context = context;
        this.items = list;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // The cast cannot fail, because onCreateViewHolder only ever creates AccountViewHolder.
        AccountViewHolder holder = (AccountViewHolder) viewHolder;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row itself. The parent is still
        // passed so the row's layout params resolve.
        this.layoutView = LayoutInflater.from(this.context).inflate(R.layout.item_account, viewGroup, false);
        return new AccountViewHolder(this.layoutView);
    }
}
