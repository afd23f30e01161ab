package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.pellelix.blufff.R;
import com.pellelix.blufff.models.SubscriptionBadge;

import java.util.List;

/**
 * Provides data for the view pager and indicates how to bind view
 */
public class SubscriptionSliderAdapter extends RecyclerView.Adapter<SubscriptionSliderAdapter.SubscriptionViewHolder> {

    /**
     * Shared with the caller, not copied.
     */
    List<SubscriptionBadge> items;


    public SubscriptionSliderAdapter(List<SubscriptionBadge> items, ViewPager2 viewPager2) {
        this.items = items;
    }

    /**
     * Inflates with the parent's context, since the adapter keeps no Context of its own.
     */
    @Override
    public SubscriptionSliderAdapter.SubscriptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SubscriptionViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.cell_subscription_slider, parent, false
                )
        );
    }

    @Override
    public void onBindViewHolder(SubscriptionViewHolder holder, int position) {
        // bind sets only the image. Title and description are set on the next lines.
        holder.bind(items.get(position));
        holder.titleView.setText(items.get(position).getTitle());
        holder.descriptionView.setText(items.get(position).getDescription());

        if (position == items.size() - 2) {
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Provides methods to bind view for the view pager
     */
    class SubscriptionViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private TextView descriptionView, titleView;

        /**
         * Obtains view from view holder's item view
         * @param itemView - item view of view holder
         */
        public SubscriptionViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.img_sub);
            descriptionView = itemView.findViewById(R.id.badge_desc);
            titleView = itemView.findViewById(R.id.badge_title);
        }

        /**
         * Binds the view of the view pager to the sliderItems
         * @param sliderItem - item object
         */
        void bind(SubscriptionBadge sliderItem) {
            // getImage must return a drawable resource id, not a URL or a file path.
            imageView.setImageResource(sliderItem.getImage());
        }
    }
}
