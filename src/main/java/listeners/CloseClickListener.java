package listeners;

import android.view.View;

/**
 * Click listener of the buttons and views that close a dialog or a page; kind picks the screen:
 * 2 the add-playlist dialog's cancel button closes it, 3 the playlist sheet's back button closes it,
 * 4 a tap beside the live page's channel search closes it, 13 the global search's back button goes
 * back to the page it was opened from.
 */
public final class CloseClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public CloseClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 2:
                ((app.settings.AddPlaylistFragment) target).dismiss();
                break;
            case 3:
                ((app.settings.ConnectFragment) target).dismiss();
                break;
            case 4:
                ((app.settings.SearchFragment) target).dismiss();
                break;
            case 13:
                ((app.search.SearchFragment) target).requireActivity().getSupportFragmentManager().popBackStack();
                break;
            default:
                break;
        }
    }
}
