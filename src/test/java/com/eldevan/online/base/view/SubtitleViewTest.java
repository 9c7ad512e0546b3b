/*
 * Tests SubtitleView. parseCues reads SRT text into cues, and run() shows the cue covering the
 * player's current position, or empty text between cues. The player is a proxy that reports the
 * test's position field, so each run() reflects the value set just before it.
 */
package com.eldevan.online.base.view;

import static org.junit.Assert.assertEquals;

import androidx.media3.exoplayer.ExoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class SubtitleViewTest {

    private long position;

    @Test
    public void showsTheCueOfThePlayersPositionAndNothingBetweenCues() throws Exception {
        String srt = "1\n00:00:01,000 --> 00:00:02,500\nHello\nthere\n\n2\n01:02:03,450 --> 01:02:05,000\nLater\n";
        SubtitleView view = new SubtitleView(RuntimeEnvironment.getApplication(), null);
        view.cues = SubtitleView.parseCues(new ByteArrayInputStream(srt.getBytes(StandardCharsets.UTF_8)));
        // The proxy answers getCurrentPosition with position and null for every other call, so run
        // may rely only on that call; any other method with a primitive result would fail unboxing
        // null.
        view.setPlayer((ExoPlayer) Proxy.newProxyInstance(ExoPlayer.class.getClassLoader(), new Class[]{ExoPlayer.class},
                (proxy, method, args) -> method.getName().equals("getCurrentPosition") ? position : null));

        position = 1200;
        // run() is called directly instead of waiting for it to be scheduled.
        view.run();
        // 1200 ms falls in 1000 to 2500 ms; each of the cue's lines keeps its newline.
        assertEquals("Hello\nthere\n", view.getText().toString());
        position = 3000;
        view.run();
        // 3000 ms lies between the first cue's end and the second cue's start, so the text is
        // cleared.
        assertEquals("", view.getText().toString());
        // 1 h 2 min 3.450 s is 3600000 + 120000 + 3450 = 3723450 ms, the second cue's start.
        position = 3723450;
        view.run();
        assertEquals("Later\n", view.getText().toString());
    }

    @Test
    public void blankLinesAfterTheLastCueLeaveTheCues() throws Exception {
        String srt = "1\n00:00:01,000 --> 00:00:02,500\nHello\n\n2\n00:00:03,000 --> 00:00:04,000\nLater\n\n\n";
        // Trailing blank lines add no empty cue, so exactly two are read.
        assertEquals(2, SubtitleView.parseCues(new ByteArrayInputStream(srt.getBytes(StandardCharsets.UTF_8))).size());
    }
}
