package com.eldevan.online.pages.series;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Requests focus on one item of the seasons or episodes list, chosen by action. When no holder
 * is found at that position, no focus is requested.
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
        // seasonPos, and any other value episodePos.
        switch (this.action) {
            case 0: {
                RecyclerView.ViewHolder holder = this.fragment.binding.seasonGrid.findViewHolderForAdapterPosition(0);
                if (holder != null) {
                    holder.itemView.requestFocus();
                }
                return;
            }
            case 1: {
                RecyclerView.ViewHolder holder = this.fragment.binding.episodeGrid.findViewHolderForAdapterPosition(0);
                if (holder != null) {
                    holder.itemView.requestFocus();
                }
                return;
            }
            case 2: {
                SeriesDetailsFragment fragment = this.fragment;
                // With no seasons, the index passed is -1.
                RecyclerView.ViewHolder holder = fragment.binding.seasonGrid.findViewHolderForAdapterPosition(fragment.seriesInfo.getSeasons().size() - 1);
                if (holder != null) {
                    holder.itemView.requestFocus();
                }
                return;
            }
            case 3: {
                SeriesDetailsFragment fragment = this.fragment;
                // seasonPos must be a valid index into getSeasons(), or List.get throws.
                RecyclerView.ViewHolder holder = fragment.binding.episodeGrid.findViewHolderForAdapterPosition(fragment.seriesInfo.getSeasons().get(fragment.seasonPos).getEpisodeModels().size() - 1);
                if (holder != null) {
                    holder.itemView.requestFocus();
                }
                return;
            }
            default: {
                SeriesDetailsFragment fragment = this.fragment;
                RecyclerView.ViewHolder holder = fragment.binding.episodeGrid.findViewHolderForAdapterPosition(fragment.episodePos);
                if (holder != null) {
                    holder.itemView.requestFocus();
                }
                return;
            }
        }
    }
}
