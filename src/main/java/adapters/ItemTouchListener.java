/*
 * Gives search result tiles in a MediaAdapter a pressed look and reports taps; kind chooses the
 * holder type and the model the item is cast to. ACTION_CANCEL shrinks the image view to 95%,
 * unselects the name and restores the normal background. ACTION_DOWN and ACTION_UP scale the view
 * back to full size, select the name and set the selected background. UP also passes the item and
 * its position to the SearchResultHandler kept in the adapter's checked field. Other actions
 * change nothing.
 */
package adapters;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.eldevan.online.R;
import com.eldevan.online.models.EPGChannel;
import com.eldevan.online.models.MovieModel;
import com.eldevan.online.models.SeriesModel;

import androidx.recyclerview.widget.RecyclerView;
import app.search.SearchResultHandler;
import recycler.ItemAdapter;

public final class ItemTouchListener implements View.OnTouchListener {

    // 0: channel, 1: series, otherwise movie
    public final int kind;
    public final ItemAdapter owner;
    public final RecyclerView.ViewHolder holder;
    public final io.realm.RealmModel item;
    /**
     * Position and item are fixed when the listener is built, so a touch reports them as they were
     * at bind time.
     */
    public final int position;

    public ItemTouchListener(ItemAdapter adapter, RecyclerView.ViewHolder holder, io.realm.RealmModel item, int position, int kind) {
        this.kind = kind;
        this.owner = adapter;
        this.holder = holder;
        this.item = item;
        this.position = position;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (kind) {

            case 0:
                MediaAdapter channelAdapter = (MediaAdapter) this.owner;
                ChannelHolder channelHolder = (ChannelHolder) holder;
                TextView channelNameView = channelHolder.nameView;
                View channelLogoView = channelHolder.logoView;
                EPGChannel channel = (EPGChannel) item;
                boolean channelHandled = false;
                // This check is not chained with the ones below, but an event has one action, so
                // only one branch runs.
                if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    channelLogoView.setScaleX(0.95f);
                    channelLogoView.setScaleY(0.95f);
                    channelNameView.setSelected(false);
                    channelLogoView.setBackgroundResource(R.drawable.video_selector_colored);
                }
                // Returning true only for DOWN keeps the later events of the gesture coming to
                // this view.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    channelLogoView.setScaleX(1.0f);
                    channelLogoView.setScaleY(1.0f);
                    channelNameView.setSelected(true);
                    channelLogoView.setBackgroundResource(R.drawable.video_colored_selected_bg);
                    channelHandled = true;
                } else
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                    // UP reapplies the pressed look and then reports the tap; it returns false, so
                    // the event also reaches the view's own touch handling.
                    channelLogoView.setScaleX(1.0f);
                    channelLogoView.setScaleY(1.0f);
                    channelNameView.setSelected(true);
                    channelLogoView.setBackgroundResource(R.drawable.video_colored_selected_bg);
                    SearchResultHandler channelHandler = (SearchResultHandler) channelAdapter.checked;
                    // The handler receives the EPGChannel, its position and TRUE.
                    channelHandler.invoke(channel, position, Boolean.TRUE);
                }

                // true for DOWN; false for UP, CANCEL and every other action.
                return channelHandled;


            // Same steps as the channel case, but with the plain video backgrounds instead of the
            // coloured ones.
            case 1:
                MediaAdapter seriesAdapter = (MediaAdapter) this.owner;
                SeriesHolder seriesHolder = (SeriesHolder) holder;
                TextView seriesNameView = seriesHolder.nameView;
                View seriesCoverView = seriesHolder.logoView;
                SeriesModel series = (SeriesModel) item;
                boolean seriesHandled = false;
                // A cancelled series press falls back to video_bg, the same background the movie
                // case uses.
                if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    seriesCoverView.setScaleX(0.95f);
                    seriesCoverView.setScaleY(0.95f);
                    seriesNameView.setSelected(false);
                    seriesCoverView.setBackgroundResource(R.drawable.video_bg);
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    seriesCoverView.setScaleX(1.0f);
                    seriesCoverView.setScaleY(1.0f);
                    seriesNameView.setSelected(true);
                    seriesCoverView.setBackgroundResource(R.drawable.video_selected_bg);
                    seriesHandled = true;
                } else
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                    seriesCoverView.setScaleX(1.0f);
                    seriesCoverView.setScaleY(1.0f);
                    seriesNameView.setSelected(true);
                    seriesCoverView.setBackgroundResource(R.drawable.video_selected_bg);
                    SearchResultHandler seriesHandler = (SearchResultHandler) seriesAdapter.checked;
                    // The handler receives the SeriesModel, its position and TRUE.
                    seriesHandler.invoke(series, position, Boolean.TRUE);
                }

                return seriesHandled;


            // Any kind other than 0 or 1 is handled as a movie tile.
            default:
                MediaAdapter movieAdapter = (MediaAdapter) this.owner;
                // MovieViewHolder's logoView is the image_logo view that is scaled and restyled
                // here.
                MovieViewHolder movieHolder = (MovieViewHolder) holder;
                TextView movieNameView = movieHolder.nameView;
                View moviePosterView = movieHolder.logoView;
                MovieModel movie = (MovieModel) item;
                boolean movieHandled = false;
                if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    moviePosterView.setScaleX(0.95f);
                    moviePosterView.setScaleY(0.95f);
                    movieNameView.setSelected(false);
                    moviePosterView.setBackgroundResource(R.drawable.video_bg);
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    moviePosterView.setScaleX(1.0f);
                    moviePosterView.setScaleY(1.0f);
                    movieNameView.setSelected(true);
                    moviePosterView.setBackgroundResource(R.drawable.video_selected_bg);
                    movieHandled = true;
                } else
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                    moviePosterView.setScaleX(1.0f);
                    moviePosterView.setScaleY(1.0f);
                    movieNameView.setSelected(true);
                    moviePosterView.setBackgroundResource(R.drawable.video_selected_bg);
                    SearchResultHandler movieHandler = (SearchResultHandler) movieAdapter.checked;
                    // The handler receives the MovieModel, its position and TRUE.
                    movieHandler.invoke(movie, position, Boolean.TRUE);
                }
                return movieHandled;
        }
    }
}
