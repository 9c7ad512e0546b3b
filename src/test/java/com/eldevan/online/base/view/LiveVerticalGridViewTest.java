/*
 * Tests the D-pad wrapping of LiveVerticalGridView. With loop on, down on the last row goes to the
 * first and up on the first goes to the last; with loop off the selection stays at either end.
 * Grids are built over an adapter of blank views, and keys are sent as key-down events through
 * dispatchKeyEvent.
 */
package com.eldevan.online.base.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LiveVerticalGridViewTest {

    private LiveVerticalGridView grid(int count) {
        // Attributes are null, so the view starts with its defaults, where loop is on, as the
        // first test relies on.
        LiveVerticalGridView grid = new LiveVerticalGridView(RuntimeEnvironment.getApplication(), null);
        grid.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
                return new RecyclerView.ViewHolder(new View(parent.getContext())) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                // count sets the number of rows; grid(5) gives positions 0 to 4.
                return count;
            }
        });
        return grid;
    }

    private static boolean press(LiveVerticalGridView grid, int keyCode) {
        return grid.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    @Test
    public void loopWrapsFromLastToFirstAndBack() {
        LiveVerticalGridView grid = grid(5);
        grid.setSelectedPosition(4);
        // True means the grid consumed the key; the wrap takes position 4 to 0.
        assertTrue(press(grid, KeyEvent.KEYCODE_DPAD_DOWN));
        assertEquals(0, grid.getSelectedPosition());
        // Up from 0 wraps back to the last position, 4.
        assertTrue(press(grid, KeyEvent.KEYCODE_DPAD_UP));
        assertEquals(4, grid.getSelectedPosition());
    }

    @Test
    public void noWrapWhenLoopIsOff() {
        LiveVerticalGridView grid = grid(5);
        grid.setLoop(false);
        grid.setSelectedPosition(4);
        press(grid, KeyEvent.KEYCODE_DPAD_DOWN);
        // With loop off, down at the end leaves 4 selected.
        assertEquals(4, grid.getSelectedPosition());
        grid.setSelectedPosition(0);
        // Up at 0 is not consumed and returns false, so the key is left for other views.
        assertFalse(press(grid, KeyEvent.KEYCODE_DPAD_UP));
        assertEquals(0, grid.getSelectedPosition());
    }
}
