/*
 * Gives typed access to the views of the catch-up page. The constructor finds each view once by id
 * in the inflated root and keeps it in a final field. The static inflate() creates the binding
 * through the data binding library. Four LiveVerticalGridView fields hold the columns, and the
 * remaining text views and containers hold the details of the programme under the cursor.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.eldevan.online.R;
import com.eldevan.online.base.view.LiveVerticalGridView;

/**
 * Binding of fragment_catch_up: the four columns (categories, channels, days, programmes) and the
 * details of the programme under the cursor.
 */
public class FragmentCatchUpBinding extends ViewDataBinding {
    public final TextView catchUpTitle;
    public final LiveVerticalGridView categoryView;
    public final LiveVerticalGridView channelView;
    public final LiveVerticalGridView dayView;
    public final TextView channelNameText;
    // Child 0 the programme grid, child 1 the loading spinner
    public final ViewFlipper flipper;
    public final LiveVerticalGridView epgView;
    public final TextView titleText;
    public final LinearLayout epgDetailsContainer;
    public final TextView startTimeText;
    public final TextView stopTimeText;
    public final TextView durationText;
    public final ScrollView descriptionContainer;
    public final TextView descriptionText;

    /**
     * Each field is set only here, from root, and is null when root has no view with that id.
     */
    public FragmentCatchUpBinding(View root) {
        super(root);
        catchUpTitle = root.findViewById(R.id.txt_catch_up);
        categoryView = root.findViewById(R.id.category_view);
        channelView = root.findViewById(R.id.channel_view);
        dayView = root.findViewById(R.id.day_view);
        channelNameText = root.findViewById(R.id.txt_channel_name);
        flipper = root.findViewById(R.id.flipper);
        epgView = root.findViewById(R.id.epg_view);
        titleText = root.findViewById(R.id.txt_title);
        epgDetailsContainer = root.findViewById(R.id.ly_epg_details);
        startTimeText = root.findViewById(R.id.txt_start_time);
        stopTimeText = root.findViewById(R.id.txt_stop_time);
        durationText = root.findViewById(R.id.txt_duration);
        descriptionContainer = root.findViewById(R.id.ly_description);
        descriptionText = root.findViewById(R.id.txt_description);
    }

    /**
     * Inflates fragment_catch_up through DataBindingUtil, which returns the binding type the
     * library associates with that layout. With attachToParent true, the new view is added to
     * parent. Otherwise parent only supplies layout parameters and may be null.
     */
    public static FragmentCatchUpBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_catch_up, parent, attachToParent);
    }
}
