/*
 * Contract shared by model types, exposing category, name, image, description, studio and a
 * validity check, with no setters.
 */
package com.eldevan.online.models;

import com.eldevan.online.base.CategoryType;

public interface BaseModel {
    CategoryType getCategoryType();

    String getName();

    String getImage();

    boolean isValid();

    String getDescription();
    String getStudio();

}
