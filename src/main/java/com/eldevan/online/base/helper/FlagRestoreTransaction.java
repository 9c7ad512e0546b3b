package com.eldevan.online.base.helper;

import io.realm.Realm;

/**
 * After a playlist reload, marks the stored record with this name again. Kind 3 is a favourite
 * channel, 4 a recently watched channel, and any other kind a favourite film.
 */
public final class FlagRestoreTransaction implements Realm.Transaction {
    public final String name;
    public final int kind;

    public FlagRestoreTransaction(String name, int kind) {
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
