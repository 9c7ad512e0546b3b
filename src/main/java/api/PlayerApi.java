/*
 * Declares the Retrofit endpoints the app calls; Retrofit generates the implementation, and each
 * method returns a Call that the caller must execute or enqueue. Most GET methods hit fixed paths
 * on the configured base URL and send username and password as query parameters. Methods that take
 * an @Url argument send to whatever address the caller builds. List endpoints add a no-cache
 * header, and endpoints whose payload is not mapped to a model return the raw ResponseBody for the
 * caller to parse.
 */
package api;

import com.eldevan.online.models.CastResponse;
import com.eldevan.online.models.CategoryModel;
import com.eldevan.online.models.DataRequestBody;
import com.eldevan.online.models.EPGChannel;
import com.eldevan.online.models.LoginResponse;
import com.eldevan.online.models.MovieCreditResponse;
import com.eldevan.online.models.MovieInfoResponse;
import com.eldevan.online.models.MovieModel;
import com.eldevan.online.models.SeriesModel;
import com.eldevan.online.models.TMDBVideoResponse;

import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface PlayerApi {

    /**
     * The path carries no action value, so the server sees only the credentials added by the two
     * query parameters.
     */
    @GET("/player_family_online.php?")
    @Headers("Cache-Control: no-cache")
    Call<LoginResponse> login(
            @Query("username") String username,
            @Query("password") String password
    );

    @GET("/player_family_online.php?action=get_vod_streams")
    @Headers("Cache-Control: no-cache")
    Call<List<MovieModel>> getMovies(
            @Query("username") String username,
            @Query("password") String password
    );

    @GET("/player_family_online.php?action=get_series")
    @Headers("Cache-Control: no-cache")
    Call<List<SeriesModel>> getSeries(
            @Query("username") String username,
            @Query("password") String password
    );

    /**
     * Unlike the list endpoints, no Cache-Control header is sent here, and the vod_id string is
     * appended as given.
     */
    @GET("/player_family_online.php?action=get_vod_info")
    Call<MovieInfoResponse> getVodInfo(
            @Query("username") String username,
            @Query("password") String password,
            @Query("vod_id") String vodId
    );

    @POST()
    Call<DataRequestBody> postDataRequest(
            @Url String url,
            @Body DataRequestBody body,
            @Header("X-Gc-Token") String gcToken,
            @Header("x-hash") String hash,
            @Header("x-hash-2") String hash2,
            @Header("x-token") String token,
            @Header("x-token-2") String token2,
            @Header("x-token-3") String token3
    );

    @GET("/player_family_online.php?action=get_live_categories")
    @Headers("Cache-Control: no-cache")
    Call<List<CategoryModel>> getLiveCategories(
            @Query("username") String username,
            @Query("password") String password
    );

    @GET("/player_family_online.php?action=get_vod_categories")
    @Headers("Cache-Control: no-cache")
    Call<List<CategoryModel>> getVodCategories(
            @Query("username") String username,
            @Query("password") String password
    );

    @GET("/player_family_online.php?action=get_series_categories")
    @Headers("Cache-Control: no-cache")
    Call<List<CategoryModel>> getSeriesCategories(
            @Query("username") String username,
            @Query("password") String password
    );

    @GET("/player_family_online.php?action=get_live_streams")
    @Headers("Cache-Control: no-cache")
    Call<List<EPGChannel>> getLiveChannels(
            @Query("username") String username,
            @Query("password") String password
    );

    /**
     * Served from a different script than the other credential calls; the caller must read and
     * close the untyped ResponseBody.
     */
    @GET("/xmltv.php?action=get_short_epg")
    Call<ResponseBody> getChannelEpg(
            @Query("username") String username,
            @Query("password") String password,
            @Query("stream_id") String streamId
    );
    
    @GET("/player_family_online.php?action=get_series_info")
    Call<ResponseBody> getSeriesInfo(
            @Query("username") String username,
            @Query("password") String password,
            @Query("series_id") String seriesId
    );

    @GET
    Call<String> checkServer(@Url String url);

    @GET
    Call<ResponseBody> requestConfig(@Url String url, @Header("Api-Key") String apiKey, @Header("User-Agent") String userAgent);

    @GET
    Call<CastResponse> getCastInfo(@Url String url);

    // TMDB API endpoints
    @GET
    Call<TMDBVideoResponse> getTmdbVideo(@Url String url);

    @GET
    Call<MovieCreditResponse> getMovieCredits(@Url String url);
    
    /**
     * The caller supplies a ready-made OkHttp RequestBody, so its media type travels with it
     * rather than coming from a converter.
     */
    @POST
    Call<ResponseBody> postUrl(@Url String url, @Body RequestBody body, @Header("Api-Key") String apiKey, @Header("User-Agent") String userAgent);

    /**
     * Same as postUrl but with authorization and content negotiation headers passed per call; a
     * null argument drops that header.
     */
    @POST
    Call<ResponseBody> postUrlWithAuth(@Url String url, @Body RequestBody body, @Header("Api-Key") String apiKey, @Header("Authorization") String authorization, @Header("Content-Type") String contentType, @Header("Accept") String accept, @Header("User-Agent") String userAgent);

    /**
     * The fallback variants repeat the primary list calls with a literal category_id=* in the path
     * and return the same model types, so a caller can swap one for the other.
     */
    @GET("/player_family_online.php?action=get_vod_streams&category_id=*")
    @Headers("Cache-Control: no-cache")
    Call<List<MovieModel>> getMoviesFallback(
            @Query("username") String username,
            @Query("password") String password
    );

    @GET("/player_family_online.php?action=get_series&category_id=*")
    @Headers("Cache-Control: no-cache")
    Call<List<SeriesModel>> getSeriesFallback(
            @Query("username") String username,
            @Query("password") String password
    );

    @GET("/player_family_online.php?action=get_live_streams&category_id=*")
    @Headers("Cache-Control: no-cache")
    Call<List<EPGChannel>> getLiveChannelsFallback(
            @Query("username") String username,
            @Query("password") String password
    );

    /**
     * Takes the same three arguments as getChannelEpg but targets a different script and action,
     * again returning an unparsed body.
     */
    @GET("/player_family_online.php?action=get_simple_data_table")
    Call<ResponseBody> getEpg(
            @Query("username") String username,
            @Query("password") String password,
            @Query("stream_id") String streamId
    );
}
