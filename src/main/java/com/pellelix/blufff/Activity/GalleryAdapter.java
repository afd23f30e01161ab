/*
 * Backs a RecyclerView grid of SessionState items, drawing each as a Glide-loaded image cell and
 * reporting taps by position to an OnPositionListener. Items are only ever appended. showLoading
 * appends an empty placeholder and sets the loading flag, so getItemViewType reports type 0 for
 * the last row and onCreateViewHolder inflates a progress row for it. hideLoading clears the flag
 * and removes whatever item is last, which is the placeholder only when a showLoading came before
 * it.
 */
package com.pellelix.blufff.Activity;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.pellelix.blufff.R;

import app.listener.OnPositionListener;
import com.pellelix.blufff.models.SessionState;

import java.util.ArrayList;
import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private Context context;
        private List<SessionState> items;
        /**
         * True while the last item is the loading placeholder; getItemViewType reads it to pick
         * the progress row.
         */
        private boolean loading = false;
        OnPositionListener listener;



        public GalleryAdapter(Context context, OnPositionListener listener){
                this.context=context;
                this.listener=listener;
                items=new ArrayList<>();
        }
        /**
         * Notifies only the new index, so rows already on screen keep their bound views.
         */
        public void addItem(SessionState item){
                items.add(item);
                notifyItemInserted(items.size() - 1);
        }
        /**
         * Sends one insert notification per item; an empty list changes nothing.
         */
        public void addItems(List<SessionState> list){
                for (SessionState sessionState : list){
                        addItem(sessionState);
                }
        }
        // Appends a placeholder item that is shown as a progress row
        public void showLoading(){
                loading = true;
                addItem(new SessionState());
        }

        public SessionState getItem(int position) {
                return items.get(position);
        }
        /**
         * The list must hold at least one item, since getItem(-1) throws
         * IndexOutOfBoundsException.
         */
        public void hideLoading() {
                loading = false;
                int position=items.size()-1;
                SessionState item=getItem(position);
                if (item != null){
                        items.remove(position);
                        notifyItemRemoved(position);
                }
        }

        @Override
        public int getItemCount() {
                return items == null ? 0 : items.size();
        }

        @Override
        public int getItemViewType(int position) {
                // Example: with 5 items and loading true, position 4 is type 0 (progress) and
                // positions 0 to 3 are type 1; with loading false, every position is type 1.
                if (position == items.size() - 1 && loading) return 0;
                else return 1;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                SessionState item=items.get(position);
                switch (getItemViewType(position)){
                        case 0:
                                ProgressHolder progressHolder=(ProgressHolder)holder;
                                progressHolder.progressBar.setVisibility(View.VISIBLE);
                                break;
                        case 1:
                                ImageHolder imageHolder=(ImageHolder)holder;
                                if (items!=null) {

                                        // The item's token is the image source, resized to
                                        // 200x200, with the placeholder drawable shown until the
                                        // load finishes.
                                        Glide.with(context)
                                                .load(items.get(position).getToken())
                                                .apply(new RequestOptions().override(200, 200))
                                                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                                .placeholder(R.drawable.ic_post_placeholder)
                                                .into(imageHolder.image);

                                        // getRemembered drives the iv_video overlay; both branches
                                        // set visibility because recycled holders keep the
                                        // previous row's state.
                                        if (items.get(position).getRemembered()) {
                                                imageHolder.videoIcon.setVisibility(View.VISIBLE);
                                        } else {
                                                imageHolder.videoIcon.setVisibility(View.GONE);
                                        }

                                        imageHolder.image.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                        // Reports the position captured when this row was
                                                        // bound.
                                                        listener.onPositionSelected(position);
                                                }
                                        });
                                }
                        break;
                }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                RecyclerView.ViewHolder viewHolder = null;

                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                // getItemViewType returns only 0 or 1, so each case here has a holder; any other
                // type would return null.
                switch (viewType) {
                        case 0:
                                View progressItem=inflater.inflate(R.layout.item_progress,parent,false);
                                viewHolder=new ProgressHolder(progressItem);
                                break;
                        case 1:
                                View postitem=inflater.inflate(R.layout.item_gallery_photo,parent,false);
                                viewHolder=new ImageHolder(postitem);
                                break;
                }
                return viewHolder;
        }

        public class ImageHolder extends RecyclerView.ViewHolder {
                ImageView image, videoIcon;
                RelativeLayout layoutImage;

                public ImageHolder(View view) {
                        super(view);

                        image = view.findViewById(R.id.image);
                        layoutImage= view.findViewById(R.id.layout_image);
                        videoIcon = view.findViewById(R.id.iv_video);

                        // Cells are a quarter of the screen width, and the layout's height is set
                        // to that width, which makes the cell square; for example, a
                        // 1080-pixel-wide screen gives 270, so layout_image becomes 270 pixels
                        // tall.
                        int width = Resources.getSystem().getDisplayMetrics().widthPixels / 4;
                        int height = width * 16 / 9;

                        ViewGroup.LayoutParams params = layoutImage.getLayoutParams();
                        params.height = width;
                }
        }

        public class ProgressHolder extends RecyclerView.ViewHolder {
                private ProgressBar progressBar;

                public ProgressHolder(View view) {
                        super(view);
                        progressBar = view.findViewById(R.id.progressbar);
                }
        }
}
