package com.eldevan.online.base;

import com.eldevan.online.base.helper.AppHelper;
import com.eldevan.online.base.helper.ChannelFlagUpdate;
import com.eldevan.online.models.ResumeModel;
import com.eldevan.online.models.ResumeSeriesModel;
import com.eldevan.online.base.helper.FlagRestoreTransaction;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Answer of one of the panel's list calls: the list replaces the stored one (kind 1 channels,
 * 2 films, 0 series), keeping the user's marks. When the call fails or answers no list, the
 * fallback call is tried once; after that the stored list stays. Either way the list counts the
 * latch down at the end.
 */
public final class ListLoadCallback implements Callback {
    public final BaseActivity activity;
    public final CountDownLatch latch;
    public final Call fallback;
    /** The call this answers, not yet executed (a clone of it was sent). */
    public final Call original;
    /** 0 for the first call, 1 for the fallback. */
    public final int attempt;
    public final int kind;

    public ListLoadCallback(BaseActivity activity, CountDownLatch latch, Call fallback, Call original, int attempt, int kind) {
        this.activity = activity;
        this.latch = latch;
        this.fallback = fallback;
        this.original = original;
        this.attempt = attempt;
        this.kind = kind;
    }

    // Handled on the main thread, where Android's Retrofit already calls back and the activity's
    // store lives
    @Override
    public void onResponse(Call call, Response response) {
        List list = (List) response.body();
        if (!response.isSuccessful() || list == null) {
            onFailure(call, null);
            return;
        }
        activity.runOnUiThread(() -> {
            try {
                store(list);
            } catch (Exception ignored) {
            }
            done();
        });
    }

    // Replaces the stored list in one write and marks the user's favourites, recently watched
    // channels and resume points on it again (the names are read before the old list goes)
    private void store(List list) {
        AppHelper helper = activity.appHelper;
        switch (kind) {
            case 1: {
                List<String> favourites = helper.getFavoriteChannels();
                List<String> recents = helper.getRecentChannels();
                activity.realm.executeTransaction(realm -> {
                    new ReplaceAllTransaction(0, list).execute(realm);
                    for (String name : favourites) new FlagRestoreTransaction(name, 3).execute(realm);
                    for (String name : recents) new FlagRestoreTransaction(name, 4).execute(realm);
                });
                break;
            }
            case 2: {
                List<String> favourites = helper.getFavoriteMovies();
                List<ResumeModel> resumes = helper.getResumeMovies();
                activity.realm.executeTransaction(realm -> {
                    new ReplaceAllTransaction(1, list).execute(realm);
                    for (String name : favourites) new FlagRestoreTransaction(name, 5).execute(realm);
                    for (ResumeModel resume : resumes) new MovieResumeTransaction(resume, 0).execute(realm);
                });
                break;
            }
            default: {
                List<String> favourites = helper.getFavoriteSeries();
                List<ResumeSeriesModel> resumes = helper.getResumeSeries();
                activity.realm.executeTransaction(realm -> {
                    new ReplaceAllTransaction(3, list).execute(realm);
                    for (String name : favourites) new ChannelFlagUpdate(3, name, true).execute(realm);
                    for (ResumeSeriesModel resume : resumes) new SeriesResumeTransaction(resume, 0).execute(realm);
                });
            }
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        if (fallback != null && attempt == 0) {
            fallback.clone().enqueue(new ListLoadCallback(activity, latch, null, fallback, attempt + 1, kind));
            return;
        }
        done();
    }

    private void done() {
        latch.countDown();
        activity.countDownAndFinish(latch);
    }
}
