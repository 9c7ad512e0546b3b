package app.settings;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches a search field; only afterTextChanged does any work. Kind 0 filters the live page's
 * channel search dialog (SearchFragment here), any other kind runs the global search
 * (app.search.SearchFragment).
 */
public final class SearchTextWatcher implements TextWatcher {
    public final int kind;
    public final Object owner;

    public SearchTextWatcher(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        switch (kind) {
            case 0:
                ((SearchFragment) owner).applySearch(s.toString());
                break;
            default:
                ((app.search.SearchFragment) owner).search(s.toString());
                break;
        }
    }
}
