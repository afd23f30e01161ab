/*
 * Runs one chat screen: it shows a room's messages from the local Realm store and the server,
 * sends text, link, image and video messages, and shows the peer's typing and online state. The
 * Emitter listeners turn socket events into app broadcasts. The BroadcastReceiver fields,
 * registered only between onResume and onPause, parse those broadcasts and update the shared
 * chatMessages list and the views. An outgoing message is first shown locally under a random uuid,
 * then posted to the server and emitted on the socket with that uuid, so an incoming copy carrying
 * the same uuid replaces the local placeholder. Server pages are upserted into Realm, and the list
 * is then rebuilt from Realm, newest first.
 */
package com.pellelix.blufff.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.Protocol;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.bumptech.glide.Glide;
import com.example.squircleview.SquircleView;
import com.pellelix.blufff.R;
import com.pellelix.blufff.application.BluffApplication;
import com.pellelix.blufff.models.ThemeItem;
import com.pellelix.blufff.utils.AppUtils;
import com.pellelix.blufff.utils.PrefsHelper;

import app.chat.model.ChatMessage;
import app.chat.model.ChatMessageResponse;
import app.chat.model.ChatRoom;
import app.chat.model.ChatSession;
import app.chat.model.PushNotification;
import app.chat.core.model.TypingStatus;
import app.chat.model.ChatRequest;
import app.chat.data.ChatRepository;
import app.chat.data.MessageRepository;
import app.ui.adapter.ChatAdapter;
import app.ui.adapter.ChatThemeAdapter;
import app.ui.fragments.ChatDetailsFragment;
import app.ui.fragments.ChatGallerySheet;
import app.ui.fragments.ProfileFragment;
import app.listener.OnItemClickListener;
import app.broadcast.BroadcastAction;
import app.broadcast.BroadcastSender;
import app.api.RetrofitClient;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnItemClickListener so the theme list built in setupThemes can report the tapped
 * theme position back to onItemClick.
 */
public class UserChatActivity extends AppCompatActivity implements OnItemClickListener {

    ImageView cameraButton;
    RecyclerView chatList;
    RecyclerView themeList;
    LinearLayout usernameLayout;
    ImageView privacyButton;
    ImageView themeButton;
    ImageView recordButton;
    ImageView galleryButton;
    ImageView sendButton;
    LinearLayout actionsLayout;
    EditText messageInput;
    LinearLayout typingView;
    LinearLayoutManager chatLayoutManager;
    ChatAdapter chatAdapter;
    ChatRoom conversation;
    /**
     * Read from the "coversation_id" extra in initViews and defaults to 0 when the extra is
     * absent; it keys both the Realm room lookup and the server message query.
     */
    int chatroomId;
    /**
     * The peer's session taken from the room in setupUi; it stays null when no room was found, and
     * the adapter then receives null.
     */
    ChatSession conversationData;
    boolean typingActive;
    TextView fullnameView;
    TextView usernameView;
    SquircleView avatarView;
    SquircleView avatarTypeView;
    LinearLayout requestLayout;
    /**
     * Live Realm results for this room; loadConversationMessages copies them out before they are
     * added to chatMessages.
     */
    RealmResults<ChatMessage> conversationMessages;
    LinearLayout inputLayout;
    ChatRequest userStatusRequest;
    io.socket.client.Socket socket;
    ArrayList<ThemeItem> themes = new ArrayList<>();
    ChatThemeAdapter themeAdapter;
    /**
     * Static, so every instance of this screen shares it, and setupUi hands the same list to
     * chatAdapter. Index 0 is the newest message, and setupUi clears the list each time the screen
     * is built.
     */
    static List<ChatMessage> chatMessages = new ArrayList<>();
    /**
     * Taken from the "isRequested" extra; when true, setupUi shows the request layout and hides
     * the input and privacy button.
     */
    Boolean requested;
    Context context;
    /**
     * Opened in initViews on the default instance and used there to look up the ChatRoom for
     * chatroomId.
     */
    Realm realm = null;
    /**
     * Filled with the chat, receiver and sender ids in setupUi; afterwards only its type is
     * switched between 1 (typing) and 0 (stopped) before each emit.
     */
    TypingStatus typingRequest = new TypingStatus();
    /**
     * True from the first "typing" type 1 emit until stopTypingRunnable emits type 0, so a burst
     * of keystrokes sends one start event.
     */
    boolean isTyping;
    /**
     * Created when the activity object is constructed, on the thread that builds it; it runs
     * stopTypingRunnable after the typing timeout.
     */
    Handler handler = new Handler();
    /**
     * Handles NEW_MESSAGE broadcasts sent by newMessageListener, whose "Data" extra holds one
     * ChatMessage as JSON.
     */
    private BroadcastReceiver newMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            Log.d("MessageReciever", "Notification Center" + intent.getStringExtra("Data"));
            String newMessageData = intent.getStringExtra("Data");

            ChatMessage chatMessage = null;
            try {
                chatMessage = new com.google.gson.Gson().fromJson(newMessageData, ChatMessage.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Drops data that does not parse, messages for other chatrooms, and all messages while
            // no room is stored.
            if (chatMessage != null && conversation != null && conversation.getId() == chatMessage.getChatId()) {

                // First pass finds the list entry with the same server id.
                int position = -1;
                int index = 0;
                for (ChatMessage m : chatMessages) {
                    if (m.getId() == chatMessage.getId()) {
                        position = index;
                        break;
                    }
                    index++;
                }
                // Second pass matches by uuid, skipping entries whose uuid is null, empty or the
                // text "null". Without that check, an incoming message carrying "null" could
                // overwrite an unrelated entry.
                int positionuid = -1;
                int uuidIndex = 0;
                for (ChatMessage m : chatMessages) {
                    if (m.getUuid() != null && !m.getUuid().isEmpty() && !m.getUuid().equals("null")) {
                        if (m.getUuid().equals(chatMessage.getUuid())) {
                            positionuid = uuidIndex;
                            break;
                        }
                    }
                    uuidIndex++;
                }
                // An id match wins over a uuid match. Example: a local placeholder with uuid X and
                // no server id is found only by uuid, so the server copy with uuid X takes its
                // index. Only a message matching neither is prepended and saved to Realm;
                // replacements are not saved here.
                if (position != -1) {
                    chatMessages.set(position, chatMessage);
                    Log.e("tttt", "data added from id");
                } else if (positionuid != -1) {
                    chatMessages.set(positionuid, chatMessage);
                    Log.e("tttt", "data added from uuid");
                } else {
                    chatMessages.add(0, chatMessage);
                    saveMessageAsync(chatMessage);
                    Log.e("tttt", "new data added ");
                }

                Log.e("tttt", "total lenth _2 =  " + chatMessages.size());

                // The adapter is refreshed and scrolled to the newest message on the UI thread.
                UserChatActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        chatAdapter.notifyDataSetChanged();
                        chatList.scrollToPosition(0);
                    }
                });
            }
        }
    };
    /**
     * Handles TYPING broadcasts for this room that were not sent by the logged-in user, so the
     * user's own typing never shows the indicator. Type 1 slides the indicator in, type 0 slides
     * it out, and any other value changes nothing.
     */
    private BroadcastReceiver typingReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("UserTypingReciever", "Notification Center" + intent.getStringExtra("Data"));
            String newMessageData = intent.getStringExtra("Data");

            TypingStatus typingData = null;
            try {
                typingData = new com.google.gson.Gson().fromJson(newMessageData, TypingStatus.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (typingData != null && conversation != null && conversation.getId() == typingData.getChatId() && PrefsHelper.getInt("login_user_id") != typingData.getSenderId()) {
                TypingStatus tyingDataFinal = typingData;
                UserChatActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (tyingDataFinal.getType() == 1) {
                            slideUp(typingView);
                        } else if (tyingDataFinal.getType() == 0) {
                            slideDown(typingView);
                        }
                    }
                });
            }

        }
    };
    /**
     * Answers a presence probe. When the logged-in user is the probe's receiver, status is set to
     * 1 and the same sender and receiver ids are emitted back as "userStatusResponse".
     */
    private BroadcastReceiver userStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("UserTypingReciever", "Notification Center" + intent.getStringExtra("Data"));
            String newMessageData = intent.getStringExtra("Data");

            ChatRequest userStatus = null;
            try {
                userStatus = new com.google.gson.Gson().fromJson(newMessageData, ChatRequest.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (userStatus != null && PrefsHelper.getInt("login_user_id") == userStatus.getReceiverId()) {
                userStatus.setStatus(1);
                socket.emit("userStatusResponse", userStatusToJson(userStatus));
            }

        }
    };
    /**
     * Completes the probe started by setupUi's "userStatus" emit. "Online" is shown only when the
     * response names the logged-in user as its sender, meaning it answers this user's own probe;
     * the chat id is not checked.
     */
    private BroadcastReceiver userStatusResponseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("UserTypingReciever", "Notification Center" + intent.getStringExtra("Data"));
            String newMessageData = intent.getStringExtra("Data");

            ChatRequest userStatus = null;
            try {
                userStatus = new com.google.gson.Gson().fromJson(newMessageData, ChatRequest.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (userStatus != null) {

                ChatRequest userStatusFinal = userStatus;

                UserChatActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (PrefsHelper.getInt("login_user_id") == userStatusFinal.getSenderId()) {
                            fullnameView.setVisibility(View.VISIBLE);
                            fullnameView.setText("Online");
                        }
                    }
                });
            }

        }
    };
    /**
     * Reads user_id and status straight from the JSON. The label is set to "Online" only for
     * status 1 from this room's peer, and any other status leaves it unchanged. A JSONException is
     * printed and the event is dropped.
     */
    private BroadcastReceiver userOnlineReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("UserTypingReciever", "Notification Center" + intent.getStringExtra("Data"));
            String newMessageData = intent.getStringExtra("Data");

            try {

                JSONObject userStatusJson = new JSONObject(newMessageData);
                int userid = (int) userStatusJson.get("user_id");
                int status = (int) userStatusJson.get("status");

                if (status == 1 && conversation != null && userid == conversation.getUser().getProfile().getUserId()) {
                    fullnameView.setVisibility(View.VISIBLE);
                    fullnameView.setText("Online");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Fires 2 s after the last text change. Example: keystrokes at 0 ms and 1500 ms emit type 1 at
     * 0 ms; the first timer is removed, so type 0 is emitted at 3500 ms. The isTyping guard makes
     * a repeated run a no-op.
     */
    private Runnable stopTypingRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isTyping) return;

            isTyping = false;
            typingRequest.setType(0); // not typing
            socket.emit("typing", typingToJson(typingRequest));
        }
    };
    /**
     * Starts true and is written only by connectListener and disconnectListener, both on the UI
     * thread.
     */
    private Boolean socketConnected = true;
    /**
     * Runs on the socket's thread. The payload's "user_Data" string is forwarded as a NEW_MESSAGE
     * broadcast, so it is handled by newMessageReceiver only while that receiver is registered. A
     * payload without that key is printed and dropped.
     */
    private io.socket.emitter.Emitter.Listener newMessageListener = new io.socket.emitter.Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.d("OnMessageReceived", "OnMessageReceived::::" + args[0]);

            JSONObject data = (JSONObject) args[0];
            String newMessageData;

            try {
                newMessageData = data.getString("user_Data");

                HashMap<String, String> dat = new HashMap<String, String>();
                dat.put("Data", newMessageData);

                new BroadcastSender().sendWithExtras(UserChatActivity.this, BroadcastAction.NEW_MESSAGE, dat);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Forwards "userAvailable" payloads as USER_AVAILABLE broadcasts, which userOnlineReceiver
     * handles.
     */
    private io.socket.emitter.Emitter.Listener userAvailableListener = new io.socket.emitter.Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.d("userAvailable", "userAvailable::::" + args[0]);

            JSONObject data = (JSONObject) args[0];
            String newMessageData;

            try {
                newMessageData = data.getString("user_Data");

                HashMap<String, String> dat = new HashMap<String, String>();
                dat.put("Data", newMessageData);

                new BroadcastSender().sendWithExtras(UserChatActivity.this, BroadcastAction.USER_AVAILABLE, dat);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };
    /**
     * Forwards the peer's "userStatus" probes as USER_STATUS broadcasts for userStatusReceiver to
     * answer.
     */
    private io.socket.emitter.Emitter.Listener userStatusListener = new io.socket.emitter.Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.d("userStatus", "userStatus::::" + args[0]);

            JSONObject data = (JSONObject) args[0];
            String newMessageData;

            try {
                newMessageData = data.getString("user_Data");

                HashMap<String, String> dat = new HashMap<String, String>();
                dat.put("Data", newMessageData);

                new BroadcastSender().sendWithExtras(UserChatActivity.this, BroadcastAction.USER_STATUS, dat);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Forwards "userStatusResponse" payloads as USER_STATUS_RESPONSE broadcasts for
     * userStatusResponseReceiver.
     */
    private io.socket.emitter.Emitter.Listener userStatusResponseListener = new io.socket.emitter.Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.d("userStatusResponce", "userStatusResponce::::" + args[0]);

            JSONObject data = (JSONObject) args[0];
            String newMessageData;

            try {
                newMessageData = data.getString("user_Data");

                HashMap<String, String> dat = new HashMap<String, String>();
                dat.put("Data", newMessageData);

                new BroadcastSender().sendWithExtras(UserChatActivity.this, BroadcastAction.USER_STATUS_RESPONSE, dat);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Forwards "typing" payloads as TYPING broadcasts for typingReceiver.
     */
    private io.socket.emitter.Emitter.Listener typingListener = new io.socket.emitter.Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.d("userTyping", "userTyping::::" + args[0]);

            JSONObject data = (JSONObject) args[0];
            String newMessageData;

            try {
                newMessageData = data.getString("user_Data");

                HashMap<String, String> dat = new HashMap<String, String>();
                dat.put("Data", newMessageData);

                new BroadcastSender().sendWithExtras(UserChatActivity.this, BroadcastAction.TYPING, dat);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };
    /**
     * Also registered again by sendMessageToServer before it reconnects a disconnected socket.
     */
    private io.socket.emitter.Emitter.Listener connectListener = new io.socket.emitter.Emitter.Listener() {
        @Override
        public void call(Object... objects) {
            UserChatActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!socketConnected) {
                        socketConnected = true;
                    }
                }
            });
        }
    };
    /**
     * Marks the socket as disconnected on the UI thread.
     */
    private io.socket.emitter.Emitter.Listener disconnectListener = new io.socket.emitter.Emitter.Listener() {
        @Override
        public void call(Object... args) {
            UserChatActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.i("ttt", "diconnected");
                    socketConnected = false;
                }
            });
        }
    };

    /**
     * Uploads a file and sends it as a type 5 message once the transfer completes. The uuid links
     * the sent message to the local placeholder. A failed upload sends nothing and tells the user.
     */
    private void uploadFileToS3(File file, String uuid) {
        CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(
                BluffApplication.getAppContext(),
                "YOUR_COGNITO_IDENTITY_POOL_ID",
                Regions.US_EAST_1
        );

        // Failed requests are retried up to 2 times. Both timeouts are 501 * 1000 = 501,000 ms,
        // about 8.4 minutes.
        ClientConfiguration configuration = new ClientConfiguration();
        configuration.setMaxErrorRetry(2);
        configuration.setConnectionTimeout(501 * 1000);
        configuration.setSocketTimeout(501 * 1000);
        configuration.setProtocol(Protocol.HTTPS);

        AmazonS3Client s3Client = new AmazonS3Client(credentialsProvider, configuration);

        TransferUtility.Builder transferUtilityBuilder = TransferUtility.builder();
        transferUtilityBuilder.context(BluffApplication.getAppContext());
        transferUtilityBuilder.awsConfiguration(AWSMobileClient.getInstance().getConfiguration());
        transferUtilityBuilder.s3Client(s3Client);
        transferUtilityBuilder.defaultBucket("YOUR_S3_BUCKET_NAME");

        TransferUtility transferUtility = transferUtilityBuilder.build();

        // The object key is the message content type, a slash and the file name; for example, type
        // "x" and file "a.mp4" give the key "x/a.mp4".
        TransferObserver observer = transferUtility.upload(AppUtils.getMessageContentType() + "/" + file.getName(), file);
        observer.setTransferListener(new TransferListener() {
            @Override
            public void onStateChanged(int id, TransferState state) {
                // Only the COMPLETED state sends anything, and the message content is the object
                // key, not a full address.
                if (TransferState.COMPLETED == state) {
                    Log.d("UploadFile Success", " ::::" + state);
                    String url = observer.getKey();
                    if (url != null) {
                        Log.d("UploadFile Video", " ::::" + url);
                        sendMessage(url, 5, uuid);
                    }
                }
            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {

            }

            // An upload error shows its message as a toast and sends nothing, so the local
            // placeholder stays as it is.
            @Override
            public void onError(int id, Exception ex) {
                Log.d("UploadFile Error", " ::::" + ex);
                Toast.makeText(BluffApplication.getAppContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });


    }

    /**
     * Requests the first page of this room: 20 messages at offset 0. A successful page goes to
     * saveMessages, which stores it and rebuilds the list; a failure is only logged.
     */
    private void loadMessages() {

        HashMap<String, Integer> params = new HashMap<String, Integer>();
        params.put("chatroom_id", chatroomId);
        params.put("user_id", PrefsHelper.getInt("login_user_id"));
        params.put("limit", 20);
        params.put("offset", 0);

        String token = "Bearer " + PrefsHelper.getString("login_token");

        RetrofitClient.getInstance().getApi().getMessageList(params, token).enqueue(new retrofit2.Callback<ChatMessageResponse>() {
            @Override
            public void onResponse(retrofit2.Call<ChatMessageResponse> call, retrofit2.Response<ChatMessageResponse> response) {

                // The progress dialog is dismissed whether or not the body reports success.
                com.pellelix.blufff.utils.AppUtils.dismissProgressDialog();
                ChatMessageResponse messageResponse = response.body();

                if (messageResponse != null && messageResponse.getSuccess()) {
                    if (messageResponse.getData() != null) {
                        saveMessages(messageResponse.getData());
                    }
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ChatMessageResponse> call, Throwable t) {
                Log.d("UserChatActivity", "onFailure: " + t.getMessage());
            }
        });

    }

    /**
     * Reads the intent extras and looks up the ChatRoom for chatroomId. conversation is null when
     * Realm has no room with that id, which setupUi checks for.
     */
    public void initViews() {

        Log.d("ttt", "onStartIntent: ");

        context = this;

        getIntent();

        requested = getIntent().getBooleanExtra("isRequested", false);
        chatroomId = getIntent().getIntExtra("coversation_id", 0);
        realm = Realm.getDefaultInstance();
        RealmQuery<ChatRoom> query = realm.where(ChatRoom.class);
        query.equalTo("id", chatroomId);
        conversation = query.findFirst();


        avatarView = findViewById(R.id.avatar);
        avatarTypeView = findViewById(R.id.avatar_type);
        usernameView = findViewById(R.id.tv_username);
        fullnameView = findViewById(R.id.tv_fullname);
        chatList = findViewById(R.id.rv_chats);


        chatLayoutManager = new LinearLayoutManager(this);
        // With a reversed layout, position 0 sits at the bottom next to the input. That is why new
        // messages are inserted at index 0 and the list scrolls to position 0.
        chatLayoutManager.setReverseLayout(true);
        chatLayoutManager.setStackFromEnd(true);
        chatList.setLayoutManager(chatLayoutManager);
        chatList.setHasFixedSize(true);
        // Setting the add-animation duration to 0 makes prepended messages appear at once.
        chatList.getItemAnimator().setAddDuration(0);

        requestLayout = findViewById(R.id.ll_reqlayout);
        inputLayout = findViewById(R.id.input_view);

        ImageView infoButton = findViewById(R.id.btn_info);
        privacyButton = findViewById(R.id.btn_privacy);
        recordButton = findViewById(R.id.img_record);
        cameraButton = findViewById(R.id.img_camera);
        galleryButton = findViewById(R.id.img_gallery);
        themeButton = findViewById(R.id.img_theam);
        sendButton = findViewById(R.id.img_send);
        actionsLayout = findViewById(R.id.ll_actions);
        messageInput = findViewById(R.id.messageInput);
        usernameLayout = findViewById(R.id.ll_uname);
        typingView = findViewById(R.id.view_typing);


    }

    /**
     * Builds the placeholder shown before the server replies: it carries the uuid but no server
     * id, is marked dirty and has every viewed, saved, received and read flag at 0. It needs a
     * non-null conversation, whose id is stored as receiverId.
     */
    public void addLocalMessage(String message, int messageType, String uuid) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(TimeZone.getTimeZone("UTC"));
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String time = dateFormat.format(new Date(cal.getTime().toString()));

        ChatMessage messageDat = new ChatMessage();
        messageDat.setUuid(uuid);
        messageDat.setSenderId(PrefsHelper.getInt("login_user_id"));
        messageDat.setReceiverId(conversation.getId());
        messageDat.setMessageType(messageType);
        messageDat.setMessageText(message);
        // For type 1 (link), the content holds only the URL extracted from the text, while
        // messageText keeps the whole text.
        if (messageType == 1) {
            Log.e("ttt", "URL>>> :  " + AppUtils.extractUrl(message));
            messageDat.setMessageContent(AppUtils.extractUrl(message));
        } else {
            messageDat.setMessageContent(message);
        }
        messageDat.setType(0);
        messageDat.setSenderTime(time);
        messageDat.setUser2Viewed(0);
        messageDat.setUser1Viewed(0);
        messageDat.setIsSaved(0);
        messageDat.setUser2Saved(0);
        messageDat.setUser1Saved(0);
        messageDat.setIsReceived(0);
        messageDat.setIsRead(0);
        messageDat.setDirty(true);

        // Prepended because index 0 is the newest message.
        chatMessages.add(0, messageDat);

        UserChatActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                chatAdapter.notifyDataSetChanged();
                chatList.smoothScrollToPosition(0);
            }
        });

    }

    /**
     * position indexes the themes list built in setupThemes. The colour is stored without '#', so
     * "E53672" becomes "#E53672", and it tints the theme, camera, gallery, record and send
     * buttons.
     */
    @Override
    public void onItemClick(int position) {

        themeButton.setImageDrawable(themes.get(position).getDrawable());
        themeButton.setImageTintList(ColorStateList.valueOf(Color.parseColor("#" + themes.get(position).getColorHex())));
        cameraButton.setImageTintList(ColorStateList.valueOf(Color.parseColor("#" + themes.get(position).getColorHex())));
        galleryButton.setImageTintList(ColorStateList.valueOf(Color.parseColor("#" + themes.get(position).getColorHex())));
        recordButton.setImageTintList(ColorStateList.valueOf(Color.parseColor("#" + themes.get(position).getColorHex())));
        sendButton.setImageTintList(ColorStateList.valueOf(Color.parseColor("#" + themes.get(position).getColorHex())));

    }

    /**
     * Posts to the main looper, so the save runs later on the main thread rather than on a
     * background thread.
     */
    public void saveMessageAsync(ChatMessage chatMessage) {
        new Handler(Looper.getMainLooper()).post(new MessageSaver(this, chatMessage));
    }

    /**
     * Stores the whole page in one transaction, upserting each message by id the same way
     * MessageSaveTransaction does.
     */
    public void saveMessages(final List<ChatMessage> messages) {

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Realm mr = null;
                try {
                    mr = Realm.getDefaultInstance();
                    mr.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            for (ChatMessage message : messages) {

                                RealmQuery<ChatMessage> query = realm.where(ChatMessage.class);
                                query.equalTo("id", message.getId());
                                ChatMessage existingData = query.findFirst();

                                if (existingData != null) {
                                    copyMessage(message);
                                    realm.copyToRealmOrUpdate(message);
                                    Log.e("TAG", "exist... ");
                                } else {
                                    Log.e("TAG", "inserted... ");
                                    copyMessage(message);
                                    realm.copyToRealm(message);
                                }

                            }
                            // This only schedules a read 100 ms later, so the rebuild sees the
                            // data after this transaction has committed and the instance has
                            // closed.
                            loadConversationMessages();
                        }
                    });
                } finally {
                    if (mr != null) {
                        mr.close();
                    }
                }
            }
        });

    }

    /**
     * A type 4 placeholder is shown at once. After compression and upload, sendMessage sends type
     * 5 with the same uuid. On compression failure or cancellation nothing is sent and the
     * placeholder stays.
     */
    public void sendVideo(String videoPath) {
        String uuid = generateRandomId();
        addLocalMessage(videoPath, 4, uuid);
        // The output file is named from the current time (pattern yyyyMMdd_HHmmssSSSS) plus
        // ".mp4", inside a "sent" folder under the app's external movies directory, which is
        // created if it is missing.
        String videoArchiveName = new SimpleDateFormat("yyyyMMdd_HHmmssSSSS").format(new Date()) + ".mp4";
        String saveFolder = getExternalFilesDir(Environment.DIRECTORY_MOVIES) + "/Blufff/BlufffVideos/sent";
        File videoArchive = new File(saveFolder);
        if (!videoArchive.exists()) {
            videoArchive.mkdirs();
        }
        File oldFile = new File(saveFolder, videoArchiveName);

        // oldFile is only the output path at this point. Nothing is uploaded until the onSuccess()
        // callback fires.
        com.abedelazizshe.lightcompressorlibrary.VideoCompressor.start(BluffApplication.getAppContext(), Uri.parse(videoPath), videoPath, oldFile.getAbsolutePath(), null, new com.abedelazizshe.lightcompressorlibrary.CompressionListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess() {
                Log.e("ttt", "Video Compress done : ");

                uploadFileToS3(oldFile, uuid);
            }

            @Override
            public void onFailure(String s) {

            }

            @Override
            public void onProgress(float v) {
                UserChatActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("ttt", "progressPercent : " + v);
                    }
                });

            }

            @Override
            public void onCancelled() {

            }
        }, new com.abedelazizshe.lightcompressorlibrary.config.Configuration(com.abedelazizshe.lightcompressorlibrary.VideoQuality.LOW, 24, false, null, false));
    }

    /**
     * Converts through Gson to a JSON string and then to a JSONObject; it returns null if that
     * string does not parse.
     */
    public JSONObject messageToJson(ChatMessage message) {
        JSONObject jsonObject = null;
        try {
            com.google.gson.Gson converter = new com.google.gson.Gson();
            jsonObject = new JSONObject(converter.toJson(message));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Builds 15 characters from a 36-character alphabet. nextFloat lies in [0,1), so times 36 it
     * lies in [0,36) and truncates to an index 0–35. Example: 0.5 gives 18.0, index 18, 'S'.
     * Uniqueness is not checked.
     */
    protected String generateRandomId() {
        StringBuilder result = new StringBuilder();
        String characters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
        int charactersLength = characters.length();

        Random random = new Random();

        for (int i = 0; i < 15; i++) {
            float index = random.nextFloat() * charactersLength;
            result.append(characters.charAt((int) index));
        }

        return result.toString();
    }

    /**
     * Same Gson-to-JSONObject conversion as messageToJson, for presence probes and replies; it
     * returns null on a JSONException.
     */
    public JSONObject userStatusToJson(ChatRequest userData) {
        JSONObject jsonObject = null;
        try {
            com.google.gson.Gson converter = new com.google.gson.Gson();
            jsonObject = new JSONObject(converter.toJson(userData));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Same conversion for typing events emitted on "typing".
     */
    public JSONObject typingToJson(TypingStatus typingStatus) {
        JSONObject jsonObject = null;
        try {
            com.google.gson.Gson converter = new com.google.gson.Gson();
            jsonObject = new JSONObject(converter.toJson(typingStatus));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }


    /**
     * Delegates to the default handling, which first pops fragments added by openFragment before
     * finishing the screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Registers socket listeners, then builds the screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_chat);
        AppUtils.applyNavigationBarColor(this);

        // Socket listeners

        BluffApplication app = (BluffApplication) getApplication();
        // The socket is shared through the application object, so this screen only adds its
        // listeners and removes those same listeners in onDestroy.
        socket = app.getSocket();

        // These options are built but never passed to the socket
        io.socket.client.IO.Options options = new io.socket.client.IO.Options();
        options.forceNew = true;
        options.reconnection = true;
        options.reconnectionDelay = 2000L;
        options.reconnectionDelayMax = 5000L;

        // The same listener instances are later passed to off() in onDestroy, so these fields must
        // not be replaced.
        socket.on("connect", connectListener);
        socket.on("disconnect", disconnectListener);

        socket.on("receiveMessage", newMessageListener);
        socket.on("typing", typingListener);
        socket.on("userStatus", userStatusListener);
        socket.on("userStatusResponse", userStatusResponseListener);
        socket.on("userAvailable", userAvailableListener);

        socket.connect();

        // initViews must come first because setupUi reads conversation, requested and the views.
        // setupUi also emits on the socket set above. setupClickListeners needs the views and
        // adapter created by the two calls before it.
        initViews();
        setupUi();
        setupClickListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Only this activity's listeners are removed. The shared socket stays connected and no
        // longer holds references to this finished screen.
        socket.off("connect", connectListener);
        socket.off("disconnect", disconnectListener);

        socket.off("receiveMessage", newMessageListener);
        socket.off("typing", typingListener);
        socket.off("userStatus", userStatusListener);
        socket.off("userStatusResponse", userStatusResponseListener);
        socket.off("userAvailable", userAvailableListener);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Log.d("ttt", "onNewIntent: ");

        // The new intent replaces the old one, and the screen is built again for its room.
        setIntent(intent);
        chatroomId = getIntent().getIntExtra("coversation_id", 0);
        recreate();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // These registrations are paired with onPause, so broadcasts sent while the screen is
        // paused are not handled here.
        BroadcastSender.registerReceiver(this, BroadcastAction.NEW_MESSAGE, newMessageReceiver);
        BroadcastSender.registerReceiver(this, BroadcastAction.TYPING, typingReceiver);
        BroadcastSender.registerReceiver(this, BroadcastAction.USER_STATUS, userStatusReceiver);
        BroadcastSender.registerReceiver(this, BroadcastAction.USER_STATUS_RESPONSE, userStatusResponseReceiver);
        BroadcastSender.registerReceiver(this, BroadcastAction.USER_AVAILABLE, userOnlineReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        BroadcastSender.unregisterReceiver(this, newMessageReceiver);
        BroadcastSender.unregisterReceiver(this, typingReceiver);
        BroadcastSender.unregisterReceiver(this, userStatusReceiver);
        BroadcastSender.unregisterReceiver(this, userStatusResponseReceiver);
        BroadcastSender.unregisterReceiver(this, userOnlineReceiver);
    }

    /**
     * Sends integer, string and boolean fields as three separate maps with the stored bearer
     * token. On success it stores the returned message, makes sure the socket exists and is
     * connected, and emits that message on "message".
     */
    public void sendMessageToServer(PushNotification data, String uuid) {

        HashMap<String, Integer> params = new HashMap<String, Integer>();
        params.put("chatroom_id", data.getChatroomId());
        params.put("user_1", data.getUser1());
        params.put("user_2", data.getUser2());
        params.put("message_type", data.getMessageType());
        params.put("type", data.getType());
        params.put("user_id", data.getUserId());

        HashMap<String, String> paramsData = new HashMap<String, String>();
        paramsData.put("message", data.getMessage());
        paramsData.put("message_content", data.getMessageContent());
        paramsData.put("notification_title", data.getNotificationTitle());
        paramsData.put("notification_body", data.getNotificationBody());

        HashMap<String, Boolean> notification = new HashMap<String, Boolean>();
        notification.put("notification", data.isNotification());

        String token = "Bearer " + PrefsHelper.getString("login_token");

        RetrofitClient.getInstance().getApi().sendMessage(params, paramsData, notification, token).enqueue(new retrofit2.Callback<ChatMessageResponse>() {
            @Override
            public void onResponse(retrofit2.Call<ChatMessageResponse> call, retrofit2.Response<ChatMessageResponse> response) {

                com.pellelix.blufff.utils.AppUtils.dismissProgressDialog();
                ChatMessageResponse responseData = response.body();

                if (responseData != null && responseData.getSuccess() && responseData.getData().get(0) != null) {

                    saveMessageAsync((ChatMessage) responseData.getData().get(0));

                    // socket is re-read from the application object if it has become null.
                    if (socket == null) {
                        BluffApplication app = (BluffApplication) getApplication();
                        socket = app.getSocket();
                    }

                    // When connected() is false (logged as disconnected), connectListener is registered
                    // again before connect().
                    if (!socket.connected()) {
                        Log.e("ttt", "Socket Disconnected");
                        socket.on("connect", connectListener);
                        socket.connect();
                    }

                    Log.e("ttt", "send UID :" + uuid);

                    // The placeholder's uuid is copied onto the server's message before the emit,
                    // so an incoming copy can be matched to its placeholder by
                    // newMessageReceiver's uuid search.
                    ChatMessage mData = (ChatMessage) responseData.getData().get(0);
                    mData.setUuid(uuid);
                    socket.emit("message", messageToJson(mData));
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ChatMessageResponse> call, Throwable t) {

                com.pellelix.blufff.utils.AppUtils.dismissProgressDialog();
                Log.d("UserChatActivity", "onFailure: " + t.getMessage());
            }
        });
    }

    /**
     * Builds the server payload with user1 and user_id as the logged-in user and user2 as the
     * peer, a "From " + username notification title, an empty notification body and notification
     * on. Like addLocalMessage, type 1 stores only the extracted URL as content. The input is
     * cleared as soon as the request is queued, before any reply.
     */
    public void sendMessage(String message, int messageType, String uuid) {

        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(TimeZone.getTimeZone("UTC"));
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String time = dateFormat.format(new Date(cal.getTime().toString()));

        PushNotification messageDat = new PushNotification();
        messageDat.setChatroomId(conversation.getId());
        messageDat.setMessage(message);
        if (messageType == 1) {
            Log.e("ttt", "URL>>> :  " + com.pellelix.blufff.utils.AppUtils.extractUrl(message));
            messageDat.setMessageContent(com.pellelix.blufff.utils.AppUtils.extractUrl(message));
        } else {
            messageDat.setMessageContent(message);
        }
        messageDat.setTime(time);
        messageDat.setType(0);
        messageDat.setMessageType(messageType);
        messageDat.setUser1(PrefsHelper.getInt("login_user_id"));
        messageDat.setUser2(conversation.getUser().getProfile().getUserId());
        messageDat.setUserId(PrefsHelper.getInt("login_user_id"));
        messageDat.setNotificationTitle("From " + PrefsHelper.getString("login_username"));
        messageDat.setNotification(true);
        messageDat.setNotificationBody("");

        Log.d("Message content", new com.google.gson.Gson().toJson(messageDat));
        sendMessageToServer(messageDat, uuid);
        messageInput.setText("");
    }

    /**
     * Slides the view down by its own height over 300 ms. The view is set to GONE right after the
     * animation starts.
     */
    public void slideDown(View view) {
        TranslateAnimation animate = new TranslateAnimation(0, 0, 0, view.getHeight());
        animate.setDuration(300);
        animate.setFillAfter(true);
        view.startAnimation(animate);
        view.setVisibility(View.GONE);
    }

    /**
     * Makes the view visible first, then slides it from its own height back to its resting place
     * over 300 ms.
     */
    public void slideUp(View view) {
        view.setVisibility(View.VISIBLE);
        TranslateAnimation animate = new TranslateAnimation(0, 0, view.getHeight(), 0);
        animate.setDuration(300);
        animate.setFillAfter(true);
        view.startAnimation(animate);
    }

    /**
     * Adds six themes in order, so tap positions 0–5 in onItemClick map to ids 1–6.
     */
    public void setupThemes() {

        themeList = findViewById(R.id.rv_theam);

        themeList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        themes.add(new ThemeItem(1, "Casual", "#222222", "4163F6", getResources().getDrawable(R.drawable.ic_normal_theam)));
        themes.add(new ThemeItem(2, "Love", "#222222", "E53672", getResources().getDrawable(R.drawable.ic_love_theam)));
        themes.add(new ThemeItem(3, "LOUD", "#222222", "FFBC35", getResources().getDrawable(R.drawable.ic_loud_theam)));
        themes.add(new ThemeItem(4, "Surprise", "#222222", "FFFFFF", getResources().getDrawable(R.drawable.ic_surprise)));
        themes.add(new ThemeItem(5, "Anger", "#222222", "FF3100", getResources().getDrawable(R.drawable.ic_angry_theam)));
        themes.add(new ThemeItem(6, "Sad", "#222222", "60AD89", getResources().getDrawable(R.drawable.ic_sad)));

        themeAdapter = new ChatThemeAdapter(this, themes, this);
        themeList.setAdapter(themeAdapter);

    }

    public void loadConversationMessages() {

        // This Handler uses the calling thread's looper, so the method must be called on a thread
        // with a looper; the main thread, as in saveMessages, has one.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                Log.e("tttt", "conversationData.getChatId() =  " + chatroomId);
                // A null or empty result leaves chatMessages and the adapter untouched.
                conversationMessages = MessageRepository.getInstance(UserChatActivity.this).getMessages(chatroomId);
                if (conversationMessages != null && conversationMessages.size() != 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            chatAdapter.clearMessages();
                            // copyFromRealm turns the live results into detached objects before
                            // they are added to the shared list.
                            List<ChatMessage> previousMessages = ChatRepository.getInstance(UserChatActivity.this).getRealm().copyFromRealm(conversationMessages);
                            chatMessages.addAll(previousMessages);

                            // Sorts descending by the senderTime string. For timestamps in the
                            // same ISO-style format, comparing the text orders them by time, so
                            // the newest message lands at index 0.
                            Collections.sort(chatMessages, new Comparator<ChatMessage>() {
                                @Override
                                public int compare(ChatMessage o1, ChatMessage o2) {
                                    return o2.getSenderTime().compareTo(o1.getSenderTime());
                                }
                            });

                            chatList.scrollToPosition(0);
                            chatAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        }, 100);
    }

    public void setupClickListeners() {

        (findViewById(R.id.btn_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        usernameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFragment(new ChatDetailsFragment());
            }
        });
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This flag is cleared before the profile fragment for the peer is opened.
                PrefsHelper.putBoolean("isFromFollowFollowing", false);
                openFragment(new ProfileFragment(conversation.getUser().getProfile().getUserId()));

            }
        });
        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ChatGallerySheet().show(getSupportFragmentManager(), "GalleryFragment");
            }
        });


        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Calendar cal = Calendar.getInstance();
                cal.setTimeZone(TimeZone.getTimeZone("UTC"));
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

                dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

                String time = dateFormat.format(new Date(cal.getTime().toString()));

                // A match anywhere in the text makes the message a link. Example: "see
                // example.com" matches on "example.com" and is sent as type 1; "hello" has no dot
                // followed by letters, so it is sent as type 0.
                final Pattern urlPattern = Pattern.compile(
                        "[(http(s)?):\\/\\/(www\\.)?a-zA-Z0-9@:%._\\+~#=]{2,256}\\.[a-z]{2,6}\\b([-a-zA-Z0-9@:%_\\+.~#?&//=]*)");


                Matcher matcher = urlPattern.matcher(messageInput.getText().toString());
                boolean found = matcher.find();


                // Input that is empty after trimming sends nothing. Both calls use the same
                // trimmed text and uuid, so the local placeholder and the server message can be
                // matched.
                if (!messageInput.getText().toString().trim().equals("")) {

                    String uuid = generateRandomId();

                    if (found) {
                        //it is Link
                        addLocalMessage(messageInput.getText().toString().trim(), 1, uuid);
                        sendMessage(messageInput.getText().toString().trim(), 1, uuid);

                    } else {
                        //it is text
                        addLocalMessage(messageInput.getText().toString().trim(), 0, uuid);
                        sendMessage(messageInput.getText().toString().trim(), 0, uuid);
                    }
                }

            }
        });

        chatList.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // The list's bottom edge moving up (for example, when the keyboard opens) scrolls
                // back to the newest message. The zero-delay post runs the scroll after the
                // current layout pass.
                if (bottom < oldBottom) {
                    chatList.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            chatList.scrollToPosition(0);
                        }
                    }, 0);
                }
            }
        });

    }

    public ChatMessage copyMessage(ChatMessage message) {
        ChatMessage messageDat = new ChatMessage();

        messageDat.setId(message.getId());
        messageDat.setSenderId(message.getSenderId());
        messageDat.setReceiverId(message.getReceiverId());
        messageDat.setChatId(message.getChatId());
        messageDat.setCreatedDate(message.getCreatedDate());
        messageDat.setMessageType(message.getMessageType());
        messageDat.setMessageContent(message.getMessageContent());
        messageDat.setMessageText(message.getMessageContent());
        messageDat.setSystemTime(message.getSystemTime());
        messageDat.setSenderId(message.getSenderId());
        messageDat.setReceiverTime(message.getReceiverTime());
        messageDat.setReceiverReadTime(message.getReceiverReadTime());

        messageDat.setIsRead(message.getIsRead());
        messageDat.setIsSend(message.getIsSend());
        messageDat.setIsDelete(message.getIsDelete());
        messageDat.setIsReceived(message.getIsReceived());

        messageDat.setIsSaved(message.getIsSaved());
        messageDat.setUser1Saved(message.getUser1Saved());
        messageDat.setUser2Saved(message.getUser2Saved());

        messageDat.setType(message.getType());
        messageDat.setUser1Viewed(message.getUser1Viewed());
        messageDat.setUser2Viewed(message.getUser2Viewed());

        return message;
    }

    public void setupUi() {

        // A requested chat shows the request layout instead of the input.
        if (requested) {
            requestLayout.setVisibility(View.VISIBLE);
            inputLayout.setVisibility(View.GONE);
            privacyButton.setVisibility(View.GONE);
        } else {
            requestLayout.setVisibility(View.GONE);
            inputLayout.setVisibility(View.VISIBLE);
            privacyButton.setVisibility(View.VISIBLE);
        }

        // With a room present, the typing template is filled in and a "userStatus" probe is
        // emitted, starting the presence exchange handled by userStatusResponseReceiver.
        if (conversation != null) {
            conversationData = conversation.getUser();
            // setup typing status
            typingRequest.setChatId(conversation.getId());
            typingRequest.setReceiverId(conversation.getUser().getProfile().getUserId());
            typingRequest.setSenderId(PrefsHelper.getInt("login_user_id"));
            // setup status
            userStatusRequest = new ChatRequest();
            userStatusRequest.setReceiverId(conversation.getUser().getProfile().getUserId());
            userStatusRequest.setSenderId(PrefsHelper.getInt("login_user_id"));
            socket.emit("userStatus", userStatusToJson(userStatusRequest));
        }
        if (conversationData != null && conversationData.getProfile() != null) {
            int currentNightMode = context.getResources().getConfiguration().uiMode
                    & Configuration.UI_MODE_NIGHT_MASK;
            // Only the light and dark night-mode values load avatars; any other value leaves both
            // avatar views as they are.
            switch (currentNightMode) {
                case Configuration.UI_MODE_NIGHT_NO:
                    // Night mode is not active, we're using the light theme
                    Glide.with(context).load("https://cdn.example/" + conversationData.getProfile().getPhoto()).centerCrop().placeholder(R.drawable.profile_white).into(avatarView);
                    Glide.with(context).load("https://cdn.example/" + conversationData.getProfile().getPhoto()).centerCrop().placeholder(R.drawable.profile_white).into(avatarTypeView);
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    // Night mode is active, we're using dark theme
                    Glide.with(context).load("https://cdn.example/" + conversationData.getProfile().getPhoto()).centerCrop().placeholder(R.drawable.profile_black).into(avatarView);
                    Glide.with(context).load("https://cdn.example/" + conversationData.getProfile().getPhoto()).centerCrop().placeholder(R.drawable.profile_black).into(avatarTypeView);
                    break;
            }
            usernameView.setText(conversationData.getProfile().getUsername());
        }

        // The adapter shares the static chatMessages list, which is then emptied so entries from
        // an earlier instance do not show.
        chatAdapter = new ChatAdapter(this, chatMessages, conversationData);
        chatList.setAdapter(chatAdapter);
        chatMessages.clear();
        chatAdapter.clearMessages();


        // The local Realm copy is shown first. The server page then arrives, is stored, and
        // triggers another rebuild.
        loadConversationMessages();
        loadMessages();

        setupThemes();

        messageInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Any text swaps the action buttons for the send button, and empty text swaps them
                // back.
                if (!s.toString().isEmpty()) {
                    actionsLayout.setVisibility(View.GONE);
                    sendButton.setVisibility(View.VISIBLE);
                } else {
                    typingActive = false;
                    actionsLayout.setVisibility(View.VISIBLE);
                    sendButton.setVisibility(View.GONE);
                }

                // Only the first change after a pause emits the start event.
                if (!isTyping) {
                    isTyping = true;
                    typingRequest.setType(1); // typing
                    socket.emit("typing", typingToJson(typingRequest));
                }

                // Each change pushes the stop event back by another 2 s.
                handler.removeCallbacks(stopTypingRunnable);
                handler.postDelayed(stopTypingRunnable, 2000); // 2s timeout after last char
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public void openFragment(Fragment fragment) {

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setReorderingAllowed(true);
        transaction.setCustomAnimations(R.anim.slide_in, R.anim.fadeout, R.anim.fadein, R.anim.slide_out);
        // The fragment is added on top of the chat rather than replacing it. Because the
        // transaction is on the back stack, Back removes the fragment first.
        transaction.add(R.id.content_frame_user_chat, fragment, fragment.getTag());
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public void sendImage(String contentUri) {
        String uuid = generateRandomId();
        // The type 4 placeholder is added before the uri is checked, so an empty uri leaves a
        // placeholder that is never sent. A null compressed file or a null upload result also
        // sends nothing.
        addLocalMessage(contentUri, 4, uuid);
        if (contentUri != null && contentUri.length() != 0) {
            File file = com.pellelix.blufff.utils.AppUtils.compressImage(context, contentUri, "Uploald");
            if (file != null) {
                String postUrl1 = BluffApplication.uploadFile(context, file.getName(), file, AppUtils.getMessageContentType());
                Log.e("ttt", "postUrl1[0]: " + postUrl1);
                if (postUrl1 != null) {
                    sendMessage(postUrl1, 4, uuid);
                }
            }
        }
    }

}
