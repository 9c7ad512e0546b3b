/*
 * Holds the views of the settings page, each looked up once by id in the constructor and kept in a
 * final field; a missing id leaves its field null.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.eldevan.online.R;

/**
 * Binding of fragment_settings: the title, version and device lines, the grid of options and the
 * two purchase buttons.
 */
public class FragmentSettingsBinding extends ViewDataBinding {
    public final TextView txtTitle;
    public final TextView txtVersion;
    public final TextView txtDeviceInfo;
    /**
     * The options grid is a plain RecyclerView, so the page must give it a layout manager and an
     * adapter before any item shows.
     */
    public final RecyclerView recyclerView;
    public final Button btnGooglePay;
    public final Button btnPurchase;

    public FragmentSettingsBinding(View root) {
        super(root);
        txtTitle = root.findViewById(R.id.txt_title);
        txtVersion = root.findViewById(R.id.txt_version);
        txtDeviceInfo = root.findViewById(R.id.txt_device_info);
        recyclerView = root.findViewById(R.id.recycler_view);
        btnGooglePay = root.findViewById(R.id.btn_google_pay);
        btnPurchase = root.findViewById(R.id.btn_purchase);
    }
}
