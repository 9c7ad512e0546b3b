/*
 * Holds the views that both live TV layouts share, so a screen can work with either layout through
 * this one type. The constructor looks each view up once by id in the inflated root and keeps it
 * in a final field. findViewById gives null for an id the layout lacks, so both layouts must keep
 * every id listed here.
 */
package databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;

import com.eldevan.online.R;
import com.eldevan.online.base.view.LiveVerticalGridView;

/**
 * Common binding of the two live TV layouts (fragment_live on TV, fragment_live_mobile on phones):
 * the views both layouts have under the same ids. The overlay's own controls differ and are looked
 * up in epgPanel by each screen.
 */
public abstract class BindingRoot extends ViewDataBinding {
    public final ConstraintLayout rootLayout;
    public final TextView liveLabel;
    public final TextView breadcrumbText;
    public final EditText categorySearchInput;
    public final LiveVerticalGridView categoryGrid;
    public final EditText channelSearchInput;
    public final LiveVerticalGridView channelGrid;
    public final ConstraintLayout leftLayout;
    public final PlayerView playerView;
    public final ImageView placeholderImage;
    public final TextView channelNameText;
    public final ImageView favoriteIcon;
    public final TextView numberEntryText;
    public final TextView watchingText;
    public final AppCompatButton clockButton;
    public final AppCompatButton favoriteButton;
    public final RecyclerView epgList;
    public final View epgPanel;

    /**
     * Subclasses pass the root of their own layout. Each lookup stands alone, so the order of
     * these assignments does not matter.
     */
    protected BindingRoot(View root) {
        super(root);
        rootLayout = root.findViewById(R.id.root_layout);
        liveLabel = root.findViewById(R.id.txt_live);
        breadcrumbText = root.findViewById(R.id.txt_breadcrumb);
        categorySearchInput = root.findViewById(R.id.et_category_search);
        categoryGrid = root.findViewById(R.id.category_grid);
        channelSearchInput = root.findViewById(R.id.et_channel_search);
        channelGrid = root.findViewById(R.id.channel_grid);
        leftLayout = root.findViewById(R.id.left_layout);
        playerView = root.findViewById(R.id.player_view);
        placeholderImage = root.findViewById(R.id.image_placeholder);
        channelNameText = root.findViewById(R.id.txt_playing_name);
        favoriteIcon = root.findViewById(R.id.image_favorite);
        // The field for the channel-number entry is found under txt_epg_detail, not under an id
        // named for number entry. Renaming that id in one layout leaves this field null for that
        // layout only.
        numberEntryText = root.findViewById(R.id.txt_epg_detail);
        watchingText = root.findViewById(R.id.txt_watching);
        // The clock button is the view with id btn_catch_up.
        clockButton = root.findViewById(R.id.btn_catch_up);
        favoriteButton = root.findViewById(R.id.btn_fav);
        epgList = root.findViewById(R.id.epg_list);
        // Typed as a plain View so that each layout may use any view type for the overlay's root;
        // screens cast or search inside it as they need.
        epgPanel = root.findViewById(R.id.epg_panel);
    }
}
