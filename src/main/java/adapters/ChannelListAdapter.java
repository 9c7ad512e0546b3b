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

import utils.FormatHelper;
import z3.w0;

/**
 * With kind 0, data holds the NameIndex list and epgList the click callback; otherwise data holds
 * a Context and epgList the catch-up entries.
 */
public final class ChannelListAdapter extends z3.y_2 {

    public Object data;
    public Object epgList;
    // 0: connection names, otherwise catch-up EPG entries
    public final int kind;

    public ChannelListAdapter(int kind) {
        this.kind = kind;
    }

    @Override
    public final int a() {
        switch (kind) {
            case 0:
                // Kind 0 expects data to be set; only the EPG list treats null as empty.
                return ((ArrayList<NameIndex>) this.data).size();
            default:
                List<CatchUpEpg> list = (List<CatchUpEpg>) this.epgList;
                return list == null ? 0 : list.size();
        }
    }

    @Override
    public final void f(w0 holder, int pos) {
        ChannelEpgHolder epgHolder;
        switch (kind) {
            case 0: {
                ConnectHolder connectHolder = (ConnectHolder) holder;
                ArrayList<NameIndex> list = (ArrayList<NameIndex>) this.data;
                TextView txtName = connectHolder.nameView;
                NameIndex name = list.get(pos);
                txtName.setText(name.name);
                connectHolder.a.setOnClickListener(new ItemClickListener(this, pos, 0));
                return;
            }
            default: {
                epgHolder = (ChannelEpgHolder) holder;
                Context context = (Context) this.data;
                CatchUpEpg epg = ((List<CatchUpEpg>) this.epgList).get(pos);
                TextView txtName = epgHolder.nameView;
                TextView txtTime = epgHolder.timeView;
                String title = FormatHelper.formatTitle(epg.getTitle());
                txtName.setText(title);
                try {
                    // Timestamps are in seconds and are scaled in long arithmetic, so 90 becomes
                    // 90000 ms; if formatting fails, the time text is left as it was.
                    String start = FormatHelper.formatTime(epg.getStart_timestamp() * 1000L, context);
                    String end = FormatHelper.formatTime(epg.getStop_timestamp() * 1000L, context);
                    txtTime.setText(start + " ~ " + end);
                } catch (Exception ignored) {}
                // Only the first entry is highlighted and given focus; the others are reset to
                // white because holders are reused between rows.
                if (pos == 0) {
                    txtName.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                    txtTime.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                    epgHolder.a.requestFocus();
                } else {
                    txtName.setTextColor(context.getResources().getColor(R.color.white));
                    txtTime.setTextColor(context.getResources().getColor(R.color.white));
                }
                return;
            }
        }
    }

    @Override
    public final w0 g(ViewGroup parent) {
        View connectView;
        switch (kind) {
            case 0:
                connectView = android.support.v4.media.session.a_2.k(parent, R.layout.item_connect, parent, false);
                ConnectHolder connectHolder = new ConnectHolder(connectView);
                connectHolder.nameView = connectView.findViewById(R.id.txt_name);
                return connectHolder;
            default:
                connectView = android.support.v4.media.session.a_2.k(parent, R.layout.item_epg, parent, false);
                ChannelEpgHolder epgHolder = new ChannelEpgHolder(connectView);
                epgHolder.timeView = connectView.findViewById(R.id.txt_time);
                epgHolder.nameView = connectView.findViewById(R.id.txt_name);
                return epgHolder;
        }
    }
}
