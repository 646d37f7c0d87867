/*
 * Holds the query options for a module's data source: a filter map of key-value strings, an array
 * of sort entries, an integer size array and an optional search term. Gson fills filter, sort and
 * size from JSON, and the object can also cross process boundaries as a Parcelable. The parcel
 * constructor reads fields in the exact order writeToParcel writes them. Lookup helpers return
 * single filter or sort values, or comma-split lists of them. buildUpon hands a copy to Builder so
 * changes leave the source filter map alone.
 */
package tv.caldelio.threeready.api.config.model.module;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.caldelio.threeready.api.search.model.SearchTerm;

/**
 * Params class which contains the content source data params.
 *
 */
public class ModuleDataSourceParams implements Parcelable {

    @SerializedName("filter")
    @JsonAdapter(ModuleDataSourceFilterJsonAdapter.class)
    private Map<String, String> filter;

    @SerializedName("order")
    private String[] sort;

    @SerializedName("size")
    private int[] size;

    private SearchTerm term;

    public ModuleDataSourceParams() {
    }

    /**
     * Reads in the same order writeToParcel writes: sort, size, filter, term. Changing one order
     * without the other shifts every later field. readHashMap gives back a HashMap, whatever map
     * type was written.
     */
    protected ModuleDataSourceParams(Parcel in) {
        sort = in.createStringArray();
        size = in.createIntArray();
        filter = in.readHashMap(HashMap.class.getClassLoader());
        term = in.readParcelable(SearchTerm.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringArray(sort);
        dest.writeIntArray(size);
        dest.writeMap(filter);
        dest.writeParcelable(term, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ModuleDataSourceParams> CREATOR = new Creator<ModuleDataSourceParams>() {
        @Override
        public ModuleDataSourceParams createFromParcel(Parcel in) {
            return new ModuleDataSourceParams(in);
        }

        @Override
        public ModuleDataSourceParams[] newArray(int size) {
            return new ModuleDataSourceParams[size];
        }
    };

    /**
     * The filter map is empty but not null; sort, size and term stay null.
     */
    public static ModuleDataSourceParams getEmptyModuleDataSourceParams() {
        return new ModuleDataSourceParams(new HashMap<>());
    }

    public ModuleDataSourceParams(Map<String, String> filter) {
        this.filter = filter;
    }

    public ModuleDataSourceParams(Map<String, String> filter, int[] size) {
        this.filter = filter;
        this.size = size;
    }

    public ModuleDataSourceParams(Map<String, String> filter, String[] sort, int[] size) {
        this.filter = filter;
        this.size = size;
        this.sort = sort;
    }

    public Map<String, String> getFilter() {
        return filter;
    }

    public int[] getSize() {
        return size;
    }

    public String[] getSort() {
        return sort;
    }

    public SearchTerm getSearchTerm() {
        return term;
    }

    public void setSearchTerm(SearchTerm searchTerm) {
        term = searchTerm;
    }

    /**
     * Returns null both when there is no filter map and when it is empty, so callers can't tell
     * those cases from a missing key.
     */
    public String getFilter(String key) {
        if (filter == null || filter.size() == 0) {
            return null;
        }

        return filter.get(key);
    }

    /**
     * Get sort param by key.
     *
     * @param key Key of the requested sort option.
     * @return String value with the option for ordering.
     */
    public String getSort(String key) {
        // Entries take the form key[value]. For key "title" and entry "title[asc,desc]", the first
        // '[' is at 5 and the first ']' at 14, giving "asc,desc". An entry holding only "title",
        // or one with a different key, is skipped and the loop goes on; the first match wins.
        if (sort == null || sort.length == 0) {
            return null;
        }

        for (String sortParam : sort) {
            if (sortParam.startsWith(key + "[")) {
                int startIndex = sortParam.indexOf('[');
                int endIndex = sortParam.indexOf(']');
                if (endIndex != -1 && startIndex != -1) {
                    return sortParam.substring(startIndex + 1, endIndex);
                }
            }
        }
        return null;
    }

    public List<String> getFilterList(String key) {
        String filter = getFilter(key);
        if (TextUtils.isEmpty(filter)) {
            return null;
        }
        // Splits on commas into a fixed-size list backed by the array, so add or remove on it
        // throws; "a,b" yields [a, b]. A null or empty filter value gives null, not an empty list.
        return Arrays.asList(filter.split(","));
    }

    public List<String> getSortList(String key) {
        String sort = getSort(key);
        if (TextUtils.isEmpty(sort)) {
            return null;
        }
        // Applies the same comma splitting as getFilterList to the bracketed sort value, so
        // "title[asc,desc]" with key "title" gives [asc, desc].
        return Arrays.asList(sort.split(","));
    }


    @Override
    public String toString() {
        return "ModuleDataSourceParams{" +
                "filter=" + filter +
                ", sort=" + Arrays.toString(sort) +
                ", size=" + Arrays.toString(size) +
                ", term=" + term +
                '}';
    }

    public Builder buildUpon() {
        return new Builder(this);
    }

    /**
     * Builder class for the {@link ModuleDataSourceParams}.
     */
    public static class Builder {
        /**
         * Each Builder owns one instance and build returns that same instance, so setter calls
         * after build still change an object already handed out.
         */
        private final ModuleDataSourceParams params = new ModuleDataSourceParams();

        public Builder() {
        }

        Builder(ModuleDataSourceParams params) {
            this();
            // size, sort and term are shared by reference with the source. Only the filter map is
            // copied, so setFilter on this builder leaves the source's map unchanged.
            this.params.size = params.size;
            this.params.sort = params.sort;
            if (params.filter != null) {
                this.params.filter = new ArrayMap<>(params.filter.size());
                this.params.filter.putAll(params.filter);
            }
            this.params.term = params.term;
        }

        public Builder setFilter(String key, String value) {
            // Creates the map lazily so a builder started from params without a filter can still
            // add entries; a repeated key replaces its earlier value.
            if (params.filter == null) {
                params.filter = new ArrayMap<>();
            }
            params.filter.put(key, value);
            return this;
        }

        public Builder setSize(int[] size) {
            params.size = size;
            return this;
        }

        public Builder setTerm(SearchTerm term) {
            params.term = term;
            return this;
        }

        public ModuleDataSourceParams build() {
            return params;
        }
    }

}
