/*
 * Shows the signed-in user's blocked users in a list under a collapsing app bar. onCreateView
 * inflates the layout and hands off to initViews, which wires the views, hides the shared bottom
 * navigation, attaches an adapter over blockedUsers and then starts the network request. When the
 * response arrives, loadBlockedUsers refills that same list in place and tells the adapter to
 * redraw. As the app bar scrolls, onOffsetChanged cross-fades the toolbar title against the top
 * layout through fadeView, and titleShown records which of the two is currently faded in.
 */
package app.ui.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.pellelix.blufff.models.UserDetails2;
import com.pellelix.blufff.models.UserSearchResponse;
import com.pellelix.blufff.R;

import app.ui.adapter.BlockedUserAdapter;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;

public class BlockedFragment extends Fragment implements AppBarLayout.OnOffsetChangedListener {
    View contentView;

    AppBarLayout appBar;
    Toolbar toolbar;
    TextView toolbarTitle, appBarTitle;
    RelativeLayout topLayout;
    LinearLayoutManager layoutManager;
    BlockedUserAdapter adapter;

    RecyclerView blockList;

    /**
     * Tracks whether the toolbar title is the faded-in view, so each cross-fade runs only when the
     * collapse fraction crosses the threshold.
     */
    boolean titleShown = false;
    boolean loading;
    /**
     * The adapter receives this exact instance, so the list is refilled in place and never
     * reassigned.
     */
    ArrayList<UserDetails2> blockedUsers = new ArrayList<>();


    private void loadBlockedUsers(String query){
        app.api.ApiService api = app.api.RetrofitClient.getInstance().getApi();
        // The authorization header value is the stored login token with a "Bearer " prefix.
        String token = "Bearer " + com.pellelix.blufff.utils.PrefsHelper.getString("login_token");
        HashMap<String, Integer> body = new HashMap<>();
        body.put("user_id",com.pellelix.blufff.utils.PrefsHelper.getInt("login_user_id"));
        // The call runs asynchronously, and Retrofit on Android delivers these callbacks on the
        // main thread, which is why the adapter can be touched directly there.
        api.getBlockedUsers(body,token).enqueue(new retrofit2.Callback<UserSearchResponse>() {
            @Override
            public void onResponse(Call<UserSearchResponse> call, retrofit2.Response<UserSearchResponse> res) {
                UserSearchResponse response = res.body();
                // Retrofit gives a null body for unsuccessful HTTP responses, so in that case the
                // current list stays as it is.
                if (response != null) {
                    loading = false;
                    if (response.getData() != null) {
                        // Clearing and re-adding keeps the list instance the adapter holds;
                        // notifyDataSetChanged then redraws every row.
                        blockedUsers.clear();
                        blockedUsers.addAll(response.getData());
                        adapter.notifyDataSetChanged();
                    }
                }
            }
            @Override
            public void onFailure(Call<UserSearchResponse> call, Throwable t) {
                // On a network failure the error is only logged, and the previously shown list is
                // kept.
                Log.d("SecurityFragment", "onFailure: "+t.getMessage());
            }
        });
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_blocked, container, false);
        // initViews finds every view through contentView, so it can only run after the inflation
        // above.
        initViews();
        return contentView;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout1, int verticalOffset) {
        int scrollRange = appBarLayout1.getTotalScrollRange();
        // verticalOffset is 0 when the bar is fully expanded and -scrollRange when it is fully
        // collapsed. For example, a range of 400 with an offset of -360 gives 0.9, which is above
        // 0.8, so the toolbar title fades in and the top layout fades out.
        float offsetAlpha = (float) Math.abs(verticalOffset) / scrollRange;
        float aphaLimit = 0.8f;
        long animDuration = 100;
        if (offsetAlpha > aphaLimit) {
            // Without this guard the fade would restart on every scroll callback past the
            // threshold.
            if (!titleShown) {
                fadeView(toolbarTitle, animDuration, View.VISIBLE);
                fadeView(topLayout, animDuration, View.INVISIBLE);
                titleShown = true;
            }
        } else {
            if (titleShown) {
                fadeView(toolbarTitle, animDuration, View.INVISIBLE);
                fadeView(topLayout, animDuration, View.VISIBLE);
                titleShown = false;
            }
        }
    }

    public void initViews() {
        // The bottom navigation is a static view owned by MainFragment and is hidden while this
        // screen is open.
        MainFragment.bottomNavigation.setVisibility(View.GONE);
        appBar = contentView.findViewById(R.id.appbar);
        topLayout = contentView.findViewById(R.id.ll_top);
        toolbarTitle = contentView.findViewById(R.id.toolbar_title);
        appBarTitle = contentView.findViewById(R.id.tv_appbarTitle);
        // Registering this fragment as the listener is what drives onOffsetChanged.
        appBar.addOnOffsetChangedListener(this);
        toolbar = contentView.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        CollapsingToolbarLayout toolBarLayout = contentView.findViewById(R.id.collapsing_toolbar);
        toolBarLayout.setTitle(getActivity().getResources().getString(R.string.blocked));
        toolbarTitle.setText(getActivity().getResources().getString(R.string.blocked));
        appBarTitle.setText(getActivity().getResources().getString(R.string.blocked));
        blockList = contentView.findViewById(R.id.rv_blocklist);
        layoutManager = new LinearLayoutManager(getContext());
        blockList.setLayoutManager(layoutManager);
        // The adapter receives the shared list and the parent fragment rather than this fragment.
        adapter = new BlockedUserAdapter(getContext(), blockedUsers,getParentFragment());
        blockList.setAdapter(adapter);
        // The adapter is created before the request starts, so it already exists when the callback
        // calls notifyDataSetChanged.
        loadBlockedUsers("");
        contentView.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

    }


    /**
     * Only the alpha is animated: VISIBLE runs 0 to 1 and any other value runs 1 to 0. The view's
     * visibility property itself is never changed.
     */
    public static void fadeView(View view, long duration, int visiblity) {
        AlphaAnimation fadeAction = null;
        if (visiblity == View.VISIBLE) {
            fadeAction = new AlphaAnimation(0f, 1f);
        } else {
            fadeAction = new AlphaAnimation(1f, 0f);
        }
        fadeAction.setDuration(duration);
        // Fill-after keeps the final alpha once the animation ends; without it the view would jump
        // back to its earlier look after the duration.
        fadeAction.setFillAfter(true);
        view.startAnimation(fadeAction);
    }
}
