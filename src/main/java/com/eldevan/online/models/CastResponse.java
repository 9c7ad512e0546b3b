/*
 * Pairs an id with a list of CastModel entries; cast has no default, so it is null until assigned.
 */
package com.eldevan.online.models;

import java.util.List;

public class CastResponse {
    int id;
    List<CastModel> cast;

    public List<CastModel> getCast() {
        return cast;
    }

    public int getId() {
        return id;
    }

    @Override
    public String toString() {
        return "CastResponse{" +
                "id=" + id +
                ", cast=" + cast +
                '}';
    }
}
