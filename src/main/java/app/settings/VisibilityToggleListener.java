/*
 * Switches a login form between a single name field and the username/password pair whenever a
 * CompoundButton changes state. Each field is hidden or shown together with its direct parent, so
 * wrappers around the fields change with them. Checked shows the name field; unchecked shows
 * username and password.
 */
package app.settings;

import android.view.View;
import android.view.ViewParent;
import android.widget.CompoundButton;

public final class VisibilityToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final View usernameField;
    public final View passwordField;
    public final View nameField;

    public VisibilityToggleListener(View username, View password, View name) {
        usernameField = username;
        passwordField = password;
        nameField = name;

    }


    /**
     * Only the immediate parent changes; a parent that is not a View is skipped.
     */
    public static void setVisibilityWithParent(View view, int visibility) {
        view.setVisibility(visibility);
        ViewParent parent = view.getParent();
        if (parent instanceof View) {
            ((View) parent).setVisibility(visibility);
        }
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            setVisibilityWithParent(usernameField, View.GONE);
            setVisibilityWithParent(passwordField, View.GONE);
            setVisibilityWithParent(nameField, View.VISIBLE);
        } else {
            setVisibilityWithParent(usernameField, View.VISIBLE);
            setVisibilityWithParent(passwordField, View.VISIBLE);
            setVisibilityWithParent(nameField, View.GONE);
        }
    }
}
