package com.eldevan.online.models;

import com.eldevan.online.base.CategoryType;
import com.google.gson.annotations.SerializedName;

/**
 * A live, film or series category. The panel names its fields category_id and category_name.
 */
public class CategoryModel {
    @SerializedName("category_id")
    private String id;
    @SerializedName("category_name")
    private String name;
    /** Null for categories read from the panel. */
    private CategoryType type;

    public CategoryModel(String id, String name, CategoryType type) {
        this.id = id;
        this.name = name;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
