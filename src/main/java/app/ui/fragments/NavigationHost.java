package app.ui.fragments;

import androidx.fragment.app.Fragment;

/**
 * A tab fragment that opens child screens in its own container; child screens reach it through
 * their parent fragment.
 */
public interface NavigationHost {

    void openFragment(Fragment fragment);
}
