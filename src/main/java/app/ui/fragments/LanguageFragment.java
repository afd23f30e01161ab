/*
 * Shows a language picker under a collapsing app bar and restarts the app in the chosen language.
 * onCreateView inflates the layout and calls initViews. initViews hides the shared bottom
 * navigation, sets up the bar and its titles, and gives each of the three language rows a click
 * handler. Each handler applies a locale, saves its code, closes the task's activities and
 * relaunches the app. onOffsetChanged, registered on the bar, swaps the two titles as the bar
 * collapses.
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
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.pellelix.blufff.R;
import com.pellelix.blufff.utils.AppUtils;
import com.pellelix.blufff.utils.PrefsHelper;

public class LanguageFragment extends Fragment implements AppBarLayout.OnOffsetChangedListener {
        TextView toolbarTitle;
        AppBarLayout appBar;
        Toolbar toolbar;
        View rootView;
        RelativeLayout titleLayout;
        TextView appBarTitle;
        RelativeLayout englishOption, hindiOption, gujaratiOption;
        /**
         * Records which title is showing, so onOffsetChanged fades only when the collapse crosses
         * the threshold and not on every offset.
         */
        boolean titleVisible = false;

        /**
         * Fades in when visibility is VISIBLE and out for any other value, by animating alpha
         * only; the view's visibility property is left as it was.
         */
        public static void fadeView(View view, long duration, int visibility) {
            AlphaAnimation fadeOut;
            if (visibility == View.VISIBLE)
                fadeOut = new AlphaAnimation(0.0f, 1.0f);
            else
                fadeOut = new AlphaAnimation(1.0f, 0.0f);

            fadeOut.setDuration(duration);
            // Fill-after keeps the end alpha once the animation stops, so a faded-out view stays
            // transparent instead of snapping back to full opacity.
            fadeOut.setFillAfter(true);
            view.startAnimation(fadeOut);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            rootView = inflater.inflate(R.layout.fragment_language, container, false);
            initViews();
            return rootView;
        }

        public void initViews() {
            // Assumes MainFragment.bottomNavigation is already assigned; a null there throws here.
            MainFragment.bottomNavigation.setVisibility(View.GONE);
            appBar = rootView.findViewById(R.id.appbar);
            titleLayout = rootView.findViewById(R.id.ll_top);
            toolbarTitle = rootView.findViewById(R.id.toolbar_title);
            appBarTitle = rootView.findViewById(R.id.tv_appbarTitle);
            appBar.addOnOffsetChangedListener(this);
            toolbar = rootView.findViewById(R.id.toolbar);
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
            final CollapsingToolbarLayout collapsingToolbarLayout = rootView.findViewById(R.id.collapsing_toolbar);
            // The same language string goes to the collapsing layout, the small toolbar title and
            // the large app bar title, so every state of the bar shows it.
            collapsingToolbarLayout.setTitle(getActivity().getResources().getString(R.string.language));
            toolbarTitle.setText(getActivity().getResources().getString(R.string.language));
            appBarTitle.setText(getActivity().getResources().getString(R.string.language));
            rootView.findViewById(R.id.btn_back).setOnClickListener(v -> getActivity().onBackPressed());
            hindiOption = rootView.findViewById(R.id.rl_hindi);
            englishOption = rootView.findViewById(R.id.rl_english);
            gujaratiOption =  rootView.findViewById(R.id.rl_gujarati);
            rootView.findViewById(R.id.btn_back).setOnClickListener(view -> getActivity().onBackPressed());
            // Every row runs the same sequence with its own code, here en: apply the locale to the
            // context, persist it, close the activities, then relaunch.
            englishOption.setOnClickListener(v -> {
                    AppUtils.setAppLocale(getContext(),"en");
                    // Saving the code under "local_lang" keeps the choice beyond the activities
                    // that finishAffinity is about to close.
                    PrefsHelper.putString("local_lang", "en");
                    getActivity().finishAffinity(); // Close all activities
                    // The package's launch intent starts the app again from its entry activity; if
                    // the package manager returns none, only a toast is shown and nothing is
                    // started.
                    Intent launchApp = getActivity().getPackageManager().getLaunchIntentForPackage(getActivity().getPackageName());
                    if (launchApp != null)
                        startActivity(launchApp);
                    else
                        Toast.makeText(getContext(),"There is no package available in android",Toast.LENGTH_LONG).show();

            });

            // Same sequence as the English row, with the code hi.
            hindiOption.setOnClickListener(v -> {
                    AppUtils.setAppLocale(getContext(),"hi");
                    PrefsHelper.putString("local_lang", "hi");
                    getActivity().finishAffinity(); // Close all activities
                    Intent launchApp = getActivity().getPackageManager().getLaunchIntentForPackage(getActivity().getPackageName());
                    if (launchApp != null)
                        startActivity(launchApp);
                    else
                        Toast.makeText(getContext(),"There is no package available in android",Toast.LENGTH_LONG).show();

            });


            // Same sequence, with the code gu.
            gujaratiOption.setOnClickListener(v -> {
                    AppUtils.setAppLocale(getContext(),"gu");
                    PrefsHelper.putString("local_lang", "gu");
                    getActivity().finishAffinity(); // Close all activities
                    Intent launchApp = getActivity().getPackageManager().getLaunchIntentForPackage(getActivity().getPackageName());
                    if (launchApp != null)
                        startActivity(launchApp);
                    else
                        Toast.makeText(getContext(),"There is no package available in android",Toast.LENGTH_LONG).show();

            });
        }

        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

            // The collapsed fraction is the absolute offset over the total range: with a range of
            // 200, an offset of -170 gives 0.85 and switches to the toolbar title, while -160
            // gives exactly 0.8, which is not above the threshold; a range of 0 gives NaN, which
            // fails the test.
            int maxScroll = appBarLayout.getTotalScrollRange();
            float percentage = (float) Math.abs(verticalOffset) / (float) maxScroll;
            if (percentage > 0.8f) {
                if (!titleVisible) {
                    // Past the threshold for the first time: the small title fades in, the large
                    // title block fades out, and the flag blocks repeats for later offsets in this
                    // range.
                    fadeView(toolbarTitle, 100, View.VISIBLE);
                    fadeView(titleLayout, 100, View.INVISIBLE);
                    titleVisible = true;
                }
            } else {
                // title visible
                if (titleVisible) {
                    // Back at or below the threshold after collapsing: both fades are reversed.
                    fadeView(toolbarTitle, 100, View.INVISIBLE);
                    fadeView(titleLayout, 100, View.VISIBLE);
                    titleVisible = false;
                }

            }
        }
    }
