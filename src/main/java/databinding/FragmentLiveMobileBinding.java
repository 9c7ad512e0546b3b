package databinding;

import android.view.View;

/**
 * Binding of fragment_live_mobile, the phone live page (LiveTvMobileFragment).
 */
public class FragmentLiveMobileBinding extends BindingRoot {

    public FragmentLiveMobileBinding(View root) {
        super(root);
    }
}
