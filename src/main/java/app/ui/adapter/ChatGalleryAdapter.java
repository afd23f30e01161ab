/*
 * Shows a grid of gallery media and lets the user pick up to two items to send in chat. Each
 * SessionState entry holds its media source in token and its picked state in loggedIn. Picks are
 * also kept, in order, in the static ChatGallerySheet.selectedPhotos list, and each pick's index
 * there gives its number badge. A tap changes both the flag and the shared list, rebinds every
 * cell so the numbers stay in order, and reports the tapped position to the listener.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pellelix.blufff.R;
import com.pellelix.blufff.models.SessionState;

import app.listener.OnPositionListener;
import app.ui.fragments.ChatGallerySheet;

import java.util.ArrayList;
import java.util.List;

public class ChatGalleryAdapter extends RecyclerView.Adapter<ChatGalleryAdapter.GalleryPhotoViewHolder> {

    Context context;
    List<SessionState> items = new ArrayList<SessionState>();
    OnPositionListener listener;

    public ChatGalleryAdapter(Context context, List<SessionState> items, OnPositionListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;

    }

    /**
     * Replaces the list reference and rebinds all cells; the shared selection list is not touched
     * here.
     */
    public void setItems(List<SessionState> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Resets only the per-item flags and rebinds; ChatGallerySheet.selectedPhotos is not changed
     * by this method.
     */
    public void clearSelection(){
        for(SessionState item:items){
            item.setLoggedIn(false);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(GalleryPhotoViewHolder holder, int position) {
        if (items != null) {
            // thumbnail(0.5f) shows a half-resolution version first, while the full image loads.
            Glide
                    .with(context)
                    .load(items.get(position).getToken())
                    .centerCrop()
                    .thumbnail(0.5f)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .placeholder(R.drawable.ic_post_placeholder)
                    .into(holder.imageView);

            if (items.get(position).getLoggedIn()) {
                holder.selectedTextView.setBackground(context.getResources().getDrawable(R.drawable.gallery_selected_background));
                // The badge shows the 1-based pick order, found with indexOf on the shared list:
                // the first pick shows 1 and the second shows 2.
                holder.selectedTextView.setText(""+(ChatGallerySheet.selectedPhotos.indexOf(items.get(position))+1));

            } else {
                holder.selectedTextView.setBackground(context.getResources().getDrawable(R.drawable.gallery_unselected_background));
                // Clearing the text matters because a recycled holder may still show an earlier
                // number.
                holder.selectedTextView.setText(null);
            }


            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (items.get(position).getLoggedIn()) {
                        items.get(position).setLoggedIn(false);
                        ChatGallerySheet.selectedPhotos.remove(items.get(position));
                    } else {
                        // At most two picks. With two already chosen, tapping an unpicked cell
                        // only shows a toast and changes no state, though the rebind and listener
                        // call below still run.
                        if (ChatGallerySheet.selectedPhotos.size() < 2) {
                            items.get(position).setLoggedIn(true);
                            ChatGallerySheet.selectedPhotos.add(items.get(position));
                        } else {
                            Toast.makeText(context, "you can select only 2 photos or video", Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Rebinds every cell because removing a pick renumbers the other one. For
                    // example, dropping pick 1 makes the former pick 2 show 1.
                    notifyDataSetChanged();
                    // The listener is told about every tap, whether it added a pick, removed one
                    // or was refused.
                    listener.onPositionSelected(position);
                }
            });

        }
    }

    @Override
    public GalleryPhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_chat_gallery_photo, parent, false);
        return new GalleryPhotoViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class GalleryPhotoViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView selectedTextView;


        public GalleryPhotoViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.image);
            RelativeLayout container = itemView.findViewById(R.id.layout_image);
            selectedTextView = itemView.findViewById(R.id.txtSelected);

        }

    }
}
