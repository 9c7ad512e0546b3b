package network;

import com.eldevan.online.models.CatchUpEpgResponse;
import com.google.gson.Gson;

import app.livetv.LiveTvFragment;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Answer of the panel's short EPG for the live page (kind 1; target is the LiveTvFragment): the
 * JSON {"epg_listings": [...]} of the channel's current and next programmes goes to
 * updateEpg. A failed request or an unreadable answer clears the guide (null).
 */
public final class ApiCallback implements Callback<ResponseBody> {
    public final int kind;
    public final Object target;

    public ApiCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        CatchUpEpgResponse epg;
        try {
            epg = new Gson().fromJson(response.body().string(), CatchUpEpgResponse.class);
        } catch (Exception e) {
            epg = null;
        }
        ((LiveTvFragment) target).updateEpg(epg == null ? null : epg.getEpg_listings());
    }

    @Override
    public final void onFailure(Call<ResponseBody> call, Throwable t) {
        ((LiveTvFragment) target).updateEpg(null);
    }
}
