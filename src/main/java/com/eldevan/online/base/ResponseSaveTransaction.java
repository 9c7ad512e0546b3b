/*
 * Swaps a whole Realm table for the body of a Retrofit response. The matching table is emptied,
 * then the body, cast to Iterable, is copied in with copyToRealm, all in one transaction.
 */
package com.eldevan.online.base;

import com.eldevan.online.models.EPGChannel;
import com.eldevan.online.models.MovieModel;

import io.realm.Realm;

import retrofit2.Response;

// Generic transaction for saving API response data
public final class ResponseSaveTransaction implements Realm.Transaction {

     /**
      * body() is null for an unsuccessful Retrofit response, so only successful responses whose
      * body is a list of the matching model belong here.
      */
     public final Response response;


     public final int type;
    
    // Types 0 and default replace the movies, 1 and 2 the channels
    public ResponseSaveTransaction(Response response, int type) {
        this.type = type;
        this.response = response;
    }
    
    @Override
    public final void execute(Realm realm) {
        switch (type) {
            case 0: {
                // Deleting first leaves the table holding exactly the response body; if the copy
                // throws inside executeTransaction, the transaction is cancelled and the old rows
                // stay.
                realm.where(MovieModel.class).findAll().deleteAllFromRealm();
                Response response = this.response;
                Object body = response.body();
                realm.copyToRealm((Iterable) body);
                break;
            }
            case 1: {
                realm.where(EPGChannel.class).findAll().deleteAllFromRealm();
                Response response = this.response;
                Object body = response.body();
                realm.copyToRealm((Iterable) body);
                break;
            }
            case 2: {
                realm.where(EPGChannel.class).findAll().deleteAllFromRealm();
                Response response = this.response;
                Object body = response.body();
                realm.copyToRealm((Iterable) body);
                break;
            }
            default: {
                realm.where(MovieModel.class).findAll().deleteAllFromRealm();
                Response response = this.response;
                Object body = response.body();
                realm.copyToRealm((Iterable) body);
                break;
            }
        }
    }
}
