/*
 * Lists the data-source services a module can name, each with the string used both as its Gson
 * JSON value and as its parcel form. Parcelling writes serviceName, and reading maps it back
 * through getServiceByName. A name with no matching constant therefore comes back as UNDEFINED
 * instead of failing.
 */
package tv.caldelio.threeready.api.config.model.module;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public enum ModuleDataSourceService implements Parcelable {
    @SerializedName("Tv")
    TV("Tv"),
    @SerializedName("Vod")
    VOD("Vod"),
    @SerializedName("Pvr")
    PVR("Pvr"),
    @SerializedName("AndroidGms")
    GMS("AndroidGms"),
    @SerializedName("Netflix")
    NETFLIX("Netflix"),
    @SerializedName("Editorial")
    EDITORIAL("Editorial"),
    @SerializedName("Search")
    SEARCH("Search"),
    @SerializedName("Worlds")
    WORLDS("Worlds"),
    @SerializedName("Recommendation")
    RECOMMENDATION("Recommendation"),
    @SerializedName("Account")
    ACCOUNT("Account"),
    @SerializedName("OpenTV")
    OPEN_TV("OpenTV"),
    UNDEFINED("");

    public final String serviceName;

    ModuleDataSourceService(String name) {
        serviceName = name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.serviceName);
    }

    public static final Creator<ModuleDataSourceService> CREATOR = new Creator<ModuleDataSourceService>() {
        @Override
        public ModuleDataSourceService createFromParcel(Parcel in) {
            return getServiceByName(in.readString());
        }

        @Override
        public ModuleDataSourceService[] newArray(int size) {
            return new ModuleDataSourceService[size];
        }
    };

    /**
     * Scans the constants in declaration order with a case-sensitive equals, so "Vod" gives VOD
     * while "vod" and null both give UNDEFINED.
     */
    public static ModuleDataSourceService getServiceByName(String name) {
        for (ModuleDataSourceService service : values()) {
            if (service.serviceName.equals(name)) {
                return service;
            }
        }

        return UNDEFINED;
    }

    @Override
    public String toString() {
        // Returns the service string rather than the constant name, so VOD prints as "Vod" and GMS
        // as "AndroidGms".
        return serviceName;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
