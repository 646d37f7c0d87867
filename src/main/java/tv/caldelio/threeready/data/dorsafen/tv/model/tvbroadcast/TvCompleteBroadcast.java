package tv.caldelio.threeready.data.dorsafen.tv.model.tvbroadcast;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

import tv.caldelio.threeready.api.tv.model.CompleteBroadcast;

/**
 * A broadcast with its full programme details, as delivered by the programme metadata service:
 * the broadcast data plus the actors and directors.
 */
public class TvCompleteBroadcast extends TvBroadcast implements CompleteBroadcast {

    @SerializedName("Actors")
    private List<String> actors;

    @SerializedName("Directors")
    private List<String> directors;

    public TvCompleteBroadcast() {
        super();
    }

    /**
     * Reads the broadcast part first, in the order {@link #writeToParcel} writes it.
     */
    TvCompleteBroadcast(Parcel in) {
        super(in);
        // A null list written by writeStringList comes back null here, so the getters' empty
        // fallbacks also cover parceled broadcasts.
        actors = in.createStringArrayList();
        directors = in.createStringArrayList();
    }

    /**
     * @return The names of the actors; empty when none are delivered.
     */
    @Override
    public List<String> getActors() {
        // The empty fallback is immutable, and a delivered list is returned without copying.
        return actors != null ? actors : Collections.emptyList();
    }

    /**
     * @return The names of the directors; empty when none are delivered.
     */
    @Override
    public List<String> getDirectors() {
        return directors != null ? directors : Collections.emptyList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The broadcast part goes first because the Parcel constructor reads it through super
        // before the lists.
        super.writeToParcel(dest, flags);
        dest.writeStringList(actors);
        dest.writeStringList(directors);
    }

    public static final Parcelable.Creator<TvCompleteBroadcast> CREATOR = new Parcelable.Creator<TvCompleteBroadcast>() {
        @Override
        public TvCompleteBroadcast createFromParcel(Parcel in) {
            return new TvCompleteBroadcast(in);
        }

        @Override
        public TvCompleteBroadcast[] newArray(int size) {
            return new TvCompleteBroadcast[size];
        }
    };
}
