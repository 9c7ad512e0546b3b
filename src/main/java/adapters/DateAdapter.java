/*
 * Shows catch-up dates as a list of day-of-month and weekday cells. Each CatchupModel name is
 * parsed with the month format and, on success, split into the day number and a short weekday
 * name. Each row's background comes from updateItemBackground, using the row's focus at bind time
 * and selectedPosition. Focus and clicks go to FocusChangeListener and RowClickListener objects
 * built on each bind.
 */
package adapters;

import android.view.View;
import android.view.ViewGroup;

import com.eldevan.online.R;
import com.eldevan.online.models.CatchupModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import androidx.recyclerview.widget.RecyclerView;
import kotlin.jvm.functions.Function3;
import recycler.ItemAdapter;

public final class DateAdapter extends ItemAdapter {

    public List dates;
    public final Function3 listener;
    /**
     * Starts at -1, so no row counts as selected until it is set.
     */
    public int selectedPosition;
    /**
     * Both formats use the default locale, so month names in catch-up names parse only when they
     * match that locale's spelling.
     */
    public final SimpleDateFormat monthFormat;
    public final SimpleDateFormat weekdayFormat;

    public DateAdapter(ArrayList dates, Function3 listener) {
        this.selectedPosition = -1;
        this.monthFormat = new SimpleDateFormat("MMM d, yyyy");
        this.weekdayFormat = new SimpleDateFormat("EEE");
        this.dates = dates;
        this.listener = listener;
    }

    @Override
    public final int getItemCount() {
        List list = this.dates;
        return list == null ? 0 : list.size();
    }

    /**
     * Picks one of four backgrounds from two inputs: focus and whether position is the selected
     * index.
     */
    public final void updateItemBackground(DateHolder dateHolder, int position, boolean hasFocus) {
        View itemView = dateHolder.itemView;
        if (hasFocus) {
            itemView.setBackgroundResource(position == this.selectedPosition ? R.drawable.nav_selected_focused_bg : R.drawable.playlist_selected_bg);
        } else {
            itemView.setBackgroundResource(position == this.selectedPosition ? R.drawable.nav_selected_bg : R.drawable.playlist_normal_bg);
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        DateHolder dateHolder = (DateHolder) holder;
        CatchupModel catchupModel = (CatchupModel) this.dates.get(pos);
        try {
            Date date = this.monthFormat.parse(catchupModel.getName());
            // parse either returns a date or throws; a name that does not fit the pattern is
            // logged, and the cells keep their previous text.
            if (date != null) {
                // getDate gives the day of the month in the default time zone, shown without
                // padding, so the fifth shows as 5.
                dateHolder.dateView.setText(String.valueOf(date.getDate()));
                dateHolder.weekdayView.setText(this.weekdayFormat.format(date));
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        View itemView = dateHolder.itemView;
        itemView.setOnFocusChangeListener(new FocusChangeListener(this, dateHolder, pos, catchupModel, 1));
        itemView.setOnClickListener(new RowClickListener(this, pos, catchupModel, 1));
        // The background reflects focus as the row is bound; a later focus change shows only when
        // updateItemBackground runs again.
        boolean hasFocus = itemView.isFocused();
        updateItemBackground(dateHolder, pos, hasFocus);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        DateHolder dateHolder = new DateHolder(utils.ViewUtils.inflateRow(parent, R.layout.item_date_vertical, parent, false));
        dateHolder.dateView = dateHolder.itemView.findViewById(R.id.txt_date);
        dateHolder.weekdayView = dateHolder.itemView.findViewById(R.id.txt_weekday);
        return dateHolder;
    }
}
