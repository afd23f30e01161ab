/*
 * Shows the explore settings screen under a collapsing app bar and hides MainFragment's static
 * bottom navigation when its view is built. As the bar scrolls, onOffsetChanged swaps a large
 * title block for the toolbar title with short fades, and the collapsed flag makes each swap run
 * only once per crossing of the threshold. The back button hands off to the activity's back
 * handling.
 */
package app.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.pellelix.blufff.R;

public class ExploreSettingsFragment extends Fragment implements AppBarLayout.OnOffsetChangedListener {

    View rootView;
    Toolbar toolbar;
    AppBarLayout appBar;
    TextView toolbarTitle, appBarTitle;
    RelativeLayout titleContainer;
    boolean collapsed = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_explore_settings, container, false);
        setupViews();
        return rootView;
    }

    public void setupViews() {
        // Only hidden here; nothing in this class makes it visible again.
        MainFragment.bottomNavigation.setVisibility(View.GONE);

        appBar = rootView.findViewById(R.id.appbar);
        titleContainer = rootView.findViewById(R.id.ll_top);
        toolbarTitle = rootView.findViewById(R.id.toolbar_title);
        appBarTitle = rootView.findViewById(R.id.tv_appbarTitle);
        // Offset updates from here on drive the title swap in onOffsetChanged.
        appBar.addOnOffsetChangedListener(this);

        toolbar = rootView.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

        CollapsingToolbarLayout collapsingToolbarLayout = rootView.findViewById(R.id.collapsing_toolbar);
        // The same string goes to the collapsing toolbar and to both title views, so whichever is
        // visible reads the same.
        collapsingToolbarLayout.setTitle(getActivity().getResources().getString(R.string.exploreSettings));

        toolbarTitle.setText(getActivity().getResources().getString(R.string.exploreSettings));
        appBarTitle.setText(getActivity().getResources().getString(R.string.exploreSettings));


        rootView.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    /**
     * Animates alpha only; the view's visibility property never changes, and toVisibility just
     * picks fade-in or fade-out. setFillAfter keeps the end alpha after the animation, so a
     * faded-out view stays transparent.
     */
    public static void fadeView(View view, long duration, int toVisibility) {
        AlphaAnimation animation;
        if (toVisibility == View.VISIBLE) {
            animation = new AlphaAnimation(0f, 1f);
        } else {
            animation = new AlphaAnimation(1f, 0f);
        }

        animation.setDuration(duration);
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

        int maxScroll = appBarLayout.getTotalScrollRange();
        // Fraction collapsed, 0 for expanded to 1 for fully collapsed: a range of 200 and offset
        // -170 give 0.85, past the 0.8 threshold. A range of 0 with offset 0 gives NaN, which
        // fails the comparison and counts as expanded.
        float percentage = (float) Math.abs(verticalOffset) / maxScroll;

        // Swap the large title for the toolbar title once mostly collapsed
        if (percentage > 0.8f) {
            if (!collapsed) {
                fadeView(toolbarTitle, 100, View.VISIBLE);
                fadeView(titleContainer, 100, View.INVISIBLE);
                collapsed = true;
            }
        } else {
            if (collapsed) {
                fadeView(toolbarTitle, 100, View.INVISIBLE);
                fadeView(titleContainer, 100, View.VISIBLE);
                collapsed = false;
            }
        }
    }
}
