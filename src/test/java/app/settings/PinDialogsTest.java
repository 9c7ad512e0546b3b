/*
 * Checks the PIN dialogs on a bare FragmentActivity: the lock dialog calls its listener and closes
 * only for the right PIN. The parent password dialog puts one error on one field per OK click. The
 * order the test walks through shows the checks run: current PIN empty, new PIN empty, new PIN
 * length, confirm empty, current PIN wrong, confirm mismatch. A passing form is sent to the
 * backend, and the saved PIN changes only if that send succeeds.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.eldevan.online.base.helper.AppHelper;
import com.eldevan.online.models.WordModels;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PinDialogsTest {

    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    @Test
    public void lockDialogOpensOnlyOnTheRightPin() {
        // A one-element array lets the listener lambda record the unlock.
        boolean[] unlocked = {false};
        LockDialogFragment dialog = LockDialogFragment.newInstance("1234");
        dialog.listener = () -> unlocked[0] = true;
        dialog.show(activity.getSupportFragmentManager(), "fragment_lock");
        ShadowLooper.idleMainLooper();

        // A wrong PIN neither calls the listener nor closes the dialog.
        dialog.passwordField.setText("4321");
        dialog.okButton.performClick();
        assertFalse(unlocked[0]);
        assertTrue(dialog.isAdded());

        dialog.passwordField.setText("1234");
        dialog.okButton.performClick();
        // Idling lets the dismissal after the right PIN complete before isAdded is read.
        ShadowLooper.idleMainLooper();
        assertTrue(unlocked[0]);
        assertFalse(dialog.isAdded());
    }

    @Test
    public void parentPasswordChecksEachFieldInTurnBeforeSending() {
        // The committed parent_control value is the current PIN the dialog checks against.
        new AppHelper(activity, 0).prefs.edit().putString("parent_control", "1111").commit();
        ParentPasswordFragment dialog = new ParentPasswordFragment();
        dialog.show(activity.getSupportFragmentManager(), "fragment_parent");
        ShadowLooper.idleMainLooper();
        WordModels words = dialog.strings;

        dialog.okButton.performClick();
        assertEquals(words.getParent_pass_cant_empty(), String.valueOf(dialog.passwordInput.getError()));

        dialog.passwordInput.setText("1111");
        // Typing into the field clears its earlier error.
        assertNull(dialog.passwordInput.getError());
        dialog.okButton.performClick();
        assertEquals(words.getNew_pass_cant_empty(), String.valueOf(dialog.newPasswordInput.getError()));
        // "123" is too short and gets the length error, while "1234" passes to the next check.
        dialog.newPasswordInput.setText("123");
        dialog.okButton.performClick();
        assertEquals(words.getNew_pass_length(), String.valueOf(dialog.newPasswordInput.getError()));

        dialog.newPasswordInput.setText("1234");
        dialog.okButton.performClick();
        assertEquals(words.getConfirm_pass_cant_empty(), String.valueOf(dialog.confirmPasswordInput.getError()));
        // The confirm text is wrong too, yet the error lands on the current PIN, so that check
        // comes before the match check.
        dialog.confirmPasswordInput.setText("1235");
        dialog.passwordInput.setText("2222");
        dialog.okButton.performClick();
        assertEquals(words.getPass_incorrect(), String.valueOf(dialog.passwordInput.getError()));

        dialog.passwordInput.setText("1111");
        dialog.okButton.performClick();
        assertEquals(words.getConfirm_pass_not_matched(), String.valueOf(dialog.confirmPasswordInput.getError()));
        // No failed check changes savedPassword.
        assertEquals("1111", dialog.savedPassword);

        dialog.confirmPasswordInput.setText("1234");
        dialog.okButton.performClick();
        // With no backend the send fails: the saved PIN stays the current one.
        assertEquals("1111", dialog.savedPassword);
        // The stored preference keeps the old PIN as well.
        assertEquals("1111", dialog.preferenceHelper.getParentalPin());
    }
}
