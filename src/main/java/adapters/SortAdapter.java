package adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.eldevan.online.R;

import java.util.ArrayList;

/**
 * The sort spinner's labels of the movie and series pages; a label's position is the saved order.
 */
public final class SortAdapter extends ArrayAdapter<String> {

    public SortAdapter(Context context, ArrayList<String> options) {
        super(context, R.layout.item_spinner, options);
        setDropDownViewResource(R.layout.item_spinner_dropdown);
    }
}
