/*
 * Binds live categories into rows that show a name, an item count, and a selected or unselected
 * look. The count comes from one of two queries. If a row's position is at or past
 * MyApp.FIXED_LIVE_CATEGORIES and within the helper's list of custom category names, the count
 * uses the channels stored under that name. Every other row counts channels through a category
 * query that respects showAdult. Clicks go to RowClickListener type 8, which moves
 * selectedPosition, rebinds the old and new rows, and then calls listener.
 */
package adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldevan.online.R;
import com.eldevan.online.app.MyApp;
import com.eldevan.online.base.helper.AppHelper;
import com.eldevan.online.models.CategoryModel;

import java.util.List;

import androidx.recyclerview.widget.RecyclerView;
import kotlin.jvm.functions.Function3;
import recycler.ItemAdapter;

/**
 * Live category list. Rows from FIXED_LIVE_CATEGORIES onward can map to user category groups kept by
 * AppHelper, and each row shows an item count.
 */
public final class LiveCategoryAdapter extends ItemAdapter {
    public final Context context;
    /**
     * Raw list whose elements are cast to CategoryModel on bind; a null list yields zero rows in
     * getItemCount.
     */
    public List categories;
    /**
     * Called by RowClickListener case 8 with the clicked CategoryModel, its position and true,
     * after the selection highlight has been moved.
     */
    public final Function3 listener;
    public final boolean showAdult;
    /**
     * Index of the highlighted row, compared with each bound position; RowClickListener overwrites
     * it on click and refreshes both the previous and the new row.
     */
    public int selectedPosition;
    public final AppHelper helper;

    public LiveCategoryAdapter(Context context,
                               List categories,
                               boolean showAdult,
                               int selectedPosition,
                               Function3 listener) {
        super();
        this.context = context;
        this.categories = categories;
        this.listener = listener;
        this.showAdult = showAdult;
        this.selectedPosition = selectedPosition;
        // Used only for the custom category names and their channel lists; the counting queries go
        // through AppHelper.getInstance(ctx) instead.
        this.helper = new AppHelper(context, 0);
    }

    @Override
    public final int getItemCount() {
        List list = this.categories;
        return list == null ? 0 : list.size();
    }

    @Override  // recycler.ItemAdapter
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        CategoryViewHolder catHolder = (CategoryViewHolder) holder;
        final CategoryModel cat = (CategoryModel) this.categories.get(position);
        TextView nameView = catHolder.nameView;
        final View itemView = catHolder.itemView;
        TextView countView = catHolder.countView;
        nameView.setText(cat.getName());

        long count = 0;
        final Context ctx = this.context;

        // Rows after the fixed categories show the user's own category groups
        int fixedCount = MyApp.FIXED_LIVE_CATEGORIES;

        // Example with FIXED_LIVE_CATEGORIES = 3 and two custom names: positions 3 and 4 pass both
        // checks and map to names[0] and names[1], while position 5 fails the size check and falls
        // through to the regular category query below.
        if (position > fixedCount - 1) {
                List categoryNames = this.helper.getCustomCategoryNames();
                if (position < categoryNames.size() + fixedCount) {
                    {
                        List currentNames = this.helper.getCustomCategoryNames();
                        if (!currentNames.isEmpty()) {
                            List names = this.helper.getCustomCategoryNames();
                            int index = position - fixedCount;

                            String item = (String) names.get(index);
                            List items = this.helper.getCategoryChannels(item);
                            // Counts the channels matching that custom name's stored channel list,
                            // with an empty filter string.
                            count = AppHelper.getInstance(ctx).channelsByNamesQuery("", items).count();
                        } else {
                            count = 10L;
                        }

                        countView.setText(String.valueOf(count));
                        countView.setVisibility(View.VISIBLE);
                    }
                    // Listeners are attached inside this branch because it returns early and never
                    // reaches the shared setup further down.
                    itemView.setOnFocusChangeListener(new FocusChangeListener(this, catHolder, cat, position, 5));
                    itemView.setOnClickListener(new RowClickListener(this, position, cat, 8));
                    boolean isSelected = this.selectedPosition == position;

                    
                    Resources resources = ctx.getResources();

                    // A selected row gets white text and a background chosen from its focus state
                    // at bind time; an unselected row gets white_60 text and a transparent
                    // background.
                    if (isSelected) {
                        nameView.setTextColor(resources.getColor(R.color.white));
                        countView.setTextColor(resources.getColor(R.color.white));
                        if (itemView.hasFocus()) {
        
                            itemView.setBackgroundResource(R.drawable.live_item_selected_focus_bg);
                        } else {
                            itemView.setBackgroundResource(R.drawable.live_item_selected_bg);
                        }
                    } else {
                        nameView.setTextColor(resources.getColor(R.color.white_60));
                        countView.setTextColor(resources.getColor(R.color.white_60));
                        itemView.setBackgroundResource(R.color.trans_parent);
                    }
                    
                    // Returning here keeps the regular query below from replacing the custom-group
                    // count.
                    return;
                    
                }
        }
        
        // Regular rows count channels of this category with an empty filter, honouring showAdult.
        count = AppHelper.getInstance(ctx).queryChannels(cat, "", this.showAdult, 0, false).count();

                    countView.setText(String.valueOf(count));
                    countView.setVisibility(View.VISIBLE);
        

        itemView.setOnFocusChangeListener(new FocusChangeListener(this, catHolder, cat, position, 5));
        itemView.setOnClickListener(new RowClickListener(this, position, cat, 8));
        boolean isSelected = this.selectedPosition == position;
        
        Resources resources = ctx.getResources();

        if (isSelected) {
            nameView.setTextColor(resources.getColor(R.color.white));
            countView.setTextColor(resources.getColor(R.color.white));
            if (itemView.hasFocus()) {
                
                itemView.setBackgroundResource(R.drawable.live_item_selected_focus_bg);
            } else {
                itemView.setBackgroundResource(R.drawable.live_item_selected_bg);
            }
        } else {
            nameView.setTextColor(resources.getColor(R.color.white_60));
            countView.setTextColor(resources.getColor(R.color.white_60));
            itemView.setBackgroundResource(R.color.trans_parent);
        }

        
    }

    @Override  // recycler.ItemAdapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View liveCategoryView = utils.ViewUtils.inflateRow(parent, 
        R.layout.item_live_category, parent, false);
        // onBindViewHolder reads nameView and countView from this holder.
        return new CategoryViewHolder(liveCategoryView);
    }
}
