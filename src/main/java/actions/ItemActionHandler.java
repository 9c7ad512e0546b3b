package actions;

import app.settings.CategorySortFragment;

import kotlin.jvm.functions.Function2;

/**
 * Row callback of the favourite-channel order list (MultiChoiceAdapter, kind 5): told (position,
 * FALSE) when a row takes the focus. The dialog acts only on its buttons, so it keeps nothing here.
 */
public final class ItemActionHandler implements Function2 {
    public final int kind;
    public final CategorySortFragment fragment;

    public ItemActionHandler(int kind, CategorySortFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public Object invoke(Object position, Object selected) {
        return null;
    }
}
