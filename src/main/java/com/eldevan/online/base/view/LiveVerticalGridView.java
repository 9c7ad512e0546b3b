/*
 * Leanback vertical grid that wraps D-pad selection around its ends when loop is true: UP on the
 * first item selects the last, and DOWN on the last selects the first. Key-up events and every
 * other key reach VerticalGridView unchanged. The page value is only stored and returned by its
 * accessors and plays no part in key handling.
 */
package com.eldevan.online.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.leanback.widget.VerticalGridView;

public class LiveVerticalGridView extends VerticalGridView {
    public int page = 0;
    public boolean loop = true;

    public LiveVerticalGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent key) {
        // A value of -1 means nothing is selected, and then both wrap checks are skipped.
        int currentPosition = getSelectedPosition();
        if (key.getAction() == KeyEvent.ACTION_DOWN) {
            switch (key.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (currentPosition != -1 && getAdapter() != null) {
                        int itemsCount = getAdapter().getItemCount();
                        if (currentPosition == 0 && loop) {
                            setSelectedPosition(itemsCount - 1);
                            return true;
                        }
                        // Any other UP press returns false without passing the event to super, so
                        // the grid's own handling never sees it.
                        return false;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (currentPosition != -1 && getAdapter() != null) {
                        int itemsCount = getAdapter().getItemCount();
                        // With 5 items, DOWN at position 4 selects 0 and consumes the press;
                        // unlike UP, a non-wrapping DOWN falls through to super.
                        if (currentPosition == itemsCount - 1 && loop) {
                            setSelectedPosition(0);
                            return true;
                        }
                    }
                    break;
            }
        }
        return super.dispatchKeyEvent(key);
    }

    public int getPage() {
        return page;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void setPage(int page) {
        this.page = page;
    }

}
