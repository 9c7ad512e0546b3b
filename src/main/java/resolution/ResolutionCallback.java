package resolution;

import androidx.media3.ui.AspectRatioFrameLayout;

import com.eldevan.online.pages.series.SeriesPlayerActivity;

import app.settings.ResolutionSelectListener;

/**
 * The TV series player's picture-shape choice (kind 17). Row 0 fills the screen, rows 2 to 5 keep
 * the height and force 16:9, 16:10, 4:3 or 3:2, and row 1 fits the video's own shape.
 */
public final class ResolutionCallback implements ResolutionSelectListener {
    public final int kind;
    public final SeriesPlayerActivity activity;

    public ResolutionCallback(int kind, SeriesPlayerActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onSelected(int position) {
        // Kept so the dialog opens on this row next time
        activity.resolutionPosition = position;
        int resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT;
        float aspectRatio = 0f;
        switch (position) {
            case 0:
                resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FILL;
                break;
            case 2:
                aspectRatio = 16f / 9f;
                break;
            case 3:
                aspectRatio = 16f / 10f;
                break;
            case 4:
                aspectRatio = 4f / 3f;
                break;
            case 5:
                aspectRatio = 3f / 2f;
                break;
            default:
                resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT;
        }
        activity.aspectRatioLayout.setAspectRatio(aspectRatio);
        activity.playerView.setResizeMode(resizeMode);
    }
}
