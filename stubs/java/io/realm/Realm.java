// Stand-in for Realm (io.realm.Realm): in-memory, for the process.
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

/**
 * One in-memory store shared by every instance (no native core, no file, no schema). The stored
 * objects are the model instances themselves, not copies, so a setter called on a found object
 * changes the store. There are no primary keys: insert and copyToRealm add each instance once (an
 * instance already stored is not added again), so a replace is delete then insert, as the app's
 * transactions do. One write transaction at a time; a rollback restores which objects are stored,
 * not the fields set on them. Async transactions run at once on the calling thread; their
 * callbacks, change notifications and the first notification of findAllAsync go through a Handler
 * when the thread has a Looper, and are called directly otherwise.
 */
public class Realm implements Closeable {
    static final Object LOCK = new Object();
    static final Set<RealmResults<?>> LIVE = Collections.newSetFromMap(new IdentityHashMap<>());
    static long version;
    private static final ReentrantLock WRITE = new ReentrantLock();
    private static final Map<Class<?>, List<Object>> TABLES = new HashMap<>();
    private static final Map<Class<?>, List<Object>> PENDING = new HashMap<>();
    private static final Set<Class<?>> TOUCHED = new HashSet<>();
    private static final List<RealmObject> DROPPED = new ArrayList<>();
    private static Context context;

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }

    /** Only records the application context. */
    public static void init(Context ctx) {
        Context app = ctx.getApplicationContext();
        context = app != null ? app : ctx;
    }

    public static Context getApplicationContext() {
        return context;
    }

    public static Realm getDefaultInstance() {
        return new Realm();
    }

    @Override
    public void close() {
    }

    public boolean isInTransaction() {
        return WRITE.isHeldByCurrentThread();
    }

    public void beginTransaction() {
        if (isInTransaction()) throw new IllegalStateException("The Realm is already in a write transaction");
        WRITE.lock();
    }

    public void commitTransaction() {
        check();
        List<RealmResults<?>> hit = new ArrayList<>();
        synchronized (LOCK) {
            TABLES.putAll(PENDING);
            PENDING.clear();
            DROPPED.clear();
            version++;
            for (RealmResults<?> r : LIVE) if (TOUCHED.contains(r.type)) hit.add(r);
            TOUCHED.clear();
        }
        WRITE.unlock();
        for (RealmResults<?> r : hit) r.changed();
    }

    public void cancelTransaction() {
        check();
        synchronized (LOCK) {
            PENDING.clear();
            TOUCHED.clear();
            for (RealmObject o : DROPPED) o.removed = false;
            DROPPED.clear();
            version++;
        }
        WRITE.unlock();
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (RuntimeException | Error e) {
            if (isInTransaction()) cancelTransaction();
            throw e;
        }
        if (isInTransaction()) commitTransaction();
    }

    public void executeTransactionAsync(Transaction transaction) {
        executeTransactionAsync(transaction, null, null);
    }

    public void executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess) {
        executeTransactionAsync(transaction, onSuccess, null);
    }

    /** Runs the transaction now; without onError a failure is thrown here. */
    public void executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess,
                                        Transaction.OnError onError) {
        Looper looper = Looper.myLooper();
        try {
            executeTransaction(transaction);
        } catch (RuntimeException | Error e) {
            if (onError == null) throw e;
            post(looper, () -> onError.onError(e));
            return;
        }
        if (onSuccess != null) post(looper, onSuccess::onSuccess);
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        if (isInTransaction()) {
            synchronized (LOCK) {
                TOUCHED.add(clazz);
            }
        }
        return new RealmQuery<>(clazz);
    }

    public void insert(Collection<? extends RealmModel> objects) {
        add(objects);
    }

    public <E extends RealmModel> List<E> copyToRealm(Iterable<E> objects, ImportFlag... flags) {
        add(objects);
        List<E> out = new ArrayList<>();
        for (E e : objects) out.add(e);
        return out;
    }

    public void delete(Class<? extends RealmModel> clazz) {
        removeAll(clazz, new ArrayList<>(table(clazz)));
    }

    public void deleteAll() {
        Set<Class<?>> all;
        synchronized (LOCK) {
            all = new HashSet<>(TABLES.keySet());
            all.addAll(PENDING.keySet());
        }
        for (Class<?> c : all) removeAll(c, new ArrayList<>(table(c)));
    }

    private static void add(Iterable<?> objects) {
        check();
        synchronized (LOCK) {
            Map<Class<?>, Set<Object>> stored = new HashMap<>();
            for (Object o : objects) {
                List<Object> t = mutable(o.getClass());
                Set<Object> in = stored.get(o.getClass());
                if (in == null) {
                    in = Collections.newSetFromMap(new IdentityHashMap<>());
                    in.addAll(t);
                    stored.put(o.getClass(), in);
                }
                if (!in.add(o)) continue;
                if (o instanceof RealmObject) ((RealmObject) o).removed = false;
                t.add(o);
            }
        }
    }

    /** Removes these objects (of this class) from the store; it needs a write transaction. */
    static void removeAll(Class<?> clazz, Collection<?> objects) {
        check();
        Set<Object> gone = Collections.newSetFromMap(new IdentityHashMap<>());
        gone.addAll(objects);
        synchronized (LOCK) {
            mutable(clazz).removeIf(gone::contains);
            for (Object o : gone) {
                if (o instanceof RealmObject && !((RealmObject) o).removed) {
                    ((RealmObject) o).removed = true;
                    DROPPED.add((RealmObject) o);
                }
            }
        }
    }

    /** The rows of a class as seen by this thread: its own uncommitted writes, or the committed ones. */
    static List<Object> table(Class<?> clazz) {
        synchronized (LOCK) {
            List<Object> t = WRITE.isHeldByCurrentThread() ? PENDING.get(clazz) : null;
            if (t == null) t = TABLES.get(clazz);
            return t != null ? t : Collections.emptyList();
        }
    }

    private static List<Object> mutable(Class<?> clazz) {
        List<Object> t = PENDING.get(clazz);
        if (t == null) {
            List<Object> old = TABLES.get(clazz);
            t = old != null ? new ArrayList<>(old) : new ArrayList<>();
            PENDING.put(clazz, t);
        }
        TOUCHED.add(clazz);
        version++;
        return t;
    }

    private static void check() {
        if (!WRITE.isHeldByCurrentThread()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    static void post(Looper looper, Runnable task) {
        if (looper == null) task.run();
        else new Handler(looper).post(task);
    }

    static boolean writing() {
        return WRITE.isHeldByCurrentThread();
    }
}
