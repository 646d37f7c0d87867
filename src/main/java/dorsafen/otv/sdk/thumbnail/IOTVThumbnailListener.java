/*
 * Callbacks that a thumbnail parser uses to report its state: it has started, a ready view of the
 * DASH kind or the I-frame kind, no thumbnails, an integer error code, or a changed thumbnail
 * list.
 */
package dorsafen.otv.sdk.thumbnail;

import java.util.List;

/**
 * Thumbnail preparation status reported by the DASH and I-frame thumbnail parsers.
 */
public interface IOTVThumbnailListener {
    void preparing();

    void prepared(OTVThumbnailView thumbnailView);

    void prepared(OTVIFrameThumbnailView thumbnailView);

    void noThumbnails();

    void error(int error);

    /**
     * Receives an updated thumbnail list with the count of thumbnails that start before the
     * current window.
     */
    void thumbnailsUpdate(List<OTVThumbnail> thumbnails, int removeCount);
}
