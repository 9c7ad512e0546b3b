// Library code (media3 DefaultTrackSelector, video track options) moved aside from CaptureCallback.java: not part of the build.
package com.eldevan.online.base.aside;

import android.graphics.Point;
import androidx.media3.common.Format;
import androidx.media3.common.TrackGroup;
import collect.ListBuilder;
import collect.ListBuilders;
import collect.ReadOnlyList;
import trackselection.SelectorParameters;
import trackselection.TrackOptionFactory;
import trackselection.VideoTrackOption;
import util.MediaUtils;

/**
 * mode selects the onResult branch. selectTracks reads p1 to p4 as the parameters, the selection
 * string, the per-renderer support array and the viewport size.
 */
    // Builds one option per track, marking those no larger than the smallest track that fills the viewport
    @Override
    public ReadOnlyList selectTracks(int rendererIndex, TrackGroup group, int[] formatSupport) {
        SelectorParameters parameters = (SelectorParameters) p1;
        String selection = (String) p2;
        int[] rendererSupport = (int[]) p3;
        Point viewportSize = (Point) p4;
        int support = rendererSupport[rendererIndex];
        // A null viewport size falls back to the parameters' viewport; a side of Integer.MAX_VALUE
        // means no limit, so the loop below is skipped.
        int viewportWidth = viewportSize != null ? viewportSize.x : parameters.viewportWidth;
        int viewportHeight = viewportSize != null ? viewportSize.y : parameters.viewportHeight;
        boolean orientationMayChange = parameters.viewportOrientationMayChange;

        // Stays Integer.MAX_VALUE when the viewport is unbounded or no track has both sides
        // positive, and then every track counts as within the limit.
        int maxPixels = Integer.MAX_VALUE;
        if (viewportWidth != Integer.MAX_VALUE && viewportHeight != Integer.MAX_VALUE) {
            for (int i = 0; i < group.length; i++) {
                Format format = group.getFormat(i);
                int width = format.width;
                if (width <= 0) continue;
                int height = format.height;
                if (height <= 0) continue;

                int maxWidth;
                int maxHeight;
                // When the orientation may change and the track's landscape or portrait shape
                // differs from the viewport's, the viewport's sides swap; a 1080x1920 track on a
                // 1920x1080 viewport is fitted into a 1080-wide, 1920-high box.
                if (orientationMayChange && (width > height) != (viewportWidth > viewportHeight)) {
                    maxWidth = viewportHeight;
                    maxHeight = viewportWidth;
                } else {
                    maxWidth = viewportWidth;
                    maxHeight = viewportHeight;
                }
                // Comparing the cross products compares aspect ratios without dividing: a
                // 1920x1080 track in a 1280x720 box gives 1382400 on both sides, so width binds
                // and fitted is 1280 by ceil(1382400 / 1920) = 720.
                int scaledWidth = width * maxHeight;
                int scaledHeight = height * maxWidth;
                Point fitted;
                if (scaledWidth >= scaledHeight) {
                    fitted = new Point(maxWidth, MediaUtils.ceilDivide(scaledHeight, width));
                } else {
                    fitted = new Point(MediaUtils.ceilDivide(scaledWidth, height), maxHeight);
                }
                int formatWidth = format.width;
                int formatHeight = format.height;
                int pixels = formatWidth * formatHeight;
                // A track up to 2% smaller than the fitted size still counts as filling the
                // viewport; the smallest pixel count among such tracks becomes the limit.
                if (formatWidth >= (int) (fitted.x * 0.98F)
                        && formatHeight >= (int) (fitted.y * 0.98F)
                        && pixels < maxPixels) {
                    maxPixels = pixels;
                }
            }
        }

        ListBuilder builder = ListBuilders.builder();
        for (int i = 0; i < group.length; i++) {
            int pixelCount = group.getFormat(i).getPixelCount();
            // A track whose pixel count is unknown (-1) is outside any real limit.
            boolean withinLimit = maxPixels == Integer.MAX_VALUE
                    || (pixelCount != -1 && pixelCount <= maxPixels);
            builder.add(new VideoTrackOption(rendererIndex, group, i, parameters,
                    formatSupport[i], selection, support, withinLimit));
        }
        return builder.build();
    }
