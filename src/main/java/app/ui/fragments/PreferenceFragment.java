/*
 * Shows the preference screen, where the user picks a dark, light or system theme and can open the
 * language settings. initViews hides the bottom navigation, sets up the collapsing toolbar and
 * checks the radio button for the stored theme before it attaches the change listener. Picking
 * another option goes through changeTheme, which applies the night mode, stores the choice and
 * restarts the app from its launcher activity. onOffsetChanged fades the toolbar title and the
 * header as the app bar collapses.
 */
package app.ui.fragments;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.pellelix.blufff.R;
import com.pellelix.blufff.utils.PrefsHelper;

public class PreferenceFragment extends Fragment implements AppBarLayout.OnOffsetChangedListener {
    View rootView;
    Toolbar toolbar;
    TextView titleView, appBarTitleView;
    AppBarLayout appBar;
    RadioGroup themeGroup;
    RadioButton darkButton, lightButton, systemButton;
    RelativeLayout topLayout;

    /**
     * Records which side of the 0.8 threshold the app bar was last on, so the fades run only on a
     * change.
     */
    boolean collapsed = false;

    public PreferenceFragment() {

    }

    /**
     * Stores the theme code under AppTheme; changeTheme compares against this value to skip
     * reselecting the current theme.
     */
    private void saveTheme(int mode){
        PrefsHelper.putInt("AppTheme", mode);
    }

    /**
     * Mode 0 fades in and any other value fades out; the final alpha stays after the animation,
     * while visibility is not changed.
     */
    public static void fadeView(View v, long duration, int mode){
        AlphaAnimation fadeAnimation;
        if(mode == 0){
            fadeAnimation = new AlphaAnimation(0.0f, 1.0f);
        }
        else{
            fadeAnimation = new AlphaAnimation(1.0f, 0.0f);
        }

        fadeAnimation.setDuration(duration);
        fadeAnimation.setFillAfter(true);
        v.startAnimation(fadeAnimation);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.fragment_preference, container, false);

        initViews();

        return rootView;
    }

    public void initViews(){
        // Hides the static bottom navigation of the main fragment when this screen's view is
        // created.
        MainFragment.bottomNavigation.setVisibility(View.GONE);

        appBar = rootView.findViewById(R.id.appbar);
        topLayout = rootView.findViewById(R.id.ll_top);
        titleView = rootView.findViewById(R.id.toolbar_title);
        appBarTitleView = rootView.findViewById(R.id.tv_appbarTitle);
        appBar.addOnOffsetChangedListener(this);

        toolbar = rootView.findViewById(R.id.toolbar);
        ((androidx.appcompat.app.AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
        CollapsingToolbarLayout collapsingToolbar =
                rootView.findViewById(R.id.collapsing_toolbar);
        collapsingToolbar.setTitle(getActivity().getResources().getString(R.string.preference));
        titleView.setText(getActivity().getResources().getString(R.string.preference));
        appBarTitleView.setText(getActivity().getResources().getString(R.string.preference));

        rootView.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        // The cast means this screen must be hosted by a ProfileFragment for the language row to
        // open anything.
        rootView.findViewById(R.id.rl_language).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ProfileFragment)getParentFragment()).openFragment(new LanguageFragment());
            }
        });

        // Set on every view creation, before any theme is picked.
        PrefsHelper.putBoolean("IsFromTheme", true);
        // The buttons are checked from the stored value before the listener is attached below, so
        // restoring the selection does not call changeTheme; a stored value outside 0 to 2 leaves
        // every button unchecked.
        themeGroup = rootView.findViewById(R.id.radioGroup_theme);
        darkButton = rootView.findViewById(R.id.radioButton_dark);
        lightButton = rootView.findViewById(R.id.radioButton_light);
        systemButton = rootView.findViewById(R.id.radioButton_systemPreference);

        // Stored theme: 0 dark, 1 light, 2 system default
        switch(PrefsHelper.getInt("AppTheme")) {
            case 0:
                darkButton.setChecked(true);
                break;
            case 1:
                lightButton.setChecked(true);
                break;
            case 2:
                systemButton.setChecked(true);
                break;
        }

        // Following the system setting is offered only from Android 9 (API 28) on.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            systemButton.setVisibility(View.VISIBLE);
        }
        else {
            systemButton.setVisibility(View.GONE);
        }

        themeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Arguments: night mode (2 yes, 1 no, -1 follow system), stored theme
                switch(i){
                    case R.id.radioButton_dark:
                        changeTheme(2, 0);
                        break;
                    case R.id.radioButton_light:
                        changeTheme(1, 1);
                        break;
                    case R.id.radioButton_systemPreference:
                        changeTheme(-1, 2);
                        break;
                }
            }
        });
    }

    /**
     * Does nothing when the picked theme is already stored, so re-checking the current option
     * causes no restart. Otherwise the night mode is applied and saved before the activities are
     * finished, then the launcher activity is started again so the new theme applies from a fresh
     * start; if the package has no launch intent, a toast is shown instead.
     */
    public void changeTheme(int nightMode,int themeId) {
        if (PrefsHelper.getInt("AppTheme") != themeId) {
            AppCompatDelegate.setDefaultNightMode(nightMode);
            saveTheme(themeId);
            getActivity().finishAffinity(); // It will finish all the task and also finish the current activity
            // create new intent with the launcher activity
            Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage(getActivity().getPackageName());
            if (intent != null) {
                startActivity(intent);
            } else {
                Toast.makeText(getContext(), "There is no package available in android", Toast.LENGTH_LONG).show();
            }

        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBar, int offset) {
        // With a total range of 100 and an offset of -85, percentage is 0.85, which is above 0.8,
        // so the title fades in and the header fades out over 100 ms.
        int maxScroll = appBar.getTotalScrollRange();
        float percentage = (float) Math.abs(offset) / (float) maxScroll;

        if(percentage > 0.8f) {
            if(!collapsed) {
                fadeView(titleView, 100, 0);
                fadeView(topLayout, 100, 4);
                collapsed = true;
            }
        } else {
            if(collapsed) {
                fadeView(titleView, 100, 4);
                fadeView(topLayout, 100, 0);
                collapsed = false;
            }
        }
    }
}
