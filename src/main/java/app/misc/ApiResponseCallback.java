package app.misc;

import callbacks.RequestResultHandler;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Answer of AddPlaylistFragment's panel request (code 0 a server check, 1 a login): the result
 * handler is told whether the server answered with a success status.
 */
public final class ApiResponseCallback implements Callback {
    public final RequestResultHandler handler;
    public final int code;

    public ApiResponseCallback(RequestResultHandler handler, int code) {
        this.handler = handler;
        this.code = code;
    }

    @Override
    public void onResponse(Call call, Response response) {
        handler.onResult(response.isSuccessful() && response.body() != null);
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        handler.onResult(false);
    }
}
