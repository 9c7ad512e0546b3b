// Stand-in for the data-binding runtime's ViewDataBinding (not served by Maven Central): the base
// of the app's binding classes, holding the layout's root view. See DataBindingUtil for how a
// binding class is tied to its layout.
package androidx.databinding;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class ViewDataBinding {
    public static final int SDK_INT = Build.VERSION.SDK_INT;

    /** The layout's root view. */
    public final View mRoot;

    protected ViewDataBinding(View root) {
        this.mRoot = root;
    }

    public View getRoot() {
        return mRoot;
    }

    /** Inflates a layout and returns its binding (what the generated inflate methods call). */
    public static <T extends ViewDataBinding> T inflateInternal(LayoutInflater inflater, int layoutId, ViewGroup parent, boolean attachToParent, Object bindingComponent) {
        return DataBindingUtil.inflate(inflater, layoutId, parent, attachToParent);
    }
}
