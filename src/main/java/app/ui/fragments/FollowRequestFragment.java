/*
 * Shows the pending follow requests in a list and fetches them from the server one page at a time.
 * initViews, called from onCreateView, connects the layout manager, the scroll listener and the
 * adapter to the shared requests list, then asks for the first page with an empty exclusion
 * string. Each later page is started by the scroll listener, which sends the ids of every row
 * already loaded so that the server leaves them out. The callback appends new rows to the same
 * list the adapter was given and updates the count label. The loading flag is set by the listener
 * and cleared by either callback, so a burst of scroll events sends only one request.
 */
package app.ui.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.RetrofitClient;
import app.ui.adapter.FollowRequestAdapter;

import com.pellelix.blufff.R;
import com.pellelix.blufff.models.UserDetails2;
import com.pellelix.blufff.models.UserSearchResponse;
import com.pellelix.blufff.utils.PrefsHelper;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FollowRequestFragment extends Fragment {

    View rootView;
    RecyclerView requestList;
    LinearLayoutManager layoutManager;
    FollowRequestAdapter adapter;
    int lastVisibleItem;
    /**
     * This same list object is handed to the adapter in initViews, and onResponse appends to it
     * and then calls notifyDataSetChanged.
     */
    ArrayList<UserDetails2> requests = new ArrayList<>();

    TextView countText;
    /**
     * Both this field and lastVisibleItem are read again from the layout manager on every
     * onScrolled call, so between calls they only hold the last values seen.
     */
    int totalItemCount = 0;

    boolean loading = false;
    boolean endReached = false;

    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // A page is requested only when findLastVisibleItemPosition() equals getItemCount() minus one and loading is false.
            // onScrolled fires many times per gesture, and the loading flag keeps that to a single
            // request until onResponse or onFailure runs.
            super.onScrolled(recyclerView, dx, dy);
            //to get last visible item position from recycler view
            totalItemCount = layoutManager.getItemCount();
            // Example: with 10 rows loaded, getItemCount() is 10, so the check below passes once
            // position 9 is the last visible row.
            lastVisibleItem = layoutManager.findLastVisibleItemPosition();

            //to check if currently loading any data
            if (!loading && !endReached && lastVisibleItem == totalItemCount - 1) {
                //to mark currently loading
                loading = true;
                int requestsSize = requests.size();
                //creating string of already loaded data
                StringBuilder stringBuilder = new StringBuilder();
                // The comma goes before every id except the first. Ids 4, 7 and 12 give "4,7,12",
                // and an empty list gives "".
                for (int i = 0; i < requestsSize; i++) {
                    if (i != 0) {
                        stringBuilder.append(",");
                    }
                    stringBuilder.append(requests.get(i).getUser().getId());
                }
                Log.e("ttt", "postScrollListener Callledd");
                //calling method to load more data from api
                loadRequests(stringBuilder.toString());
            }
        }
    };

    private void loadRequests(String nextLoadingExcludeIds) {

        // The header value is rebuilt from the stored login token on every call, so a token saved
        // later is picked up by the next page.
        String token = "Bearer " + PrefsHelper.getString("login_token");
        // Integer-valued query parameters go in this map and the string-valued exclusion list goes
        // in param2, because the API call takes them as two separately typed maps.
        HashMap<String, Integer> param = new HashMap<>();
        param.put("user_id", PrefsHelper.getInt("login_user_id"));
        //number of records to load per request
        param.put("limit", 10);
        param.put("orderby", 1);

        HashMap<String, String> param2 = new HashMap<>();
        //comma separated ids of already loaded records
        param2.put("exclude_ids", nextLoadingExcludeIds);

        // enqueue returns at once. The list, the adapter and the label change only inside these
        // callbacks.
        RetrofitClient.getInstance().getApi().getRequestedUsers(param, param2, token).enqueue(new Callback<UserSearchResponse>() {
            @Override
            public void onFailure(Call<UserSearchResponse> call, Throwable t) {
                Log.d("SearchView", "onFailure: " + t.getMessage());
                loading = false;
            }

            @Override
            public void onResponse(Call<UserSearchResponse> call, Response<UserSearchResponse> response) {
                //response from api
                UserSearchResponse searchResp = response.body();
                //mark loading finished
                loading = false;
                // A null body, such as one from a non-2xx response, or a success flag of false
                // leaves the list and the label as they were. By this point loading has already
                // been cleared.
                if (searchResp != null && searchResp.getSuccess()) {
                    if (searchResp.getData().size() != 0) {
                        //adding next loaded data to list
                        requests.addAll(searchResp.getData());
                        // The label shows the total reported by the server, not requests.size(),
                        // so it can be larger than the number of rows on screen.
                        countText.setText(String.valueOf(searchResp.getCount()));
                        //updating adapter
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_follow_request, container, false);
        initViews();
        return rootView;
    }

    public void initViews() {
        requestList = rootView.findViewById(R.id.rv_request);
        countText = rootView.findViewById(R.id.tv_req_count);
        layoutManager = new LinearLayoutManager(getContext());
        // The listener is attached before the first load, but it can only fire once the adapter
        // below has rows to scroll.
        requestList.setOnScrollListener(scrollListener);
        requestList.setLayoutManager(layoutManager);
        //creating adapter
        adapter = new FollowRequestAdapter(getContext(), requests, getParentFragment());
        // The adapter is given getParentFragment() rather than this fragment.
        requestList.setAdapter(adapter);

        // The first page goes straight to loadRequests without setting the loading flag. The empty
        // string asks the server to exclude nothing.
        loadRequests("");

        rootView.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }
}
