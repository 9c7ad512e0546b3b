package com.eldevan.online.base.helper;

import com.eldevan.online.models.EPGChannel;
import com.eldevan.online.models.MovieModel;
import com.eldevan.online.models.SeriesModel;

import io.realm.Realm;

/**
 * Realm write step that sets one flag on the record for name: kind 0 is lock, 1 channel favorite,
 * 2 movie favorite, 3 series favorite, and any other kind channel recent. Kind 5 is never executed:
 * SubtitleSettingsFragment hands its colour dialog one that holds the settings page in name and
 * whether the text colour is being picked in flag.
 */
public final class ChannelFlagUpdate implements Realm.Transaction {
    public final int kind;
    public final Object name;
    public final boolean flag;

    public ChannelFlagUpdate(int kind, Object name, boolean flag) {
        this.kind = kind;
        this.name = name;
        this.flag = flag;
    }

    @Override
    public void execute(Realm realm) {
        switch (kind) {
            case 0:
                EPGChannel channelLock = realm.where(EPGChannel.class).equalTo("name", (String) name).findFirst();
                // When no record comes back, nothing is changed, and every branch behaves the same
                // way.
                if (channelLock != null) {
                    channelLock.setIs_locked(flag);
                }
                return;
            case 1:
                EPGChannel channelfav = realm.where(EPGChannel.class).equalTo("name", (String) name).findFirst();
                if (channelfav != null) {
                    channelfav.setIs_favorite(flag);
                }
                return;
            case 2:
                MovieModel movieFav = realm.where(MovieModel.class).equalTo("name", (String) name).findFirst();
                if (movieFav != null) {
                    movieFav.setIs_favorite(flag);
                }
                return;
            case 3:
                SeriesModel seriesFav = realm.where(SeriesModel.class).equalTo("name", (String) name).findFirst();
                if (seriesFav != null) {
                    seriesFav.setIs_favorite(flag);
                }
                return;
            default:
                EPGChannel channelRecent = realm.where(EPGChannel.class).equalTo("name", (String) name).findFirst();
                if (channelRecent != null) {
                    channelRecent.setIs_recent(flag);
                    // The value is stored in whole seconds, so 1234567 ms becomes 1234.
                    channelRecent.setRecent_pos(System.currentTimeMillis() / 1000L);// keeping track of the last selected items
                }
                return;
        }
    }


}
