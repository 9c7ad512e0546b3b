/*
 * Reacts to taps and focus changes in the catch-up screen's category, day and programme lists,
 * writing the outcome straight into the shared CatchUpFragment fields. Each call gets the list
 * item, its position and a flag: true means a click, false means the row gained focus, in which
 * case the position is stored in selectedPositions and focusedColumn. A category click reloads the
 * channel list, either through loadChannels or by querying a custom group's channels. A day click
 * fills and positions the EPG list. A programme click starts the catch-up player when the
 * programme is archived.
 */
package com.eldevan.online.pages.catchup;

import android.content.Intent;
import android.widget.Toast;

import com.eldevan.online.app.MyApp;
import com.eldevan.online.base.ParentalControl;
import com.eldevan.online.base.helper.AppHelper;
import com.eldevan.online.models.CatchUpEpg;
import com.eldevan.online.models.CatchupModel;
import com.eldevan.online.models.CategoryModel;
import com.eldevan.online.pages.MainActivity;
import com.google.gson.Gson;

import kotlin.jvm.functions.Function3;

import java.util.List;

/**
 * Used as a Kotlin three-argument lambda; kind is fixed at construction and picks which list's
 * callback this instance serves.
 */
public final class CatchupActionHandler implements Function3 {
    public final CatchUpFragment fragment;
    public final int kind;

    public CatchupActionHandler(CatchUpFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object item, Object position, Object clicked) {
        // Kind 0 handles the category list, 1 the day list, and any other value the programme
        // list.
        switch (kind) {
            case 0: {
                CategoryModel category = (CategoryModel) item;
                Integer categoryPosition = (Integer) position;
                boolean isClick = (boolean) clicked;
                CatchUpFragment fragment = this.fragment;
                if (isClick) {
                    // Clicking the category that is already selected does nothing, so its channels
                    // are not reloaded.
                    if (fragment.categoryIndex != categoryPosition) {
                        // Only categories absent from lockedLiveIds and not named "lock_id" (case
                        // ignored) switch at once; the others go through the branches below.
                        if (!ParentalControl.lockedLiveIds.contains(category.getId()) && !category.getId().equalsIgnoreCase("lock_id")) {
                            fragment.categoryIndex = categoryPosition;
                            // Custom groups follow the fixed categories in the category list.
                            int offset = MyApp.FIXED_LIVE_CATEGORIES;
                            // Indices below offset, or at or beyond offset plus the custom-group
                            // count, go to loadChannels. For example, with an offset of 5 and two
                            // custom names, indices 5 and 6 are custom groups, while 4 and 7 are
                            // loaded through deferred action 4.
                            if (fragment.categoryIndex <= offset - 1 || fragment.categoryIndex >= offset + fragment.appHelper.getCustomCategoryNames().size()) {
                                fragment.loadChannels(new CatchupDeferredAction(fragment, 4));
                            } else if (!fragment.appHelper.getCustomCategoryNames().isEmpty()) {
                                // Subtracting offset turns the category index into an index into
                                // the custom names, so 5 maps to the first name in the example
                                // above.
                                String groupName = fragment.appHelper.getCustomCategoryNames().get(fragment.categoryIndex - offset);
                                List<String> items = fragment.appHelper.getCategoryChannels(groupName);
                                fragment.channels = AppHelper.getInstance(fragment.requireContext()).findChannelsByNames("", items);
                                // The query result is filled in later; the kind 2 listener puts it
                                // in the channel adapter, selects the first row and then detaches
                                // itself.
                                fragment.channels.addChangeListener(new CatchupLoadCallback(fragment, 2));
                            }
                        } else if (category.getId().equalsIgnoreCase("lock_id")) {
                            // With no locked channels there is nothing to unlock, so the category
                            // is selected and a message is shown instead of the lock dialog.
                            if (fragment.appHelper.getLockedChannels().isEmpty()) {
                                fragment.categoryIndex = categoryPosition;
                                Toast.makeText(fragment.requireContext(), fragment.wordModels.getStr_no_lock_channels(), Toast.LENGTH_SHORT).show();
                            } else {
                                fragment.showLockDialog(categoryPosition);
                            }
                        } else {
                            fragment.showLockDialog(categoryPosition);
                        }
                    }
                } else {
                    // Focus here records column 0 and sets returnToMenu to true, whereas the day
                    // and programme columns set it to false.
                    fragment.selectedPositions[0] = categoryPosition;
                    fragment.focusedColumn = 0;
                    fragment.activity.returnToMenu = true;
                }
                return null;
            }
            case 1: {
                CatchupModel day = (CatchupModel) item;
                Integer dayPosition = (Integer) position;
                boolean isClick = (boolean) clicked;
                CatchUpFragment fragment = this.fragment;
                if (isClick) {
                    fragment.dayEvents = day.getEpgEvents();
                    int nowPlayingIndex = -1;
                    // The loop does not stop at the first match, so if several events are flagged
                    // as now playing, the last one wins.
                    for (int i = 0; i < fragment.dayEvents.size(); i++) {
                        if (fragment.dayEvents.get(i).getNow_playing() == 1) {
                            nowPlayingIndex = i;
                        }
                    }
                    // programIndex falls back to 0, but the adapter below still receives
                    // nowPlayingIndex, which is -1 when nothing is playing.
                    if (nowPlayingIndex == -1) {
                        fragment.programIndex = 0;
                    } else {
                        fragment.programIndex = nowPlayingIndex;
                    }
                    // The events are replaced before the selection is set, so programmeIndex
                    // refers to the new day's list.
                    fragment.epgAdapter.setEvents(fragment.dayEvents);
                    fragment.binding.epgView.setSelectedPosition(fragment.programIndex);
                    fragment.epgAdapter.notifyItemChanged(fragment.programIndex);
                    fragment.epgAdapter.highlightedPosition = nowPlayingIndex;
                    fragment.epgAdapter.notifyItemChanged(nowPlayingIndex);
                } else {
                    fragment.selectedPositions[2] = dayPosition;
                    fragment.focusedColumn = 2;
                    MainActivity mainActivity = fragment.activity;
                    if (mainActivity != null) {
                        mainActivity.returnToMenu = false;
                    }
                }
                // dayIndex is updated for clicks and for focus changes alike.
                fragment.dayIndex = dayPosition;
                return null;
            }
            default: {
                CatchUpEpg programme = (CatchUpEpg) item;
                Integer programPosition = (Integer) position;
                boolean isClick = (boolean) clicked;
                CatchUpFragment fragment = this.fragment;
                if (isClick) {
                    // Only programmes with has_archive equal to 1 open the player; any other value
                    // shows a message.
                    if (programme.getHas_archive() == 1) {
                        Intent intent = new Intent(fragment.requireContext(), CatchUpPlayerActivity.class);
                        intent.putExtra("position", programPosition);
                        // The stream id is read from the channel at channelIndex, so the channel
                        // list must still hold the channel whose days are shown.
                        intent.putExtra("stream_id", fragment.channels.get(fragment.channelIndex).getStream_id());
                        // The whole day's events are sent as JSON, and the player receives the
                        // clicked position within that list.
                        intent.putExtra("epg_model", new Gson().toJson(fragment.dayEvents));
                        fragment.startActivity(intent);
                    } else {
                        Toast.makeText(fragment.requireContext(), "This program can not be play", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    fragment.programIndex = programPosition;
                    fragment.selectedPositions[3] = programPosition;
                    fragment.focusedColumn = 3;
                    MainActivity mainActivity = fragment.activity;
                    if (mainActivity != null) {
                        mainActivity.returnToMenu = false;
                        // The details are shown only when the activity is present, on the same
                        // check as the returnToMenu update.
                        fragment.showEpgDetails();
                    }
                }
                return null;
            }
        }
    }
}
