/*
 * Sends an activation code with this device's identifiers to the activation endpoint and, if the
 * server accepts it, adds the returned playlist to the SubscriptionFragment's saved app info. The
 * AsyncTask order sets the flow: onPreExecute puts the fragment's button and message into a
 * checking state, doInBackground calls activateCode on a worker thread, and onPostExecute reads
 * the result on the UI thread. activateCode leaves the playlist id and URL and the server's
 * message in fields, and onPostExecute reads them there. This works only because AsyncTask runs
 * onPostExecute after doInBackground has finished.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Base64;
import android.view.View;

import com.eldevan.online.base.BaseActivity;
import com.eldevan.online.base.NativeGuard;
import com.eldevan.online.base.ParentalControl;
import com.eldevan.online.base.helper.AppHelper;
import com.eldevan.online.models.AppInfoModel;
import com.eldevan.online.util.AppUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class ActivationCodeTask extends AsyncTask<Object, Void, Object> {
    public String playlistId;
    public String playlistName;
    public String playlistUrl;
    public final SubscriptionFragment fragment;
    public final String code;
    public final String macAddress;
    public final String placeholder;

    /**
     * Starts as the generic failure text. activateCode replaces it with the server's "message"
     * once a response is parsed, so a failed request that never reaches the server still shows
     * this default.
     */
    public String errorMessage;

    public ActivationCodeTask(SubscriptionFragment subscriptionFragment, String code, String macAddress) {
        this.fragment = subscriptionFragment;
        this.code = code;
        this.macAddress = macAddress;
        this.placeholder = "";
        this.errorMessage = "Invalid or inactive activation code.";
    }

    public final String normalizeUrl(String url) {
        if (url == null) {
            return "";
        }
        String result = url.trim();
        if (result.endsWith("/")) {
            result = result.substring(0, result.length() - 1);
        }
        return result.startsWith("http://") || result.startsWith("https://") ? result : "http://" + result;
    }

    public final String fetchText(String url) throws IOException {
        HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
        httpURLConnection.setConnectTimeout(10000);
        httpURLConnection.setReadTimeout(10000);
        httpURLConnection.setRequestMethod("GET");
        String readResponse = readResponse(httpURLConnection);
        httpURLConnection.disconnect();
        return readResponse;
    }

    /**
     * Reads the error stream for status codes of 400 and above, so a JSON error body from the
     * server can still be parsed. Lines are joined with no separator, which is harmless for JSON
     * but removes line breaks from any other text.
     */
    public final String readResponse(HttpURLConnection httpURLConnection) throws IOException {
        InputStream inputStream = httpURLConnection.getResponseCode() >= 400
                ? httpURLConnection.getErrorStream()
                : httpURLConnection.getInputStream();
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
        StringBuilder builder = new StringBuilder();
        while (true) {
            String readLine = bufferedReader.readLine();
            if (readLine == null) {
                break;
            }
            builder.append(readLine);
        }
        bufferedReader.close();
        return builder.toString();
    }

    public final boolean checkCredentials(String baseUrl) {
        try {
            String requestUrl = baseUrl + "/player_portal.php?username=" + URLEncoder.encode(this.code, "UTF-8") + "&password=" + URLEncoder.encode(this.macAddress, "UTF-8");
            JSONObject userInfo = new JSONObject(fetchText(requestUrl)).optJSONObject("user_info");
            if (userInfo == null) {
                return false;
            }
            String auth = userInfo.optString("auth", "");
            String status = userInfo.optString("status", "");
            return "1".equals(auth) && (status.length() == 0 || "Active".equalsIgnoreCase(status));
        } catch (Exception unused) {
            return false;
        }
    }

    @Override
    public final Object doInBackground(Object[] params) {
        try {
            String base = "";
            String baseUrl = "";
            String playlistname = "";
            return Boolean.valueOf(activateCode(base, baseUrl, playlistname));
        } catch (Exception unused) {
            return Boolean.FALSE;
        }
    }

    /**
     * None of the three parameters is read. The request is built only from the code, MAC address
     * and device data. It returns true only when the reply has "status" true and a "playlist"
     * object. Any exception on the way, such as a timeout, bad JSON or a detached fragment,
     * returns false.
     */
    public final boolean activateCode(String baseUrl, String uuid, String name) {
        try {
            // The activation URL comes from the login URL by swapping the script name. If
            // LOGIN_URL does not contain "login_playlist.php", replace leaves it unchanged and the
            // request goes to the login script.
            String activateUrl = ParentalControl.LOGIN_URL.replace("login_playlist.php", "activate_code.php");
            URL url = new URL(activateUrl);
            HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setConnectTimeout(10000);
            httpURLConnection.setReadTimeout(10000);
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            JSONObject payload = new JSONObject();
            payload.put("code", this.code);
            payload.put("mac_address", this.macAddress);
            // requireContext throws if the fragment is no longer attached. The catch below turns
            // that into a false result.
            Context context = this.fragment.requireContext();
            String deviceId = AppUtils.getDeviceId(context);
            payload.put("app_device_id", deviceId);
            payload.put("native_gate", NativeGuard.loginGateSafe(context, deviceId, this.macAddress));
            // the request body is sent as Base64 (no wrap) followed by an "ra" suffix
            String encodedPayload = Base64.encodeToString(payload.toString().getBytes("UTF-8"), 2) + "ra";
            JSONObject envelope = new JSONObject();
            envelope.put("data", encodedPayload);
            byte[] bytes = envelope.toString().getBytes("UTF-8");
            OutputStream outputStream = httpURLConnection.getOutputStream();
            outputStream.write(bytes);
            outputStream.flush();
            outputStream.close();
            String readResponse = readResponse(httpURLConnection);
            httpURLConnection.disconnect();
            JSONObject response = new JSONObject(readResponse);
            // The message is stored before the status check so that a rejection shows the server's
            // own reason. If "message" is missing, the default text is kept.
            this.errorMessage = response.optString("message", "Invalid or inactive activation code.").trim();
            if (!response.optBoolean("status", false)) {
                return false;
            }
            JSONObject playlist = response.optJSONObject("playlist");
            if (playlist == null) {
                return false;
            }
            // These fields are set only on success, and onPostExecute reads them only when the
            // result is true.
            this.playlistId = playlist.optString("id", "");
            this.playlistName = playlist.optString("name", "Playlist");
            this.playlistUrl = playlist.optString("url", "");
            return true;
        } catch (Exception unused) {
            return false;
        }
    }

    @Override
    public final void onPostExecute(Object obj) {
        SubscriptionFragment subscriptionFragment = this.fragment;
        // The cast is safe because doInBackground returns a Boolean on both its normal path and
        // its exception path.
        Boolean success = (Boolean) obj;
        subscriptionFragment.continueButton.setEnabled(true);
        subscriptionFragment.continueButton.setText("LOGIN");
        if (success.booleanValue()) {
            subscriptionFragment.messageView.setVisibility(View.VISIBLE);
            subscriptionFragment.messageView.setText("Activation code accepted. Loading your playlist...");
            subscriptionFragment.messageView.setTextColor(Color.parseColor("#38D39F"));
            AppInfoModel.UrlModel urlModel = new AppInfoModel.UrlModel();
            urlModel.setId(this.playlistId);
            // The entry is named after the activation code, not after the playlist name the server
            // returned.
            urlModel.setName(this.code);
            urlModel.setUrl(this.playlistUrl);
            urlModel.setType("URL");
            List result = subscriptionFragment.appInfo.getResult();
            // A new list is built from the current entries and the playlist is appended to it. A
            // null list from the model counts as empty.
            List arrayList = result != null ? new ArrayList(result) : new ArrayList<>();
            arrayList.add(urlModel);
            // The new entry is always last, so its index is size minus one. For example, with two
            // saved playlists the list grows to three and position 2 is stored as
            // "playlist_position".
            int position = arrayList.size() - 1;
            subscriptionFragment.appInfo.setResult(arrayList);
            subscriptionFragment.prefsHelper.saveAppInfo(subscriptionFragment.appInfo);
            SharedPreferences.Editor edit = subscriptionFragment.prefsHelper.prefs.edit();
            edit.putInt("playlist_position", position);
            edit.apply();
            AppHelper appHelper = subscriptionFragment.prefsHelper;
            // Stored in whole seconds, since dividing the milliseconds by 1000 drops the
            // remainder. For example, 5,999 ms becomes 5.
            long now = System.currentTimeMillis() / 1000;
            SharedPreferences.Editor dateEdit = appHelper.prefs.edit();
            dateEdit.putLong("last_playlist_date", now);
            dateEdit.apply();
            // Runs after the preference writes, so the saved model already holds the new playlist.
            // The activity is then told about that same UrlModel.
            AppUtils.persist(subscriptionFragment.appInfo, subscriptionFragment.requireContext());
            BaseActivity baseActivity = (BaseActivity) subscriptionFragment.getActivity();
            if (baseActivity != null) {
                baseActivity.addPlaylist(urlModel);
                return;
            }
            return;
        }
        // The progress bar is hidden only on the failure path, where the error text replaces it.
        View view = subscriptionFragment.progressBar;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        String message = this.errorMessage;
        subscriptionFragment.messageView.setVisibility(View.VISIBLE);
        subscriptionFragment.messageView.setText(message);
        subscriptionFragment.messageView.setTextColor(Color.parseColor("#FF6B6B"));
    }

    @Override
    public final void onPreExecute() {
        SubscriptionFragment subscriptionFragment = this.fragment;
        View view = subscriptionFragment.progressBar;
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
        // The button is disabled while the request runs, so the task cannot be started again.
        // onPostExecute enables it again whatever the result.
        subscriptionFragment.continueButton.setEnabled(false);
        subscriptionFragment.messageView.setVisibility(View.VISIBLE);
        subscriptionFragment.messageView.setText("Checking activation code...");
        subscriptionFragment.messageView.setTextColor(Color.parseColor("#F4C542"));
        subscriptionFragment.continueButton.setText("CHECKING...");
    }
}
