package tv.caldelio.threeready.ui.tv.presenter.vod;

import android.content.Context;

import tv.caldelio.threeready.api.vod.model.VodItem;

/**
 * Presenter used to show vod items in portrait collection mode.
 */
public class VodA2PortraitCollectionCardPresenter extends ContentItemA2PortraitCollectionCardPresenter<VodItem> {

    /**
     * Adds nothing to the generic collection presenter beyond fixing the item type to VodItem.
     */
    public VodA2PortraitCollectionCardPresenter(Context context) {
        super(context);
    }
}
