/*
 * Hosts the bottom-navigation screen: it swaps one fragment per tab into the frame_content
 * container and keeps the static currentFragment pointing at whichever one is shown. onCreateView
 * builds the tab fragments in setupNavigation, then showInitialFragment picks the first tab from
 * the saved class name or from the startTab constructor argument. Taps go through
 * onNavItemSelected, which sends guest users to PhoneNumberActivity for every tab except home;
 * otherwise it updates the shared PageSelector and the activity's view pager, then calls
 * selectTab. Each switch detaches the manager's primary navigation fragment, then attaches or adds
 * the new one and makes it primary.
 */
package app.ui.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.pellelix.blufff.Activity.HomeActivity;
import com.pellelix.blufff.Activity.PhoneNumberActivity;
import com.pellelix.blufff.R;
import com.pellelix.blufff.utils.CustomViewPager;
import com.pellelix.blufff.utils.PrefsHelper;

import app.navigation.PageSelector;

public class MainFragment extends Fragment {

    /**
     * Read once when the class loads; setupNavigation reads it again so that a later login gets a
     * profile fragment for the current user.
     */
    static int userId = PrefsHelper.getInt("login_user_id");

    /**
     * The tab fragments are static, so they outlive any one MainFragment and are shared by every
     * instance; chatFragment exists only after setupNavigation, which also recreates
     * activityFragment and profileFragment.
     */
    public static Fragment homeFragment = new HomeFragment();
    public static Fragment chatFragment;
    public static Fragment discoverFragment = new DiscoverFragment();
    public static Fragment activityFragment = new NotificationFragment();
    public static Fragment profileFragment = new ProfileFragment(userId);
    /**
     * Tracks the fragment on screen; selectTab and the profile branch compare against it to tell a
     * repeated tap from a tab change, and onSaveInstanceState stores its class name.
     */
    public static Fragment currentFragment = homeFragment;
    View rootView;
    CustomViewPager viewPager;
    Bitmap avatarBitmap;
    public static BottomNavigationView bottomNavigation;
    /**
     * Class name restored from saved state; while empty, showInitialFragment falls through to the
     * home tab.
     */
    String lastFragmentName = "";
    public PageSelector pageSelector = new PageSelector();
    /**
     * A startTab of 1 opens notifications with startItemId, and 2 opens chat with startExtra; any
     * other value keeps the restored or home tab.
     */
    int startTab, startItemId, startExtra;


    public MainFragment(int startTab, int startItemId, int startExtra) {
        this.startTab = startTab;
        this.startItemId = startItemId;
        this.startExtra = startExtra;
    }
    /**
     * Leaves all start values at 0, so no start tab is forced.
     */
    public MainFragment() {

    }




    /**
     * Needs rootView inflated and HomeActivity.viewPager already set, because both are
     * dereferenced here and again in onNavItemSelected.
     */
    private void setupNavigation() {
        userId = PrefsHelper.getInt("login_user_id");
        profileFragment = new ProfileFragment(userId);
        bottomNavigation = rootView.findViewById(R.id.bottom_navigation);
        // Passing null turns off tinting, so the menu icons keep their own colours.
        bottomNavigation.setItemIconTintList(null);
        viewPager = HomeActivity.viewPager;

        // Only the tab being opened at start gets the arguments: for example, startTab 2 with
        // startExtra 7 builds ChatFragment(7, true), while the notification fragment gets its
        // no-argument form.
        if (startTab == 2) {
            chatFragment = new ChatFragment(startExtra, true);
        } else {
            chatFragment = new ChatFragment();
        }

        if (startTab == 1) {
            activityFragment = new NotificationFragment(startItemId, 1, true);
        } else {
            activityFragment = new NotificationFragment();
        }

        bottomNavigation.setOnNavigationItemSelectedListener(this::onNavItemSelected);

    }

    /**
     * Always returns true, so the tapped item is shown as selected even when a guest is sent to
     * the phone-number screen instead.
     */
    private boolean onNavItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.nav_home:
                // Home leaves paging on; discover, chat, notifications and profile turn it off.
                viewPager.setPagingEnabled(true);
                pageSelector.select(1);
                selectTab(1);
                break;

            case R.id.nav_discover:
                /*check to see it is guest login or not*/
                if (!PrefsHelper.getBoolean("sp_guest_login")) {
                    viewPager.setPagingEnabled(false);
                    pageSelector.select(2);
                    selectTab(2);
                } else {
                    startActivity(new Intent(getContext(), PhoneNumberActivity.class));
                    getActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                }

                break;

            case R.id.nav_chat:
                /*check to see it is guest login or not*/
                if (!PrefsHelper.getBoolean("sp_guest_login")) {
                    viewPager.setPagingEnabled(false);
                    pageSelector.select(3);
                    selectTab(3);
                } else {
                    startActivity(new Intent(getContext(), PhoneNumberActivity.class));
                    getActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                }
                break;

            case R.id.nav_activity:
                /*check to see it is guest login or not*/
                if (!PrefsHelper.getBoolean("sp_guest_login")) {
                    viewPager.setPagingEnabled(false);
                    pageSelector.select(4);
                    selectTab(4);
                } else {
                    startActivity(new Intent(getContext(), PhoneNumberActivity.class));
                    getActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                }
                break;

            case R.id.nav_profile:
                /*check to see it is guest login or not*/
                if (!PrefsHelper.getBoolean("sp_guest_login")) {
                    if (avatarBitmap != null) {
                        getNavigationMenu(true);
                    }
                    viewPager.setPagingEnabled(false);
                    pageSelector.select(5);
                    // Cleared every time the profile tab is opened from the bar.
                    PrefsHelper.putBoolean("isFromFollowFollowing", false);

                    // Unlike the other tabs, profile is handled here rather than through
                    // selectTab. A second tap while profile is current clears its inner back stack
                    // if it is added, or puts it back with replaceFragment if it is not. A tap
                    // from another tab attaches it with switchFragment.
                    if (currentFragment == profileFragment) {
                        bottomNavigation.setVisibility(View.VISIBLE);
                        if (currentFragment instanceof ProfileFragment) {

                            if (currentFragment.isAdded()) {
                                PrefsHelper.putBoolean("IsFromTheme", false);
                                ((ProfileFragment) profileFragment).clearBackStack();
                            } else {
                                replaceFragment(profileFragment);
                            }
                        }
                    } else {
                        if (profileFragment.isAdded()) {
                            ((ProfileFragment) profileFragment).setUserVisibleHint(true);
                        }
                        switchFragment(profileFragment, profileFragment.getClass().getName());
                    }
                    currentFragment = profileFragment;
                } else {
                    startActivity(new Intent(getContext(), PhoneNumberActivity.class));
                    getActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                }
                break;
            default:
                // Any other item id turns paging back on and changes no fragment.
                viewPager.setPagingEnabled(true);
        }

        return true;
    }

    /**
     * Runs after setupNavigation, because it uses the fragments and the bottom bar built there.
     * Matching is by substring of the saved class name: a name containing Discover resumes
     * discover at page 2, and an unmatched name falls back to home at page 1.
     */
    private void showInitialFragment() {
        // ShowInitial fragment
        if (lastFragmentName.contains("Discover")) {
            switchFragment(discoverFragment, discoverFragment.getClass().getName());
            currentFragment = discoverFragment;
            pageSelector.select(2);
        } else if (lastFragmentName.contains("Notification")) {
            switchFragment(activityFragment, activityFragment.getClass().getName());
            currentFragment = activityFragment;
            pageSelector.select(4);
        } else if (lastFragmentName.contains("Chat")) {
            switchFragment(chatFragment, chatFragment.getClass().getName());
            currentFragment = chatFragment;
            pageSelector.select(3);
        } else if (lastFragmentName.contains("Maps")) {
            switchFragment(discoverFragment, discoverFragment.getClass().getName());
            currentFragment = discoverFragment;
            pageSelector.select(3);
        } else if (lastFragmentName.contains("Profile")) {
            switchFragment(profileFragment, profileFragment.getClass().getName());
            currentFragment = profileFragment;
            pageSelector.select(5);
        } else {
            switchFragment(homeFragment, homeFragment.getClass().getName());
            currentFragment = homeFragment;
            pageSelector.select(1);
        }

        // ShowInitial fragment for the requested start tab
        if (startTab == 1) {  //notification tab
            // A start tab wins over the restored tab because it is switched in last. Its menu item
            // is checked by hand because no tap occurred; indices are 0-based, so item 3 is the
            // fourth item, notifications.
            switchFragment(activityFragment, activityFragment.getClass().getName());
            currentFragment = activityFragment;
            pageSelector.select(4);
            bottomNavigation.getMenu().getItem(3).setChecked(true);
        } else if (startTab == 2) { //chat tab
            switchFragment(chatFragment, chatFragment.getClass().getName());
            currentFragment = chatFragment;
            pageSelector.select(3);
            bottomNavigation.getMenu().getItem(2).setChecked(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Records in preferences that this screen has been shown.
        PrefsHelper.putBoolean("isVisited", true);
        if (savedInstanceState != null) {
            // Uses the same key that onSaveInstanceState writes, which holds the class name of the
            // fragment last on screen.
            lastFragmentName = savedInstanceState.getString("lastFragemnt");
        }

        // The layout must be inflated before setupNavigation and showInitialFragment run, because
        // they look up the bottom bar in rootView.
        rootView = inflater.inflate(R.layout.fragment_main, container, false);
        setupNavigation();
        showInitialFragment();
        return rootView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Request code 1 is the only one handled. A long toast is shown once for each permission
        // not granted, so two denials show it twice.
        if (requestCode == 1) {

            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults.length > 0 && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    Toast.makeText(getContext(), "The app was not allowed to read or write to your storage. Hence, it cannot function properly. Please consider granting it this permission", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // currentFragment starts as homeFragment and every tab change reassigns it, so a class
        // name is always available to save here.
        outState.putString("lastFragemnt", currentFragment.getClass().getName());
    }

    /**
     * Shows one tab without destroying the others: the current primary navigation fragment is
     * detached, which keeps it in the manager, and the target is looked up by tag. Tags are class
     * names, so a fragment already registered under that tag is reattached and the passed instance
     * is not used. commit is asynchronous, so the new fragment may not report isAdded until the
     * transaction has run.
     */
    @SuppressLint("CommitTransaction")
    public void switchFragment(Fragment fragment, String tag) {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        Fragment primaryNavFragment = fm.getPrimaryNavigationFragment();
        if (primaryNavFragment != null) {
            transaction.detach(primaryNavFragment);
        }

        Fragment fragmentTemp = fm.findFragmentByTag(tag);
        if (fragmentTemp == null) {
            fragmentTemp = fragment;
            transaction.add(R.id.frame_content, fragmentTemp, tag);
        } else {
            transaction.attach(fragmentTemp);
        }

        transaction.setPrimaryNavigationFragment(fragmentTemp);
        // Lets the manager apply the detach and the add or attach as one combined change.
        transaction.setReorderingAllowed(true);
        transaction.commit();
    }

    /**
     * Swaps in a fragment with replace under its class-name tag. Unlike switchFragment, replace
     * removes the fragments currently in frame_content instead of detaching them.
     */
    @SuppressLint("CommitTransaction")
    public void replaceFragment(Fragment fragment) {
        String backStateName = fragment.getClass().getName();
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        Fragment primaryNavFragment = fm.getPrimaryNavigationFragment();
        if (primaryNavFragment != null) {
            transaction.detach(primaryNavFragment);
        }
        transaction.replace(R.id.frame_content, fragment, backStateName);
        transaction.setPrimaryNavigationFragment(fragment);
        transaction.setReorderingAllowed(true);
        transaction.commit();

    }

    public Menu getNavigationMenu(boolean postCreateProgress) {
        Menu menu1 = bottomNavigation.getMenu();

        return menu1;
    }


    /**
     * Expects tab 1 to 5 in bar order; any other number falls into the home case. Before
     * switching, it clears the user-visible hint on notifications or discover when one of them is
     * current, so they can tell they are going out of view. A tap on the tab already shown scrolls
     * home or discover to the top or refreshes it, and for profile clears its inner back stack.
     */
    @SuppressLint("PrivateResource")
    public void selectTab(int tabNumber) {
        bottomNavigation.getMenu();
        getNavigationMenu(false);
        boolean isHome = currentFragment instanceof HomeFragment;

        if (currentFragment instanceof NotificationFragment) {
            activityFragment.setUserVisibleHint(false);
        }
        if (currentFragment instanceof DiscoverFragment) {
            discoverFragment.setUserVisibleHint(false);
        }

        switch (tabNumber) {
            case 1:  //home tab
            default:
                if (currentFragment == homeFragment && currentFragment instanceof HomeFragment) {
                    ((HomeFragment) currentFragment).scrollToTopOrRefresh();
                }

                // A detached tab reports that it is not added, and addFragment then finds it by
                // tag and reattaches it through switchFragment, so both branches reuse the
                // existing instance.
                if (homeFragment.isAdded()) {
                    switchFragment(homeFragment, homeFragment.getClass().getName());
                } else {
                    addFragment(homeFragment);
                }

                currentFragment = homeFragment;
                // Menu indices are 0-based: home 0, discover 1, chat 2, notifications 3, profile
                // 4.
                bottomNavigation.getMenu().getItem(0).setChecked(true);
                break;
            case 2:  //discover  tab
                if (currentFragment == discoverFragment && currentFragment instanceof DiscoverFragment) {
                    ((DiscoverFragment) currentFragment).scrollToTopOrRefresh();
                }

                if (discoverFragment.isAdded()) {
                    switchFragment(discoverFragment, discoverFragment.getClass().getName());
                    discoverFragment.setUserVisibleHint(true);
                } else {
                    addFragment(discoverFragment);
                }

                currentFragment = discoverFragment;
                bottomNavigation.getMenu().getItem(1).setChecked(true);
                break;

            case 3: //chat tab
                if (chatFragment.isAdded()) {
                    switchFragment(chatFragment, chatFragment.getClass().getName());
                    chatFragment.setUserVisibleHint(true);
                } else {
                    addFragment(chatFragment);
                }
                currentFragment = chatFragment;
                bottomNavigation.getMenu().getItem(2).setChecked(true);

                break;

            case 4: //notification tab
                if (activityFragment.isAdded()) {
                    switchFragment(activityFragment, activityFragment.getClass().getName());
                } else {
                    addFragment(activityFragment);
                }
                currentFragment = activityFragment;
                bottomNavigation.getMenu().getItem(3).setChecked(true);

                break;

            case 5: //profile tab
                if (currentFragment == profileFragment && currentFragment instanceof ProfileFragment) {
                    if (currentFragment.isAdded()) {
                        PrefsHelper.putBoolean("IsFromTheme", false);
                        ((ProfileFragment) profileFragment).clearBackStack();
                    }
                }

                if (profileFragment.isAdded()) {
                    switchFragment(profileFragment, profileFragment.getClass().getName());
                } else {
                    addFragment(profileFragment);
                }

                currentFragment = profileFragment;
                bottomNavigation.getMenu().getItem(4).setChecked(true);
                break;
        }
    }

    /**
     * Uses the class name as the tag and defers to switchFragment when that tag is already
     * registered, so a second instance of the same class is not added here. Otherwise it detaches
     * the primary navigation fragment, then attaches the target if it is detached or adds it to
     * frame_content, and makes it primary.
     */
    public void addFragment(Fragment fragment) {
        String backStateName = fragment.getClass().getName();
        FragmentManager fm = getFragmentManager();
        if (fm.findFragmentByTag(backStateName) != null) {
            switchFragment(fragment, backStateName);
            return;
        }
        FragmentTransaction transaction = fm.beginTransaction();

        Fragment primaryNavFragment = fm.getPrimaryNavigationFragment();
        if (primaryNavFragment != null) {
            transaction.detach(primaryNavFragment);
        }
        if (fragment.isDetached()) {
            transaction.attach(fragment);
        } else {
            transaction.add(R.id.frame_content, fragment, backStateName);
        }

        transaction.setPrimaryNavigationFragment(fragment);
        transaction.setReorderingAllowed(true);
        transaction.commit();
    }
}
