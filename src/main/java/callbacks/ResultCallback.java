package callbacks;

import android.os.Bundle;

import androidx.fragment.app.FragmentResultListener;

import com.eldevan.online.base.helper.CompletionListener;
import com.eldevan.online.pages.series.SeriesFragment;

import app.settings.AddPlaylistFragment;

import io.realm.Realm;

import org.json.JSONObject;

/**
 * One callback class that several screens share; kind says what a call does with target.
 * Kind 14: a Realm write has finished and target, a CompletionListener, is told.
 * Kind 15: the recent-channel write of a search result (no target) and the subtitle service's
 * login that MainActivity sends in the background; neither answer needs a follow-up.
 * Kind 16: the series page hears the settings page's request to reload its categories.
 * Kind 22: the retry button of AddPlaylistFragment's no-connection dialog sends the request again.
 */
public final class ResultCallback implements CompletionListener, Realm.Transaction.OnSuccess, FragmentResultListener, Runnable {
    public final int kind;
    public final Object target;

    public ResultCallback(int kind) {
        this(kind, null);
    }

    public ResultCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onDone() {
        if (kind == 14) {
            ((CompletionListener) target).onDone();
        }
    }

    @Override
    public void onSuccess() {
        onDone();
    }

    /**
     * The JSON answer of a request sent through DispatchWrapper kind 3, or null when it failed.
     */
    public void onResult(JSONObject result) {
    }

    @Override
    public void onFragmentResult(String requestKey, Bundle result) {
        SeriesFragment fragment = (SeriesFragment) target;
        // Type 2 is the series categories; the other types belong to the live and films pages.
        if (result.getInt("type") == 2 && result.getBoolean("refresh")) {
            fragment.reloadCategories();
        }
    }

    @Override
    public void run() {
        AddPlaylistFragment fragment = (AddPlaylistFragment) target;
        fragment.addPlaylist(fragment.type);
    }
}
