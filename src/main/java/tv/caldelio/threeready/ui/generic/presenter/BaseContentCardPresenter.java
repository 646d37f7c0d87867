/*
 * Draws content cards: title, cover image, markers, info row, bookmark progress and expand or
 * collapse animations. Binding goes through the module-aware onBindHolder, which first lets the
 * base classes register their callbacks and then fills each part of the card. Playback changes
 * redraw only the markers. Parental-control changes redraw the title, cover and info row, so
 * locked items show a lock text and lock artwork. Unbinding clears the Glide request, bookmark
 * subscription and markers so a recycled view keeps nothing from its previous item. Subclasses
 * supply sizes, alignment offset, markers, info row, bookmark loading and animation timing.
 */
package tv.caldelio.threeready.ui.generic.presenter;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DimenRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import io.reactivex.disposables.Disposable;

import java.util.Objects;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.config.model.module.ModuleVariety;
import tv.caldelio.threeready.api.generic.model.BaseContentItem;
import tv.caldelio.threeready.api.generic.model.Bookmark;
import tv.caldelio.threeready.api.home.ModuleData;
import tv.caldelio.threeready.data.generic.glide.GlideOption;
import tv.caldelio.threeready.data.generic.helper.RxUtils;
import tv.caldelio.threeready.data.generic.model.PictureShapeSelector;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;
import tv.caldelio.threeready.ui.tv.view.ContentMarkersView;
import tv.caldelio.threeready.ui.tv.view.ProgressIndicatorView;

/**
 * Generic card presenter.
 */
public abstract class BaseContentCardPresenter<THolder extends BaseContentCardPresenter.ViewHolder, TItem extends BaseContentItem> extends BaseModularCardPresenter<THolder, TItem> {
    protected final Navigator navigator = Components.get(Navigator.class);
    protected static final int CARD_ANIMATION_DELAY = 2000;

    /**
     * Read from the platform's short animation time resource, so it follows the system value
     * rather than a fixed number.
     */
    protected final int COLLAPSE_ANIMATION_DURATION;

    public BaseContentCardPresenter(Context context) {
        super(context);
        COLLAPSE_ANIMATION_DURATION = context.getResources().getInteger(android.R.integer.config_shortAnimTime);
    }

    @Override
    public void onBindHolder(ModuleData moduleData, THolder holder, TItem item) {
        // Called first so the playback and parental listeners are registered before the card's
        // contents are drawn.
        super.onBindHolder(moduleData, holder, item);

        ModuleConfig config = moduleData.getModuleConfig();

        updateTitle(holder, item);
        updateCoverImage(holder, item);
        updateContentMarkers(holder, item);
        updateInfoRow(holder, item);

        // Collection modules, and modules without a config, keep their default alignment; other
        // rails get the subclass offset.
        if (config != null && config.getVariety() != ModuleVariety.COLLECTION) {
            setAlignmentOffset(holder, getItemAlignmentOffset());
        }

        updateBookmark(holder, item);
    }

    @Override
    public void onUnbindHolder(ModuleData moduleData, THolder holder) {
        super.onUnbindHolder(moduleData, holder);

        // Cancels any image request still loading into this cover view, so a late result cannot
        // land on the holder's next item.
        Glide.with(context).clear(holder.getCoverView());
        holder.resetBookmark();

        ContentMarkersView contentMarkersView = holder.getContentMarkerView();
        if (contentMarkersView != null) {
            contentMarkersView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPlaybackChanged(THolder holder, TItem item) {
        super.onPlaybackChanged(holder, item);

        updateContentMarkers(holder, item);
    }

    @Override
    protected void onParentalRatingChanged(THolder holder, TItem item) {
        super.onParentalRatingChanged(holder, item);

        updateTitle(holder, item);
        updateCoverImage(holder, item);
        updateInfoRow(holder, item);
    }

    /**
     * Without a view the holder has no progress bar, so nothing is shown; a missing or unplayable
     * bookmark hides the bar.
     */
    protected void displayProgressIndicator(THolder holder, Bookmark bookmark) {
        ProgressIndicatorView progressIndicatorView = holder.getProgressIndicatorView();

        if (progressIndicatorView == null) {
            return;
        }

        if (bookmark == null || !bookmark.isPlayable()) {
            progressIndicatorView.setVisibility(View.GONE);
        } else {
            progressIndicatorView.setVisibility(View.VISIBLE);
            // The indicator hides itself when it calls its progress listener.
            progressIndicatorView.setProgressListener(() -> progressIndicatorView.setVisibility(View.GONE));
            progressIndicatorView.setProgressData(bookmark);
        }
    }

    protected void updateTitle(THolder holder, TItem item) {
        if (holder.getTitleView() != null) {
            // Blocked items show the translated lock text instead of the real title, so a locked
            // title never appears on the card.
            holder.getTitleView().setText(parentalControlManager.isBlocked(item) ? translator.get("CARDS_TITLE_CONTENT_LOCKED") : getTitle(item));
        }
    }

    protected String getTitle(TItem item) {
        return item.getTitle();
    }

    protected void updateCoverImage(THolder holder, TItem item) {
        final ImageView coverImageView = holder.getCoverView();
        // Clears the previous request before starting a new one, because this is called again on
        // parental changes for the same view.
        Glide.with(context).clear(coverImageView);

        int width = getCoverWidth(item);
        int height = getCoverHeight(item);

        RequestBuilder<Drawable> request;

        if (parentalControlManager.isBlocked(item)) {
            // Orientation comes from the cover size: width 320 and height 180 give the landscape
            // lock image; 180 by 320, or an equal width and height, give the portrait one.
            request = Glide.with(context).load(width > height ? R.drawable.locked_cover_landscape : R.drawable.locked_cover_portrait);
        } else {
            request = Glide.with(context).load(item);
        }

        // Same orientation rule as above for the placeholder, taken from the holder so holder
        // subclasses can replace the artwork.
        int placeholder = (width > height) ? holder.getPlaceHolderLandscapeDrawable() : holder.getPlaceHolderPortraitDrawable();

        // The error fallback loads the placeholder at the same size and crop, so a failed load
        // looks like a card that has not finished loading.
        request.placeholder(placeholder)
                .override(width, height)
                .optionalCenterCrop()
                .error(Glide.with(context)
                        .load(placeholder)
                        .override(width, height)
                        .optionalCenterCrop())
                .set(GlideOption.PICTURE_SHAPE_SELECTOR, getPictureShapeSelector())
                .into(coverImageView);
    }

    /**
     * Default shape passed to the Glide option; subclasses override it to change how the cover is
     * shaped.
     */
    protected PictureShapeSelector getPictureShapeSelector() {
        return PictureShapeSelector.DEFAULT;
    }

    protected abstract int getCoverWidth(TItem item);
    protected abstract int getCoverHeight(TItem item);
    protected abstract int getItemAlignmentOffset();
    protected abstract void updateContentMarkers(THolder holder, TItem item);
    protected abstract void updateInfoRow(THolder holder, TItem item);
    protected abstract void updateBookmark(THolder holder, TItem item);

    @Override
    protected String getItemId(THolder holder, TItem item) {
        return item.getId();
    }

    @Override
    protected String getItemName(THolder holder, TItem item) {
        return item.getTitle();
    }

    @Override
    public long getStableId(TItem item) {
        // Objects.hash wraps the single id in an array, so the result is 31 plus the id's
        // hashCode, or 31 for a null id; equal ids give equal stable ids.
        return Objects.hash(item.getId());
    }

    /**
     * Cancels any pending expand first, then schedules the collapse after the subclass delay and
     * clears the hover state at once.
     */
    protected void collapse(THolder holder, BaseCardAnimationRunnable runnable) {
        cancelAnimationRunnable(holder);
        holder.view.postDelayed(runnable, getAnimationDuration());
        holder.view.setHovered(false);
    }

    protected void expand(THolder holder, BaseCardAnimationRunnable runnable) {
        cancelAnimationRunnable(holder);
        // Stored so a later collapse or expand can remove this runnable before it runs.
        holder.baseCardAnimationRunnable = runnable;
        holder.view.postDelayed(runnable, getAnimationDuration());
    }

    protected void cancelAnimationRunnable(THolder holder) {
        // Removes the stored pending runnable and stops any running view animation on the card.
        holder.view.removeCallbacks(holder.baseCardAnimationRunnable);
        holder.view.clearAnimation();
    }

    /**
     * Animates the view's layout height from its current value to the dimension resource over 200
     * ms, setting new layout params on each frame; the view's params must be RelativeLayout params
     * or the cast fails.
     */
    protected static void updateHeight(View view, @DimenRes int heightResId) {
        int currentHeight = view.getLayoutParams().height;
        int targetHeight = view.getResources().getDimensionPixelSize(heightResId);

        ValueAnimator animator = ValueAnimator.ofInt(currentHeight, targetHeight);
        animator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
            layoutParams.height = value;
            view.setLayoutParams(layoutParams);
        });
        animator.setDuration(200);
        animator.start();
    }

    protected abstract long getAnimationDuration();

    public abstract static class ViewHolder extends BaseCardPresenter.ViewHolder {
        public boolean isFromContinueWatching;
        /**
         * Subscription for the bookmark shown on this card; resetBookmark disposes it so a
         * recycled holder gets no late bookmark result.
         */
        public Disposable bookmarkDisposable;
        /**
         * Pending expand runnable, read by cancelAnimationRunnable.
         */
        BaseCardAnimationRunnable baseCardAnimationRunnable;

        public ViewHolder(View view) {
            super(view);
        }

        public abstract TextView getTitleView();

        public abstract ImageView getCoverView();

        public abstract ContentMarkersView getContentMarkerView();

        public abstract TextView getInfoTextView();

        public abstract ProgressIndicatorView getProgressIndicatorView();

        public void resetBookmark() {
            ProgressIndicatorView view = getProgressIndicatorView();
            if (view != null) {
                view.setVisibility(View.GONE);
            }
            RxUtils.disposeSilently(bookmarkDisposable);
        }
    }

    /**
     * Holds the view holder it animates, so the subclass run method can reach the card's views
     * when the delayed post fires.
     */
    public abstract static class BaseCardAnimationRunnable<THolder extends ViewHolder> implements Runnable {
        protected THolder viewHolder;

        protected BaseCardAnimationRunnable(THolder viewHolder) {
            this.viewHolder = viewHolder;
        }

        @Override
        public abstract void run();
    }
}
