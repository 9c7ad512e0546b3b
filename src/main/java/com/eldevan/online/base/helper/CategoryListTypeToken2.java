package com.eldevan.online.base.helper;

import com.eldevan.online.models.CategoryModel;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Binds TypeToken to List<CategoryModel>, read back from the declared generic superclass.
 */
class CategoryListTypeToken2 extends TypeToken<List<CategoryModel>> {
    public CategoryListTypeToken2() {
    }
}
