/*
 * Lists filter preview thumbnails in a RecyclerView, each shaped to one aspect ratio picked by the
 * ratio code passed at construction, with a border on the selected entry. A tap passes through
 * ThumbnailClickListener, DelayedClickRunnable and SelectionRunnable, which report the filter
 * through FilterListener and update selectedPosition. The listener and selectedPosition are
 * package-visible so those classes can reach them.
 */
package com.pellelix.blufff.Activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pellelix.blufff.R;
import com.makeramen.roundedimageview.RoundedImageView;

import com.zomato.photofilters.utils.ThumbnailItem;

import java.util.List;

public class ThumbnailAdapter extends RecyclerView.Adapter<ThumbnailAdapter.ThumbnailHolder> {
        int ratioType;
        Context context;
        private List<ThumbnailItem> photos;
        private ConstraintSet constraintSet;
        FilterListener listener;
        /**
         * Index of the bordered thumbnail; it starts at the first entry and SelectionRunnable sets
         * it after a tap.
         */
        int selectedPosition= 0;

        public ThumbnailAdapter(Context context, List<ThumbnailItem> photos, int ratio, FilterListener listener){
                this.context=context;
                this.photos=photos;
                this.listener=listener;
                ratioType=ratio;
        }
        @Override
        public void onBindViewHolder(ThumbnailHolder holder, int position) {
                ThumbnailItem item=photos.get(position);
                final String ratio;
                // Ratio code 1 gives 1:1, 2 gives 3:4, 3 gives 16:9, and any other value falls
                // back to 1:1.
                if (ratioType==1){
                        ratio="1:1";
                }
                else if (ratioType==2){
                        ratio="3:4";
                }
                else if (ratioType==3){
                        ratio="16:9";
                }
                else ratio="1:1";

                // Copies the holder's current constraints, changes only the ratios of the
                // thumbnail and border so both keep the same shape, then applies them back to the
                // container.
                constraintSet=new ConstraintSet();
                constraintSet.clone(holder.container);
                constraintSet.setDimensionRatio(holder.thumbnail.getId(), ratio);
                constraintSet.setDimensionRatio(holder.border.getId(),ratio);

                constraintSet.applyTo(holder.container);

                Glide.with(context)
                        .load(item.image)
                        .into(holder.thumbnail);
                // A new listener on each bind captures this item and its position.
                holder.thumbnail.setOnClickListener(new ThumbnailClickListener(this, item, position));
                // Both branches set visibility because recycled holders keep their last state.
                if (selectedPosition==position){
                        holder.border.setVisibility(View.VISIBLE);
                }
                else holder.border.setVisibility(View.GONE);
        }

        @Override
        public ThumbnailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                LayoutInflater inflater=LayoutInflater.from(parent.getContext());
                View holder=inflater.inflate(R.layout.holder_thumb,parent,false);
                return new ThumbnailHolder(holder);
        }

        @Override
        public int getItemCount() {
                return photos.size();
        }

        public class ThumbnailHolder extends RecyclerView.ViewHolder{
                RoundedImageView thumbnail;
                ConstraintLayout container;
                View border;
                public ThumbnailHolder(View itemView) {
                        super(itemView);
                        thumbnail=itemView.findViewById(R.id.thumbnail);
                        container = itemView.findViewById(R.id.cl_image);
                        border = itemView.findViewById(R.id.view_border);
                }
        }

        /**
         * Receives the filter of the tapped thumbnail once the delayed selection runs.
         */
        public interface FilterListener{
                void onFilterApplied(com.zomato.photofilters.imageprocessors.Filter filter);
        }

}
