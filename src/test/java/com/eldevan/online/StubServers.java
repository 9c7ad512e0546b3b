package com.eldevan.online;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.Socket;

/**
 * Test only: the stand-in servers of stubs/server (StubServer.java with its data file), started
 * on 127.0.0.1 once for the test run; one already running there is used as it is. Each call
 * saves the app's settings that point TMDB and the subtitle service at it.
 */
public final class StubServers {
    public static final int PORT = 8089;
    public static final String BASE = "http://127.0.0.1:" + PORT;

    private StubServers() {
    }

    public static synchronized void start() throws Exception {
        // The app's saved service addresses point TMDB and the subtitle service here too
        RuntimeEnvironment.getApplication().getSharedPreferences("remote_url_config", 0).edit()
                .putString("subtitle_base", BASE + "/subs").putString("tmdb_base", BASE + "/tmdb/3/")
                .putString("tmdb_image_base", BASE + "/img").commit();
        try (Socket ignored = new Socket("127.0.0.1", PORT)) {
            return;
        } catch (IOException notRunning) {
            // StubServer is in the unnamed package, so it is reached by name
            Class.forName("StubServer").getMethod("main", String[].class)
                    .invoke(null, (Object) new String[]{String.valueOf(PORT), "stubs/server/data.json"});
        }
    }
}
