package adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldevan.online.R;
import com.eldevan.online.base.helper.AppHelper;
import com.eldevan.online.models.CategoryModel;

import java.util.List;

import z3.w0;

/**
 * Category list whose rows show a stream count, taken from live streams when isLiveMode is set and
 * from VOD streams otherwise.
 */
public final class CategoryAdapter extends z3.y_2 {

    public int selected;
    public final Context context;
    public List items;
    public final boolean isLiveMode;
    public final hb.q_2 listener;
    public final boolean showHidden;

    public CategoryAdapter(Context context, List items, int selected,
                           boolean showHidden, boolean isLiveMode, hb.q_2 listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.selected = selected;
        this.isLiveMode = isLiveMode;
        this.showHidden = showHidden;
    }

    @Override
    public final int a() {
        List list = this.items;
        return list == null ? 0 : list.size();
    }

    @Override
    public final void f(w0 holder, int pos) {
        CategoryViewHolder catHolder = (CategoryViewHolder) holder;
        CategoryModel categoryModel = (CategoryModel) this.items.get(pos);
        TextView nameTextView = catHolder.nameView;
        View view2 = catHolder.a;
        TextView countTextView = catHolder.countView;
        nameTextView.setText(categoryModel.getName());
        boolean favoriteEnabled = this.isLiveMode;
        boolean showHiddenFlag = this.showHidden;
        Context context = this.context;
        if (favoriteEnabled) {
            // The count is queried on every bind with an empty filter, honouring showHidden; "" +
            // turns it into text.
            countTextView.setText("" + AppHelper.getInstance(context).getLiveStreams(categoryModel, "", showHiddenFlag, 0).b());
        } else {
            countTextView.setText("" + AppHelper.getInstance(context).getVodStreams(categoryModel, "", showHiddenFlag, 0).b());
        }
        // The shared listener classes are told by their last argument (9 and 12) which adapter
        // behaviour to apply.
        view2.setOnFocusChangeListener(new FocusChangeListener(this, catHolder, categoryModel, pos, 9));
        view2.setOnClickListener(new RowClickListener(this, pos, categoryModel, 12));
        // The selected row is drawn white, with a background that depends on focus. Every other
        // row must be reset to the dimmed colour and a transparent background, because views are
        // reused.
        if (this.selected == pos) {
            nameTextView.setTextColor(context.getResources().getColor(R.color.white));
            countTextView.setTextColor(context.getResources().getColor(R.color.white));
            int backgroundResId = view2.hasFocus() ? R.drawable.live_item_selected_focus_bg : R.drawable.live_item_selected_bg;
            view2.setBackgroundResource(backgroundResId);
            return;
        }
        nameTextView.setTextColor(context.getResources().getColor(R.color.white_60));
        countTextView.setTextColor(context.getResources().getColor(R.color.white_60));
        view2.setBackgroundResource(R.color.trans_parent);
    }

    @Override
    public final w0 g(ViewGroup parent) {
        View view = android.support.v4.media.session.a_2.k(parent, R.layout.item_live_category, parent, false);
        return new CategoryViewHolder(view);
    }
}
