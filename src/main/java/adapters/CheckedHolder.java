package adapters;

import android.view.View;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A row that is a single CheckedTextView: the check lists, the single-choice lists and the sort
 * lists.
 */
public final class CheckedHolder extends RecyclerView.ViewHolder {

    public final CheckedTextView checkedView;

    public CheckedHolder(View view) {
        super(view);
        checkedView = (CheckedTextView) view;
    }
}
