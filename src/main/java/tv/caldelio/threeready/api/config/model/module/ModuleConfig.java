/*
 * Describes one screen module (title, variety, variant, content type, items and data source) and
 * carries it between Android components as a Parcelable. A config gets a generated id of the form
 * "MC-n" unless one is given, and equals and hashCode use that id alone. Getters fill unset values
 * with defaults, such as COLLECTION variety, FULL collection type and a minimum of one element.
 * The nested Builder derives new configs from a template: buildUpon copies the fields, and the
 * with/from methods swap the data source for a specialised one that receives the previous data
 * source.
 */
package tv.caldelio.threeready.api.config.model.module;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

import tv.caldelio.threeready.api.config.model.module.datasource.CastModuleDataSource;
import tv.caldelio.threeready.api.config.model.module.datasource.DefaultModuleDataSource;
import tv.caldelio.threeready.api.config.model.module.datasource.GenreFilterDataSource;
import tv.caldelio.threeready.api.config.model.module.datasource.ModuleDataSource;
import tv.caldelio.threeready.api.config.model.module.datasource.RelatedContentModuleDataSource;
import tv.caldelio.threeready.api.config.model.module.datasource.SearchModuleDataSource;
import tv.caldelio.threeready.api.config.model.module.datasource.SeriesFilterDataSource;
import tv.caldelio.threeready.api.generic.model.Cast;
import tv.caldelio.threeready.api.generic.model.DataSource;
import tv.caldelio.threeready.api.railsbuilder.model.ProjectContentType;
import tv.caldelio.threeready.api.search.model.SearchTerm;

/**
 * Holds the information about the screen modules.
 */

public class ModuleConfig implements Parcelable {
    /**
     * The counter is shared by all instances, so the first default-constructed config is "MC-1",
     * the next "MC-2", and so on; incrementAndGet keeps ids distinct even when configs are created
     * on several threads.
     */
    private static final AtomicInteger ID_GENERATOR = new AtomicInteger(0);

    /**
     * This is the only field equals and hashCode look at.
     */
    private String _id;

    private String title;
    private ModuleVariety variety;
    private String icon;
    private ProjectContentType type;
    private ModuleVariant variant;
    private Boolean isPromotional;
    private String trackId;
    private ModuleStyle moduleStyle;
    private int minElements;
    private String parent;
    private CollectionType collectionType;

    private List<ModuleItem> items;

    private DefaultModuleDataSource dataSource;

    private boolean disabled;

    ModuleConfig(String dbShelfId) {
        _id = dbShelfId;
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them, so a change to one method
     * needs the same change in the other, or values shift into the wrong fields. moduleStyle and
     * items are not in the parcel and stay null after recreation.
     */
    protected ModuleConfig(Parcel in) {
        _id = in.readString();
        title = in.readString();
        icon = in.readString();
        type = in.readParcelable(ProjectContentType.class.getClassLoader());
        minElements = in.readInt();
        byte tmpIsPromotional = in.readByte();
        // This decodes the byte written below: 0 gives null, 1 gives true, and any other value (2
        // in practice) gives false.
        isPromotional = tmpIsPromotional == 0 ? null : tmpIsPromotional == 1;
        trackId = in.readString();
        disabled = in.readByte() != 0;
        parent = in.readString();
        variety = in.readParcelable(ModuleVariety.class.getClassLoader());
        variant = in.readParcelable(ModuleVariant.class.getClassLoader());
        collectionType = in.readParcelable(CollectionType.class.getClassLoader());
        dataSource = in.readParcelable(DataSource.class.getClassLoader());
    }

    public static final Creator<ModuleConfig> CREATOR = new Creator<ModuleConfig>() {
        @Override
        public ModuleConfig createFromParcel(Parcel in) {
            return new ModuleConfig(in);
        }

        @Override
        public ModuleConfig[] newArray(int size) {
            return new ModuleConfig[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_id);
        dest.writeString(title);
        dest.writeString(icon);
        dest.writeParcelable(type, flags);
        dest.writeInt(minElements);
        // The Boolean is stored as one byte with three states (null is 0, true is 1, false is 2),
        // so a null value survives the round trip.
        dest.writeByte((byte) (isPromotional == null ? 0 : isPromotional ? 1 : 2));
        dest.writeString(trackId);
        dest.writeByte((byte) (disabled ? 1 : 0));
        dest.writeString(parent);
        dest.writeParcelable(variety, flags);
        dest.writeParcelable(variant, flags);
        dest.writeParcelable(collectionType, flags);
        dest.writeParcelable(dataSource, flags);
    }

    public ModuleConfig() {
        // Each call takes the next counter value, including the hidden call made by
        // Builder(ModuleConfig).
        this("MC-" + ID_GENERATOR.incrementAndGet());
    }

    public String getId() {
        return _id;
    }

    public String getTitle() {
        return title;
    }

    public ModuleVariety getVariety() {
        // An unset variety reads as COLLECTION.
        return variety == null ? ModuleVariety.COLLECTION : variety;
    }

    public String getIcon() {
        return icon;
    }

    public ProjectContentType getType() {
        return type;
    }

    public ModuleVariant getVariant() {
        return variant;
    }

    public Boolean isStripeDisabled() {
        return disabled;
    }

    public List<ModuleItem> getItems() {
        return items;
    }

    public ModuleStyle getModuleStyle() {
        return moduleStyle;
    }

    public ModuleDataSource getDataSource() {
        return dataSource;
    }

    public Boolean isPromotional() {
        // A null flag counts as not promotional.
        return isPromotional != null && isPromotional;
    }

    public String getTrackId() {
        return trackId;
    }

    public int getSize(int defaultSize) {
        // This falls back to defaultSize when there is no data source, no params or an empty size
        // array. After setSizeParams(10, 20), getSize(5) returns 10, the first array element; with
        // no data source it returns 5.
        if (getDataSource() == null || getDataSource().getParams() == null
                || getDataSource().getParams().getSize() == null || getDataSource().getParams().getSize().length <= 0) {
            return defaultSize;
        }
        return getDataSource().getParams().getSize()[0];
    }

    public String getDataSourceParamsFilter(String filterKey) {
        // Returns null when there is nothing to look in; otherwise the params decide the value for
        // filterKey.
        if (getDataSource() == null || getDataSource().getParams() == null) {
            return null;
        }

        return getDataSource().getParams().getFilter(filterKey);
    }

    public int getMinElements() {
        // Zero or negative values become 1; for example, a stored -3 or an unset 0 both read as 1.
        return minElements <= 0 ? 1 : minElements;
    }

    public String getParent() {
        return parent;
    }

    public CollectionType getCollectionType() {
        // A data source using the search service always paginates, whatever collectionType holds;
        // otherwise an unset type reads as FULL.
        if (hasValidDataSource() && ModuleDataSourceService.SEARCH.equals(getDataSource().getService())) {
            return CollectionType.PAGINATED;
        }

        return collectionType == null ? CollectionType.FULL : collectionType;
    }

    @Override
    public String toString() {
        return "ModuleConfig{" +
                "id[" + _id + "]" +
                ",title[" + title + "]" +
                ",type[" + type + "]" +
                ",variant[" + variant + "]" +
                ",datasource[" + dataSource + "]" +
                ",isDisabled[" + disabled + "]}";
    }

    @Override
    public boolean equals(Object obj) {
        // Only ids are compared, so two configs with different titles but the same id are equal,
        // and a copy from buildUpon() equals its template.
        return (obj instanceof ModuleConfig) && Objects.equals(_id, ((ModuleConfig) obj)._id);
    }

    @Override
    public int hashCode() {
        return _id.hashCode();
    }

    /**
     * @return A builder which copies all from the current module config.
     */
    public Builder buildUpon() {
        // The copy keeps this config's id, so it compares equal to this one.
        return new Builder(this);
    }

    /**
     * @param id New id for the created module config.
     * @return A builder which copies all from the current module config.
     */
    public Builder buildUpon(String id) {
        // The given id replaces the template's, so the result is a distinct module under equals.
        return new Builder(id, this);
    }

    /**
     * @return True if the module has at least one valid data source.
     */
    public boolean hasValidDataSource() {
        // Only checks that a data source is set, not its contents.
        return getDataSource() != null;
    }

    /**
     * Utility class to create a module config based on a given template.
     */
    public static class Builder {
        /**
         * This single instance is changed by every setter and handed out by build.
         */
        private final ModuleConfig moduleConfig;

        public Builder() {
            this.moduleConfig = new ModuleConfig();
        }

        public Builder(String id) {
            this.moduleConfig = new ModuleConfig(id);
        }

        Builder(ModuleConfig copy) {
            // this() takes a fresh generated id, which copyFrom then replaces with the template's
            // id.
            this();
            copyFrom(copy);
        }

        Builder(String id, ModuleConfig copy) {
            this(id);
            copyFrom(copy);
            moduleConfig._id = id;
        }

        public Builder withSearchTerm(SearchTerm searchTerm) {
            // The current data source, possibly null, is passed to the new search data source; the
            // next three methods follow the same pattern with their own data source types.
            moduleConfig.dataSource = new SearchModuleDataSource(moduleConfig.dataSource, searchTerm);
            return this;
        }

        public Builder withAssetId(String assetId) {
            moduleConfig.dataSource = new RelatedContentModuleDataSource(moduleConfig.dataSource, assetId);
            return this;
        }

        public Builder fromCastFilter(List<Cast> castFilter) {
            moduleConfig.dataSource = new CastModuleDataSource(moduleConfig.dataSource, castFilter);
            return this;
        }

        public Builder fromGenreFilter(String genreId, String excludeTitleId) {
            moduleConfig.dataSource = new GenreFilterDataSource(moduleConfig.dataSource, genreId, excludeTitleId);
            return this;
        }

        public Builder fromSeriesFilter(String seriesId, String excludeProgramId) {
            moduleConfig.dataSource = new SeriesFilterDataSource(moduleConfig.dataSource, seriesId, excludeProgramId);
            return this;
        }

        public Builder withDefaultFilterParams(String key, String value) {
            // Without a data source there is nothing to attach params to, so the call changes
            // nothing.
            if (!moduleConfig.hasValidDataSource()) {
                return this;
            }

            // Starting from the existing params keeps filters and sizes set earlier; only the
            // given key is added or replaced.
            ModuleDataSourceParams.Builder paramsBuilder = moduleConfig.getDataSource().getParams() != null
                    ? moduleConfig.getDataSource().getParams().buildUpon()
                    : new ModuleDataSourceParams.Builder();

            moduleConfig.dataSource = moduleConfig.dataSource.buildUpon()
                    .setParams(paramsBuilder.setFilter(key, value).build())
                    .build();
            return this;
        }

        public Builder setParent(String parent) {
            moduleConfig.parent = parent;
            return this;
        }

        public Builder setSizeParams(int minSize, int maxSize) {
            // Like withDefaultFilterParams, this is a no-op when no data source is set.
            if (!moduleConfig.hasValidDataSource()) {
                return this;
            }

            ModuleDataSourceParams.Builder paramsBuilder = moduleConfig.getDataSource().getParams() != null
                    ? moduleConfig.getDataSource().getParams().buildUpon()
                    : new ModuleDataSourceParams.Builder();

            // The size array is stored as {minSize, maxSize}; getSize reads only the first entry.
            moduleConfig.dataSource = moduleConfig.dataSource.buildUpon()
                    .setParams(paramsBuilder.setSize(new int[]{minSize, maxSize}).build())
                    .build();
            return this;
        }

        public Builder setTitle(String title) {
            moduleConfig.title = title;
            return this;
        }

        public Builder setVariety(ModuleVariety variety) {
            moduleConfig.variety = variety;
            return this;
        }

        public Builder setVariant(ModuleVariant variant) {
            moduleConfig.variant = variant;
            return this;
        }

        public Builder setType(ProjectContentType type) {
            moduleConfig.type = type;
            return this;
        }

        public Builder setDataSource(DefaultModuleDataSource dataSource) {
            moduleConfig.dataSource = dataSource;
            return this;
        }

        public Builder setItems(List<ModuleItem> items) {
            // The list is created on first use, or cleared and refilled. Because copyFrom gives
            // the builder its own list, clearing it never touches the template's list.
            if (moduleConfig.items ==  null) {
                moduleConfig.items = new ArrayList<>(items.size());
            } else{
                moduleConfig.items.clear();
            }

            moduleConfig.items.addAll(items);
            return this;
        }

        public Builder setCollectionType(CollectionType collectionType) {
            moduleConfig.collectionType = collectionType;
            return this;
        }

        /**
         * @return A new module config created from the current constraints.
         */
        public ModuleConfig build() {
            // Returns the same instance rather than a copy, so later calls on this builder also
            // change a config already returned.
            return moduleConfig;
        }

        /**
         * @param config The module config which is used a base for the created module config.
         * @return The builder with the copied data from the base module config.
         */
        private Builder copyFrom(ModuleConfig config) {
            // Overrides the id generated by this(); the two-argument constructor restores its own
            // id afterwards.
            moduleConfig._id = config._id;
            moduleConfig.title = config.title;
            moduleConfig.variety = config.variety;
            moduleConfig.icon = config.icon;
            moduleConfig.type = config.type;
            moduleConfig.variant = config.variant;
            moduleConfig.moduleStyle = config.moduleStyle;
            moduleConfig.isPromotional = config.isPromotional;
            moduleConfig.trackId = config.trackId;
            // The list itself is copied, but the ModuleItem elements are shared with the template.
            moduleConfig.items = config.items ==  null? null : new ArrayList<>(config.items);
            // The data source reference is shared with the template; the Builder methods above
            // give the new config a new reference and leave the template's field as it was.
            moduleConfig.dataSource = config.dataSource;
            moduleConfig.minElements = config.minElements;
            moduleConfig.disabled = config.disabled;
            moduleConfig.parent = config.parent;
            moduleConfig.collectionType = config.collectionType;

            return this;
        }
    }
}
