/*
 * Base for landscape content item cards. It selects the episode card picture shape and reports a
 * zero animation duration. It refreshes the parental rating icon each time a card goes back to its
 * default state.
 */
package tv.caldelio.threeready.ui.tv.presenter.vod;

import android.content.Context;

import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.api.home.ModuleData;
import tv.caldelio.threeready.data.generic.model.PictureShapeSelector;
import tv.caldelio.threeready.ui.generic.presenter.ContentItemCardPresenter;

/**
 * Base presenter for video related content items.
 */
public abstract class ContentItemLandscapeCardPresenter<THolder extends ContentItemCardPresenter.ViewHolder, TItem extends ContentItem> extends ContentItemCardPresenter<THolder, TItem> {
    public ContentItemLandscapeCardPresenter(Context context) {
        super(context);
    }

    @Override
    protected PictureShapeSelector getPictureShapeSelector() {
        return PictureShapeSelector.CARD_VOD_EPISODE;
    }

    /**
     * The superclass default-state handling runs first, then the parental rating icon is updated
     * for the current item so it reflects any change since the card was last shown.
     */
    @Override
    public void onDefaultState(ModuleData moduleConfig, THolder holder, TItem item) {
        super.onDefaultState(moduleConfig, holder, item);
        updateParentalRatingIcon(holder, item);
    }

    @Override
    protected long getAnimationDuration() {
        return 0L;
    }
}
