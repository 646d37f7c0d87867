/*
 * Receives load progress, the prepared thumbnail view, integer error codes and each refreshed
 * thumbnail list.
 */
package dorsafen.otv.sdk.harmonicthumbnails;

import java.util.List;

public interface OTVHarmonicThumbnailListener {
    void preparing();

    void prepared(OTVHarmonicThumbnailView thumbnailView);

    void noThumbnails();

    void error(int error);

    void thumbnailUpdate(List<HarmonicThumbnail> thumbnails);
}
