/*
 * Describes one technical playback locator for a broadcast, parsed from JSON with alternate key
 * names and a custom adapter for programme timestamps, and exposed through the BroadcastTechnical
 * interface. Catch-up dates arrive in seconds and are converted to milliseconds on every read,
 * while programme dates are returned as stored. isValid checks whether the current time lies
 * inside the catch-up window and falls back to the period window. Instances travel as Parcelables
 * and are flattened to ContentValues for storage, both through the converted getters or the raw
 * fields in one fixed order.
 */
package tv.caldelio.threeready.data.dorsafen.tv.model.tvbroadcast;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import tv.caldelio.threeready.api.tv.model.BroadcastTechnical;

/**
 * Common model for the broadcast technical jobs/locators
 */
public class ProjectBroadcastTechnical implements BroadcastTechnical {

    @SerializedName(value = "_id", alternate = "id")
    private String id;

    @SerializedName("ProgramId")
    private String programId;

    /**
     * Kept in seconds as received; 0 also marks a missing value, which isValid relies on.
     */
    @SerializedName("CUStartDate")
    private long CUStartDate;

    @SerializedName("CUEndDate")
    private long CUEndDate;

    @SerializedName("media")
    private EditorialTechnicalMedia media;

    @SerializedName("isSTCU")
    private boolean isShortTerm;

    @SerializedName("isLTCU")
    private boolean isLongTerm;

    @SerializedName("period")
    private EditorialPeriod period;

    @SerializedName("deviceType")
    private List<String> deviceTypes;

    @SerializedName(value="ServiceId", alternate = "serviceRef")
    private String channelId;

    /**
     * The adapter decides how the JSON value becomes this long; the getter returns it unchanged,
     * unlike the CU dates.
     */
    @SerializedName("ProgrammeStartDate")
    @JsonAdapter(ProgrammeTimestampAdapter.class)
    private long programmeStartDate;

    @SerializedName("ProgrammeEndDate")
    @JsonAdapter(ProgrammeTimestampAdapter.class)
    private long programmeEndDate;

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getBroadcastId() {
        return programId;
    }

    public EditorialTechnicalMedia getMedia() {
        return media;
    }

    @Override
    public String getPlaybackUrl() {
        // Either the media wrapper or its URL object may be missing; callers then get an empty
        // string rather than null.
        if (media == null || media.getPlaybackUrl() == null) {
            return "";
        }

        return media.getPlaybackUrl().getUrl();
    }

    @Override
    public long getCUStartDate() {
        // For example, 1000 seconds becomes 1000000 ms; 0 stays 0.
        return TimeUnit.SECONDS.toMillis(CUStartDate);
    }

    @Override
    public long getCUEndDate() {
        return TimeUnit.SECONDS.toMillis(CUEndDate);
    }

    @Override
    public long getProgrammeStartDate() {
        return programmeStartDate;
    }

    @Override
    public long getProgrammeEndDate() {
        return programmeEndDate;
    }

    @Override
    public List<String> getDeviceTypes() {
        // A missing list becomes an immutable empty list so callers can iterate without a null
        // check; a present list is returned itself, not a copy.
        return deviceTypes == null ? Collections.emptyList() : deviceTypes;
    }

    @Override
    public boolean isShortTerm() {
        return isShortTerm;
    }

    @Override
    public boolean isLongTerm() {
        return isLongTerm;
    }

    @Override
    public boolean isValid() {
        long now = System.currentTimeMillis();
        // The CU window is used only when both ends are non-zero; if either is 0 the code falls
        // through to period. With CU start 100 and end 200 seconds, the window is 100000 to 200000
        // ms: now 150000 gives true, now 200000 gives false since both bounds are exclusive.
        if (getCUStartDate() != 0 && getCUEndDate() != 0) {
            return getCUStartDate() < now
                    && now < getCUEndDate();
        }

        // Period values are Doubles in seconds; longValue drops fractions, so 99.9 becomes 99 and
        // then 99000 ms.
        if(period != null && period.getStart() != null && period.getEnd() != null) {
            return TimeUnit.SECONDS.toMillis(period.getStart().longValue()) < now
                    && now < TimeUnit.SECONDS.toMillis(period.getEnd().longValue());
        }
        // No usable window on either source means the locator is never valid.
        return false;
    }

    @Override
    public String getChannelId() {
        return channelId;
    }

    @Override
    public ContentValues toContentValues(long lastUpdated) {
        // Only a subset goes into the row: CU dates in milliseconds via the getters, and the
        // playback URL as an empty string when missing. Channel, device types, period and
        // programme dates are not stored.
        ContentValues contentValues = new ContentValues();
        contentValues.put("technical_id", getId());
        contentValues.put("broadcast_id", getBroadcastId());
        contentValues.put("cu_start", getCUStartDate());
        contentValues.put("cu_end", getCUEndDate());
        contentValues.put("is_stcu", isShortTerm());
        contentValues.put("is_ltcu", isLongTerm());
        contentValues.put("playback_url", getPlaybackUrl());
        contentValues.put("last_updated", lastUpdated);
        return contentValues;
    }

    /**
     * Read order must match writeToParcel exactly; booleans travel as single bytes, any non-zero
     * byte meaning true.
     */
    protected ProjectBroadcastTechnical(Parcel in) {
        id = in.readString();
        programId = in.readString();
        CUStartDate = in.readLong();
        CUEndDate = in.readLong();
        media = in.readParcelable(EditorialTechnicalMedia.class.getClassLoader());
        isShortTerm = in.readByte() != 0;
        isLongTerm = in.readByte() != 0;
        period = in.readParcelable(EditorialPeriod.class.getClassLoader());
        // A null list written by writeStringList reads back as null, which getDeviceTypes then
        // turns into an empty list.
        deviceTypes = in.createStringArrayList();
        programmeStartDate = in.readLong();
        programmeEndDate = in.readLong();
        channelId = in.readString();
    }

    public static final Creator<ProjectBroadcastTechnical> CREATOR = new Creator<ProjectBroadcastTechnical>() {
        @Override
        public ProjectBroadcastTechnical createFromParcel(Parcel in) {
            return new ProjectBroadcastTechnical(in);
        }

        @Override
        public ProjectBroadcastTechnical[] newArray(int size) {
            return new ProjectBroadcastTechnical[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(programId);
        // Raw seconds are written, not the millisecond getter values, so the round trip does not
        // convert twice.
        dest.writeLong(CUStartDate);
        dest.writeLong(CUEndDate);
        dest.writeParcelable(media, flags);
        dest.writeByte((byte) (isShortTerm ? 1 : 0));
        dest.writeByte((byte) (isLongTerm ? 1 : 0));
        dest.writeParcelable(period, flags);
        dest.writeStringList(deviceTypes);
        dest.writeLong(programmeStartDate);
        dest.writeLong(programmeEndDate);
        dest.writeString(channelId);
    }
}
