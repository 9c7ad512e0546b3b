package com.eldevan.online.pages.series;

import com.eldevan.online.models.CategoryModel;
import com.eldevan.online.models.ResumeModel;

import java.util.function.Predicate;

/**
 * Kind 0 matches the resume entry saved under exactly this name (the TV series player drops it
 * before saving a new one). Kind 1 matches categories whose lower-cased name contains the text,
 * which the live page passes lower-cased.
 */
public final class CategoryFilter implements Predicate {
    public final String text;
    public final int kind;

    public CategoryFilter(String text, int kind) {
        this.text = text;
        this.kind = kind;
    }

    @Override
    public final boolean test(Object item) {
        switch (kind) {
            case 0:
                return ((ResumeModel) item).getName().equals(text);
            default:
                return ((CategoryModel) item).getName().toLowerCase().contains(text);
        }
    }
}
