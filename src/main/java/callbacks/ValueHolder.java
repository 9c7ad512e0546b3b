package callbacks;

import com.eldevan.online.base.helper.CompletionListener;

import java.util.concurrent.atomic.AtomicInteger;

import app.settings.ClearHistoryFragment;

/**
 * Keeps a target, a number and a value for a step that comes later. The playlist picker keeps its
 * pending connect in one: the PlaylistActivity, the playlist's index and its UrlModel, which the
 * connect dialog reads back (DispatchLambda cases 7 and 3). The channel history dialog counts its
 * writes with one: the ClearHistoryFragment, the number of writes and the AtomicInteger of the
 * finished ones; the dialog closes after the last.
 */
public final class ValueHolder implements CompletionListener {
    public final Object target;
    public final int number;
    public final Object value;

    public ValueHolder(Object target, int number, Object value) {
        this.target = target;
        this.number = number;
        this.value = value;
    }

    @Override
    public void onDone() {
        ClearHistoryFragment fragment = (ClearHistoryFragment) target;
        if (((AtomicInteger) value).incrementAndGet() == number) {
            fragment.dismiss();
        }
    }
}
