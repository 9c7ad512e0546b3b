/*
 * Turns five kinds of list data into RecyclerView rows: onCreateViewHolder inflates the holder for
 * the kind, and onBindViewHolder fills it from items and attaches click, long-press and focus
 * listeners that carry this adapter, the position and the item back to the page's listener. The
 * setters swap in new data and redraw every row, and selectedPosition and highlightedPosition are
 * read only at bind time, so a change to them shows once the rows are bound again. Only kinds 0 to
 * 2 have a constructor that fills the fields; the other kinds are filled through the public
 * fields.
 */
package adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.eldevan.online.R;
import com.eldevan.online.base.NameIndex;
import com.eldevan.online.models.CatchUpEpg;
import com.eldevan.online.models.EPGChannel;
import com.eldevan.online.models.MovieCreditModel;
import com.eldevan.online.models.Season;
import com.eldevan.online.pages.DispatchLambda;
import com.eldevan.online.pages.catchup.CatchupActionHandler;
import com.eldevan.online.pages.catchup.ChannelClickHandler;
import com.eldevan.online.util.AppUtils;

import java.util.List;

import images.ImageLoader;
import io.realm.RealmResults;
import recycler.ItemAdapter;

/**
 * One adapter for the app's plain lists; kind picks the rows, items and listener:
 * 0 channels (EPGChannel results, a ChannelClickHandler; long-press toggles the favourite),
 * 1 catch-up programmes (CatchUpEpg, a CatchupActionHandler; highlightedPosition is the one on air),
 * 2 settings (NameIndex label and icon, a DispatchLambda; the row named updateLabel stands out),
 * 3 seasons (Season, a SeasonSelectListener), 4 an actor's films (MovieCreditModel, a MovieHost).
 * selectedPosition is the chosen row, -1 for none.
 */
public final class ChannelAdapter extends ItemAdapter {

    /**
     * Fixed per instance and read by every switch below; any value other than 0 to 3 binds as an
     * actor's film.
     */
    public final int kind;
    public Context context;
    /**
     * Rows in display order; null shows as an empty list. Bind casts each element to the class its
     * kind expects, so elements of the wrong class throw ClassCastException.
     */
    public List items;
    /**
     * Typed Object because each kind keeps a different listener type; the row listeners cast it
     * back when they fire.
     */
    public Object listener;
    /**
     * For kinds 0, 1, 3 and 4 this is the row drawn activated; for kind 2 it is a one-time focus
     * request that bind clears once it is carried out.
     */
    public int selectedPosition = -1;
    /**
     * Read only by kind 1, which marks this programme with setSelected.
     */
    public int highlightedPosition = -1;
    public String updateLabel;

    /**
     * Leaves context, items and listener unset, so for kinds 3 and 4 they are assigned through the
     * public fields before the list is shown.
     */
    public ChannelAdapter(int kind) {
        this.kind = kind;
    }

    public ChannelAdapter(Context context, RealmResults channels, int selectedPosition, ChannelClickHandler handler) {
        this(0);
        this.context = context;
        this.items = channels;
        this.selectedPosition = selectedPosition;
        this.listener = handler;
    }

    public ChannelAdapter(Context context, List events, CatchupActionHandler handler) {
        this(1);
        this.context = context;
        this.items = events;
        this.listener = handler;
    }

    public ChannelAdapter(List items, String updateLabel, DispatchLambda listener) {
        this(2);
        this.items = items;
        this.updateLabel = updateLabel;
        this.listener = listener;
    }

    /**
     * Shows other channel results, with the row at selectedPosition chosen.
     */
    public final void setData(int selectedPosition, RealmResults channels) {
        // Set before notifyDataSetChanged so the rebind sees it; setData(3, results) redraws with
        // row 3 activated.
        this.selectedPosition = selectedPosition;
        this.items = channels;
        notifyDataSetChanged();
    }

    /**
     * Shows the programmes of another day.
     */
    public final void setEvents(List events) {
        // highlightedPosition is left as it was, so the on-air mark stays at the same index in the
        // new day's list until it is set again.
        this.items = events;
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        List list = this.items;
        return list == null ? 0 : list.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        View itemView = holder.itemView;
        // The row backgrounds draw the chosen row as activated and the programme on air as selected.
        if (kind != 2) {
            // Kind 2 is skipped because there selectedPosition is a focus request, not a chosen
            // row.
            itemView.setActivated(pos == selectedPosition);
        }
        switch (kind) {
            case 0: {
                ChannelHolder channelHolder = (ChannelHolder) holder;
                EPGChannel channel = (EPGChannel) items.get(pos);
                channelHolder.numView.setText(channel.getNum());
                channelHolder.nameView.setText(channel.getName());
                // tv_icon is given for both drawable arguments of loadLogo, and the logo is
                // requested at 120 by 90.
                ImageLoader.loadLogo(context, channelHolder.logoView, channel.getStream_icon(), R.drawable.tv_icon, R.drawable.tv_icon, 120, 90);
                // GONE, unlike INVISIBLE, gives the space of an unmarked icon back to the row.
                channelHolder.favView.setVisibility(channel.is_favorite() ? View.VISIBLE : View.GONE);
                channelHolder.lockView.setVisibility(channel.is_locked() ? View.VISIBLE : View.GONE);
                // The listeners are rebuilt on each bind so they hold this row's current position
                // and item; a recycled view would otherwise report the row it showed before.
                itemView.setOnClickListener(new RowClickListener(this, pos, channel, 9));
                itemView.setOnLongClickListener(new ChannelLongClickListener(this, channel, pos));
                itemView.setOnFocusChangeListener(new FocusChangeListener(this, channelHolder, channel, pos, 11));
                return;
            }
            case 1: {
                ChannelEpgHolder epgHolder = (ChannelEpgHolder) holder;
                CatchUpEpg epg = (CatchUpEpg) items.get(pos);
                epgHolder.nameView.setText(AppUtils.decodeText(epg.getTitle()));
                // Timestamps are multiplied by the long 1000L to get milliseconds, so
                // 1,700,000,000 becomes 1,700,000,000,000, a value past the int range.
                String start = AppUtils.formatTimestamp(epg.getStart_timestamp() * 1000L, context);
                String end = AppUtils.formatTimestamp(epg.getStop_timestamp() * 1000L, context);
                epgHolder.timeView.setText(start + " ~ " + end);
                // Set to true or false on each bind so a recycled row does not keep the on-air
                // mark of its previous programme.
                itemView.setSelected(pos == highlightedPosition);
                itemView.setOnClickListener(new RowClickListener(this, pos, epg, 7));
                itemView.setOnFocusChangeListener(new FocusChangeListener(this, epgHolder, epg, pos, 12));
                return;
            }
            case 2: {
                SettingHolder settingHolder = (SettingHolder) holder;
                NameIndex row = (NameIndex) items.get(pos);
                settingHolder.nameView.setText(row.name);
                // NameIndex.index is used here as a drawable resource id.
                settingHolder.iconView.setImageResource(row.index);
                // A null name always takes white, because the null check runs before equals.
                int color = row.name != null && row.name.equals(updateLabel) ? R.color.colorPrimary : R.color.white;
                settingHolder.nameView.setTextColor(itemView.getResources().getColor(color));
                itemView.setOnClickListener(new ItemClickListener(this, pos, 4));
                itemView.setOnFocusChangeListener(new FocusChangeListener(this, settingHolder, row, pos, 12));
                // selectedPosition here is the row that takes focus once the list is drawn again
                // (after a label changed); it is then cleared, so scrolling does not pull focus back.
                if (pos == selectedPosition) {
                    selectedPosition = -1;
                    itemView.requestFocus();
                }
                return;
            }
            case 3: {
                NameHolder seasonHolder = (NameHolder) holder;
                Season season = (Season) items.get(pos);
                seasonHolder.nameView.setText(season.getName());
                itemView.setOnClickListener(new RowClickListener(this, pos, season, 14));
                itemView.setOnFocusChangeListener(new FocusChangeListener(this, seasonHolder, season, pos, 12));
                return;
            }
            default: {
                NameHolder creditHolder = (NameHolder) holder;
                MovieCreditModel credit = (MovieCreditModel) items.get(pos);
                creditHolder.nameView.setText(credit.getTitle());
                // Film rows get only a click listener, so focus on them is not reported to the
                // listener.
                itemView.setOnClickListener(new RowClickListener(this, pos, credit, 4));
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        switch (kind) {
            case 0: {
                // Views are looked up once here and kept in the holder, so bind does no
                // findViewById.
                View view = utils.ViewUtils.inflateRow(parent, R.layout.item_channel, parent, false);
                ChannelHolder channelHolder = new ChannelHolder(view);
                channelHolder.numView = view.findViewById(R.id.txt_num);
                channelHolder.logoView = view.findViewById(R.id.image_logo);
                channelHolder.nameView = view.findViewById(R.id.txt_name);
                channelHolder.favView = view.findViewById(R.id.image_fav);
                channelHolder.lockView = view.findViewById(R.id.image_lock);
                return channelHolder;
            }
            case 1: {
                View view = utils.ViewUtils.inflateRow(parent, R.layout.item_epg, parent, false);
                ChannelEpgHolder epgHolder = new ChannelEpgHolder(view);
                epgHolder.nameView = view.findViewById(R.id.txt_name);
                epgHolder.timeView = view.findViewById(R.id.txt_time);
                return epgHolder;
            }
            case 2:
                return new SettingHolder(utils.ViewUtils.inflateRow(parent, R.layout.item_setting, parent, false));
            default: {
                // Seasons and films are one name each.
                View view = utils.ViewUtils.inflateRow(parent, R.layout.item_season, parent, false);
                NameHolder nameHolder = new NameHolder(view);
                nameHolder.nameView = view.findViewById(R.id.txt_name);
                return nameHolder;
            }
        }
    }
}
