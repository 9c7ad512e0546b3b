package com.eldevan.online.pages.series;

import com.eldevan.online.models.Season;

import z3.w0;

/**
 * Requests focus on one item of the seasons or episodes list, chosen by action. When F returns
 * null, no focus is requested.
 */
public final class FocusRequestRunnable implements Runnable {
    public final int action;
    public final SeriesDetailsFragment fragment;

    public FocusRequestRunnable(SeriesDetailsFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // 0 is the first season, 1 the first episode, 2 the last season, 3 the last episode of
        // selectedSeason, and any other value selectedEpisode.
        switch (this.action) {
            case 0: {
                w0 holder = this.fragment.binding.seasonsList.F(0);
                if (holder != null) {
                    holder.a.requestFocus();
                }
                return;
            }
            case 1: {
                w0 holder = this.fragment.binding.episodesList.F(0);
                if (holder != null) {
                    holder.a.requestFocus();
                }
                return;
            }
            case 2: {
                SeriesDetailsFragment fragment = this.fragment;
                // With no seasons, the index passed is -1.
                w0 holder = fragment.binding.seasonsList.F(fragment.infoSerie.getSeasons().size() - 1);
                if (holder != null) {
                    holder.a.requestFocus();
                }
                return;
            }
            case 3: {
                SeriesDetailsFragment fragment = this.fragment;
                // selectedSeason must be a valid index into getSeasons(), or List.get throws.
                w0 holder = fragment.binding.episodesList.F(((Season) fragment.infoSerie.getSeasons().get(fragment.selectedSeason)).getEpisodeModels().size() - 1);
                if (holder != null) {
                    holder.a.requestFocus();
                }
                return;
            }
            default: {
                SeriesDetailsFragment fragment = this.fragment;
                w0 holder = fragment.binding.episodesList.F(fragment.selectedEpisode);
                if (holder != null) {
                    holder.a.requestFocus();
                }
                return;
            }
        }
    }
}
