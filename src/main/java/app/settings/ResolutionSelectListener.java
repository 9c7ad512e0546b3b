package app.settings;

/**
 * Told which row of ResolutionFragment's list (the resolution or aspect-ratio choices) was picked.
 */
public interface ResolutionSelectListener {
    void onSelected(int position);
}
