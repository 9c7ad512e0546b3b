package databinding;

import android.view.View;

import binding.BindingRoot;

/**
 * Binding of fragment_live_mobile, the phone live page (LiveTvMobileFragment).
 */
public class LiveTvBinding2 extends BindingRoot {

    public LiveTvBinding2(View root) {
        super(root);
    }
}
