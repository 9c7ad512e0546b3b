package app.settings;

import android.view.View;

/**
 * Clicks of the account dialog: 0 the dialog's panel, 1 its title row with the close mark; both
 * close the dialog. 2 the pay button, which AccountFragment keeps hidden in every state, so its
 * click has nothing to do.
 */
public final class AccountClickListener implements View.OnClickListener {
    public final AccountFragment fragment;
    public final int kind;

    public AccountClickListener(AccountFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
            case 1:
                fragment.dismiss();
                break;
            default:
                break;
        }
    }
}
