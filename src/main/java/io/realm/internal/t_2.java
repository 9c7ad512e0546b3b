package io.realm.internal;

import android.content.Context;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.eldevan.online.models.WordModels;

/**
 * The app's shared call sequences that the shrunk build folded into one class here: a fragment
 * transaction begun, and the "no subtitle" toast.
 */
public final class t_2 {

    private t_2() {
    }

    /** Begins a transaction on the fragment manager. */
    public static FragmentTransaction a(FragmentManager fragmentManager, FragmentManager owner) {
        return fragmentManager.beginTransaction();
    }

    /** Joins two strings. */
    public static String e(String first, String second) {
        return first + second;
    }

    /** Shows the "no subtitle" toast in the saved language. */
    public static void i(WordModels words, Context context, int duration) {
        Toast.makeText(context, words.getNo_subtitle(), duration).show();
    }
}
