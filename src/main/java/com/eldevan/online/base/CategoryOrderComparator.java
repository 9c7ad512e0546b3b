/*
 * Orders CategoryModel objects by where each one's id sits in the order list, with ids missing
 * from that list sorted after every listed one. Both arguments must be CategoryModel instances,
 * because compare casts them without checks.
 */
package com.eldevan.online.base;

import com.eldevan.online.models.CategoryModel;

import java.util.Comparator;
import java.util.List;

public final class CategoryOrderComparator implements Comparator {
    public final int mode;
    public final List order;

    public CategoryOrderComparator(int mode, List order) {
        this.mode = mode;
        this.order = order;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        CategoryModel first = (CategoryModel) o1;
        CategoryModel second = (CategoryModel) o2;
        switch (mode) {
            case 0: {
                int firstIndex = order.indexOf(first.getId());
                int secondIndex = order.indexOf(second.getId());
                // indexOf returns -1 for an absent id, and that maps to Integer.MAX_VALUE. With
                // order [a, b], ids b, c, a sort as a, b, c, and two absent ids compare equal.
                return Integer.compare(firstIndex == -1 ? Integer.MAX_VALUE : firstIndex, secondIndex == -1 ? Integer.MAX_VALUE : secondIndex);
            }
            case 1: {
                int firstIndex = order.indexOf(first.getId());
                int secondIndex = order.indexOf(second.getId());
                return Integer.compare(firstIndex == -1 ? Integer.MAX_VALUE : firstIndex, secondIndex == -1 ? Integer.MAX_VALUE : secondIndex);
            }
            default: {
                int firstIndex = order.indexOf(first.getId());
                int secondIndex = order.indexOf(second.getId());
                return Integer.compare(firstIndex == -1 ? Integer.MAX_VALUE : firstIndex, secondIndex == -1 ? Integer.MAX_VALUE : secondIndex);
            }
        }
    }
}
