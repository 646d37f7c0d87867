/*
 * Wraps one page of items together with an optional title, a total count and a flag for further
 * pages. The constructors chain so each sets only what it is given, leaving title null, totalCount
 * 0 and hasNext false by default. Parceling carries the title, the count and the flag.
 */
package tv.caldelio.threeready.api.generic.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Parcelable class to transfer information about a list of content objects.
 *
 */


public class DataSource<TItem> implements Parcelable {
    private String title;
    private int totalCount;
    /**
     * May be null; getList hides that from callers.
     */
    private List<TItem> items;
    private boolean hasNext;


    public DataSource(List<TItem> list) {
        this.items = list;
    }

    public DataSource(String title, int totalCount, List<TItem> list) {
        this(title, list);
        this.totalCount = totalCount;
    }

    public DataSource(String title, List<TItem> list) {
        this.title = title;
        this.items = list;
    }

    public DataSource(int totalCount, List<TItem> list) {
        this(list);
        this.totalCount = totalCount;
    }

    public DataSource(String title, int totalCount, List<TItem> list, boolean hasNext) {
        this(title, totalCount, list);
        this.hasNext = hasNext;
    }

    protected DataSource(Parcel in) {
        title = in.readString();
        totalCount = in.readInt();
        // Reads the fields in exactly the order writeToParcel writes them: title, count, then the
        // flag as one byte, where any nonzero value means true.
        hasNext = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeInt(totalCount);
        dest.writeByte((byte) (hasNext ? 1 : 0));
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Never returns null. When no list is set it returns a new empty list on each call, so items
     * added to that result are not kept.
     */
    public List<TItem> getList() {
        if (items != null) {
            return this.items;
        } else {
            return new ArrayList<>();
        }
    }

    public void setList(List<TItem> items) {
        this.items = items;
    }

    public int getTotalCount() {
        return this.totalCount;
    }

    public void setTotalCount(int count) {
        this.totalCount = count;
    }


    public boolean hasNext() {
        return hasNext;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    @Override
    public String toString() {
        // The count printed under itemCount is totalCount, not the size of the list.
        return this.getClass().getSimpleName() + "{"
                + "title"
                + "["
                + title
                + "]"
                + ","
                + "itemCount"
                + "["
                + totalCount
                + "]"
                + ","
                + "list"
                + "["
                + items
                + "]"
                + "}";
    }

    /**
     * A raw-typed creator that rebuilds a DataSource through the Parcel constructor.
     */
    public static final Creator<DataSource> CREATOR = new Creator<DataSource>() {
        @Override
        public DataSource createFromParcel(Parcel in) {
            return new DataSource(in);
        }

        @Override
        public DataSource[] newArray(int size) {
            return new DataSource[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
