package adapters;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A catch-up day row: day of the month and weekday, set by DateAdapter.
 */
public final class DateHolder extends RecyclerView.ViewHolder {

    public TextView dateView;
    public TextView weekdayView;

    public DateHolder(View view) {
        super(view);
    }
}
