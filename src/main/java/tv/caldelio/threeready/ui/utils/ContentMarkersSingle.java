/*
 * Marker Single for a plain content item that adds nothing to its base class, so the now-playing
 * marker follows the default rule and shows whenever the item plays.
 */
package tv.caldelio.threeready.ui.utils;

import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.data.generic.ExpireLruCache;

public class ContentMarkersSingle extends BaseMarkersSingle {

    public ContentMarkersSingle(ContentItem contentItem, ExpireLruCache<Broadcast> nowLruCache, ExpireLruCache<TvChannel> channelsLruCache){
        super(contentItem, nowLruCache, channelsLruCache);
    }
}
