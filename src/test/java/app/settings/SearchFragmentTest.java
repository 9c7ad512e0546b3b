/*
 * Covers the live page's own search dialog in this package, opened from the live page's search
 * button rather than from the menu. openLivePage reuses the search page tests' start, clears the
 * favourite, recent and lock flags on every stored channel, and clicks the Live TV menu row. The
 * tests check that typing filters the channel grid, that a click plays the channel and closes the
 * dialog, and that a locked or adult channel first asks for the parental PIN.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.eldevan.online.R;
import com.eldevan.online.ShadowNativeGuard;
import com.eldevan.online.base.helper.AppHelper;
import com.eldevan.online.models.EPGChannel;
import com.eldevan.online.pages.MainActivity;
import com.eldevan.online.pages.MenuEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import app.livetv.LiveTvFragment;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowNativeGuard.class)
public class SearchFragmentTest {

    // The menu's Live TV row
    private static LiveTvFragment openLivePage() throws Exception {
        MainActivity activity = app.search.SearchFragmentTest.start();
        // no marks left by earlier tests, so the page opens on the first category with channels
        for (EPGChannel channel : AppHelper.getInstance(activity).realm.where(EPGChannel.class).findAll()) {
            channel.setIs_favorite(false);
            channel.setIs_recent(false);
            channel.setIs_locked(false);
        }
        // The Live TV row is found by its key in the menu adapter, so its position need not be
        // known in advance.
        List menu = activity.menuAdapter.items;
        int row = 0;
        while (!((MenuEntry) menu.get(row)).key.equals("live_tv")) row++;
        ((RecyclerView) activity.findViewById(R.id.menu_recyclerview)).getChildAt(row).performClick();
        ShadowLooper.idleMainLooper();
        return (LiveTvFragment) activity.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
    }

    // The live page's search button, then the text typed in the dialog
    private static SearchFragment search(LiveTvFragment live, String text) {
        live.getView().findViewById(R.id.btn_full_search).performClick();
        ShadowLooper.idleMainLooper();
        // The dialog belongs to the live page's child fragment manager, under the tag
        // fragment_search.
        SearchFragment dialog = (SearchFragment) live.getChildFragmentManager().findFragmentByTag("fragment_search");
        dialog.searchInput.setText(text);
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    private static void click(SearchFragment dialog) {
        // Always clicks the first channel in the grid, so callers type text that puts the wanted
        // channel first.
        dialog.channelGrid.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void typingFiltersTheShownCategoryAndAClickPlaysTheChannel() throws Exception {
        LiveTvFragment live = openLivePage();
        // An empty text lists every channel of the category the page shows.
        SearchFragment dialog = search(live, "");
        assertEquals(live.channels.size(), dialog.channelGrid.getAdapter().getItemCount());
        // "TWO" in capitals still finds News Two.
        dialog.searchInput.setText("TWO");
        ShadowLooper.idleMainLooper();
        assertEquals(1, dialog.channelGrid.getChildCount());
        click(dialog);

        assertFalse(dialog.isAdded());
        // The click sets the live page's stream to 102 and moves its channel index to that
        // channel.
        assertEquals("102", live.streamId);
        assertEquals("News Two", ((EPGChannel) live.channels.get(live.selectedIndices[1])).getName());
    }

    @Test
    public void aLockedChannelOrAnAdultOneFoundInAllAsksForThePinAsTheLiveListDoes() throws Exception {
        LiveTvFragment live = openLivePage();
        // the live page's lock button sets this flag
        EPGChannel locked = AppHelper.getInstance(live.requireContext()).realm.where(EPGChannel.class)
                .equalTo("name", "News Two").findFirst();
        // The flag is set on the stored channel, as the live page's lock button does.
        locked.setIs_locked(true);
        try {
            SearchFragment dialog = search(live, "two");
            click(dialog);
            LockDialogFragment pin = (LockDialogFragment) dialog.getChildFragmentManager().findFragmentByTag("fragment_channel_lock");
            // Until the PIN is given, the live page keeps playing 101.
            assertEquals("101", live.streamId);
            // The stored parental PIN plays the channel and closes the search dialog.
            pin.passwordField.setText(live.appHelper.getParentalPin());
            pin.okButton.performClick();
            ShadowLooper.idleMainLooper();
            assertEquals("102", live.streamId);
            assertFalse(dialog.isAdded());

            // Switching to the first category makes the adult channel findable. Clicking it shows
            // the PIN dialog and keeps the search dialog open.
            live.categoryGrid.getChildAt(0).performClick();
            ShadowLooper.idleMainLooper();
            dialog = search(live, "adult");
            click(dialog);
            assertNotNull(dialog.getChildFragmentManager().findFragmentByTag("fragment_channel_lock"));
            assertTrue(dialog.isAdded());
        } finally {
            // The lock flag is cleared even when an assertion fails, since the store outlives the
            // test.
            locked.setIs_locked(false);
        }
    }
}
