/*
 * Billing outcome callback: onSuccess after an acknowledgement, onError with a message.
 */
package com.eldevan.online.base.helper;

public interface BillingListener {
    void onSuccess();
    void onError(String error);
}
