package app.settings;

import com.google.android.material.tabs.TabLayout;

/**
 * The add-playlist dialog's tabs: the first tab is the Xtream form, the second the M3U link. A
 * selected tab sets the mode and shows or hides the user and password rows to match.
 */
public final class OptionsTabListener implements TabLayout.OnTabSelectedListener {
    public final AddPlaylistFragment fragment;

    public OptionsTabListener(AddPlaylistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        fragment.isXtream = tab.getPosition() == 0;
        fragment.updateCredentialVisibility();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
