/*
 * Holds the views of the series details page, each looked up once by id in the constructor and
 * kept in a final field. Seasons and episodes are two LiveHorizontalGridView rows. viewFlipper
 * switches between a loading spinner and the description.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.databinding.ViewDataBinding;

import com.eldevan.online.R;
import com.eldevan.online.base.view.LiveHorizontalGridView;

/**
 * Binding of fragment_series_details: the backdrop, the four buttons, the description and the
 * season and episode rows.
 */
public class FragmentSeriesDetailsBinding extends ViewDataBinding {
    public final ImageView backdropImage;
    /**
     * Back and favourite are ImageButtons, while play and trailer are plain Buttons, so only play
     * and trailer can show text.
     */
    public final ImageButton btnBack;
    public final Button btnPlay;
    public final Button btnTrailer;
    public final ImageButton btnFav;
    public final TextView ratingText;
    // Child 0 the loading spinner, child 1 the description
    public final ViewFlipper viewFlipper;
    public final ScrollView scrollView;
    public final LiveHorizontalGridView seasonGrid;
    public final LiveHorizontalGridView episodeGrid;

    /**
     * Each field is assigned only here; a view whose id is absent from root leaves its field null.
     */
    public FragmentSeriesDetailsBinding(View root) {
        super(root);
        backdropImage = root.findViewById(R.id.image_backdrop);
        btnBack = root.findViewById(R.id.btn_back);
        btnPlay = root.findViewById(R.id.btn_play);
        btnTrailer = root.findViewById(R.id.btn_trailer);
        btnFav = root.findViewById(R.id.btn_fav);
        ratingText = root.findViewById(R.id.txt_rating);
        viewFlipper = root.findViewById(R.id.view_flipper);
        scrollView = root.findViewById(R.id.scroll_view);
        seasonGrid = root.findViewById(R.id.season_grid);
        episodeGrid = root.findViewById(R.id.episode_grid);
    }
}
