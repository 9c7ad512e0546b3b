package com.eldevan.online.pages.series;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

/**
 * OK of the "install an external player?" dialog of the series details (kind 0), the film details
 * (kind 1) and the films page (kind 2): opens the store page of VLC (player 1) or of MX Player
 * (player 2). Without a store app nothing opens.
 */
public final class DialogOkListener implements DialogInterface.OnClickListener {
    public final Fragment fragment;
    public final int player;
    public final int kind;

    public DialogOkListener(Fragment fragment, int player, int kind) {
        this.fragment = fragment;
        this.player = player;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String packageName = player == 1 ? "org.videolan.vlc" : "com.mxtech.videoplayer.ad";
        try {
            fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException ignored) {
        }
    }
}
