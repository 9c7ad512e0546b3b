package com.eldevan.online.base.helper;

import com.eldevan.online.models.CategoryModel;

import r9.a_2;

import java.util.List;

/**
 * Binds a_2 to List<CategoryModel>, read back from the declared generic superclass.
 */
class CategoryListTypeToken3 extends a_2<List<CategoryModel>> {
    public CategoryListTypeToken3() {
    }
}
