/*
 * Tests the account dialog opened from the main menu and the paid/trial rule it shares with the
 * subscription screen. openMain commits the backend address, the language words and an account
 * JSON, logs into the panel through PlaylistActivity, and builds MainActivity from the intent that
 * screen starts. openAccount then clicks the menu's account row. account(isTrial, daysLeft) sets
 * the expiry relative to today, so each case of the days-left rule can be checked.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.eldevan.online.ShadowNativeGuard;
import com.eldevan.online.StubServers;
import com.eldevan.online.base.helper.AppHelper;
import com.eldevan.online.models.AppInfoModel;
import com.eldevan.online.pages.MainActivity;
import com.eldevan.online.pages.SplashActivityTest;
import com.eldevan.online.pages.MenuAdapter;
import com.eldevan.online.pages.MenuEntry;
import com.eldevan.online.pages.playlist.PlaylistActivity;
import com.eldevan.online.util.AppUtils;
import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The account dialog of the main menu, and the paid/trial rule as it and the account screen read it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowNativeGuard.class)
public class AccountFragmentTest {
    // The saved backend of this test is not left to the next test's account request
    @After
    public void forgetTheBackend() throws Exception {
        SplashActivityTest.clear();
    }

    /**
     * The panel URL whose login the dialog later shows, with username demo.
     */
    static final String PANEL = StubServers.BASE + "/get.php?username=demo&password=demo123";

    /**
     * expired_date is today plus daysLeft in ISO form, and the dialog's expiry field shows exactly
     * that text. device_key KEY-2 and a single playlist, id 5 at PANEL, complete the account.
     */
    static String account(int isTrial, int daysLeft) {
        return "{'expired_date':'" + LocalDate.now().plusDays(daysLeft) + "','is_trial':" + isTrial
                + ",'price':'5','app_version':'1.0','device_key':'KEY-2','pay':{'path':'','enabled':true},"
                + "'result':[{'id':'5','url':'" + PANEL + "'}]}";
    }

    static void save(String appInfo) {
        // commit() writes at once, so app_info is in place before the next dialog or screen reads
        // it.
        new AppHelper(RuntimeEnvironment.getApplication(), 0).prefs.edit().putString("app_info", appInfo).commit();
    }

    /** The saved settings (backend at the stand-in, words, account), the panel's login, then the main screen. */
    static MainActivity openMain(String appInfo) throws Exception {
        StubServers.start();
        Application app = RuntimeEnvironment.getApplication();
        // api_base in remote_url_config sends backend requests to the local servers.
        app.getSharedPreferences("remote_url_config", 0).edit()
                .putString("api_base", StubServers.BASE + "/backend").commit();
        // The languages file is read from the source assets, relative to the working directory, so
        // labels such as "App Status" come out in English.
        new AppHelper(app, 0).prefs.edit().putString("language_model", new String(Files.readAllBytes(
                Paths.get("src/main/assets/languages.json")), StandardCharsets.UTF_8)).commit();
        save(appInfo);
        PlaylistActivity playlists = Robolectric.buildActivity(PlaylistActivity.class).setup().get();
        // connectPlaylist logs into the panel. The loop then polls for up to 20 seconds until the
        // playlist screen starts its next activity, and that intent is what MainActivity is built
        // from.
        playlists.connectPlaylist(new Gson().fromJson("{'id':'5','url':'" + PANEL + "'}", AppInfoModel.UrlModel.class));
        Intent next = null;
        for (long end = System.currentTimeMillis() + 20000; next == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper();
            next = shadowOf(playlists).getNextStartedActivity();
        }
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /** Clicks the main menu's Account row. */
    static AccountFragment openAccount(MainActivity main) {
        // No laid-out row is used: a holder is created and bound for the account entry's position
        // and its view is clicked, so the row need not be on screen.
        MenuAdapter menu = main.menuAdapter;
        for (int i = 0; i < menu.getItemCount(); i++) {
            if (((MenuEntry) menu.items.get(i)).key.equals("account")) {
                RecyclerView.ViewHolder row = menu.createViewHolder(main.menuRecyclerView, menu.getItemViewType(i));
                menu.bindViewHolder(row, i);
                row.itemView.performClick();
            }
        }
        ShadowLooper.idleMainLooper();
        // The looper is idled first, so the dialog's transaction has committed before the tag
        // lookup.
        return (AccountFragment) main.getSupportFragmentManager().findFragmentByTag("fragment_account");
    }

    @Test
    public void showsThePanelLoginAndTheSavedAccount() throws Exception {
        MainActivity main = openMain(account(1, 30));
        AccountFragment dialog = openAccount(main);
        assertEquals("demo", dialog.usernameValue.getText().toString());
        // Connections 0 and max 2 come from the panel's login answer, not from the saved account.
        assertEquals("0", dialog.connectionsValue.getText().toString());
        assertEquals("2", dialog.maxConnectionsValue.getText().toString());
        // The panel's expiry is a raw timestamp string that the dialog formats with the same
        // AppUtils helper.
        assertEquals(AppUtils.formatExpiryDate("4102444800"), dialog.playlistExpireValue.getText().toString());
        assertEquals(new AppHelper(main, 0).getMacAddress(), dialog.macValue.getText().toString());
        assertEquals("App Status", dialog.stateLabel.getText().toString());
        assertEquals("Active", dialog.stateValue.getText().toString());
        assertEquals(LocalDate.now().plusDays(30).toString(), dialog.expireValue.getText().toString());
        assertEquals("KEY-2", dialog.deviceKeyValue.getText().toString());
    }

    @Test
    public void paidOrMoreThanAWeekLeftIsActiveElseFreeTrialWithPay() throws Exception {
        MainActivity main = openMain(account(1, 30));
        AppUtils.initialize(main); // as the splash does at start
        // is_trial, days left, the account's state, the account screen's Pay
        Object[][] cases = {{2, 3, "Active", View.GONE}, {1, 8, "Active", View.GONE}, {1, 7, "Free Trial", View.VISIBLE}};
        for (Object[] c : cases) {
            // The account is saved anew each round and the dialog reopened, so it reads the new
            // app_info.
            save(account((Integer) c[0], (Integer) c[1]));
            AccountFragment dialog = openAccount(main);
            assertEquals(c[2], dialog.stateValue.getText().toString());
            // The dialog is dismissed before showExpired opens the subscription screen. That
            // screen is dismissed and the looper idled, so the next case starts with neither open.
            dialog.dismiss();
            main.showExpired("", 0, "");
            ShadowLooper.idleMainLooper();
            SubscriptionFragment screen = SubscriptionFragmentTest.screenOf(main);
            assertEquals(c[3], screen.payButton.getVisibility());
            screen.dismiss();
            ShadowLooper.idleMainLooper();
        }
    }
}
