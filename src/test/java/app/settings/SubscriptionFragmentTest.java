/*
 * Runs the account screen and the add-playlist dialog under Robolectric against a local backend
 * that StubServers starts, and checks what each control shows or stores. Every account-screen test
 * first writes the backend address and a saved account through saveSettings. It then builds the
 * splash and polls with await until screenOf finds the fragment. Network answers come back as
 * tasks on the main looper, so await and the explicit idle calls are what let them run. The test
 * purchase set on BillingClient is static, so noPurchase clears it after each test, together with
 * SplashActivityTest.clear.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ClipboardManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.eldevan.online.R;
import com.eldevan.online.ShadowNativeGuard;
import com.eldevan.online.StubServers;
import com.eldevan.online.base.RemoteUrlConfig;
import com.eldevan.online.base.helper.AppHelper;
import com.eldevan.online.pages.SplashActivity;
import com.eldevan.online.pages.SplashActivityTest;
import com.eldevan.online.pages.playlist.PlaylistActivity;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The account screen that the splash opens for an expired account, its activation code login and
 * its purchase, and the add-playlist dialog's activation code; the backend is the stand-in
 * (always refuses) and Play Billing the stand-in (unpaid unless a test sets a purchase).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowNativeGuard.class)
public class SubscriptionFragmentTest {
    /**
     * A saved account with an expiry date long past, a trial flag of 1 and a price of '5'; the
     * screen turns these into "Your free trial has ended" and "pay $5".
     */
    static final String EXPIRED_TRIAL = "{'expired_date':'2001-01-01','is_trial':1,'price':'5','pay':{'path':'','enabled':true}}";
    /**
     * The text the screen and the dialog are expected to show once the backend refuses an
     * activation code.
     */
    static final String REFUSAL = "Refused: this is a stand-in.";

    /**
     * Both resets act on static state, so without them a purchase set in one test would still be
     * set in the next.
     */
    @After
    public void noPurchase() throws Exception {
        BillingClient.setTestPurchase(null);
        SplashActivityTest.clear();
    }

    /**
     * Polls the condition, failing with "timed out" after 15000 ms. Each pass idles the main
     * looper, so that posted callbacks such as network answers can run, and then sleeps 20 ms. If
     * the condition already holds on entry, it returns without idling at all.
     */
    static void await(BooleanSupplier done) throws Exception {
        for (long end = System.currentTimeMillis() + 15000; !done.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
        }
    }

    /** The app's saved settings: the backend at the stand-in, and the saved account. */
    static Application saveSettings(String appInfo) throws Exception {
        // The server is started before its base address is written, so that the saved api_base
        // points at a listening backend.
        StubServers.start();
        Application app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so both files hold their values before any activity built
        // afterwards reads them.
        app.getSharedPreferences("remote_url_config", 0).edit()
                .putString("api_base", StubServers.BASE + "/backend").commit();
        new AppHelper(app, 0).prefs.edit().putString("app_info", appInfo)
                .putString("device_key", "KEY-1").commit();
        return app;
    }

    /**
     * Returns null until a fragment tagged "fragment_subscription" has been added, which is what
     * await polls for.
     */
    static SubscriptionFragment screenOf(FragmentActivity activity) {
        return (SubscriptionFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_subscription");
    }

    /** The splash asks the backend for the account; it refuses, so the saved account's gate decides. */
    static SubscriptionFragment openFromSplash(String appInfo) throws Exception {
        // The permission is granted before the activity is built, because setup() runs create,
        // start and resume at once.
        shadowOf(saveSettings(appInfo)).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        await(() -> screenOf(splash) != null);
        // An extra idle lets tasks still posted after the fragment is added run before its views
        // are read.
        ShadowLooper.idleMainLooper();
        return screenOf(splash);
    }

    @Test
    public void anExpiredAccountShowsTheScreenWhoseControlsWork() throws Exception {
        SubscriptionFragment screen = openFromSplash(EXPIRED_TRIAL);
        FragmentActivity splash = screen.requireActivity();
        assertEquals("Your free trial has ended", screen.subscriptionView.getText().toString());
        assertEquals("To continue, pay $5 on the website", screen.descriptionView.getText().toString());
        // The MAC address is compared with what AppHelper itself reports, so the test does not
        // depend on the host's value.
        assertEquals(new AppHelper(splash, 0).getMacAddress(), screen.macAddressView.getText().toString());
        assertEquals("KEY-1", screen.deviceKeyView.getText().toString());

        // Copy puts the device key saved as "KEY-1" on the clipboard and shows a toast.
        screen.requireView().findViewById(R.id.imCopyKey).performClick();
        ClipboardManager clipboard = splash.getSystemService(ClipboardManager.class);
        assertEquals("KEY-1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied to clipboard", ShadowToast.getTextOfLatestToast());

        // The auto control stores run_at_startup as true in the "vulture_startup" preferences.
        screen.requireView().findViewById(R.id.auto).performClick();
        assertTrue(splash.getSharedPreferences("vulture_startup", 0).getBoolean("run_at_startup", false));

        // The toggle switches from the activation-code field to the username field.
        screen.modeToggle.performClick();
        assertEquals(View.VISIBLE, screen.usernameInput.getVisibility());
        assertEquals(View.GONE, screen.nameInput.getVisibility());

        // Reload asks the backend again: refused again, the saved account's gate shows the screen anew
        screen.reloadButton.performClick();
        // Reload adds a new fragment instance, so the wait is for one that differs from the old
        // screen and not just for any screen.
        await(() -> screenOf(splash) != null && screenOf(splash) != screen);
        ShadowLooper.idleMainLooper();
        screenOf(splash).cancelButton.performClick();
        // Cancel on the new screen finishes the splash itself.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void loginSendsTheCodeAndShowsTheBackendsRefusal() throws Exception {
        SubscriptionFragment screen = openFromSplash(EXPIRED_TRIAL);
        // The pay label is captured here to check later that a refused login leaves it unchanged.
        CharSequence payLabel = screen.payButton.getText();
        // With the code field empty, the screen only prompts and sends nothing.
        screen.continueButton.performClick();
        assertEquals("Please enter activation code.", screen.messageView.getText().toString());

        screen.nameInput.setText("12345");
        screen.continueButton.performClick();
        assertEquals("Checking activation code...", screen.messageView.getText().toString());
        // While the request is in flight, the button is disabled and relabelled "CHECKING...". Its
        // re-enabling is the signal await waits for.
        assertFalse(screen.continueButton.isEnabled());
        assertEquals("CHECKING...", screen.continueButton.getText().toString());
        await(() -> screen.continueButton.isEnabled());
        assertEquals(REFUSAL, screen.messageView.getText().toString());
        assertEquals("LOGIN", screen.continueButton.getText().toString());
        assertEquals(payLabel, screen.payButton.getText());
        // After the refusal, the saved account's result is still empty, so a refusal stores
        // nothing.
        assertTrue(new AppHelper(screen.requireContext(), 0).getAppInfo().getResult().isEmpty());
    }

    @Test
    public void payEndsUnpaidAndAnAcknowledgedTestPurchaseUnlocksNothing() throws Exception {
        SubscriptionFragment screen = openFromSplash(EXPIRED_TRIAL);
        assertEquals(View.VISIBLE, screen.payButton.getVisibility());
        // With no test purchase set, billing ends as canceled and the screen shows that as a
        // toast.
        screen.payButton.performClick();
        assertEquals("Purchase canceled by user", ShadowToast.getTextOfLatestToast());

        // Only the test's own call sets a purchase: it is acknowledged and the payment
        // confirmation goes to the backend once, which refuses
        Purchase purchase = new Purchase("{'purchaseToken':'t1','acknowledged':false}", "");
        BillingClient.setTestPurchase(purchase);
        screen.payButton.performClick();
        assertTrue(purchase.isAcknowledged());
        // retryCount is 1 right after the click, because the confirmation is counted on the first
        // send.
        assertEquals(1, screen.retryCount);
        // There is no condition to wait for here. The looper is run for one second so that any
        // retry would have time to fire, and the next check then shows none did.
        for (long end = System.currentTimeMillis() + 1000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, screen.retryCount);
        // The backend refused the confirmation, so the saved account keeps is_trial at 1 and the
        // pay button stays visible.
        assertEquals(1, new AppHelper(screen.requireContext(), 0).getAppInfo().getIs_trial());
        assertEquals(View.VISIBLE, screen.payButton.getVisibility());
    }

    @Test
    public void addPlaylistChecksTheCodeSendsItAndShowsTheRefusal() throws Exception {
        // An account that has not expired lets the playlist screen open. The settings just saved
        // are passed to RemoteUrlConfig.applySaved before the activity is built.
        RemoteUrlConfig.applySaved(saveSettings("{'expired_date':'2099-01-01'}"));
        PlaylistActivity playlists = Robolectric.buildActivity(PlaylistActivity.class).setup().get();
        RecyclerView list = playlists.findViewById(R.id.recycler_playlist);
        // The last adapter position is the item that opens the add dialog.
        list.findViewHolderForAdapterPosition(playlists.adapter.getItemCount() - 1).itemView.performClick();
        FragmentManager fm = playlists.getSupportFragmentManager();
        // The dialog's show is committed asynchronously, so the looper must run before the tag
        // lookup finds it.
        ShadowLooper.idleMainLooper();
        AddPlaylistFragment dialog = (AddPlaylistFragment) fm.findFragmentByTag("fragment_add");

        dialog.btn_add.performClick();
        assertEquals("Please enter activation code.", dialog.str_url.getText().toString());
        dialog.et_url.setText("12345");
        dialog.btn_add.performClick();
        assertEquals("Checking activation code...", dialog.str_url.getText().toString());
        await(() -> dialog.btn_add.isEnabled());
        assertEquals(REFUSAL, dialog.str_url.getText().toString());

        ((TextView) dialog.requireView().findViewById(R.id.btn_cancel)).performClick();
        // Dismissal is also a pending transaction, and it only completes after this idle.
        ShadowLooper.idleMainLooper();
        assertTrue(fm.findFragmentByTag("fragment_add") == null);
    }
}
