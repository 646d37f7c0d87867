/*
 * Keeps the portrait card behaviour of its parent, price label included, but uses the A2 layout
 * and fixed A2 card dimensions.
 */
package tv.caldelio.threeready.ui.tv.presenter.vod;

import android.content.Context;

import tv.caldelio.threeready.api.vod.model.VodItem;
import tv.caldelio.threeready.ui.R;

/**
 * Presenter to show vod cards in portrait mode.
 */
public class VodA2PortraitCardPresenter extends VodA1PortraitCardPresenter {

    public VodA2PortraitCardPresenter(Context context) {
        super(context);
    }

    /**
     * Both dimensions come from the same resources the purchased portrait card uses, independent
     * of the item.
     */
    @Override
    public int getCardWidth(VodItem vod) {
        return context.getResources().getDimensionPixelOffset(R.dimen.a2_portrait_card_width);
    }

    @Override
    public int getCardHeight(VodItem vod) {
        return context.getResources().getDimensionPixelOffset(R.dimen.a2_portrait_card_height);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.vod_a2_portrait_card;
    }
}
