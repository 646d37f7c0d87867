/*
 * Wraps a single data-source method name, read from the JSON key "method" and carried across
 * processes as a Parcelable whose only parcel content is that string.
 */
package tv.caldelio.threeready.api.config.model.module;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Data source request model contains information about data source methods.
 */
public class ModuleDataSourceRequest implements Parcelable {

    @SerializedName("method")
    private String method;

    public ModuleDataSourceRequest(String method) {
        this.method = method;
    }

    protected ModuleDataSourceRequest(Parcel in) {
        method = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(method);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getMethod() {
        return method;
    }

    @Override
    public String toString() {
        // Uses the runtime class name, so a subclass prints its own name; a request for "search"
        // prints as ModuleDataSourceRequest{method[search]}.
        return getClass().getSimpleName() + "{" +
                "method[" + method + "]" +
                "}";
    }

    public static final Creator<ModuleDataSourceRequest> CREATOR = new Creator<ModuleDataSourceRequest>() {
        @Override
        public ModuleDataSourceRequest createFromParcel(Parcel in) {
            return new ModuleDataSourceRequest(in);
        }

        @Override
        public ModuleDataSourceRequest[] newArray(int size) {
            return new ModuleDataSourceRequest[size];
        }
    };
}
