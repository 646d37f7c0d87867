package tv.caldelio.threeready.ui.details.presenter;

import tv.caldelio.threeready.api.generic.model.ContentItem;

/**
 * The holder type is bounded to the details overview holder so the implementer can update its like
 * button directly.
 */
public interface OnLikeClickListener<THolder  extends FlavoredBaseDetailsOverviewPresenter.ViewHolder, TItem extends ContentItem> {

    /**
     * Callback for the user liking a content vod.
     *
     * @param holder The holder which has the like button.
     * @param contentItem The liked content item.
     * @param isLiked Whether the item is liked before the click.
     */
    void changeLikedState(THolder holder, TItem contentItem, boolean isLiked);
}
