package app.settings;

import android.graphics.Color;

import com.eldevan.online.pages.series.SeriesMobilePlayerActivity;

import java.util.Collections;

/**
 * One two-argument callback shared by many screens. kind picks the branch, and target must have
 * the type that branch casts to, or the cast throws ClassCastException.
 */
public final class ActionDispatcher implements hb.p_2 {
    public final int kind;
    public final Object target;

    public ActionDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Each branch casts p0 and p1 to the types it expects. Every UI branch returns null; only kind
     * 10 and the default produce a value.
     */
    @Override
    public final Object e(Object p0, Object p1) {
        int selector = kind;
        Object obj = target;
        switch (selector) {
            case 0:
                HideCategoriesFragment hideCategoriesFragment = (HideCategoriesFragment) obj;
                int position = ((Integer) p0).intValue();
                // Checking a row removes its name from selected and unchecking puts it back, so
                // selected holds the names left unchecked. The contains test keeps a name from
                // being added twice.
                if (((Boolean) p1).booleanValue()) {
                    if (hideCategoriesFragment.selected.contains(hideCategoriesFragment.itemNames[position])) {
                        // removeAll drops every copy of the name, not just the first.
                        hideCategoriesFragment.selected.removeAll(Collections.singletonList(hideCategoriesFragment.itemNames[position]));
                    }
                } else if (!hideCategoriesFragment.selected.contains(hideCategoriesFragment.itemNames[position])) {
                    hideCategoriesFragment.selected.add(hideCategoriesFragment.itemNames[position]);
                }
                return null;
            case 1:
                CustomSortFragment customSortFragment = (CustomSortFragment) obj;
                int sortPosition = ((Integer) p0).intValue();
                // Only a check records the position; an uncheck keeps the previous sortOrder.
                if (((Boolean) p1).booleanValue()) {
                    customSortFragment.sortOrder = Integer.valueOf(sortPosition);
                }
                return null;
            case 2:
                EpisodeFragment episodeFragment = (EpisodeFragment) obj;
                // The index comes from p1 here; p0 is ignored.
                int episodeIndex = ((Integer) p1).intValue();
                SeriesMobilePlayerActivity activity = episodeFragment.playerHost.activity;
                // The dialog is dismissed first. Picking the episode already playing only closes
                // it and does not restart playback.
                activity.episodeDialog.P(false, false);
                if (activity.currentEpisode != episodeIndex) {
                    activity.currentEpisode = episodeIndex;
                    activity.releasePlayer();
                    activity.playEpisode(activity.currentEpisode);
                }
                return null;
            case 3:
                ExternalPlayerFragment externalPlayerFragment = (ExternalPlayerFragment) obj;
                int playerPosition = ((Integer) p0).intValue();
                if (((Boolean) p1).booleanValue()) {
                    externalPlayerFragment.selectedIndex = Integer.valueOf(playerPosition);
                }
                return null;
            case 4:
                ChannelFilterFragment channelFilterFragment = (ChannelFilterFragment) obj;
                int channelPosition = ((Integer) p0).intValue();
                // This is the opposite of kind 0: here checking adds the channel name to selected.
                if (((Boolean) p1).booleanValue()) {
                    if (!channelFilterFragment.selected.contains(channelFilterFragment.channelNames[channelPosition])) {
                        channelFilterFragment.selected.add(channelFilterFragment.channelNames[channelPosition]);
                    }
                } else if (channelFilterFragment.selected.contains(channelFilterFragment.channelNames[channelPosition])) {
                    channelFilterFragment.selected.removeAll(Collections.singletonList(channelFilterFragment.channelNames[channelPosition]));
                }
                return null;
            case 5:
                LanguagePickerFragment languagePickerFragment = (LanguagePickerFragment) obj;
                int languagePosition = ((Integer) p0).intValue();
                if (((Boolean) p1).booleanValue()) {
                    languagePickerFragment.selectedIndex = Integer.valueOf(languagePosition);
                }
                return null;
            case 6:
                SelectionDialogFragment selectionDialogFragment = (SelectionDialogFragment) obj;
                int optionPosition = ((Integer) p0).intValue();
                if (((Boolean) p1).booleanValue()) {
                    selectionDialogFragment.selectedIndex = Integer.valueOf(optionPosition);
                }
                return null;
            case 7:
                AudioTrackFragment audioTrackFragment = (AudioTrackFragment) obj;
                int audioPosition = ((Integer) p0).intValue();
                if (((Boolean) p1).booleanValue()) {
                    // Dismisses, records the position, then notifies the listener with that same
                    // position.
                    audioTrackFragment.P(false, false);
                    audioTrackFragment.selectedIndex = Integer.valueOf(audioPosition);
                    audioTrackFragment.listener.onSelected(audioPosition);
                }
                return null;
            case 8:
                SubtitleColorFragment subtitleColorFragment = (SubtitleColorFragment) obj;
                int colorPosition = ((Integer) p0).intValue();
                // A check applies the color to the preview at once; an uncheck only stores
                // pendingIndex.
                if (((Boolean) p1).booleanValue()) {
                    subtitleColorFragment.selectedIndex = Integer.valueOf(colorPosition);
                    if (subtitleColorFragment.isTextColor) {
                        // Color.parseColor throws IllegalArgumentException for a string it cannot
                        // parse, so each entry in these arrays must be a valid color string.
                        subtitleColorFragment.preview.setTextColor(Color.parseColor(subtitleColorFragment.subtitleColors[colorPosition]));
                    } else {
                        subtitleColorFragment.preview.setBackgroundColor(Color.parseColor(subtitleColorFragment.backgroundColors[colorPosition]));
                    }
                } else {
                    subtitleColorFragment.pendingIndex = Integer.valueOf(colorPosition);
                }
                return null;
            case 9:
                SubtitleTrackFragment subtitleTrackFragment = (SubtitleTrackFragment) obj;
                int subtitlePosition = ((Integer) p0).intValue();
                if (((Boolean) p1).booleanValue()) {
                    subtitleTrackFragment.P(false, false);
                    subtitleTrackFragment.selectedIndex = Integer.valueOf(subtitlePosition);
                    subtitleTrackFragment.listener.onSelected(subtitlePosition);
                }
                return null;
            case 10:
                char[] delimiters = (char[]) obj;
                CharSequence charSequence = (CharSequence) p0;
                int startIndex = ((Integer) p1).intValue();
                ib.h.e(charSequence, "$this$DelimitedRangesSequence");
                int e0 = pb.h.e0(charSequence, delimiters, startIndex, false);
                // A negative result means no delimiter was found from startIndex on, and null is
                // returned.
                return e0 < 0 ? null : new ua.f_2(Integer.valueOf(e0), 1);
            default:
                // Counts context elements shared with the collector and rejects emissions from another coroutine
                vb.g collector = (vb.g) obj;
                int count = ((Integer) p0).intValue();
                ya.f_2 element = (ya.f_2) p1;
                ya.g key = element.getKey();
                ya.f_2 collectElement = collector.o.i(key);
                if (key == rb.s_2.o) {
                    rb.p0_2 collectJob = (rb.p0_2) collectElement;
                    rb.p0_2 emissionParent = (rb.p0_2) element;
                    // Climbs from the emitting job through scope coroutines until it reaches the
                    // collector's job or a job that is not a scope. Reaching null ends the walk
                    // with null.
                    while (true) {
                        if (emissionParent != null) {
                            if (emissionParent == collectJob || !(emissionParent instanceof wb.q_2)) {
                                break;
                            }
                            wb.q_2 scope = (wb.q_2) emissionParent;
                            rb.j_2 parentHandle = (rb.j_2) rb.x0_2.o.get(scope);
                            emissionParent = parentHandle != null ? parentHandle.getParent() : null;
                        } else {
                            emissionParent = null;
                            break;
                        }
                    }
                    // Stopping anywhere else means the emission came from a different coroutine
                    // than the collecting one. When both are null the check passes and nothing is
                    // counted.
                    if (emissionParent != collectJob) {
                        throw new IllegalStateException(("Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of " + emissionParent + ", expected child of " + collectJob + ".\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'").toString());
                    }
                    if (collectJob != null) {
                        count++;
                    }
                } else if (element != collectElement) {
                    // Integer.MIN_VALUE marks a mismatch: later increments keep the total
                    // negative, e.g. MIN_VALUE + 5 is still below zero.
                    count = Integer.MIN_VALUE;
                } else {
                    count++;
                }
                return Integer.valueOf(count);
        }
    }
}
