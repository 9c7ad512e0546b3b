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

import adapters.ChannelAdapter;

/**
 * Handles the three catch-up columns by kind: 0 categories, 1 days, any other value programs.
 * Arguments are item, position and a flag; when the flag is false only focus is recorded.
 */
public final class CatchupActionHandler implements Function3 {
    public final CatchUpFragment fragment;
    public final int kind;

    public CatchupActionHandler(CatchUpFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        switch (kind) {
            case 0: {
                CategoryModel categoryModel = (CategoryModel) obj;
                Integer num = (Integer) obj2;
                boolean booleanValue = (boolean) obj3;
                CatchUpFragment fragment2 = this.fragment;
                if (booleanValue) {
                    // Choosing the category that is already selected does nothing.
                    if (fragment2.categoryIndex != num) {
                        // Categories in the parental lock list and the "lock_id" entry never
                        // switch directly; they go through the lock branches below.
                        if (!ParentalControl.systemCategoryIds.contains(categoryModel.getId()) && !categoryModel.getId().equalsIgnoreCase("lock_id")) {
                            fragment2.categoryIndex = num;
                            // Custom groups follow the fixed categories in the category list.
                            int offset = MyApp.TILE_COLUMNS_WIDE;
                            // Indexes from offset up to offset plus group count are custom groups;
                            // anything else loads a fixed category. With offset 5 and 3 groups,
                            // index 7 picks group 2, and 8 loads normally.
                            if (fragment2.categoryIndex <= offset - 1 || fragment2.categoryIndex >= offset + fragment2.appHelper.getCustomCategoryNames().size()) {
                                fragment2.loadChannels(new CatchupDeferredAction(fragment2, 4));
                            } else if (!fragment2.appHelper.getCustomCategoryNames().isEmpty()) {
                                String str = fragment2.appHelper.getCustomCategoryNames().get(fragment2.categoryIndex - offset);
                                List<String> items = fragment2.appHelper.getCategoryChannels(str);
                                fragment2.channels = AppHelper.getInstance(fragment2.requireContext()).findChannelsByNames("", items);
                                fragment2.channels.addChangeListener(new CatchupLoadCallback(fragment2, 2));
                            }
                        } else if (categoryModel.getId().equalsIgnoreCase("lock_id")) {
                            // With no locked channels, the lock category is selected and a notice
                            // is shown without asking for the lock.
                            if (fragment2.appHelper.getLockedIds().isEmpty()) {
                                fragment2.categoryIndex = num;
                                Toast.makeText(fragment2.requireContext(), fragment2.wordModels.getStr_no_lock_channels(), Toast.LENGTH_SHORT).show();
                            } else {
                                // categoryIndex is left unchanged here; the dialog receives the
                                // position.
                                fragment2.showLockDialog(num);
                            }
                        } else {
                            fragment2.showLockDialog(num);
                        }
                    }
                } else {
                    fragment2.selectedPositions[0] = num;
                    fragment2.focusedColumn = 0;
                    fragment2.activity.returnToMenu = true;
                }
                return null;
            }
            case 1: {
                CatchupModel catchupModel = (CatchupModel) obj;
                Integer num2 = (Integer) obj2;
                boolean booleanValue2 = (boolean) obj3;
                CatchUpFragment fragment3 = this.fragment;
                if (booleanValue2) {
                    fragment3.dayEvents = catchupModel.getEpgEvents();
                    int i = -1;
                    // There is no break, so the last event marked now playing wins.
                    for (int i2 = 0; i2 < fragment3.dayEvents.size(); i2++) {
                        if (fragment3.dayEvents.get(i2).getNow_playing() == 1) {
                            i = i2;
                        }
                    }
                    // programIndex falls back to 0, but the adapter below still receives i, which
                    // is -1 when nothing is playing.
                    if (i == -1) {
                        fragment3.programIndex = 0;
                    } else {
                        fragment3.programIndex = i;
                    }
                    fragment3.epgAdapter.setEvents(fragment3.dayEvents);
                    fragment3.binding.epgView.setSelectedPosition(fragment3.programIndex);
                    fragment3.epgAdapter.notifyItemChanged(fragment3.programIndex);
                    ChannelAdapter channelAdapter = fragment3.epgAdapter;
                    channelAdapter.highlightedPosition = i;
                    channelAdapter.notifyItemChanged(i);
                } else {
                    fragment3.selectedPositions[2] = num2;
                    fragment3.focusedColumn = 2;
                    MainActivity mainActivity = fragment3.activity;
                    if (mainActivity != null) {
                        mainActivity.returnToMenu = false;
                    }
                }
                // Set on both selection and focus.
                fragment3.dayIndex = num2;
                return null;
            }
            default: {
                CatchUpEpg catchUpEpg = (CatchUpEpg) obj;
                Integer num3 = (Integer) obj2;
                boolean booleanValue3 = (boolean) obj3;
                CatchUpFragment fragment4 = this.fragment;
                if (booleanValue3) {
                    // Only archived programs open the player; others show a message.
                    if (catchUpEpg.getHas_archive() == 1) {
                        Intent intent = new Intent(fragment4.requireContext(), CatchUpPlayerActivity.class);
                        intent.putExtra("position", num3);
                        // channelIndex must be a valid index into channels here.
                        intent.putExtra("stream_id", fragment4.channels.get(fragment4.channelIndex).getStream_id());
                        // The whole day's event list is passed, and position indexes into it.
                        intent.putExtra("epg_model", new Gson().toJson(fragment4.dayEvents));
                        fragment4.startActivity(intent);
                    } else {
                        Toast.makeText(fragment4.requireContext(), "This program can not be play", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    fragment4.programIndex = num3;
                    fragment4.selectedPositions[3] = num3;
                    fragment4.focusedColumn = 3;
                    MainActivity mainActivity2 = fragment4.activity;
                    if (mainActivity2 != null) {
                        mainActivity2.returnToMenu = false;
                        // Details appear only when mainActivity is set.
                        fragment4.showEpgDetails();
                    }
                }
                return null;
            }
        }
    }
}
