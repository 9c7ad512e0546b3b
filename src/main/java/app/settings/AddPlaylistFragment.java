/*
 * Shows a dialog for adding a playlist link or editing a saved one, with an Xtream tab (server,
 * username and password) and an M3U tab (one full link). onCreateView loads the word texts, the
 * app info and its playlist list, builds the form, and when editIndex points at a saved entry
 * fills the fields from that entry's link. addPlaylist builds the final link and sends either a
 * server check or a login through ApiClient, with the answers going to a RequestResultHandler.
 * onRequestResult stores the returned entry in the shared list, saves the app info and shows a
 * success dialog, or toggles a no-connection dialog when no entry comes back. editIndex must be
 * set before the view is created.
 */
package app.settings;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import adapters.PlaylistAdapter;

import com.eldevan.online.R;
import com.eldevan.online.base.helper.AppHelper;
import com.eldevan.online.base.helper.ApiHelper;
import com.eldevan.online.models.AppInfoModel;
import com.eldevan.online.models.DataRequestBody;
import com.eldevan.online.models.WordModels;
import com.google.android.material.tabs.TabLayout;

import api.ApiClient;
import callbacks.ResultCallback;
import android.app.Dialog;
import app.dialog.DialogButtonListener;
import app.misc.ApiResponseCallback;
import app.misc.DispatchWrapper;
import app.misc.RequestResultListener;
import com.eldevan.online.util.AppUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class AddPlaylistFragment extends DialogFragment implements View.OnClickListener, RequestResultListener {

    public TextView txt_name, txt_mac_address, str_mac_address, str_list_name, str_url, str_username, str_password;
    public EditText et_name, et_url, et_username, et_password;
    public AppHelper settingsHelper;
    public Button btn_add;
    /**
     * Replaced by the loaded word texts in onCreateView; this instance only covers access before
     * that.
     */
    public WordModels words = new WordModels();
    public AppInfoModel appInfo;
    /**
     * Stays an empty list when no app info is saved; otherwise it is the list held by appInfo,
     * which onRequestResult writes back through setResult.
     */
    public List<AppInfoModel.UrlModel> playlists = new ArrayList<>();
    /**
     * The toasts in addPlaylist use this field rather than requireContext().
     */
    public Context context;
    /**
     * -1 means add mode; any other value must be a valid index into playlists, which onCreateView
     * pre-fills from and onRequestResult overwrites.
     */
    public int editIndex = -1;
    public PlaylistAdapter playlistAdapter;
    /** Set by the settings page that opens this dialog (DispatchLambda, ActionCallback kind 23); not called here. */
    public DispatchWrapper listener;
    public TabLayout ly_options;
    /**
     * addPlaylist overwrites these on each call, and on both of its paths type ends up as
     * "general".
     */
    public String name = "", type = "general", username = "", password = "", edit_id = "", url = "";

    /**
     * Chooses which form updateCredentialVisibility shows; in edit mode onCreateView sets it from
     * the saved link.
     */
    public boolean isXtream=true;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Drops the dialog title bar; theme 0 keeps the default dialog theme.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_add_playlist, container, false);

        settingsHelper = new AppHelper(requireContext(), 0);
        words = ApiHelper.getWordModels(requireContext());
        appInfo = settingsHelper.getAppInfo();
        if (appInfo != null)
            playlists = appInfo.getResult();

        txt_name = view.findViewById(R.id.txt_name);
        txt_mac_address = view.findViewById(R.id.txt_mac_address);
        str_mac_address = view.findViewById(R.id.str_mac_address);
        str_list_name = view.findViewById(R.id.str_list_name);
        str_url = view.findViewById(R.id.str_url);
        str_username = view.findViewById(R.id.str_username);
        str_password = view.findViewById(R.id.str_password);
        et_name = view.findViewById(R.id.et_name);
        et_url = view.findViewById(R.id.et_url);
        et_username = view.findViewById(R.id.et_username);
        et_password = view.findViewById(R.id.et_password);
        ly_options = view.findViewById(R.id.ly_options);
        btn_add = view.findViewById(R.id.btn_add);
        btn_add.setOnClickListener(this);
        Button btn_cancel = view.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new listeners.CloseClickListener(2, this));

        // Edit mode replaces this title further down.
        txt_name.setText(words.getAdd_playlist());

        // Xtream codes tab
        TabLayout.Tab xtreamTab = ly_options.newTab();
        String xtreamTitle = words.getXtreme_codes();
        xtreamTab.setText(xtreamTitle);
        ly_options.addTab(xtreamTab);

        // M3U tab
        TabLayout.Tab m3uTab = ly_options.newTab();
        String m3uTitle = words.getAdd_m3u();
        m3uTab.setText(m3uTitle);
        ly_options.addTab(m3uTab);

        // Registered only after both tabs exist, so the automatic selection of the first tab
        // during addTab does not reach the listener.
        OptionsTabListener tabListener = new OptionsTabListener(this);
        ly_options.addOnTabSelectedListener(tabListener);

        btn_add.setText(words.getAdd_playlist());
        btn_cancel.setText(words.getCancel());

        txt_mac_address.setText(settingsHelper.getMacAddress());

        str_mac_address.setText(words.getMac_address());
        str_list_name.setText(words.getPlaylist_name());

        if (editIndex != -1) {

            if (playlists.get(editIndex).getUrl().contains("username") && playlists.get(editIndex).getUrl().contains("password")) {
                isXtream=true;
                String url = playlists.get(editIndex).getUrl().replaceAll(" ", "");
                String server = "";
                try {
                    URL aURL = new URL(url.trim());
                    server = aURL.getProtocol() + "://" + aURL.getAuthority();
                } catch (Exception e) {
                }
                et_url.setText(server);
                url = playlists.get(editIndex).getUrl().replaceAll(" ", "");
                String username = "";
                try {
                    URL aURL = new URL(url.trim());
                    String query = aURL.getQuery();
                    // A link with no query gives an empty array, so the index below throws and the
                    // value stays empty.
                    String[] queryParams = query == null ? new String[0] : query.split("&");
                    // Takes the value of the first query parameter whatever its name; each field
                    // is parsed in its own try so one failure does not blank the others.
                    username = queryParams[0].split("=")[1];
                } catch (Exception e) {
                }
                et_username.setText(username);

                url = playlists.get(editIndex).getUrl().replaceAll(" ", "");
                String password = "";
                try {
                    URL aURL = new URL(url.trim());
                    String query = aURL.getQuery();
                    String[] queryParams = query == null ? new String[0] : query.split("&");
                    // The password is taken by position, as the value of the second query
                    // parameter.
                    password = queryParams[1].split("=")[1];
                } catch (Exception e) {
                }
                et_password.setText(password);
            }else{
                isXtream=false;
                // Links without both keywords are shown whole in the M3U field.
                et_url.setText(playlists.get(editIndex).getUrl());

            }

            et_name.setText(playlists.get(editIndex).getName());
            edit_id = playlists.get(editIndex).getId();
            btn_add.setText(words.getStr_update_playlist());
            txt_name.setText(words.getStr_edit_playlist());
        }

        // Runs after isXtream has been decided, so the visible fields match the loaded entry.
        updateCredentialVisibility();

        Dialog dialog = requireDialog();
        dialog.setOnKeyListener(new KeyHandler(this, 0));
        return view;
    }

    @Override
    public final void onClick(View v) {
        // Only the add button uses this listener in the code shown. An empty trimmed link writes a
        // red error into the link caption in place of its label; otherwise the trimmed link and
        // the displayed MAC text go to an ActivationTask.
        if (v.getId() == R.id.btn_add) {
            if (et_url.getText().toString().trim().isEmpty()) {
                str_url.setVisibility(View.VISIBLE);
                str_url.setText("Please enter activation code.");
                str_url.setTextColor(Color.parseColor("#FF6B6B"));
            } else {
                String url=et_url.getText().toString().trim();
                String macAddress=txt_mac_address.getText().toString();
                new ActivationTask(this,url,macAddress).execute();
            }


        }
    }

    /**
     * The type argument is not read; the Toast calls here need the context field to be set.
     */
    public final void addPlaylist(final String type) {
        this.type = "general";
        String loginUser = "";
        username = "";
        password = "";
        // An empty name gets a numbered default, for example "Playlist3" when two playlists are
        // saved, and it is written back into the field.
        if (et_name.getText().toString().isEmpty()) {
            name = "Playlist" + (playlists.size() + 1);
            et_name.setText(name);
        }
        name = et_name.getText().toString();

        if (et_url.getText().toString().isEmpty()) {
            Toast.makeText(context, words.getPut_m3u_link(), Toast.LENGTH_SHORT).show();
        } else {
            url = et_url.getText().toString().trim();
            if(isXtream){
                this.type = "general";

                // Each missing credential stops the add with its own toast before any request is
                // made.
                if (et_username.getText().toString().isEmpty()) {
                    Toast.makeText(context, words.getPut_username(), Toast.LENGTH_SHORT).show();
                    return;
                } else if (et_password.getText().toString().isEmpty()) {
                    Toast.makeText(context, words.getPut_password(), Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    username = et_username.getText().toString().trim();
                    password = et_password.getText().toString().trim();
                    // Adds a fixed script path and a query to the server text, with username first
                    // and password second, which matches the positional parsing below.
                    url = url + "/get_api_2026.php?username=" + username + "&password=" + password + "&output=ts&type=m3u_plus";
                    url = url.trim();
                }

            }

            // Failures found here go straight to this handler as onResult(false); network answers
            // reach it through ApiResponseCallback.
            callbacks.RequestResultHandler resultHandler = new callbacks.RequestResultHandler(this, 7, type);

            String requestUrl = url;
            String baseUrl;
            String loginPassword;

            // Any link containing "username" is split by position: the first query parameter is
            // taken as the user and the second as the password.
            // A link lacking either one fails as an unparsable link does.
            if (requestUrl.contains("username")) {

                try {
                    URL aURL = new URL(requestUrl.trim());
                    baseUrl = aURL.getProtocol() + "://" + aURL.getAuthority();
                    String query = aURL.getQuery();
                    String[] queryParams = query == null ? new String[0] : query.split("&");
                    String firstParam = queryParams[0];
                    if (firstParam != null) {
                        loginUser = firstParam.split("=")[1];
                    }
                    loginPassword = queryParams[1].split("=")[1];
                } catch (MalformedURLException | ArrayIndexOutOfBoundsException e) {
                    Log.w("AddPlaylistFragment", requestUrl, e);
                    resultHandler.onResult(false);
                    return;
                }

            } else {
                // A link without "username" is checked with ApiHelper.hasCredentials; if it has
                // none, only the server is checked, with callback code 0, and no login is sent.
                if (!ApiHelper.hasCredentials(requestUrl)) {
                    // No credentials in the link: only check that the server answers
                    try {
                        URL aURL = new URL(requestUrl.trim());
                        String serverUrl = aURL.getProtocol() + "://" + aURL.getAuthority();

                        // The same scheme-and-authority string is used both as the client base and
                        // as the checkServer argument.
                        ApiClient.getService(serverUrl).checkServer(serverUrl).enqueue(new ApiResponseCallback(resultHandler, 0));
                        return;
                    } catch (MalformedURLException e) {
                        Log.w("AddPlaylistFragment", requestUrl, e);
                        resultHandler.onResult(false);
                        return;
                    }
                }

                try {
                    URL aURL = new URL(requestUrl.trim());
                    baseUrl = aURL.getProtocol() + "://" + aURL.getAuthority();
                    // Credentials come from the ApiHelper getters here rather than from the
                    // positional split.
                    loginUser = ApiHelper.getUsername(requestUrl);
                    loginPassword = ApiHelper.getPassword(requestUrl);
                } catch (MalformedURLException e) {
                    Log.w("AddPlaylistFragment", requestUrl, e);
                    resultHandler.onResult(false);
                    return;
                }
            }

            // Every path that reaches this line has set baseUrl and loginPassword. Login results
            // arrive with callback code 1.
            ApiClient.getService(baseUrl).login(loginUser, loginPassword).enqueue(new ApiResponseCallback(resultHandler, 1));
        }

    }

    /**
     * Must run after the views are bound and words are loaded. The M3U form uses GONE, so the
     * hidden credential rows take no space in the layout.
     */
    public final void updateCredentialVisibility() {
        if (isXtream) {

            // In Xtream mode the link caption shows the port text.
            str_url.setText(words.getPort());
            str_username.setText(words.getUsername());
            str_password.setText(words.getPassword());
            str_username.setVisibility(View.VISIBLE);
            str_password.setVisibility(View.VISIBLE);
            et_username.setVisibility(View.VISIBLE);
            et_password.setVisibility(View.VISIBLE);
        } else {

            str_url.setText(words.getEnter_m3u());
            str_username.setVisibility(View.GONE);
            str_password.setVisibility(View.GONE);
            et_username.setVisibility(View.GONE);
            et_password.setVisibility(View.GONE);
        }
    }


    /**
     * A non-null body is copied into a new entry with trimmed name and link, then placed at
     * editIndex or appended; appInfo is saved through both settingsHelper and AppUtils.persist
     * before the success dialog. Any exception in that block is dropped, and no success dialog is
     * shown. The status argument is not read.
     */
    @Override
    public final void onRequestResult(DataRequestBody dataRequestBody, int status) {

        if (dataRequestBody != null) {

            try {
                AppInfoModel.UrlModel urlModel = new AppInfoModel.UrlModel();
                urlModel.setId(dataRequestBody.getId());
                urlModel.setName(dataRequestBody.getName().trim());
                urlModel.setUrl(dataRequestBody.getUrl().trim());

                if (editIndex != -1) {
                    playlists.set(editIndex, urlModel);
                } else {
                    playlists.add(urlModel);
                }
                appInfo.setResult(playlists);
                settingsHelper.saveAppInfo(appInfo);
                AppUtils.persist(appInfo, requireContext());

                showSuccessDialog();

            } catch (Exception ignored) {
            }
            return;
        }

        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction ft = utils.ViewUtils.beginTransaction(fragmentManager, fragmentManager);
        // A no-connection dialog that is already showing is removed and nothing new is shown, so
        // repeated failures alternate between showing and hiding it.
        Fragment prev = fragmentManager.findFragmentByTag("no_connection");
        if (prev != null) {
            utils.ViewUtils.removeAndCommit(ft, prev, null, false);
            return;
        }

        // Create and show the dialog.
        Context dialogContext = requireContext();
        String message = words.getCheck_internet();
        NoConnectionFragment newFragment = new NoConnectionFragment();
        newFragment.context = dialogContext;
        newFragment.message = message;
        newFragment.retryHandler = new ResultCallback(22, this);

        // The tag lets the next failed result find this dialog.
        newFragment.show(fragmentManager, "no_connection");
    }


    /**
     * Builds a plain Dialog on a transparent window background so the layout's own shape shows.
     * Both buttons send their click to the same DispatchWrapper with index 0 for OK and 1 for
     * cancel, and OK takes focus so key navigation starts there.
     */
    public final void showSuccessDialog(){
        Context context = requireContext();
        String message = words.getStr_playlist_uploaded_successfully();
        String ok = words.getOk();
        String cancel = words.getCancel();
        DispatchWrapper onResult = new DispatchWrapper(28, this);
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dlg_success);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button btn_ok = dialog.findViewById(R.id.btn_ok);
        Button btn_cancel = dialog.findViewById(R.id.btn_cancel);
        btn_ok.setText(ok);
        btn_cancel.setText(cancel);
        ((TextView) dialog.findViewById(R.id.txt_description)).setText(message);
        btn_ok.setOnClickListener(new DialogButtonListener(dialog, onResult, 0));
        btn_cancel.setOnClickListener(new DialogButtonListener(dialog, onResult, 1));
        btn_ok.requestFocus();
        dialog.show();
    }
}
