/*
 * Serializable wrapper for a list of CatchUpEpg listings. The list starts empty, but the setter
 * stores whatever it is given, including null, and toString prints the list through its own
 * toString.
 */
package com.eldevan.online.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CatchUpEpgResponse implements Serializable {

    List<CatchUpEpg> epg_listings = new ArrayList<>();

    public List<CatchUpEpg> getEpg_listings() {
        return epg_listings;
    }

    public void setEpg_listings(List<CatchUpEpg> epg_listings) {
        this.epg_listings = epg_listings;
    }

    @Override
    public String toString() {
        return "CatchUpEpgResponse{" +
                "epg_listings=" + epg_listings +
                '}';
    }

}
