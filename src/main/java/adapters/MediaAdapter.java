/*
 * One adapter class serves five list kinds, chosen by the int type fixed at construction. They are
 * 0 for cast members, 1 for a checkable list of category names, 2 for channels, 3 for series, and
 * any other value for movies. The untyped fields change meaning with type. source is a Context for
 * the image-loading kinds but the title array for type 1, and items is the model list, except for
 * type 1 where it holds the passed listener. For type 1, checked holds flags, while
 * RowClickListener casts it to a click handler for the other kinds. getItemCount,
 * onCreateViewHolder and onBindViewHolder all switch on type, so each holder class matches its
 * bind branch.
 */
package adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.eldevan.online.R;
import com.eldevan.online.base.ParentalControl;
import com.eldevan.online.models.CastModel;
import com.eldevan.online.models.EPGChannel;
import com.eldevan.online.models.MovieModel;
import com.eldevan.online.models.SeriesModel;

import java.util.List;

import images.ImageLoader;
import app.settings.ActionDispatcher;
import androidx.recyclerview.widget.RecyclerView;
import recycler.ItemAdapter;
import transforms.ImageTransformation;

public final class MediaAdapter extends ItemAdapter {
    /**
     * Final, so the holder kind created and the bind branch taken always agree for the adapter's
     * lifetime.
     */
    public final int type;
    public Object source;
    /**
     * For type 1 a boolean[] indexed like the titles; for cast rows RowClickListener casts it to
     * DispatchLambda, and for channel, series and movie rows to SearchResultHandler.
     */
    public Object checked;
    /**
     * Model list for the list-based kinds; a null value gives a count of zero.
     */
    public Object items;

    @Override
    public final int getItemCount() {
        int count;
        switch (this.type) {
            case 0: {
                List casts = (List) this.items;
                count = casts == null ? 0 : casts.size();
                break;
            }
            case 1: {
                String[] titles = (String[]) this.source;
                // Type 1 counts the titles, so the checked flags array must be at least as long or
                // binding a row throws ArrayIndexOutOfBoundsException.
                count = titles.length;
                break;
            }
            case 2: {
                List items = (List) this.items;
                count = items != null ? items.size() : 0;
                break;
            }
            case 3: {
                List items = (List) this.items;
                count = items != null ? items.size() : 0;
                break;
            }
            default: {
                List items = (List) this.items;
                count = items == null ? 0 : items.size();
            }
        }
        return count;
    }

    @Override
    public long getItemId(int position) {
        // Only cast rows report their position as a stable id, so cast row 4 gets id 4; all other
        // kinds defer to ItemAdapter.
        if (this.type != 0) {
            return super.getItemId(position);
        } else {
            return position;
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (this.type) {
            case 0:
                {
                    CastHolder castHolder = (CastHolder) holder;
                    ImageView imgIcon = castHolder.imageView;
                    Context context = (Context) this.source;
                    CastModel castModel = (CastModel) ((List) this.items).get(position);
                    // A null or empty profile path skips the network request and shows the cast
                    // icon directly; otherwise the path is appended to
                    // ParentalControl.imageBaseUrl.
                    if (castModel.getProfile_path() != null && !castModel.getProfile_path().isEmpty()) {
                        String url = ParentalControl.imageBaseUrl + castModel.getProfile_path();
                        // Glide shows the cast icon while loading and again if the load fails,
                        // applying ImageTransformation in both branches.
                        Glide.with(context).load(url).placeholder(R.drawable.cast_icon)
                                .apply(new ImageTransformation()).error(R.drawable.cast_icon).into(imgIcon);
                    } else {
                        Glide.with(context).load(R.drawable.cast_icon).apply(new ImageTransformation()).into(imgIcon);
                    }

                    TextView txtName = castHolder.nameView;
                    View itemView = castHolder.itemView;
                    txtName.setText(castModel.getName());
                    itemView.setOnFocusChangeListener(new FocusChangeListener(this, castModel, position, castHolder, 0));
                    // The click forwards the CastModel through RowClickListener type 0 to the
                    // handler stored in checked.
                    itemView.setOnClickListener(new RowClickListener(this, castModel, position, 0));
                    break;
                }
            case 1:
                {
                    boolean[] checkedFlags = (boolean[]) this.checked;
                    CheckedHolder checkedHolder = (CheckedHolder) holder;
                    CheckedTextView hideCategoryCheckbox = checkedHolder.checkedView;
                    String categoryName = ((String[]) this.source)[position];
                    hideCategoryCheckbox.setText(categoryName);
                    // The flag at the same index as the title sets the checkbox state, so the
                    // titles and flags arrays share one indexing.
                    boolean categoryChecked = checkedFlags[position];
                    hideCategoryCheckbox.setChecked(categoryChecked);
                    View itemView = checkedHolder.itemView;
                    // Type 1 rows click through ItemClickListener with the position, not through
                    // RowClickListener.
                    itemView.setOnClickListener(new ItemClickListener(this, position, 1));
                    itemView.setOnFocusChangeListener(new CheckedFocusListener(0, checkedHolder));
                    break;
                }
            case 2:
                {
                    ChannelHolder channelHolder = (ChannelHolder) holder;
                    EPGChannel channel = (EPGChannel) ((List) this.items).get(position);
                    TextView txtName = channelHolder.nameView;
                    txtName.setText(channel.getName());
                    Context context = (Context) this.source;
                    ImageView imgLogo = channelHolder.logoView;
                    String iconUrl = channel.getStream_icon();
                    // tv_icon serves as both the placeholder and the error image for the channel
                    // logo.
                    ImageLoader.loadLogo(context, imgLogo, iconUrl, R.drawable.tv_icon, R.drawable.tv_icon, 600, 400);
                    View itemView = channelHolder.itemView;
                    itemView.setOnFocusChangeListener(new FocusChangeListener(this, channelHolder, channel, position, 7));
                    itemView.setOnClickListener(new RowClickListener(this, channel, position, 10));
                    // A touch listener is attached alongside the focus and click listeners for
                    // channel, series and movie rows.
                    itemView.setOnTouchListener(new ItemTouchListener(this, channelHolder, channel, position, 0));
                    break;
                }
            case 3:
                {
                    SeriesHolder seriesHolder = (SeriesHolder) holder;
                    SeriesModel series = (SeriesModel) ((List) this.items).get(position);
                    seriesHolder.nameView.setText(series.getName());

                    // Series and movie rows use identical poster arguments and drawables; they
                    // differ only in the model getter used and in the listener codes passed.
                    ImageLoader.loadPoster(
                            (Context) this.source, seriesHolder.logoView, 
                            series.getStream_icon(),
                            R.drawable.media_placeholder, R.drawable.media_error_bg,
                            710, 960, 40
                    );

                    View itemView = seriesHolder.itemView;
                    itemView.setOnFocusChangeListener(new FocusChangeListener(this, seriesHolder, series, position, 8));
                    itemView.setOnClickListener(new RowClickListener(this, series, position, 11));
                    itemView.setOnTouchListener(new ItemTouchListener(this, seriesHolder, series, position, 1));
                    break;
                }
            default:
                {
                    MovieViewHolder movieHolder = (MovieViewHolder) holder;
                    MovieModel movie = (MovieModel) ((List) this.items).get(position);
                    movieHolder.nameView.setText(movie.getName());
                    ImageLoader.loadPoster(
                            (Context) this.source, movieHolder.logoView,
                            movie.getStreamIcon(),
                            R.drawable.media_placeholder, R.drawable.media_error_bg,
                            710, 960, 40
                    );

                    View itemView = movieHolder.itemView;
                    itemView.setOnFocusChangeListener(new FocusChangeListener(this, movieHolder, movie, position, 10));
                    itemView.setOnClickListener(new RowClickListener(this, movie, position, 13));
                    itemView.setOnTouchListener(new ItemTouchListener(this, movieHolder, movie, position, 2));
                    break;
                }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        switch (this.type) {
            case 0:
                {
                    // The holder's view fields are filled here after construction; the cast bind
                    // branch depends on txt_name and image_vod being found in item_cast.
                    View castView = utils.ViewUtils.inflateRow(parent, R.layout.item_cast, parent, false);
                    CastHolder castHolder = new CastHolder(castView);

                    castHolder.nameView = castView.findViewById(R.id.txt_name);
                    castHolder.imageView = castView.findViewById(R.id.image_vod);

                    return castHolder;
                }
            case 1:
                {
                    View view = utils.ViewUtils.inflateRow(parent, R.layout.item_hide_category, parent, false);
                    return new CheckedHolder(view);
                }
            case 2:
                {
                    View view = utils.ViewUtils.inflateRow(parent, R.layout.item_home_live, parent, false);
                    ChannelHolder channelHolder = new ChannelHolder(view);

                    channelHolder.nameView = view.findViewById(R.id.txt_name);
                    channelHolder.logoView = view.findViewById(R.id.image_channel);

                    return channelHolder;
                }
            case 3:
                {
                    // Series and movies both inflate item_home_vod, but only the series holder
                    // gets its views assigned here.
                    View view = utils.ViewUtils.inflateRow(parent, R.layout.item_home_vod, parent, false);
                    SeriesHolder seriesHolder = new SeriesHolder(view);

                    seriesHolder.nameView = view.findViewById(R.id.txt_name);
                    seriesHolder.logoView = view.findViewById(R.id.image_logo);

                    return seriesHolder;
                }
            default:
                {
                    View view = utils.ViewUtils.inflateRow(parent, R.layout.item_home_vod, parent, false);
                    return new MovieViewHolder(view);
                }
        }
    }

    /**
     * Intended for type 1 only: source must be the String[] of titles and checked the matching
     * boolean[], or the casts throw ClassCastException. Every flag up to the titles' length is set
     * to the argument, then all rows are redrawn.
     */
    public void setAllChecked(boolean checked) {
        String[] array = (String[]) this.source;

        for (int i = 0; i < array.length; ++i) {
            ((boolean[]) this.checked)[i] = checked;
        }

        // A full refresh is used because every visible checkbox may have changed.
        this.notifyDataSetChanged();
    }

    /**
     * Type 1 constructor; titles and choices are read by the same index, and the listener is
     * stored in items, the field the other kinds use for model lists.
     */
    public MediaAdapter(String[] titles, boolean[] choices, ActionDispatcher listener) {
        super();
        this.type = 1;
        this.source = titles;
        this.checked = choices;
        this.items = listener;
    }

    /**
     * Leaves source, items and checked null until the caller assigns them; list kinds then report
     * zero rows, while type 1 needs source set before getItemCount.
     */
    public MediaAdapter(int type) {
        super();
        this.type = type;
    }
}
