/*
 * Supplies one section, made of a header and user rows, to a sectioned RecyclerView adapter from
 * the sectionedrecyclerviewadapter library. The section parameters name the item and header
 * layouts, and the library calls back into this class to create holders, bind each row and count
 * items. The header always shows the friends title and icon. Each row shows a user's names, avatar
 * and account-type badge, and reports taps to the listener by position.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.squircleview.SquircleView;
import com.pellelix.blufff.R;
import com.pellelix.blufff.models.UserWrapper;

import app.listener.OnPositionListener;

import io.github.luizgrp.sectionedrecyclerviewadapter.Section;

import java.util.List;

public class SearchAdapter extends Section {
    public SearchAdapter(Context context, List<UserWrapper> items, OnPositionListener listener) {
        // These are the layouts the library inflates before passing the views to
        // getHeaderViewHolder and getItemViewHolder.
        super(io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters.builder().itemResourceId(R.layout.item_search).headerResourceId(R.layout.item_header).build());
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    /**
     * Captures the badge's layout drawable and visibility at creation, so each bind can start from
     * them on a recycled row.
     */
    class SearchViewHolder extends RecyclerView.ViewHolder {

        TextView userName;
        TextView fullName;
        SquircleView avatar;
        ImageView typeBadge;
        Drawable defaultBadge;
        int defaultBadgeVisibility;

        public SearchViewHolder(View itemView) {
            super(itemView);
            fullName=itemView.findViewById(R.id.fullname);
            userName=itemView.findViewById(R.id.name);
            avatar=itemView.findViewById(R.id.avatar);
            typeBadge=itemView.findViewById(R.id.iv_ac_type);
            defaultBadge=typeBadge.getDrawable();
            defaultBadgeVisibility=typeBadge.getVisibility();
        }
    }

    /**
     * An inner class, so it can read the section's context. The title and icon are set once at
     * creation and never rebound.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder{
        TextView title;
        ImageView icon;
        public HeaderViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_header_title);
            icon = itemView.findViewById(R.id.iv_header);
            title.setText(context.getResources().getString(R.string.friends));
            icon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_friends));
        }


    }

    /**
     * items backs both binding and the count, context loads resources and images, and listener
     * receives row taps.
     */
    List<UserWrapper> items;
    Context context;
    OnPositionListener listener;










    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View parent) {
        return new HeaderViewHolder(parent);
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View parent) {
        return new SearchViewHolder(parent);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        SearchViewHolder viewHolder=(SearchViewHolder)holder;

        viewHolder.userName.setText(items.get(position).getUser().getUserInformation().getUsername());
        viewHolder.fullName.setText(items.get(position).getUser().getUserInformation().getFullname());
        // The placeholder here is always profile_black, whatever the night mode.
        Glide.with(context).load("https://cdn.app.example" + "/" + items.get(position).getUser().getUserInformation().getPhoto()).centerCrop().placeholder(R.drawable.profile_black).into(viewHolder.avatar);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the position given to this bind, which indexes items.
                listener.onPositionSelected(position);

            }
        });

        // Account type 0 leaves the badge as laid out
        viewHolder.typeBadge.setVisibility(viewHolder.defaultBadgeVisibility);
        viewHolder.typeBadge.setImageDrawable(viewHolder.defaultBadge);
        // After the reset, types 1 and 2 make the default badge visible, 3 and 4 swap in a gold or
        // red tick, and any other nonzero value hides it. For example type 3 shows the gold tick,
        // while type 5 shows nothing.
        if(items.get(position).getUser().getUserInformation().getIsVerified() != 0){

            switch (items.get(position).getUser().getUserInformation().getIsVerified()){
                case 1 :
                    viewHolder.typeBadge.setVisibility(View.VISIBLE);

                    break;
                case 2 :
                    viewHolder.typeBadge.setVisibility(View.VISIBLE);
                    break;
                case 3:

                    viewHolder.typeBadge.setVisibility(View.VISIBLE);
                    viewHolder.typeBadge.setImageResource(R.drawable.ic_golden_tick);
                    break;

                case 4 :
                    viewHolder.typeBadge.setVisibility(View.VISIBLE);
                    viewHolder.typeBadge.setImageResource(R.drawable.ic_red_tick);
                    break;

                default:
                    viewHolder.typeBadge.setVisibility(View.GONE);

            }
        }


    }

    @Override
    public int getContentItemsTotal() {
        // The library uses this count to know how many item rows follow the header.
        return items.size();
    }
}
