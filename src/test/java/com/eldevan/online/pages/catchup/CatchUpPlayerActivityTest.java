/*
 * Checks that CatchUpPlayerActivity builds the panel timeshift URL from the stored server,
 * username and password and the intent's chosen event and stream id. Worked case: the event at
 * position 1 runs 5400 s, so the duration part is 90 minutes, and its start timestamp is written
 * as a UTC date with hours and minutes.
 */
package com.eldevan.online.pages.catchup;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.eldevan.online.base.helper.AppHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class CatchUpPlayerActivityTest {

    @Test
    public void playsThePanelsTimeshiftUrlOfTheChosenProgramme() {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        // The panel address and credentials that the player reads to form the URL.
        new AppHelper(RuntimeEnvironment.getApplication(), 0).prefs.edit().putString("server_url", "http://127.0.0.1:8089")
                .putString("username", "demo").putString("password", "demo123").commit();
        // The event at position 0 must be ignored; only the one at "position" 1 is used.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CatchUpPlayerActivity.class)
                .putExtra("epg_model", "[{\"start_timestamp\":0,\"stop_timestamp\":60},"
                        + "{\"start_timestamp\":1700000000,\"stop_timestamp\":1700005400}]")
                .putExtra("position", 1).putExtra("stream_id", "42");
        CatchUpPlayerActivity activity = Robolectric.buildActivity(CatchUpPlayerActivity.class, intent).setup().get();
        // The URL is built during setup, so the default zone can be restored before the assertion.
        TimeZone.setDefault(zone);
        assertEquals("http://127.0.0.1:8089/timeshift/demo/demo123/90/2023-11-14:22-13/42.ts",
                activity.player.getCurrentMediaItem().localConfiguration.uri.toString());
    }
}
