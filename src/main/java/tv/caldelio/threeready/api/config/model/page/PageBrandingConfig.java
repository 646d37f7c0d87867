/*
 * Pairs a page id with a branded layout config, filled by Gson from the "id" and "layout_config"
 * keys and passed through a Parcel. The fields are package-private with no setters, and the class
 * declares only the Parcel constructor.
 */
package tv.caldelio.threeready.api.config.model.page;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import tv.caldelio.threeready.api.config.model.generic.BrandedLayoutConfig;

public class PageBrandingConfig implements Parcelable {
    @SerializedName("id")
    String pageId;

    @SerializedName("layout_config")
    BrandedLayoutConfig layoutConfig;

    public static final Creator<PageBrandingConfig> CREATOR = new Creator<PageBrandingConfig>() {
        @Override
        public PageBrandingConfig createFromParcel(Parcel in) {
            return new PageBrandingConfig(in);
        }

        @Override
        public PageBrandingConfig[] newArray(int size) {
            return new PageBrandingConfig[size];
        }
    };

    /**
     * Reads the id and then the layout config, the same order writeToParcel writes them; either
     * comes back null if it was written as null.
     */
    protected PageBrandingConfig(Parcel in) {
        pageId = in.readString();
        layoutConfig = in.readParcelable(BrandedLayoutConfig.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pageId);
        dest.writeParcelable(layoutConfig, flags);
    }

    public String getPageId() {
        return pageId;
    }

    public BrandedLayoutConfig getLayoutConfig() {
        return layoutConfig;
    }
}
