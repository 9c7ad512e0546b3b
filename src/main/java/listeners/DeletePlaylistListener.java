package listeners;

import app.settings.ConfirmDialogFragment;
import app.settings.ConfirmDialogListener;

import com.eldevan.online.models.AppInfoModel;
import com.eldevan.online.pages.playlist.PlaylistActivity;
import com.eldevan.online.util.AppUtils;

/**
 * The delete confirmation of the playlist list: OK removes the playlist from the saved account,
 * saves it and redraws the list, then closes the dialog. Cancel only closes it (the dialog does
 * that itself).
 */
public final class DeletePlaylistListener implements ConfirmDialogListener {
    public final PlaylistActivity activity;
    public final ConfirmDialogFragment dialog;
    public final AppInfoModel.UrlModel playlist;

    public DeletePlaylistListener(PlaylistActivity activity, ConfirmDialogFragment dialog, AppInfoModel.UrlModel playlist) {
        this.activity = activity;
        this.dialog = dialog;
        this.playlist = playlist;
    }

    @Override
    public void onOkClicked() {
        AppInfoModel appInfo = activity.appInfo;
        if (appInfo != null) {
            appInfo.getResult().remove(playlist);
            AppUtils.persist(appInfo, activity);
            activity.adapter.playlists = appInfo.getResult();
            activity.adapter.refresh();
        }
        dialog.dismiss();
    }

    @Override
    public void onCancelClicked() {
    }

    @Override
    public void onDismissed() {
    }
}
