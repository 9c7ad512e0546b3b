/*
 * Reacts to edits in the search fields of the movies screen. Mode 0 filters the category list and
 * brings its first item back into view. Any other mode stores the movie search text and reloads
 * the movies. Each mode keeps its last text in its own slot of owner.searchTexts and acts only
 * when the text has really changed.
 */
package app.movie;

import android.text.Editable;
import android.text.TextWatcher;

import com.eldevan.online.base.helper.ApiHelper;

public final class SearchTextWatcher implements TextWatcher {

    public final int mode;
    public final MoviesFragment owner;

    public SearchTextWatcher(MoviesFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        switch (mode) {

            case 0: {

                // The text is trimmed and lowercased, so added outer spaces or a change of letter
                // case alone trigger nothing.
                String searchText = s.toString().trim().toLowerCase();
                if (!owner.searchTexts[0].equalsIgnoreCase(searchText)) {
                    owner.searchTexts[0] = searchText;
                    owner.filterCategories();

                    // When the filter leaves no categories, the list position is left as it was.
                    if (!owner.filteredCategories.isEmpty()) {
                        owner.savedPositions[0] = -1; // reset category focus
                        // TV devices select position 0, while other devices only scroll to it.
                        if (ApiHelper.isTvDevice(owner.requireContext())) {
                            owner.binding.categoryGrid.setSelectedPosition(0);
                        } else {
                            owner.binding.categoryGrid.scrollToPosition(0);
                        }
                    }
                }
            }
              break;

            default: {

                // This uses slot 1, so the movie search never overwrites the category search text.
                String searchText = s.toString().trim().toLowerCase();
                if (!owner.searchTexts[1].equalsIgnoreCase(searchText)) {
                    owner.searchTexts[1] = searchText;
                    owner.reloadMovies();
                }

            }
                break;


        }

    }
}
