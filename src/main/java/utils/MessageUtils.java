package utils;

import android.content.Context;
import android.widget.Toast;

import com.eldevan.online.models.WordModels;

/**
 * Texts that several screens make the same way: two strings joined, and the "no subtitle" toast.
 */
public final class MessageUtils {

    private MessageUtils() {
    }

    /** Joins two strings. */
    public static String concat(String first, String second) {
        return first + second;
    }

    /** Shows the "no subtitle" toast in the saved language. */
    public static void showNoSubtitleToast(WordModels words, Context context, int duration) {
        Toast.makeText(context, words.getNo_subtitle(), duration).show();
    }
}
