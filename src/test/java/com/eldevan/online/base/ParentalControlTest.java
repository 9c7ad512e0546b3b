/*
 * Tests ParentalControl in two ways. It checks which lookup locks a live category: the id in panel
 * mode, the name in M3U mode. It also checks that RemoteUrlConfig.applyBase moves every backend
 * endpoint onto a new base, while a blank base leaves them as they were.
 */
package com.eldevan.online.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.eldevan.online.base.helper.AppHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ParentalControlTest {

    @Test
    public void categoryLockedByIdForThePanelAndByNameForM3u() {
        AppHelper helper = new AppHelper(RuntimeEnvironment.getApplication(), 0);
        // Id 3 goes into the static set of locked live ids, which the calls below read.
        ParentalControl.lockedLiveIds.add("3");
        assertTrue(ParentalControl.isCategoryLocked(helper, "3", "Night"));
        // In panel mode the name is not looked at, so the name "Adult XXX" does not lock the
        // unlisted id 1.
        assertFalse(ParentalControl.isCategoryLocked(helper, "1", "Adult XXX"));
        // is_m3u is committed on the helper's own preferences, so the same helper switches to
        // name-based checks.
        helper.prefs.edit().putBoolean("is_m3u", true).commit();
        assertTrue(ParentalControl.isCategoryLocked(helper, "1", "Adult XXX"));
        // In M3U mode the id set no longer counts, so id 3 is open.
        assertFalse(ParentalControl.isCategoryLocked(helper, "3", "Night"));
    }

    @Test
    public void remoteBasePointsEveryBackendEndpointAtIt() {
        String before = ParentalControl.LOGIN_URL;
        // A base of spaces only must leave the endpoints unchanged.
        RemoteUrlConfig.applyBase("  ", "");
        assertEquals(before, ParentalControl.LOGIN_URL);
        RemoteUrlConfig.applyBase("http://127.0.0.1:8089/backend/", "");
        for (String url : new String[]{ParentalControl.LOGIN_URL, ParentalControl.CONFIG_URL,
                ParentalControl.parentControlUrl, ParentalControl.paymentUrlFormat, ParentalControl.endpointThreeUrl}) {
            // The prefix has no trailing slash, so it holds whether or not the base's own slash is
            // kept.
            assertTrue(url, url.startsWith("http://127.0.0.1:8089/backend"));
        }
    }
}
