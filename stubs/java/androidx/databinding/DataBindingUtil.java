// Stand-in for the data-binding runtime's DataBindingUtil (not served by Maven Central). No
// annotation processor runs here, so layouts are tied to binding classes by hand:
// - each binding class extends ViewDataBinding, has a public constructor (View root) that calls
//   super(root) and finds its views in root, and may have a static
//   inflate(LayoutInflater, ViewGroup, boolean) that calls DataBindingUtil.inflate with its layout;
// - the app's class androidx.databinding.DataBinderMapperImpl (the name the data-binding compiler
//   gives an app's mapper) registers every binding in its static block, one line each:
//   DataBindingUtil.register(R.layout.fragment_live, FragmentLiveBinding::new);
// DataBindingUtil makes that mapper when it is loaded, so no binding class needs to be loaded
// before its layout is inflated.
package androidx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

public class DataBindingUtil {
    /** Makes the binding of one layout from the layout's inflated root view. */
    public interface Binder {
        ViewDataBinding bind(View root);
    }

    private static final Map<Integer, Binder> BINDERS = new HashMap<>();
    /** The app's mapper, which registers its bindings when it is made. */
    public static final DataBinderMapperImpl sMapper = new DataBinderMapperImpl();

    public static synchronized void register(int layoutId, Binder binder) {
        BINDERS.put(layoutId, binder);
    }

    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(layoutId, parent, attachToParent);
        if (attachToParent && parent != null) {
            root = parent.getChildAt(parent.getChildCount() - 1);
        }
        return (T) binder(inflater, layoutId).bind(root);
    }

    /** The same, with the binding component that the data-binding compiler passes (unused here). */
    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent, boolean attachToParent, Object bindingComponent) {
        return inflate(inflater, layoutId, parent, attachToParent);
    }

    private static synchronized Binder binder(LayoutInflater inflater, int layoutId) {
        Binder binder = BINDERS.get(layoutId);
        if (binder == null) {
            throw new IllegalStateException("No binding registered for layout "
                    + inflater.getContext().getResources().getResourceName(layoutId));
        }
        return binder;
    }
}
