/*
 * Searches accounts by a keyword and shows the results in two sections, friends first and other
 * people second, inside one sectioned RecyclerView adapter. The keyword arrives through the
 * constructor and the argument Bundle and is read back in onCreate. onCreateView then calls
 * initViews, which takes the Realm from SearchHistoryCache, sets up the lists and starts
 * searchAccounts. The request callback fills searchUsers and suggestedUsers and adds a section for
 * each non-empty list, or shows a no-result message when both are empty. Tapping a result opens
 * that profile through the parent SearchFragment and stores the user in the search history.
 */
package app.ui.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.pellelix.blufff.R;
import com.pellelix.blufff.models.SuggestionsResponse;
import com.pellelix.blufff.models.UserWrapper;
import com.pellelix.blufff.utils.AppUtils;
import com.pellelix.blufff.utils.PrefsHelper;

import app.api.RetrofitClient;
import app.cache.SearchHistory;
import app.cache.SearchHistoryCache;
import app.listener.OnPositionListener;
import app.ui.adapter.AccountAdapter;
import app.ui.adapter.SearchAdapter;
import app.ui.adapter.SearchAdapter2;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchAccountFragment extends Fragment {

    String keyword;
    Realm realm;
    View rootView;
    RecyclerView searchResultsList;
    LinearLayoutManager searchLayoutManager;
    SectionedRecyclerViewAdapter searchAdapter;
    AccountAdapter inviteAdapter;
    /**
     * Backs the friends section; searchUserClickListener indexes this list by the tapped position,
     * so its order must match what the section shows.
     */
    List<UserWrapper> searchUsers = new ArrayList<UserWrapper>();
    /**
     * Plays the same role for the other-people section and suggestedUserClickListener.
     */
    List<UserWrapper> suggestedUsers = new ArrayList<UserWrapper>();
    RecyclerView addFriendList;
    RecyclerView inviteFriendList;
    LinearLayoutManager addFriendLayoutManager;
    LinearLayoutManager inviteLayoutManager;
    ShimmerFrameLayout shimmerLayout;
    TextView emptyText;

    OnPositionListener searchUserClickListener = new OnPositionListener() {
        @Override
        public void onPositionSelected(int position) {
            // The keyboard is hidden first, and the profile opens only when the parent is a
            // SearchFragment, but the history record is written either way.
            SearchFragment.hideKeyboard(getContext());
            if (getParentFragment() instanceof SearchFragment) {
                ((SearchFragment) getParentFragment()).openFragment(new ProfileFragment(searchUsers.get(position).getUser().getUserInformation().getId()));
            }
            replaceUserRecord(searchUsers.get(position).getUser().getUserInformation().getId(), searchUsers.get(position).getUser().getUserInformation().getUsername(), searchUsers.get(position).getUser().getUserInformation().getPhoto());

        }
    };

    OnPositionListener suggestedUserClickListener = new OnPositionListener() {
        @Override
        public void onPositionSelected(int position) {
            SearchFragment.hideKeyboard(getContext());
            if (getParentFragment() instanceof SearchFragment) {
                ((SearchFragment) getParentFragment()).openFragment(new ProfileFragment(suggestedUsers.get(position).getUser().getUserInformation().getId()));
            }
            // Records a tapped suggestion with the same fields as a friend result, so both
            // sections feed one history.
            replaceUserRecord(suggestedUsers.get(position).getUser().getUserInformation().getId(), suggestedUsers.get(position).getUser().getUserInformation().getUsername(), suggestedUsers.get(position).getUser().getUserInformation().getPhoto());
        }
    };

    public SearchAccountFragment() {
    }

    public SearchAccountFragment(String keyword) {
        this.keyword = keyword;
        // The argument Bundle carries the keyword so it survives recreation.
        Bundle args = new Bundle();
        args.putString("keyword", keyword);
        setArguments(args);
    }

    // Removes any earlier history entry for this user and stores a new one with the next id
    private void replaceUserRecord(int user_id, String description, String Label) {
        // Entries are matched by status, which holds the user id, so an earlier entry for the same
        // user is deleted before the new one is written.
        RealmResults row = SearchHistoryCache.getInstance(this).getHistory();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm transactionRealm) {
                RealmQuery<SearchHistory> rowQuery = row.where();
                rowQuery.equalTo("status", user_id);
                rowQuery.findAll().deleteAllFromRealm();
            }
        });

        SearchHistory searchHistory = new SearchHistory();
        // The new id is one more than the id of row's first entry, so a first entry with id 7
        // gives 8; an empty or null result starts at 1. Row is read after the deletion above has
        // run.
        if (row != null) {
            if (row.size() != 0) {
                searchHistory.setId(((SearchHistory) row.get(0)).getId() + 1);
                Log.e("ttt", "-id = " + ((SearchHistory) row.get(0)).getId());
            } else {
                searchHistory.setId(1);
            }
        } else {
            searchHistory.setId(1);
        }
        // The photo goes into the label and the username into the description; keyword stays
        // empty, and status keeps the user id that the deletion matches on.
        searchHistory.setLabel(Label);
        searchHistory.setDescription(description);
        searchHistory.setKeyword("");
        searchHistory.setStatus(user_id);
        searchHistory.setKind(0);

        // The insert runs in its own transaction, separate from the deletion, so the two are
        // committed one after the other.
        realm.beginTransaction();
        realm.copyToRealm(searchHistory);
        realm.commitTransaction();
    }

    /**
     * Builds the fragment through the keyword constructor so that the keyword also lands in the
     * arguments.
     */
    public static SearchAccountFragment newInstance(String keyword) {
        return new SearchAccountFragment(keyword);
    }

    private void searchAccounts(String keyword, String exclude_id) {
        // The shimmer acts as the loading indicator; the callback stops and hides it on both
        // failure and response.
        shimmerLayout.setVisibility(View.VISIBLE);
        shimmerLayout.startShimmer();
        HashMap<String, Integer> params = new HashMap<>();
        // Sends the signed-in user id and a page size of 15; keyword and exclude_id go in the
        // separate string map, and the bearer token is read from preferences on each call.
        params.put("user_id", PrefsHelper.getInt("login_user_id"));
        params.put("limit", 15);
        HashMap<String, String> keywords = new HashMap<>();
        keywords.put("keyword", keyword);
        keywords.put("exclude_id", exclude_id);
        String AuthToken = "Bearer " + PrefsHelper.getString("login_token");
        RetrofitClient.getInstance().getApi().searchUser(params, keywords, AuthToken).enqueue(new Callback<SuggestionsResponse>() {
            @Override
            public void onFailure(Call<SuggestionsResponse> call, Throwable t) {
                AppUtils.dismissProgressDialog();
                Log.d("SearchView", "onFailure: " + t.getMessage());
                shimmerLayout.setVisibility(View.GONE);
                shimmerLayout.stopShimmer();
                Toast.makeText(rootView.getContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<SuggestionsResponse> call, Response<SuggestionsResponse> response) {
                // The loading shimmer is hidden once any response arrives.
                shimmerLayout.setVisibility(View.GONE);
                shimmerLayout.stopShimmer();
                SuggestionsResponse suggestionResponse = response.body();
                if (suggestionResponse != null) {
                    if (suggestionResponse.getSuccess()) {

                        Log.e("Search success", String.valueOf(suggestionResponse.getFriends().size()));

                        // When both lists are empty, the message quotes the keyword passed to this
                        // method; otherwise each non-empty list becomes a new section, friends
                        // before people.
                        if (suggestionResponse.getFriends().size() == 0 && suggestionResponse.getPeoples().size() == 0){
                            emptyText.setVisibility(View.VISIBLE);
                            emptyText.setText("No result found for '" + keyword + "'");
                        }else{
                            emptyText.setVisibility(View.GONE);
                            if (suggestionResponse.getFriends()!=null){
                                if (suggestionResponse.getFriends().size() != 0) {
                                    // Clearing before adding keeps only this response's friends in
                                    // the list that the click listener reads.
                                    searchUsers.clear();
                                    searchUsers.addAll(suggestionResponse.getFriends());
                                    searchAdapter.addSection(new SearchAdapter(getActivity(), searchUsers, searchUserClickListener));
                                }
                            }

                            if (suggestionResponse.getPeoples()!=null){
                                if (suggestionResponse.getPeoples().size() != 0) {
                                    suggestedUsers.clear();
                                    suggestedUsers.addAll(suggestionResponse.getPeoples());
                                    searchAdapter.addSection(new SearchAdapter2(getActivity(), suggestedUsers, suggestedUserClickListener));
                                }
                            }

                            // A single refresh redraws the list after both sections have been
                            // added.
                            searchAdapter.notifyDataSetChanged();

                        }
                    }
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the keyword from the arguments, which covers instances recreated through the
        // no-argument constructor.
        if (getArguments() != null) {
            keyword = getArguments().getString("keyword");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_search_account, container, false);
        initViews();
        return rootView;
    }

    public void initViews() {
        // The Realm comes from the same cache that replaceUserRecord later writes through, so it
        // is set before any result can be tapped.
        realm = SearchHistoryCache.getInstance(this).getRealm();
        addFriendList = rootView.findViewById(R.id.rv_add_frnd_view);
        inviteFriendList = rootView.findViewById(R.id.rv_invite_frnd_view);
        shimmerLayout = rootView.findViewById(R.id.shimmerLayout);
        emptyText = rootView.findViewById(R.id.tv_nopost);
        shimmerLayout.startShimmer();
        ArrayList<UserWrapper> users = new ArrayList<UserWrapper>();
        //set adapter to addFriendList
        addFriendLayoutManager = new LinearLayoutManager(getActivity());
        inviteLayoutManager = new LinearLayoutManager(getActivity());
        addFriendList.setLayoutManager(addFriendLayoutManager);
        inviteFriendList.setLayoutManager(inviteLayoutManager);
        // Both friend lists share this one adapter, built over a copy of an empty list, so they
        // start with no rows.
        inviteAdapter = new AccountAdapter(getActivity(), new ArrayList<>(users));
        addFriendList.setAdapter(inviteAdapter);
        inviteFriendList.setAdapter(inviteAdapter);

        searchResultsList = rootView.findViewById(R.id.rv_search_view);
        searchLayoutManager = new LinearLayoutManager(getActivity());
        searchResultsList.setLayoutManager(searchLayoutManager);
        searchAdapter = new SectionedRecyclerViewAdapter();
        searchResultsList.setAdapter(searchAdapter);
        // The first search runs with no exclusions as soon as the views exist.
        searchAccounts(this.keyword, "");
    }
}
