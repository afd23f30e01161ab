/*
 * Search screen. While the query box is empty it shows recent searches, read through
 * SearchHistoryCache, and a horizontal "quick add" row of suggested users. Typing switches to a
 * tabbed results pager. onCreateView only inflates the layout. initViews runs from
 * onActivityCreated: it asks for the contacts permission, opens the history store, loads the first
 * quick-add page, builds both adapters and shows the keyboard. Each text change rebuilds the pager
 * with the new query and the last selected tab, which the page listener keeps in currentTab. The
 * quick-add row loads more on horizontal scroll, sending ids already loaded, and screens opened
 * from here are added through the child fragment manager with back-stack entries.
 */
package app.ui.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.api.RetrofitClient;
import app.cache.SearchHistory;
import app.cache.SearchHistoryCache;
import app.ui.adapter.FollowAdapter;
import app.ui.adapter.RecentSearchAdapter;
import app.ui.adapter.SearchPagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.pellelix.blufff.R;
import com.pellelix.blufff.models.UserDetails2;
import com.pellelix.blufff.models.UserSearchResponse;
import com.pellelix.blufff.utils.PrefsHelper;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchFragment extends Fragment implements View.OnClickListener, NavigationHost {

    TabLayout tabLayout;
    ViewPager viewPager;
    LinearLayout searchMainLayout;
    LinearLayout searchResultsLayout;
    LinearLayout recentLayout;
    LinearLayout quickAddLayout;
    EditText searchInput;
    RecyclerView recentList;
    RecyclerView quickAddList;
    TextView clearButton;
    TextView viewAllButton;
    ImageView backButton;
    /**
     * Read from SearchHistoryCache in initViews. A recent-search adapter is built only when this
     * is non-null and non-empty; otherwise recentAdapter stays null and the row is hidden.
     */
    io.realm.RealmResults<SearchHistory> recentSearches;
    RecentSearchAdapter recentAdapter;
    FollowAdapter quickAddAdapter;
    ArrayList<UserDetails2> quickAddUsers = new ArrayList<>();
    LinearLayoutManager recentLayoutManager;
    LinearLayoutManager quickAddLayoutManager;
    View rootView;
    SearchPagerAdapter pagerAdapter;
    /**
     * Kept across text changes so a rebuilt pager opens on the tab the user last chose. It is set
     * back to 0 when the box is emptied.
     */
    int currentTab = 0;
    private InputMethodManager inputMethodManager;
    Realm recentSearchStore;
    /**
     * The most recent non-empty text in the box. Each setupTabs call passes it to the new pager
     * adapter.
     */
    String searchQuery;
    int userId;

    int lastVisibleItemCount = 0;
    int totalItemCount;
    boolean loading = false;
    boolean endReached = false;

    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // The quick-add list scrolls horizontally. It uses the same trigger: load when findLastVisibleItemPosition()
            // equals getItemCount() minus one and loading is false.
            totalItemCount = quickAddLayoutManager.getItemCount();
            lastVisibleItemCount = quickAddLayoutManager.findLastVisibleItemPosition();
            //to check if currently loading any data
            if (!loading && !endReached && lastVisibleItemCount == totalItemCount - 1) {
                loading = true;
                // Builds the comma-separated ids of suggested users already shown, e.g. "3,8,15",
                // and sends "" when none are loaded.
                int requestsSize = quickAddUsers.size();
                //creating string of already loaded data
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < requestsSize; i++) {
                    if (i != 0) {
                        stringBuilder.append(",");
                    }
                    stringBuilder.append(quickAddUsers.get(i).getUser().getId());
                }
                Log.e("ttt", "postScrollListener Callledd");
                //calling method to load more data from api
                loadQuickAdd(stringBuilder.toString());
            }
        }
    };

    private void requestContactsPermission() {
        // The request goes through the activity, so the activity's onRequestPermissionsResult
        // receives the result with request code 1, not this fragment.
        if (androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_CONTACTS}, 1);
        }
    }

    private void loadQuickAdd(String exc_users) {
        HashMap<String, Integer> data = new HashMap<>();
        // Only user_id and the exclusion list are sent, with no page size, so the server decides
        // how many users each page returns.
        data.put("user_id", userId);

        HashMap<String, String> pag = new HashMap<>();
        pag.put("exclude_user_ids", exc_users);
        String tokenWithType = "Bearer " + PrefsHelper.getString("login_token");
        RetrofitClient.getInstance().getApi().getRandomUsers(data, pag, tokenWithType).enqueue(new Callback<UserSearchResponse>() {
            @Override
            public void onFailure(Call<UserSearchResponse> call, Throwable t) {
                Log.d("SecurityFragment", "onFailure: " + t.getMessage());
                loading = false;
            }

            @Override
            public void onResponse(Call<UserSearchResponse> call, Response<UserSearchResponse> response) {
                UserSearchResponse data = response.body();
                // The section becomes visible on every response, including one with a null body.
                quickAddLayout.setVisibility(View.VISIBLE);
                // Unlike onFailure, a null body or a null user list leaves loading set here.
                if (data != null && data.getUser() != null) {
                    quickAddUsers.addAll(data.getUser());
                    quickAddAdapter.notifyDataSetChanged();
                    // An empty page ends the list, so loading stays set and no further page is asked for.
                    if (!data.getUser().isEmpty()) loading = false;
                }
            }
        });
    }

    /**
     * The cast to Activity is inside the try, so a Context that is not an Activity only prints a
     * stack trace. The soft input mode is set to always hidden first. The keyboard itself is
     * hidden only when a focused view with a window token exists.
     */
    public static void hideKeyboard(Context activity) {
        try {
            ((Activity) activity).getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            if (((Activity) activity).getCurrentFocus() != null &&
                    ((Activity) activity).getCurrentFocus().getWindowToken() != null) {
                InputMethodManager inputManager =
                        (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(
                        ((Activity) activity).getCurrentFocus().getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        requestContactsPermission();
        userId = PrefsHelper.getInt("login_user_id");
        // The Realm handle comes from the same per-fragment cache whose history is read below and
        // whose commitAndClose is called by the clear button.
        recentSearchStore = SearchHistoryCache.getInstance(this).getRealm();
        recentLayout = rootView.findViewById(R.id.ll_recent);
        quickAddLayout = rootView.findViewById(R.id.ll_quick_add);
        backButton = rootView.findViewById(R.id.btn_back);
        clearButton = rootView.findViewById(R.id.tv_clear);
        viewAllButton = rootView.findViewById(R.id.tv_viewall);
        backButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        viewAllButton.setOnClickListener(this);
        searchMainLayout = rootView.findViewById(R.id.ll_search_main);
        searchResultsLayout = rootView.findViewById(R.id.ll_search_view);

        searchInput = rootView.findViewById(R.id.etSearch);
        // The focus here and the toggleSoftInput call below together bring the keyboard up on the
        // search box.
        searchInput.requestFocus();
        recentList = rootView.findViewById(R.id.rv_recent);
        recentLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        recentList.setLayoutManager(recentLayoutManager);
        quickAddList = rootView.findViewById(R.id.rv_quick_add);
        quickAddLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        quickAddList.setLayoutManager(quickAddLayoutManager);
        quickAddList.setOnScrollListener(scrollListener);
        // The first quick-add page is requested before quickAddAdapter is created. The
        // asynchronous callback uses the adapter only after these lines have set it.
        loadQuickAdd("");

        recentSearches = SearchHistoryCache.getInstance(SearchFragment.this).getHistory();
        if (recentSearches != null && recentSearches.size() != 0) {
            recentAdapter = new RecentSearchAdapter(getContext(), recentSearches, SearchFragment.this);
            recentLayout.setVisibility(View.VISIBLE);
            recentList.setAdapter(recentAdapter);
        } else {
            recentLayout.setVisibility(View.GONE);
        }

        quickAddAdapter = new FollowAdapter(getContext(), quickAddUsers, SearchFragment.this);
        quickAddList.setAdapter(quickAddAdapter);
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's state rather than only showing it. The flags force
        // it visible, and it is hidden again only by an explicit request.
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // This runs on every keystroke. Any non-empty text builds a new pager adapter for
                // the current query, so each tab's results follow the latest text.
                if (!charSequence.toString().isEmpty()) {
                    searchQuery = charSequence.toString();
                    searchResultsLayout.setVisibility(View.VISIBLE);
                    searchMainLayout.setVisibility(View.GONE);
                    setupTabs(currentTab);
                } else {
                    // Emptying the box resets the tab, so the next search starts on the first tab.
                    currentTab = 0;
                    searchResultsLayout.setVisibility(View.GONE);
                    searchMainLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        NestedScrollView nestedScroll = rootView.findViewById(R.id.nestedScroll);
    }

    private void setupTabs(int currentTab) {
        viewPager = rootView.findViewById(R.id.viewPager);
        tabLayout = rootView.findViewById(R.id.tablayout);

        // A new adapter is made on each call, using the child fragment manager so the tab
        // fragments belong to this fragment.
        pagerAdapter = new SearchPagerAdapter(getChildFragmentManager(), searchQuery, SearchFragment.this);
        viewPager.setAdapter(pagerAdapter);
        // The saved tab is selected before setupWithViewPager, so the TabLayout takes its
        // selection from the pager.
        viewPager.setCurrentItem(currentTab);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the user's tab choice so the next rebuild in setupTabs can restore it.
                SearchFragment.this.currentTab = position;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public SearchFragment() {
        new ArrayList<>();
        new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflation happens here. onActivityCreated wires up the views afterwards.
        rootView = inflater.inflate(R.layout.fragment_search_bottomsheet, container, false);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public void openFragment(Fragment fragment) {
        fragment.getClass().getName();
        FragmentTransaction fmManager = getChildFragmentManager().beginTransaction();
        // setReorderingAllowed lets the fragment manager optimise the operations in this
        // transaction together.
        fmManager.setReorderingAllowed(true);
        // The four animations are, in order, enter, exit, pop-enter and pop-exit. The last two
        // play when the back stack is popped.
        fmManager.setCustomAnimations(R.anim.slide_in, R.anim.fadeout,
                R.anim.fadein, R.anim.slide_out);
        // The fragment goes into child_content_explore1, tagged with its own getTag().
        fmManager.add(R.id.child_content_explore1, fragment, fragment.getTag());
        // A back-stack entry lets a back press remove the added fragment again instead of leaving
        // this screen.
        fmManager.addToBackStack(null);
        fmManager.commit();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_back:
                // The keyboard is hidden before the back press so it does not stay open over the
                // previous screen.
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                getActivity().onBackPressed();
                break;
            case R.id.tv_clear:
                // Once commitAndClose has run, the recent-search row is hidden without rebuilding
                // recentAdapter.
                SearchHistoryCache.getInstance(SearchFragment.this).commitAndClose();
                recentLayout.setVisibility(View.GONE);
                break;
            case R.id.tv_viewall:
                // QuickAddFragment goes into this fragment's child container through openFragment,
                // with a back-stack entry.
                openFragment(new QuickAddFragment());
                break;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews reads rootView, so onCreateView must run before onActivityCreated. It is not called from
        // onCreateView.
        initViews();
    }
}
