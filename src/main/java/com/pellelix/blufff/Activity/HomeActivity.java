/*
 * Hosts the app's main screen as a two-page swipe pager: page 0 is the camera and page 1 is
 * MainFragment, which has its own bottom-navigation tabs. initViewPager reads the launch extras,
 * builds the pager and tracks the selected page in currentFragment. onBackPressed reads
 * currentFragment and the active tab from MainFragment's static state, then pops the deepest
 * non-empty child back stack, switches pages or tabs, or closes the task. Paging is switched on
 * and off along the way so the pager does not swipe while nested screens are open. onNewIntent can
 * open a profile inside MainFragment when the activity is already running.
 */
package com.pellelix.blufff.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.pellelix.blufff.R;
import com.pellelix.blufff.utils.AppUtils;
import com.pellelix.blufff.utils.CustomViewPager;
import com.pellelix.blufff.utils.PrefsHelper;

import app.ui.fragments.CameraFragment2;
import app.ui.fragments.ChatFragment;
import app.ui.fragments.CommentsFragment;
import app.ui.fragments.FollowTabsFragment;
import app.ui.fragments.MainFragment;
import app.core.main.fragments.VerifyFragment;
import app.ui.fragments.PhotoPickerFragment;
import app.ui.fragments.PostListFragment;
import app.ui.fragments.PreferenceFragment;
import app.ui.fragments.ProfileFragment;
import app.ui.fragments.SettingsFragment;
import app.ui.fragments.SocialLinksFragment;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends AppCompatActivity {
    /**
     * Static so other classes can reach the pager. onDestroy clears it only when it still points
     * at this instance's view.
     */
    public static CustomViewPager viewPager;
    static Fragment mainFragment = new MainFragment();
    public HomePagerAdapter pagerAdapter;
    Fragment currentFragment;
    int userId, chatId;
    /**
     * Launch extras, each defaulting to 0 when absent. openScreen 1 means "open a profile" in
     * onNewIntent, and all three values are passed to a newly created MainFragment.
     */
    int openScreen = 0;

    Context context;

    public void initViewPager() {
        context = HomeActivity.this;
        getIntent().getBooleanExtra("isfromNotification", false);
        // The "openSccren" key must match the extra name senders use; onNewIntent reads the same
        // key.
        openScreen = getIntent().getIntExtra("openSccren", 0);
        userId = getIntent().getIntExtra("nUser_id",0);
        chatId = getIntent().getIntExtra("Chat_id",0);
        viewPager = findViewById(R.id.viewPager);
        pagerAdapter = new HomePagerAdapter(getSupportFragmentManager());
        // After a recreation, the FragmentManager already holds the pager's fragments, so they are
        // reused rather than adding duplicate instances beside them.
        Fragment restoredCamera = findRestoredPage(CameraFragment2.class);
        Fragment restoredMain = findRestoredPage(MainFragment.class);
        pagerAdapter.addFragment(restoredCamera != null ? restoredCamera : new CameraFragment2());
        pagerAdapter.addFragment(restoredMain != null ? restoredMain : new MainFragment(openScreen,userId,chatId));
        viewPager.setAdapter(pagerAdapter);
        // A limit of 3 exceeds the two pages, so both fragments stay attached while the user
        // swipes.
        viewPager.setOffscreenPageLimit(3);
        // currentFragment is set by hand because setCurrentItem on a freshly set adapter is not
        // relied on to call onPageSelected. Without this line, onBackPressed would see null.
        currentFragment = pagerAdapter.getItem(1);
        viewPager.setCurrentItem(1);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // getItem returns the stored instance from the adapter's list, not a new one, so
                // currentFragment is the live page fragment.
                currentFragment = pagerAdapter.getItem(position);
                if (currentFragment instanceof PhotoPickerFragment) {
                    ((PhotoPickerFragment) currentFragment).setUserVisibleHint(true);
                }
                if (currentFragment instanceof CameraFragment2) {
                    boolean isGuestLogin = PrefsHelper.getBoolean("sp_guest_login");
                    // Guests who swipe to the camera are sent to phone-number sign-up, and the
                    // pager snaps back to page 1 so they never stay on the camera page.
                    if(isGuestLogin){
                        startActivity(new Intent(HomeActivity.this, PhoneNumberActivity.class));
                        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                        viewPager.setCurrentItem(1);
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Returns the first fragment in the activity's FragmentManager that is an instance of type, or
     * null when there is none. This lets initViewPager reuse restored pages.
     */
    private Fragment findRestoredPage(Class<?> type) {
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        return null;
    }

    @Override
    public void onBackPressed() {

        if (currentFragment instanceof PhotoPickerFragment) {
            viewPager.setCurrentItem(1);
        } else if (currentFragment instanceof CameraFragment2) {
            viewPager.setCurrentItem(1);
        } else if (currentFragment instanceof ChatFragment) {
            // Inside the chat page, the fragment in frame_content is checked first. If its own
            // child stack has entries, only that stack is popped. Otherwise the chat page's stack
            // is popped and swiping is re-enabled for the next screen.
            if (currentFragment.isAdded()) {
                if (currentFragment.getChildFragmentManager().getBackStackEntryCount() != 0) {

                    Fragment f = currentFragment.getChildFragmentManager().findFragmentById(R.id.frame_content);
                    if (f != null) {
                        if (f.getChildFragmentManager().getBackStackEntryCount() != 0) {
                            f.getChildFragmentManager().popBackStack();
                        } else {
                            viewPager.setPagingEnabled(true);
                            currentFragment.getChildFragmentManager().popBackStack();
                        }
                    } else {
                        viewPager.setPagingEnabled(true);
                        currentFragment.getChildFragmentManager().popBackStack();
                    }

                } else {
                    viewPager.setCurrentItem(1);
                }

            }
        } else if (currentFragment instanceof MainFragment) {
            // Paging is enabled by default here, and the tab branches below switch it off again
            // where swiping must stay blocked.
            viewPager.setPagingEnabled(true);
            mainFragment.isAdded();
            // Tab currently shown inside MainFragment
            Fragment activeFragment = MainFragment.currentFragment;
            // Profile tab (menu item 4) has up to three nested levels: the tab's child stack, the
            // fragment in child_frame_content, and the fragment in follow_child_frame. The deepest
            // level with entries is the one popped.
            if (activeFragment instanceof ProfileFragment) {
                viewPager.setPagingEnabled(false);
                ((MainFragment) currentFragment).getNavigationMenu(true);
                MainFragment.bottomNavigation.getMenu().getItem(4).setChecked(true);
                if (activeFragment.isAdded()) {
                    MainFragment.bottomNavigation.setVisibility(View.VISIBLE);
                    if (activeFragment.getChildFragmentManager().getBackStackEntryCount() != 0) {
                        // This lookup is dereferenced without a null check, so a non-empty stack
                        // here is expected to always leave a fragment in child_frame_content.
                        Fragment profileFragment = activeFragment.getChildFragmentManager().findFragmentById(R.id.child_frame_content);
                        if (profileFragment.getChildFragmentManager().getBackStackEntryCount() != 0) {
                            Fragment f = profileFragment.getChildFragmentManager().findFragmentById(R.id.follow_child_frame);
                            if (f != null) {
                                if (f.getChildFragmentManager().getBackStackEntryCount() != 0) {
                                    f.getChildFragmentManager().popBackStack();
                                } else {
                                    if (profileFragment instanceof PhotoPickerFragment) {
                                        viewPager.setPagingEnabled(false);
                                    }

                                    profileFragment.getChildFragmentManager().popBackStack();
                                }
                            } else {
                                profileFragment.getChildFragmentManager().popBackStack();
                            }
                        } else {
                            // popBackStack runs asynchronously, so profileFragment is still the
                            // screen being removed. The check below keeps the bottom bar visible
                            // when that screen is one of the listed types and hides it otherwise.
                            activeFragment.getChildFragmentManager().popBackStack();
                            if( (profileFragment instanceof SettingsFragment)
                                    || profileFragment instanceof VerifyFragment
                                    || profileFragment instanceof FollowTabsFragment
                                    || profileFragment instanceof PhotoPickerFragment
                                    || profileFragment instanceof PreferenceFragment
                                    || profileFragment instanceof PostListFragment
                                    || profileFragment instanceof SocialLinksFragment
                                    || profileFragment instanceof CommentsFragment
                                    || profileFragment instanceof CameraFragment2
                            ){
                                MainFragment.bottomNavigation.setVisibility(View.VISIBLE);
                            }else {
                                MainFragment.bottomNavigation.setVisibility(View.GONE);
                            }
                        }

                    } else {
                        ((MainFragment) currentFragment).getNavigationMenu(false);
                        MainFragment.bottomNavigation.setSelectedItemId(R.id.nav_home);
                        MainFragment.bottomNavigation.setVisibility(View.VISIBLE);
                        ((MainFragment) currentFragment).selectTab(((MainFragment) currentFragment).pageSelector.getSelected());
                    }


                } else {
                    // The profile tab exists but is not attached, so it is swapped back in.
                    // executePendingTransactions commits the swap at once, so the next back press
                    // sees it as added.
                    viewPager.setPagingEnabled(false);
                    if (((MainFragment) currentFragment).isAdded()) {
                        ((MainFragment) currentFragment).replaceFragment(activeFragment);
                    }
                    MainFragment.bottomNavigation.setSelectedItemId(R.id.nav_profile);
                    getSupportFragmentManager().executePendingTransactions();
                }
            } else if (activeFragment == MainFragment.homeFragment) {
                ((MainFragment) currentFragment).getNavigationMenu(false);
                // Home tab (menu item 0). A nested child_content_home stack is popped first, then
                // the tab's own stack. With both empty, finishAffinity closes every activity in
                // the task.
                MainFragment.bottomNavigation.getMenu().getItem(0).setChecked(true);
                MainFragment.bottomNavigation.setVisibility(View.VISIBLE);
                if (activeFragment.isAdded()) {
                    if (activeFragment.getChildFragmentManager().getBackStackEntryCount() != 0) {
                        // Like the other nested lookups, this one assumes a fragment is present
                        // whenever the parent stack has entries, because it is dereferenced
                        // directly.
                        Fragment homeFragment = activeFragment.getChildFragmentManager().findFragmentById(R.id.child_content_home);
                        if (homeFragment.getChildFragmentManager().getBackStackEntryCount() != 0) {
                            homeFragment.getChildFragmentManager().popBackStack();
                        } else {
                            activeFragment.getChildFragmentManager().popBackStack();
                        }
                    } else {
                        finishAffinity();
                    }
                } else {
                    if (((MainFragment) currentFragment).isAdded()) {
                        ((MainFragment) currentFragment).addFragment(activeFragment);
                    }
                    MainFragment.bottomNavigation.setSelectedItemId(R.id.nav_home);
                    getSupportFragmentManager().executePendingTransactions();
                }
            } else if (activeFragment == MainFragment.activityFragment) {
                MainFragment.bottomNavigation.setVisibility(View.VISIBLE);
                // Activity tab (menu item 3). Nested pops follow the same order as home. At its
                // root, back switches to the home tab instead of closing anything.
                MainFragment.bottomNavigation.getMenu().getItem(3).setChecked(true);
                if (activeFragment.isAdded()) {
                    if (activeFragment.getChildFragmentManager().getBackStackEntryCount() != 0) {
                        Fragment profileFragment = activeFragment.getChildFragmentManager().findFragmentById(R.id.child_content_notification);
                        if (profileFragment.getChildFragmentManager().getBackStackEntryCount() != 0) {
                            profileFragment.getChildFragmentManager().popBackStack();
                        } else {
                            viewPager.setPagingEnabled(false);
                            activeFragment.getChildFragmentManager().popBackStack();
                        }
                    } else {
                        // The stack is already empty here, so this pop has no entry to remove, and
                        // the next two lines move the user to the home tab.
                        activeFragment.getChildFragmentManager().popBackStack();
                        MainFragment.bottomNavigation.setSelectedItemId(R.id.nav_home);
                        ((MainFragment) currentFragment).selectTab(((MainFragment) currentFragment).pageSelector.getSelected());
                    }
                } else {
                    viewPager.setPagingEnabled(false);
                    if (((MainFragment) currentFragment).isAdded()) {
                        ((MainFragment) currentFragment).replaceFragment(activeFragment);
                    }
                    MainFragment.bottomNavigation.setSelectedItemId(R.id.nav_activity);
                    getSupportFragmentManager().executePendingTransactions();
                }
            } else if (activeFragment == MainFragment.discoverFragment) {
                ((MainFragment) currentFragment).getNavigationMenu(false);
                MainFragment.bottomNavigation.setVisibility(View.VISIBLE);
                // Discover tab (menu item 1). Paging stays disabled, and pops go innermost-first
                // across three levels: frame_content2, then child_content_explore1, then that
                // fragment's own stack.
                MainFragment.bottomNavigation.getMenu().getItem(1).setChecked(true);
                viewPager.setPagingEnabled(false);
                if (activeFragment.isAdded()) {
                    if (activeFragment.getChildFragmentManager().getBackStackEntryCount() != 0) {
                        Fragment profileFragment = activeFragment.getChildFragmentManager().findFragmentById(R.id.frame_content2);
                        if (profileFragment.getChildFragmentManager().getBackStackEntryCount() != 0) {

                            Fragment f = profileFragment.getChildFragmentManager().findFragmentById(R.id.child_content_explore1);

                            if (f != null) {
                                if (f.getChildFragmentManager().getBackStackEntryCount() != 0) {
                                    f.getChildFragmentManager().popBackStack();
                                } else {
                                    profileFragment.getChildFragmentManager().popBackStack();
                                }
                            } else {
                                profileFragment.getChildFragmentManager().popBackStack();
                            }
                        } else {
                            viewPager.setPagingEnabled(false);
                            activeFragment.getChildFragmentManager().popBackStack();
                        }
                    } else {
                        MainFragment.bottomNavigation.setSelectedItemId(R.id.nav_home);
                        ((MainFragment) currentFragment).selectTab(((MainFragment) currentFragment).pageSelector.getSelected());
                    }
                } else {
                    // Discover and chat are restored with addFragment, while profile and activity
                    // use replaceFragment.
                    if (((MainFragment) currentFragment).isAdded()) {
                        ((MainFragment) currentFragment).addFragment(activeFragment);
                    }
                    MainFragment.bottomNavigation.setSelectedItemId(R.id.nav_discover);
                    MainFragment.bottomNavigation.getMenu().getItem(1).setChecked(true);

                    getSupportFragmentManager().executePendingTransactions();
                }
            } else if (activeFragment == MainFragment.chatFragment) {
                ((MainFragment) currentFragment).getNavigationMenu(false);
                MainFragment.bottomNavigation.setVisibility(View.VISIBLE);
                // Chat tab (menu item 2). It has two nested levels, with the child_frame_chat
                // fragment popped before the tab's own stack.
                MainFragment.bottomNavigation.getMenu().getItem(2).setChecked(true);
                viewPager.setPagingEnabled(false);
                if (activeFragment.isAdded()) {
                    if (activeFragment.getChildFragmentManager().getBackStackEntryCount() != 0) {
                        Fragment chatFragment = activeFragment.getChildFragmentManager().findFragmentById(R.id.child_frame_chat);
                        if (chatFragment.getChildFragmentManager().getBackStackEntryCount() != 0) {
                            chatFragment.getChildFragmentManager().popBackStack();
                        } else {
                            viewPager.setPagingEnabled(false);
                            activeFragment.getChildFragmentManager().popBackStack();
                        }
                    } else {
                        MainFragment.bottomNavigation.setSelectedItemId(R.id.nav_home);
                        ((MainFragment) currentFragment).selectTab(((MainFragment) currentFragment).pageSelector.getSelected());
                    }
                } else {
                    if (((MainFragment) currentFragment).isAdded()) {
                        ((MainFragment) currentFragment).addFragment(activeFragment);
                    }
                    MainFragment.bottomNavigation.setSelectedItemId(R.id.nav_chat);
                    MainFragment.bottomNavigation.getMenu().getItem(2).setChecked(true);
                    getSupportFragmentManager().executePendingTransactions();
                }
            } else {
                ((MainFragment) currentFragment).selectTab(((MainFragment) currentFragment).pageSelector.getSelected());
                // For any other active tab, back returns to home and reselects the current page
                // selector position.
                MainFragment.bottomNavigation.setSelectedItemId(R.id.nav_home);
            }

        } else {
            // Any page type not handled above gets the framework's default back behavior.
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        getDelegate().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        AppUtils.applyNavigationBarColor(this);
        if (savedInstanceState != null) {
            savedInstanceState.getString("LastFrag");
        }
        // Pan mode shifts the window so a focused input stays visible, instead of resizing the
        // layout around the keyboard.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        setContentView(R.layout.activity_home);
        // initViewPager must run after the layout is set, because it looks up R.id.viewPager.
        initViewPager();
    }

    @Override
    protected void onDestroy() {
        // The static viewPager is cleared only if it is still this activity's view. This way a
        // newer HomeActivity that already replaced it keeps its reference.
        if (viewPager == findViewById(R.id.viewPager)) {
            viewPager = null;
        }
        super.onDestroy();
        // context is assigned in initViewPager, so this relies on onCreate having completed.
        // Glide's in-memory image cache is dropped when the screen is destroyed.
        Glide.get(context).clearMemory();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Unlike initViewPager, only openScreen and userId are refreshed here; chatId keeps its
        // earlier value.
        openScreen = intent.getIntExtra("openSccren",0);
        userId= intent.getIntExtra("nUser_id",0);
        Log.e("tttt", "onNewIntent..");
        // openScreen 1 with the main page showing opens a ProfileFragment for userId and checks
        // the profile menu item (index 4). Otherwise the new extras are only stored.
        if(openScreen==1 && currentFragment instanceof MainFragment){
            MainFragment.bottomNavigation.getMenu().getItem(4).setChecked(true);
            ((MainFragment) currentFragment).replaceFragment(new ProfileFragment(userId));
        }

        // setIntent makes later getIntent calls return this intent instead of the one that first
        // launched the activity.
        setIntent(intent);



    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The class name of the selected page is saved only when that fragment is attached.
        // currentFragment is assumed non-null, which initViewPager guarantees.
        if (currentFragment.isAdded()) {
            outState.putString("LastFrag", currentFragment.getClass().getName());
        }
    }

    @Override
    public void recreate() {
        super.recreate();
    }

    /**
     * Pager adapter backed by a plain list, so page positions follow addFragment call order. All
     * pages must be added before setAdapter, because getCount reads the list size.
     */
    class HomePagerAdapter extends FragmentPagerAdapter {

        public final List<Fragment> fragments = new ArrayList<>();

        public HomePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter asks for an item only when the FragmentManager has no fragment
            // for that position. The activity also calls this directly to look up the page at a
            // position.
            return fragments.get(position);
        }


        public void addFragment(Fragment fragment) {
            fragments.add(fragment);
        }

    }
}
