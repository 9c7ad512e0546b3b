/*
 * Copies resume data onto a stored movie inside a Realm transaction. The first MovieModel whose
 * name equals the ResumeModel's name is marked recent and gets pro and last_position. Each type
 * other than 0 also copies tmdb_id. When no stored movie has that name, the transaction changes
 * nothing.
 */
package com.eldevan.online.base;

import com.eldevan.online.models.MovieModel;
import com.eldevan.online.models.ResumeModel;

import io.realm.Realm;
import io.realm.RealmQuery;

public final class MovieResumeTransaction implements Realm.Transaction {
     /**
      * Source of the lookup name and of the values written; it is only read.
      */
     public final ResumeModel model;

     public final int type;
    
    public MovieResumeTransaction(ResumeModel model, int type) {
        this.type = type;
        this.model = model;
    }

    @Override
    public final void execute(Realm realm) {
        switch (type) {
            case 0: {
                RealmQuery<MovieModel> query = realm.where(MovieModel.class);
                query.equalTo("name", model.getName());
                // Names are matched exactly; if several movies share a name, only the first one
                // found is updated.
                MovieModel movieModel = query.findFirst();

                if (movieModel != null) {
                    movieModel.setIs_recent(true);
                    movieModel.setPro(model.getPro());
                    // The stored time field takes the last playback position.
                    movieModel.setTime(model.getLast_position());
                }
                break;
            }
            case 1: {
                RealmQuery<MovieModel> query = realm.where(MovieModel.class);
                query.equalTo("name", model.getName());
                MovieModel movieModel = query.findFirst();

                if (movieModel != null) {
                    movieModel.setIs_recent(true);
                    movieModel.setPro(model.getPro());
                    movieModel.setTime(model.getLast_position());
                    movieModel.setTmdb_id(model.getTmdb_id());
                }
                break;
            }
            default: {
                RealmQuery<MovieModel> query = realm.where(MovieModel.class);
                query.equalTo("name", model.getName());
                MovieModel movieModel = query.findFirst();

                if (movieModel != null) {
                    movieModel.setIs_recent(true);
                    movieModel.setPro(model.getPro());
                    movieModel.setTime(model.getLast_position());
                    movieModel.setTmdb_id(model.getTmdb_id());
                }
                break;
            }
        }
    }
}
