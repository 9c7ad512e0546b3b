package com.google.gson.internal;

import com.eldevan.online.base.helper.ChannelFlagUpdate;

import io.realm.Realm;

/**
 * The app's store step that the shrunk build placed here (it is not Gson's): after a playlist
 * reload it marks the stored record with this name again. Kind 3 is a favourite channel, 4 a
 * recently watched channel, and any other kind a favourite film.
 */
public final class a_2 implements Realm.Transaction {
    public final String name;
    public final int kind;

    public a_2(String name, int kind) {
        this.name = name;
        this.kind = kind;
    }

    @Override
    public void execute(Realm realm) {
        switch (kind) {
            case 3:
                new ChannelFlagUpdate(1, name, true).execute(realm);
                return;
            case 4:
                new ChannelFlagUpdate(4, name, true).execute(realm);
                return;
            default:
                new ChannelFlagUpdate(2, name, true).execute(realm);
        }
    }
}
