package app.settings;

/**
 * Told which row of AudioTrackFragment's list (the resolution or aspect-ratio choices) was picked.
 */
public interface ResolutionSelectListener {
    void onSelected(int position);
}
