/*
 * Shows the options screen under a collapsing app bar, with the toolbar title fading in once the
 * bar is more than 80 percent collapsed. A verification card is visible only while
 * AppConfig.isVerified is false. Tapping that card or the settings row asks the parent fragment,
 * cast to NavigationHost, to open VerifyFragment or SettingsOptionsFragment, and the back button
 * defers to the activity. The bottom navigation from MainFragment is hidden when the view is
 * built.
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
import com.pellelix.blufff.utils.AppConfig;

import app.core.main.fragments.VerifyFragment;

public class SettingsFragment extends Fragment implements AppBarLayout.OnOffsetChangedListener {

    View rootView;
    AppBarLayout appBarLayout;
    RelativeLayout topLayout;
    TextView toolbarTitle, appbarTitle;
    Toolbar toolbar;
    boolean isTitleVisible = false;
    View verifiedCard;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.activity_settings, container, false);

        initViews();
        return rootView;
    }

    public void initViews() {
        MainFragment.bottomNavigation.setVisibility(View.GONE);
        appBarLayout = (AppBarLayout) rootView.findViewById(R.id.appbar);
        topLayout = (RelativeLayout) rootView.findViewById(R.id.ll_top);
        toolbarTitle = (TextView) rootView.findViewById(R.id.toolbar_title);
        appbarTitle = (TextView) rootView.findViewById(R.id.tv_appbarTitle);
        verifiedCard = rootView.findViewById(R.id.verified_card);
        // rl_card is looked up inside the verified card rather than across the whole root view.
        RelativeLayout message = (RelativeLayout) verifiedCard.findViewById(R.id.rl_card);
        // The host must be a NavigationHost for this and the settings click; the cast throws
        // otherwise.
        message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((NavigationHost) getParentFragment()).openFragment(new VerifyFragment());
            }
        });
        // The flag is read only when the view is built, so a change while this screen is open does
        // not update the card.
        if (AppConfig.isVerified)
            verifiedCard.setVisibility(View.GONE);
        else
            verifiedCard.setVisibility(View.VISIBLE);

        appBarLayout.addOnOffsetChangedListener(this);
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        CollapsingToolbarLayout toolbarLayout = rootView.findViewById(R.id.collapsing_toolbar);
        toolbarLayout.setTitle(getResources().getString(R.string.options));
        toolbarTitle.setText(getResources().getString(R.string.options));
        appbarTitle.setText(getResources().getString(R.string.options));
        // The collapsing title uses separate text appearances for its collapsed and expanded
        // states.
        toolbarLayout.setCollapsedTitleTextAppearance(R.style.coll_toolbar_title);
        toolbarLayout.setExpandedTitleTextAppearance(R.style.exp_toolbar_title);

        rootView.findViewById(R.id.settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((NavigationHost) getParentFragment()).openFragment(new SettingsOptionsFragment());
            }
        });

        rootView.findViewById(R.id.li_monetization).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        rootView.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        // The collapse ratio is the absolute offset over the total scroll range. A range of 400
        // with an offset of -360 gives 0.9, past the 0.8 threshold, so the toolbar title fades in
        // and the top block fades out once, as guarded by isTitleVisible.
        int scrollRange = appBarLayout.getTotalScrollRange();
        // With a zero range, the float division at offset zero gives NaN, which fails the
        // comparison and keeps the expanded state.
        float offsetRatio = (float) Math.abs(i) / scrollRange;

        if (offsetRatio > 0.8f) {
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

    /**
     * Only View.VISIBLE fades in and every other value fades out. setFillAfter holds the final
     * alpha without changing the view's visibility property.
     */
    public static void fadeView(View view, long duration, final int visibility) {
        AlphaAnimation animation;
        if (visibility == View.VISIBLE) {
            animation = new AlphaAnimation(0.0f, 1.0f);
        } else {
            animation = new AlphaAnimation(1.0f, 0.0f);
        }

        animation.setDuration(duration);
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }


}
