/*
 * Declares the control surface of a player wrapper. A caller attaches an IOTVUPIEventListener and
 * a ViewGroup and sets an OTVUPISource. It then drives playback, track choice, bitrate and
 * resolution caps, volume, thumbnails, progress interval, autoplay and statistics.
 */
package dorsafen.otv.upi;

import android.content.res.Configuration;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.core.util.Pair;

import dorsafen.otv.sdk.OTVTrackInfo;

public interface IOTVUPIPlayer {
    void setEventListener(IOTVUPIEventListener xListener);
    void setView(ViewGroup xView);
    void detachPlayerView();

    void setSource(OTVUPISource xSource);
    OTVUPISource getSource();

    void play();
    void pause();
    void stop();

    void seek(int xPosition);

    void setPlaybackRate(float xRate);

    void setSelectedAudioTrack(int xAudioTrackIndex);
    void setSelectedTextTrack(int xTextTrackIndex);
    void setSelectedVideoTrack(int xVideoTrackIndex);
    void addTextTrack(String xURI, String xType, String xLanguage);

    /**
     * Video tracks come back as a SparseArray keyed by int, unlike the List form that
     * onTracksChanged delivers.
     */
    SparseArray<OTVTrackInfo> getVideoTracks();

    void setMaxBitrate(int xMaxBitrate);
    int getMaxBitrate();

    void setMaxResolution(Pair<Integer, Integer> xMaxResolution);
    Pair<Integer, Integer> getMaxResolution();

    void setVolume(float xVolume);
    void setMuted(boolean xShouldMute);

    void setDisplayThumbnail(boolean xDisplay);
    void setThumbnailPosition(int xPositionToBeDisplayed);
    void setThumbnailStyle(OTVUPIThumbnailStyle xThumbnailStyle);

    void setProgressUpdateInterval(int xInterval);

    void setAutoplay(boolean xShouldPlayAutomatically);

    void setStatisticsConfig(OTVUPIStatisticsConfig xConfig);

    /**
     * The return type is Object, so a caller has to cast it to the concrete underlying player type
     * before using it.
     */
    Object getOTVPlayer();

    void onConfigurationChanged(Configuration xConfig);
}
