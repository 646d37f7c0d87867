/*
 * Maps each marker type to the style entry read from its own JSON key, with "_DEFAULT" as the
 * fallback. getContentMarkerDetails resolves one type, and getHighestPriorityContentMarker runs it
 * over a collection to pick a single marker. The stored instances themselves are returned, not
 * copies. Each lookup stamps an instance with the requested type and that type's priority, so a
 * shared entry such as the default carries whatever type was resolved last. TypeFilter holds fixed
 * sets of marker types for each screen, built when the enum loads.
 */
package tv.caldelio.threeready.api.config.model.generic;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Collection;
import java.util.EnumSet;

import tv.caldelio.lib.di.Component;
import tv.caldelio.threeready.api.config.model.module.MarkerType;

/**
 * Configuration of the content markers and their typeFilter.
 */

public class ContentMarkers implements Serializable, Component {
    private static final String TAG = ContentMarkers.class.getName();

    @SerializedName("_DEFAULT")
    ContentMarkerDetails defaultMarker;

    @SerializedName("CONTENT_MARKER_FREE")
    ContentMarkerDetails free;

    @SerializedName("CONTENT_MARKER_NEW")
    ContentMarkerDetails newMarker;

    @SerializedName("CONTENT_MARKER_LIVE")
    ContentMarkerDetails live;

    @SerializedName("CONTENT_MARKER_NOW")
    ContentMarkerDetails now;

    @SerializedName("CONTENT_MARKER_NOW_PLAYING")
    ContentMarkerDetails nowPlaying;

    @SerializedName("CONTENT_MARKER_UPCOMING")
    ContentMarkerDetails upcoming;

    /**
     * Types with no dedicated key, such as SUBSCRIBED or PURCHASED, reach the default branch and
     * use the "_DEFAULT" entry directly.
     */
    public ContentMarkerDetails getContentMarkerDetails(MarkerType markerType) {
        ContentMarkerDetails markerDetails;
        switch (markerType) {
            case NOW:
                markerDetails = now;
                break;
            case UPCOMING:
                markerDetails = upcoming;
                break;

            case NOW_PLAYING:
                markerDetails = nowPlaying;
                break;
            case FREE:
                markerDetails = free;
                break;
            case NEW:
                markerDetails = newMarker;
                break;
            case LIVE:
                markerDetails = live;
                break;
            default:
                markerDetails = defaultMarker;
                break;
        }

        // Missing or empty entries fall back to "_DEFAULT"; if that is also absent, null is
        // returned.
        if (markerDetails == null || markerDetails.isEmpty()) {
            markerDetails = defaultMarker;
        }
        if (markerDetails == null) {
            return null;
        }

        // This mutates the stored entry, and its priority becomes markerType.priority.
        markerDetails.setMarkerType(markerType);

        return markerDetails;
    }

    /**
     * @return The content marker with the highest priority.
     * in case of markers with the same priority: priority is given to the marker that comes first in the given collection.
     */
    public ContentMarkerDetails getHighestPriorityContentMarker(Collection<MarkerType> markers) {
        // Lower priority numbers win. The best entry is replaced only when its priority is
        // strictly greater than the candidate's, so on ties the earlier element in iteration order
        // is kept. For example, priorities 3, 1, 1 select the second element.
        ContentMarkerDetails high = null;
        MarkerType highType = null;
        for (MarkerType type : markers) {
            ContentMarkerDetails contentMarker = getContentMarkerDetails(type);
            if (contentMarker != null
                    && (high == null || high.getPriority() > contentMarker.getPriority())) {
                high = contentMarker;
                highType = type;
            }
        }

        // The winner is stamped again because later lookups in the loop may resolve to the same
        // shared instance, such as the default entry, and overwrite its type and priority.
        if (high != null) {
            high.setMarkerType(highType);
        }
        return high;
    }

    /**
     * Helper to define at who screen is which marker shown.
     */
    public enum TypeFilter {
        All(EnumSet.allOf(MarkerType.class)),
        Epg(EnumSet.of(MarkerType.NOW, MarkerType.NOW_PLAYING, MarkerType.LIVE, MarkerType.UPCOMING)),
        /**
         * plus adds Epg's markers into the newly created argument set and returns it, which leaves
         * Epg's own set unchanged.
         */
        Details(Epg.plus(EnumSet.of(MarkerType.RENTAL_REMAINING_TYPE,
                MarkerType.NEW, MarkerType.FREE, MarkerType.SUBSCRIBED, MarkerType.PURCHASED, MarkerType.NOT_INCLUDED))),
        /**
         * minus works on a copy of Details' set, so EpisodeCard is left with NOW, NOW_PLAYING,
         * LIVE, NEW and FREE.
         */
        EpisodeCard(Details.minus(EnumSet.of(MarkerType.UPCOMING, MarkerType.SUBSCRIBED, MarkerType.PURCHASED, MarkerType.NOT_INCLUDED, MarkerType.RENTAL_REMAINING_TYPE))),
        PlayOptions(EnumSet.of(MarkerType.NOW, MarkerType.NOW_PLAYING, MarkerType.LIVE)),
        Player(EnumSet.of(MarkerType.NOW, MarkerType.LIVE)),
        PurchaseConfirmation(EnumSet.of(MarkerType.NEW));

        EnumSet<MarkerType> markers;

        TypeFilter(EnumSet<MarkerType> markers) {
            this.markers = markers;
        }

        private EnumSet<MarkerType> plus(EnumSet<MarkerType> markers) {
            markers.addAll(this.markers);
            return markers;
        }

        private EnumSet<MarkerType> minus(EnumSet<MarkerType> markers) {
            EnumSet<MarkerType> remainingMarkers = EnumSet.copyOf(this.markers);
            remainingMarkers.removeAll(markers);
            return remainingMarkers;
        }

        /**
         * This is the constant's own mutable set, so any change made through it is seen by every
         * user of this filter.
         */
        public EnumSet<MarkerType> getMarkers() {
            return markers;
        }
    }
}
