package ui;

/**
 * One subtitle cue of SubtitleView: its text and the time it ends, in ms.
 */
public class SubtitleCue {
    public long endTime;
    public String text;
}
