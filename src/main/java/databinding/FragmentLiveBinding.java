package databinding;

import android.view.View;

/**
 * Binding of fragment_live, the TV live page (LiveTvBoxFragment).
 */
public class FragmentLiveBinding extends BindingRoot {

    public FragmentLiveBinding(View root) {
        super(root);
    }
}
