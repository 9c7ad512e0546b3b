/*
 * Checks which ConfirmDialogListener callbacks the playback-error and confirm dialogs fire, and
 * whether they close. Each callback appends one word to a shared StringBuilder, so one string
 * assertion shows both which calls came and in what order. JUnit builds a new instance for each
 * test, so the activity and the record start fresh every time.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ExitDialogsTest {

    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    private final StringBuilder heard = new StringBuilder();
    private final ConfirmDialogListener listener = new ConfirmDialogListener() {
        public void onOkClicked() { heard.append("ok "); }
        public void onCancelClicked() { heard.append("cancel "); }
        public void onDismissed() { heard.append("dismissed "); }
    };

    /**
     * Every dialog is shown under the same tag, and idling lets the show commit before its views
     * are used.
     */
    private void show(DialogFragment dialog) {
        dialog.show(activity.getSupportFragmentManager(), "fragment_exit");
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void playbackErrorDialogReportsPlayNextAndExit() {
        // With the last argument false, play next is offered, and clicking it closes the dialog.
        PlaybackErrorDialogFragment playNext = PlaybackErrorDialogFragment.newInstance("Error", "It stopped", false);
        playNext.exitListener = listener;
        show(playNext);
        playNext.playNextButton.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(playNext.isAdded());

        // With true, the play-next button is not shown. After both dialogs the record reads
        // "cancel ok ", so play next reported cancel and exit reported ok.
        PlaybackErrorDialogFragment exit = PlaybackErrorDialogFragment.newInstance("Error", "It stopped", true);
        exit.exitListener = listener;
        show(exit);
        assertFalse(exit.playNextButton.isShown());
        exit.exitButton.performClick();
        assertEquals("cancel ok ", heard.toString());
    }

    @Test
    public void confirmDialogReportsNoThenDismissAndYesAlone() {
        ConfirmDialogFragment no = ConfirmDialogFragment.newInstance("Exit", "Leave?", "Yes", "No");
        no.listener = listener;
        show(no);
        // No reports cancel, then a separate dismissal once the looper has run.
        no.cancelButton.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("cancel dismissed ", heard.toString());

        ConfirmDialogFragment yes = ConfirmDialogFragment.newInstance("Exit", "Leave?", "Yes", "No");
        yes.listener = listener;
        show(yes);
        // Yes appends only ok, and after idling the dialog is still added.
        yes.okButton.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("cancel dismissed ok ", heard.toString());
        assertTrue(yes.isAdded());
    }
}
