/*
 * Shows a tabbed pager with follower and following lists for userId, titled with userName. The
 * constructor's values are written to the saved state bundle and read back in onCreate, because
 * the system recreates fragments through the empty constructor. The view is inflated once and
 * reused, and tabs and toolbar are built in onActivityCreated, after onCreateView has returned
 * that view. showChildFragment swaps other screens into follow_child_frame on the back stack.
 */
package app.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pellelix.blufff.R;

import app.ui.adapter.ViewPagerAdapter;

public class FollowTabsFragment extends Fragment implements View.OnClickListener {

    View rootView;
    /**
     * Guards the single inflation; later onCreateView calls return the first view, whose pager and
     * tabs setupTabs then builds again.
     */
    boolean rootInflated = false;
    TabLayout tabLayout;
    ViewPager viewPager;
    ViewPagerAdapter pagerAdapter;
    int defaultPage = 0;
    TextView toolbarTitle;
    String userName;

    int userId, myUserId;

    private void setupTabs() {
        tabLayout = rootView.findViewById(R.id.tab_layout);
        viewPager = rootView.findViewById(R.id.view_pager);

        toolbarTitle = (TextView) rootView.findViewById(R.id.toolbar_title);

        toolbarTitle.setText(userName);

        pagerAdapter = new ViewPagerAdapter(getChildFragmentManager());
        // Page 0 is followers and page 1 following, so defaultPage selects which list is showing
        // on open.
        pagerAdapter.addFragment(new FollowerFragment(userId), getActivity().getResources().getString(R.string.label_follower));
        pagerAdapter.addFragment(new FollowingFragment(userId), getActivity().getResources().getString(R.string.label_following));

        // With two pages this keeps both list fragments alive while switching tabs.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(defaultPage);
        // Called after setAdapter, so the tabs are created from the pager's pages and follow its
        // selection.
        tabLayout.setupWithViewPager(viewPager);
        setupToolbar();
    }

    TextView titleView;
    ImageView backButton;

    private void setupToolbar() {
        titleView = (TextView) rootView.findViewById(R.id.toolbar_title);

        backButton = (ImageView) rootView.findViewById(R.id.btn_back);

        titleView.setText(userName);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
    }

    public FollowTabsFragment() {
    }

    public FollowTabsFragment(int defaultPage, String userName, int userId, int myUserId) {
        this.defaultPage = defaultPage;
        this.userName = userName;
        this.userId = userId;
        this.myUserId = myUserId;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The bundle exists only on recreation; its values then replace the empty constructor's
        // defaults, using the same keys as onSaveInstanceState.
        if (savedInstanceState != null) {
            defaultPage = savedInstanceState.getInt("defaultPointer");
            userName = savedInstanceState.getString("userName");

            userId = savedInstanceState.getInt("userId");
            myUserId = savedInstanceState.getInt("myUserId");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate only once and reuse the view afterwards
        if (!rootInflated) {
            rootInflated = true;
            rootView = inflater.inflate(R.layout.fragment_follow, container, false);
        }

        return rootView;
    }


    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putInt("defaultPointer", defaultPage);
        outState.putString("userName", userName);

        outState.putInt("userId", userId);
        outState.putInt("myUserId", myUserId);
    }

    public void showChildFragment(Fragment fragment) {
        // The class name serves as both tag and back stack name, so two instances of one class
        // share a tag.
        String tag = fragment.getClass().getName();

        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // replace removes whatever is in follow_child_frame, and the back stack entry restores it
        // on back.
        ft.replace(R.id.follow_child_frame, fragment, tag);
        ft.addToBackStack(tag);
        ft.commit();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupTabs();
    }
}
