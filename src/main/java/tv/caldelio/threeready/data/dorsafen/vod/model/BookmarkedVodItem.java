/*
 * Gson model pairing a VOD item from the "content" key with its "bookmark" value;
 * ProjectVodItem.from copies that bookmark onto the item.
 */
package tv.caldelio.threeready.data.dorsafen.vod.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BookmarkedVodItem implements Serializable {

    @SerializedName("content")
    private ProjectVodItem vodItem;

    @SerializedName("bookmark")
    private Integer bookmark;

    public Integer getBookmark() {
        return bookmark;
    }

    public ProjectVodItem getVodItem() {
        return vodItem;
    }


}
