/*
 * Routes several unrelated callbacks through one object, where the integer kind picks the branch
 * and target is cast to whatever type that branch expects. For network calls, kinds 0, 2 and 3
 * read the response body as JSON and hand it to a subtitle or result listener, with null standing
 * for any failure. Every other kind fills a catch-up fragment's EPG list. searchSubtitles chains
 * two instances: the outer one's target is the subtitle listener, and the request callback is a
 * kind 0 wrapper around the outer one.
 */
package app.misc;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.eldevan.online.base.helper.BillingListener;
import com.eldevan.online.base.helper.CatchUpEpgParser;
import com.eldevan.online.base.helper.ProductDetailsHandler;
import com.eldevan.online.models.CatchUpEpgResponse;
import com.eldevan.online.pages.MainActivity;
import com.eldevan.online.pages.SplashActivity;
import com.eldevan.online.pages.catchup.CatchUpFragment;

import callbacks.ResultCallback;
import api.ApiClient;
import app.settings.ConfirmDialogListener;
import app.settings.SubscriptionFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.QueryProductDetailsParams;

/**
 * Multi-purpose callback; {@code kind} selects which behaviour applies to {@code target}.
 */
public class DispatchWrapper implements Callback, ConfirmDialogListener, BillingListener, BillingClientStateListener {

    /**
     * Each branch casts target to a fixed type, so kind and the runtime type of target must agree
     * or a ClassCastException is thrown.
     */
    public final int kind;
    /**
     * Kept public and mutable because some callers set it after construction.
     */
    public Object target;

    @Override
    public void onCancelClicked() {
    }

    @Override
    public void onDismissed() {
    }

    @Override
    public void onError(String errorMsg) {
        // Only valid when target is a SubscriptionFragment; the error text is shown as a short
        // toast.
        Toast.makeText(((SubscriptionFragment) target).requireContext(), errorMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        // Failures give the same signal as an unreadable body (null, or an empty EPG list), so
        // listeners handle one outcome for both.
        switch (kind) {
            // Here target is another DispatchWrapper whose own target is the SubtitleLoadCallback.
            // This is the layout searchSubtitles creates.
            case 0:
                ((SubtitleLoadCallback) ((DispatchWrapper) target).target).onSubtitleSearchResult(null);
                break;
            case 2:
                ((SubtitleLinkCallback) target).onSubtitleLinkResult(null);
                break;
            case 3:
                ((ResultCallback) target).onResult(null);
                break;
            default:
                // The fragment still regroups a fresh empty list, so its view is rebuilt as empty
                // rather than keeping old events.
                CatchUpFragment catchUpFragment = (CatchUpFragment) target;
                catchUpFragment.epgEvents = new ArrayList<>();
                catchUpFragment.groupEpgByDay(catchUpFragment.epgEvents);
                break;
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        // Response status is never checked; for a non-2xx reply Retrofit's body() is null, the
        // cast body's string() call throws, and the catch reports null.
        switch (kind) {
            case 0:
                // This is the outer wrapper built by searchSubtitles; its own target receives the
                // parsed JSON.
                DispatchWrapper callback = (DispatchWrapper) target;
                // string() consumes the body, and any read or JSON parse exception falls through
                // to the null result.
                try {
                    ((SubtitleLoadCallback) callback.target).onSubtitleSearchResult(new JSONObject(((ResponseBody) response.body()).string()));
                } catch (Exception e) {
                    ((SubtitleLoadCallback) callback.target).onSubtitleSearchResult(null);
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    ((SubtitleLinkCallback) target).onSubtitleLinkResult(new JSONObject(((ResponseBody) response.body()).string()));
                } catch (Exception e) {
                    ((SubtitleLinkCallback) target).onSubtitleLinkResult(null);
                    e.printStackTrace();
                }
                break;
            case 3:
                try {
                    ((ResultCallback) target).onResult(new JSONObject(((ResponseBody) response.body()).string()));
                } catch (Exception e) {
                    ((ResultCallback) target).onResult(null);
                    e.printStackTrace();
                }
                break;
            default:
                CatchUpFragment catchUpFragment = (CatchUpFragment) target;
                // A null body and a parsed response with no listings both end as a new empty list,
                // so groupEpgByDay at the end always gets a non-null list.
                if (response.body() != null) {
                    CatchUpEpgResponse epgResponse = CatchUpEpgParser.parseEpgResponse(response.body());

                    if (!epgResponse.getEpg_listings().isEmpty()) {
                        catchUpFragment.epgEvents = epgResponse.getEpg_listings();
                    } else {
                        catchUpFragment.epgEvents = new ArrayList<>();
                    }
                } else {
                    catchUpFragment.epgEvents = new ArrayList<>();
                }
                catchUpFragment.groupEpgByDay(catchUpFragment.epgEvents);

                break;
        }
    }

    /**
     * target must already be a SubtitleLoadCallback; the request is enqueued, so the result
     * arrives later via the kind 0 wrapper that points back at this object.
     */
    public void searchSubtitles(String url, String apiKey) {
        // Only exceptions thrown while building or enqueuing the request land here, and they
        // report null at once.
        try {
            ApiClient.getService("https://api.example/")
                    .requestConfig(url, apiKey, "YOUR_APP_NAME")
                    .enqueue(new DispatchWrapper(0, this));

        } catch (Exception e) {
            ((SubtitleLoadCallback) target).onSubtitleSearchResult(null);
        }
    }

    /**
     * The retry counter is reset before the payment request is sent, so later failures count
     * retries from zero.
     */
    @Override
    public void onSuccess() {
        ((SubscriptionFragment) target).retryCount = 0;
        ((SubscriptionFragment) target).sendPaymentRequest();
    }

    public DispatchWrapper(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onOkClicked() {

        // Kind 10 expects a MainActivity target; every other kind is treated as the splash
        // screen's exit confirmation.
        if(kind == 10)
        {
            ((MainActivity) target).onDialogConfirmed();
            return;
        }

        SplashActivity splashActivity = (SplashActivity) target;
        // The first app task is hidden from recents, guarded against a null manager or an empty
        // task list, before the task is finished.
        ActivityManager am = (ActivityManager) splashActivity.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            List<ActivityManager.AppTask> tasks = am.getAppTasks();
            if (tasks != null && !tasks.isEmpty()) {
                tasks.get(0).setExcludeFromRecents(true);
            }
        }
        // The task is finished and removed, then the process is ended.
        splashActivity.finishAndRemoveTask();
        System.exit(0);
        android.os.Process.killProcess(android.os.Process.myPid());

    }

    @Override
    public void onBillingSetupFinished(BillingResult result) {
        com.eldevan.online.base.helper.BillingManager billingManager = (com.eldevan.online.base.helper.BillingManager) target;

        // Code 0 is BillingResponseCode.OK; dirty is set true here and cleared in
        // onBillingServiceDisconnected.
        if (result.getResponseCode() == 0) {
            billingManager.dirty = true;
            Log.d("BillingManager", "Billing setup complete");
            QueryProductDetailsParams.Builder paramsBuilder = QueryProductDetailsParams.newBuilder();
            // The one "inapp" product is queried without naming a product id.
            List productList = Collections.singletonList(QueryProductDetailsParams.Product.newBuilder().setProductId("").setProductType("inapp").build());
            paramsBuilder.setProductList(productList);
            QueryProductDetailsParams params = paramsBuilder.build();
            ((BillingClient) billingManager.client).queryProductDetailsAsync(params, new ProductDetailsHandler(billingManager));
        }
    }

    @Override
    public void onBillingServiceDisconnected() {

        ((com.eldevan.online.base.helper.BillingManager) target).dirty = false;
        // Only the flag is cleared and a warning logged; nothing here starts a new connection.
        Log.w("BillingManager", "Billing service disconnected. Will need to reconnect.");
    }

    /**
     * The boolean is not used and target stays null, so the caller must assign target before any
     * callback runs.
     */
    public DispatchWrapper(int kind, boolean ignored) {
        this.kind = kind;
    }
}
