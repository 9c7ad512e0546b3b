package callbacks;

import app.misc.DispatchWrapper;

/**
 * The shared DispatchWrapper callback under the name that the splash, films and settings screens
 * use. Kind 11: the splash screen's exit dialog, whose OK ends the app. Kind 16: holds the films
 * page (target) for its poster grid. Kind 23: the settings page's add-playlist dialog.
 */
public final class ActionCallback extends DispatchWrapper {

    public ActionCallback(int kind, Object target) {
        super(kind, target);
    }
}
