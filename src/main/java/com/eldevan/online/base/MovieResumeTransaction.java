package com.eldevan.online.base;

import com.eldevan.online.models.MovieModel;
import com.eldevan.online.models.ResumeModel;

import io.realm.Realm;
import io.realm.RealmQuery;

/**
 * Copies a resume record onto the stored movie with the same name. It marks the movie recent and
 * sets its pro value and time from the record's pro and last position.
 */
public final class MovieResumeTransaction implements Realm.Transaction {
     public final ResumeModel model;

     public final int type;
    
    public MovieResumeTransaction(ResumeModel model, int type) {
        this.type = type;
        this.model = model;
    }

    @Override
    public final void execute(Realm realm) {
        switch (type) {
            case 0:
                RealmQuery<MovieModel> newQuery = realm.where(MovieModel.class);
                ResumeModel target = model;
                // Matching is by name only. When no movie has that name, the branch changes
                // nothing.
                newQuery.equalTo("name", target.getName());
                MovieModel movieModel = newQuery.findFirst();

                if (movieModel != null) {
                    movieModel.setIs_recent(true);
                    movieModel.setPro(target.getPro());
                    movieModel.setTime(target.getLast_position());
                }
                break;
            // Type 1 and any other value also copy tmdb_id. Type 0 leaves the stored tmdb_id as it
            // is.
            case 1:
                RealmQuery<MovieModel> newQuery1 = realm.where(MovieModel.class);
                ResumeModel target1 = model;
                newQuery1.equalTo("name", target1.getName());
                MovieModel movieModel1 = newQuery1.findFirst();

                if (movieModel1 != null) {
                    movieModel1.setIs_recent(true);
                    movieModel1.setPro(target1.getPro());
                    movieModel1.setTime(target1.getLast_position());
                    movieModel1.setTmdb_id(target1.getTmdb_id());
                }
                break;
            default:
                RealmQuery<MovieModel> newQuery2 = realm.where(MovieModel.class);
                ResumeModel target2 = model;
                newQuery2.equalTo("name", target2.getName());
                MovieModel movieModel2 = newQuery2.findFirst();

                if (movieModel2 != null) {
                    movieModel2.setIs_recent(true);
                    movieModel2.setPro(target2.getPro());
                    movieModel2.setTime(target2.getLast_position());
                    movieModel2.setTmdb_id(target2.getTmdb_id());
                }
                break;
        }
    }
}
