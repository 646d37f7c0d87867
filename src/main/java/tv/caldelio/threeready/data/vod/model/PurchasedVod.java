package tv.caldelio.threeready.data.vod.model;

import java.util.List;

import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.api.generic.model.Image;

/**
 * Model containing purchased Vod data.
 */

public interface PurchasedVod extends ContentItem {

    /**
     * @return date until the user has access to the vod item.
     */
    long getEntitlementEnd();

    /**
     * @return pictures of the vod item.
     */
    List<Image> getPictures();
}
