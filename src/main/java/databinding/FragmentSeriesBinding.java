package databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.eldevan.online.R;
import com.eldevan.online.base.view.CustomSpinner;
import com.eldevan.online.base.view.LiveVerticalGridView;

/**
 * Binding of fragment_series: the title, the category column with its search field, and the
 * series grid with its search field and sort spinner.
 */
public class FragmentSeriesBinding extends ViewDataBinding {
    public final TextView titleText;
    public final EditText categorySearch;
    public final LiveVerticalGridView categoryGrid;
    public final EditText seriesSearch;
    public final CustomSpinner orderSpinner;
    public final LiveVerticalGridView seriesGrid;

    public FragmentSeriesBinding(View root) {
        super(root);
        titleText = root.findViewById(R.id.txt_title);
        categorySearch = root.findViewById(R.id.edit_search_category);
        categoryGrid = root.findViewById(R.id.category_grid);
        seriesSearch = root.findViewById(R.id.edit_search);
        orderSpinner = root.findViewById(R.id.spinner_sort);
        seriesGrid = root.findViewById(R.id.series_grid);
    }
}
