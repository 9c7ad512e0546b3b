// Stand-in for Realm (io.realm.RealmResults): in-memory, for the process.
package io.realm;

import android.os.Looper;

import java.util.ArrayList;
import java.util.AbstractList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

/**
 * A read-only live list that runs its query again after each change to the store. Its change
 * listeners are called after a commit whose transaction wrote to, deleted from or queried its
 * model class, on the Looper of the thread that made the results (directly when that thread had
 * none). Iterators walk a snapshot.
 */
public class RealmResults<E> extends AbstractList<E> implements OrderedRealmCollection<E> {
    final Class<?> type;
    final Looper looper = Looper.myLooper();
    boolean loading;
    private final Predicate<Object> match;
    private final Comparator<Object> order;
    private final List<RealmChangeListener<RealmResults<E>>> listeners = new CopyOnWriteArrayList<>();
    private List<E> rows;
    private long seen = -1;
    private boolean seenWriting;

    RealmResults(Class<?> type, Predicate<Object> match, Comparator<Object> order) {
        this.type = type;
        this.match = match;
        this.order = order;
    }

    private List<E> rows() {
        synchronized (Realm.LOCK) {
            boolean writing = Realm.writing();
            if (seen != Realm.version || seenWriting != writing) {
                rows = RealmQuery.run(type, match, order);
                seen = Realm.version;
                seenWriting = writing;
            }
            return rows;
        }
    }

    @Override
    public E get(int location) {
        return rows().get(location);
    }

    @Override
    public int size() {
        return rows().size();
    }

    @Override
    public Iterator<E> iterator() {
        return Collections.unmodifiableList(rows()).iterator();
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public boolean deleteAllFromRealm() {
        List<E> all = new ArrayList<>(rows());
        Realm.removeAll(type, all);
        return !all.isEmpty();
    }

    /** With no Looper, the first listener added to a findAllAsync result is called at once. */
    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        listeners.add(listener);
        synchronized (Realm.LOCK) {
            Realm.LIVE.add(this);
        }
        if (loading && looper == null) loaded();
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        listeners.remove(listener);
        if (listeners.isEmpty()) removeAllChangeListeners();
    }

    public void removeAllChangeListeners() {
        listeners.clear();
        synchronized (Realm.LOCK) {
            Realm.LIVE.remove(this);
        }
    }

    void loaded() {
        if (!loading) return;
        loading = false;
        fire();
    }

    void changed() {
        Realm.post(looper, this::fire);
    }

    private void fire() {
        for (RealmChangeListener<RealmResults<E>> l : listeners) {
            if (listeners.contains(l)) l.onChange(this);
        }
    }
}
