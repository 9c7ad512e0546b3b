package app.misc;

import org.json.JSONObject;

/**
 * Told the subtitle service's answer to a search (DispatchWrapper kind 0): the JSON body, or null
 * when the request or the parse failed.
 */
public interface SubtitleLoadCallback {
    void onSubtitleSearchResult(JSONObject response);
}
