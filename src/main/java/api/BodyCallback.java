package api;

import java.util.function.Consumer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Hands the body of a successful answer to its consumer. A failed request or an answer without a
 * body is dropped, so the screen keeps what it shows.
 */
public final class BodyCallback<T> implements Callback<T> {
    private final Consumer<T> consumer;

    public BodyCallback(Consumer<T> consumer) {
        this.consumer = consumer;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.body() != null) {
            consumer.accept(response.body());
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
    }
}
