/*
 * Shows the saved playlists as rows and appends one extra row for adding a playlist, so the count
 * is the list size plus one. Saved rows show the expiry date from the activity's app info and the
 * adapter's title. The date text is coloured by the playlist's protection flag. The row at
 * focusedPosition requests focus, or row 0 does when focusedPosition is negative. Clicks on saved
 * rows reach listener through RowClickListener type 6 with the UrlModel; the add row uses
 * AddPlaylistClickListener instead.
 */
package adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldevan.online.R;
import com.eldevan.online.models.AppInfoModel;
import com.eldevan.online.pages.DispatchLambda;
import com.eldevan.online.pages.playlist.PlaylistActivity;

import java.util.List;

import androidx.core.content.ContextCompat;
import handlers.AddPlaylistClickListener;
import recycler.ItemAdapter;
import androidx.recyclerview.widget.RecyclerView;

public final class PlaylistAdapter extends ItemAdapter {
    /**
     * Supplies the colour lookups and appInfo used while binding, so it must be set before any row
     * is bound.
     */
    public PlaylistActivity activity;
    public List playlists;
    /**
     * Row that should hold focus and show the connected text; a negative value sends initial focus
     * to row 0.
     */
    public int focusedPosition;
    public DispatchLambda listener;
    public String subtitle;
    public String title;

    @Override
    public final int getItemCount() {
        // The extra slot is the add row, and playlists must be non-null; two playlists give 3
        // rows, with index 2 as the add row.
        return playlists.size() + 1;
    }

    @Override  // recycler.ItemAdapter
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PlaylistHolder playlistHolder = (PlaylistHolder) holder;
        TextView nameTextView;
        // Index equal to the list size is the add row; its status and portal texts are hidden.
        if (position == playlists.size()) {
            nameTextView = playlistHolder.nameView;
            nameTextView.setText("Add Playlist");
            playlistHolder.iconView.setImageResource(R.drawable.btnicon_add);
            playlistHolder.connectedView.setVisibility(View.GONE);
            playlistHolder.playlistView.setVisibility(View.GONE);
            View itemView = playlistHolder.itemView;
            itemView.setOnClickListener(new AddPlaylistClickListener(activity, 1));
            itemView.setOnFocusChangeListener(new PlaylistFocusListener(this, position, 0));
        } else {
            AppInfoModel.UrlModel playlist =
                (AppInfoModel.UrlModel) this.playlists.get(position);
            TextView playlistNameView = playlistHolder.nameView;
            TextView connectedTextView = playlistHolder.connectedView;
            TextView portalTextView = playlistHolder.playlistView;
            View itemView = playlistHolder.itemView;

            // Every saved playlist row shows the audio icon
            if (position < this.playlists.size()) {
                ImageView iconView = itemView.findViewById(R.id.img_icon);
                iconView.setImageResource(R.drawable.image_audio);
            }

            portalTextView.setVisibility(View.GONE);
            playlistNameView.setText("Family Code");

            // Yellow only when is_protected equals "1" and the id is not "0", both compared
            // case-insensitively; every other combination gets white.
            if (playlist.getIs_protected().equalsIgnoreCase("1")
                    && !playlist.getId().equalsIgnoreCase("0")) {
                int color = ContextCompat.getColor(activity, R.color.yellow);
                portalTextView.setTextColor(color);
            } else {
                int color = ContextCompat.getColor(activity, R.color.white);
                portalTextView.setTextColor(color);
            }


            CharSequence secondaryText = playlist.getId().equalsIgnoreCase("0")
                    ? playlist.getName()
                    : playlist.getIs_protected().equals("1") ? this.subtitle : playlist.getUrl();
            // The visible text is the expiry date, set regardless of the colour chosen above.
            portalTextView.setText(this.activity.appInfo.getExpiredDate());
            connectedTextView.setText(this.title);

            // With focusedPosition -1, row 0 requests focus here, and the branch below then hides
            // its connected text because -1 does not equal 0.
            if (focusedPosition < 0 && position == 0) {
                itemView.requestFocus();
            }
            // Only the row matching focusedPosition shows the connected text; every other row
            // hides it.
            if (focusedPosition == position) {
                connectedTextView.setVisibility(View.VISIBLE);
                itemView.requestFocus();
            } else {
                connectedTextView.setVisibility(View.GONE);
            }


            // RowClickListener type 6 passes this row's UrlModel, its position and true to
            // listener.
            itemView.setOnClickListener(new RowClickListener(this, playlist, position, 6));
            itemView.setOnFocusChangeListener(new PlaylistFocusListener(this, position, 0));
        }
    }

    @Override  // recycler.ItemAdapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View itemView = utils.ViewUtils.inflateRow(parent, R.layout.portal_item, parent, false);
        PlaylistHolder holder = new PlaylistHolder(itemView);

        holder.nameView = itemView.findViewById(R.id.txt_name);
        holder.connectedView = itemView.findViewById(R.id.txt_connected);
        holder.playlistView = itemView.findViewById(R.id.txt_playlist);
        // iconView is looked up on holder.itemView, the same view the other fields use.
        holder.iconView = holder.itemView.findViewById(R.id.img_icon);

        return holder;
    }
}
