/*
 * Serves two RecyclerView lists from one class, chosen by kind at construction: kind 0 shows the
 * names of NameIndex entries, and any other kind shows catch-up EPG entries with a title passed
 * through AppUtils.decodeText and a start-to-end time. Callers fill the public fields after
 * construction. onCreateViewHolder and onBindViewHolder branch on the same kind, which keeps the
 * NameHolder and ChannelEpgHolder casts matched. In the EPG list the first row is highlighted and
 * takes focus.
 */
package adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldevan.online.R;
import com.eldevan.online.base.NameIndex;
import com.eldevan.online.models.CatchUpEpg;

import java.util.ArrayList;
import java.util.List;

import androidx.recyclerview.widget.RecyclerView;
import recycler.ItemAdapter;
import com.eldevan.online.util.AppUtils;

/**
 * With kind 0, items holds the NameIndex list and listener the row callback; otherwise context holds
 * a Context and items the catch-up entries.
 */
public final class ChannelListAdapter extends ItemAdapter {

    /**
     * Untyped list, cast per kind to ArrayList<NameIndex> or List<CatchUpEpg>; only the EPG count
     * treats null as empty.
     */
    public Object items;
    /**
     * For kind 0, ItemClickListener mode 0 casts this to Function3 at click time and passes it the
     * NameIndex, its position and TRUE.
     */
    public Object listener;
    /**
     * Read only in the EPG branch, for time formatting and colours, so it must be set before EPG
     * rows are bound.
     */
    public Context context;
    // 0: connection names, otherwise catch-up EPG entries
    public final int kind;

    public ChannelListAdapter(int kind) {
        this.kind = kind;
    }

    @Override
    public final int getItemCount() {
        switch (kind) {
            case 0:
                // Kind 0 expects items to be set; only the EPG list treats null as empty.
                return ((ArrayList<NameIndex>) this.items).size();
            default:
                List<CatchUpEpg> list = (List<CatchUpEpg>) this.items;
                return list == null ? 0 : list.size();
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        switch (kind) {
            case 0: {
                NameHolder connectHolder = (NameHolder) holder;
                ArrayList<NameIndex> list = (ArrayList<NameIndex>) this.items;
                TextView txtName = connectHolder.nameView;
                NameIndex name = list.get(pos);
                txtName.setText(name.name);
                connectHolder.itemView.setOnClickListener(new ItemClickListener(this, pos, 0));
                return;
            }
            default: {
                ChannelEpgHolder epgHolder = (ChannelEpgHolder) holder;
                CatchUpEpg epg = ((List<CatchUpEpg>) this.items).get(pos);
                TextView txtName = epgHolder.nameView;
                TextView txtTime = epgHolder.timeView;
                String title = AppUtils.decodeText(epg.getTitle());
                txtName.setText(title);
                // If either format call throws, the time view keeps its old text, which on a
                // recycled row is another entry's time.
                try {
                    // Timestamps are multiplied by 1000 before formatting, so a value of 90
                    // becomes 90000; the long literal makes the product a long.
                    String start = AppUtils.formatTimestamp(epg.getStart_timestamp() * 1000L, context);
                    String end = AppUtils.formatTimestamp(epg.getStop_timestamp() * 1000L, context);
                    txtTime.setText(start + " ~ " + end);
                } catch (Exception ignored) {}
                // Only position 0 gets the primary colour and requests focus; the else branch
                // resets recycled rows to white.
                if (pos == 0) {
                    txtName.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                    txtTime.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                    epgHolder.itemView.requestFocus();
                } else {
                    txtName.setTextColor(context.getResources().getColor(R.color.white));
                    txtTime.setTextColor(context.getResources().getColor(R.color.white));
                }
                return;
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view;
        switch (kind) {
            case 0:
                view = utils.ViewUtils.inflateRow(parent, R.layout.item_connect, parent, false);
                NameHolder connectHolder = new NameHolder(view);
                connectHolder.nameView = view.findViewById(R.id.txt_name);
                return connectHolder;
            default:
                view = utils.ViewUtils.inflateRow(parent, R.layout.item_epg, parent, false);
                ChannelEpgHolder epgHolder = new ChannelEpgHolder(view);
                epgHolder.timeView = view.findViewById(R.id.txt_time);
                epgHolder.nameView = view.findViewById(R.id.txt_name);
                return epgHolder;
        }
    }
}
