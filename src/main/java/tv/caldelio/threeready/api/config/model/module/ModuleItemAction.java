/*
 * Describes what happens when a module item is chosen: a type string plus the target data for that
 * type. The targets are a page id, package, deep link, nested module config, intent action, uri,
 * menu tab, asset or string extras. Gson fills it from JSON, it also travels as a Parcelable, and
 * the type string is turned into ModuleItemActionType on demand. New or changed actions go through
 * Builder, since the no-arg constructor is private.
 */
package tv.caldelio.threeready.api.config.model.module;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * Action structure to be performed on a module item
 */
public class ModuleItemAction implements Parcelable {
    @SerializedName("type")
    String type;

    @SerializedName("page_id")
    String pageId;

    @SerializedName("package")
    String packageName;

    @SerializedName("deep_link")
    String deepLink;

    @SerializedName("module")
    ModuleConfig moduleConfig;

    @SerializedName("action")
    String action;

    @SerializedName("uri")
    String uri;

    @SerializedName("menu_tab_id")
    String menuTabId;

    @SerializedName("extras")
    HashMap<String, String> extras;

    @SerializedName("asset_id")
    String assetId;

    @SerializedName("asset_type")
    String assetType;

    public enum ModuleItemActionType {
        PAGE,
        DYNAMIC_CONTENT_PAGE,
        MODULE,
        MENU_TAB,
        APPLICATION,
        DEEP_LINK,
        INTENT,
        VIEW_ALL_CARD,
        ASSET,
        UNDEFINED;

        /**
         * Compares each constant name ignoring case, so "deep_link" maps to DEEP_LINK and "Page"
         * to PAGE; null or an unknown string gives UNDEFINED.
         */
        public static ModuleItemActionType from(final String name) {
            for (ModuleItemActionType type : ModuleItemActionType.values()) {
                if (type.name().equalsIgnoreCase(name)) {
                    return type;
                }
            }
            return ModuleItemActionType.UNDEFINED;
        }
    }

    /**
     * Kept private so code outside this class creates actions through Builder, the parcel
     * constructor or reflection such as Gson's.
     */
    private ModuleItemAction() {
    }

    /**
     * Must read in exactly the order writeToParcel writes. assetType comes before assetId in both,
     * which differs from the field declaration order, so swapping one side would exchange the two
     * values.
     */
    protected ModuleItemAction(Parcel in) {
        type = in.readString();
        pageId = in.readString();
        packageName = in.readString();
        deepLink = in.readString();
        moduleConfig = in.readParcelable(ModuleConfig.class.getClassLoader());
        action = in.readString();
        uri = in.readString();
        menuTabId = in.readString();
        assetType = in.readString();
        assetId = in.readString();
    }

    public String getType() {
        return type;
    }

    /**
     * Computed on each call from the raw string, so a type set through setType(String) in any
     * casing still resolves.
     */
    public ModuleItemActionType getActionType() {
        return ModuleItemActionType.from(type);
    }

    public String getPageId() {
        return pageId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public String getUri() {
        return uri;
    }

    public String getAction() {
        return action;
    }

    public Map<String, String> getExtras() {
        return extras;
    }

    public ModuleConfig getModuleConfig() {
        return moduleConfig;
    }

    public String getMenuTabId() {
        return menuTabId;
    }

    public String getAssetType() {
        return assetType;
    }

    public String getAssetId() {
        return assetId;
    }

    public Builder buildUpon() {
        return new Builder(this);
    }

    public static class Builder {
        ModuleItemAction moduleItemAction;

        public Builder() {
            this.moduleItemAction = new ModuleItemAction();
        }

        /**
         * Shallow copy: moduleConfig and the extras map are shared with the source action, so a
         * change made through one object is seen by the other.
         */
        Builder(ModuleItemAction moduleItemAction) {
            this();
            this.moduleItemAction.type = moduleItemAction.type;
            this.moduleItemAction.pageId = moduleItemAction.pageId;
            this.moduleItemAction.packageName = moduleItemAction.packageName;
            this.moduleItemAction.deepLink = moduleItemAction.deepLink;
            this.moduleItemAction.moduleConfig = moduleItemAction.moduleConfig;
            this.moduleItemAction.action = moduleItemAction.action;
            this.moduleItemAction.uri = moduleItemAction.uri;
            this.moduleItemAction.menuTabId = moduleItemAction.menuTabId;
            this.moduleItemAction.extras = moduleItemAction.extras;
            this.moduleItemAction.assetId = moduleItemAction.assetId;
            this.moduleItemAction.assetType = moduleItemAction.assetType;
        }

        public Builder setType(String type) {
            moduleItemAction.type = type;
            return this;
        }

        /**
         * Stores the constant name, so setType(ASSET) writes "ASSET", which getActionType maps
         * back to ASSET.
         */
        public Builder setType(ModuleItemActionType type) {
            moduleItemAction.type = type.name();
            return this;
        }

        public Builder setPackage(String packageName) {
            moduleItemAction.packageName = packageName;
            return this;
        }

        /**
         * Sets the field read by getAction, not the type; the two are separate strings.
         */
        public Builder setIntentAction(String action) {
            moduleItemAction.action = action;
            return this;
        }

        public Builder setModuleConfig(ModuleConfig moduleConfig) {
            moduleItemAction.moduleConfig = moduleConfig;
            return this;
        }

        /**
         * Returns the builder's single instance, so later setter calls change the action already
         * returned.
         */
        public ModuleItemAction build() {
            return moduleItemAction;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(pageId);
        dest.writeString(packageName);
        dest.writeString(deepLink);
        // A null moduleConfig is written as null and read back as null by readParcelable.
        dest.writeParcelable(moduleConfig, flags);
        dest.writeString(action);
        dest.writeString(uri);
        dest.writeString(menuTabId);
        dest.writeString(assetType);
        dest.writeString(assetId);
    }

    public static final Creator<ModuleItemAction> CREATOR = new Creator<ModuleItemAction>() {
        @Override
        public ModuleItemAction createFromParcel(Parcel in) {
            return new ModuleItemAction(in);
        }

        @Override
        public ModuleItemAction[] newArray(int size) {
            return new ModuleItemAction[size];
        }
    };
}
