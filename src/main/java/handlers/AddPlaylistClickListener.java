package handlers;

import android.view.View;

import com.eldevan.online.base.BaseActivity;

/**
 * Opens the add-playlist dialog over the activity. Kind 1 is the add row of the playlist list,
 * the only kind in use.
 */
public final class AddPlaylistClickListener implements View.OnClickListener {
    public final BaseActivity activity;
    public final int kind;

    public AddPlaylistClickListener(BaseActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        activity.openAddPlaylist("", 0, "");
    }
}
