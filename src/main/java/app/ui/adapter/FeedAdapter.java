/*
 * Supplies a grid of post thumbnails with an optional loading footer. addItems appends a page and
 * announces only the inserted range, and clear empties the list. Binding a post loads its first
 * media file, shows a report overlay for reported posts and sends taps to the listener's
 * onCountChanged. DiscoverItemCallback maps onCountChanged to onClickDiscoverItem.
 */
package app.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pellelix.blufff.R;
import com.pellelix.blufff.models.PostWithUser;

import app.listener.OnCountListener;

import java.util.ArrayList;
import java.util.List;

public class FeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    ArrayList<PostWithUser> items;
    OnCountListener listener;

    /**
     * While false, every position binds as a post cell.
     */
    private boolean showFooter = false;

    /** Tap listener for a post cell; the adapter reports taps through onCountChanged. */
    public interface DiscoverItemCallback extends OnCountListener {
        void onClickDiscoverItem(int position);

        @Override
        default void onCountChanged(int position) {
            onClickDiscoverItem(position);
        }
    }

    public FeedAdapter(Context context, ArrayList<PostWithUser> items,OnCountListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    public void addItems(List<PostWithUser> list) {
        // The start is read before addAll, so 20 existing items plus 10 new ones announce
        // positions 20 to 29, and existing cells are not rebound.
        int start = items.size();
        items.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    public void clear() {
        this.items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    // 0: loading footer, 1: post
    @Override
    public int getItemViewType(int position) {
        // The footer takes the last item's slot rather than adding a row. With 10 items and
        // showFooter true, position 9 binds as a progress cell and item 9 is not drawn.
        return (position == items.size() - 1 && showFooter) ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        int viewType = getItemViewType(position);
        switch (viewType) {
            case 0:
                ProgressViewHolder progressViewHolder = (ProgressViewHolder) holder;
                progressViewHolder.progressBar.setVisibility(View.VISIBLE);
                break;

            case 1:
                PostWithUser postWithUser = this.items.get(position);
                FeedPostViewHolder postViewHolder = (FeedPostViewHolder) holder;
                // Posts with null media or null info show an empty cell that opens nothing.
                if (postWithUser.getPost().getPostContent() != null && postWithUser.getPost().getPostInfo() != null) {

                    // Only the first media entry is read. An empty file path skips the image load,
                    // though the report overlay and tap handling below still apply.
                    if (!postWithUser.getPost().getPostContent().get(0).getFilePath().equals("")) {
                        if (context != null) {
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Glide
                                            .with(context)
                                            .load("https://cdn.example/" + items.get(position).getPost().getPostContent().get(0).getFilePath())
                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .format(DecodeFormat.PREFER_RGB_565)
                                            .placeholder(R.drawable.ic_post_placeholder)
                                            .centerCrop()
                                            .into(postViewHolder.imageView);
                                }
                            });

                        }

                    }
                    // A reported value of 1 shows the overlay; any other value hides it, which
                    // also resets a recycled cell.
                    if (items.get(position).getPost().getReported() == 1) {
                        postViewHolder.reportLayout.setVisibility(View.VISIBLE);
                    } else {
                        postViewHolder.reportLayout.setVisibility(View.GONE);
                    }
                    postViewHolder.container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onCountChanged(position);
                        }
                    });


                } else {
                    // Cancels any pending load and clears the recycled image. Removing the click
                    // listener leaves the empty cell inert.
                    Glide.with(postViewHolder.imageView).clear(postViewHolder.imageView);
                    postViewHolder.reportLayout.setVisibility(View.GONE);
                    postViewHolder.container.setOnClickListener(null);
                }
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for a view type other than 0 or 1, but getItemViewType returns only those
        // two.
        RecyclerView.ViewHolder viewHolder=null;
        LayoutInflater view= LayoutInflater.from(parent.getContext());
        switch (viewType){
            case 0:
                View v = view.inflate(R.layout.item_progress, parent, false);
                viewHolder = new ProgressViewHolder(v);
                break;
            case 1:
                View rootView = view.inflate(R.layout.item_profile_post_view_all, parent, false);
                viewHolder = new FeedPostViewHolder(rootView);
                break;
        }

        return  viewHolder;

    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    public class FeedPostViewHolder extends RecyclerView.ViewHolder {
        LinearLayout reportLayout;
        ImageView imageView;
        RelativeLayout container;


        public FeedPostViewHolder(View itemView) {
            super(itemView);

            imageView = (ImageView) itemView.findViewById(R.id.iv_feed);
            container = (RelativeLayout) itemView.findViewById(R.id.lay_relative);
            ImageView videoImageView = itemView.findViewById(R.id.video_icon);
            reportLayout = (LinearLayout) itemView.findViewById(R.id.ll_report);

            // Square cells, a third of the screen wide
            int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels/3;
            int screenHeight = screenWidth * 16 / 9;
            ViewGroup.LayoutParams layoutParams = container.getLayoutParams();

            // Only the height is changed, to a third of the screen width; a 1080-pixel-wide screen
            // gives 360-pixel cells. The width is left to the layout.
            layoutParams.height = screenWidth;


        }
    }

    public class ProgressViewHolder extends RecyclerView.ViewHolder {
        private ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressbar);
        }
    }

}
