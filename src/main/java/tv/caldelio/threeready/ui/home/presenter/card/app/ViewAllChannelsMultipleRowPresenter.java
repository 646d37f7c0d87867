/*
 * Sizes the channels view-all card from channel-specific resources, truncated to whole pixels. It
 * switches to the big card when the module holds more than six items.
 */
package tv.caldelio.threeready.ui.home.presenter.card.app;

import android.content.Context;

import tv.caldelio.threeready.ui.R;

public class ViewAllChannelsMultipleRowPresenter extends ViewAllMultipleRowPresenter {
    /**
     * With 6 items the small card is used, and with 7 the big one.
     */
    private static final int DEFAULT_MAX_CHANNEL_ITEM = 6;

    public ViewAllChannelsMultipleRowPresenter(Context context) {
        super(context);
    }

    @Override
    protected int getSmallCardHeight() {
        return (int) context.getResources().getDimension(R.dimen.view_all_channels_small_card_height);
    }

    @Override
    protected int getSmallCardWidth() {
        return (int) context.getResources().getDimension(R.dimen.view_all_channels_small_card_width);
    }

    @Override
    protected int getBigCardHeight() {
        return (int) context.getResources().getDimension(R.dimen.view_all_channels_big_card_height);
    }

    @Override
    protected int getBigCardWidth() {
        return (int) context.getResources().getDimension(R.dimen.view_all_channels_big_card_width);
    }

    @Override
    protected int getMaxColumnNumber() {
        return DEFAULT_MAX_CHANNEL_ITEM;
    }
}
