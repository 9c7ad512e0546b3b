package app.misc;

import com.eldevan.online.models.DataRequestBody;

/**
 * Answer of a backend request sent through CryptoUtils.sendRequest: the body, or null when the
 * request failed, with the request type it was sent with.
 */
public interface RequestCallback {
    void onResponse(DataRequestBody body, int requestType);
}
