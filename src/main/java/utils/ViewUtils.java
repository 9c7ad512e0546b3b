package utils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Call sequences that the lists, pages and players share: a row view inflated for a list, a
 * fragment transaction begun, a number joined to its unit, and an open dialog closed.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /** Inflates a list row from the parent's context. */
    public static View inflateRow(ViewGroup parent, int layout, ViewGroup root, boolean attach) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, root, attach);
    }

    /** Begins a transaction on the fragment manager. */
    public static FragmentTransaction beginTransaction(FragmentManager fragmentManager, FragmentManager owner) {
        return fragmentManager.beginTransaction();
    }

    /** Appends a number and a text to the builder and returns the whole text. */
    public static String appendNumber(StringBuilder builder, long value, String text) {
        return builder.append(value).append(text).toString();
    }

    /** Removes the fragment that is already showing, on the back stack, and commits. */
    public static void removeAndCommit(FragmentTransaction transaction, Fragment fragment, String name, boolean allowStateLoss) {
        transaction.remove(fragment);
        transaction.addToBackStack(name);
        if (allowStateLoss) {
            transaction.commitAllowingStateLoss();
        } else {
            transaction.commit();
        }
    }
}
