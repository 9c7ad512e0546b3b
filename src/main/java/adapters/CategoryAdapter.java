/*
 * Binds category rows for a RecyclerView: each row shows the category name and a stream count
 * fetched through AppHelper on every bind, with showHidden passed into the query. The row whose
 * index equals selected is drawn in white, on a background that depends on whether the row has
 * focus at bind time. Every other row is dimmed to white_60 on a transparent background. Focus and
 * clicks go to FocusChangeListener and RowClickListener objects built on each bind from this
 * adapter, the position and the category.
 */
package adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldevan.online.R;
import com.eldevan.online.base.helper.AppHelper;
import com.eldevan.online.models.CategoryModel;

import java.util.List;

import androidx.recyclerview.widget.RecyclerView;
import kotlin.jvm.functions.Function3;
import recycler.ItemAdapter;

/**
 * Category list whose rows show a stream count, taken from movie streams when isMovieMode is set and
 * from series streams otherwise.
 */
public final class CategoryAdapter extends ItemAdapter {

    /**
     * Index of the highlighted row; it is compared with each bound position, so a change shows
     * only on rows bound after it.
     */
    public int selected;
    public final Context context;
    /**
     * Elements are cast to CategoryModel when bound; a null list counts as zero rows.
     */
    public List items;
    public final boolean isMovieMode;
    public final Function3 listener;
    public final boolean showHidden;

    public CategoryAdapter(Context context, List items, int selected,
                           boolean showHidden, boolean isMovieMode, Function3 listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.selected = selected;
        this.isMovieMode = isMovieMode;
        this.showHidden = showHidden;
    }

    @Override
    public final int getItemCount() {
        List list = this.items;
        return list == null ? 0 : list.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        CategoryViewHolder catHolder = (CategoryViewHolder) holder;
        CategoryModel categoryModel = (CategoryModel) this.items.get(pos);
        TextView nameTextView = catHolder.nameView;
        View itemView = catHolder.itemView;
        TextView countTextView = catHolder.countView;
        nameTextView.setText(categoryModel.getName());
        if (isMovieMode) {
            // The count comes from a new query on every bind, so scrolling runs it again;
            // prefixing an empty string turns the number into text for setText.
            countTextView.setText("" + AppHelper.getInstance(context).queryMovies(categoryModel, "", showHidden, 0).count());
        } else {
            countTextView.setText("" + AppHelper.getInstance(context).querySeries(categoryModel, "", showHidden, 0).count());
        }
        // New listeners replace the old ones on each bind, so a recycled view reports its current
        // position and category.
        itemView.setOnFocusChangeListener(new FocusChangeListener(this, catHolder, categoryModel, pos, 9));
        itemView.setOnClickListener(new RowClickListener(this, pos, categoryModel, 12));
        if (this.selected == pos) {
            nameTextView.setTextColor(context.getResources().getColor(R.color.white));
            countTextView.setTextColor(context.getResources().getColor(R.color.white));
            int backgroundResId = itemView.hasFocus() ? R.drawable.live_item_selected_focus_bg : R.drawable.live_item_selected_bg;
            itemView.setBackgroundResource(backgroundResId);
            return;
        }
        // Recycled views may still carry the selected style, so unselected rows reset their
        // colours and background here.
        nameTextView.setTextColor(context.getResources().getColor(R.color.white_60));
        countTextView.setTextColor(context.getResources().getColor(R.color.white_60));
        itemView.setBackgroundResource(R.color.trans_parent);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = utils.ViewUtils.inflateRow(parent, R.layout.item_live_category, parent, false);
        return new CategoryViewHolder(view);
    }
}
