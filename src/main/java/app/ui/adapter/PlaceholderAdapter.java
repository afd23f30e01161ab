/*
 * Builds chat room rows from a private copy of the list given to setRooms. Later edits to the
 * caller's list change nothing on screen until setRooms is called again. Rooms with no user or
 * profile show a blank name and the default avatar. The opened chat receives the room id and
 * isRequested set to false.
 */
package app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.squircleview.SquircleView;
import com.pellelix.blufff.Activity.UserChatActivity;
import com.pellelix.blufff.R;

import app.chat.model.ChatRoom;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat list: one row per stored room with the other user and the newest message (index 0 of
 * the room's messages). A tap opens the room in UserChatActivity.
 */
public class PlaceholderAdapter extends RecyclerView.Adapter<PlaceholderAdapter.RoomHolder> {

    final Context context;
    /**
     * Starts empty, so getItemCount is 0 before the first setRooms call.
     */
    List<ChatRoom> rooms = new ArrayList<>();

    public PlaceholderAdapter(Context context) {
        this.context = context;
    }

    public void setRooms(List<ChatRoom> rooms) {
        this.rooms = new ArrayList<>(rooms);
        // Rows are not diffed, so the whole list is rebound on every update.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RoomHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RoomHolder(LayoutInflater.from(context).inflate(R.layout.item_chat_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RoomHolder holder, int position) {
        ChatRoom room = rooms.get(position);
        if (room.getUser() != null && room.getUser().getProfile() != null) {
            holder.usernameText.setText(room.getUser().getProfile().getUsername());
            Glide.with(context).load("https://cdn.example/" + room.getUser().getProfile().getPhoto())
                    .centerCrop().placeholder(R.drawable.profile_white).into(holder.avatar);
        } else {
            holder.usernameText.setText("");
            // clear cancels any load still running for this recycled holder, so an earlier room's
            // photo cannot land after the placeholder is set.
            Glide.with(context).clear(holder.avatar);
            holder.avatar.setImageResource(R.drawable.profile_white);
        }
        // A null or empty message list shows an empty preview instead of failing on get(0).
        holder.messageText.setText(room.getMessages() != null && room.getMessages().size() > 0
                ? room.getMessages().get(0).getMessageText() : "");
        // The lambda captures this bind's room object, so a tap opens that room even if positions
        // shift before the next rebind.
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(context, UserChatActivity.class);
            intent.putExtra("isRequested", false);
            intent.putExtra("coversation_id", room.getId());
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return rooms.size();
    }

    static class RoomHolder extends RecyclerView.ViewHolder {
        final SquircleView avatar;
        final TextView usernameText, messageText;

        RoomHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            usernameText = itemView.findViewById(R.id.tv_username);
            messageText = itemView.findViewById(R.id.tv_message);
        }
    }
}
