/*
 * Shows a help screen under a collapsing app bar and hides the shared bottom navigation while the
 * view is built. initViews finds the views, installs the toolbar as the activity's action bar,
 * sets the help center title in three places and registers this fragment as the app bar's offset
 * listener. Once the bar is more than 80 percent collapsed, onOffsetChanged fades the toolbar
 * title in and the top block out, and it reverses this on the way back.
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

public class HelpCenterFragment extends Fragment implements AppBarLayout.OnOffsetChangedListener {

    View rootView;
    AppBarLayout appBarLayout;
    RelativeLayout topLayout;
    TextView toolbarTitle, appbarTitle;
    Toolbar toolbar;
    boolean isTitleVisible = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_help_center, container, false);

        initViews();
        return rootView;
    }

    public void initViews() {
        // The bottom navigation is a static field of MainFragment, so it must already exist when
        // this view is built; nothing in this class shows it again.
        MainFragment.bottomNavigation.setVisibility(View.GONE);
        appBarLayout = (AppBarLayout) rootView.findViewById(R.id.appbar);
        topLayout = (RelativeLayout) rootView.findViewById(R.id.ll_top);
        toolbarTitle = (TextView) rootView.findViewById(R.id.toolbar_title);
        appbarTitle = (TextView) rootView.findViewById(R.id.tv_appbarTitle);
        appBarLayout.addOnOffsetChangedListener(this);

        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        CollapsingToolbarLayout toolbarLayout = rootView.findViewById(R.id.collapsing_toolbar);
        toolbarLayout.setTitle(getActivity().getResources().getString(R.string.helpcenter));
        toolbarTitle.setText(getActivity().getResources().getString(R.string.helpcenter));
        appbarTitle.setText(getActivity().getResources().getString(R.string.helpcenter));
        rootView.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        // The offset is zero when the bar is expanded and grows negative as it collapses, so its
        // absolute value over the total range gives a ratio from 0 to 1. With a range of 500, an
        // offset of -450 gives 0.9 and shows the toolbar title, while -300 gives 0.6 and restores
        // the top block.
        int scrollRange = appBarLayout.getTotalScrollRange();
        float offsetRatio = (float) Math.abs(i) / scrollRange;

        if (offsetRatio > 0.8f) {
            // isTitleVisible makes each pair of fades run once per crossing of the threshold, not
            // on every scroll step.
            if (!isTitleVisible) {
                fadeView(toolbarTitle, 100, View.VISIBLE);
                fadeView(topLayout, 100, View.INVISIBLE);
                isTitleVisible = true;
            }
        } else {
            if (isTitleVisible) {
                fadeView(toolbarTitle, 100, View.INVISIBLE);
                fadeView(topLayout, 100, View.VISIBLE);
                isTitleVisible = false;
            }
        }
    }

    public static void fadeView(View view, long duration, final int visibility) {
        AlphaAnimation animation;
        if (visibility == View.VISIBLE) {
            animation = new AlphaAnimation(0.0f, 1.0f);
        } else {
            animation = new AlphaAnimation(1.0f, 0.0f);
        }

        animation.setDuration(duration);
        // setFillAfter keeps the final alpha after the animation ends, while the view's visibility
        // property is left unchanged. Any value other than View.VISIBLE fades the view out.
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }

}
