package app.settings;

/**
 * Told which row of SubtitleTrackFragment's list (a subtitle or audio track) was picked.
 */
public interface SubtitleChoiceListener {
    void onSelected(int position);
}
