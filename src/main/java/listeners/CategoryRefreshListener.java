package listeners;

import android.os.Bundle;

import app.settings.SettingsCallback;
import app.settings.SettingsFragment;

/**
 * Kind 3 (the one kind in use): the settings page's hide-category dialog has saved its choice, so
 * the pages are asked to reload the categories of type (0 live, 1 films, 2 series).
 */
public final class CategoryRefreshListener implements SortListener {
    public final int type;
    public final int kind;
    public final Object target;

    public CategoryRefreshListener(int type, int kind, Object target) {
        this.type = type;
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void requestRefresh() {
        SettingsFragment settingsFragment = (SettingsFragment) target;
        Bundle result = new Bundle();
        result.putInt("type", type);
        result.putBoolean("refresh", true);
        settingsFragment.getParentFragmentManager().setFragmentResult(SettingsCallback.REFRESH_RESULT, result);
    }
}
