/*
 * Redeems an activation code against the backend and, on success, adds the returned playlist to
 * the saved app info and starts loading it. onPreExecute locks the owner's add button and shows a
 * checking message. doInBackground runs activateCode on a worker thread, which stores playlistId,
 * playlistUrl and errorMessage in fields. onPostExecute then reads those fields on the UI thread.
 * The owner fragment is used for its views, context, app info and settings helper, so it must
 * still be attached when the task starts and finishes.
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

public final class ActivationTask extends AsyncTask {
    public final AddPlaylistFragment owner;
    public final String code;
    public final String macAddress;
    public String playlistId;
    public String playlistName;
    public String playlistUrl;
    public String errorMessage;
    public final String blank = "";

    public ActivationTask(AddPlaylistFragment owner, String activationCode, String macAddress) {
        this.owner = owner;
        this.code = activationCode;
        this.macAddress = macAddress;
        // Default shown if the request fails before any server message is read.
        this.errorMessage = "Invalid or inactive activation code.";
    }

    @Override
    public final void onPreExecute() {
        if (owner.str_url != null) {
            owner.str_url.setVisibility(View.VISIBLE);
        }
        owner.btn_add.setEnabled(false);
        owner.str_url.setVisibility(View.VISIBLE);
        owner.str_url.setText("Checking activation code...");
        owner.str_url.setTextColor(Color.parseColor("#F4C542"));
        owner.btn_add.setText("CHECKING...");
    }

    @Override
    public final Object doInBackground(Object[] arguments) {
        try {
            // The three blank arguments are not read by activateCode. Any escaped exception
            // becomes a false result, which onPostExecute handles as a failure.
            return activateCode(blank, blank, blank);
        } catch (Exception ignored) {
            return false;
        }
    }

    public final String normalizeServer(String server) {
        if (server == null) return "";
        String result = server.trim();
        if (result.endsWith("/")) {
            result = result.substring(0, result.length() - 1);
        }
        if (!result.startsWith("http://") && !result.startsWith("https://")) {
            result = "http://" + result;
        }
        return result;
    }

    public final String fetchUrl(String urlString) throws IOException {
        URL url = new URL(urlString);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // Ten-second connect and read limits keep a dead server from blocking the worker thread
        // without end.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        connection.setRequestMethod("GET");
        String response = readBody(connection);
        connection.disconnect();
        return response;
    }

    public final String readBody(HttpURLConnection connection) throws IOException {
        // For HTTP 400 and above the body comes from the error stream, so a JSON error reply can
        // still be parsed instead of getInputStream throwing.
        boolean isError = connection.getResponseCode() >= 400;
        InputStream stream = isError ? connection.getErrorStream() : connection.getInputStream();
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
        StringBuilder builder = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            // Lines are joined without separators, which is enough for JSON but drops newlines
            // inside the body.
            builder.append(line);
        }
        reader.close();
        return builder.toString();
    }

    /**
     * The activation code is sent as the username and the MAC as the password. The result is true
     * only when user_info.auth is "1" and the status is empty or "Active" in any case. A network,
     * parse or missing-object error returns false.
     */
    public final boolean checkCredentials(String server) {
        try {
            String encodedUser = URLEncoder.encode(code, "UTF-8");
            String encodedPass = URLEncoder.encode(macAddress, "UTF-8");
            String api = server + "/player_family_online.php?username=" + encodedUser + "&password=" + encodedPass;
            String response = fetchUrl(api);
            JSONObject root = new JSONObject(response);
            JSONObject userInfo = root.optJSONObject("user_info");
            if (userInfo == null) return false;
            String auth = userInfo.optString("auth", "");
            String status = userInfo.optString("status", "");
            return "1".equals(auth) && (status.length() == 0 || "Active".equalsIgnoreCase(status));
        } catch (Exception ignored) {
            return false;
        }
    }

    public final boolean activateCode(String username, String password, String cacheDir) {
        try {
            // The activation endpoint comes from the login URL by swapping the script name, so
            // both share the same host and path.
            String activateUrl = com.eldevan.online.base.ParentalControl.LOGIN_URL.replace("login_playlist.php", "activate_code.php");
            HttpURLConnection connection = (HttpURLConnection) new URL(activateUrl).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");

            JSONObject payload = new JSONObject();
            payload.put("code", code);
            payload.put("mac_address", macAddress);
            Context activateContext = owner.requireContext();
            String appDeviceId = AppUtils.getDeviceId(activateContext);
            payload.put("app_device_id", appDeviceId);
            payload.put("native_gate", NativeGuard.loginGateSafe(activateContext, appDeviceId, macAddress));

            // The JSON payload is Base64-encoded on one line, a fixed two-character suffix is
            // appended, and the result is sent as the "data" field of an outer JSON object.
            String encoded = Base64.encodeToString(payload.toString().getBytes("UTF-8"), Base64.NO_WRAP) + "ra";
            JSONObject envelope = new JSONObject();
            envelope.put("data", encoded);

            byte[] body = envelope.toString().getBytes("UTF-8");
            OutputStream output = connection.getOutputStream();
            output.write(body);
            output.flush();
            output.close();

            String responseBody = readBody(connection);
            connection.disconnect();

            JSONObject response = new JSONObject(responseBody);
            // The server message is captured before the status check, so a rejection shows the
            // server's own text. A reply without a message falls back to the default text.
            errorMessage = response.optString("message", "Invalid or inactive activation code.").trim();
            if (!response.optBoolean("status", false)) return false;

            JSONObject playlist = response.optJSONObject("playlist");
            // A true status without a playlist object still counts as failure.
            if (playlist == null) return false;
            playlistId = playlist.optString("id", "");
            playlistName = playlist.optString("name", "Playlist");
            playlistUrl = playlist.optString("url", "");
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }

    @Override
    public final void onPostExecute(Object resultObject) {
        // Unboxes the Boolean from doInBackground. Every path there returns true or false, so the
        // value is never null.
        Boolean success = (Boolean) resultObject;
        owner.btn_add.setEnabled(true);
        owner.btn_add.setText("DONE");
        if (!success) {
            if (owner.str_url != null) {
                owner.str_url.setVisibility(View.GONE);
            }
            String message = errorMessage;
            owner.str_url.setVisibility(View.VISIBLE);
            owner.str_url.setText(message);
            owner.str_url.setTextColor(Color.parseColor("#FF6B6B"));
            return;
        }

        owner.str_url.setVisibility(View.VISIBLE);
        owner.str_url.setText("Activation code accepted. Loading your playlist...");
        owner.str_url.setTextColor(Color.parseColor("#38D39F"));

        AppInfoModel.UrlModel newPlaylist = new AppInfoModel.UrlModel();
        newPlaylist.setId(playlistId);
        // The new entry is named after the activation code, not the playlistName from the
        // response.
        newPlaylist.setName(code);
        newPlaylist.setUrl(playlistUrl);
        newPlaylist.setType("URL");

        List existing = owner.appInfo.getResult();
        // Copies the stored list (or starts an empty one) and appends to the copy. With three
        // saved playlists, the new one lands at index 3, which becomes playlist_position.
        List list = existing != null ? new ArrayList(existing) : new ArrayList();
        list.add(newPlaylist);
        int position = list.size() - 1;
        owner.appInfo.setResult(list);

        owner.settingsHelper.saveAppInfo(owner.appInfo);
        SharedPreferences prefs = owner.settingsHelper.prefs;
        prefs.edit().putInt("playlist_position", position).apply();
        // The last playlist date is stored in whole seconds, not milliseconds.
        prefs.edit().putLong("last_playlist_date", System.currentTimeMillis() / 1000).apply();

        AppUtils.persist(owner.appInfo, owner.requireContext());

        BaseActivity activity = (BaseActivity) owner.getActivity();
        if (activity != null) {
            // The playlist is loaded only if the fragment still has an activity; the dialog is
            // dismissed either way.
            activity.loadPlaylist(newPlaylist);
        }
        owner.dismiss();
    }
}
