// Library code (Firebase Crashlytics, Firebase provider, Play Billing internals, appcompat menus,
// ContentInfoCompat, OkHttp connection pool, an unidentified library in package o1) moved aside
// from DispatchWrapper.java: not part of the build.
import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.ContentInfo;
import android.view.MenuItem;
import androidx.appcompat.widget.ActionMenuView;
import androidx.fragment.app.d0_2;
import com.google.android.gms.internal.play_billing.t_2;
import java.util.HashSet;
import i8.m_2;
import i8.w_2;
import j9.e1_2;
import j9.x0_2;
import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import k.e0_2;
import k.k_2;
import k.x_2;
import l.c2_2;
import l.n_2;
import l.r2_2;
import l.t0_2;
import m0.j_2;
import m5.s_2;
import o1.q_2;
import o1.r_2;
import p6.o_2;
    /**
     * Returns the source of the wrapped platform ContentInfo. This and the three getters below
     * cast target to ContentInfo, so they work only on a wrapper that holds one (kind 24); any
     * other target throws ClassCastException.
     */
    @Override
    public int d() {
        return ((ContentInfo) target).getSource();
    }

    @Override
    public ClipData e() {
        return ((ContentInfo) target).getClip();
    }

    @Override
    public int p() {
        return ((ContentInfo) target).getFlags();
    }

    @Override
    public ContentInfo q() {
        return (ContentInfo) target;
    }
    /**
     * A null settings input only logs a warning. Otherwise the default kind calls its three
     * controller steps in order and returns without waiting on them, while kind 7 hands the
     * results of its two steps to g6.a_2.E as one list.
     */
    @Override
    public o_2 k(Object input) {
        switch (this.kind) {
            default: {
                q8.a_2 appSettings = (q8.a_2) input;
                i4.w_2 startupTask = (i4.w_2) this.target;

                if (appSettings == null) {
                    Log.w("FirebaseCrashlytics", "Received null app settings at app startup. Cannot send cached reports", null);
                    // This returns the same value as the success path, so the caller sees no error
                    // when settings are missing.
                    return g6.a_2.q(null);
                } else {
                    m_2 controller = (m_2) startupTask.p;
                    m_2.a(controller);
                    controller.m.z(null, controller.e.a);
                    controller.q.b(null);
                    return g6.a_2.q(null);
                }
            }
            case 7: {
                q8.a_2 appSettings_2 = (q8.a_2) input;
                m_2 controller_2 = ((i8.k_2) this.target).e;

                if (appSettings_2 == null) {
                    Log.w("FirebaseCrashlytics", "Received null app settings, cannot send reports at crash time.", null);
                    return g6.a_2.q(null);
                } else {
                    // The array is built left to right, so m_2.a runs before controller_2.m.z.
                    return g6.a_2.E(Arrays.asList(new o_2[]{m_2.a(controller_2), controller_2.m.z(null, controller_2.e.a)}));
                }
            }
        }
    }
    @Override
    public void m(k.m_2 menu, k.o_2 o) {
        // Every message on host.s is removed first, whatever the outcome of the search below.
        k.g host = (k.g) target;
        host.s.removeCallbacksAndMessages(null);
        ArrayList<k.f_2> menuItems = host.u;
        int menuIndex = -1;
        // The menu is matched by identity (==), not equals, against the b field of each entry in
        // host.u.
        for (int i = 0, n = menuItems.size(); i < n; i++) {
            if (menu == menuItems.get(i).b) {
                menuIndex = i;
                break;
            }
        }

        // A menu not in the list returns here, with the pending messages already cleared.
        if (menuIndex == -1) {
            return;
        }

        // This is the entry after the matched one, or null when the matched one is last. For
        // example, index 2 of 3 entries gives nextIndex 3, which equals the size, so nextInfo is
        // null.
        int nextIndex = menuIndex + 1;
        k.f_2 nextInfo = (nextIndex < menuItems.size()) ? menuItems.get(nextIndex) : null;
        k.e_2 runnable = new k.e_2(this, nextInfo, o, menu);
        // The time is counted on the uptime clock, 200 ms from now; that clock does not advance
        // while the device sleeps deeply.
        long time = SystemClock.uptimeMillis() + 200;

        // Posting with menu as the token lets n below cancel this runnable before it runs.
        host.s.postAtTime(runnable, menu, time);
    }

    @Override
    public void n(k.m_2 menu, MenuItem item) {
        k.g host = (k.g) target;
        // Only messages posted with this menu as the token are removed.
        host.s.removeCallbacksAndMessages(menu);
    }

    @Override
    public Object get() {
        // Each call wraps the current value of the l9.c_2 provider in a new x0_2.
        e1_2 value = (e1_2) ((l9.c_2) target).get();
        return new x0_2(value);
    }
    @Override
    public void u(int width, float height) {

    }
    @Override
    public l0.f_2 build() {
        // The held ContentInfo.Builder is built, wrapped in a new kind-24 DispatchWrapper, and
        // that wrapper is wrapped in l0.f_2.
        return new l0.f_2(new DispatchWrapper(((ContentInfo.Builder) target).build()));
    }

    @Override
    public void setExtras(Bundle extras) {
        // This, h and j pass the target cast to ContentInfo.Builder to static helpers; any other
        // target throws ClassCastException.
        androidx.media3.exoplayer.e0_2.v((ContentInfo.Builder) target, extras);
    }

    @Override
    public void h(Uri linkUri) {
        androidx.media3.exoplayer.e0_2.u((ContentInfo.Builder) target, linkUri);
    }

    @Override
    public void t(int flags) {

    }

    @Override
    public void r() {

    }

    @Override
    public void o(int fidelity) {

    }

    @Override
    public void j(int source) {
        androidx.media3.exoplayer.e0_2.t((ContentInfo.Builder) target, source);
    }
            /**
             * A null or empty product list is rejected before anything is read from it.
             */
            if (productList == null || productList.isEmpty()) {
                throw new IllegalArgumentException("Product list cannot be empty.");
            }
            HashSet productTypes = new HashSet<>();
            /**
             * Each product adds the literal "inapp", so any non-empty list gives a one-element
             * set. product.getClass() throws NullPointerException on a null entry.
             */
            for (i4.h product : (List<i4.h>) productList) {
                product.getClass();
                productTypes.add("inapp");
            }
            if (productTypes.size() > 1) {
                throw new IllegalArgumentException("All products should be of the same product type.");
            }
            /**
             * The assignment happens inside the condition, so paramsBuilder.a holds the result
             * even when that result is null and the exception follows.
             */
            if ((paramsBuilder.a = t_2.j(productList)) == null) {
                throw new IllegalArgumentException("Product list must be set to a non empty list.");
            }
            params.a = paramsBuilder.a;
    public void handleUncaughtException(s_2 settingsData, Thread thread, Throwable throwable) {
        m_2 controller = (m_2) target;
        // Synchronizing on the controller handles uncaught exceptions from different threads one
        // at a time.
        synchronized (controller) {
            String msg = "Handling uncaught exception \"" + throwable + "\" from thread " + thread.getName();
            // The message is built every time but logged only when the DEBUG level (3) is loggable
            // for the tag.
            if (android.util.Log.isLoggable("FirebaseCrashlytics", 3)) {
                android.util.Log.d("FirebaseCrashlytics", msg, null);
            }
            android.support.v4.media.session.b_2.t();
            // The timestamp is taken before queuing, so the task carries the moment of the crash
            // rather than the moment it runs.
            long timestampMillis = System.currentTimeMillis();
            j8.b_2 handler = controller.e.a;
            i8.k_2 crashTask = new i8.k_2(controller, timestampMillis, throwable, thread, settingsData);
            o_2 voidTask;
            // The new task is built from handler.p and stored back into p under handler.o, so no
            // other holder of that lock sees p between the read and the write.
            synchronized (handler.o) {
                voidTask = handler.p.c(handler.n, new ResultCallback(19, crashTask));
                handler.p = voidTask;
            }
            // A timeout is logged as a settings timeout, and any other exception is logged with
            // its stack. Neither escapes, so the handler returns normally.
            try {
                w_2.a(voidTask);
            } catch (TimeoutException e) {
                android.util.Log.e("FirebaseCrashlytics", "Cannot send reports. Timed out while fetching settings.", null);
            } catch (Exception e) {
                android.util.Log.e("FirebaseCrashlytics", "Error handling uncaught exception", e);
            }
        }
    }
    @Override
    public void c(k.m_2 builder, boolean allMenusAreClosing) {

        // Builders of type e0_2 first get c(false) on their z.k(); after that the presenter's
        // callback r is told, if one is set.
        if (builder instanceof e0_2) {
            ((e0_2) builder).z.k().c(false);
        }
        x_2 cb = ((l.k_2) target).r;
        if (cb != null) {
            cb.c(builder, allMenusAreClosing);
        }

    }

    @Override
    public void i(k.m_2 subMenu) {
        r2_2 event = ((ActionMenuView) target).H;
        // The event is forwarded only when field H is set.
        if (event != null) {
            event.i(subMenu);
        }
    }

    @Override
    public boolean g(k.m_2 menu, MenuItem menuItem) {
        n_2 cb = ((ActionMenuView) target).M;
        if (cb != null) {
            // This returns true at the first provider whose a.o() is true. It returns false when M
            // is null or when no provider answers true.
            for (d0_2 provider : (CopyOnWriteArrayList<d0_2>) ((r2_2) cb).n.T.p) {
                if (provider.a.o()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean f(k.m_2 builder) {
        l.k_2 presenter = (l.k_2) target;
        // The presenter's own p builder returns false without asking the callback. Any other
        // builder gets the callback's answer, or false when there is none.
        if (builder == presenter.p) {
            return false;
        }
        ((e0_2) builder).A.getClass();
        presenter.getClass();
        x_2 callback = presenter.r;
        if (callback != null) {
            return callback.f(builder);
        }
        return false;
    }

    /**
     * Kind 7 makes k read the e field of this task.
     */
    public DispatchWrapper(i8.k_2 task, String varArg) {
        this.kind = 7;

        this.target = task;
    }

    public void collectMatchingItems(ArrayList list) {

        // Each entry with a == 1 replaces target, so the last such entry decides the result; a q_2
        // from the constructor stores null for that entry.
        for (int i = 0; i < list.size(); i++) {
            if (((r_2) list.get(i)).a == 1) {
                DispatchWrapper wrapper = this;
                o1.s_2 match = null;
                try {
                    match = new o1.s_2((r_2) list.get(i));
                } catch (q_2 e) {
                }
                wrapper.target = match;
            }
        }
    }
    public DispatchWrapper(ClipData clip, int source) {
        this.kind = 23;

        // Kind 23 holds what e0_2.j returns for the clip and source.
        this.target = androidx.media3.exoplayer.e0_2.j(clip, source);
    }

    public DispatchWrapper(ContentInfo contentInfo) {
        this.kind = 24;

        // The getClass() call throws NullPointerException on a null contentInfo before anything is
        // stored.
        contentInfo.getClass();
        this.target = contentInfo;
    }

    @Override
    public String toString() {
        // Kind 24 prints the wrapped ContentInfo inside braces; every other kind uses Object's
        // default text.
        switch (this.kind) {
            case 24:
                return "ContentInfoCompat{" + ((ContentInfo) this.target) + "}";

            default:
                return super.toString();
        }
    }

    public DispatchWrapper(int cellTemplateType) {
        this.kind = cellTemplateType;
        // Kind 5 gets a ConcurrentHashMap with an initial capacity of 16, and every other kind
        // gets a CopyOnWriteArrayList.
        switch (kind) {
            case 5:
                this.target = new ConcurrentHashMap(16);
                break;
            default:
                this.target = new CopyOnWriteArrayList();
                break;
        }
    }
    public DispatchWrapper(int maxIdleConnections, int keepAliveDuration, int readTimeout, int writeTimeout, boolean retryOnConnectionFailure, boolean followRedirects, j_2 autoDetector) {
        this.kind = 17;

        // TimeUnit.MINUTES and the shared runner mc.e_2.l are each passed to ib.h.e with their
        // names. The runner then builds the pool, and both go with the pool into the nc.s_2 stored
        // as target.
        TimeUnit timeUnit = TimeUnit.MINUTES;
        mc.e_2 taskRunner = mc.e_2.l;
        ib.h.e(timeUnit, "timeUnit");
        ib.h.e(taskRunner, "taskRunner");
        jc.j_2 pool = new jc.j_2(taskRunner, maxIdleConnections, keepAliveDuration, readTimeout, writeTimeout, retryOnConnectionFailure, followRedirects, autoDetector);

        nc.f_2 connector = nc.f_2.a;
        nc.s_2 delegate = new nc.s_2(taskRunner, timeUnit, connector, pool);

        this.target = delegate;
    }
