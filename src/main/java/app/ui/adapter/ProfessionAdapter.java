/*
 * Lists professions in a RecyclerView, narrows them with a case-insensitive substring filter, and
 * hands a tapped profession to a ModelListener. The constructor copies the given list into
 * originalItems. filteredItems stays the caller's own list and is rewritten in place by filter.
 */
package app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pellelix.blufff.R;
import com.pellelix.blufff.models.ProfessionBasic;

import app.listener.ModelListener;

import java.util.ArrayList;

public class ProfessionAdapter extends RecyclerView.Adapter<ProfessionAdapter.ProfessionHolder> {
    Context context;
    /**
     * originalItems is a separate copy taken at construction, so filtering never loses entries.
     * filteredItems is the caller's list and backs the rows shown.
     */
    ArrayList<ProfessionBasic> filteredItems,
            originalItems = new ArrayList<>();

    ModelListener listener;

    public ProfessionAdapter(Context context, ArrayList<ProfessionBasic> items, ModelListener listener) {
        this.context = context;

        this.filteredItems = items;
        this.listener = listener;
        originalItems.addAll(items);
    }

    /**
     * Empty or null text restores every entry. Otherwise a name matches when its lowercase form
     * contains the lowercase query; for example "eng" matches both Engineer and Sound Engineer.
     * Matches go to a temporary list first, then are copied into filteredItems before notifying.
     */
    public void filter(String text) {
        ArrayList<ProfessionBasic> filtered = new ArrayList<>();

        if (!TextUtils.isEmpty(text)) {
            for (final ProfessionBasic i : originalItems) {
                if (i.name.toLowerCase().contains(text.toLowerCase())) {
                    filtered.add(i);
                }
            }
        } else {
            filtered.addAll(originalItems);
        }
        this.filteredItems.clear();
        this.filteredItems.addAll(filtered);
        notifyDataSetChanged();
        filtered.clear();
    }

    @Override
    public void onBindViewHolder(@NonNull ProfessionHolder holder, final int position) {
        holder.professionName.setText(filteredItems.get(position).name);

        holder.professionName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the filtered list at the position captured at bind time.
                listener.onModelSelected(filteredItems.get(position));
            }
        });
    }

    @NonNull
    @Override
    public ProfessionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(context).inflate(R.layout.list_profession_item, parent, false);
        return new ProfessionHolder(v);
    }

    @Override
    public int getItemCount() {
        return filteredItems.size();
    }

    public static class ProfessionHolder extends RecyclerView.ViewHolder {

        TextView professionName;

        public ProfessionHolder(View view) {
            super(view);
            professionName = view.findViewById(R.id.profession_name);
        }
    }
}
