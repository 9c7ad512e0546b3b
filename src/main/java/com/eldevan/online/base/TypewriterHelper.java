package com.eldevan.online.base;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

public final class TypewriterHelper {

	/**
	 * Null or empty text does nothing. Otherwise it shows a bare cursor and starts the typing loop
	 * after 300 ms, which runs while the view stays in its window.
	 */
	public static void start(TextView titleText, String txt) {
		if (titleText == null || txt == null || txt.length() <= 0) {
			return;
		}
		titleText.setText(" _");
		Handler handler = new Handler(Looper.getMainLooper());
		handler.postDelayed(new TypewriterRunnable(titleText, txt, handler), 300L);
	}
}
