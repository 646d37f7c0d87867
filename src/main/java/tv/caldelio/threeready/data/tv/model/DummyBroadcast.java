/*
 * Provides a minimal Broadcast that carries only an id, a channel id, start and end times and a
 * title, and answers the other content and capability queries with fixed values: empty strings,
 * null, zero, false, empty lists or UNKNOWN and default constants. getContentId is the exception
 * and repeats the id. The nested Builder fills those five fields on one instance, and the
 * Parcelable support writes and reads just those five in a fixed order. Equality and hashing use
 * the id alone, so such a broadcast matches any other Broadcast with the same id.
 */
package tv.caldelio.threeready.data.tv.model;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import tv.caldelio.threeready.api.account.model.Product;
import tv.caldelio.threeready.api.generic.model.Link;
import tv.caldelio.threeready.api.generic.model.DorsafenContentType;
import tv.caldelio.threeready.api.pc.model.ParentalRating;
import tv.caldelio.threeready.api.railsbuilder.model.DorsafenObjectType;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.tv.model.BroadcastTechnical;
import tv.caldelio.threeready.api.tv.model.Content;
import tv.caldelio.threeready.api.tv.model.DataSource;

public class DummyBroadcast implements Broadcast {

    /**
     * Rebuilds instances through the Parcel constructor, which must read fields in the order
     * writeToParcel writes them.
     */
    public static final Parcelable.Creator<DummyBroadcast> CREATOR = new Parcelable.Creator<DummyBroadcast>() {
        @Override
        public DummyBroadcast createFromParcel(Parcel in) {
            return new DummyBroadcast(in);
        }

        @Override
        public DummyBroadcast[] newArray(int size) {
            return new DummyBroadcast[size];
        }
    };

    /**
     * These fields are package-private so the Builder and the Parcel code set them directly, and
     * these five are the only state an instance has.
     */
    String id;
    String channelId;
    long start;
    long end;
    String title;

    /**
     * Leaves all five fields at their defaults: null strings and zero times.
     */
    public DummyBroadcast() {

    }

    /**
     * Reads id, channelId, start, end and title in the order writeToParcel writes them, so a new
     * field must be added to both at the same position.
     */
    DummyBroadcast(Parcel in) {
        id = in.readString();
        channelId = in.readString();
        start = in.readLong();
        end = in.readLong();
        title = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dst, int flags) {
        dst.writeString(id);
        dst.writeString(channelId);
        dst.writeLong(start);
        dst.writeLong(end);
        dst.writeString(title);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getChannelId() {
        return channelId;
    }

    @Override
    public long getStart() {
        return start;
    }

    @Override
    public long getEnd() {
        return end;
    }

    @Override
    public DorsafenObjectType getType() {
        return DorsafenObjectType.UNKNOWN;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public String getShortDescription() {
        return null;
    }

    /**
     * The content id is the broadcast id itself, so lookups keyed by content id get the same value
     * as getId.
     */
    @Override
    public String getContentId() {
        return id;
    }

    @Override
    public String getProgramId() {
        return "";
    }

    @Override
    public String getEventId() {
        return "";
    }

    @Override
    public Integer getSeasonNumber() {
        return 0;
    }

    @Override
    public Integer getEpisodeNumber() {
        return 0;
    }

    @Override
    public String getReleaseYear() {
        return null;
    }

    @Override
    public String getEditorialContentType() {
        return null;
    }

    /**
     * The duration is a fixed zero and is not derived from start and end; the airing start and end
     * times below are fixed zeros as well.
     */
    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public long getPrePadding() {
        return 0;
    }

    @Override
    public long getPostPadding() {
        return 0;
    }

    @Override
    public String getLanguage() {
        return null;
    }

    @Override
    public DataSource getDataSource() {
        return DataSource.BACKEND;
    }

    @Override
    public BroadcastTechnical getValidTechnical() {
        return null;
    }

    @Override
    public List<BroadcastTechnical> getTechnicals() {
        return Collections.emptyList();
    }

    @Override
    public List<Link> getLinks() {
        return Collections.emptyList();
    }

    @Override
    public DorsafenContentType getDorsafenContentType() {
        return DorsafenContentType.UNKNOWN;
    }

    @Override
    public List<String> getGenres() {
        return Collections.emptyList();
    }

    @Override
    public List<String> getProductionCountries() {
        return Collections.emptyList();
    }

    @Override
    public List<Product> getProducts() {
        return Collections.emptyList();
    }

    @Override
    public String getEpisodeTitle() {
        return null;
    }

    @Override
    public String getSeasonId() {
        return null;
    }

    @Override
    public String getSeriesId() {
        return null;
    }

    @Override
    public Link getValidLink() {
        return null;
    }

    @Override
    public String getCUUrl() {
        return "";
    }

    @Override
    public boolean hasValidCU() {
        return false;
    }

    @Override
    public boolean isRecordable() {
        return false;
    }

    @Override
    public boolean isReplayEnabled() {
        return false;
    }

    @Override
    public boolean isNPVREnabled() {
        return false;
    }

    /**
     * Reports the broadcast as entitled, unlike the capability flags here (recordable, replay,
     * NPVR, HD, live, start-over, catch-up), which are all false.
     */
    @Override
    public boolean isEntitled() {
        return true;
    }

    @Override
    public boolean isHD() {
        return false;
    }

    @Override
    public boolean isLive() {
        return false;
    }

    @Override
    public boolean canStartOver() {
        return false;
    }

    @Override
    public boolean isCatchup() {
        return false;
    }

    @Override
    public long getAiringStartTime() {
        return 0;
    }

    @Override
    public long getAiringEndTime() {
        return 0;
    }

    /**
     * Returns null rather than a set of column values, so this method yields nothing to store for
     * this broadcast.
     */
    @Override
    public ContentValues toContentValues(long lastUpdated) {
        return null;
    }

    @Override
    public Content getContent() {
        return Content.Default;
    }

    @Override
    public ParentalRating getParentalRating() {
        return ParentalRating.Undefined;
    }

    @Override
    public long getReplayWindow() {
        return 0;
    }

    @Override
    public long getCatchupWindowEndDate() {
        return 0;
    }

    @Override
    public boolean canPlayDashRecordingOnDevice() {
        return false;
    }

    /**
     * Hashes only the id, which matches equals.
     */
    @Override
    public int hashCode() {
        return Objects.hash(getId());
    }

    /**
     * Accepts any Broadcast implementation and matches on id alone; a broadcast with a null id
     * equals only itself.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof Broadcast)) {
            return false;
        }

        Broadcast that = (Broadcast) obj;

        final String id = getId();
        return id != null && id.equals(that.getId());
    }

    @Override
    public String toString() {
        // Uses the runtime class name and shows only the id, channel id and title.
        return getClass().getSimpleName() + "{id[" + getId() + "]," +
                "channelId[" + getChannelId() + "],title[" + getTitle() + "]}";
    }

    @Override
    public boolean isBlackListed() {
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each Builder owns one new DummyBroadcast. Setters write into it, and build hands back that
     * same instance, so setter calls made after build still alter it.
     */
    public static final class Builder {
        private final DummyBroadcast broadcast;

        public Builder() {
            broadcast = new DummyBroadcast();
        }

        public Builder setId(String id) {
            broadcast.id = id;
            return this;
        }

        public Builder setChannelId(String channelId) {
            broadcast.channelId = channelId;
            return this;
        }

        public Builder setTitle(String title) {
            broadcast.title = title;
            return this;
        }

        public Builder setStart(long start) {
            broadcast.start = start;
            return this;
        }

        public Builder setEnd(long end) {
            broadcast.end = end;
            return this;
        }

        public DummyBroadcast build() {
            return broadcast;
        }
    }
}
