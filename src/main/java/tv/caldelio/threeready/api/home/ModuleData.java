/*
 * Bundles a rail's ModuleConfig with its loaded DataSource so both can travel together in a
 * Parcel; visibility compares the list size with the config's minimum, and buildUpon gives a
 * Builder that can swap the config while keeping the same DataSource.
 */
package tv.caldelio.threeready.api.home;

import android.os.Parcel;
import android.os.Parcelable;

import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.generic.model.DataSource;

/**
 * A module (rail) of a page: its configuration and the loaded content.
 *
 * @param <T> Type of the items of the module.
 */
public class ModuleData<T> implements Parcelable {

    private final ModuleConfig moduleConfig;
    private final DataSource<T> dataSource;

    public ModuleData(ModuleConfig moduleConfig, DataSource<T> dataSource) {
        this.moduleConfig = moduleConfig;
        this.dataSource = dataSource;
    }

    /**
     * Reads the fields in the same order writeToParcel writes them; readParcelable cannot restore
     * the generic type, hence the unchecked warning.
     */
    @SuppressWarnings("unchecked")
    protected ModuleData(Parcel in) {
        moduleConfig = in.readParcelable(ModuleConfig.class.getClassLoader());
        dataSource = in.readParcelable(DataSource.class.getClassLoader());
    }

    /**
     * Raw type: instances built from a Parcel carry no checked element type.
     */
    public static final Creator<ModuleData> CREATOR = new Creator<ModuleData>() {
        @Override
        public ModuleData createFromParcel(Parcel in) {
            return new ModuleData(in);
        }

        @Override
        public ModuleData[] newArray(int size) {
            return new ModuleData[size];
        }
    };

    public ModuleConfig getModuleConfig() {
        return moduleConfig;
    }

    public DataSource<T> getDataSource() {
        return dataSource;
    }

    /**
     * A module is shown when it has at least the minimum number of elements of its config.
     */
    public boolean isVisible() {
        // A null DataSource or list hides the module; with minElements 3, a list of 2 is hidden
        // and a list of 3 is shown.
        return dataSource != null && dataSource.getList() != null
                && dataSource.getList().size() >= moduleConfig.getMinElements();
    }

    /**
     * @return A builder starting with the values of this module.
     */
    public Builder<T> buildUpon() {
        // The builder receives this module's DataSource reference, so the modules it builds share
        // it.
        return new Builder<>(moduleConfig, dataSource);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(moduleConfig, flags);
        dest.writeParcelable(dataSource, flags);
    }

    @Override
    public String toString() {
        return "ModuleData{moduleConfig=" + moduleConfig + ", dataSource=" + dataSource + '}';
    }

    /**
     * Only the config can be changed; the constructor is package-private, so outside the package a
     * builder comes from buildUpon.
     */
    public static class Builder<T> {
        private ModuleConfig moduleConfig;
        private DataSource<T> dataSource;

        Builder(ModuleConfig moduleConfig, DataSource<T> dataSource) {
            this.moduleConfig = moduleConfig;
            this.dataSource = dataSource;
        }

        public Builder<T> setModuleConfig(ModuleConfig moduleConfig) {
            this.moduleConfig = moduleConfig;
            return this;
        }

        public ModuleData<T> build() {
            return new ModuleData<>(moduleConfig, dataSource);
        }
    }
}
