package com.eldevan.online.pages.series;

import android.view.View;

import androidx.media3.common.util.Util;

import com.eldevan.online.base.ParentalControl;
import com.eldevan.online.base.PlayerActivity;
import com.eldevan.online.models.SubtitleModel;

import org.json.JSONObject;

import java.util.List;

import api.ApiClient;
import app.misc.DispatchWrapper;
import app.misc.SubtitleLinkCallback;
import app.settings.SubtitleChoiceListener;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * A pick in the list of subtitles found online: row 0 ("Default") goes back to the stream's own
 * subtitles, row i asks the subtitle service for the link of subtitles entry i - 1, and the answer
 * reaches the player's onSubtitleLinkResult. Kind 5 is the phone series player, 6 the TV one.
 */
public final class SubtitleSelectionListener implements SubtitleChoiceListener {
    public final PlayerActivity activity;
    public final int kind;
    public final List<SubtitleModel.DataModel> subtitles;

    public SubtitleSelectionListener(PlayerActivity activity, int kind, List<SubtitleModel.DataModel> subtitles) {
        this.activity = activity;
        this.kind = kind;
        this.subtitles = subtitles;
    }

    @Override
    public void onSelected(int index) {
        // The choice is kept where the subtitle dialogs read their selected row
        if (kind == 5) {
            ((SeriesMobilePlayerActivity) activity).selectedSubtitleIndex = index;
        } else {
            ((SeriesPlayerActivity) activity).subtitleIndex = index;
        }
        if (index == 0) {
            activity.subtitleView.setVisibility(View.GONE);
            activity.playerView.getSubtitleView().setVisibility(View.VISIBLE);
            return;
        }
        try {
            JSONObject body = new JSONObject();
            body.put("file_id", subtitles.get(index - 1).getAttributesModel().getFiles().get(0).getFile_id());
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), body.toString());
            ApiClient.getService(ParentalControl.downloadUrl)
                    .postUrl(ParentalControl.downloadUrl, requestBody, ParentalControl.apiKey, Util.getUserAgent(activity, activity.getPackageName()))
                    .enqueue(new DispatchWrapper(2, activity));
        } catch (Exception e) {
            // No service set, or an entry without a file: the player shows its "no subtitle" toast
            ((SubtitleLinkCallback) activity).onSubtitleLinkResult(null);
        }
    }
}
