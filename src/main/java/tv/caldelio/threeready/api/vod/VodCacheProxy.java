package tv.caldelio.threeready.api.vod;

import java.util.List;

import tv.caldelio.lib.di.Component;
import tv.caldelio.threeready.api.generic.model.ContentItem;

/**
 * User vod information cache.
 *
 */
public interface VodCacheProxy extends Component {

    /**
     * @param limit  Count of vods to load.
     * @param offset Offset to start the loading at.
     * @return the list with the purchased vods.
     */
    List<? extends ContentItem> queryPurchasedVods(int offset, int limit);

}
