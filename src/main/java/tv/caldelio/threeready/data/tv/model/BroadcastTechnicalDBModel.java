/*
 * Holds one catch-up technical entry for a broadcast: its catch-up time window, short-term and
 * long-term flags and playback URL. It is filled through the nested Builder, written to storage
 * with toContentValues() and passed between components as a Parcelable. isValid() checks the
 * window against the current clock, and BroadcastDBModel.getValidTechnical() uses that check to
 * rank a broadcast's technicals.
 */
package tv.caldelio.threeready.data.tv.model;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Collections;
import java.util.List;

import tv.caldelio.threeready.api.tv.model.BroadcastTechnical;

/**
 * An implementation of {@link BroadcastTechnical} backed by values stored in the database.
 */
public class BroadcastTechnicalDBModel implements BroadcastTechnical {

    private String id;
    private String channelId;
    private String broadcastId;
    private String playbackUrl;

    private long cuStartDate;
    private long cuEndDate;
    private boolean isShortTerm;
    private boolean isLongTerm;

    public BroadcastTechnicalDBModel() {
    }

    /**
     * Reads in the same order that writeToParcel writes. channelId is not in the parcel, so a
     * rebuilt object has a null channel id.
     */
    public BroadcastTechnicalDBModel(Parcel in) {
        id = in.readString();
        broadcastId = in.readString();
        cuStartDate = in.readLong();
        cuEndDate = in.readLong();
        isShortTerm = in.readByte() != 0;
        isLongTerm = in.readByte() != 0;
        playbackUrl = in.readString();
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getBroadcastId() {
        return broadcastId;
    }

    @Override
    public long getCUStartDate() {
        return cuStartDate;
    }

    @Override
    public long getCUEndDate() {
        return cuEndDate;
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
    public String getPlaybackUrl() {
        return playbackUrl;
    }

    /**
     * Both bounds are exclusive and the clock is read on each call, so the answer changes over
     * time. With a start of 1000 and an end of 2000, a time of 1500 is valid, while 1000 or 2000
     * are not.
     */
    @Override
    public boolean isValid() {
        long time = System.currentTimeMillis();
        return getCUStartDate() < time && time < getCUEndDate();
    }

    @Override
    public String getChannelId() {
        return channelId;
    }

    /**
     * Every instance reports the single device type "Android".
     */
    @Override
    public List<String> getDeviceTypes() {
        return Collections.singletonList("Android");
    }

    /**
     * Programme start and end are not stored, so both getters return 0.
     */
    @Override
    public long getProgrammeStartDate() {
        return 0;
    }

    @Override
    public long getProgrammeEndDate() {
        return 0;
    }

    /**
     * One row keyed by technical_id. The broadcast_id column ties it to the broadcast row, and
     * is_stcu and is_ltcu hold the short-term and long-term flags.
     */
    @Override
    public ContentValues toContentValues(long lastUpdated) {
        ContentValues cv = new ContentValues();

        cv.put("technical_id", getId());
        cv.put("broadcast_id", getBroadcastId());
        cv.put("cu_start", getCUStartDate());
        cv.put("cu_end", getCUEndDate());
        cv.put("is_stcu", isShortTerm());
        cv.put("is_ltcu", isLongTerm());
        cv.put("playback_url", playbackUrl);
        cv.put("channel_id", channelId);
        cv.put("last_updated", lastUpdated);

        return cv;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(broadcastId);
        dest.writeLong(cuStartDate);
        dest.writeLong(cuEndDate);
        dest.writeByte((byte) (isShortTerm ? 1 : 0));
        dest.writeByte((byte) (isLongTerm ? 1 : 0));
        dest.writeString(playbackUrl);
    }

    public static final Parcelable.Creator<BroadcastTechnicalDBModel> CREATOR = new Parcelable.Creator<BroadcastTechnicalDBModel>() {
        @Override
        public BroadcastTechnicalDBModel createFromParcel(Parcel in) {
            return new BroadcastTechnicalDBModel(in);
        }

        @Override
        public BroadcastTechnicalDBModel[] newArray(int size) {
            return new BroadcastTechnicalDBModel[size];
        }
    };

    /**
     * Setters change one instance in place, and build() returns that same instance, so setter
     * calls after build() still change it. builder() is the same as calling new Builder().
     */
    public static class Builder{

        BroadcastTechnicalDBModel broadcastTechnical;

        public Builder(){
            broadcastTechnical = new BroadcastTechnicalDBModel();
        }

        public static Builder builder(){
            return new Builder();
        }

        public Builder setTechnicalId(String id){
            broadcastTechnical.id = id;
            return this;
        }

        public Builder setBroadcastId(String broadcastId){
            broadcastTechnical.broadcastId = broadcastId;
            return this;
        }

        public Builder setCUStartDate(long cuStartDate){
            broadcastTechnical.cuStartDate = cuStartDate;
            return this;
        }

        public Builder setCUEndDate(long cuEndDate){
            broadcastTechnical.cuEndDate = cuEndDate;
            return this;
        }

        public Builder setIsShortTerm(boolean isShortTerm){
            broadcastTechnical.isShortTerm = isShortTerm;
            return this;
        }

        public Builder setIsLongTerm(boolean isLongTerm){
            broadcastTechnical.isLongTerm = isLongTerm;
            return this;
        }

        public Builder setPlaybackUrl(String playbackUrl){
            broadcastTechnical.playbackUrl = playbackUrl;
            return this;
        }

        public Builder setChannelId(String channelId){
            broadcastTechnical.channelId = channelId;
            return this;
        }

        public BroadcastTechnicalDBModel build(){
            return broadcastTechnical;
        }
    }

}
