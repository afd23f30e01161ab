/*
 * Settings screen that turns contact syncing on or off under a collapsing app bar. setupViews
 * hides the shared bottom navigation, installs the toolbar, and loads the "Sync_Contact"
 * preference into syncEnabled, which sets the switch and the start button's dimming. Toggling the
 * switch flips syncEnabled and the stored preference, and turning it on requests READ_CONTACTS and
 * reads contacts once permission is granted. The start button opens InviteActivity when
 * syncEnabled is true. onOffsetChanged cross-fades the toolbar title and the top layout when the
 * bar passes 80% collapse, and titleCollapsed stops repeated fades.
 */
package app.ui.fragments;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.pellelix.blufff.Activity.InviteActivity;
import com.pellelix.blufff.R;
import com.pellelix.blufff.utils.ContactSync;
import com.pellelix.blufff.utils.PrefsHelper;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

public class SyncContactsFragment extends Fragment implements CompoundButton.OnCheckedChangeListener, AppBarLayout.OnOffsetChangedListener{
    View rootView;
    TextView toolbarTitle, appBarTitle, startButton;
    ImageView backButton;
    Toolbar toolbar;
    AppBarLayout appBarLayout;
    RelativeLayout topLayout;
    Switch syncSwitch;
    /**
     * Mirrors the stored preference; set in setupViews, flipped by onCheckedChanged and read by
     * the start button.
     */
    Boolean syncEnabled;

    /**
     * Fades from 0 to 1 for VISIBLE and from 1 to 0 for any other flag. setFillAfter keeps the
     * final alpha after the animation ends; the view's visibility property itself is not changed.
     */
    public static void fadeView(View view, long duration, int visibilityFlag) {
        AlphaAnimation fadeAnimation;
        if (visibilityFlag == View.VISIBLE)
            fadeAnimation = new AlphaAnimation(0.0f, 1.0f);
        else
            fadeAnimation = new AlphaAnimation(1.0f, 0.0f);
        fadeAnimation.setDuration(duration);
        fadeAnimation.setFillAfter(true);
        view.startAnimation(fadeAnimation);
    }

    /**
     * Records which state was last animated, so each fade runs once per crossing of the 80%
     * threshold instead of on every offset callback.
     */
    boolean titleCollapsed=false;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        rootView = inflater.inflate(R.layout.fragment_synccontacts,container,false);

        setupViews();

        return rootView;
    }

    /**
     * The rationale callback continues the request without showing anything. Contacts are read
     * only when all permissions are granted; on denial nothing happens and the preference stays
     * true.
     */
    void requestContactsPermission() {
        Dexter.withContext(getContext())
                .withPermissions(Manifest.permission.READ_CONTACTS)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        token.continuePermissionRequest();
                    }


                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            ContactSync.readContacts(getContext());

                        }
                    }
                }).check();

    }

    public void setupViews(){

        // Depends on the static MainFragment.bottomNavigation having been assigned before this
        // screen is built.
        MainFragment.bottomNavigation.setVisibility(View.GONE);

        backButton = rootView.findViewById(R.id.btn_back);
        startButton= rootView.findViewById(R.id.btn_start);
        syncSwitch= rootView.findViewById(R.id.account_contact_switch);

        appBarLayout = rootView.findViewById(R.id.appbar);
        topLayout = rootView.findViewById(R.id.ll_top);
        toolbarTitle = rootView.findViewById(R.id.toolbar_title);
        appBarTitle = rootView.findViewById(R.id.tv_appbarTitle);

        appBarLayout.addOnOffsetChangedListener(this);
        toolbar = rootView.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

        CollapsingToolbarLayout collapsingToolbar = rootView.findViewById(R.id.collapsing_toolbar);
        collapsingToolbar.setTitle(getActivity().getResources().getString(R.string.syncContacts));

        toolbarTitle.setText(getActivity().getResources().getString(R.string.syncContacts));
        appBarTitle.setText(getActivity().getResources().getString(R.string.syncContacts));

        syncEnabled = PrefsHelper.getBoolean("Sync_Contact");
        // The switch is set before the listener is attached at the end of this block, so this
        // initial setChecked does not call onCheckedChanged and flip the preference.
        if(syncEnabled){
            syncSwitch.setChecked(true);
            startButton.setAlpha((float) 1.0);
        }else {
            syncSwitch.setChecked(false);
            startButton.setAlpha((float) 0.5);
        }
        syncSwitch.setOnCheckedChangeListener(this);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dimmed button still receives clicks, so this check is what blocks navigation
                // while sync is off. overridePendingTransition(0, 0) removes the activity
                // transition animation.
                if(syncEnabled){
                    startActivity(new Intent(getContext(), InviteActivity.class));
                    getActivity().overridePendingTransition(0, 0);
                }
            }
        });

    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {

        // The offset is 0 when fully expanded and grows negative while collapsing. With a scroll
        // range of 400 and an offset of -340, the percentage is 0.85, which is above 0.8, so the
        // title fades in and the top layout fades out.
        int maxScroll = appBarLayout.getTotalScrollRange();
        float percentage = (float) Math.abs(i) / (float) maxScroll;

        if (percentage > 0.8f) {
            if (!titleCollapsed) {
                fadeView(toolbarTitle, 100L, View.VISIBLE);
                fadeView(topLayout, 100L, View.INVISIBLE);
                titleCollapsed = true;
            }

        } else if(titleCollapsed) {
            fadeView(toolbarTitle, 100L, View.INVISIBLE);
            fadeView(topLayout, 100L, View.VISIBLE);
            titleCollapsed = false;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        Log.e("ttt","is on..." + b);
        // Flips the stored state rather than reading b. This stays in step with the switch because
        // both start from the same preference value before the listener is attached.
        if (syncEnabled) {
            PrefsHelper.putBoolean("Sync_Contact", Boolean.FALSE);
            syncEnabled = false;
            startButton.setAlpha((float) 0.5);
        } else {
            PrefsHelper.putBoolean("Sync_Contact", Boolean.TRUE);
            syncEnabled = true;
            startButton.setAlpha((float) 1.0);
            requestContactsPermission();
        }
    }
}
