/*
 * The delete and the write commit together in one transaction. Type 0 replaces channels, 1 movies,
 * and 2 series along with every episode; 3 or any other value replaces series alone. Types 0 to 2
 * write with insert, the others with copyToRealm and no import flags.
 */
package com.eldevan.online.base;

import com.eldevan.online.models.EPGChannel;
import com.eldevan.online.models.EpisodeModel;
import com.eldevan.online.models.MovieModel;
import com.eldevan.online.models.SeriesModel;

import io.realm.ImportFlag;
import io.realm.Realm;

import java.util.List;

// Replaces the stored items of one model type with the given list
public final class ReplaceAllTransaction implements Realm.Transaction {
     public final List list;

     public final int type;
    
    public ReplaceAllTransaction(int type, List list) {
        this.type = type;
        this.list = list;
    }
    
    @Override
    public void execute(Realm realm) {
        switch (type) {
            case 3: {
                realm.where(SeriesModel.class).findAll().deleteAllFromRealm();
                // An empty flag array asks for a plain copy.
                ImportFlag[] flags = new ImportFlag[0];
                realm.copyToRealm(list, flags);
                break;
            }
            case 2: {
                // Series are replaced together with their episodes
                realm.where(EpisodeModel.class).findAll().deleteAllFromRealm();
                realm.where(SeriesModel.class).findAll().deleteAllFromRealm();
                realm.insert(this.list);
                break;
            }
            case 1: {
                realm.where(MovieModel.class).findAll().deleteAllFromRealm();
                realm.insert(this.list);
                break;
            }
            case 0: {
                // Every channel row is deleted first, so only the given list remains after the
                // commit.
                realm.where(EPGChannel.class).findAll().deleteAllFromRealm();
                realm.insert(this.list);
                break;
            }
            default: {
                realm.where(SeriesModel.class).findAll().deleteAllFromRealm();
                ImportFlag[] flags = new ImportFlag[0];
                realm.copyToRealm(list, flags);
                break;
            }
        }
    }
}
