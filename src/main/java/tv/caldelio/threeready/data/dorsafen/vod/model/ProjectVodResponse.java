/*
 * Gson envelope whose "data" key holds one VOD item, handed back unchanged by getVodItem.
 */
package tv.caldelio.threeready.data.dorsafen.vod.model;

import com.google.gson.annotations.SerializedName;

public class ProjectVodResponse {

    @SerializedName(value ="data")
    ProjectVodItem vodItem;

    public ProjectVodItem getVodItem() {
        return vodItem;
    }
}
