/*
 * Gson model of one section of a rail: its properties, its content items, and a type string that
 * getRailItemContentType maps through RailItemContentType.getTypeFromName. setItemContentType
 * passes a content type on to every content item in place but does not store it in this object.
 * The Parcel order is properties, items, type string, the same in both directions.
 */
package tv.caldelio.threeready.data.dorsafen.railsbuilder.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.caldelio.threeready.api.railsbuilder.model.ProjectContentType;
import tv.caldelio.threeready.api.railsbuilder.model.RailContentItem;
import tv.caldelio.threeready.api.railsbuilder.model.RailItemContentType;
import tv.caldelio.threeready.api.railsbuilder.model.RailsSectionItem;

public class ProjectRailsSectionItem implements RailsSectionItem {

    @SerializedName("properties")
    Map<String, String> properties;

    @SerializedName("contents")
    List<ProjectRailContentItem> items;

    @SerializedName("type")
    String itemContentType;

    @Override
    public Map<String, String> getProperties() {
        return properties;
    }

    @Override
    public List<RailContentItem> getItems() {
        // Returns a new list on each call. items must be non-null, because the ArrayList copy
        // constructor throws on null.
        return new ArrayList<RailContentItem>(items);
    }

    @Override
    public RailItemContentType getRailItemContentType() {
        // The raw string is converted on each call. What an unknown or null name maps to is
        // decided by getTypeFromName.
        return RailItemContentType.getTypeFromName(itemContentType);
    }

    @Override
    public void setItemContentType(ProjectContentType type) {
        // Changes the existing content items in place, so any list obtained earlier from getItems
        // sees the new type on the same objects.
        for (ProjectRailContentItem projectRailContentItem : items) {
            projectRailContentItem.setProjectContentType(type);
        }
    }

    // Parcelization
    public static final Parcelable.Creator<ProjectRailsSectionItem> CREATOR = new Parcelable.Creator<ProjectRailsSectionItem>() {
        @Override
        public ProjectRailsSectionItem createFromParcel(Parcel in) {
            return new ProjectRailsSectionItem(in);
        }

        @Override
        public ProjectRailsSectionItem[] newArray(int size) {
            return new ProjectRailsSectionItem[size];
        }
    };

    /**
     * Package-private, and reached only through CREATOR. Fields are read in the order
     * writeToParcel writes them, so reordering either side breaks unparceling.
     */
    ProjectRailsSectionItem(Parcel in) {
        properties = in.readHashMap(HashMap.class.getClassLoader());
        items = in.createTypedArrayList(ProjectRailContentItem.CREATOR);
        itemContentType = in.readString();

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeMap(properties);
        dest.writeTypedList(items);
        dest.writeString(itemContentType);
    }
}
