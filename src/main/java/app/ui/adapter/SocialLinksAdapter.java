/*
 * Shows a user's social links as coloured tiles with an icon and reports taps by position to an
 * OnPositionListener. An entry whose count is -1 is drawn as a manage-links tile with a plain
 * background, a manage icon tinted for the theme, and the name and send icons hidden. Every other
 * entry is tinted with the colour string in its text and gets an icon chosen from its label. The
 * listener receives only the position, so it looks the entry up itself.
 */
package app.ui.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.listener.OnPositionListener;

import com.pellelix.blufff.R;
import com.pellelix.blufff.models.ResultInfo;

import java.util.List;

public class SocialLinksAdapter extends RecyclerView.Adapter<SocialLinksAdapter.LinkViewHolder> {

    Context context;
    List<ResultInfo> links;
    OnPositionListener listener;

    public SocialLinksAdapter(Context context, List<ResultInfo> links, OnPositionListener listener) {
        this.context = context;
        this.links = links;
        this.listener = listener;
    }

    @Override
    public LinkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View viewLayout = LayoutInflater.from(context).inflate(R.layout.item_social_links, parent, false);

        return new LinkViewHolder(viewLayout);
    }

    @Override
    public void onBindViewHolder(SocialLinksAdapter.LinkViewHolder holder, int position) {

        // -1 marks the manage tile; because rows are recycled, each branch resets what the other
        // one sets: visibility, background colour filter and icon tint.
        if (links.get(position).getCount() == -1) {

            holder.sendIcon.setVisibility(View.INVISIBLE);
            holder.linkName.setVisibility(View.INVISIBLE);

            // Removes the colour filter a recycled link tile may have left on the background.
            holder.container.getBackground().clearColorFilter();

            holder.icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_manage_link));

            // With an undefined night mode neither tint is set, so the icon keeps whatever tint it
            // already had.
            int currentNightMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (currentNightMode) {
                case Configuration.UI_MODE_NIGHT_NO: // Night mode is not active, we're using the light theme
                    holder.icon.setImageTintList(androidx.appcompat.content.res.AppCompatResources.getColorStateList(context, R.color.black));
                    break;
                case Configuration.UI_MODE_NIGHT_YES: // Night mode is active, we're using dark theme
                    holder.icon.setImageTintList(androidx.appcompat.content.res.AppCompatResources.getColorStateList(context, R.color.white));
                    break;
            }

        }
        else{

            holder.sendIcon.setVisibility(View.VISIBLE);
            holder.linkName.setVisibility(View.VISIBLE);
            // Clears the theme tint the manage tile may have set, so link icons keep their own
            // colours.
            holder.icon.setImageTintList(null);

            // text has to be a colour string that Color.parseColor accepts, such as "#RRGGBB" or
            // "#AARRGGBB"; anything else throws IllegalArgumentException during the bind. SRC_ATOP
            // paints the colour only where the background is drawn, so the tile keeps its outline.
            holder.container.getBackground().setColorFilter(Color.parseColor(links.get(position).getText()), PorterDuff.Mode.SRC_ATOP);

            // Labels are matched ignoring case; the checks are separate ifs, but each label
            // matches at most one of them. An unknown label sets no icon, so the view keeps the
            // icon it already had.
            if (links.get(position).getLabel().equalsIgnoreCase("snapchat")) {
                holder.icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.snapchat));
            }
            if (links.get(position).getLabel().equalsIgnoreCase("website")) {
                holder.icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.website));
            }
            if (links.get(position).getLabel().equalsIgnoreCase("apple_music")) {
                holder.icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.apple_music));
            }
            if (links.get(position).getLabel().equalsIgnoreCase("twitter")) {
                holder.icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.twitter));
            }
            if (links.get(position).getLabel().equalsIgnoreCase("spotify")) {
                holder.icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.spotify));
            }
            if (links.get(position).getLabel().equalsIgnoreCase("discord")) {
                holder.icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.discord));
            }
            if (links.get(position).getLabel().equalsIgnoreCase("dribbble")) {
                holder.icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.dribbble));
            }
            if (links.get(position).getLabel().equalsIgnoreCase("twitch")) {
                holder.icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.twitch));
            }
            if (links.get(position).getLabel().equalsIgnoreCase("unsplash")) {
                holder.icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.unsplash));
            }
            if (links.get(position).getLabel().equalsIgnoreCase("gmail")) {
                holder.icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.gmail));
            }
            if (links.get(position).getLabel().equalsIgnoreCase("pinterest")) {
                holder.icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.pinterest));
            }
            if (links.get(position).getLabel().equalsIgnoreCase("reddit")) {
                holder.icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.reddit));
            }
            if (links.get(position).getLabel().equalsIgnoreCase("tumblr")) {
                holder.icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.tumblr));
            }
            if (links.get(position).getLabel().equalsIgnoreCase("behance")) {
                holder.icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.behance));
            }
            if (links.get(position).getLabel().equalsIgnoreCase("medium")) {
                holder.icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.medium));
            }
            if (links.get(position).getLabel().equalsIgnoreCase("youtube")) {
                holder.icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.youtube));
            }
            if (links.get(position).getLabel().equalsIgnoreCase("github")) {
                holder.icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.github));
            }
            if (links.get(position).getLabel().equalsIgnoreCase("linkedin")) {
                holder.icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.linkedin));
            }
            if (links.get(position).getLabel().equalsIgnoreCase("steam")) {
                holder.icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.steam));
            }
        }

        // The listener captures the bind-time position; the manage tile reports its position like
        // any other entry.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                listener.onPositionSelected(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return links.size();
    }

    /**
     * Views are looked up once per inflated row; container is the tile whose background takes the
     * colour filter and which receives the clicks.
     */
    public static class LinkViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout container;
        ImageView icon, sendIcon;
        TextView linkName;

        public LinkViewHolder(View itemView) {
            super(itemView);

            container = itemView.findViewById(R.id.clMain);
            icon = itemView.findViewById(R.id.imgLinkIcon);
            linkName = itemView.findViewById(R.id.tvLinkName);
            sendIcon = itemView.findViewById(R.id.imgLinkSend);
        }
    }
}
