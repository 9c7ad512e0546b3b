package billing;

import com.android.billingclient.api.BillingResult;

/**
 * A Play Billing result as the billing helper reads it: its response code (0 OK, 1 cancelled by
 * the user, 7 already owned) and its debug message.
 */
public final class BillingOutcome {
    public final int responseCode;
    public final String debugMessage;

    public BillingOutcome(BillingResult result) {
        this.responseCode = result.getResponseCode();
        this.debugMessage = result.getDebugMessage();
    }
}
