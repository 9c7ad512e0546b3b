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

/**
 * Touch feedback for search results; kind picks the holder and model casts, so it must match the
 * holder type passed in.
 */
public final class ItemTouchListener implements View.OnTouchListener {

    // 0: channel, 1: series, otherwise movie
    public final int kind;
    public final ItemAdapter owner;
    public final RecyclerView.ViewHolder holder;
    public final io.realm.RealmModel item;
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
                MediaAdapter owner = (MediaAdapter) this.owner;
                ChannelHolder channelHolder = (ChannelHolder) holder;
                TextView nameTextView = channelHolder.nameView;
                View logoImageView = channelHolder.logoView;
                EPGChannel passedModel = (EPGChannel) item;
                int itemPosition = position;
                boolean actionUpSlideDown = false;
                // On cancel the logo shrinks to 0.95 and deselects. This check stands apart from
                // the down/up chain below.
                if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    logoImageView.setScaleX(0.95f);
                    logoImageView.setScaleY(0.95f);
                    nameTextView.setSelected(false);
                    logoImageView.setBackgroundResource(R.drawable.video_selector_colored);
                }
                // Returning true only for ACTION_DOWN keeps the later events of the gesture coming
                // to this listener; every other action returns false.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    logoImageView.setScaleX(1.0f);
                    logoImageView.setScaleY(1.0f);
                    nameTextView.setSelected(true);
                    logoImageView.setBackgroundResource(R.drawable.video_colored_selected_bg);
                    actionUpSlideDown = true;
                } else
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                    logoImageView.setScaleX(1.0f);
                    logoImageView.setScaleY(1.0f);
                    nameTextView.setSelected(true);
                    logoImageView.setBackgroundResource(R.drawable.video_colored_selected_bg);
                    SearchResultHandler searchResultHandler = (SearchResultHandler) owner.checked;
                    searchResultHandler.invoke(passedModel, itemPosition, Boolean.TRUE);
                }

                return actionUpSlideDown;


            // Same press, cancel and release handling as the channel case, using the series cover
            // view and the plain video backgrounds.
            case 1:
                MediaAdapter owner2 = (MediaAdapter) this.owner;
                SeriesHolder seriesHolder = (SeriesHolder) holder;
                TextView nameTextView2 = seriesHolder.nameView;
                View logoImageView2 = seriesHolder.logoView;
                SeriesModel passedModel2 = (SeriesModel) item;
                int itemPosition2 = position;
                boolean actionUpSlideDown2 = false;
                if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    logoImageView2.setScaleX(0.95f);
                    logoImageView2.setScaleY(0.95f);
                    nameTextView2.setSelected(false);
                    logoImageView2.setBackgroundResource(R.drawable.video_bg);
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    logoImageView2.setScaleX(1.0f);
                    logoImageView2.setScaleY(1.0f);
                    nameTextView2.setSelected(true);
                    logoImageView2.setBackgroundResource(R.drawable.video_selected_bg);
                    actionUpSlideDown2 = true;
                } else
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                    logoImageView2.setScaleX(1.0f);
                    logoImageView2.setScaleY(1.0f);
                    nameTextView2.setSelected(true);
                    logoImageView2.setBackgroundResource(R.drawable.video_selected_bg);
                    SearchResultHandler searchResultHandler2 = (SearchResultHandler) owner2.checked;
                    searchResultHandler2.invoke(passedModel2, itemPosition2, Boolean.TRUE);
                }

                return actionUpSlideDown2;


            // Any kind other than 0 or 1 is treated as a movie, with the same gesture handling.
            default:
                MediaAdapter owner3 = (MediaAdapter) this.owner;
                MovieViewHolder movieHolder = (MovieViewHolder) holder;
                TextView nameTextView3 = movieHolder.nameView;
                View logoImageView3 = movieHolder.logoView;
                MovieModel passedModel3 = (MovieModel) item;
                int itemPosition3 = position;
                boolean actionUpSlideDown3 = false;
                if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    logoImageView3.setScaleX(0.95f);
                    logoImageView3.setScaleY(0.95f);
                    nameTextView3.setSelected(false);
                    logoImageView3.setBackgroundResource(R.drawable.video_bg);
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    logoImageView3.setScaleX(1.0f);
                    logoImageView3.setScaleY(1.0f);
                    nameTextView3.setSelected(true);
                    logoImageView3.setBackgroundResource(R.drawable.video_selected_bg);
                    actionUpSlideDown3 = true;
                } else
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                    logoImageView3.setScaleX(1.0f);
                    logoImageView3.setScaleY(1.0f);
                    nameTextView3.setSelected(true);
                    logoImageView3.setBackgroundResource(R.drawable.video_selected_bg);
                    SearchResultHandler searchResultHandler3 = (SearchResultHandler) owner3.checked;
                    searchResultHandler3.invoke(passedModel3, itemPosition3, Boolean.TRUE);
                }
                return actionUpSlideDown3;
        }
    }
}
