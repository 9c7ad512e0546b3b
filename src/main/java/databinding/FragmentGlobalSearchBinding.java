/*
 * Holds the views of the global search page, each found once by id in the constructor and kept in
 * a final field. Three title-and-row pairs cover live channels, films and series, each row a
 * LiveHorizontalGridView.
 */
package databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.eldevan.online.R;
import com.eldevan.online.base.view.LiveHorizontalGridView;

/**
 * Binding of fragment_global_search: the search field with its back button, and one row each for
 * live channels, films and series.
 */
public class FragmentGlobalSearchBinding extends ViewDataBinding {
    public final ImageView backButton;
    public final TextView searchTitle;
    public final EditText searchInput;
    public final TextView liveTitle;
    public final LiveHorizontalGridView liveList;
    public final TextView moviesTitle;
    public final LiveHorizontalGridView movieList;
    public final TextView seriesTitle;
    public final LiveHorizontalGridView seriesList;

    /**
     * Every field is final and set only here; a view whose id is missing from root leaves its
     * field null.
     */
    public FragmentGlobalSearchBinding(View root) {
        super(root);
        backButton = root.findViewById(R.id.image_back);
        searchTitle = root.findViewById(R.id.txt_search);
        searchInput = root.findViewById(R.id.edit_search);
        // txt_live is also the id BindingRoot reads for liveLabel. Ids resolve within each layout,
        // so the shared name does not tie the two views together.
        liveTitle = root.findViewById(R.id.txt_live);
        liveList = root.findViewById(R.id.live_list);
        moviesTitle = root.findViewById(R.id.txt_movies);
        movieList = root.findViewById(R.id.movie_list);
        seriesTitle = root.findViewById(R.id.txt_series);
        seriesList = root.findViewById(R.id.series_list);
    }
}
