package androidx.media3.common;

import com.eldevan.online.base.helper.CompletionListener;

import java.util.concurrent.atomic.AtomicInteger;

import app.settings.ClearHistoryFragment;

/**
 * The app's own holder and callback that the shrunk build parked under a media3 name; it is not
 * media3 code. It keeps an owner (o), a number (n) and a value (p). The playlist picker keeps its
 * pending connect in one: the PlaylistActivity, the playlist's index and its UrlModel, which the
 * connect dialog reads back (DispatchLambda cases 7 and 3). The channel history dialog counts its
 * writes with one: the ClearHistoryFragment, the number of writes and the AtomicInteger of the
 * finished ones; the dialog closes after the last.
 */
public final class h implements CompletionListener {
    public final Object o;
    public final int n;
    public final Object p;

    public h(Object o, int n, Object p) {
        this.o = o;
        this.n = n;
        this.p = p;
    }

    @Override
    public void onDone() {
        ClearHistoryFragment fragment = (ClearHistoryFragment) o;
        if (((AtomicInteger) p).incrementAndGet() == n) {
            fragment.dismiss();
        }
    }
}
