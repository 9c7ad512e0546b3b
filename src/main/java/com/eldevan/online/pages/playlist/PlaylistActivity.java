package com.eldevan.online.pages.playlist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.PlaylistAdapter;

import com.eldevan.online.R;
import com.eldevan.online.base.BaseActivity;
import com.eldevan.online.base.helper.ApiHelper;
import com.eldevan.online.models.AppInfoModel;
import com.eldevan.online.models.DataRequestBody;
import com.eldevan.online.pages.DispatchLambda;
import com.eldevan.online.pages.MainActivity;

import java.util.ArrayList;

/**
 * The saved playlists of the account, plus a row to add one. A click on a playlist connects it
 * (DispatchLambda 7, then the options of case 3): it is saved as the chosen one and loaded, and
 * the main screen opens when it loads. Opened from the home page or the settings with the extra
 * is_home; otherwise the splash or main screen sends the user here when no playlist can be opened.
 */
public class PlaylistActivity extends BaseActivity {
    public boolean isFromHome = false;
    /** The chosen playlist's position (pref playlist_position). */
    public int selectedPlaylistIndex = 0;
    public AppInfoModel.UrlModel selectedPlaylist;
    public int focusedPosition = -1;
    public PlaylistAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playlist);
        isFromHome = getIntent().getBooleanExtra("is_home", false);
        selectedPlaylistIndex = ApiHelper.getPlaylistIndex(this);
        focusedPosition = selectedPlaylistIndex;

        RecyclerView recyclerView = findViewById(R.id.recycler_playlist);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter = new PlaylistAdapter();
        adapter.activity = this;
        adapter.playlists = appInfo != null ? appInfo.getResult() : new ArrayList<>();
        adapter.focusedPosition = focusedPosition;
        adapter.listener = new DispatchLambda(7, this);
        adapter.title = wordModels.getActive();
        adapter.subtitle = wordModels.getXtreme_codes();
        recyclerView.setAdapter(adapter);
    }

    /** Saves the playlist as the chosen one and loads it. */
    public final void connectPlaylist(AppInfoModel.UrlModel playlist) {
        int index = adapter.playlists.indexOf(playlist);
        if (index >= 0) {
            selectedPlaylistIndex = index;
        }
        appHelper.prefs.edit().putInt("playlist_position", selectedPlaylistIndex).apply();
        selectedPlaylist = playlist;
        loadPlaylist(playlist);
    }

    @Override
    public final void onAppInfoLoaded(AppInfoModel info) {
        adapter.playlists = info.getResult();
        adapter.refresh();
    }

    @Override
    public final void showLoader() {
        findViewById(R.id.image_loader).setVisibility(View.VISIBLE);
    }

    @Override
    public final void hideLoader() {
        findViewById(R.id.image_loader).setVisibility(View.GONE);
    }

    @Override
    public final void openPlaylist() {
        connectPlaylist((AppInfoModel.UrlModel) adapter.playlists.get(selectedPlaylistIndex));
    }

    @Override
    public final void onCheckResult(boolean success) {
        hideLoader();
        if (success) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        } else {
            Toast.makeText(this, wordModels.getPlaylist_is_not_working(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onRequestBodyReady(DataRequestBody requestBody) {
    }

    @Override
    public final void onLoadCompleted() {
    }
}
