package callbacks;

import app.settings.AddPlaylistFragment;

/**
 * Told whether a request succeeded. Kind 7: AddPlaylistFragment's result handler for an Xtream or
 * M3U link (target the fragment, value the playlist type); it is told whether the link's server
 * could be reached. Kind 12: the language dialog's OK target, holding the settings page (target)
 * and the languages it lists (value).
 */
public final class RequestResultHandler {
    public final Object target;
    public final int kind;
    public final Object value;

    public RequestResultHandler(Object target, int kind, Object value) {
        this.target = target;
        this.kind = kind;
        this.value = value;
    }

    /**
     * Kind 7: a server that cannot be reached shows the no-connection dialog; nothing is done for
     * a server that answered.
     */
    public void onResult(boolean reachable) {
        if (!reachable) {
            ((AddPlaylistFragment) target).onRequestResult(null, 0);
        }
    }
}
