package playlist;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of an M3U playlist. The serialized names are those of the channel and film models it
 * is turned into.
 */
public class ListItem {
    @SerializedName("name")
    public String title = "";
    public String url;
    @SerializedName("category_name")
    public String group = "";
    @SerializedName("stream_icon")
    public String logo = "";

    public String getTitle() {
        return title;
    }
}
