/*
 * Starts one part of a load counted on a CountDownLatch, picked by kind. Kinds 0 to 2 download
 * live channels, movies or series, but first skip the network when their Realm table is non-empty
 * and still fresh. Otherwise they enqueue a Retrofit call with a ListLoadCallback that also holds
 * a fallback call. Kinds 3, 4 and any other value hand a live, series or VOD category call to the
 * activity's fetch methods. Sleeps of one and two seconds stagger the requests, and the skip and
 * error paths count the latch down themselves.
 */
package com.eldevan.online.base;

import api.ApiClient;

import com.eldevan.online.models.EPGChannel;
import com.eldevan.online.models.MovieModel;
import com.eldevan.online.models.SeriesModel;

import io.realm.Realm;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import retrofit2.Call;

// Runnable for background content loading tasks
public final class ContentLoadRunnable implements Runnable {

     public final BaseActivity activity;


     /**
      * 0 live channels, 1 movies, 2 series, 3 live categories, 4 series categories, any other
      * value VOD categories.
      */
     public final int kind;

     /**
      * This part counts the latch down itself when it ends without a request; otherwise it hands
      * the latch to ListLoadCallback or to the activity's fetch method.
      */
     public final CountDownLatch latch;
    
    // Parameterized constructor for content loader with CountDownLatch
    public ContentLoadRunnable(BaseActivity activity, CountDownLatch latch, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.latch = latch;
    }
    
    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                Realm realm;
                boolean empty;
                try {
                    realm = Realm.getDefaultInstance();
                    // Only emptiness is read from the query; a non-empty table may let the
                    // download be skipped.
                    empty = realm.where(EPGChannel.class).findAll().isEmpty();
                } catch (Exception e) {
                    return;
                }

                try {
                    // Breaking out of this labelled block skips the request but still reaches
                    // realm.close below.
                    fetch: {
                        // Stored channels are still fresh: skip the download
                        if (!empty && !BaseActivity.isRefreshing) {
                            long now = System.currentTimeMillis() / 1000L;
                            long lastUpdate = activity.appHelper.getLastUpdateTime();
                            // With interval 1 and last update 50000 (seconds), the data stays
                            // fresh until now passes 122000.
                            if (now <= activity.appHelper.getRefreshInterval() * 72000L + lastUpdate) {
                                // The latch is counted down before countDownAndFinish receives it.
                                latch.countDown();
                                activity.countDownAndFinish(latch);
                                break fetch;
                            }
                        }
                        Call<List<EPGChannel>> channelCall = ApiClient.getService(activity.appHelper.getServerUrl()).getLiveChannels(activity.username, activity.password);
                        Call<List<EPGChannel>> fallbackCall = ApiClient.getService(activity.appHelper.getServerUrl()).getLiveChannelsFallback(activity.username, activity.password);
                        // Only a clone of the primary call is enqueued, so channelCall itself is
                        // still unexecuted when ListLoadCallback gets it together with the
                        // fallback call; a Retrofit call can run only once.
                        channelCall.clone().enqueue(new ListLoadCallback(activity, latch, fallbackCall, channelCall, 0, 1));
                    }
                    // Closes the instance opened above on both the skip path and the request path.
                    realm.close();
                } catch (Exception e) {
                    // A request that cannot be built still closes the store and ends this list
                    realm.close();
                    latch.countDown();
                    activity.countDownAndFinish(latch);
                }
                break;
            }
            case 1: {
                Realm realm;
                boolean empty;
                try {
                    realm = Realm.getDefaultInstance();
                    empty = realm.where(MovieModel.class).findAll().isEmpty();
                } catch (Exception e) {
                    return;
                }

                try {
                    fetch: {
                        // Stored movies are still fresh: skip the download
                        if (!empty && !BaseActivity.isRefreshing) {
                            long now = System.currentTimeMillis() / 1000L;
                            long lastUpdate = activity.appHelper.getLastUpdateTime();
                            if (now <= activity.appHelper.getRefreshInterval() * 72000L + lastUpdate) {
                                latch.countDown();
                                activity.countDownAndFinish(latch);
                                break fetch;
                            }
                        }

                        try {
                            // Waits one second, so the movie request goes out after kind 0's
                            // request when both start together.
                            Thread.sleep(1000L);
                        } catch (InterruptedException e) {
                            // Restores the interrupt flag and goes on with the request.
                            Thread.currentThread().interrupt();
                        }

                        Call<List<MovieModel>> movieCall = ApiClient.getService(activity.appHelper.getServerUrl()).getMovies(activity.username, activity.password);
                        Call<List<MovieModel>> extraCall = ApiClient.getService(activity.appHelper.getServerUrl()).getMoviesFallback(activity.username, activity.password);
                        movieCall.clone().enqueue(new ListLoadCallback(activity, latch, extraCall, movieCall, 0, 2));
                    }
                    realm.close();
                } catch (Exception e) {
                    // A request that cannot be built still closes the store and ends this list
                    realm.close();
                    latch.countDown();
                    activity.countDownAndFinish(latch);
                }
                break;
            }
            case 2: {
                Realm realm;
                boolean empty;
                try {
                    realm = Realm.getDefaultInstance();
                    empty = realm.where(SeriesModel.class).findAll().isEmpty();
                } catch (Exception e) {
                    return;
                }

                try {
                    fetch: {
                        // Stored series are still fresh: skip the download
                        if (!empty && !BaseActivity.isRefreshing) {
                            long now = System.currentTimeMillis() / 1000L;
                            long lastUpdate = activity.appHelper.getLastUpdateTime();
                            if (now <= activity.appHelper.getRefreshInterval() * 72000L + lastUpdate) {
                                latch.countDown();
                                activity.countDownAndFinish(latch);
                                break fetch;
                            }
                        }
                        try {
                            // Two seconds, one more than for movies.
                            Thread.sleep(2000L);
                        } catch (InterruptedException e) {
                            Thread.currentThread().interrupt();
                        }
                        Call<List<SeriesModel>> seriesCall = ApiClient.getService(activity.appHelper.getServerUrl()).getSeries(activity.username, activity.password);
                        Call<List<SeriesModel>> fallbackCall = ApiClient.getService(activity.appHelper.getServerUrl()).getSeriesFallback(activity.username, activity.password);
                        seriesCall.clone().enqueue(new ListLoadCallback(activity, latch, fallbackCall, seriesCall, 0, 0));
                    }
                    realm.close();
                } catch (Exception e) {
                    // A request that cannot be built still closes the store and ends this list
                    realm.close();
                    latch.countDown();
                    activity.countDownAndFinish(latch);
                }
                break;
            }
            case 3: {
                try {
                    // Categories go through the activity's fetch method, which gets the latch; an
                    // exception while building or passing the call counts it down here instead.
                    activity.fetchChannelList(ApiClient.getService(activity.appHelper.getServerUrl()).getLiveCategories(activity.username, activity.password), latch, 0);
                } catch (Exception e) {
                    latch.countDown();
                    activity.countDownAndFinish(latch);
                }
                break;
            }
            case 4: {
                try {
                    // Staggered by one second, like kind 1.
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                try {
                    activity.fetchSeriesList(ApiClient.getService(activity.appHelper.getServerUrl()).getSeriesCategories(activity.username, activity.password), latch, 0);
                } catch (Exception e) {
                    latch.countDown();
                    activity.countDownAndFinish(latch);
                }
                break;
            }
            default: {
                try {
                    Thread.sleep(2000L);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                try {
                    // Any kind other than 0 to 4 loads the VOD categories after a two-second wait.
                    activity.fetchMovieList(ApiClient.getService(activity.appHelper.getServerUrl()).getVodCategories(activity.username, activity.password), latch, 0);
                } catch (Exception e) {
                    latch.countDown();
                    activity.countDownAndFinish(latch);
                }
                break;
            }
        }
    }
}
