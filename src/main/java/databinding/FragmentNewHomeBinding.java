/*
 * Holds the views of the home page: the labels the page fills with its words, the tile and
 * navigation buttons, and a clock. The constructor looks each view up once by id in the inflated
 * root and keeps it in a final field. A missing id leaves its field null.
 */
package databinding;

import android.view.View;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.eldevan.online.R;

/**
 * Binding of fragment_new_home: the texts the home page fills from the words, its tiles and
 * navigation buttons, and the clock.
 */
public class FragmentNewHomeBinding extends ViewDataBinding {
    public final TextView txtPlaylistName;
    public final TextView txtLiveTv;
    public final TextView txtMovies;
    public final TextView txtSeries;
    public final TextView txtCatchUp;
    public final TextView txtPlaylists;
    public final TextView txtSettings;
    public final TextView txtExpireLabel;
    public final TextView txtCodeLabel;
    public final TextView txtExpireDate;
    /**
     * Buttons are kept as plain View, so the layout may use any view type for a tile. Callers can
     * set listeners and focus through the View API without a cast.
     */
    public final View btnLiveTv;
    public final View btnMovies;
    public final View btnSeries;
    public final View btnCatchUp;
    public final View btnPlaylists;
    public final View btnSettings;
    public final View btnSearch;
    public final View btnMyList;
    public final View btnReload;
    public final View btnAccount;
    /**
     * TextClock updates its own text from the system time, so the page needs no timer to keep it
     * current.
     */
    public final TextClock textClock;

    public FragmentNewHomeBinding(View root) {
        super(root);
        // Lookups follow field order: texts first, then buttons, then the clock. No lookup depends
        // on another.
        txtPlaylistName = root.findViewById(R.id.txt_playlist_name);
        txtLiveTv = root.findViewById(R.id.txt_live_tv);
        txtMovies = root.findViewById(R.id.txt_movies);
        txtSeries = root.findViewById(R.id.txt_series);
        txtCatchUp = root.findViewById(R.id.txt_catch_up);
        txtPlaylists = root.findViewById(R.id.txt_playlists);
        txtSettings = root.findViewById(R.id.txt_settings);
        txtExpireLabel = root.findViewById(R.id.txt_expire_label);
        txtCodeLabel = root.findViewById(R.id.txt_code_label);
        txtExpireDate = root.findViewById(R.id.txt_expire_date);
        btnLiveTv = root.findViewById(R.id.btn_live_tv);
        btnMovies = root.findViewById(R.id.btn_movies);
        btnSeries = root.findViewById(R.id.btn_series);
        btnCatchUp = root.findViewById(R.id.btn_catch_up);
        btnPlaylists = root.findViewById(R.id.btn_playlists);
        btnSettings = root.findViewById(R.id.btn_settings);
        btnSearch = root.findViewById(R.id.btn_search);
        btnMyList = root.findViewById(R.id.btn_my_list);
        btnReload = root.findViewById(R.id.btn_reload);
        btnAccount = root.findViewById(R.id.btn_account);
        textClock = root.findViewById(R.id.text_clock);
    }
}
