package adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eldevan.online.R;
import com.eldevan.online.models.EpisodeModel;
import com.eldevan.online.pages.series.SeasonSelectListener;

import java.util.ArrayList;
import java.util.List;

import z3.w0;

/**
 * Episode grid for one season. progress, when set, holds per-episode percentages indexed like
 * episodes.
 */
public final class EpisodeAdapter extends z3.y_2 {

    public ArrayList progress;
    public Context context;
    public List episodes;
    public SeasonSelectListener listener;
    public int seasonNumber;
    public int selectedPosition;

    @Override
    public final int a() {
        List list = this.episodes;
        return list == null ? 0 : list.size();
    }

    @Override
    public final void f(w0 holder, int pos) {
        EpisodeHolder episodeHolder = (EpisodeHolder) holder;
        EpisodeModel episodeModel = (EpisodeModel) this.episodes.get(pos);
        TextView labelTextView = episodeHolder.labelView;
        ImageView playImageView = episodeHolder.playView;
        View itemView = episodeHolder.a;
        TextView durationTextView = episodeHolder.durationView;
        ProgressBar progressBar = episodeHolder.progressView;
        // Season and position are zero-based here, so seasonNumber 0 at pos 2 shows "S1 .E3".
        String labelText = String.format("S%d .E%d", new Object[]{seasonNumber + 1, pos + 1});
        labelTextView.setText(labelText);
        episodeHolder.nameView.setText(episodeModel.getTitle());
        String durationText = "0h 0m";
        // Duration comes as "h:m:s", "h:m" or "m"
        if (episodeModel.getInfo() != null && episodeModel.getInfo().getDuration() != null) {
            // "1:05:30" gives "1h 5m 30s", "1:30" gives "1h 30m" and "45" gives "45m". An empty or
            // non-numeric part falls back to "0h 0m".
            String[] durationParts = episodeModel.getInfo().getDuration().split(":");
            try {
                if (durationParts.length == 3) {
                    int hours = Integer.parseInt(durationParts[0]);
                    int minutes = Integer.parseInt(durationParts[1]);
                    int seconds = Integer.parseInt(durationParts[2]);
                    durationText = hours + "h " + minutes + "m " + seconds + "s";
                } else if (durationParts.length == 2) {
                    int hours = Integer.parseInt(durationParts[0]);
                    int minutes = Integer.parseInt(durationParts[1]);
                    durationText = hours + "h " + minutes + "m";
                } else if (durationParts.length == 1) {
                    int minutes = Integer.parseInt(durationParts[0]);
                    durationText = minutes + "m";
                } else {
                    durationText = "0h 0m";
                }
            } catch (NumberFormatException e) {
                durationText = "0h 0m";
            }
        }
        // "0h 0m" doubles as the no-duration marker, so a real "0:0" duration is hidden too.
        if (durationText.equals("0h 0m")) {
            durationTextView.setVisibility(View.GONE);
        } else {
            durationTextView.setVisibility(View.VISIBLE);
            durationTextView.setText(durationText);
        }
        // A missing entry removes the bar from layout; an entry of zero or less keeps its space
        // but hides it.
        if (progress != null && progress.size() > pos) {
            double progressValue = ((Integer) progress.get(pos)).intValue();
            if (progressValue > 0.0d) {
                progressBar.setVisibility(View.VISIBLE);
                // A max of 100 makes the stored values read as percentages.
                progressBar.setMax(100);
                progressBar.setProgress((int) progressValue);
            } else {
                progressBar.setVisibility(View.INVISIBLE);
            }
        } else {
            progressBar.setVisibility(View.GONE);
        }
        Context context = this.context;
        new com.google.gson.j_2();
        SharedPreferences p = context.getSharedPreferences("PREF", 0);
        boolean isM3UPlaylistFlag = false;
        try {
            isM3UPlaylistFlag = p.getBoolean("is_m3u", false);
        } catch (Exception exception) {
        }
        // M3U playlists always use the stream icon; otherwise the info image is used when info
        // exists.
        String url = isM3UPlaylistFlag ? episodeModel.getStream_icon() : episodeModel.getInfo() != null ? episodeModel.getInfo().getMovie_image() : episodeModel.getStream_icon();
        ImageView coverImageView = episodeHolder.imageView;
        // The load is deferred until the image view has a measured size.
        PreDrawImageLoader loader = new PreDrawImageLoader(this, episodeHolder, url);
        coverImageView.getViewTreeObserver().addOnPreDrawListener(loader);
        itemView.setOnClickListener(new RowClickListener(this, episodeModel, pos, 2));
        itemView.setOnFocusChangeListener(new FocusChangeListener(this, episodeModel, pos, episodeHolder, 2));
        // The selected episode takes focus and shows the play icon; other rows hide it, because
        // views are reused.
        if (selectedPosition == pos) {
            itemView.requestFocus();
            playImageView.setVisibility(View.VISIBLE);
        } else {
            playImageView.setVisibility(View.GONE);
        }
    }

    @Override
    public final w0 g(ViewGroup parent) {
        View view = android.support.v4.media.session.a_2.k(parent, R.layout.item_episode_grid, parent, false);
        EpisodeHolder holder = new EpisodeHolder(view);
        holder.nameView = (TextView) view.findViewById(R.id.txt_name);
        holder.labelView = (TextView) view.findViewById(R.id.txt_label);
        holder.playView = (ImageView) view.findViewById(R.id.image_play);
        holder.imageView = (ImageView) view.findViewById(R.id.image_episode);
        holder.durationView = (TextView) view.findViewById(R.id.txt_duration);
        holder.progressView = (ProgressBar) view.findViewById(R.id.seekBar);
        return holder;
    }
}
