/*
 * Holds the views of the films page, each looked up once by id in the constructor and kept in a
 * final field.
 */
package databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.eldevan.online.R;
import com.eldevan.online.base.view.CustomSpinner;
import com.eldevan.online.base.view.LiveVerticalGridView;

/**
 * Binding of fragment_movies: the category column with its search field, and the movie grid with
 * its search field and sort spinner.
 */
public class FragmentMoviesBinding extends ViewDataBinding {
    public final TextView titleText;
    public final EditText categorySearchInput;
    public final LiveVerticalGridView categoryGrid;
    public final EditText searchInput;
    public final CustomSpinner sortSpinner;
    public final LiveVerticalGridView movieGrid;

    public FragmentMoviesBinding(View root) {
        super(root);
        titleText = root.findViewById(R.id.txt_title);
        // The category search field is edit_search_category and the film search field is
        // edit_search. The series page's binding reads the same two ids from its own layout.
        categorySearchInput = root.findViewById(R.id.edit_search_category);
        categoryGrid = root.findViewById(R.id.category_grid);
        searchInput = root.findViewById(R.id.edit_search);
        // A CustomSpinner under spinner_sort, the id the series page also uses for its sort order.
        sortSpinner = root.findViewById(R.id.spinner_sort);
        movieGrid = root.findViewById(R.id.movie_grid);
    }
}
