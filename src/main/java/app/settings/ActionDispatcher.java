/*
 * Routes (position, flag) callbacks from list adapters to one of ten fragments, chosen by kind,
 * and applies each event to the fields of target. The branch for kind casts target to the fragment
 * type it needs, so kind and target must agree. Multi-select kinds keep a name list in step with
 * the checkboxes. Single-choice kinds store the checked position. Kinds 2, 7 and 9 also close
 * their dialog and act on the choice.
 */
package app.settings;

import android.graphics.Color;

import com.eldevan.online.pages.series.SeriesMobilePlayerActivity;

import java.util.Collections;

import kotlin.jvm.functions.Function2;

public final class ActionDispatcher implements Function2 {
    /**
     * Picks the branch in invoke. Values 0 to 9 each have a branch; any other value makes invoke a
     * no-op.
     */
    public final int kind;
    /**
     * Cast in the chosen branch to the fragment type for that kind, so a mismatch with kind fails
     * with ClassCastException on the first call, not in the constructor.
     */
    public final Object target;

    public ActionDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Each branch casts p0 and p1 to the types it expects. Every branch returns null.
     */
    @Override
    public final Object invoke(Object p0, Object p1) {
        // In every branch but kind 2, p0 is the row position and p1 the checked flag. Kind 2 reads
        // its episode index from p1 and ignores p0.
        switch (kind) {
            case 0:
                ClearHistoryFragment clearHistoryFragment = (ClearHistoryFragment) target;
                int position = ((Integer) p0).intValue();
                // Checking a row removes its name from uncheckedNames and unchecking puts it back, so
                // uncheckedNames holds the names left unchecked. The contains test keeps a name from
                // being added twice.
                if (((Boolean) p1).booleanValue()) {
                    if (clearHistoryFragment.uncheckedNames.contains(clearHistoryFragment.itemNames[position])) {
                        clearHistoryFragment.uncheckedNames.removeAll(Collections.singletonList(clearHistoryFragment.itemNames[position]));
                    }
                } else if (!clearHistoryFragment.uncheckedNames.contains(clearHistoryFragment.itemNames[position])) {
                    clearHistoryFragment.uncheckedNames.add(clearHistoryFragment.itemNames[position]);
                }
                return null;
            case 1:
                CustomSortFragment customSortFragment = (CustomSortFragment) target;
                int sortPosition = ((Integer) p0).intValue();
                // Single choice: only the row being checked sets sortOrder, and the uncheck event
                // for the old row is ignored, so the last checked position wins.
                if (((Boolean) p1).booleanValue()) {
                    customSortFragment.sortOrder = sortPosition;
                }
                return null;
            case 2:
                EpisodeFragment episodeFragment = (EpisodeFragment) target;
                int episodeIndex = ((Integer) p1).intValue();
                SeriesMobilePlayerActivity activity = episodeFragment.playerHost.activity;
                // The dialog is dismissed on every pick, so choosing the episode already playing
                // only closes it.
                activity.episodeDialog.dismiss();
                if (activity.currentEpisode != episodeIndex) {
                    // The field is set before the player is released and restarted, and
                    // playEpisode is passed this field, so reordering these steps would replay the
                    // old episode.
                    activity.currentEpisode = episodeIndex;
                    activity.releasePlayer();
                    activity.playEpisode(activity.currentEpisode);
                }
                return null;
            case 3:
                ExternalPlayerFragment externalPlayerFragment = (ExternalPlayerFragment) target;
                int playerPosition = ((Integer) p0).intValue();
                // Same single-choice rule as kind 1: only a checked row changes selectedIndex.
                if (((Boolean) p1).booleanValue()) {
                    externalPlayerFragment.selectedIndex = playerPosition;
                }
                return null;
            case 4:
                ChannelFilterFragment channelFilterFragment = (ChannelFilterFragment) target;
                int categoryPosition = ((Integer) p0).intValue();
                // This is the opposite of kind 0: here checking adds the category name to selected.
                if (((Boolean) p1).booleanValue()) {
                    if (!channelFilterFragment.selected.contains(channelFilterFragment.categoryNames[categoryPosition])) {
                        channelFilterFragment.selected.add(channelFilterFragment.categoryNames[categoryPosition]);
                    }
                } else if (channelFilterFragment.selected.contains(channelFilterFragment.categoryNames[categoryPosition])) {
                    channelFilterFragment.selected.removeAll(Collections.singletonList(channelFilterFragment.categoryNames[categoryPosition]));
                }
                return null;
            case 5:
                LanguagePickerFragment languagePickerFragment = (LanguagePickerFragment) target;
                int languagePosition = ((Integer) p0).intValue();
                if (((Boolean) p1).booleanValue()) {
                    languagePickerFragment.selectedIndex = languagePosition;
                }
                return null;
            case 6:
                SelectionDialogFragment selectionDialogFragment = (SelectionDialogFragment) target;
                int optionPosition = ((Integer) p0).intValue();
                if (((Boolean) p1).booleanValue()) {
                    selectionDialogFragment.selectedIndex = optionPosition;
                }
                return null;
            case 7:
                ResolutionFragment resolutionFragment = (ResolutionFragment) target;
                int resolutionPosition = ((Integer) p0).intValue();
                if (((Boolean) p1).booleanValue()) {
                    // The dialog is dismissed before the index is stored and the listener is told,
                    // so the listener runs with the picker already closing.
                    resolutionFragment.dismiss();
                    resolutionFragment.selectedIndex = resolutionPosition;
                    resolutionFragment.listener.onSelected(resolutionPosition);
                }
                return null;
            case 8:
                SubtitleColorFragment subtitleColorFragment = (SubtitleColorFragment) target;
                int colorPosition = ((Integer) p0).intValue();
                // A checked colour is stored and previewed at once, on the text or the background
                // depending on isTextColor. Both arrays are indexed by the same position, and
                // Color.parseColor throws IllegalArgumentException on a string it cannot read.
                if (((Boolean) p1).booleanValue()) {
                    subtitleColorFragment.selectedIndex = colorPosition;
                    if (subtitleColorFragment.isTextColor) {
                        subtitleColorFragment.preview.setTextColor(Color.parseColor(subtitleColorFragment.subtitleColors[colorPosition]));
                    } else {
                        subtitleColorFragment.preview.setBackgroundColor(Color.parseColor(subtitleColorFragment.backgroundColors[colorPosition]));
                    }
                } else {
                    // An uncheck event only records the position in pendingIndex; selectedIndex
                    // and the preview stay as they were.
                    subtitleColorFragment.pendingIndex = colorPosition;
                }
                return null;
            case 9:
                SubtitleTrackFragment subtitleTrackFragment = (SubtitleTrackFragment) target;
                int subtitlePosition = ((Integer) p0).intValue();
                if (((Boolean) p1).booleanValue()) {
                    // Same order as kind 7: dismiss, store, then notify.
                    subtitleTrackFragment.dismiss();
                    subtitleTrackFragment.selectedIndex = subtitlePosition;
                    subtitleTrackFragment.listener.onSelected(subtitlePosition);
                }
                return null;
        }
        // Kinds outside 0 to 9 reach here without touching target.
        return null;
    }
}
