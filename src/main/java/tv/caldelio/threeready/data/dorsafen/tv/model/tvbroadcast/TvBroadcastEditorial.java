/*
 * Holds one programme's editorial data, namely season and episode numbers, title, content type,
 * images, series and season references and catch-up flags, together with its technical locators,
 * filled from JSON and passed across parcels. getTechnicals never hands out the raw list; it runs
 * it through DorsafenFilterUtils.filterTechnicals on each call. Parcel reading and writing share
 * one order that differs from declaration order, with id coming after the technicals.
 */
package tv.caldelio.threeready.data.dorsafen.tv.model.tvbroadcast;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import tv.caldelio.threeready.data.dorsafen.generic.helper.DorsafenFilterUtils;

/**
 * Model representing the TV program.
 *
 */
public class TvBroadcastEditorial implements Parcelable {

    @SerializedName(value = "id")
    private String id;

    /**
     * Int and boolean fields keep their default of 0 or false when the key is absent from the
     * JSON.
     */
    @SerializedName("SeasonNumber")
    private int seasonNumber;

    @SerializedName("episodeNumber")
    private int episodeNumber;

    /**
     * Filled from Title, with Episode accepted as an alternate key.
     */
    @SerializedName(value = "Title", alternate = "Episode")
    private String episodeTitle;

    @SerializedName("contentType")
    private String contentType;

    @SerializedName("PromoImages")
    private String[] promoImages;

    @SerializedName("seriesRef")
    private String seriesId;

    @SerializedName("seasonRef")
    private String seasonRef;

    @SerializedName("isSTCU")
    private boolean isSTCU;

    @SerializedName("isLTCU")
    private boolean isLTCU;

    @SerializedName("technicals")
    private List<ProjectBroadcastTechnical> technicals;

    public int getSeasonNumber() {
        return seasonNumber;
    }

    public int getEpisodeNumber() {
        return episodeNumber;
    }

    public String getEpisodeTitle() {
        return episodeTitle;
    }

    public String getContentType() {
        return contentType;
    }

    /**
     * Returns the stored array itself, so changes by a caller affect this object.
     */
    public String[] getPromoImages() {
        return promoImages;
    }

    public String getSeriesId() {
        return seriesId;
    }

    public String getSeasonRef() {
        return seasonRef;
    }

    public String getId() {
        return id;
    }

    public boolean isSTCU() {
        return isSTCU;
    }

    public boolean isLTCU() {
        return isLTCU;
    }

    /**
     * The order here mirrors writeToParcel and must be changed together with it; id is read after
     * the technicals, not first.
     */
    protected TvBroadcastEditorial(Parcel in) {
        seasonNumber = in.readInt();
        episodeNumber = in.readInt();
        episodeTitle = in.readString();
        contentType = in.readString();
        promoImages = in.createStringArray();
        seriesId = in.readString();
        seasonRef = in.readString();
        // Each element is rebuilt through ProjectBroadcastTechnical.CREATOR without class names,
        // matching writeTypedList below.
        technicals = in.createTypedArrayList(ProjectBroadcastTechnical.CREATOR);
        id = in.readString();
        isSTCU = in.readByte() != 0;
        isLTCU = in.readByte() != 0;
    }

    public static final Creator<TvBroadcastEditorial> CREATOR = new Creator<TvBroadcastEditorial>() {
        @Override
        public TvBroadcastEditorial createFromParcel(Parcel in) {
            return new TvBroadcastEditorial(in);
        }

        @Override
        public TvBroadcastEditorial[] newArray(int size) {
            return new TvBroadcastEditorial[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Filtering runs over the raw list on every call; the raw, unfiltered list is what gets
     * parcelled.
     */
    public List<ProjectBroadcastTechnical> getTechnicals() {
        return DorsafenFilterUtils.filterTechnicals(technicals);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(seasonNumber);
        dest.writeInt(episodeNumber);
        dest.writeString(episodeTitle);
        dest.writeString(contentType);
        dest.writeStringArray(promoImages);
        dest.writeString(seriesId);
        dest.writeString(seasonRef);
        // Writes the raw list, so the filter runs again after unparcelling when getTechnicals is
        // called.
        dest.writeTypedList(technicals);
        dest.writeString(id);
        dest.writeByte((byte) (isSTCU ? 1 : 0));
        dest.writeByte((byte) (isLTCU ? 1 : 0));
    }
}
