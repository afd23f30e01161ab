/*
 * Lists the signed-in user's chat rooms from the local Realm store, keeps that store in step with
 * the server, and shows follow suggestions when the store holds no rooms. onCreateView wires both
 * lists. refreshChatList then reads the store after a short delay while loadConversations fetches
 * rooms. A successful fetch goes to saveConversations, which upserts the rooms on the main thread
 * and calls refreshChatList again. New-message broadcasts, registered in onCreate and removed in
 * onDestroy, are parsed, matched to a stored room and written through ChatSyncTask. A chat id
 * given to the constructor is opened once rooms are shown.
 */
package app.ui.fragments;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils;
import com.baoyz.widget.PullRefreshLayout;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.pellelix.blufff.R;
import com.pellelix.blufff.models.UserDetails2;
import com.pellelix.blufff.models.UserListResponse;
import com.pellelix.blufff.utils.AppUtils;
import com.pellelix.blufff.utils.PrefsHelper;

import app.api.RetrofitClient;
import app.broadcast.BroadcastAction;
import app.broadcast.BroadcastSender;
import app.chat.data.ChatRepository;
import app.chat.model.ChatMessage;
import app.chat.model.ChatRoom;
import app.chat.model.ChatRoomResponse;
import app.ui.adapter.FollowAdapter3;
import app.ui.adapter.PlaceholderAdapter;

import io.realm.Realm;
import io.realm.RealmResults;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChatFragment extends Fragment implements PullRefreshLayout.OnRefreshListener  {

    /**
     * Rooms last read from ChatRepository by refreshChatList and handed to presenter; null or
     * empty switches the screen to the suggestion layout.
     */
    RealmResults realmConversations;

    View rootView;
    PullRefreshLayout refreshLayout;
    CoordinatorLayout contentLayout;
    ConstraintLayout emptyLayout;
    /**
     * Adapter for the chat room list; it receives rooms only through setRooms in refreshChatList.
     */
    PlaceholderAdapter presenter;
    /**
     * Backing list shared with FollowAdapter3. loadUsers replaces its contents only when a
     * successful response carries at least one user.
     */
    ArrayList<UserDetails2> users = new ArrayList<>();
    FollowAdapter3 adapter;
    ArrayList<ChatRoom> conversationList = new ArrayList<>();
    private ReviewManager reviewManager;
 /**
  * With this constructor openChatId stays 0, so no chat is opened automatically.
  */
 public ChatFragment()
 {

 }
    /**
     * Chat id to open once rooms are displayed; 0 means none. It is reset to 0 right after the
     * first open, so later refreshes do not reopen it.
     */
    int openChatId;
    public ChatFragment(int friendStep, boolean isSwitch) {
        openChatId = friendStep;
    }
    /**
     * Receives NEW_MESSAGE broadcasts whose "Data" extra holds one ChatMessage as JSON.
     */
    private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("MessageReciever","Notification Center"+intent.getStringExtra("Data"));

            String stringExtra = intent.getStringExtra("Data");
            ChatMessage chatMessage = null;
            try {
                // A payload that fails to parse is only printed, leaving chatMessage null so the
                // broadcast is dropped.
                chatMessage = new com.google.gson.Gson().fromJson(stringExtra, ChatMessage.class);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if(chatMessage!=null){
                // A message for a room that is not already in the local store is logged and
                // discarded, not inserted.
                ChatRoom conversationData = findConversation(chatMessage.getChatId());
                if(conversationData!=null){
                    Log.e("tttt","data found");
                    // Rooms with a null message list are skipped, because ChatSyncTransaction adds
                    // to that list directly.
                    if(conversationData.getMessages()!=null)
                    addIncomingMessage(chatMessage,conversationData);
                }
                else{
                    Log.e("tttt","data not found");
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView =  inflater.inflate(R.layout.fragment_chat, container, false);
        // Created per view and used later by requestReview and handleReviewTask.
        reviewManager = ReviewManagerFactory.create(getActivity());
        rootView.findViewById(R.id.btn_rate_app).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestReview();
            }
        });
        refreshLayout = rootView.findViewById(R.id.refresh_chat);
        refreshLayout.setOnRefreshListener(this);
        contentLayout = rootView.findViewById(R.id.ll_chats);
        emptyLayout = rootView.findViewById(R.id.ll_no_chats);
        presenter = new PlaceholderAdapter(getActivity());
        RecyclerView chatList = rootView.findViewById(R.id.rv_chat_list);
        chatList.setLayoutManager(new LinearLayoutManager(getActivity()));
        chatList.setAdapter(presenter);
        adapter = new FollowAdapter3(getActivity(), users, this);
        RecyclerView suggestionList = rootView.findViewById(R.id.rv_suggestions);
        suggestionList.setLayoutManager(new LinearLayoutManager(getActivity()));
        suggestionList.setAdapter(adapter);
        // Cached rooms are shown first, after refreshChatList's delay, while the network fetch
        // runs. A successful fetch triggers another refresh through saveConversations.
        refreshChatList();
        loadConversations();
        return rootView;
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads only the conversations; the spinner is stopped in the response
        // callback.
        loadConversations();
    }

    /**
     * Posts the logged-in user id with a bearer token. Only a response whose body and data are
     * both non-null reaches saveConversations.
     */
    private void loadConversations(){
        HashMap<String, Integer> myData = new HashMap<>();
        myData.put("user_id",PrefsHelper.getInt("login_user_id"));
        String token="Bearer " + PrefsHelper.getString("login_token");
        RetrofitClient.getInstance().getApi().getConversationList(
                myData,
                token
        ).enqueue(new Callback<ChatRoomResponse>() {
            @Override
            public void onFailure(Call<ChatRoomResponse> call, Throwable t) {
                Log.d("TAG", "onFailure: " + t.getMessage());
            }
            @Override
            public void onResponse(Call<ChatRoomResponse> call, Response<ChatRoomResponse> response) {
                // Stopped for any HTTP response, including error statuses, where body() is null
                // and nothing is saved.
                refreshLayout.setRefreshing(false);
                ChatRoomResponse rooms = response.body();
                if(rooms!=null){
                    if(rooms.getData()!=null){
                        saveConversations(rooms.getData());
                    }
                }
            }
        });

    }

    /**
     * Fetches up to 20 users to suggest when there are no chats. userName travels as "exclude_id"
     * in the second map, and refreshChatList passes an empty string.
     */
    private void loadUsers(String userName) {

        HashMap<String, Integer> data = new HashMap<>();
        data.put("user_id", PrefsHelper.getInt("login_user_id"));
        // user_id and other_user_id are both set to the logged-in id.
        data.put("other_user_id", PrefsHelper.getInt("login_user_id"));

        data.put("limit", 20);


        HashMap<String, String> headersData = new HashMap<>();
        headersData.put("exclude_id", userName);
        RetrofitClient.getInstance().getApi().getFollowingList(
                data,
                headersData,
                "Bearer " + PrefsHelper.getString("login_token")
        ).enqueue(new Callback<UserListResponse>() {
            @Override
            public void onFailure(Call<UserListResponse> call, Throwable t) {
                AppUtils.dismissProgressDialog();
                Log.d("SecurityFragment", "onFailure: " + t.getMessage());
                // Once the screen is closed there is no activity left to show the message on.
                if (getActivity() != null)
                Toast.makeText(requireActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onResponse(Call<UserListResponse> call, Response<UserListResponse> response) {
                AppUtils.dismissProgressDialog();
                UserListResponse friendListResponse = response.body();
                refreshLayout.setRefreshing(false);
                if (friendListResponse != null && friendListResponse.getSuccess()) {
                    // An empty or missing list keeps the previous users, but the adapter is still
                    // notified on any successful response.
                    if (friendListResponse.getData() != null && friendListResponse.getData().size() > 0) {
                        users.clear();
                        users.addAll(friendListResponse.getData());

                    }
                    adapter.notifyDataSetChanged();

                }
            }
        });
    }

    /**
     * Defers the Realm write to a separate message on the main looper; ChatSyncTask opens and
     * closes its own Realm there.
     */
    public void addIncomingMessage(final ChatMessage message, final ChatRoom conversation) {
        Handler mainHandler = new Handler(Looper.getMainLooper());

        Runnable task=new ChatSyncTask(this,conversation,message);
        mainHandler.post(task);



    }

    /**
     * Writes every fetched room in one Realm transaction on the main thread, then schedules a list
     * refresh.
     */
    public void saveConversations(final List<ChatRoom> conversations) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        Runnable myRunnable = new Runnable() {
            @Override
            public void run() {
                Realm realm = null;
                try {
                    realm = Realm.getDefaultInstance();
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            for (ChatRoom userConversation : conversations) {
                              // A room found by id is overwritten with copyToRealmOrUpdate;
                              // otherwise it is inserted with copyToRealm. copyConversation
                              // returns its argument, so userConversation itself is what gets
                              // written.
                              ChatRoom conversation=realm.where(ChatRoom.class).equalTo("id", userConversation.getId()).findFirst();
                                if (conversation != null)
                                {
                                    copyConversation(userConversation);
                                    realm.copyToRealmOrUpdate(userConversation);
                                    Log.e("TAG",   "exist... ");
                                }
                                else {
                                    Log.e("TAG",   "inserted... ");
                                    copyConversation(userConversation);
                                    realm.copyToRealm(userConversation);
                                }


                            }
                            // Called inside the transaction, this only schedules a delayed read on
                            // the same thread, which therefore runs after the commit.
                            refreshChatList();
                        }
                    });
                } finally {
                    // The Realm is closed even when the transaction throws; executeTransaction
                    // cancels the write before rethrowing.
                    if (realm != null) {
                        realm.close();
                    }
                }
            }
        };
        mainHandler.post(myRunnable);
    }
    /**
     * The receiver treats a null result as "room not stored".
     */
    public ChatRoom findConversation(int chatId){

        Log.e("tttt","conversationData.getChatId() =  "+chatId);

        return ChatRepository.getInstance(getActivity()).getChat(chatId);


    }
    /**
     * After 80 ms, reloads rooms from the repository and toggles between the room list and the
     * suggestion layout. An empty store also requests suggestions through loadUsers.
     */
    public void refreshChatList(){
       // new Handler() binds to the calling thread's looper. Every caller here runs on the main
       // thread: onCreateView, and the runnables posted to the main looper.
       new Handler().postDelayed(new Runnable() {
           @Override
           public void run() {
               realmConversations = ChatRepository.getInstance(ChatFragment.this).getChats();
               if(realmConversations==null || realmConversations.size()==0){
                   contentLayout.setVisibility(View.GONE);
                   emptyLayout.setVisibility(View.VISIBLE);
                   loadUsers("");

               }else {
                   contentLayout.setVisibility(View.VISIBLE);
                   emptyLayout.setVisibility(View.GONE);



                   // The adapter update and the optional chat launch both run on the UI thread.
                   ThreadUtils.runOnUiThread(new Runnable() {
                       @Override
                       public void run() {
                           presenter.setRooms(realmConversations);
                           // Nothing is opened once the screen has been closed.
                           if (openChatId != 0 && getContext() != null) {
                               // openChatId is cleared immediately after starting the activity, so
                               // only the first non-empty refresh opens the chat.
                               startActivity(new Intent(getContext(), com.pellelix.blufff.Activity.UserChatActivity.class).putExtra("coversation_id", openChatId));
                               openChatId = 0;
                           }
                       }
                   });

               }
           }
       },80);
    }
    /**
     * Copies the listed fields, including the message list reference, into a new unmanaged
     * ChatRoom, but returns userConversation, the object passed in.
     */
    public ChatRoom copyConversation(ChatRoom userConversation){
        ChatRoom conversation = new ChatRoom();
        conversation.setId(userConversation.getId());
        conversation.setUser1(userConversation.getUser1());
        conversation.setUser2(userConversation.getUser2());
        conversation.setChatId(userConversation.getChatId());
        conversation.setRoomId(userConversation.getRoomId());
        conversation.setCreatedUser(userConversation.getCreatedUser());
        conversation.setCreatedDate(userConversation.getCreatedDate());
        conversation.setNotificationUser1(userConversation.getNotificationUser1());
        conversation.setNotificationUser2(userConversation.getNotificationUser2());

        conversation.setIsRequested(userConversation.getIsRequested());
        conversation.setArchiveUser1(userConversation.getArchiveUser1());
        conversation.setArchiveUser2(userConversation.getArchiveUser2());

        conversation.setType(userConversation.getType());
        conversation.setUser(userConversation.getUser());
        conversation.setMessages(userConversation.getMessages());
        return userConversation;
    }

    /**
     * Asks the review API for a ReviewInfo asynchronously; the outcome is handled in
     * handleReviewTask.
     */
    public void requestReview() {

        com.google.android.gms.tasks.Task<ReviewInfo> request = reviewManager.requestReviewFlow();

        request.addOnCompleteListener(task -> {
            handleReviewTask(task);
        });
    }
    private void handleReviewTask(com.google.android.gms.tasks.Task<ReviewInfo> task) {

        if (task.isSuccessful()) {
            ReviewInfo reviewInfo = task.getResult();
            // requireActivity throws if the fragment has detached before the request completed.
            com.google.android.gms.tasks.Task<Void> flow = reviewManager.launchReviewFlow(requireActivity() , reviewInfo);

            flow.addOnCompleteListener(task2 -> {
                // Nothing to do once the review flow has finished.
            });
        }
        else {
            // Fall back to the store listing.
            final String appPackageName = getActivity().getPackageName();
            // The market scheme is tried first. If no app handles it, the
            // ActivityNotFoundException leads to the web listing for the same package.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered once for the fragment's life, not on every view creation.
        BroadcastSender.registerReceiver(getActivity(), BroadcastAction.NEW_MESSAGE,messageReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uses the same activity lookup as the registration in onCreate, pairing one unregister
        // with one register.
        BroadcastSender.unregisterReceiver(getActivity(), messageReceiver);
    }
}
