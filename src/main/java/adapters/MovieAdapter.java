/*
 * Binds posters from a live store collection: while attached to a RecyclerView it registers a
 * change listener on the results, so any change to them redraws the whole grid, and it unregisters
 * on detach. Bind picks series or movie rows by kind, loads the poster and attaches click,
 * long-press and focus listeners numbered for that page. The item count goes through isDataValid,
 * so null or invalid results show as an empty grid.
 */
package adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.eldevan.online.R;
import com.eldevan.online.models.MovieModel;
import com.eldevan.online.models.SeriesModel;

import images.ImageLoader;
import io.realm.OrderedRealmCollection;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;
import recycler.ItemAdapter;

/**
 * Poster grid of the series page (kind 0) or the movies page (kind 1), drawn from store results.
 * While the grid is shown, a change of the results redraws it. callback holds the page (a
 * DispatchWrapper for series, an ActionCallback for movies) that the row listeners reach.
 */
public final class MovieAdapter extends ItemAdapter {

    public final int kind;
    public Context context;
    public int selectedPosition = -1;
    public Object callback;
    /**
     * Always true, so the attach and detach checks depend only on isDataValid.
     */
    public final boolean hasAutoUpdates = true;
    /**
     * Attach and detach register and unregister on whatever collection this holds at that moment.
     */
    public OrderedRealmCollection adapterData;
    /**
     * A single instance for the adapter's life, so removeChangeListener gets the same object that
     * was added; each change triggers a full notifyDataSetChanged without per-item change sets.
     */
    private final RealmChangeListener listener = results -> notifyDataSetChanged();

    public MovieAdapter(OrderedRealmCollection data, int kind) {
        this.adapterData = data;
        this.kind = kind;
    }

    public final boolean isDataValid() {
        // Realm reports isValid as false once the realm is closed, which keeps size and get from
        // being called on such results.
        return adapterData != null && adapterData.isValid();
    }

    public final void addListener(OrderedRealmCollection data) {
        // Only RealmResults take this listener; other ordered collections are shown without
        // automatic redraws.
        if (data instanceof RealmResults) {
            ((RealmResults) data).addChangeListener(listener);
        }
    }

    public final void removeListener(OrderedRealmCollection data) {
        if (data instanceof RealmResults) {
            ((RealmResults) data).removeChangeListener(listener);
        }
    }

    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (hasAutoUpdates && isDataValid()) {
            addListener(adapterData);
        }
    }

    @Override
    public final void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Skipped when the data is not valid, so results closed before detaching are left as they
        // are.
        if (hasAutoUpdates && isDataValid()) {
            removeListener(adapterData);
        }
    }

    @Override
    public final int getItemCount() {
        return isDataValid() ? adapterData.size() : 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        MovieViewHolder movieHolder = (MovieViewHolder) holder;
        View itemView = movieHolder.itemView;
        // selectedPosition starts at -1, so no poster is activated until a page sets it.
        itemView.setActivated(pos == selectedPosition);
        if (kind == 0) {
            SeriesModel series = (SeriesModel) adapterData.get(pos);
            movieHolder.nameView.setText(series.getName());
            // Both kinds load the poster with the same drawable and size arguments.
            ImageLoader.loadPoster(context, movieHolder.logoView, series.getStream_icon(),
                    R.drawable.media_placeholder, R.drawable.media_error_bg, 710, 960, 40);
            // Series rows use click kind 15 and focus kind 16, movie rows click 16 and focus 15,
            // which match the FocusChangeListener cases for the series and movie grids.
            itemView.setOnClickListener(new RowClickListener(this, series, pos, 15));
            itemView.setOnLongClickListener(new ItemLongClickListener(this, series, pos, 0));
            itemView.setOnFocusChangeListener(new FocusChangeListener(this, movieHolder, series, pos, 16));
            return;
        }
        MovieModel movie = (MovieModel) adapterData.get(pos);
        movieHolder.nameView.setText(movie.getName());
        ImageLoader.loadPoster(context, movieHolder.logoView, movie.getStreamIcon(),
                R.drawable.media_placeholder, R.drawable.media_error_bg, 710, 960, 40);
        itemView.setOnClickListener(new RowClickListener(this, movie, pos, 16));
        itemView.setOnLongClickListener(new ItemLongClickListener(this, movie, pos, 1));
        itemView.setOnFocusChangeListener(new FocusChangeListener(this, movieHolder, movie, pos, 15));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // Both kinds share the item_home_vod layout.
        return new MovieViewHolder(utils.ViewUtils.inflateRow(parent, R.layout.item_home_vod, parent, false));
    }
}
