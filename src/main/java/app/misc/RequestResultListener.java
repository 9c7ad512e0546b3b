package app.misc;

import com.eldevan.online.models.DataRequestBody;

/**
 * Told the answer of an add-playlist request: the playlist it names, or null when the server
 * could not be reached, with the request code.
 */
public interface RequestResultListener {
    void onRequestResult(DataRequestBody body, int requestCode);
}
