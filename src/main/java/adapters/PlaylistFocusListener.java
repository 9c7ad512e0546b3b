package adapters;

import android.view.View;

/**
 * Focus on a row of the playlist list: the list's listener is told the row's playlist (none for
 * the trailing add row) with FALSE, so the screen remembers the focused row. Kind 0 is the only
 * kind PlaylistAdapter passes.
 */
public final class PlaylistFocusListener implements View.OnFocusChangeListener {
    public final PlaylistAdapter adapter;
    public final int position;
    public final int kind;

    public PlaylistFocusListener(PlaylistAdapter adapter, int position, int kind) {
        this.adapter = adapter;
        this.position = position;
        this.kind = kind;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            Object playlist = position < adapter.playlists.size() ? adapter.playlists.get(position) : null;
            adapter.listener.invoke(playlist, position, Boolean.FALSE);
        }
    }
}
