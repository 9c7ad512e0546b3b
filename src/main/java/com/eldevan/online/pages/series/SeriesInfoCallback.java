/*
 * Parses a series info response into an InfoSerie and hands it to a SeriesInfoHandler. The handler
 * gets null on network failure, on a non-successful status, on a missing body, or on any exception
 * while parsing. The JSON is read in three parts: "info" gives the backdrop paths, "seasons" gives
 * season metadata through Gson, and "episodes" gives the episode lists in one of two shapes. Each
 * episode group is attached to a Season, either matched from the metadata by number or newly
 * built. The built list then replaces the metadata before the handler is called.
 */
package com.eldevan.online.pages.series;

import callbacks.SeriesInfoHandler;

import com.eldevan.online.models.EpisodeInfoModel;
import com.eldevan.online.models.EpisodeModel;
import com.eldevan.online.models.InfoSerie;
import com.eldevan.online.models.Season;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class SeriesInfoCallback implements Callback {
    /**
     * Gets the parsed InfoSerie, or null for every failure path, so it must handle null.
     */
    public final SeriesInfoHandler callback;
    public final SeriesDetailsFragment fragment;

    public SeriesInfoCallback(SeriesDetailsFragment fragment, SeriesInfoHandler callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override // retrofit2.Callback
    public final void onFailure(Call call, Throwable t) {
        // A transport failure is reported the same way as a parse failure, as null.
        callback.invoke(null);
    }

    @Override // retrofit2.Callback
    public final void onResponse(Call call, Response response) {
        if (response.isSuccessful()) {
            if (response.body() != null) {
                try {
                    // The whole body is read into one string and parsed once. An OkHttp
                    // ResponseBody can be read only once.
                    JSONObject jsonObject = new JSONObject(((ResponseBody) response.body()).string());
                    Gson gson = new Gson();
                    InfoSerie seriesInfo = new InfoSerie();
                    JSONObject infoObj = jsonObject.optJSONObject("info");
                    if (infoObj != null) {
                        InfoSerie.Info info = new InfoSerie.Info();
                        ArrayList<String> backDrop = new ArrayList<>();
                        // backdrop_path may be an array or a single string. For a string,
                        // getJSONArray throws and the catch stores it as a one-element list, so
                        // "a.jpg" becomes ["a.jpg"].
                        if (infoObj.has("backdrop_path")) {
                            try {
                                JSONArray backDropObj = infoObj.getJSONArray("backdrop_path");
                                for (int j = 0; j < backDropObj.length(); j++) {
                                    backDrop.add(backDropObj.getString(j));
                                }
                            } catch (Exception e) {
                                backDrop.add(infoObj.getString("backdrop_path"));
                            }
                        }
                        // When the key is absent, this is an empty list.
                        info.setBackdrop_path(backDrop);
                        seriesInfo.setInfo(info);
                    }

                    JSONArray seasonsArr = jsonObject.optJSONArray("seasons");
                    ArrayList<Season> seasons = new ArrayList<>();
                    // An absent or empty "seasons" array leaves the season metadata as it is, and
                    // the lookups below then build their own seasons.
                    if (seasonsArr != null && seasonsArr.length() > 0) {
                        String json = seasonsArr.toString();
                        // The Gson result is copied into a new ArrayList before it is stored.
                        seriesInfo.setSeasons(new ArrayList<>((Collection<Season>) gson.fromJson(json, new SeasonListTypeToken().getType())));
                    }

                    JSONArray episodes = jsonObject.optJSONArray("episodes");
                    
                    if (episodes != null) {
                        // The 'episodes' field is an array of seasons
                        for (int i = 0; i < episodes.length(); i++) {
                            Season season;
                            if (!seriesInfo.getSeasons().isEmpty()) {
                                // The season is matched by the number i + 1 as a string, with a
                                // copy of the metadata list passed in.
                                season = SeriesDetailsFragment.findSeasonByNumber(
                                        this.fragment,
                                        new ArrayList<>(seriesInfo.getSeasons()), String.valueOf(i + 1));
                            } else {
                                // With no metadata, the season is named from the localized season
                                // word plus its number. Index 1 gives "<word> 2" with number 2 and
                                // an empty third argument.
                                season = new Season(this.fragment.wordModels.getSeason() + " " + (i + 1), i + 1, "");
                            }

                            // Each season is itself an array of episodes
                            JSONArray jsonArray = episodes.optJSONArray(i);
                            ArrayList<EpisodeModel> episodeModels = new ArrayList<>();
                            // Every group in the array shape must itself be an array of objects.
                            // Otherwise an exception reaches the outer catch and the whole
                            // response yields null.
                            for (int l = 0; l < jsonArray.length(); l++) {
                                JSONObject episodeJson = jsonArray.optJSONObject(l);
                                EpisodeModel episodeModel = (EpisodeModel) gson.fromJson(episodeJson.toString(), TypeToken.get(EpisodeModel.class));
                                // The episode's info object is parsed on its own and set on the
                                // model. A JSONException here drops only the info, and the episode
                                // is still kept.
                                if (episodeJson.has("info")) {
                                    try {
                                        JSONObject infoJson = episodeJson.getJSONObject("info");
                                        EpisodeInfoModel episodeInfoModel = (EpisodeInfoModel) gson.fromJson(infoJson.toString(), TypeToken.get(EpisodeInfoModel.class));
                                        episodeModel.setInfo(episodeInfoModel);
                                    } catch (JSONException ignored) {
                                    }
                                }
                                episodeModels.add(episodeModel);
                            }
                            season.setEpisodeModels(episodeModels);
                            seasons.add(season);
                        }
                    } else {
                        // The 'episodes' field is an object keyed by season number
                        JSONObject episodesObj = jsonObject.optJSONObject("episodes");
                        if (episodesObj != null) {
                            Iterator<String> keys = episodesObj.keys();
                            // seasonNumber counts seasons from 1 in key order. It is used
                            // only when there is no "seasons" metadata, and the key itself goes
                            // into the name.
                            int seasonNumber = 1;
                            while (keys.hasNext()) {
                                String key = keys.next();
                                Season season;
                                if (!seriesInfo.getSeasons().isEmpty()) {
                                    // The key itself is passed as the season number for the
                                    // lookup.
                                    season = SeriesDetailsFragment.findSeasonByNumber(
                                            this.fragment,
                                            new ArrayList<>(seriesInfo.getSeasons()), key);
                                } else {
                                    season = new Season(this.fragment.wordModels.getSeason() + " " + key, seasonNumber, "");
                                }

                                JSONArray jsonArray = episodesObj.optJSONArray(key);
                                ArrayList<EpisodeModel> episodeModels = new ArrayList<>();
                                // A key whose value is not an array still adds a season, just with
                                // no episodes.
                                if (jsonArray != null) {
                                    for (int l = 0; l < jsonArray.length(); l++) {
                                        try {
                                            // Unlike the array shape, an entry here that is not an
                                            // object skips only that episode.
                                            JSONObject episodeJson = jsonArray.getJSONObject(l);
                                            EpisodeModel episodeModel = (EpisodeModel) gson.fromJson(episodeJson.toString(), TypeToken.get(EpisodeModel.class));
                                            if (episodeJson.has("info")) {
                                                try {
                                                    JSONObject infoJson = episodeJson.getJSONObject("info");
                                                    EpisodeInfoModel episodeInfoModel = (EpisodeInfoModel) gson.fromJson(infoJson.toString(), TypeToken.get(EpisodeInfoModel.class));
                                                    episodeModel.setInfo(episodeInfoModel);
                                                } catch (JSONException ignored) {
                                                }
                                            }
                                            episodeModels.add(episodeModel);
                                        } catch (JSONException e) {
                                            // Skip malformed episodes
                                        }
                                    }
                                }
                                season.setEpisodeModels(episodeModels);
                                seasons.add(season);
                                seasonNumber++;
                            }
                        }
                    }

                    // Only seasons that appeared under "episodes" survive. If metadata lists three
                    // seasons but episodes cover two, the result has two. If "episodes" is absent,
                    // the list is empty.
                    seriesInfo.setSeasons(seasons);
                    callback.invoke(seriesInfo);
                } catch (Exception e) {
                    // Any exception during parsing, including a top-level JSONException or a
                    // failed cast, reports null.
                    callback.invoke(null);
                }
            } else {
                callback.invoke(null);
            }
        } else {
            callback.invoke(null);
        }
    }
}
