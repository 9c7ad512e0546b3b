package app.misc;

import androidx.media3.exoplayer.source.o_2;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Answer of AddPlaylistFragment's panel request (code 0 a server check, 1 a login): the result
 * handler is told whether the server answered with a success status.
 */
public final class ApiResponseCallback implements Callback {
    public final o_2 handler;
    public final int code;

    public ApiResponseCallback(o_2 handler, int code) {
        this.handler = handler;
        this.code = code;
    }

    @Override
    public void onResponse(Call call, Response response) {
        handler.k(response.isSuccessful() && response.body() != null);
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        handler.k(false);
    }
}
