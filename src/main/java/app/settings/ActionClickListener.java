/*
 * Handles every button on the subscription dialog and picks the behavior from the action code
 * fixed at construction. It reads and writes the owning SubscriptionFragment's public views
 * directly. Code 0 checks the input and starts a login task, 1 and 2 forward cancel or reload to
 * the hosting BaseActivity and close the dialog, 3 starts the billing flow, 4 copies the MAC text,
 * and any other code copies the device key. The owner's views must already be bound by its
 * onCreateView before any click arrives.
 */
package app.settings;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.eldevan.online.base.BaseActivity;

public final class ActionClickListener implements View.OnClickListener {

    public final SubscriptionFragment owner;
    /**
     * Action code chosen by whoever registers this listener; SubscriptionFragment passes 0 through
     * 5.
     */
    public final int action;

    public ActionClickListener(SubscriptionFragment fragment, int action) {
        this.action = action;
        this.owner = fragment;
    }

    @Override
    public final void onClick(View view) {

switch (action) {

    case 0: {
        CompoundButton toggle = owner.modeToggle;

        if (toggle != null) {
            // The checked state is read but not used: with a toggle present, activation code login is always taken.
            toggle.isChecked();
            // Trimmed so that an entry of only spaces counts as empty: "   " becomes "", and the
            // red message is shown instead of starting a task.
            String name = owner.nameInput.getText().toString().trim();

            if (name.length() == 0) {
                TextView msg = owner.messageView;
                msg.setVisibility(View.VISIBLE);
                msg.setText("Please enter activation code.");
                msg.setTextColor(Color.parseColor("#FF6B6B"));
            } else {
                // The MAC text as currently shown on screen is what travels with the code to the
                // task.
                String mac = owner.macAddressView.getText().toString();
                new ActivationCodeTask(owner, name, mac).execute();
            }
            return;
        }

        // Reached only when the layout has no toggle; both fields are trimmed and both must be
        // non-empty before ServerLoginTask starts.
        String user = owner.usernameInput.getText().toString().trim();
        String pass = owner.passwordInput.getText().toString().trim();

        if (user.length() == 0 || pass.length() == 0) {
            TextView msg = owner.messageView;
            msg.setVisibility(View.VISIBLE);
            msg.setText("Please enter username and password.");
            msg.setTextColor(Color.parseColor("#FF6B6B"));
        } else {
            String mac = owner.macAddressView.getText().toString();
            new ServerLoginTask(owner, user, pass, mac).execute();
        }
        return;
    }

    case 1: {
        ((BaseActivity) owner.activityHolder.target).handleCancel();
        // The activity is notified first, then the dialog is dismissed.
        owner.dismiss();
        return;
    }

    case 2: {
        ((BaseActivity) owner.activityHolder.target).handleReload();
        owner.dismiss();
        return;
    }

    case 3: {
        // The BillingManager is created in the owner's onCreateView, so this only works after that
        // view exists.
        owner.billingHelper.launchPurchaseFlow();
        return;
    }

    case 4: {
        Context ctx = owner.requireContext();
        String text = owner.macAddressView.getText().toString();

        ClipboardManager clipboard =
                (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);

        // getSystemService can return null; the copy and the toast are then skipped with no
        // feedback.
        if (clipboard != null) {
            ClipData clip = ClipData.newPlainText("Copied Text", text);
            clipboard.setPrimaryClip(clip);

            Toast.makeText(ctx, "Copied to clipboard", Toast.LENGTH_SHORT).show();
        }
        return;
    }

    // Code 5 and any unlisted code land here and copy the device key instead of the MAC.
    default: {
        Context ctx = owner.requireContext();
        String text = owner.deviceKeyView.getText().toString();

        ClipboardManager clipboard =
                (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);

        if (clipboard != null) {
            ClipData clip = ClipData.newPlainText("Copied Text", text);
            clipboard.setPrimaryClip(clip);

            Toast.makeText(ctx, "Copied to clipboard", Toast.LENGTH_SHORT).show();
        }
        return;
    }
}
    }
}
