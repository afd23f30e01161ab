/*
 * Shows a fixed about screen with a collapsing app bar, a back button, and two rows that open the
 * privacy policy or the terms screen. onCreateView tints the status bar for day or night mode.
 * initViews then hides the shared bottom navigation, routes taps to onClick and registers
 * onOffsetChanged, which cross-fades the small toolbar title and the large header as the bar
 * collapses. The navigationDisabled flag is read back from the arguments in onCreate and decides
 * whether the two rows respond at all. When they do, the screen that opens them depends on whether
 * this fragment sits in one of two activities or inside a ProfileFragment.
 */
package app.ui.fragments;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.pellelix.blufff.Activity.PhoneNumberActivity;
import com.pellelix.blufff.Activity.RegSuccessActivity;
import com.pellelix.blufff.R;

public class AboutFragment extends Fragment implements View.OnClickListener,AppBarLayout.OnOffsetChangedListener {
    View rootView;
    ImageView backButton;
    RelativeLayout privacyPolicyRow,termsConditionRow;
    /**
     * Tracks whether the collapsed toolbar title is currently faded in, so onOffsetChanged starts
     * each fade once per crossing of the threshold instead of on every offset change.
     */
    boolean titleVisible = false;
    AppBarLayout appBar;
    Toolbar toolbar;
    TextView toolbarTitle,appBarTitle;
    RelativeLayout topLayout;
    /**
     * When true, taps on the privacy and terms rows do nothing; it is set by the one-argument
     * constructor and restored from the arguments in onCreate.
     */
    boolean navigationDisabled;


    /**
     * Used when the framework re-creates the fragment; navigationDisabled then stays false unless
     * the arguments carry it.
     */
    public AboutFragment() {
    }
    public AboutFragment(boolean navigationDisabled) {
        this.navigationDisabled = navigationDisabled;
        // The argument Bundle carries the flag so it survives recreation.
        Bundle args = new Bundle();
        args.putBoolean("navigation_disabled", navigationDisabled);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the no-argument constructor was used, which leaves
        // navigationDisabled at its default of false.
        if (getArguments() != null) {
            navigationDisabled = getArguments().getBoolean("navigation_disabled");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_about, container ,false);
        // Status bar colour can only be set from API 21 on; older devices keep their default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Keeps only the night bits of uiMode; an undefined night mode matches neither case
            // and leaves the status bar colour unchanged.
            int nightModeFlags =
                    getResources().getConfiguration().uiMode &
                            Configuration.UI_MODE_NIGHT_MASK;
            switch (nightModeFlags) {
                case Configuration.UI_MODE_NIGHT_YES:
                    window.setStatusBarColor(getResources().getColor(R.color.black));
                    break;

                case Configuration.UI_MODE_NIGHT_NO:
                    window.setStatusBarColor(getResources().getColor(R.color.white));
                    break;
            }
        }
        initViews();
        return rootView;
    }

    private void initViews() {
        // Uses the static bottomNavigation field of MainFragment, so that view must already exist
        // when this screen is built.
        MainFragment.bottomNavigation.setVisibility(View.GONE);
        backButton = rootView.findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        privacyPolicyRow = rootView.findViewById(R.id.privacy_policy);
        termsConditionRow = rootView.findViewById(R.id.terms_condition);
        privacyPolicyRow.setOnClickListener(this);
        termsConditionRow.setOnClickListener(this);
        appBar = rootView.findViewById(R.id.appbar);
        topLayout = rootView.findViewById(R.id.ll_top);
        toolbarTitle = rootView.findViewById(R.id.toolbar_title);
        appBarTitle = rootView.findViewById(R.id.tv_appbarTitle);
        appBar.addOnOffsetChangedListener(this);
        toolbar = (Toolbar)rootView.findViewById(R.id.toolbar);
        ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) rootView.findViewById(
                R.id.collapsing_toolbar);
        // The same string goes to the collapsing layout and to both text views, so the expanded
        // and collapsed headers read alike.
        collapsingToolbarLayout.setTitle(getActivity().getResources().getString(R.string.about));
        toolbarTitle.setText(getActivity().getResources().getString(R.string.about));
        appBarTitle.setText(getActivity().getResources().getString(R.string.about));
        // Replaces the listener set on this same button a few lines above, so a tap on btn_back
        // runs this anonymous listener, not onClick.
        rootView.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Fades in (alpha 0 to 1) when visibility is VISIBLE and fades out (1 to 0) for any other
     * value. fillAfter holds the end alpha, but the view's visibility property is never changed,
     * so a faded-out view still takes up its space.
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
        // Gives the fraction collapsed: 0 when fully expanded, 1 when fully collapsed. With a
        // range of 300 and an offset of -250, 250/300 is about 0.83, past 0.8, so the title fades
        // in and the header fades out. A range and offset of 0 give NaN, the comparison fails, and
        // the expanded state is kept.
        int maxScroll = appBarLayout.getTotalScrollRange();
        float percentage = (float) Math.abs(verticalOffset) / (float) maxScroll;

        if (percentage > 0.8f) {

            if (!titleVisible) {
                animateFade(toolbarTitle, 100, View.VISIBLE);
                animateFade(topLayout, 100, View.INVISIBLE);
                titleVisible = true;
            }

        } else {

            if (titleVisible) {
                animateFade(toolbarTitle, 100, View.INVISIBLE);
                animateFade(topLayout, 100, View.VISIBLE);
                titleVisible = false;
            }

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                getActivity().onBackPressed();
                break;
            case R.id.privacy_policy:
                // The three host checks are separate ifs, not else-ifs. Each match opens a new
                // PrivacyPolicyFragment through that host's own method, and when none matches the
                // tap does nothing.
                if(!navigationDisabled) {
                    if(getActivity() instanceof PhoneNumberActivity) {
                        ((PhoneNumberActivity) getActivity()).showFragment(new PrivacyPolicyFragment());
                    }
                    if(getActivity() instanceof RegSuccessActivity) {
                        ((RegSuccessActivity)getActivity()).addFragment(new PrivacyPolicyFragment());
                    }
                    if(getParentFragment() instanceof ProfileFragment) {
                        ((ProfileFragment) getParentFragment()).openFragment(new PrivacyPolicyFragment());
                    }
                }
                break;
            case R.id.terms_condition:
                // Follows the privacy branch, opening a new TermsConditionFragment through
                // whichever host matches.
                if(!navigationDisabled) {
                    if(getActivity() instanceof PhoneNumberActivity) {
                        ((PhoneNumberActivity) getActivity()).showFragment(new TermsConditionFragment());
                    }
                    if(getActivity() instanceof RegSuccessActivity) {
                        ((RegSuccessActivity)getActivity()).addFragment(new TermsConditionFragment());
                    }
                    if(getParentFragment() instanceof ProfileFragment) {
                        ((ProfileFragment) getParentFragment()).openFragment(new TermsConditionFragment());
                    }
                }
                break;
        }
    }
}
