package api;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the PlayerApi service for a server. Plain-text answers go through the scalars converter,
 * everything else through Gson.
 */
public final class ApiClient {

    private static final OkHttpClient client = new OkHttpClient();

    private ApiClient() { }

    /**
     * A base URL without a trailing slash gets one, as Retrofit requires.
     */
    public static PlayerApi getService(String baseUrl) {
        String base = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
        return new Retrofit.Builder()
                .baseUrl(base)
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(PlayerApi.class);
    }
}
