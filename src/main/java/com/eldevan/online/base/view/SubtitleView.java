/*
 * Text view that shows subtitles timed against an ExoPlayer. setSubSource downloads an SRT-style
 * file, and parseCues turns it into a map from start time in milliseconds to cue. While the view
 * is attached, run polls every 300 ms and shows the text of the cue that covers the player's
 * current position. Nothing is displayed until both a player and cues are set.
 */
package com.eldevan.online.base.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.media3.exoplayer.ExoPlayer;

import ui.SubtitleCue;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class SubtitleView extends AppCompatTextView implements Runnable {

    public ExoPlayer player;
    /**
     * Raw TreeMap from a Long start time in ms to a SubtitleCue; its sorted order lets run stop at
     * the first cue that has not started yet. Null means there are no subtitles.
     */
    public TreeMap cues;

    public SubtitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts the polling; run reposts itself, so this single post keeps the loop going.
        postDelayed(this, 300);
    }
    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the pending post, which ends the polling loop until the next attach.
        removeCallbacks(this);
    }

    @Override
    public final void run() {
        if (player != null && cues != null) {
            String text = "";
            StringBuilder result = new StringBuilder("");
            long position = player.getCurrentPosition();
            // The last cue that has started and not yet ended wins. With cues at 1000 (end 3000)
            // and 2500 (end 4000), position 2800 and position 3500 both show the second cue, and
            // 4500 shows an empty string.
            for (Map.Entry<Long, SubtitleCue> entry : (Set<Map.Entry>) cues.entrySet()) {
                long start = entry.getKey();
                if (position < start) {
                    break;
                }
                if (position < ((SubtitleCue) entry.getValue()).endTime) {
                    text = ((SubtitleCue) entry.getValue()).text;
                }
            }
            result.append(text);
            setText(result.toString());
        }
        // Reposted even when the player or the cues are missing, so text appears as soon as both
        // are set.
        postDelayed(this, 300);
    }

    /**
     * Reads blocks of an index line, a "start --> end" line, then text lines up to a blank line or
     * the end of input. Each text line is appended with a newline. A repeated start time replaces the
     * earlier cue.
     */
    public static TreeMap parseCues(InputStream inputStream) throws IOException {

        LineNumberReader lineNumberReader = new LineNumberReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));

        String line = lineNumberReader.readLine();

        TreeMap cues = new TreeMap();
        while (line != null) {
            // Blank lines between the blocks or at the end of the file are passed over
            if (line.trim().equals("")) {
                line = lineNumberReader.readLine();
                continue;
            }

            // The non-blank line just read is the cue index and is ignored.
            String startAndEndTime = lineNumberReader.readLine();
            String text = "";
            String textLine = lineNumberReader.readLine();

            while (textLine != null && !textLine.trim().equals("")) {
                text = text + textLine + "\n";
                textLine = lineNumberReader.readLine();
            }

            // A block with no timing line gives an empty array, so times[0] throws; setSubSource
            // catches this and leaves cues null.
            String[] times = startAndEndTime == null ? new String[0] : startAndEndTime.split("-->");
            long startTime = parseTimestamp(times[0]);
            long endTime = parseTimestamp(times[1]);

            SubtitleCue cue = new SubtitleCue();
            cue.endTime = endTime;
            cue.text = text;
            cues.put(startTime, cue);
            // textLine was the blank separator or null, so this read starts the next block or ends
            // the loop.
            line = lineNumberReader.readLine();
        }
        return cues;
    }

    /**
     * Splits on colons, then splits the seconds part on a comma: "01:02:03,450" gives 450 + 3000 +
     * 120000 + 3600000 = 3723450. Each part is trimmed, so spaces around --> are accepted; input
     * with fewer parts throws.
     */
    public static long parseTimestamp(String time) {
        String[] parts = time == null ? new String[0] : time.split(":");
        long hours = Long.parseLong(parts[0].trim());
        long minutes = Long.parseLong(parts[1].trim());
        long seconds = Long.parseLong(parts[2].split(",")[0].trim());
        long milliseconds = Long.parseLong(parts[2].split(",")[1].trim());
        milliseconds += seconds * 1000;
        milliseconds += minutes * 60 * 1000;
        milliseconds += hours * 60 * 60 * 1000;
        return milliseconds;
    }

    public void setPlayer(ExoPlayer player) {
        this.player = player;
    }

    /**
     * Fetches and parses on the calling thread, which stays blocked until the download is done.
     */
    public void setSubSource(String srtUrl) {
        InputStream inputStream = null;
        TreeMap parsedCues = null;
        try {
            URL url = new URL(srtUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            inputStream = connection.getInputStream();
            parsedCues = parseCues(inputStream);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Cleared when loading or parsing failed
        cues = parsedCues;
    }
}
