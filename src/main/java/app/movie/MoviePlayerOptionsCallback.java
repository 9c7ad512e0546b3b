/*
 * Applies the player options the user picks and refreshes cached lists when a favorite or resume
 * action completes. onSelected stores the chosen aspect ratio index on the activity and maps it to
 * a resize mode and a fixed ratio for the player view. onDone uses the mode to choose its work: it
 * reloads either the favorites or the recent movies list into the activity's helper, and may show
 * a short toast.
 */
package app.movie;

import android.widget.Toast;

import androidx.media3.ui.AspectRatioFrameLayout;

import com.eldevan.online.base.helper.CompletionListener;
import com.eldevan.online.base.helper.AppHelper;
import com.eldevan.online.pages.movie.MoviePlayerBase;

import com.eldevan.online.util.AppUtils;
import app.settings.ResolutionSelectListener;

public final class MoviePlayerOptionsCallback implements CompletionListener, ResolutionSelectListener {

    public final int mode;
    public final MoviePlayerBase activity;

    public MoviePlayerOptionsCallback(MoviePlayerBase activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onSelected(int position) {

        // The index is stored even for positions that fall to the default case.
        activity.aspectRatioPosition = position;
        String s = AppUtils.getAspectRatioOptions(activity.language.getFill(), activity.language.getStringDefaultAlt()).get(position);

        // The defaults are fill mode with ratio 0, and position 0 uses them unchanged.
        int resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FILL;
        float aspectRatio = 0.0F;

        switch (position) {
            case 0 -> {
                // keeps RESIZE_MODE_FILL without a fixed ratio
            }
            // Fixed-height modes keep the height and derive the width from the ratio; for example,
            // 16/9 is about 1.78 widths per height.
            case 2 -> {
                resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT;
                aspectRatio = 16f / 9f;
            }
            case 3 -> {
                resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT;
                aspectRatio = 16f / 10f;
            }
            case 4 -> {
                resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT;
                aspectRatio = 4f / 3f;
            }
            case 5 -> {
                resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT;
                aspectRatio = 3f / 2f;
            }
            // Position 1 and any index above 5 fit the video, with the ratio left at 0.
            default -> {
                resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT;
            }
        }

        activity.aspectRatioLayout.setAspectRatio(aspectRatio);
        activity.playerView.setResizeMode(resizeMode);

    }

    @Override
    public void onDone() {
        switch (mode) {

            // Modes 0 and 1 both reload the favorites and differ only in the toast: mode 0 reports
            // a removal and mode 1 an addition.
            case 0:
                activity.appHelper.setFavoriteMovies(AppHelper.getInstance(activity).getFavoriteMovies());
                Toast.makeText(activity, activity.language.getMovie_is_removed_from_fav(), Toast.LENGTH_SHORT).show();
                break;
            case 1:
                activity.appHelper.setFavoriteMovies(AppHelper.getInstance(activity).getFavoriteMovies());
                Toast.makeText(activity, activity.language.getMovie_is_added_to_fav(), Toast.LENGTH_SHORT).show();
                break;
            // Mode 2 and every other mode refresh the resume list from the recent movies.
            case 2:
                activity.appHelper.setMovieResumeList(AppHelper.getInstance(activity).getRecentMovies());
                break;
            default:
                activity.appHelper.setMovieResumeList(AppHelper.getInstance(activity).getRecentMovies());
        }
    }
}
