/*
 * Pager adapter for the profile tabs that builds each page's fragment from a tab list passed to
 * setup. setup has to run before the pager asks for pages: getCount returns tabCount, which is 0
 * until then, and getItem reads tabs, userId and mode from it. The fragment for a position is
 * chosen by that tab's value, "post", "link" or "saved".
 */
package app.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.ui.fragments.SavedPostFragment;
import app.ui.fragments.UserLinkFragment;
import app.ui.fragments.UserPostsFragment;

import com.pellelix.blufff.models.TextHolder;

import java.util.ArrayList;

public class ProfileTabsAdapter extends FragmentStatePagerAdapter {

    private int tabCount;
    private int mode;
    ArrayList<TextHolder> tabs = new ArrayList<>();

    public ProfileTabsAdapter(FragmentManager supportFragmentManager) {
        super(supportFragmentManager);
    }

    @Override
    public int getCount() {
        return tabCount;
    }

    int userId;

    /**
     * Positions 0 to 2 map to the tab at the same index. A value other than the three names, or a
     * position above 2, leaves the result null. tabs needs at least as many entries as the count
     * given to setup, or get throws.
     */
    @Override
    public Fragment getItem(int position) {
        Fragment toReturn = null;

        switch (position) {
            case 0:
                if(tabs.get(0).getValue().equals("post"))
                    toReturn = UserPostsFragment.newInstance(userId, mode);
                else if(tabs.get(0).getValue().equals("link"))
                    toReturn = UserLinkFragment.newInstance(userId, true);
                else if(tabs.get(0).getValue().equals("saved"))
                    toReturn = SavedPostFragment.newInstance(userId);

                break;
            case 1:
                if(tabs.get(1).getValue().equals("post"))
                    toReturn = UserPostsFragment.newInstance(userId, mode);
                else if(tabs.get(1).getValue().equals("link"))
                    toReturn = UserLinkFragment.newInstance(userId, true);
                else if(tabs.get(1).getValue().equals("saved"))
                    toReturn = SavedPostFragment.newInstance(userId);

                break;
            case 2:
                if(tabs.get(2).getValue().equals("post"))
                    toReturn = UserPostsFragment.newInstance(userId, mode);
                else if(tabs.get(2).getValue().equals("link"))
                    toReturn = UserLinkFragment.newInstance(userId, true);
                else if(tabs.get(2).getValue().equals("saved"))
                    toReturn = SavedPostFragment.newInstance(userId);

                break;
        }

        return toReturn;
    }

    /**
     * fm is not stored; texts is kept by reference, so later changes to the caller's list change
     * what getItem reads.
     */
    public void setup(FragmentManager fm, int userId, int count, int mode, ArrayList<TextHolder> texts) {
        this.userId = userId;
        this.tabCount = count;
        this.tabs = texts;
        this.mode = mode;
    }
}
