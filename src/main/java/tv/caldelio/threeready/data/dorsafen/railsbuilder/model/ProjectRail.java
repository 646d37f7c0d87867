/*
 * Gson model of one rail, exposed through the Rail interface: its identity, layout, properties,
 * paging flag and sections. Sections can be appended. A content type can also be set, which is
 * pushed down to every current section and kept in galleryProjectContentType. The Parcel order is
 * id, title, name, layout, properties, hasNext byte, sections and content type, the same in both
 * directions.
 */
package tv.caldelio.threeready.data.dorsafen.railsbuilder.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.caldelio.threeready.api.railsbuilder.model.LayoutType;
import tv.caldelio.threeready.api.railsbuilder.model.ProjectContentType;
import tv.caldelio.threeready.api.railsbuilder.model.Rail;
import tv.caldelio.threeready.api.railsbuilder.model.RailsSectionItem;
import tv.caldelio.threeready.data.dorsafen.generic.model.ProjectResponseModel;

public class ProjectRail extends ProjectResponseModel implements Rail {

    @SerializedName("id")
    String id;

    @SerializedName("title")
    String title;

    @SerializedName("name")
    String name;

    @SerializedName("layout")
    LayoutType layout;

    @SerializedName("properties")
    Map<String, String> properties;

    @SerializedName("hasNext")
    boolean hasNext;

    @SerializedName("sections")
    List<ProjectRailsSectionItem> dataList;

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public LayoutType getLayout() {
        return layout;
    }

    @Override
    public Map<String, String> getProperties() {
        return properties;
    }

    @Override
    public boolean hasNext() {
        return hasNext;
    }

    @Override
    public List<RailsSectionItem> getDataItems() {
        // Returns a new list on each call, so callers cannot change the sections through it.
        // dataList must be non-null, because the ArrayList copy constructor throws on null.
        return new ArrayList<RailsSectionItem>(dataList);
    }

    /**
     * Adds to the live section list, so later getDataItems calls include the new items. Every item
     * must be a ProjectRailsSectionItem, or the cast throws ClassCastException. dataList must
     * already be non-null.
     */
    public void addToItemList(List<RailsSectionItem> data) {
        for (RailsSectionItem item : data) {
            dataList.add((ProjectRailsSectionItem) item);
        }
    }

    // Parcelization
    public static final Parcelable.Creator<ProjectRail> CREATOR = new Parcelable.Creator<ProjectRail>() {
        @Override
        public ProjectRail createFromParcel(Parcel in) {
            return new ProjectRail(in);
        }

        @Override
        public ProjectRail[] newArray(int size) {
            return new ProjectRail[size];
        }
    };

    public ProjectRail() {

    }

    public ProjectRail(Parcel in) {
        id = in.readString();
        title = in.readString();
        name = in.readString();
        layout = in.readParcelable(LayoutType.class.getClassLoader());
        properties = in.readHashMap(HashMap.class.getClassLoader());
        // The boolean is stored as one byte, where any nonzero value reads as true. This matches
        // the 1 or 0 written in writeToParcel.
        hasNext = in.readByte() != 0;
        dataList = in.createTypedArrayList(ProjectRailsSectionItem.CREATOR);
        galleryProjectContentType = in.readParcelable(ProjectContentType.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(name);
        dest.writeParcelable(layout, flags);
        dest.writeMap(properties);
        dest.writeByte((byte) (hasNext ? 1 : 0));
        dest.writeTypedList(dataList);
        dest.writeParcelable(galleryProjectContentType, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Set only by setItemContentType and by the Parcel constructor, and written last in
     * writeToParcel.
     */
    ProjectContentType galleryProjectContentType;

    /**
     * Only the sections present at the time of the call get the type. Sections appended later
     * through addToItemList get it only if this method is called again.
     */
    public void setItemContentType(ProjectContentType contentType) {
        for (RailsSectionItem datum : dataList) {
            datum.setItemContentType(contentType);
        }
        galleryProjectContentType = contentType;

    }
}
