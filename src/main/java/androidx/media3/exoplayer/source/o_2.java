package androidx.media3.exoplayer.source;

import app.settings.AddPlaylistFragment;

/**
 * The app's own callback that the shrunk build parked under a media3 name; it is not media3 code.
 * Kind 7: AddPlaylistFragment's result handler for an Xtream or M3U link (o the fragment, p the
 * playlist type); it is told whether the link's server could be reached. Kind 12: the language
 * dialog's OK target, holding the settings page (o) and the languages it lists (p).
 */
public final class o_2 {
    public final Object o;
    public final int kind;
    public final Object p;

    public o_2(Object o, int kind, Object p) {
        this.o = o;
        this.kind = kind;
        this.p = p;
    }

    /**
     * Kind 7: a server that cannot be reached shows the no-connection dialog. The request that
     * follows a reachable server is not part of the first commit, so nothing is done for it here.
     */
    public void k(boolean reachable) {
        if (!reachable) {
            ((AddPlaylistFragment) o).onRequestResult(null, 0);
        }
    }
}
