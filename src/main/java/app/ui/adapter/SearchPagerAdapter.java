/*
 * Supplies the three search tabs to a view pager: people, tags and places. getPageTitle takes each
 * tab's string from the application resources, and getItem builds a new fragment for it. Every
 * page gets the user id, and the tag and place pages also get the parent fragment.
 */
package app.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.pellelix.blufff.R;
import com.pellelix.blufff.application.BluffApplication;

import app.ui.fragments.HashtagSearchFragment;
import app.ui.fragments.SearchAccountFragment;

public class SearchPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Must match the cases in getPageTitle and getItem: three pages, people, tags and places, in that order.
     */
    private static int pageCount = 3;
    String userId;
    /**
     * Handed to the tag and place pages only; the people page gets just the user id.
     */
    Fragment parentFragment;

    public SearchPagerAdapter(FragmentManager fm, String userId, Fragment fragment) {
        super(fm);
        this.userId = userId;
        this.parentFragment = fragment;
    }

    @Override
    public int getCount() {
        return pageCount;
    }


    @Override
    public CharSequence getPageTitle(int position) {

        switch (position) {
            case 0:
                return BluffApplication.getAppContext().getResources().getString(R.string.people);
            case 1:
                return BluffApplication.getAppContext().getResources().getString(R.string.tags);
            case 2:
                return BluffApplication.getAppContext().getResources().getString(R.string.places);
        }

        // Positions outside 0–2 fall back to the parent's title here and to a null fragment in getItem.
        return super.getPageTitle(position);
    }

    @Override
    public Fragment getItem(int position) {
        // Called when the pager needs a fresh fragment for a position, so each call builds a new
        // instance. Positions 1 and 2 share HashtagSearchFragment, with true for tags and false
        // for places.
        switch (position) {
            case 0:
                return SearchAccountFragment.newInstance(userId);
            case 1:
                return HashtagSearchFragment.newInstance(true, userId, parentFragment);
            case 2:
                return HashtagSearchFragment.newInstance(false, userId, parentFragment);
        }

        return null;
    }
}
