/*
 * Shows a notification settings screen under a collapsing app bar titled with the notifications
 * string. It hides the shared bottom navigation, and its only active control is a back button that
 * passes the press to the activity. onOffsetChanged cross-fades the small toolbar title and the
 * large header once the bar is more than 80 percent collapsed. titleCollapsed makes each fade run
 * once per crossing.
 */
package app.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.pellelix.blufff.R;

public class NotificationSettingFragment extends Fragment implements AppBarLayout.OnOffsetChangedListener {

    View rootView;
    AppBarLayout appBar;
    Toolbar toolbar;
    TextView toolbarTitle,appBarTitle;
    RelativeLayout topLayout;
    /**
     * True while the toolbar title is faded in; it keeps the fade from restarting on every offset
     * change.
     */
    boolean titleCollapsed = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_notification_setting, container, false);
        initViews();
        return rootView;
    }

    public void initViews() {
        // Uses MainFragment's static bottomNavigation, which must already exist; nothing in this
        // file shows it again.
        MainFragment.bottomNavigation.setVisibility(View.GONE);
        RelativeLayout postLayout = rootView.findViewById(R.id.rl_posts);
        RelativeLayout believingLayout = rootView.findViewById(R.id.rl_believingBelievers);
        RelativeLayout chatLayout = rootView.findViewById(R.id.rl_chat);
        appBar = (AppBarLayout) rootView.findViewById(R.id.appbar);
        topLayout = rootView.findViewById(R.id.ll_top);
        toolbarTitle = rootView.findViewById(R.id.toolbar_title);
        appBarTitle = rootView.findViewById(R.id.tv_appbarTitle);
        appBar.addOnOffsetChangedListener(this);
        toolbar = (Toolbar)rootView.findViewById(R.id.toolbar);
        ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) rootView.findViewById(
                R.id.collapsing_toolbar);
        collapsingToolbarLayout.setTitle(getActivity().getResources().getString(R.string.notifications));
        toolbarTitle.setText(getActivity().getResources().getString(R.string.notifications));
        appBarTitle.setText(getActivity().getResources().getString(R.string.notifications));
        rootView.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    /**
     * Alpha goes from 0 to 1 for VISIBLE and from 1 to 0 for any other value; the end alpha is
     * held, but the view's visibility is left untouched.
     */
    public static void animateFade(View view, long duration, int visibility) {
        AlphaAnimation animation;
        if(visibility == View.VISIBLE) {
            animation = new AlphaAnimation(0.0f, 1.0f);
        }  else {
            animation = new AlphaAnimation(1.0f, 0.0f);
        }

        animation.setDuration(duration);
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        int maxScroll = appBarLayout.getTotalScrollRange();
        // An offset of -90 on a range of 100 gives 0.9, past 0.8, so the title fades in; going
        // back to -50 gives 0.5, and the title fades out again.
        float percentage = (float) Math.abs(verticalOffset) / (float) maxScroll;

        if (percentage > 0.8f) {

            if (!titleCollapsed) {
                animateFade(toolbarTitle, 100, View.VISIBLE);
                animateFade(topLayout, 100, View.INVISIBLE);
                titleCollapsed = true;
            }

        } else {

            if (titleCollapsed) {
                animateFade(toolbarTitle, 100, View.INVISIBLE);
                animateFade(topLayout, 100, View.VISIBLE);
                titleCollapsed = false;
            }

        }
    }
}
