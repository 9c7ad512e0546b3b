/*
 * Binds each EpisodeModel into a grid cell with a season-episode label, the title, a duration
 * text, an optional progress bar, a cover image, and a play icon on the selectedIndex row. context
 * must be set before binding. Each bind reads the is_m3u flag from SharedPreferences to pick the
 * cover URL, and the cover loader passes context to Glide. Cover loading waits for the image
 * view's pre-draw pass, so the view's size is known.
 */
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
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import recycler.ItemAdapter;

/**
 * Episode grid for one season. progressList, when set, holds per-episode percentages indexed like
 * episodes.
 * The same rows make the episode strip of the TV player (kind 0, listener a DispatchLambda) and
 * the episode sheet over the mobile player (kind 1, listener an ActionDispatcher); the season grid
 * of the series details has no kind (-1, listener a SeasonSelectListener).
 */
public final class EpisodeAdapter extends ItemAdapter {

    /**
     * Elements are unboxed as Integer; a value above 0 shows the bar against a maximum of 100.
     */
    public ArrayList progressList;
    public Context context;
    public List episodes;
    public Object listener;
    /**
     * Zero-based season index, used only in the label.
     */
    public int seasonPosition;
    /**
     * Row that shows the play icon and requests focus when bound.
     */
    public int selectedIndex;
    // The sheet's row that takes focus when it is drawn
    public int scrollPosition = -1;
    public final int kind;

    public EpisodeAdapter() {
        this(-1);
    }

    public EpisodeAdapter(int kind) {
        this.kind = kind;
    }

    @Override
    public final int getItemCount() {
        List list = this.episodes;
        return list == null ? 0 : list.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        EpisodeHolder episodeHolder = (EpisodeHolder) holder;
        EpisodeModel episodeModel = (EpisodeModel) this.episodes.get(pos);
        TextView labelTextView = episodeHolder.labelView;
        ImageView playImageView = episodeHolder.playView;
        View itemView = episodeHolder.itemView;
        TextView durationTextView = episodeHolder.durationView;
        ProgressBar progressBar = episodeHolder.progressView;
        // Season and position are zero-based here, so seasonPosition 0 at pos 2 shows "S1 .E3".
        String labelText = String.format("S%d .E%d", seasonPosition + 1, pos + 1);
        labelTextView.setText(labelText);
        episodeHolder.nameView.setText(episodeModel.getTitle());
        // The default doubles as a marker: any result equal to it hides the duration view.
        String durationText = "0h 0m";
        // Duration comes as "h:m:s", "h:m" or "m"
        if (episodeModel.getInfo() != null && episodeModel.getInfo().getDuration() != null) {
            String[] durationParts = episodeModel.getInfo().getDuration().split(":");
            try {
                // Traces: "1:05:30" gives "1h 5m 30s", "2:10" gives "2h 10m" and "45" gives "45m";
                // parseInt accepts the leading zero.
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
                    // Reached for four or more parts, or for ":" alone, which splits into no
                    // parts.
                    durationText = "0h 0m";
                }
            } catch (NumberFormatException e) {
                // Non-numeric parts fall back to the hidden default, as does an empty duration,
                // which splits into one empty part.
                durationText = "0h 0m";
            }
        }
        // "0:0" also ends up hidden, since it formats to "0h 0m".
        if (durationText.equals("0h 0m")) {
            durationTextView.setVisibility(View.GONE);
        } else {
            durationTextView.setVisibility(View.VISIBLE);
            durationTextView.setText(durationText);
        }
        // With no list, or no entry for this row, the bar is removed from the layout; a zero or
        // negative value hides it but keeps its space; a value of 40 shows the bar 40% full.
        if (progressList != null && progressList.size() > pos) {
            int progressValue = (Integer) progressList.get(pos);
            if (progressValue > 0) {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setMax(100);
                progressBar.setProgress(progressValue);
            } else {
                progressBar.setVisibility(View.INVISIBLE);
            }
        } else {
            progressBar.setVisibility(View.GONE);
        }
        SharedPreferences prefs = context.getSharedPreferences("PREF", Context.MODE_PRIVATE);
        boolean isM3u = false;
        // getBoolean throws ClassCastException when the key holds another type; the catch keeps
        // false in that case.
        try {
            isM3u = prefs.getBoolean("is_m3u", false);
        } catch (Exception exception) {
        }
        // m3u sources use the stream icon; others use the info's movie image, falling back to the
        // stream icon when info is null.
        String url = isM3u ? episodeModel.getStream_icon() : episodeModel.getInfo() != null ? episodeModel.getInfo().getMovie_image() : episodeModel.getStream_icon();
        ImageView coverImageView = episodeHolder.imageView;
        // The loader removes itself on its first pre-draw, so it loads once per bind.
        PreDrawImageLoader loader = new PreDrawImageLoader(this, episodeHolder, url);
        coverImageView.getViewTreeObserver().addOnPreDrawListener(loader);
        // Default click and focus listeners are set first; kinds 0 and 1 then replace the click
        // listener, and kind 1 also removes the focus listener.
        itemView.setOnClickListener(new RowClickListener(this, episodeModel, pos, 2));
        itemView.setOnFocusChangeListener(new FocusChangeListener(this, episodeModel, pos, episodeHolder, 2));
        // The player's strip and the mobile sheet click through to their own handlers; the sheet's
        // handler takes clicks only.
        if (kind == 0) {
            itemView.setOnClickListener(new RowClickListener(this, episodeModel, pos, 3));
        } else if (kind == 1) {
            itemView.setOnClickListener(new RowClickListener(this, episodeModel, pos, 5));
            itemView.setOnFocusChangeListener(null);
        }
        // The play icon and focus follow selectedIndex; the else branch hides the icon on recycled
        // rows.
        if (selectedIndex == pos) {
            itemView.requestFocus();
            playImageView.setVisibility(View.VISIBLE);
        } else {
            playImageView.setVisibility(View.GONE);
        }
        // In the mobile sheet the scroll row also requests focus, so a row bound later can take
        // focus from the selected one.
        if (kind == 1 && scrollPosition == pos) {
            itemView.requestFocus();
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = utils.ViewUtils.inflateRow(parent, R.layout.item_episode_grid, parent, false);
        EpisodeHolder holder = new EpisodeHolder(view);
        holder.nameView = view.findViewById(R.id.txt_name);
        holder.labelView = view.findViewById(R.id.txt_label);
        holder.playView = view.findViewById(R.id.image_play);
        holder.imageView = view.findViewById(R.id.image_episode);
        holder.durationView = view.findViewById(R.id.txt_duration);
        holder.progressView = view.findViewById(R.id.seekBar);
        return holder;
    }
}
