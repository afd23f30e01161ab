/*
 * Lists suggested users from the random-users endpoint and fetches more each time the list is
 * scrolled to its last row. Each request carries the ids already loaded as a comma-separated
 * exclusion string, built from suggestions, which receives every user also handed to the adapter.
 * loadingMore keeps a second request from starting while one is out. Typing in the search box
 * filters through the adapter, and the back and later buttons both go through the activity's back
 * handling.
 */
package app.ui.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellelix.blufff.R;
import com.pellelix.blufff.models.UserDetails2;
import com.pellelix.blufff.models.UserSearchResponse;
import com.pellelix.blufff.utils.PrefsHelper;

import app.api.RetrofitClient;
import app.ui.adapter.FollowAdapter3;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QuickAddFragment extends Fragment {

    View rootView;
    EditText searchInput;
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    FollowAdapter3 userAdapter;
    /**
     * Kept apart from the adapter, which gets its own empty list, and used only as the source of
     * the exclusion ids, in load order.
     */
    ArrayList<UserDetails2> suggestions = new ArrayList<>();
    int itemCount = 0, lastVisiblePosition;
    boolean loadingMore = false, allLoaded = false;

    /**
     * ids is the exclusion string; the first call sends an empty one. user_id goes in the body map
     * and the exclusion string in the separate params map.
     */
    private void loadSuggestions(String ids) {
        int userId = PrefsHelper.getInt("login_user_id");

        HashMap<String, Integer> body = new HashMap<>();
        body.put("user_id", userId);

        HashMap<String, String> params = new HashMap<>();
        params.put("exclude_user_ids", ids);
        String bearerToken = "Bearer " + PrefsHelper.getString("login_token");

        Call<UserSearchResponse> request =
                RetrofitClient.getInstance().getApi().getRandomUsers(body, params, bearerToken);

        request.enqueue(new Callback<UserSearchResponse>() {
            @Override
            public void onResponse(Call<UserSearchResponse> call, Response<UserSearchResponse> response) {
                UserSearchResponse result = response.body();
                // loadingMore is reset on every response and on failure, so a later scroll
                // can request the page again.
                loadingMore = false;
                if (result != null) {
                    if (result.getUser() != null) {
                        // Added to both suggestions and the adapter so the next exclusion string
                        // covers them; a null body or null user list adds nothing.
                        suggestions.addAll(result.getUser());
                        userAdapter.addUsers(result.getUser());
                    }
                }
            }

            @Override
            public void onFailure(Call<UserSearchResponse> call, Throwable t) {
                loadingMore = false;
                // Failure is only logged; suggestions did not grow, so the next end-of-list scroll
                // sends the same exclusion string.
                Log.d("SecurityFragment", "onFailure: " + t.getMessage());
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_quick_add, container, false);
        setupViews();
        return rootView;
    }

    public void setupViews() {
        searchInput = rootView.findViewById(R.id.etSearch);
        recyclerView = rootView.findViewById(R.id.rv_quick_add);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        userAdapter = new FollowAdapter3(getContext(), new ArrayList<>(), getParentFragment());
        recyclerView.setAdapter(userAdapter);
        recyclerView.setOnScrollListener(scrollListener);

        // First load with nothing excluded.
        loadSuggestions("");

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every keystroke and only calls the adapter's filter; no request is made.
                userAdapter.filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        rootView.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        rootView.findViewById(R.id.btn_later).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Later behaves exactly like back.
                getActivity().onBackPressed();
            }
        });
    }

    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            itemCount = layoutManager.getItemCount();
            lastVisiblePosition = layoutManager.findLastVisibleItemPosition();

            // At the end of the list, load more users excluding those already shown
            if (!loadingMore && !allLoaded && lastVisiblePosition == itemCount - 1) {
                // Set before building ids so scroll events during the request cannot start
                // another; both callbacks clear it. Example trigger: 10 items with last visible
                // position 9. An empty list gives item count 0 and position -1, which also match.
                loadingMore = true;

                StringBuilder ids = new StringBuilder();
                // Example: loaded ids 5, 9 and 12 give "5,9,12"; a comma goes before every id but
                // the first.
                for (int i = 0; i < suggestions.size(); i++) {
                    if (i != 0) {
                        ids.append(",");
                    }
                    ids.append(suggestions.get(i).getUserInformation().getId());
                }
                Log.e("ttt", "postScrollListener Callledd");

                loadSuggestions(ids.toString());
            }
        }
    };
}
