/*
 * Looks up the film in the Realm store and fills the page in two steps: onCreateView shows what
 * the arguments and the store give, then, outside playlist mode, the panel's answer reaches
 * showInfo, which in turn asks TMDB for the cast and possibly a trailer. The fields plot and
 * trailer start empty and are filled by these answers, so what Play and Trailer do depends on how
 * far the answers have arrived when they are pressed. Button clicks all go through onClick; a
 * favourite change is stored first and only its completion updates the icon, the toast and the
 * saved list.
 */
package app.movie;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;

import com.eldevan.online.R;
import com.eldevan.online.base.BaseFragment;
import com.eldevan.online.base.Marker;
import com.eldevan.online.base.ParentalControl;
import com.eldevan.online.base.PlayerActivity;
import com.eldevan.online.base.helper.ApiHelper;
import com.eldevan.online.base.helper.AppHelper;
import com.eldevan.online.base.view.LiveHorizontalGridView;
import com.eldevan.online.models.CastResponse;
import com.eldevan.online.models.MovieInfoResponse;
import com.eldevan.online.models.MovieModel;
import com.eldevan.online.models.TMDBVideoResponse;
import com.eldevan.online.pages.DispatchLambda;
import com.eldevan.online.pages.movie.MovieMobilePlayerActivity;
import com.eldevan.online.pages.movie.MoviePlayerActivity;
import com.eldevan.online.pages.series.CancelClickListener;
import com.eldevan.online.pages.series.DialogOkListener;
import com.eldevan.online.util.AppUtils;

import adapters.MediaAdapter;
import api.ApiClient;
import api.BodyCallback;
import api.PlayerApi;
import images.ImageLoader;
import io.realm.Realm;

/**
 * A film's details page, opened from the films page and from the search page: poster, name,
 * genre, rating, length and plot from the panel's get_vod_info, the cast from TMDB (a click opens
 * the actor's films), and the Play, Trailer, Favourite and Back buttons. Play honours the
 * external_player setting (0 the app's player, 1 VLC, 2 another player).
 */
public class MovieInfoFragment extends BaseFragment implements View.OnClickListener {
    /** The main screen, which the cast row tells whether LEFT may open the side menu. */
    public Marker host;
    /**
     * The stored film, matched in onCreateView; null when no stored film matches, in which case
     * every button but Back shows the no-information toast.
     */
    public MovieModel movieModel;
    /** Starts the actor's films screen (DispatchLambda case 5). */
    public ActivityResultLauncher<Intent> activityLauncher;
    /**
     * Empty until showInfo runs; handed to the app's player as its description.
     */
    public String plot = "";
    /**
     * Comes from the panel's youtube_trailer or, failing that, from showTrailer; while empty, the
     * Trailer button only shows a toast.
     */
    public String trailer = "";
    public MediaAdapter castAdapter;
    public TextView genreText, ratingText, durationText, plotText;
    public Button playButton, trailerButton;
    public ImageButton favButton;
    public LiveHorizontalGridView castGrid;

    /**
     * The host goes into a field; the strings travel in the arguments.
     */
    public static MovieInfoFragment newInstance(String name, String streamId, String categoryName, Marker host) {
        MovieInfoFragment fragment = new MovieInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        bundle.putString("stream_id", streamId);
        bundle.putString("category_name", categoryName);
        fragment.host = host;
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The launcher is registered here because the Activity Result API needs registration no
        // later than onCreate; its result callback only moves the focus back to the cast row.
        super.onCreate(savedInstanceState);
        // Back from the actor's films, the cast row takes the focus again.
        activityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> castGrid.requestFocus());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_movie_info, container, false);
        ImageView posterImage = view.findViewById(R.id.image_poster);
        TextView nameText = view.findViewById(R.id.txt_name);
        genreText = view.findViewById(R.id.txt_genre);
        ratingText = view.findViewById(R.id.txt_rating);
        durationText = view.findViewById(R.id.txt_duration);
        plotText = view.findViewById(R.id.txt_plot);
        playButton = view.findViewById(R.id.btn_play);
        trailerButton = view.findViewById(R.id.btn_trailer);
        favButton = view.findViewById(R.id.btn_fav);
        castGrid = view.findViewById(R.id.cast_grid);
        view.findViewById(R.id.btn_back).setOnClickListener(this);
        playButton.setOnClickListener(this);
        trailerButton.setOnClickListener(this);
        favButton.setOnClickListener(this);

        // newInstance always sets these arguments, so requireArguments finds them on this path.
        Bundle arguments = requireArguments();
        nameText.setText(arguments.getString("name"));
        // The category stands in for the genre until the panel's answer arrives.
        genreText.setText(arguments.getString("category_name"));
        Realm realm = AppHelper.getInstance(requireContext()).realm;
        // The stream id is tried first and the name only when the id finds nothing; if both miss,
        // movieModel stays null and the poster and panel request below are skipped.
        movieModel = realm.where(MovieModel.class).equalTo("stream_id", arguments.getString("stream_id")).findFirst();
        if (movieModel == null) {
            movieModel = realm.where(MovieModel.class).equalTo("name", arguments.getString("name")).findFirst();
        }
        castAdapter = new MediaAdapter(0);
        castAdapter.source = requireContext();
        // A click on a cast member is handled by DispatchLambda kind 5 with this fragment.
        castAdapter.checked = new DispatchLambda(5, this);
        castGrid.setAdapter(castAdapter);
        // loadContent sets the button labels and heart icon, so it has to run after the views
        // above are found and movieModel is looked up.
        loadContent();
        if (movieModel != null) {
            ImageLoader.loadLogo(requireContext(), posterImage, movieModel.getStreamIcon(), R.drawable.media_placeholder, R.drawable.media_error_bg, 320, 480);
            // An M3U playlist has no panel to ask.
            if (!appHelper.isPlaylistMode()) {
                // The answer arrives later on showInfo, possibly after this view is gone, which
                // showInfo checks.
                ApiClient.getService(appHelper.getServerUrl()).getVodInfo(appHelper.getUsername(), appHelper.getPassword(), movieModel.getStream_id())
                        .enqueue(new BodyCallback<>(this::showInfo));
            }
        }
        // Play takes the focus first, and restoreFocus returns it there too.
        playButton.requestFocus();
        return view;
    }

    /**
     * Fills in the panel's details, then asks TMDB for the cast and, when the panel names no
     * trailer, for one.
     */
    public final void showInfo(MovieInfoResponse response) {
        MovieInfoResponse.Info info = response.getInfo();
        // An answer without info, or one that lands after the view was destroyed, changes nothing.
        if (info == null || getView() == null) {
            return;
        }
        // A missing genre leaves the category standing in; a missing rating shows nothing
        if (info.getGenre() != null) genreText.setText(info.getGenre());
        // The label from wordModels precedes the value, e.g. rating "7.5" shows the rating label,
        // a space, then 7.5.
        ratingText.setText(info.getRating() == null ? "" : wordModels.getRating() + " " + info.getRating());
        durationText.setText(info.getDuration());
        plot = info.getPlot() == null ? "" : info.getPlot();
        plotText.setText(plot);
        trailer = info.getYoutube_trailer() == null ? "" : info.getYoutube_trailer();
        String tmdbId = info.getTmdb_id();
        // Without a TMDB id or a TMDB base URL the cast row stays empty and the trailer stays as
        // the panel gave it.
        if (tmdbId == null || tmdbId.isEmpty() || ParentalControl.tmdbBaseUrl.isEmpty()) {
            return;
        }
        PlayerApi tmdb = ApiClient.getService(ParentalControl.tmdbBaseUrl);
        // The request URL is the base followed by the path, e.g. id 550 gives the base plus
        // "movie/550/credits".
        tmdb.getCastInfo(ParentalControl.tmdbBaseUrl + "movie/" + tmdbId + "/credits").enqueue(new BodyCallback<>(this::showCast));
        // A trailer named by the panel takes precedence; TMDB is asked only when it is missing.
        if (trailer.isEmpty()) {
            tmdb.getTmdbVideo(ParentalControl.tmdbBaseUrl + "movie/" + tmdbId + "/videos").enqueue(new BodyCallback<>(this::showTrailer));
        }
    }

    /**
     * Replaces the whole cast list with TMDB's and redraws the row.
     */
    public final void showCast(CastResponse response) {
        castAdapter.items = response.getCast();
        castAdapter.notifyDataSetChanged();
    }

    // The first YouTube video of TMDB's list
    public final void showTrailer(TMDBVideoResponse response) {
        // The site name is compared ignoring case; with no YouTube entry, trailer stays empty.
        for (TMDBVideoResponse.VideoModel video : response.getResults()) {
            if ("YouTube".equalsIgnoreCase(video.getSite())) {
                trailer = video.getKey();
                return;
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Back is checked before movieModel, so it works even when no stored film matched.
        if (id == R.id.btn_back) {
            getParentFragmentManager().popBackStack();
        } else if (movieModel == null) {
            Toast.makeText(requireContext(), wordModels.getNo_information(), Toast.LENGTH_SHORT).show();
        } else if (id == R.id.btn_play) {
            play();
        } else if (id == R.id.btn_trailer) {
            if (trailer.isEmpty()) {
                Toast.makeText(requireContext(), wordModels.getNo_trailer(), Toast.LENGTH_SHORT).show();
            } else {
                AppUtils.openYoutube(requireContext(), trailer);
            }
        } else if (id == R.id.btn_fav) {
            // The new state is the opposite of the stored flag and is captured by the completion
            // lambda, so the icon and toast show the requested state.
            boolean favorite = !movieModel.isIs_favorite();
            AppHelper.getInstance(requireContext()).setMovieFavorite(movieModel.getName(), favorite, () -> onFavoriteChanged(favorite));
        }
    }

    public final void onFavoriteChanged(boolean favorite) {
        // The store's completion may come after the view is destroyed; then nothing is updated.
        if (getView() == null) {
            return;
        }
        // The saved list follows the store, so it survives a playlist reload.
        appHelper.setFavoriteMovies(AppHelper.getInstance(requireContext()).getFavoriteMovies());
        favButton.setImageResource(favorite ? R.drawable.heart_fav_fill : R.drawable.heart_fav);
        Toast.makeText(requireContext(), favorite ? wordModels.getMovie_is_added_to_fav() : wordModels.getMovie_is_removed_from_fav(), Toast.LENGTH_SHORT).show();
    }

    /**
     * The app's player gets the stream id and builds the URL itself; an external player gets the
     * URL. A missing external player is offered for install.
     */
    public final void play() {
        // A playlist film plays its stored URL; a panel film's URL is built from the server, the
        // credentials, the stream id and the extension.
        String url = appHelper.isPlaylistMode() ? movieModel.getUrl()
                : ApiHelper.buildStreamUrl(appHelper.getServerUrl(), appHelper.getUsername(), appHelper.getPassword(), movieModel.getStream_id(), movieModel.getExtension());
        // 0, the app's player, is also used when the setting was never saved.
        int player = appHelper.prefs.getInt("external_player", 0);
        Intent intent;
        if (player == 1) {
            // Without VLC installed the install dialog is shown instead and no intent is sent.
            if (AppUtils.getVlcPackage(requireContext()) == null) {
                showPlayerChooser(1);
                return;
            }
            // setDataAndTypeAndNormalize lowercases the URI scheme and the MIME type before VLC's
            // video activity is named explicitly.
            intent = new Intent(Intent.ACTION_VIEW).setDataAndTypeAndNormalize(Uri.parse(url), "video/*");
            intent.setComponent(new ComponentName("org.videolan.vlc", "org.videolan.vlc.gui.video.VideoPlayerActivity"));
            intent.putExtra("title", movieModel.getName());
        } else if (player == 2) {
            AppUtils.ExternalPlayer other = AppUtils.getMxPlayer(requireContext());
            if (other == null) {
                showPlayerChooser(2);
                return;
            }
            // The other player always gets the HLS MIME type, whatever the film's extension.
            intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(url), "application/x-mpegURL");
            intent.setClassName(other.packageName, other.activityName);
        } else {
            PlayerActivity.finishIfInPip();
            // TV devices get the TV player activity, all others the mobile one.
            intent = new Intent(requireContext(), ApiHelper.isTvDevice(requireContext()) ? MoviePlayerActivity.class : MovieMobilePlayerActivity.class);
            intent.putExtra("name", movieModel.getName());
            intent.putExtra("stream_id", movieModel.getStream_id());
            intent.putExtra("description", plot);
            intent.putExtra("category_name", requireArguments().getString("category_name"));
        }
        // If no activity accepts the intent, the exception is caught and nothing happens.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }

    public final void showPlayerChooser(int player) {
        // The player code goes to DialogOkListener with kind 1; setCancelable(false) means only OK
        // or Cancel closes the dialog.
        new AlertDialog.Builder(requireContext()).setTitle(wordModels.getInstall_external_player())
                .setMessage(wordModels.getWant_external_player()).setCancelable(false)
                .setPositiveButton(wordModels.getOk(), new DialogOkListener(this, player, 1))
                .setNegativeButton(wordModels.getCancel(), new CancelClickListener(1)).show();
    }

    @Override
    public boolean onKeyEvent(KeyEvent event) {
        // Back closes the page; the other keys move the focus as the views place it.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            getParentFragmentManager().popBackStack();
            return true;
        }
        return false;
    }

    /**
     * Nothing here depends on a refresh; the page loads once in onCreateView.
     */
    @Override
    public void refresh() {
    }

    @Override
    public boolean restoreFocus() {
        // Returns whether Play actually took the focus.
        return playButton.requestFocus();
    }

    @Override
    public void loadContent() {
        playButton.setText(wordModels.getPlay());
        trailerButton.setText(wordModels.getTrailer_series());
        // The heart shows the stored flag, or the empty heart when no film matched.
        favButton.setImageResource(movieModel != null && movieModel.isIs_favorite() ? R.drawable.heart_fav_fill : R.drawable.heart_fav);
    }
}
