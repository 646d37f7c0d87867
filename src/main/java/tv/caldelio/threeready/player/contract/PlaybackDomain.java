/*
 * Playback domains, each with a display label and an exclusivity flag, parcelled by constant name.
 * A static helper maps a domain to a coarse ContentSource.
 */
package tv.caldelio.threeready.player.contract;

import android.os.Parcel;
import android.os.Parcelable;

import tv.caldelio.threeready.api.log.model.ContentSource;

public enum PlaybackDomain implements Parcelable {
    LiveTvDvbC("DVB-C"),
    LiveTvDvbT("DVB-T"),
    LiveTvIpTv("IPTV"),
    LiveTvOtt("OTT Live"),
    Replay("Replay"),
    Radio("Radio"),
    Recording("Recording"),
    Vod("VOD"),
    Trailer("Trailer"),
    LocalFallback("LocalFallback"),
    App("App"),
    Tutorial("Tutorial"),
    Demo("Demo");

    // True if exclusivity is desired across that domain
    public final boolean exclusive;

    /**
     * Display label such as "DVB-C". It differs from the enum's name(), which is what the parcel
     * code writes and reads.
     */
    public final String name;

    /**
     * Every listed constant uses this constructor, so exclusive is true for all of them.
     */
    PlaybackDomain(String name) {
        this.exclusive = true;
        this.name = name;
    }

    PlaybackDomain(boolean onoff, String name) {
        this.exclusive = onoff;
        this.name = name;
    }

    public String getName(){
        return name;
    }

    /**
     * Null maps to UNDEFINED and the two DVB domains map to DVB. Every other domain, LocalFallback
     * and App included, maps to OTT.
     */
    public static ContentSource getContentSourceFromDomain(PlaybackDomain playbackDomain){
        if(playbackDomain == null){
            return ContentSource.UNDEFINED;
        }

        switch (playbackDomain){
            case LiveTvDvbC:
            case LiveTvDvbT:
                return ContentSource.DVB;
            default:
                return ContentSource.OTT;
        }
    }

    public static final Creator<PlaybackDomain> CREATOR = new Creator<PlaybackDomain>() {
        @Override
        public PlaybackDomain createFromParcel(Parcel source) {
            return valueOf(source.readString());
        }

        @Override
        public PlaybackDomain[] newArray(int size) {
            return new PlaybackDomain[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the constant name, not the display label, so that valueOf in CREATOR can read it
        // back.
        dest.writeString(name());
    }
}
