package app.livetv;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The live page's search fields: kind 0 the channel search, which reloads the shown category's
 * channels with the typed text; kind 1 the category search, which filters the category list.
 */
public final class SearchTextWatcher implements TextWatcher {
    public final LiveTvFragment fragment;
    public final int kind;

    public SearchTextWatcher(LiveTvFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        LiveTvFragment fragment = this.fragment;
        switch (kind) {
            case 0:
                fragment.loadChannels(new RefreshCallback(fragment, 0));
                return;
            default:
                fragment.filterCategories();
                fragment.categoryAdapter.categories = fragment.categories;
                fragment.categoryAdapter.notifyDataSetChanged();
        }
    }
}
