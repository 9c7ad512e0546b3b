package app.misc;

import org.json.JSONObject;

/**
 * Told the subtitle service's answer to a download request (DispatchWrapper kind 2): the JSON body
 * with the file's link, or null when the request or the parse failed.
 */
public interface SubtitleLinkCallback {
    void onSubtitleLinkResult(JSONObject response);
}
