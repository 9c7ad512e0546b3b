package com.eldevan.online.base;

import android.os.Handler;
import android.widget.TextView;

public final class TypewriterRunnable implements Runnable {

	public TextView view;
	public String text;
	public Handler handler;
	public int index;
	public boolean erasing;

	public TypewriterRunnable(TextView view, String text, Handler handler) {
		this.view = view;
		this.text = text;
		this.handler = handler;
		this.index = 0;
		this.erasing = false;
	}

	private static void showText(TextView view, String text) {
		view.setText(text + " _");
	}

	// Types the text out, pauses, erases it, then starts over
	@Override
	public void run() {
		if (this.view == null || this.text == null) {
			return;
		}
		// Stops once the view left its window (its page closed or was recreated), as the page
		// starts a new loop on its new view; the first tick may come before the view is attached.
		if (this.index > 0 && this.view.getWindowToken() == null) {
			return;
		}
		int length = this.text.length();
		if (!this.erasing) {
			this.index++;
			// index passes length only after the full text is shown; it then holds for 5 seconds
			// before erasing.
			if (this.index > length) {
				this.erasing = true;
				this.handler.postDelayed(this, 5000);
			} else {
				showText(this.view, this.text.substring(0, this.index));
				// Types at 70 ms per character and erases at 35 ms.
				this.handler.postDelayed(this, 70);
			}
		} else {
			this.index--;
			// For "Hi" the sequence is "H", "Hi", pause, "H", "", then the bare cursor and a
			// restart after 300 ms.
			if (this.index < 0) {
				this.index = 0;
				this.erasing = false;
				this.view.setText(" _");
				this.handler.postDelayed(this, 300);
			} else {
				showText(this.view, this.text.substring(0, this.index));
				this.handler.postDelayed(this, 35);
			}
		}
	}
}
