package com.eldevan.online;

import java.io.IOException;
import java.net.Socket;

/**
 * Test only: the stand-in servers of stubs/server (StubServer.java with its data file), started
 * on 127.0.0.1 once for the test run; one already running there is used as it is.
 */
public final class StubServers {
    public static final int PORT = 8089;
    public static final String BASE = "http://127.0.0.1:" + PORT;

    private StubServers() {
    }

    public static synchronized void start() throws Exception {
        try (Socket ignored = new Socket("127.0.0.1", PORT)) {
            return;
        } catch (IOException notRunning) {
            // StubServer is in the unnamed package, so it is reached by name
            Class.forName("StubServer").getMethod("main", String[].class)
                    .invoke(null, (Object) new String[]{String.valueOf(PORT), "stubs/server/data.json"});
        }
    }
}
