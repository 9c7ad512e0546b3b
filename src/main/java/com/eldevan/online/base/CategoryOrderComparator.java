package com.eldevan.online.base;

import com.eldevan.online.models.CategoryModel;

import java.util.Comparator;
import java.util.List;

/**
 * Orders categories by the position of their id in order. Ids missing from order sort last and tie
 * with each other, and every mode gives the same ordering.
 */
public final class CategoryOrderComparator implements Comparator {
    public final int mode;
    public final List order;

    public CategoryOrderComparator(int mode, List order) {
        this.mode = mode;
        this.order = order;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        CategoryModel cat1 = (CategoryModel) o1;
        CategoryModel cat2 = (CategoryModel) o2;
        switch (mode) {
            case 0:
                int idx1 = order.indexOf(cat1.getId());
                int idx2 = order.indexOf(cat2.getId());
                // With order [b, a], b maps to 0, a to 1 and an unlisted c to Integer.MAX_VALUE,
                // giving b, a, c.
                return Integer.compare(idx1 == -1 ? Integer.MAX_VALUE : idx1, idx2 == -1 ? Integer.MAX_VALUE : idx2);
            case 1:
                int i1 = order.indexOf(cat1.getId());
                int i2 = order.indexOf(cat2.getId());
                return Integer.compare(i1 == -1 ? Integer.MAX_VALUE : i1, i2 == -1 ? Integer.MAX_VALUE : i2);
            default:
                int idx11 = order.indexOf(cat1.getId());
                int idx22 = order.indexOf(cat2.getId());
                return Integer.compare(idx11 == -1 ? Integer.MAX_VALUE : idx11, idx22 == -1 ? Integer.MAX_VALUE : idx22);
        }
    }
}
