package com.eldevan.online.base;

import com.eldevan.online.models.EPGChannel;
import com.eldevan.online.models.SeriesModel;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.ArrayList;

// Replaces the stored series, or stores the favourite position of each named channel
public final class FavoritesTransaction implements Realm.Transaction {
     public final ArrayList list;

     public final int kind;
    
    public FavoritesTransaction(int kind, ArrayList list) {
        this.kind = kind;
        this.list = list;
    }
    
    @Override
    public final void execute(Realm realm) {
        switch (kind) {
            // Kind 0 takes the series path. Any other value treats every list element as a channel
            // name string.
            case 0: {
                realm.where(SeriesModel.class).findAll().deleteAllFromRealm();
                realm.insert(list);
                break;
            }
            default: {
                // Each channel's favourite index is its position in the list. For ["News",
                // "Sport"], News gets 0 and Sport gets 1.
                int i = 0;
                while (true) {
                    // The size is read again on every pass rather than cached.
                    int size = list.size();
                    if (i >= size) break;

                    String name = (String) list.get(i);
                    RealmQuery<EPGChannel> query = realm.where(EPGChannel.class);
                    query.equalTo("name", name);
                    EPGChannel channel = query.findFirst();
                    // A name with no stored channel (one a reload dropped) is passed over
                    if (channel != null) {
                        channel.setFavoriteIndex(i);
                    }
                    i++;
                }
                break;
            }
        }
    }
}
