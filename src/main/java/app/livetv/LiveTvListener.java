package app.livetv;

import android.os.Bundle;

import androidx.fragment.app.FragmentResultListener;

import com.eldevan.online.app.MyApp;
import com.eldevan.online.base.helper.ApiHelper;
import com.eldevan.online.models.EPGChannel;

/**
 * The live page's two listeners. select gets the channel picked in the search dialog
 * (app.settings.SearchFragment) and plays it. As a fragment result listener it hears the settings
 * page's request to reload the categories, and reloads them when the request is for live TV
 * (type 0).
 */
public final class LiveTvListener implements FragmentResultListener {
    public final LiveTvFragment fragment;

    public LiveTvListener(LiveTvFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The search covers the shown category, so the picked channel is looked up in the shown list
     * by name to move the channel list to it.
     */
    public final void select(EPGChannel channel) {
        LiveTvFragment fragment = this.fragment;
        int position = -1;
        for (int i = 0; i < fragment.channels.size(); i++) {
            if (((EPGChannel) fragment.channels.get(i)).getName().equals(channel.getName())) {
                position = i;
                break;
            }
        }
        if (position != -1) {
            fragment.selectedIndices[1] = position;
        }
        fragment.playChannel(channel);
        if (!fragment.appHelper.isPlaylistMode()) {
            fragment.handler.removeCallbacks(fragment.epgRequest);
            fragment.requestEpg(fragment.streamId);
        } else {
            fragment.updateEpg(null);
        }
        fragment.showChannelName();
        if (position != -1) {
            fragment.updateChannelInfo(position);
            if (ApiHelper.isTvDevice(fragment.requireContext())) {
                fragment.channelGrid.setSelectedPosition(position);
            } else {
                fragment.channelGrid.scrollToPosition(position);
            }
        }
    }

    @Override
    public final void onFragmentResult(String requestKey, Bundle result) {
        if (result.getInt("type") == 0 && result.getBoolean("refresh")) {
            LiveTvFragment fragment = this.fragment;
            LiveTvFragment.allCategories = MyApp.liveCategories;
            fragment.filterCategories();
            fragment.categoryAdapter.categories = fragment.categories;
            fragment.categoryAdapter.notifyDataSetChanged();
            fragment.refresh();
        }
    }
}
