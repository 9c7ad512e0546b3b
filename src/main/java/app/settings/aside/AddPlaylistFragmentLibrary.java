// Library code (material TabLayout: Tab.setText and TabLayout.addTab, addOnTabSelectedListener;
// Firebase Crashlytics: FirebaseCrashlytics.log) moved aside from AddPlaylistFragment.java: not part
// of the build.

// line 7
import android.text.TextUtils;

// line 13
import android.widget.LinearLayout;

// lines 107-110
        // TextUtils.isEmpty(null) is always true, so this reduces to "label is not empty".
        if (TextUtils.isEmpty(null) && !TextUtils.isEmpty(xtreme_codes)) {
            xtreamTab.e.setContentDescription(xtreme_codes);
        }

// lines 112-161
        o7.i_2 xtreamTabView = xtreamTab.e;
        /**
         * The tab's view, if one exists, gets d() before the tab is inserted.
         */
        if (xtreamTabView != null) {
            xtreamTabView.d();
        }
        ArrayList tabs = ly_options.o;
        /**
         * Taken before the add, because the list is no longer empty afterwards; it decides the
         * step at the end.
         */
        boolean tabsWereEmpty = tabs.isEmpty();
        /**
         * The tab is appended at the current size, so it always goes last.
         */
        int xtreamPosition = tabs.size();
        if (xtreamTab.d != ly_options) {
            throw new IllegalArgumentException("Tab belongs to a different TabLayout.");
        }
        xtreamTab.b = xtreamPosition;
        tabs.add(xtreamPosition, xtreamTab);
        int tabCount = tabs.size();
        int selectedIndex = -1;
        /**
         * Renumbers the tabs after the inserted one and finds where the selected index moved to.
         * With an append this loop never runs. For example, two existing tabs give position 2 and
         * a count of 3, so n is set to -1.
         */
        for (int i = xtreamPosition + 1; i < tabCount; i++) {
            if (((o7.g) tabs.get(i)).b == ly_options.n) {
                selectedIndex = i;
            }
            ((o7.g) tabs.get(i)).b = i;
        }
        ly_options.n = selectedIndex;
        o7.i_2 xtreamView = xtreamTab.e;
        xtreamView.setSelected(false);
        xtreamView.setActivated(false);
        ViewGroup tabStrip = ly_options.q;
        int xtreamIndex = xtreamTab.b;
        /**
         * -2 and -1 are WRAP_CONTENT width and MATCH_PARENT height.
         */
        LinearLayout.LayoutParams xtreamParams = new LinearLayout.LayoutParams(-2, -1);
        /**
         * When P is 1 and M is 0, the tab shares the strip's width equally (width 0, weight 1).
         * Otherwise it keeps its own width.
         */
        if (ly_options.P == 1 && ly_options.M == 0) {
            xtreamParams.width = 0;
            xtreamParams.weight = 1.0F;
        } else {
            xtreamParams.width = -2;
            xtreamParams.weight = 0.0F;
        }
        tabStrip.addView(xtreamView, xtreamIndex, xtreamParams);
        /**
         * Only the first tab added to an empty layout is passed to g on its parent layout.
         */
        if (tabsWereEmpty) {
            TabLayout parent = xtreamTab.d;
            if (parent == null) {
                throw new IllegalArgumentException("Tab not attached to a TabLayout");
            }
            parent.g(xtreamTab);
        }

// lines 166-168
        if (TextUtils.isEmpty(null) && !TextUtils.isEmpty(add_m3u)) {
            m3uTab.e.setContentDescription(add_m3u);
        }

// lines 170-211
        o7.i_2 m3uTabView = m3uTab.e;
        /**
         * Same steps as for the Xtream tab. The M3U tab is appended after every existing tab.
         */
        if (m3uTabView != null) {
            m3uTabView.d();
        }
        ArrayList m3uTabs = ly_options.o;
        boolean m3uTabsWereEmpty = m3uTabs.isEmpty();
        int m3uPosition = m3uTabs.size();
        if (m3uTab.d != ly_options) {
            throw new IllegalArgumentException("Tab belongs to a different TabLayout.");
        }
        m3uTab.b = m3uPosition;
        m3uTabs.add(m3uPosition, m3uTab);
        int m3uTabCount = m3uTabs.size();
        int m3uSelectedIndex = -1;
        for (int i = m3uPosition + 1; i < m3uTabCount; i++) {
            if (((o7.g) m3uTabs.get(i)).b == ly_options.n) {
                m3uSelectedIndex = i;
            }
            ((o7.g) m3uTabs.get(i)).b = i;
        }
        /**
         * This loop never runs either, so n is again set to -1.
         */
        ly_options.n = m3uSelectedIndex;
        o7.i_2 m3uView = m3uTab.e;
        m3uView.setSelected(false);
        m3uView.setActivated(false);
        ViewGroup m3uTabStrip = ly_options.q;
        int m3uIndex = m3uTab.b;
        LinearLayout.LayoutParams m3uParams = new LinearLayout.LayoutParams(-2, -1);
        /**
         * The same width rule as the Xtream tab.
         */
        if (ly_options.P == 1 && ly_options.M == 0) {
            m3uParams.width = 0;
            m3uParams.weight = 1.0F;
        } else {
            m3uParams.width = -2;
            m3uParams.weight = 0.0F;
        }
        m3uTabStrip.addView(m3uView, m3uIndex, m3uParams);
        if (m3uTabsWereEmpty) {
            TabLayout parent = m3uTab.d;
            if (parent == null) {
                throw new IllegalArgumentException("Tab not attached to a TabLayout");
            }
            parent.g(m3uTab);
        }

// lines 214-218
        ArrayList selectedListeners = ly_options.b0;
        /**
         * The listener is added only once, so the callbacks do not run twice if this code runs
         * again.
         */
        if (!selectedListeners.contains(tabListener)) {
            selectedListeners.add(tabListener);
        }

// line 368
                    crashlytics.n.a.a(new androidx.media3.common.o_2(crashlytics, 10, requestUrl));

// line 389
                        crashlytics.n.a.a(new androidx.media3.common.o_2(crashlytics, 10, requestUrl));

// line 403
                    crashlytics.n.a.a(new androidx.media3.common.o_2(crashlytics, 10, requestUrl));
