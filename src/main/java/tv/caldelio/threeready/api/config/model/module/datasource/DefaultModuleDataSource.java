/*
 * Holds a module's service, request and params, filled by Gson from JSON or by the Builder, and
 * passed around as a Parcel. Readers go through the getters, which put defaults in place of a null
 * service or null params. The Builder mutates one instance and returns it from build, and
 * buildUpon seeds a new Builder from an existing source.
 */
package tv.caldelio.threeready.api.config.model.module.datasource;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import tv.caldelio.threeready.api.config.model.module.ModuleDataSourceParams;
import tv.caldelio.threeready.api.config.model.module.ModuleDataSourceRequest;
import tv.caldelio.threeready.api.config.model.module.ModuleDataSourceService;

public class DefaultModuleDataSource implements Parcelable, ModuleDataSource {
    /**
     * Gson accepts the key as either "Service" or "service"; both fill this field.
     */
    @SerializedName(value = "Service", alternate = {"service"})
    private ModuleDataSourceService service;

    @SerializedName("request")
    private ModuleDataSourceRequest request;

    @SerializedName("params")
    private ModuleDataSourceParams params;

    public DefaultModuleDataSource() {
    }

    /**
     * Reads service, request and params in the order writeToParcel writes them; changing the order
     * on one side only would give each field the wrong object.
     */
    protected DefaultModuleDataSource(Parcel in) {
        service = in.readParcelable(ModuleDataSourceService.class.getClassLoader());
        request = in.readParcelable(ModuleDataSourceRequest.class.getClassLoader());
        params = in.readParcelable(ModuleDataSourceParams.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(service, flags);
        dest.writeParcelable(request, flags);
        dest.writeParcelable(params, flags);
    }

    public DefaultModuleDataSource(ModuleDataSourceService service, ModuleDataSourceRequest request, ModuleDataSourceParams params) {
        this.service = service;
        this.request = request;
        this.params = params;
    }

    public static final Creator<DefaultModuleDataSource> CREATOR = new Creator<DefaultModuleDataSource>() {
        @Override
        public DefaultModuleDataSource createFromParcel(Parcel in) {
            return new DefaultModuleDataSource(in);
        }

        @Override
        public DefaultModuleDataSource[] newArray(int size) {
            return new DefaultModuleDataSource[size];
        }
    };

    @Override
    public ModuleDataSourceService getService() {
        // UNDEFINED is returned but not stored, so the field and toString still show null.
        return service == null ? ModuleDataSourceService.UNDEFINED : service;
    }

    @Override
    public ModuleDataSourceRequest getRequest() {
        return request;
    }

    @Override
    public ModuleDataSourceParams getParams() {
        // The first call on a null field stores an empty params object, so later calls and any
        // data source built from this one share that same instance.
        if (params == null) {
            params = ModuleDataSourceParams.getEmptyModuleDataSourceParams();
        }
        return params;
    }

    /**
     * Prints the raw fields, so a missing service or params shows as null here even though the
     * getters return defaults.
     */
    @Override
    public String toString() {
        return this.getClass().getSimpleName() + "{" +
                "service[" + service + "]," +
                "request[" + request + "]," +
                "params["+ params + "]" +
                '}';
    }

    public Builder buildUpon() {
        return new Builder(this);
    }

    public static class Builder {
        private final DefaultModuleDataSource dataSource = new DefaultModuleDataSource();

        public Builder() {
        }

        /**
         * Copies through the getters, so a null service arrives as UNDEFINED and null params as
         * empty params; the request and params objects are shared with the source, not copied.
         */
        public Builder(ModuleDataSource moduleDataSource) {
            this();

            dataSource.service = moduleDataSource.getService();
            dataSource.request = moduleDataSource.getRequest();
            dataSource.params = moduleDataSource.getParams();
        }

        public Builder setParams(ModuleDataSourceParams params) {
            dataSource.params = params;
            return this;
        }

        public Builder setService(ModuleDataSourceService service) {
            dataSource.service = service;
            return this;
        }

        public Builder setRequest(ModuleDataSourceRequest request) {
            dataSource.request = request;
            return this;
        }

        /**
         * Returns the same instance on every call, so setters used after build change the object
         * already handed out.
         */
        public DefaultModuleDataSource build() {
            return dataSource;
        }
    }
}
