/*
 * Serializable grouping of CatchUpEpg events under a name and a day-of-week string, with plain
 * accessors. All three fields start null, and serializing an instance also needs the events list
 * and its elements to be serializable.
 */
package com.eldevan.online.models;

import java.io.Serializable;
import java.util.List;

public class CatchupModel implements Serializable {
    private String name;
    private String dayofweek;
    private List<CatchUpEpg> epgEvents;

    public String getDayofweek() {
        return dayofweek;
    }

    public List<CatchUpEpg> getEpgEvents() {
        return epgEvents;
    }

    public String getName() {
        return name;
    }

    public void setDayofweek(String dayofweek) {
        this.dayofweek = dayofweek;
    }

    public void setEpgEvents(List<CatchUpEpg> epgEvents) {
        this.epgEvents = epgEvents;
    }

    public void setName(String name) {
        this.name = name;
    }
}
