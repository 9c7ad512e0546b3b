// Stand-in for the data-binding runtime's ViewDataBinding (not served by Maven Central): the base
// of the app's binding classes, holding the layout's root view. See DataBindingUtil for how a
// binding class is tied to its layout.
package androidx.databinding;

import android.view.View;

public abstract class ViewDataBinding {
    private final View root;

    protected ViewDataBinding(View root) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }
}
