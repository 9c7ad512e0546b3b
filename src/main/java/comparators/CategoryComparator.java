package comparators;

import app.settings.CustomSortFragment;

import com.eldevan.online.models.CategoryModel;

import java.util.Comparator;

/**
 * Puts the categories of the custom-order dialog in the order of the dialog's customIds, so that
 * the two lists line up index by index. kind is 1 at the one caller.
 */
public final class CategoryComparator implements Comparator {
    public final int kind;
    public final CustomSortFragment fragment;

    public CategoryComparator(int kind, CustomSortFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public int compare(Object first, Object second) {
        int firstIndex = fragment.customIds.indexOf(((CategoryModel) first).getId());
        int secondIndex = fragment.customIds.indexOf(((CategoryModel) second).getId());
        return Integer.compare(firstIndex, secondIndex);
    }
}
