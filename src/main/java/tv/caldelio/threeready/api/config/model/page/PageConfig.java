/*
 * Describes one page: its id, title, type, parent, subpage ids, hint and a list of ModuleData
 * entries, each wrapping a module config, plus a flag set only by the boolean constructor or a
 * Parcel. getModules, hasModules and getLastModule read module configs out of that list. The
 * Parcel methods write and read every field in one fixed order. The Builder fills a single
 * PageConfig directly and returns it from build, and buildUpon starts a Builder from an existing
 * page.
 */
package tv.caldelio.threeready.api.config.model.page;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.generic.helper.ArrayUtils;
import tv.caldelio.threeready.api.generic.model.DataSource;
import tv.caldelio.threeready.api.home.ModuleData;

public class PageConfig implements Parcelable {
    private String id;
    private String title;
    private PageType type;
    private String parent;
    private List<String> subpages;
    private String hint;
    private List<ModuleData> moduleDataList;
    private boolean emptyFromTimeout;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public PageType getType() {
        return type;
    }

    public String getParent() {
        return parent;
    }

    /**
     * Maps each ModuleData to its module config into a new list on every call; a null or empty
     * entry list gives an immutable empty list.
     */
    public List<ModuleConfig> getModules() {
        if (moduleDataList == null || moduleDataList.isEmpty()) {
            return Collections.emptyList();
        }

        return moduleDataList.stream()
                .map(ModuleData::getModuleConfig)
                .collect(Collectors.toList());
    }

    public List<String> getSubpages() {
        return subpages;
    }

    public String getHint() {
        return hint;
    }

    /**
     * Returns the stored list itself, not a copy, and unlike getModules it may return null.
     */
    public List<ModuleData> getModuleDataList() {
        return moduleDataList;
    }

    public boolean isEmptyFromTimeout() {
        return emptyFromTimeout;
    }

    public Builder buildUpon() {
        return new Builder(this);
    }

    PageConfig() {
    }

    /**
     * Sets only the flag; every other field stays null, so getModules returns an empty list and
     * getLastModule returns null.
     */
    public PageConfig(boolean emptyFromTimeout) {
        this.emptyFromTimeout = emptyFromTimeout;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; the flag travels as one byte, 1
     * for true and 0 for false, and null lists come back as null.
     */
    PageConfig(Parcel in) {
        id = in.readString();
        title = in.readString();
        type = in.readParcelable(PageType.class.getClassLoader());
        parent = in.readString();
        subpages = in.createStringArrayList();
        hint = in.readString();
        moduleDataList = in.createTypedArrayList(ModuleData.CREATOR);
        emptyFromTimeout = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeParcelable(type, flags);
        dest.writeString(parent);
        dest.writeStringList(subpages);
        dest.writeString(hint);
        dest.writeTypedList(moduleDataList);
        dest.writeByte((byte) (emptyFromTimeout ? 1 : 0));
    }

    public static final Creator<PageConfig> CREATOR = new Creator<PageConfig>() {
        @Override
        public PageConfig createFromParcel(Parcel in) {
            return new PageConfig(in);
        }

        @Override
        public PageConfig[] newArray(int size) {
            return new PageConfig[size];
        }
    };

    /**
     * Builds the full mapped list through getModules only to test whether it is empty.
     */
    public boolean hasModules() {
        return !ArrayUtils.isEmpty(getModules());
    }

    /**
     * Reads moduleDataList directly: with three entries it returns the config of the entry at
     * index 2, and it returns null when the list is null or empty.
     */
    public ModuleConfig getLastModule() {
        if (CollectionUtils.isEmpty(moduleDataList)) {
            return null;
        }
        return moduleDataList.get(moduleDataList.size() - 1).getModuleConfig();
    }

    /**
     * Builder class for the page config object.
     */
    public static class Builder {
        /**
         * The one instance that every setter writes into and that build returns.
         */
        PageConfig pageConfig = new PageConfig();

        public Builder() {

        }

        /**
         * Copies everything except the module list and emptyFromTimeout, so buildUpon() yields a
         * page without modules and with emptyFromTimeout false. The subpages list is copied, not
         * shared.
         */
        Builder(PageConfig pageConfig) {
            this();

            this.pageConfig.id = pageConfig.getId();
            this.pageConfig.title = pageConfig.getTitle();
            this.pageConfig.type = pageConfig.getType();
            this.pageConfig.parent = pageConfig.getParent();
            this.pageConfig.subpages = pageConfig.getSubpages() == null ? null : new ArrayList<>(pageConfig.getSubpages());
            this.pageConfig.hint = pageConfig.getHint();
        }

        public Builder setId(String id) {
            this.pageConfig.id = id;
            return this;
        }

        public Builder setTitle(String title) {
            this.pageConfig.title = title;
            return this;
        }

        public Builder setPageType(PageType type) {
            this.pageConfig.type = type;
            return this;
        }

        /**
         * Creates the list on first use and wraps the config in a ModuleData whose data source
         * starts with an empty list.
         */
        public Builder addModule(ModuleConfig moduleConfig) {
            if (this.pageConfig.moduleDataList == null) {
                this.pageConfig.moduleDataList = new ArrayList<>();
            }
            this.pageConfig.moduleDataList.add(new ModuleData(moduleConfig, new DataSource<>(Collections.emptyList())));
            return this;
        }

        /**
         * Replaces the builder's entries with a copy of the given ones, so the caller's list isn't
         * shared; a null argument makes addAll throw NullPointerException.
         */
        public Builder setModuleDataList(List<ModuleData> moduleConfigList) {
            if (this.pageConfig.moduleDataList == null) {
                this.pageConfig.moduleDataList = new ArrayList<>();
            } else {
                this.pageConfig.moduleDataList.clear();
            }
            this.pageConfig.moduleDataList.addAll(moduleConfigList);
            return this;
        }

        /**
         * Clearing here affects only this builder's own subpages list, not the page this builder
         * was created from.
         */
        public Builder setSubpages(List<String> subPages) {
            if (this.pageConfig.subpages == null) {
                this.pageConfig.subpages = new ArrayList<>();
            } else {
                this.pageConfig.subpages.clear();
            }
            this.pageConfig.subpages.addAll(subPages);
            return this;
        }

        /**
         * Returns the same instance each time, so setters called after build change pages already
         * handed out.
         */
        public PageConfig build() {
            return pageConfig;
        }
    }
}
