/*
 * Shows a subtitle-track dialog and a resolution dialog on one activity, recreates the activity,
 * and checks that neither dialog comes back under its tag afterwards.
 */
package app.settings;

import static org.junit.Assert.assertNull;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SubtitleTrackFragmentTest {

    @Test
    public void trackDialogsRecreatedWithTheirScreenClose() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        // Two track names, index 1 and a callback that does nothing; the callback is never invoked
        // here.
        SubtitleTrackFragment.newInstance(controller.get(), new ArrayList(List.of("English", "French")), 1, true, position -> { })
                .show(controller.get().getSupportFragmentManager(), "fragment_subtitle");
        ResolutionFragment resolution = new ResolutionFragment();
        resolution.options = new ArrayList(List.of("720p", "1080p"));
        resolution.show(controller.get().getSupportFragmentManager(), "fragment_resolution");
        // Both show calls commit asynchronously, so both dialogs are attached only after this
        // idle.
        ShadowLooper.idleMainLooper();
        // recreate destroys the activity and builds a new one from its saved state. The fragment
        // manager would normally restore dialogs from that state, which is what the two null
        // checks rule out.
        controller.recreate();
        ShadowLooper.idleMainLooper();
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("fragment_subtitle"));
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("fragment_resolution"));
    }
}
