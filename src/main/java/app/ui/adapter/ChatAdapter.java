/*
 * Binds a list of chat messages to a RecyclerView, choosing between an outgoing and an incoming
 * bubble layout for each row. getItemViewType compares each message's sender id with the stored
 * login user id, onCreateViewHolder inflates the matching layout into a SenderViewHolder or
 * ReceiverViewHolder, and onBindViewHolder fills that holder according to the message type: text,
 * link preview, image or video. Each bind also reads the messages just before and after it in the
 * shared list to decide whether to show a date header, the time, the avatar and a grouped bubble
 * shape, so list order and index positions matter. Taps open the image or URL in other activities,
 * and long presses show a message options sheet.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.example.squircleview.SquircleView;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.pellelix.blufff.Activity.OpenImageActivity;
import com.pellelix.blufff.Activity.OpenUrlActivity;
import com.pellelix.blufff.Activity.UserChatActivity;
import com.pellelix.blufff.R;
import com.pellelix.blufff.application.BluffApplication;
import com.pellelix.blufff.utils.PrefsHelper;

import app.chat.model.ChatMessage;
import app.chat.model.ChatSession;
import app.ui.fragments.MessageOptionsFragment;
import lib.web.link.preview.LinkPreview;
import lib.web.link.preview.LinkPreviewCallback;
import lib.web.link.preview.LinkPreviewLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Holders are non-static inner classes, so they read this adapter's context and cornerRadius
 * directly; both must be set before the first holder is created.
 */
public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Adapter position equals the index in this list, and binding reads the neighbours at index
     * minus one and plus one, so the list order decides which date headers and groupings appear.
     */
    List<ChatMessage> messages = new ArrayList<>();
    ChatSession session;
    Context context;
    /**
     * Holds only the view from the most recent onCreateViewHolder call and is overwritten on each
     * call; each holder keeps its own itemView.
     */
    View inflatedView;
    /**
     * View type returned for pending messages. Because onCreateViewHolder only tests for type 0,
     * this type inflates the receiver layout, and onBindViewHolder has no branch for it, so its
     * views keep whatever the layout or an earlier bind left in them.
     */
    int deletedViewType = 10;
    /**
     * Corner radius in pixels from the dimen resource, shared by the sender holder's initial shape
     * and by every image corner rebuilt during binding.
     */
    float cornerRadius;

    /**
     * The given list is stored by reference, replacing the field's initial ArrayList, so later
     * changes the caller makes to that list, and clearMessages here, act on the same list the
     * caller holds.
     */
    public ChatAdapter(Context context, List<ChatMessage> messages, ChatSession session) {
        this.context = context;
        this.messages = messages;
        this.session = session;
        // Read here in the constructor because SenderViewHolder uses this field when it is
        // constructed; if it were set later, the first sender images would get a zero radius.
        this.cornerRadius = context.getResources().getDimension(R.dimen.dimen_ten);
    }

    /**
     * Empties the shared list and redraws every row; the caller's list is emptied too because it
     * is the same object.
     */
    public void clearMessages() {
        messages.clear();
        notifyDataSetChanged();
    }

    /**
     * Only view type 0 gets the sender layout; type 1 and the pending type 10 both fall into the
     * else branch and get the receiver layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            inflatedView = LayoutInflater.from(context).inflate(R.layout.item_chat_sender_new, parent, false);
            return new SenderViewHolder(inflatedView);
        } else {
            inflatedView = LayoutInflater.from(context).inflate(R.layout.item_chat_receiver_new, parent, false);
            return new ReceiverViewHolder(inflatedView);
        }
    }

    /**
     * Caches the views of an incoming row once so binding does not repeat findViewById, and gives
     * the image its default incoming shape.
     */
    public class ReceiverViewHolder extends RecyclerView.ViewHolder {
        TextView messageText, timeText, dateText,urlText,utextView;
        ShapeableImageView messageImage;
        ImageView videoIcon,openLinkIcon;
        RelativeLayout textLayout;
        LinearLayout imageLayout,postLayout ,urlLayout;
        SquircleView avatar,urlPreview;

        public ReceiverViewHolder(View itemView) {
            super(itemView);
            messageText = itemView.findViewById(com.karumi.dexter.R.id.message);
            messageImage = itemView.findViewById(R.id.img_message);
            timeText = itemView.findViewById(R.id.messageTime);
            textLayout = itemView.findViewById(R.id.ll_textType);
            postLayout = itemView.findViewById(R.id.ll_postType);
            imageLayout = itemView.findViewById(R.id.ll_imageType);
            dateText = itemView.findViewById(R.id.tv_date);
            avatar = itemView.findViewById(R.id.avatar);
            videoIcon = itemView.findViewById(R.id.video_icon);
            urlLayout = itemView.findViewById(R.id.ll_urlType);
            urlText = itemView.findViewById(R.id.tv_url_text);
            urlPreview = itemView.findViewById(R.id.iv_url);
            openLinkIcon = itemView.findViewById(R.id.iv_openlink);
            utextView = itemView.findViewById(R.id.tv_utext);
            // Reads the same dimen resource as the outer cornerRadius field, so the value matches
            // it.
            float cornerRadiusDp = context.getResources().getDimension(R.dimen.dimen_ten);
            ShapeableImageView shapeableImageView = messageImage;
            ShapeAppearanceModel.Builder mb = shapeableImageView.getShapeAppearanceModel().toBuilder();
            // Corner family 0 is the rounded family. The bottom-left corner is left square, which
            // matches the incoming bubble's default image shape until a grouped bind rounds all
            // four corners.
            mb.setTopRightCorner(0, cornerRadiusDp);
            mb.setTopLeftCorner(0, cornerRadiusDp);
            mb.setBottomLeftCorner(0, 0);
            mb.setBottomRightCorner(0, cornerRadiusDp);
            ShapeAppearanceModel model = mb.build();
            shapeableImageView.setShapeAppearanceModel(model);
        }
    }


    /**
     * Caches the views of an outgoing row, including the progress bar used while an upload is
     * marked dirty, and gives the image its default outgoing shape.
     */
    public class SenderViewHolder extends RecyclerView.ViewHolder {
        TextView messageText, timeText,dateText,urlText,utextView;
        ShapeableImageView messageImage;
        RelativeLayout textLayout;
        LinearLayout imageLayout,postLayout,urlLayout;
        ProgressBar progressBar;
        ImageView videoIcon,openLinkIcon;
        SquircleView urlPreview;

        public SenderViewHolder(View itemView) {
            super(itemView);
            messageText = itemView.findViewById(com.karumi.dexter.R.id.message);
            ImageView imghighlight = itemView.findViewById(R.id.theam_img);
            messageImage = itemView.findViewById(R.id.img_message);
            timeText = itemView.findViewById(R.id.messageTime);
            textLayout = itemView.findViewById(R.id.ll_textType);
            postLayout = itemView.findViewById(R.id.ll_postType);
            imageLayout = itemView.findViewById(R.id.ll_imageType);
            urlLayout = itemView.findViewById(R.id.ll_urlType);
            dateText = itemView.findViewById(R.id.tv_date);
            progressBar = itemView.findViewById(R.id.image_progressbar);
            videoIcon = itemView.findViewById(R.id.video_icon);
            urlText = itemView.findViewById(R.id.tv_url_text);
            urlPreview = itemView.findViewById(R.id.iv_url);
            openLinkIcon = itemView.findViewById(R.id.iv_openlink);
            utextView = itemView.findViewById(R.id.tv_utext);
            ShapeableImageView shapeableImageView = messageImage;
            ShapeAppearanceModel.Builder mb = shapeableImageView.getShapeAppearanceModel().toBuilder();
            // Uses the outer cornerRadius field, which the constructor has already filled, and
            // leaves the bottom-right corner square as the outgoing image's default shape.
            mb.setTopRightCorner(0, cornerRadius);
            mb.setTopLeftCorner(0, cornerRadius);
            mb.setBottomLeftCorner(0, cornerRadius);
            mb.setBottomRightCorner(0, 0);
            ShapeAppearanceModel model = mb.build();
            shapeableImageView.setShapeAppearanceModel(model);
        }
    }

    /**
     * Turns a message date into a header label by comparing calendar year and day-of-year in the
     * device's default time zone: the same day gives Today, the day before gives Yesterday, and
     * anything else is formatted as day, short month name and year.
     */
    public String formatDate(Date date) {
        Calendar dateCalendar = Calendar.getInstance();
        dateCalendar.setTime(date);

        Calendar today = Calendar.getInstance();
        Calendar yesterday = Calendar.getInstance();
        // Subtracting one day through Calendar rolls the year back as well, so on the first day of
        // a year a message from the last day of the previous year still matches Yesterday.
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if (today.get(Calendar.YEAR) == dateCalendar.get(Calendar.YEAR)
                && today.get(Calendar.DAY_OF_YEAR) == dateCalendar.get(Calendar.DAY_OF_YEAR)) {
            return "Today";
        } else if (yesterday.get(Calendar.YEAR) == dateCalendar.get(Calendar.YEAR)
                && yesterday.get(Calendar.DAY_OF_YEAR) == dateCalendar.get(Calendar.DAY_OF_YEAR)) {
            return "Yesterday";
        } else if (today.get(Calendar.YEAR) == dateCalendar.get(Calendar.YEAR)) {
            // Dates in the current year and in other years use the same day-month-year pattern,
            // with the month name taken from the device locale.
            return DateFormat.format("dd MMM yyyy", dateCalendar).toString();
        } else {
            return DateFormat.format("dd MMM yyyy", dateCalendar).toString();
        }
    }

    /**
     * One row per message; pending messages count as rows too.
     */
    @Override
    public int getItemCount() {
        return messages.size();
    }

    // pending messages get their own view type; otherwise 0 for own messages, 1 for received ones
    @Override
    public int getItemViewType(int position) {
        // The pending check runs first, so a pending message gets type 10 even when the current
        // user sent it.
        if (messages.get(position).isPending()) {
            return deletedViewType;
        } else if (messages.get(position).getSenderId() == PrefsHelper.getInt("login_user_id")) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Binds by holder view type: 0 fills a SenderViewHolder, 1 fills a ReceiverViewHolder, and
     * other types, including pending rows, are left as they are. Both branches parse the message
     * time, set the time text, decide the date header from the next message, group with the
     * previous message, and then fill the views for the message type.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {
        if (viewHolder.getItemViewType() == 0) {
            SenderViewHolder holder = (SenderViewHolder) viewHolder;
            Date date;
            int userid = messages.get(pos).getSenderId();
            // At position 0 the previous index is -1, the bounds check fails and previoususerid
            // stays 0, so the first row is compared with sender id 0.
            int previousposition = pos - 1;
            int previoususerid = 0;
            if (previousposition < messages.size() && previousposition >= 0) {
                // The previous sender id is read even when that message is pending, unlike the
                // previous date, which is skipped for pending messages.
                previoususerid = messages.get(previousposition).getSenderId();
            }

            // Parses the stored timestamp as UTC, with the trailing Z matched as a literal
            // character, so the time zone comes only from setTimeZone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            // No zone is set on the output format, so the time is shown in the device zone; for
            // example 14:07 UTC appears as 02:07 PM on a device set to UTC.
            SimpleDateFormat sdfOutput = new SimpleDateFormat("hh:mm a");
            date = null;
            try {
                date = sdf.parse(messages.get(pos).getSenderTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // A timestamp that fails to parse leaves date null and the time text empty, rather
            // than throwing.
            String time = date != null ? sdfOutput.format(date) : "";
            holder.timeText.setText(time);
            // A day key in the device zone used only for comparing messages; two messages share a
            // day when these strings are equal.
            SimpleDateFormat sdfDate = new SimpleDateFormat("dd-MM-yyyy");
            String currentItemDate = "";
            try {
                currentItemDate = sdfDate.format(sdf.parse(messages.get(pos).getSenderTime()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Stays empty when this is the last row, when the next message is pending, or when its
            // time fails to parse; in each of these cases the comparison below differs and the
            // date header is shown.
            String nextItemDate = "";
            int nextIndex = pos + 1;
            if (nextIndex < messages.size()) {
                ChatMessage nextItem = messages.get(nextIndex);
                if (!nextItem.isPending()) {
                    try {
                        nextItemDate = sdfDate.format(sdf.parse(nextItem.getSenderTime()));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
            // date header shows when the next message falls on another day
            if (!currentItemDate.equals(nextItemDate)) {
                holder.dateText.setVisibility(View.VISIBLE);
                try {
                    // The header text is the Today, Yesterday or full-date label from formatDate;
                    // if parsing fails the header stays visible with its previous text.
                    holder.dateText.setText(formatDate(sdf.parse(messages.get(pos).getSenderTime())));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                holder.dateText.setVisibility(View.GONE);
            }

            // Recomputes the same day key as currentItemDate; this value is the one used for
            // grouping with the previous message.
            String currentPositionDate = "";
            try {
                currentPositionDate = sdfDate.format(sdf.parse(messages.get(pos).getSenderTime()));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Stays empty at position 0, when the previous message is pending, or when its time
            // fails to parse, which makes isSameDate false so the row starts a new group.
            String previousPositionDate = "";
            if (previousposition < messages.size() && previousposition >= 0) {
                ChatMessage previousItem = messages.get(previousposition);
                if (!previousItem.isPending()) {
                    try {
                        previousPositionDate = sdfDate.format(sdf.parse(previousItem.getSenderTime()));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }

            // False whenever previousPositionDate is empty, so the first row and any row after a
            // pending one always show their time.
            boolean isSameDate = currentPositionDate.equals(previousPositionDate);

            // consecutive messages from the same sender on the same day are grouped
            if (isSameDate && (userid == previoususerid)) {
                holder.timeText.setVisibility(View.GONE);

            } else {
                holder.timeText.setVisibility(View.VISIBLE);
            }

            // Types 0, 1, 4 and 5 are handled; each case sets the visibility of every content
            // layout it uses, because a recycled holder may still show the layouts from an earlier
            // message.
            switch (messages.get(pos).getMessageType()) {

                // Plain text message.
                case 0:
                    holder.textLayout.setVisibility(View.VISIBLE);
                    holder.imageLayout.setVisibility(View.GONE);
                    holder.urlLayout.setVisibility(View.GONE);
                    holder.postLayout.setVisibility(View.GONE);

                    holder.messageText.setText(messages.get(pos).getMessageText());

                    // A dirty message is drawn at half opacity; the alpha is reset to full in the
                    // else branch so a recycled row does not stay faded.
                    if (messages.get(pos).isDirty()) {
                        holder.textLayout.setAlpha(0.5f);
                    } else {
                        holder.textLayout.setAlpha(1.0f);
                    }

                    // The first message of a group gets the bubble background with a tail, and
                    // following messages from the same sender on the same day get the plain
                    // rounded background.
                    if (!isSameDate || (userid != previoususerid)) {
                        holder.messageText.setBackground(context.getResources().getDrawable(R.drawable.bg_chat_sender));
                    } else {
                        holder.messageText.setBackground(context.getResources().getDrawable(R.drawable.bg_chat_sender_round));
                    }
                    break;

                // Link message: the text field holds the caption and the content field holds the
                // URL shown and opened.
                case 1:
                    holder.textLayout.setVisibility(View.GONE);
                    holder.imageLayout.setVisibility(View.GONE);
                    holder.videoIcon.setVisibility(View.GONE);
                    holder.postLayout.setVisibility(View.GONE);
                    holder.urlLayout.setVisibility(View.VISIBLE);
                    holder.utextView.setText(messages.get(pos).getMessageText());
                    holder.urlText.setText(messages.get(pos).getMessageContent());
                    // Cancels any image request still aimed at this recycled view and blanks it,
                    // so an earlier link's preview does not show while the new one loads.
                    Glide.with(BluffApplication.getAppContext()).clear(holder.urlPreview);
                    holder.urlPreview.setImageDrawable(null);
                    // A one-element array so the anonymous callbacks can read the final URL, which
                    // is filled in only after the loader is built.
                    final String[] url = {""};
                    // The array object itself is the tag, so each bind gets a fresh, unique tag
                    // that the callback can compare by identity.
                    holder.itemView.setTag(url);
                    final LinkPreviewLoader linkPreviewLoader = new LinkPreviewLoader(new LinkPreviewCallback() {
                        @Override
                        public void onPreviewLoaded(LinkPreview data) {
                            // If the holder has been rebound since this load started, its tag is a
                            // different array and the late preview is dropped instead of landing
                            // on another message's row.
                            if (holder.itemView.getTag() != url) {
                                return;
                            }
                            // A preview with no image URL leaves the preview view blank.
                            if (data.getImageUrl() == null || data.getImageUrl().length() == 0) {
                            } else {
                                Glide.with(BluffApplication.getAppContext())
                                        .load(data.getImageUrl())
                                        .centerCrop()
                                        .placeholder(R.drawable.ic_post_placeholder)
                                        .listener(new RequestListener<Drawable>() {
                                            @Override
                                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                // Returning false in both listener methods lets the
                                                // image library go on with its normal handling, such
                                                // as showing an error drawable or setting the loaded
                                                // image.
                                                return false;
                                            }

                                            @Override
                                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                return false;
                                            }
                                        })
                                        .into(holder.urlPreview);
                            }
                        }

                        // Errors are ignored, so the preview stays blank after the clear above.
                        @Override
                        public void onError(Exception e) {
                        }
                    });

                    if (!messages.get(pos).getMessageContent().startsWith("http://") &&
                            !messages.get(pos).getMessageContent().startsWith("https://")) {
                        url[0] = "https://" + messages.get(pos).getMessageContent();
                    } else {
                        url[0] = messages.get(pos).getMessageContent();
                    }
                    // The load starts only after url[0] is filled; the callback may run after this
                    // bind returns.
                    linkPreviewLoader.load(url[0]);
                    // Both the open-link icon and the URL text open the normalized URL in
                    // OpenUrlActivity.
                    View.OnClickListener onClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent openurl = new Intent(context, OpenUrlActivity.class);
                            openurl.putExtra("url", url[0]);
                            context.startActivity(openurl);
                        }
                    };
                    holder.openLinkIcon.setOnClickListener(onClickListener);
                    holder.urlText.setOnClickListener(onClickListener);
                    break;

                // Image message.
                case 4:
                    holder.textLayout.setVisibility(View.GONE);
                    holder.imageLayout.setVisibility(View.VISIBLE);
                    holder.videoIcon.setVisibility(View.GONE);
                    holder.urlLayout.setVisibility(View.GONE);
                    holder.postLayout.setVisibility(View.GONE);
                    // Inside a group all four image corners are rounded; the first image of a
                    // group keeps the bottom-right corner square as its tail, matching the sender
                    // holder's default shape.
                    if (isSameDate && (userid == previoususerid)) {
                        ShapeableImageView shapeableImageView = holder.messageImage;
                        ShapeAppearanceModel.Builder mb = shapeableImageView.getShapeAppearanceModel().toBuilder();
                        mb.setTopRightCorner(0, cornerRadius);
                        mb.setTopLeftCorner(0, cornerRadius);
                        mb.setBottomLeftCorner(0, cornerRadius);
                        mb.setBottomRightCorner(0, cornerRadius);
                        ShapeAppearanceModel model = mb.build();
                        shapeableImageView.setShapeAppearanceModel(model);
                    } else {
                        ShapeableImageView shapeableImageView = holder.messageImage;
                        ShapeAppearanceModel.Builder mb = shapeableImageView.getShapeAppearanceModel().toBuilder();
                        mb.setTopRightCorner(0, cornerRadius);
                        mb.setTopLeftCorner(0, cornerRadius);
                        mb.setBottomLeftCorner(0, cornerRadius);
                        mb.setBottomRightCorner(0, 0);

                        ShapeAppearanceModel model = mb.build();
                        shapeableImageView.setShapeAppearanceModel(model);
                    }
                    if (!messages.get(pos).getMessageContent().equals(null)) {
                        // A message with no id yet has its content loaded as given; once it has an
                        // id, the content is loaded as a path appended to the fixed media base
                        // URL.
                        if (messages.get(pos).getId() == null) {
                            Glide.with(context)
                                    .load(messages.get(pos).getMessageContent())
                                    .centerCrop()
                                    .placeholder(R.drawable.ic_post_placeholder)
                                    .into(holder.messageImage);
                        } else {
                            Glide.with(context)
                                    .load("https://media.example/" + messages.get(pos).getMessageContent())
                                    .centerCrop()
                                    .placeholder(R.drawable.ic_post_placeholder)
                                    .into(holder.messageImage);
                        }
                    }
                    // The progress bar shows only while the message is marked dirty and is hidden
                    // again otherwise, so a recycled row does not keep it.
                    if (messages.get(pos).isDirty()) {
                        holder.progressBar.setVisibility(View.VISIBLE);
                    } else {
                        holder.progressBar.setVisibility(View.GONE);
                    }
                    break;

                // Video message: shaped and loaded the same way as an image, with the video icon
                // shown on top.
                case 5:
                    holder.textLayout.setVisibility(View.GONE);
                    holder.imageLayout.setVisibility(View.VISIBLE);
                    holder.videoIcon.setVisibility(View.VISIBLE);
                    holder.urlLayout.setVisibility(View.GONE);
                    holder.postLayout.setVisibility(View.GONE);

                    if (isSameDate && (userid == previoususerid)) {
                        ShapeableImageView shapeableImageView = holder.messageImage;
                        ShapeAppearanceModel.Builder mb = shapeableImageView.getShapeAppearanceModel().toBuilder();
                        mb.setTopRightCorner(0, cornerRadius);
                        mb.setTopLeftCorner(0, cornerRadius);
                        mb.setBottomLeftCorner(0, cornerRadius);
                        mb.setBottomRightCorner(0, cornerRadius);
                        ShapeAppearanceModel model = mb.build();
                        shapeableImageView.setShapeAppearanceModel(model);
                    } else {
                        ShapeableImageView shapeableImageView = holder.messageImage;
                        ShapeAppearanceModel.Builder mb = shapeableImageView.getShapeAppearanceModel().toBuilder();
                        mb.setTopRightCorner(0, cornerRadius);
                        mb.setTopLeftCorner(0, cornerRadius);
                        mb.setBottomLeftCorner(0, cornerRadius);
                        mb.setBottomRightCorner(0, 0);
                        ShapeAppearanceModel model = mb.build();
                        shapeableImageView.setShapeAppearanceModel(model);
                    }
                    if (!messages.get(pos).getMessageContent().equals(null)) {
                        if (messages.get(pos).getId() == null) {
                            Glide.with(context)
                                    .load(messages.get(pos).getMessageContent())
                                    .centerCrop()
                                    .placeholder(R.drawable.ic_post_placeholder)
                                    .into(holder.messageImage);
                        } else {
                            Glide.with(context)
                                    .load("https://media.example/" + messages.get(pos).getMessageContent())
                                    .centerCrop()
                                    .placeholder(R.drawable.ic_post_placeholder)
                                    .into(holder.messageImage);
                        }
                    }
                    if (messages.get(pos).isDirty()) {
                        holder.progressBar.setVisibility(View.VISIBLE);
                    } else {
                        holder.progressBar.setVisibility(View.GONE);
                    }
                    break;
            }

            // The listener is set on every bind and reads the message at this bind's position when
            // tapped, passing its content, type and the session user's name, or null when there is
            // no session.
            holder.messageImage.setOnClickListener(v -> {
                Intent intent = new Intent(context, OpenImageActivity.class);
                intent.putExtra("imageurl", messages.get(pos).getMessageContent());
                intent.putExtra("username", session != null ? session.getUser().getUsername() : null);
                intent.putExtra("messageType",messages.get(pos).getMessageType());
                // The cast requires the adapter's context to be an Activity; the transition name
                // ties the tapped image to the opened screen.
                ActivityOptionsCompat oc1 = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context, holder.messageImage, "profile");
                context.startActivity(intent, oc1.toBundle());
            });

            // Long press shows the message options sheet for any row; the pressed message itself
            // is not passed to it.
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    MessageOptionsFragment optionsFragment = new MessageOptionsFragment();
                    // Requires the adapter's context to be a UserChatActivity, whose fragment
                    // manager hosts the sheet.
                    optionsFragment.show(((UserChatActivity) context).getSupportFragmentManager(), "");
                    // Returning false marks the long press as not consumed by this listener.
                    return false;
                }
            });
        } else if (viewHolder.getItemViewType() == 1) {
            // Incoming row: the same parsing, header and grouping steps as the sender branch, plus
            // the avatar.
            ReceiverViewHolder holder = (ReceiverViewHolder) viewHolder;
            Date date;
            // Same UTC parsing and device-zone output as the sender branch, so 14:07 UTC shows as
            // 02:07 PM on a UTC device.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            SimpleDateFormat sdfOutput = new SimpleDateFormat("hh:mm a");
            date = null;
            try {
                date = sdf.parse(messages.get(pos).getSenderTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            String time = date != null ? sdfOutput.format(date) : "";
            holder.timeText.setText(time);
            SimpleDateFormat sdfDate = new SimpleDateFormat("dd-MM-yyyy");
            String currentItemDate = "";
            try {
                currentItemDate = sdfDate.format(sdf.parse(messages.get(pos).getSenderTime()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Empty for the last row or a pending or unparsable next message, which forces the
            // date header on.
            String nextItemDate = "";
            int nextIndex = pos + 1;
            if (nextIndex < messages.size()) {
                ChatMessage nextItem = messages.get(nextIndex);
                if (!nextItem.isPending()) {
                    try {
                        nextItemDate = sdfDate.format(sdf.parse(nextItem.getSenderTime()));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
            // date header shows when the next message falls on another day
            if (!currentItemDate.equals(nextItemDate)) {
                holder.dateText.setVisibility(View.VISIBLE);
                try {
                    holder.dateText.setText(formatDate(sdf.parse(messages.get(pos).getSenderTime())));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                holder.dateText.setVisibility(View.GONE);
            }

            String currentPositionDate = "";
            try {
                currentPositionDate = sdfDate.format(sdf.parse(messages.get(pos).getSenderTime()));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            String previousPositionDate = "";
            // At position 0 this is -1, so both the previous date and the previous sender id keep
            // their defaults and the row starts a group.
            int previousposition = pos - 1;
            if (previousposition < messages.size() && previousposition >= 0) {
                ChatMessage previousItem = messages.get(previousposition);
                if (!previousItem.isPending()) {
                    try {
                        previousPositionDate = sdfDate.format(sdf.parse(previousItem.getSenderTime()));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The previous sender id defaults to 0 and, as in the sender branch, is read even when
            // the previous message is pending.
            int userid = messages.get(pos).getSenderId();
            int previoususerid = 0;
            if (previousposition < messages.size() && previousposition >= 0) {
                previoususerid = messages.get(previousposition).getSenderId();
            }

            boolean isSameDate = currentPositionDate.equals(previousPositionDate);

            // consecutive messages from the same sender on the same day are grouped
            if (isSameDate && (userid == previoususerid)) {
                holder.timeText.setVisibility(View.GONE);
                // INVISIBLE rather than GONE keeps the avatar's space, so grouped bubbles stay
                // lined up under the first one.
                holder.avatar.setVisibility(View.INVISIBLE);
            } else {

                holder.timeText.setVisibility(View.VISIBLE);
                holder.avatar.setVisibility(View.VISIBLE);
            }

            // The avatar always comes from the session user, so every received message shows the
            // same profile image. It is loaded on every bind, even when hidden. A chat opened
            // before its room is stored has no session user and shows the placeholder.
            Glide.with(context)
                    .load(session != null ? "https://media.example/" + session.getUser().getPhoto() : null)
                    .centerCrop()
                    .placeholder(R.drawable.profile_black)
                    .into(holder.avatar);

            // Same four message types as the sender branch, without the dirty fading and progress
            // bar.
            switch (messages.get(pos).getMessageType()) {
                case 0:
                    holder.textLayout.setVisibility(View.VISIBLE);
                    holder.imageLayout.setVisibility(View.GONE);
                    holder.postLayout.setVisibility(View.GONE);
                    holder.urlLayout.setVisibility(View.GONE);
                    holder.messageText.setText(messages.get(pos).getMessageText());
                    // The first message of a group gets the incoming bubble with a tail; following
                    // ones get the rounded variant.
                    if (!isSameDate || (userid != previoususerid)) {
                        holder.messageText.setBackground(context.getResources().getDrawable(R.drawable.bg_chat_reciever_dark));
                    } else {
                        holder.messageText.setBackground(context.getResources().getDrawable(R.drawable.bg_chat_reciever_round));
                    }
                    break;

                // Link preview handled as in the sender branch: the view is cleared, tagged with a
                // fresh array, the URL is normalized and loaded, and late callbacks are matched
                // against the tag.
                case 1:
                    holder.textLayout.setVisibility(View.GONE);
                    holder.imageLayout.setVisibility(View.GONE);
                    holder.videoIcon.setVisibility(View.GONE);
                    holder.postLayout.setVisibility(View.GONE);
                    holder.urlLayout.setVisibility(View.VISIBLE);
                    holder.utextView.setText(messages.get(pos).getMessageText());
                    holder.urlText.setText(messages.get(pos).getMessageContent());
                    Glide.with(BluffApplication.getAppContext()).clear(holder.urlPreview);
                    holder.urlPreview.setImageDrawable(null);

                    final String[] url = {""};
                    holder.itemView.setTag(url);
                    final LinkPreviewLoader linkPreviewLoader = new LinkPreviewLoader(new LinkPreviewCallback() {
                        @Override
                        public void onPreviewLoaded(LinkPreview data) {
                            // Drops a preview that arrives after this holder was rebound to
                            // another message.
                            if (holder.itemView.getTag() != url) {
                                return;
                            }
                            if (data.getImageUrl() == null || data.getImageUrl().length() == 0) {
                            } else {
                                Glide.with(BluffApplication.getAppContext())
                                        .load(data.getImageUrl())
                                        .centerCrop()
                                        .placeholder(R.drawable.ic_post_placeholder)
                                        .listener(new RequestListener<Drawable>() {
                                            @Override
                                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                return false;
                                            }

                                            @Override
                                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                return false;
                                            }
                                        })
                                        .into(holder.urlPreview);
                            }
                        }

                        @Override
                        public void onError(Exception e) {
                        }
                    });

                    // Adds https to content that has no scheme, so the preview loader and
                    // OpenUrlActivity get a full URL.
                    if (!messages.get(pos).getMessageContent().startsWith("http://") &&
                            !messages.get(pos).getMessageContent().startsWith("https://")) {
                        url[0] = "https://" + messages.get(pos).getMessageContent();
                    } else {
                        url[0] = messages.get(pos).getMessageContent();
                    }
                    linkPreviewLoader.load(url[0]);
                    View.OnClickListener onClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent openurl = new Intent(context, OpenUrlActivity.class);
                            openurl.putExtra("url", url[0]);
                            context.startActivity(openurl);
                        }
                    };
                    holder.openLinkIcon.setOnClickListener(onClickListener);
                    holder.urlText.setOnClickListener(onClickListener);
                    break;

                // Incoming image; unlike the sender branch, the content is always loaded as a path
                // appended to the media base URL, whatever the message id.
                case 4:
                    holder.textLayout.setVisibility(View.GONE);
                    holder.imageLayout.setVisibility(View.VISIBLE);
                    holder.videoIcon.setVisibility(View.GONE);
                    holder.postLayout.setVisibility(View.GONE);
                    holder.urlLayout.setVisibility(View.GONE);
                    if (isSameDate && (userid == previoususerid)) {
                        ShapeableImageView shapeableImageView = holder.messageImage;
                        ShapeAppearanceModel.Builder mb = shapeableImageView.getShapeAppearanceModel().toBuilder();
                        mb.setTopRightCorner(0, cornerRadius);
                        mb.setTopLeftCorner(0, cornerRadius);
                        mb.setBottomLeftCorner(0, cornerRadius);
                        mb.setBottomRightCorner(0, cornerRadius);
                        ShapeAppearanceModel model = mb.build();
                        shapeableImageView.setShapeAppearanceModel(model);
                    } else {
                        ShapeableImageView shapeableImageView = holder.messageImage;
                        ShapeAppearanceModel.Builder mb = shapeableImageView.getShapeAppearanceModel().toBuilder();
                        mb.setTopRightCorner(0, cornerRadius);
                        mb.setTopLeftCorner(0, cornerRadius);
                        // The first image of an incoming group keeps its bottom-left corner
                        // square, the mirror of the outgoing shape.
                        mb.setBottomLeftCorner(0, 0);
                        mb.setBottomRightCorner(0, cornerRadius);

                        ShapeAppearanceModel model = mb.build();
                        shapeableImageView.setShapeAppearanceModel(model);
                    }
                    if (!messages.get(pos).getMessageContent().equals(null)) {
                        Glide.with(context)
                                .load("https://media.example/" + messages.get(pos).getMessageContent())
                                .centerCrop()
                                .placeholder(R.drawable.ic_post_placeholder)
                                .into(holder.messageImage);
                    }
                    break;

                // Incoming video: the image handling with the video icon shown.
                case 5:
                    holder.textLayout.setVisibility(View.GONE);
                    holder.imageLayout.setVisibility(View.VISIBLE);
                    holder.videoIcon.setVisibility(View.VISIBLE);
                    holder.postLayout.setVisibility(View.GONE);
                    holder.urlLayout.setVisibility(View.GONE);
                    if (isSameDate && (userid == previoususerid)) {
                        ShapeableImageView shapeableImageView = holder.messageImage;
                        ShapeAppearanceModel.Builder mb = shapeableImageView.getShapeAppearanceModel().toBuilder();
                        mb.setTopRightCorner(0, cornerRadius);
                        mb.setTopLeftCorner(0, cornerRadius);
                        mb.setBottomLeftCorner(0, cornerRadius);
                        mb.setBottomRightCorner(0, cornerRadius);
                        ShapeAppearanceModel model = mb.build();
                        shapeableImageView.setShapeAppearanceModel(model);
                    } else {
                        ShapeableImageView shapeableImageView = holder.messageImage;
                        ShapeAppearanceModel.Builder mb = shapeableImageView.getShapeAppearanceModel().toBuilder();
                        mb.setTopRightCorner(0, cornerRadius);
                        mb.setTopLeftCorner(0, cornerRadius);
                        mb.setBottomLeftCorner(0, 0);
                        mb.setBottomRightCorner(0, cornerRadius);
                        ShapeAppearanceModel model = mb.build();
                        shapeableImageView.setShapeAppearanceModel(model);
                    }
                    if (!messages.get(pos).getMessageContent().equals(null)) {
                        Glide.with(context)
                                .load("https://media.example/" + messages.get(pos).getMessageContent())
                                .centerCrop()
                                .placeholder(R.drawable.ic_post_placeholder)
                                .into(holder.messageImage);
                    }
                    break;
            }

            // Opens the tapped image with the message at this bind's position; the context must be
            // an Activity for the shared-element transition.
            holder.messageImage.setOnClickListener(v -> {
                Intent intent = new Intent(context, OpenImageActivity.class);
                intent.putExtra("imageurl", messages.get(pos).getMessageContent());
                intent.putExtra("username", session != null ? session.getUser().getUsername() : null);
                intent.putExtra("messageType",messages.get(pos).getMessageType());
                ActivityOptionsCompat oc1 = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context, holder.messageImage, "profile");
                context.startActivity(intent, oc1.toBundle());
            });

            // Opens the options sheet through the hosting UserChatActivity; the event is not
            // consumed.
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    MessageOptionsFragment optionsFragment = new MessageOptionsFragment();
                    optionsFragment.show(((UserChatActivity) context).getSupportFragmentManager(), "");
                    return false;
                }
            });
        }
    }
}
