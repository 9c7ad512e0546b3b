/*
 * Saves the state of the run-at-startup switch as run_at_startup in the private vulture_startup
 * preferences. It uses the fragment's stored context, falls back to getContext, and skips the
 * write if neither is available.
 */
package app.settings;

import android.content.Context;
import android.widget.CompoundButton;

public final class StartupSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final SubscriptionFragment fragment;

    public StartupSwitchListener(SubscriptionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Context context = fragment.context;
        if (context == null) {
            context = fragment.getContext();
        }
        if (context == null) {
            return;
        }
        context.getSharedPreferences("vulture_startup", Context.MODE_PRIVATE)
                .edit()
                .putBoolean("run_at_startup", isChecked)
                .apply();
    }
}
