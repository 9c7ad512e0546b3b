/*
 * Applies a subtitle or audio choice from a track picker to one of five players chosen by type: 0
 * is SeriesMobilePlayerActivity, 1 SeriesPlayerActivity, 2 LiveTvFragment, 3
 * MovieMobilePlayerActivity, and any other value MoviePlayerActivity. isText chooses between text
 * and audio handling, and tracks is the list the picker rows index into. Each branch first records
 * the chosen index on the player, then passes either null or the matching TrackInfoObj to that
 * player's selection method. In every branch row 0 means no track, so the picker rows and tracks
 * must line up with row 0 as that off row.
 */
package com.eldevan.online.pages.series;

import androidx.media3.common.C;

import com.eldevan.online.models.TrackInfoObj;
import com.eldevan.online.pages.movie.MovieMobilePlayerActivity;
import com.eldevan.online.pages.movie.MoviePlayerActivity;

import app.settings.SubtitleChoiceListener;

import java.util.ArrayList;

import app.livetv.LiveTvFragment;

public final class TrackSelectionCallback implements SubtitleChoiceListener {
    /**
     * True for subtitle pickers, which select C.TRACK_TYPE_TEXT, and false for audio pickers,
     * which select C.TRACK_TYPE_AUDIO.
     */
    public final boolean isText;
    /**
     * Indexed directly by the picked row with no bounds check, so an index past the end throws.
     */
    public final ArrayList tracks;

    /**
     * Cast inside onSelected to the class that type names, so a mismatched owner fails with
     * ClassCastException.
     */
    public final Object target;
    public final int type;

    public TrackSelectionCallback(Object owner, boolean isText, ArrayList trackInfos, int kind) {
        type = kind;
        target = owner;
        this.isText = isText;
        tracks = trackInfos;
    }



    @Override
    public final void onSelected(int index) {
        switch(type) {
            case 0: {
                SeriesMobilePlayerActivity activity = (SeriesMobilePlayerActivity)target;
                boolean textTrack = isText;
                ArrayList list = tracks;

                if (textTrack) {
                    // The row index is saved on the player in addition to the track being applied.
                    activity.selectedSubtitleIndex = index;

                    if (index == 0) {
                        activity.selectTrack(null, C.TRACK_TYPE_TEXT);
                    } else {

                        // For example, with tracks [off, English, French], row 2 passes the French
                        // entry.
                        activity.selectTrack((TrackInfoObj) list.get(index), C.TRACK_TYPE_TEXT);
                    }
                } else {
                    activity.selectedAudioIndex = index;

                    if (index == 0) {
                        activity.selectTrack(null, C.TRACK_TYPE_AUDIO);
                    } else {
                        activity.selectTrack((TrackInfoObj) list.get(index), C.TRACK_TYPE_AUDIO);
                    }
                }
                return;
            }
            case 1: {
                // Same steps as type 0, but here the fields are subtitleIndex and audioIndex.
                SeriesPlayerActivity activity = (SeriesPlayerActivity)target;
                boolean textTrack = isText;
                ArrayList list = tracks;

                if (textTrack) {
                    activity.subtitleIndex = index;

                    if (index == 0) {
                        activity.selectTrack(null, C.TRACK_TYPE_TEXT);
                    } else {

                        activity.selectTrack((TrackInfoObj) list.get(index), C.TRACK_TYPE_TEXT);
                    }


                } else {
                    activity.audioIndex = index;


                    if (index == 0) {
                        activity.selectTrack(null, C.TRACK_TYPE_AUDIO);

                    } else {

                        activity.selectTrack((TrackInfoObj) list.get(index), C.TRACK_TYPE_AUDIO);

                    }
                }
                return;
            }
            case 2: {
                // The live TV target uses applyTrackSelection with the textTrackIndex and
                // audioTrackIndex fields.
                LiveTvFragment activity = (LiveTvFragment)target;
                boolean textTrack = isText;
                ArrayList list = tracks;

                if (textTrack) {
                    activity.textTrackIndex = index;

                    if (index == 0) {
                        // Disable subtitles
                        activity.applyTrackSelection(null, C.TRACK_TYPE_TEXT);
                    } else {

                        activity.applyTrackSelection((TrackInfoObj) list.get(index), C.TRACK_TYPE_TEXT);
                    }
                } else {
                    activity.audioTrackIndex = index;

                    if (index == 0) {
                        // Disable audio track
                        activity.applyTrackSelection(null, C.TRACK_TYPE_AUDIO);
                    } else {
                        activity.applyTrackSelection((TrackInfoObj) list.get(index), C.TRACK_TYPE_AUDIO);
                    }
                }
                return;
            }
            case 3: {
                // The movie mobile player uses the same steps and field names as type 0.
                MovieMobilePlayerActivity activity = (MovieMobilePlayerActivity)target;
                boolean textTrack = isText;
                ArrayList list = tracks;

                if (textTrack) {
                    activity.selectedSubtitleIndex = index;

                    if (index == 0) {
                        activity.selectTrack(null, C.TRACK_TYPE_TEXT);
                    } else {

                        activity.selectTrack((TrackInfoObj) list.get(index), C.TRACK_TYPE_TEXT);
                    }
                } else {
                    activity.selectedAudioIndex = index;

                    if (index == 0) {
                        activity.selectTrack(null, C.TRACK_TYPE_AUDIO);
                    } else {
                        activity.selectTrack((TrackInfoObj) list.get(index), C.TRACK_TYPE_AUDIO);
                    }
                }
                return;
            }
            default: {
                // Every type other than 0 to 3 lands here, so an unexpected type is treated as a
                // MoviePlayerActivity target.
                MoviePlayerActivity activity = (MoviePlayerActivity)target;
                boolean textTrack = isText;
                ArrayList list = tracks;

                if (textTrack) {
                    activity.subtitleIndex = index;

                    if (index == 0) {
                        activity.selectTrack(null, C.TRACK_TYPE_TEXT);
                    } else {

                        activity.selectTrack((TrackInfoObj) list.get(index), C.TRACK_TYPE_TEXT);
                    }
                } else {
                    activity.audioIndex = index;

                    if (index == 0) {
                        activity.selectTrack(null, C.TRACK_TYPE_AUDIO);
                    } else {
                        activity.selectTrack((TrackInfoObj) list.get(index), C.TRACK_TYPE_AUDIO);
                    }
                }
                return;
            }
        }
    }
}
