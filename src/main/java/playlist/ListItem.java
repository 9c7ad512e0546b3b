package playlist;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of an M3U playlist. The serialized names are those of the channel and film models it
 * is turned into.
 */
public class ListItem {
    @SerializedName("name")
    public String title = "";
    /** The entry's place in the playlist, from 1: its stream id, as the panel's ids key its items. */
    @SerializedName("stream_id")
    public String id;
    public String url;
    @SerializedName("category_name")
    public String group = "";
    @SerializedName("stream_icon")
    public String logo = "";

    public String getTitle() {
        return title;
    }
}
