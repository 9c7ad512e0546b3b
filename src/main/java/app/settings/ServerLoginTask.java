/*
 * Logs in with a username and password by testing each portal listed in a remote config, and saves
 * the first playlist that a portal and the login service both accept. doInBackground downloads the
 * config and stores its custom sections. For each portal URL it first checks the credentials
 * against the portal's player_portal.php, then POSTs them to the login service. As in the
 * activation task, the playlist fields set on a worker thread are read by onPostExecute on the UI
 * thread after the task finishes.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.View;

import com.eldevan.online.base.BaseActivity;
import com.eldevan.online.base.CustomSections;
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

import org.json.JSONArray;
import org.json.JSONObject;

public final class ServerLoginTask extends AsyncTask<Object, Void, Object> {
    public String playlistId;
    public String playlistName;
    public String playlistUrl;
    public final SubscriptionFragment fragment;
    public final String username;
    public final String password;
    public final String macAddress;

    public ServerLoginTask(SubscriptionFragment subscriptionFragment, String username, String password, String macAddress) {
        this.fragment = subscriptionFragment;
        this.username = username;
        this.password = password;
        this.macAddress = macAddress;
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

    /**
     * Accepts only when user_info.auth reads "1" and status is empty or "Active" in any case.
     * optString also turns a numeric 1 into "1". A missing user_info, a network error or bad JSON
     * returns false, and the caller then moves on to the next portal.
     */
    public final boolean checkCredentials(String baseUrl) {
        try {
            String requestUrl = baseUrl + "/player_portal.php?username=" + URLEncoder.encode(this.username, "UTF-8") + "&password=" + URLEncoder.encode(this.password, "UTF-8");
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
            String configUrl = ParentalControl.CONFIG_URL;
            String configText = fetchText(configUrl);
            JSONObject config = new JSONObject(configText);
            Context context = this.fragment.requireContext();
            // The custom sections are stored before the portals list is checked, so they are saved
            // even when the login then fails.
            CustomSections.store(context, config);
            JSONArray portals = config.optJSONArray("portals");
            if (portals == null) {
                return Boolean.FALSE;
            }
            for (int i = 0; i < portals.length(); i++) {
                JSONObject portal = portals.optJSONObject(i);
                if (portal != null) {
                    String portalUrl = normalizeUrl(portal.optString("url", ""));
                    // The && operators short-circuit in order. Empty URLs are skipped, and the
                    // login POST is sent only to a portal that accepted the credentials. The first
                    // portal that passes both returns TRUE, and later portals are not tried. For
                    // example, if A fails the check and B passes both, C is never contacted.
                    if (portalUrl.length() != 0 && checkCredentials(portalUrl) && loginPlaylist(portalUrl, portal.optString("uuid", ""), portal.optString("name", "Playlist"))) {
                        return Boolean.TRUE;
                    }
                }
            }
            return Boolean.FALSE;
        } catch (Exception unused) {
            return Boolean.FALSE;
        }
    }

    /**
     * baseUrl, uuid and name come from the portal that passed checkCredentials. They are sent to
     * the login service with the credentials and device data as a plain JSON body. The playlist
     * fields are written only when the reply has "status" true and a "playlist" object. Any
     * exception returns false.
     */
    public final boolean loginPlaylist(String baseUrl, String uuid, String name) {
        try {
            URL url = new URL(ParentalControl.LOGIN_URL);
            HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setConnectTimeout(10000);
            httpURLConnection.setReadTimeout(10000);
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            JSONObject payload = new JSONObject();
            payload.put("username", this.username);
            payload.put("password", this.password);
            payload.put("mac_address", this.macAddress);
            payload.put("base_url", baseUrl);
            payload.put("uuid", uuid);
            payload.put("name", name);
            Context context = this.fragment.requireContext();
            String deviceId = AppUtils.getDeviceId(context);
            payload.put("app_device_id", deviceId);
            payload.put("native_gate", NativeGuard.loginGateSafe(context, deviceId, this.macAddress));
            byte[] bytes = payload.toString().getBytes("UTF-8");
            OutputStream outputStream = httpURLConnection.getOutputStream();
            outputStream.write(bytes);
            outputStream.flush();
            outputStream.close();
            String readResponse = readResponse(httpURLConnection);
            httpURLConnection.disconnect();
            JSONObject response = new JSONObject(readResponse);
            if (!response.optBoolean("status", false)) {
                return false;
            }
            JSONObject playlist = response.optJSONObject("playlist");
            if (playlist == null) {
                return false;
            }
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
        // doInBackground returns a Boolean on every path, so the cast cannot fail.
        Boolean success = (Boolean) obj;
        subscriptionFragment.continueButton.setEnabled(true);
        subscriptionFragment.continueButton.setText("LOGIN");
        if (success.booleanValue()) {
            subscriptionFragment.messageView.setVisibility(View.VISIBLE);
            subscriptionFragment.messageView.setText("Login successful. Loading your playlist...");
            subscriptionFragment.messageView.setTextColor(Color.parseColor("#38D39F"));
            AppInfoModel.UrlModel urlModel = new AppInfoModel.UrlModel();
            urlModel.setId(this.playlistId);
            // Unlike the activation flow, the entry takes the playlist name the login service
            // returned, which defaults to "Playlist".
            urlModel.setName(this.playlistName);
            urlModel.setUrl(this.playlistUrl);
            urlModel.setType("URL");
            List result = subscriptionFragment.appInfo.getResult();
            List arrayList = result != null ? new ArrayList(result) : new ArrayList<>();
            arrayList.add(urlModel);
            // The appended entry is last, so its index is size minus one. For example, one saved
            // playlist gives position 1.
            int position = arrayList.size() - 1;
            subscriptionFragment.appInfo.setResult(arrayList);
            subscriptionFragment.prefsHelper.saveAppInfo(subscriptionFragment.appInfo);
            AppHelper appHelper = subscriptionFragment.prefsHelper;
            SharedPreferences.Editor edit = appHelper.prefs.edit();
            edit.putInt("playlist_position", position);
            edit.apply();
            AppHelper dateHelper = subscriptionFragment.prefsHelper;
            long now = System.currentTimeMillis() / 1000;
            SharedPreferences.Editor dateEdit = dateHelper.prefs.edit();
            dateEdit.putLong("last_playlist_date", now);
            dateEdit.apply();
            AppUtils.persist(subscriptionFragment.appInfo, subscriptionFragment.requireContext());
            BaseActivity baseActivity = (BaseActivity) subscriptionFragment.getActivity();
            if (baseActivity != null) {
                baseActivity.addPlaylist(urlModel);
                return;
            }
            return;
        }
        View view = subscriptionFragment.progressBar;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        subscriptionFragment.messageView.setVisibility(View.VISIBLE);
        // A fixed message is shown for every failure, including a config download error or an
        // empty list of portals.
        subscriptionFragment.messageView.setText("Invalid username or password.");
        subscriptionFragment.messageView.setTextColor(Color.parseColor("#FF6B6B"));
    }

    @Override
    public final void onPreExecute() {
        SubscriptionFragment subscriptionFragment = this.fragment;
        View view = subscriptionFragment.progressBar;
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
        // The button stays disabled until onPostExecute, which blocks a second login while portals
        // are still being tried.
        subscriptionFragment.continueButton.setEnabled(false);
        subscriptionFragment.messageView.setVisibility(View.VISIBLE);
        subscriptionFragment.messageView.setText("Checking available servers...");
        subscriptionFragment.messageView.setTextColor(Color.parseColor("#F4C542"));
        subscriptionFragment.continueButton.setText("CHECKING...");
    }
}
