/*
 * Shows the settings menu under a collapsing app bar and opens each settings screen through the
 * parent fragment. initViews hides the shared bottom navigation and sets the bar's titles. It also
 * wires each row to build a new fragment and pass it to the parent's NavigationHost.openFragment.
 * onOffsetChanged swaps the small and large titles as the bar collapses. onActivityResult and
 * onResume together recreate the activity after a returned result reports a theme change.
 */
package app.ui.fragments;

import android.content.Intent;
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

public class SettingsOptionsFragment extends Fragment implements AppBarLayout.OnOffsetChangedListener {

    /**
     * Set from a result with request code 7 and read in onResume to recreate the activity.
     */
    private boolean themeChanged;
    TextView toolbarTitle;
    AppBarLayout appBar;
    Toolbar toolbar;
    View rootView;
    RelativeLayout titleLayout;
    TextView appBarTitle;
    /**
     * Records which title is showing, so fades run only when the collapse crosses the threshold.
     */
    boolean titleVisible = false;

    /**
     * Animates alpha only, fading in for VISIBLE and out for any other value; fill-after holds the
     * end alpha, and visibility itself is unchanged.
     */
    public static void fadeView(View view, long duration, int visibility) {
        AlphaAnimation fadeOut;
        if (visibility == View.VISIBLE)
            fadeOut = new AlphaAnimation(0.0f, 1.0f);
        else
            fadeOut = new AlphaAnimation(1.0f, 0.0f);

        fadeOut.setDuration(duration);
        fadeOut.setFillAfter(true);
        view.startAnimation(fadeOut);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_settingsrivacy, container, false);
        initViews();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recreate the activity once a theme change has been reported in onActivityResult
        if (themeChanged) {
            getActivity().recreate();
        }
    }

    public void initViews() {
        // Assumes MainFragment.bottomNavigation is already assigned; a null there throws before any
        // view is bound.
        MainFragment.bottomNavigation.setVisibility(View.GONE);
        appBar = rootView.findViewById(R.id.appbar);
        titleLayout = rootView.findViewById(R.id.ll_top);
        toolbarTitle = rootView.findViewById(R.id.toolbar_title);
        appBarTitle = rootView.findViewById(R.id.tv_appbarTitle);
        appBar.addOnOffsetChangedListener(this);
        toolbar = rootView.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        final CollapsingToolbarLayout collapsingToolbarLayout = rootView.findViewById(R.id.collapsing_toolbar);
        collapsingToolbarLayout.setTitle(getActivity().getResources().getString(R.string.settingsPrivacy));
        toolbarTitle.setText(getActivity().getResources().getString(R.string.settingsPrivacy));
        appBarTitle.setText(getActivity().getResources().getString(R.string.settingsPrivacy));
        // Separate text appearances apply to the collapsing layout's own title in its collapsed
        // and expanded states.
        collapsingToolbarLayout.setCollapsedTitleTextAppearance(R.style.coll_toolbar_title);
        collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.exp_toolbar_title);
        rootView.findViewById(R.id.btn_back).setOnClickListener(view -> getActivity().onBackPressed());

        // Each row opens a new fragment through the parent. The parent must implement
        // NavigationHost or the cast throws ClassCastException; with no parent, the call on null
        // throws NullPointerException.
        rootView.findViewById(R.id.ll_account).setOnClickListener(view -> {
            ((NavigationHost) getParentFragment()).openFragment(new AccountFragment());
        });
        rootView.findViewById(R.id.ll_about).setOnClickListener(view -> {
            ((NavigationHost) getParentFragment()).openFragment(new AboutFragment());
        });


        rootView.findViewById(R.id.ll_preference).setOnClickListener(view -> {
            ((NavigationHost) getParentFragment()).openFragment(new PreferenceFragment());
        });

        rootView.findViewById(R.id.ll_explore).setOnClickListener(v -> {
            ((NavigationHost) getParentFragment()).openFragment(new ExploreSettingsFragment());
        });
        rootView.findViewById(R.id.ll_privacy).setOnClickListener(v -> {
            ((NavigationHost) getParentFragment()).openFragment(new PrivacySafetyFragment());
        });
        rootView.findViewById(R.id.ll_notification).setOnClickListener(view -> {
            ((NavigationHost) getParentFragment()).openFragment(new NotificationSettingFragment());
        });
        rootView.findViewById(R.id.ll_help_center).setOnClickListener(view -> {
            ((NavigationHost) getParentFragment()).openFragment(new HelpCenterFragment());
        });
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

        // The collapsed fraction is the absolute offset over the scroll range: a range of 300 and
        // an offset of -270 give 0.9, above 0.8, so the toolbar title fades in. A range of 0 gives
        // NaN, and the expanded branch runs.
        int maxScroll = appBarLayout.getTotalScrollRange();
        float percentage = (float) Math.abs(verticalOffset) / (float) maxScroll;
        if (percentage > 0.8f)
        {
            if(!titleVisible){
                // On crossing into the collapsed range, the small title is shown and the large
                // block hidden, once.
                fadeView(toolbarTitle,100, View.VISIBLE);
                fadeView(titleLayout,100, View.INVISIBLE);
                titleVisible =true;
            }
        }else{
            // title visible
            if(titleVisible) {
                // On crossing back, both fades are reversed.
                fadeView(toolbarTitle, 100, View.INVISIBLE);
                fadeView(titleLayout,100, View.VISIBLE);
                titleVisible =false;
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 7 with a non-null Intent is considered. A missing or false
        // EXTRA_THEME_CHANGED leaves the field as it was, so this method never clears a true
        // value.
        if (requestCode == 7 && data != null) {
            boolean themeChanged = data.getBooleanExtra(
                    "EXTRA_THEME_CHANGED", false
            );

            if (themeChanged) {
                this.themeChanged = true;
            }
        }
    }
}
