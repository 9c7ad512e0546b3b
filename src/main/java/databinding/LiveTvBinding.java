package databinding;

import android.view.View;

import binding.BindingRoot;

/**
 * Binding of fragment_live, the TV live page (LiveTvBoxFragment).
 */
public class LiveTvBinding extends BindingRoot {

    public LiveTvBinding(View root) {
        super(root);
    }
}
