/*
 * Template node that also carries its rails. It is the type parsed for a single template's content
 * and for the local asset fallback. Parceling writes the PageTemplate fields first and then
 * appends the rail list, and the Parcel constructor reads them back in that order.
 */
package tv.caldelio.threeready.data.dorsafen.railsbuilder.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import tv.caldelio.threeready.api.railsbuilder.model.Rail;
import tv.caldelio.threeready.api.railsbuilder.model.TemplateData;

public class PageTemplateData extends PageTemplate implements TemplateData {

    @SerializedName("rails")
    List<ProjectRail> railList;

    @Override
    public List<Rail> getRailList() {
        // Returns a new list on each call, so changes to it do not reach this object. railList
        // must be non-null here, because the ArrayList copy constructor throws on null.
        return new ArrayList<Rail>(railList);
    }

    public static final Parcelable.Creator<PageTemplateData> CREATOR = new Parcelable.Creator<PageTemplateData>() {
        @Override
        public PageTemplateData createFromParcel(Parcel in) {
            return new PageTemplateData(in);
        }

        @Override
        public PageTemplateData[] newArray(int size) {
            return new PageTemplateData[size];
        }
    };

    /**
     * super(in) has to run first so that the parent fields are taken from the Parcel before the
     * rail list is read.
     */
    protected PageTemplateData(Parcel in) {
        super(in);
        railList = in.createTypedArrayList(ProjectRail.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(railList);
    }

}
