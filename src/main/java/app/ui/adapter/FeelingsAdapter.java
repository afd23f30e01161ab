/*
 * Backs a RecyclerView of named items, where each row shows a name and a Glide-loaded image, and a
 * click hands the row's item to a ChatActionListener. The constructor copies the given list into
 * filteredItems. filter later rebuilds the shown list from that copy, writing into the same list
 * object the caller passed in.
 */
package app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pellelix.blufff.R;
import com.pellelix.blufff.models.Profession;

import app.listener.ChatActionListener;

import java.util.ArrayList;

public class FeelingsAdapter extends RecyclerView.Adapter<FeelingsAdapter.FeelingViewHolder>{

    Context context;
    ArrayList<Profession> items;
    /**
     * This is a copy of the starting items. filter always searches it rather than items, so a
     * narrower query after a wider one still sees every entry.
     */
    ArrayList<Profession> filteredItems = new ArrayList<>();
    ChatActionListener listener;

    public FeelingsAdapter(Context context, ArrayList<Profession> items, ChatActionListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        filteredItems.addAll(items);

    }

    // Keeps the items whose name contains the query; an empty query restores all of them
    public void filter(String charText) {
        ArrayList<Profession> temp = new ArrayList<>();
        if (!TextUtils.isEmpty(charText)) {
            for (Profession d : filteredItems) {
                // Both sides are lowercased, so the match ignores case: the query "hap" keeps both
                // "Happy" and "Unhappy".
                if (d.getName().toLowerCase().contains(charText.toLowerCase()))
                    temp.add(d);
            }
        }else {
            temp.addAll(filteredItems);
        }

        // Clearing and refilling items in place keeps getItemCount and onBindViewHolder reading
        // the same list object.
        items.clear();
        items.addAll(temp);
        notifyDataSetChanged();
        temp.clear();
    }

    @Override
    public void onBindViewHolder(@NonNull FeelingsAdapter.FeelingViewHolder holder, int position) {
        holder.nameView.setText(items.get(position).getName());
        // The item's image value is appended to a fixed CDN path prefix.
        Glide.with(context).load("https://cdn.example/Feelings/" + items.get(position).getImageUrl()).into(holder.imageView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the index captured at bind time, and the click reads items at that
                // index.
                listener.onUserSelected(items.get(position));
            }
        });
    }

    @NonNull
    @Override
    public FeelingsAdapter.FeelingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_text_line, parent, false);
        return new FeelingsAdapter.FeelingViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class FeelingViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        ImageView imageView;

        public FeelingViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.name);
            imageView = itemView.findViewById(R.id.image);
        }
    }
}
