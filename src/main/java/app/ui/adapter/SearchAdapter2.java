/*
 * Supplies one section of a sectioned RecyclerView adapter that lists searched users under a
 * People header. Each item row shows username, full name, avatar and an account-type tick. A tap
 * reports the row's index within this section to an OnPositionListener. createBuilder sets the
 * layouts; the library wraps inflated views with getItemViewHolder and getHeaderViewHolder before
 * onBindItemViewHolder fills them.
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

public class SearchAdapter2 extends Section {
    List<UserWrapper> items;
    Context context;
    OnPositionListener clickListener;

    public SearchAdapter2(Context context, List<UserWrapper> items, OnPositionListener clickListener) {
        // The section parameters must reach super before any field is set, which is why a static
        // helper builds them.
        super(createBuilder().build());
        this.items = items;
        this.context = context;
        this.clickListener = clickListener;
    }

    // the section uses item_search for items and item_header for its header
    private static io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters.Builder createBuilder() {
        io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters.Builder builder = io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters.builder();
        builder.itemResourceId(R.layout.item_search);
        builder.headerResourceId(R.layout.item_header);
        return builder;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final SearchHolder mHolder = (SearchHolder) holder;
        mHolder.name.setText(items.get(position).getUser().getUserInformation().getUsername());
        mHolder.fullName.setText(items.get(position).getUser().getUserInformation().getFullname());

        // Unlike the notification rows, the avatar is center-cropped with Glide's default caching,
        // and the dark placeholder is used in both themes.
        Glide.with(context).
                load("https://cdn.example/" + items.get(position).getUser().getUserInformation().getPhoto())
                .centerCrop()
                .placeholder(R.drawable.profile_black).into(mHolder.avatar);


        mHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets the section-relative index, so the caller has to map it back
                // to its own list.
                clickListener.onPositionSelected(position);
            }
        });

        // Account type 0 hides the icon. Types 1 and 2 show the layout's drawable. Type 3 shows
        // the golden tick, 4 shows the red one, and anything else hides it.
        if (items.get(position).getUser().getUserInformation().getIsVerified() != 0) {
            int accountType = items.get(position).getUser().getUserInformation().getIsVerified();
            switch (accountType) {
                case 1:
                    mHolder.accountTypeIcon.setVisibility(View.VISIBLE);
                    mHolder.accountTypeIcon.setImageDrawable(mHolder.defaultAccountTypeIcon);
                    break;
                case 2:
                    mHolder.accountTypeIcon.setVisibility(View.VISIBLE);
                    mHolder.accountTypeIcon.setImageDrawable(mHolder.defaultAccountTypeIcon);
                    break;
                case 3:
                    mHolder.accountTypeIcon.setVisibility(View.VISIBLE);
                    mHolder.accountTypeIcon.
                            setImageResource(R.drawable.ic_golden_tick);
                    break;
                case 4:
                    mHolder.accountTypeIcon.setVisibility(View.VISIBLE);
                    mHolder.accountTypeIcon.
                            setImageResource(R.drawable.ic_red_tick);
                    break;
                default:
                    mHolder.accountTypeIcon.setVisibility(View.GONE);
                    break;
            }
        } else {
            mHolder.accountTypeIcon.setVisibility(View.GONE);
        }
    }

    /**
     * The library sizes the section from this count; items is the caller's list, so it reflects
     * any changes the caller makes to it.
     */
    @Override
    public int getContentItemsTotal() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View v) {
        return new HeaderHolder(v);
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View v) {
        return new SearchHolder(v);
    }

    /**
     * Saves the layout's original tick drawable at creation, so types 1 and 2 can put it back
     * after a recycled row showed the golden or red tick.
     */
    class SearchHolder extends RecyclerView.ViewHolder {

        TextView fullName, name;
        SquircleView avatar;
        ImageView accountTypeIcon;
        Drawable defaultAccountTypeIcon;

        public SearchHolder(View view) {
            super(view);

            fullName = view.findViewById(R.id.fullname);
            name = view.findViewById(R.id.name);
            avatar = view.findViewById(R.id.avatar);
            accountTypeIcon = view.findViewById(R.id.iv_ac_type);
            defaultAccountTypeIcon = accountTypeIcon.getDrawable();

        }
    }

    /**
     * An inner class, so it can reach the section's context. Title and icon are set once when the
     * header is created and never rebound.
     */
    class HeaderHolder extends RecyclerView.ViewHolder {

        TextView title;
        ImageView icon;

        public HeaderHolder(View view) {
            super(view);
            title = view.findViewById(R.id.tv_header_title);
            icon = view.findViewById(R.id.iv_header);


            title.setText(context.getResources().getString(R.string.people));
            icon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_people_search));
        }
    }
}
