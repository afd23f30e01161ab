/*
 * Shows chat theme names as chips with one chip highlighted. A tap stores the tapped position,
 * passes it to the listener and rebinds every chip, so the old highlight clears and the new one
 * appears.
 */
package app.ui.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pellelix.blufff.R;
import com.pellelix.blufff.models.ThemeItem;

import app.listener.OnItemClickListener;

import java.util.ArrayList;

public class ChatThemeAdapter extends RecyclerView.Adapter<ChatThemeAdapter.ChatThemeViewHolder> {


    Context context;
    ArrayList<ThemeItem> themes = new ArrayList<>();
    /**
     * Defaults to 0, so the first theme is highlighted until a tap changes it.
     */
    int selectedIndex;
    OnItemClickListener listener;

    public ChatThemeAdapter(Context context, ArrayList<ThemeItem> themes, OnItemClickListener listener) {
        this.context = context;
        this.themes = themes;
        this.listener = listener;

    }

    @Override
    public void onBindViewHolder(ChatThemeViewHolder holder, final int position) {
        holder.nameView.setText(themes.get(position).getName());
        if (position == selectedIndex) {
            holder.nameView.setSelected(true);
            // getColor() must be six hex digits without a '#'. Prefixing 4D makes an eight-digit
            // ARGB tint at alpha 0x4D, about 30% opacity: FF0000 becomes #4DFF0000. The text on
            // the next line uses the same colour fully opaque.
            holder.nameView.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#4D" + themes.get(position).getColor())));
            holder.nameView.setTextColor(Color.parseColor("#" + themes.get(position).getColor()));
        } else {
            holder.nameView.setSelected(false);
            // Nothing is prefixed here, so getBackgroundColor() must already be a complete colour
            // string with its '#'. Color.parseColor throws IllegalArgumentException on anything it
            // cannot parse.
            holder.nameView.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(themes.get(position).getBackgroundColor())));
            holder.nameView.setTextColor(context.getResources().getColor(R.color.hint_color));
        }
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedIndex = position;
                listener.onItemClick(selectedIndex);
                // A full rebind is needed because two chips change, the previously selected one
                // and the tapped one.
                notifyDataSetChanged();
            }
        });

    }

    @Override
    public ChatThemeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_chat_theam, parent, false);

        return new ChatThemeViewHolder(v);

    }

    @Override
    public int getItemCount() {
        return themes.size();
    }


    public static class ChatThemeViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        public ChatThemeViewHolder(View itemView) {
            super(itemView);

            this.nameView = itemView.findViewById(R.id.tv_tname);
        }
    }

}
