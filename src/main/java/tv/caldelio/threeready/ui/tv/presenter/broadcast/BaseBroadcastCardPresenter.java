/*
 * Binds broadcast items to TV card views, filling in the channel logo, the info line, content
 * markers, bookmark progress and the recording, parental rating and replay icons, and routes
 * clicks and the record key to navigation or recording actions. On bind the base presenter's work
 * runs first, then the logo is requested through Glide and the indicator icons are refreshed; on
 * unbind the icons are hidden, the logo request is cleared and the recording status subscription
 * is disposed. Bookmark and recording status lookups run on the io scheduler and deliver on the
 * main thread, with their disposables stored on the view holder. Items with a non-empty link list
 * are treated as deeplinks: they show a deeplink date, hide markers and progress, and open through
 * the navigator when there is no valid catch-up.
 */
package tv.caldelio.threeready.ui.tv.presenter.broadcast;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.target.Target;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Objects;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.LocaleSettings;
import tv.caldelio.threeready.api.generic.helper.LocaleTimeUtils;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.model.DorsafenContentType;
import tv.caldelio.threeready.api.home.ModuleData;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.pvr.PvrHandler;
import tv.caldelio.threeready.api.tv.TvHandler;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.data.generic.glide.GlideOption;
import tv.caldelio.threeready.data.generic.glide.TvChannelReference;
import tv.caldelio.threeready.data.generic.helper.RxUtils;
import tv.caldelio.threeready.data.generic.model.PictureShapeSelector;
import tv.caldelio.threeready.data.utils.BroadcastUtils;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.presenter.BaseContentCardPresenter;
import tv.caldelio.threeready.ui.generic.view.BroadcastOrderedIconsContainer;
import tv.caldelio.threeready.ui.generic.view.HighlightLayout;
import tv.caldelio.threeready.ui.pvr.RecordingActionHelper;
import tv.caldelio.threeready.ui.tv.view.ContentMarkersView;
import tv.caldelio.threeready.ui.tv.view.ProgressIndicatorView;
import tv.caldelio.threeready.ui.utils.VisibilityListener;

/**
 * Base presenter for broadcast cards.
 */
public abstract class BaseBroadcastCardPresenter<THolder extends BaseBroadcastCardPresenter.ViewHolder, TItem extends Broadcast> extends BaseContentCardPresenter<THolder, TItem> {
    private static final String TAG = LogTag.makeTag(BaseBroadcastCardPresenter.class);

    /**
     * Collaborators are looked up from the component registry once per presenter instance, when
     * the presenter is constructed.
     */
    private final TvHandler tvHandler = Components.get(TvHandler.class);
    private final PvrHandler pvrHandler = Components.get(PvrHandler.class);
    private final LocaleSettings localeSettings = Components.get(LocaleSettings.class);

    /**
     * Protected so subclasses can trigger recording actions, as onKeyEvent does for the record
     * key.
     */
    protected final RecordingActionHelper recordingActionHelper = Components.get(RecordingActionHelper.class);

    /**
     * Subclasses supply the concrete views; the icon container may be null, and every method here
     * checks for that before using it.
     */
    public abstract static class ViewHolder extends BaseContentCardPresenter.ViewHolder {
        /**
         * Subscription for the recording status icon; set in updateRecordingIcon and disposed in
         * onUnbindHolder.
         */
        Disposable recStatusDisposable;

        ViewHolder(View view) {
            super(view);
        }

        public abstract ImageView getChannelLogoView();

        public abstract HighlightLayout getHighlightLayout();

        @Override
        public abstract ContentMarkersView getContentMarkerView();

        @Override
        public abstract ProgressIndicatorView getProgressIndicatorView();

        @Override
        public abstract ImageView getCoverView();

        @Override
        public abstract TextView getTitleView();

        /**
         * BroadcastOrderedIconsContainer displaying broadcast icons like
         * icons REC,Replay, parental rating.
         * Can be null.
         */
        public abstract BroadcastOrderedIconsContainer getIconContainer();

        /**
         * ImageView with a background gradient, shown while the channel logo is loaded.
         */
        public abstract ImageView getLogoGradient();
    }

    BaseBroadcastCardPresenter(Context context) {
        super(context);
    }

    /**
     * The base bind runs first, then the logo and the icon indicators are filled in for the new
     * item.
     */
    @Override
    public void onBindHolder(ModuleData moduleData, THolder viewHolder, TItem item) {
        super.onBindHolder(moduleData, viewHolder, item);

        updateChannelLogo(viewHolder, item);

        updateIndicators(viewHolder, item);
    }

    /**
     * Resets everything this class set on bind, so that a recycled holder shows no icons, logo or
     * late status from its previous item.
     */
    @Override
    public void onUnbindHolder(ModuleData moduleData, THolder viewHolder) {
        super.onUnbindHolder(moduleData, viewHolder);

        if (viewHolder.getIconContainer() != null) {
            viewHolder.getIconContainer().hideAll();
        }

        // Cancels any logo load still in flight so that it cannot land on the view after it is
        // rebound to another item.
        Glide.with(context)
                .clear(viewHolder.getChannelLogoView());

        // Stops a pending recording status result from updating the icons of a holder that now
        // shows another item.
        RxUtils.disposeSilently(viewHolder.recStatusDisposable);
    }

    /**
     * Display logo of the channel
     */
    private void updateChannelLogo(THolder viewHolder, TItem item) {

        // Starts from the broadcast's own channel id; a first link overrides it with its channel
        // id, or with its provider when that id is null.
        String logoUrl = item.getChannelId();

        if (item.getLinks() != null && !item.getLinks().isEmpty()) {
            if (item.getLinks().get(0).getChannelId() != null) {
                logoUrl = item.getLinks().get(0).getChannelId();
            } else {
                logoUrl = item.getLinks().get(0).getProvider();
            }
        }

        // With no channel id or provider there is nothing to load, so the logo view keeps whatever
        // it already shows.
        if (TextUtils.isEmpty(logoUrl)) {
            return;
        }

        // Remove requested image before requesting a new one
        Glide.with(context).clear(viewHolder.getChannelLogoView());
        // The logo is loaded at the fixed provider logo size with no fade, and the listener
        // toggles the gradient once the load ends.
        Glide.with(context)
                .load(new TvChannelReference(logoUrl))
                .override(context.getResources().getDimensionPixelOffset(R.dimen.landscape_card_provider_logo_width),
                        context.getResources().getDimensionPixelOffset(R.dimen.landscape_card_provider_logo_height))
                .listener(new ChannelLogoListener(viewHolder))
                .set(GlideOption.PICTURE_SHAPE_SELECTOR, PictureShapeSelector.CHANNEL_LOGO)
                .transition(new DrawableTransitionOptions().dontTransition())
                .into(viewHolder.getChannelLogoView());
    }

    /**
     * The title includes season and episode data, joined with a single space.
     */
    @Override
    protected String getTitle(TItem item) {
        return item.getEpisodeTitleWithSeasonEpisode(translator, " ");
    }

    /**
     * Builds the line from a time part, then the episode title or the first genre, separated by a
     * comma; for example a linear episode gives the date followed by ", " and the episode title.
     */
    @Override
    protected void updateInfoRow(THolder viewHolder, TItem item) {
        StringBuilder contentInfo = new StringBuilder();

        String date;
        // For deeplinked items the time comes from the first link, falling back to the broadcast
        // start when the link start is 0.
        if (item.getLinks() != null && !item.getLinks().isEmpty()) {
            long start = item.getLinks().get(0).getStart();
            if (start == 0) {
                // Display start date for the linear.
                start = item.getStart();
            }
            date = LocaleTimeUtils.getDeeplinkDate(start, translator, localeSettings);
        } else {
            date = LocaleTimeUtils.getDate(item.getStart(), item.getEnd(), translator, localeSettings);
        }

        // ED assets show their duration instead of a date, so the date computed above is unused
        // for them.
        if (item.getDorsafenContentType().equals(DorsafenContentType.VOD_ED)) {
            // Display duration for ED assets
            contentInfo.append(LocaleTimeUtils.getDurationFromSeconds(item.getDuration(), translator));
        } else if (!TextUtils.isEmpty(date)) {
            contentInfo.append(date);
        }

        // Episodes show their episode title; other items show only their first genre, because the
        // stream is limited to one element before joining.
        if (item.isEpisode()) {
            // Display episode name. if available.
            String episodeTitle = item.getTitle();
            if (!TextUtils.isEmpty(episodeTitle)) {
                if (!TextUtils.isEmpty(contentInfo)) {
                    contentInfo.append(", ");
                }
                contentInfo.append(episodeTitle);
            }
        } else {
            // Display first genre, if available.
            String genres = TextUtils.join(", ", item.getGenres()
                    .stream()
                    .limit(1)
                    .toArray());

            // The comma is added only when a time part came before, so a card without a date
            // starts directly with the title or genre.
            if (!TextUtils.isEmpty(genres)) {
                if (!TextUtils.isEmpty(contentInfo)) {
                    contentInfo.append(", ");
                }
                contentInfo.append(genres);
            }
        }

        // When nothing could be built the info view is left untouched.
        if (!TextUtils.isEmpty(contentInfo)) {
            // Display content info
            viewHolder.getInfoTextView().setText(contentInfo.toString());
        }
    }

    /**
     * Deeplinked items have no markers shown; all others get markers computed from the item.
     */
    @Override
    protected void updateContentMarkers(THolder viewHolder, TItem item) {
        if (item.getLinks() != null && !item.getLinks().isEmpty()) {
            viewHolder.getContentMarkerView().setVisibility(View.GONE);
        } else {
            viewHolder.getContentMarkerView().showMarkers(item);
        }
    }

    /**
     * Deeplinked items hide progress; other items clear the old bookmark and then fetch a new one
     * asynchronously.
     */
    @Override
    protected void updateBookmark(THolder viewHolder, TItem item) {
        if (item.getLinks() != null && !item.getLinks().isEmpty()) {
            viewHolder.getProgressIndicatorView().setVisibility(View.GONE);
        } else {
            viewHolder.resetBookmark();
            // A failed lookup is logged and then passed to the display as a null bookmark, instead
            // of leaving the progress in its reset state.
            viewHolder.bookmarkDisposable = tvHandler.getBookmarkForBroadcast(item, viewHolder.isFromContinueWatching)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(bookmark -> displayProgressIndicator(viewHolder, bookmark), e -> {
                        Log.e(TAG, "Could not get bookmark for broadcast [" + item + "]", e);
                        displayProgressIndicator(viewHolder, null);
                    });
        }
    }

    /**
     * Checks run in a fixed order and the first match wins: deeplink or its error, parental block,
     * live playback, and finally details; the click is always reported as handled.
     */
    @Override
    public boolean onClicked(ModuleData moduleData, THolder viewHolder, TItem tItem) {
        super.onClicked(moduleData, viewHolder, tItem);

        // Only items without valid catch-up can take the deeplink path; items with catch-up skip
        // straight to the parental check.
        if (!tItem.hasValidCU()) {
            // No valid catch-up. Try to open deeplink if available.
            if (tItem.getValidLink() != null) {
                // Current deeplink available
                // Trigger a deeplink and return from here.
                // Passing the deeplink template
                String parentModuleId = templateHierarchy.getTemplateByName(moduleData.getModuleConfig().getParent()).getId();
                // The deeplink is opened with the id of the parent template found by name and the
                // id of this module.
                String moduleId = moduleData.getModuleConfig().getId();

                navigator.openDeeplink(parentModuleId, moduleId, tItem);
                return true;
            } else if (tItem.getLinks() != null && !tItem.getLinks().isEmpty()) {
                // Valid deeplink not available
                // Show opening error.
                navigator.showDeeplinkOpeningError();
                return true;
            }
        }

        // Show PIN unblock dialog if broadcast blocked and pin must be requested.
        if (parentalControlManager.isBlocked(tItem)) {
            // A blocked item never reaches playback or details until it is unblocked through the
            // dialog.
            navigator.showParentalControlUnblockDialog(tItem);
            return true;
        }

        // Play the channel if the broadcast is running now.
        if (tItem.isNow() && !TextUtils.isEmpty(tItem.getChannelId())) {
            // Live playback needs the channel in the memory cache; if it is missing the click
            // falls through to the details screen.
            TvChannel channel = tvHandler.getChannelFromMemoryCache(tItem.getChannelId());
            if (channel != null) {
                navigator.showLivePlayer(channel.getId());
                return true;
            }
        }

        // Show broadcast details.
        navigator.showBroadcastDetails(tItem, viewHolder.isFromContinueWatching);
        // Details get the continue watching flag so that screen can treat the item as coming from
        // that row.
        return true;
    }

    @Override
    public boolean onKeyEvent(ModuleData moduleData, THolder viewHolder, TItem item, KeyEvent keyEvent) {
        // The record key is consumed on release even when the card has no icon container, so it
        // never reaches the base handler.
        if (keyEvent.getAction() == KeyEvent.ACTION_UP && keyEvent.getKeyCode() == KeyEvent.KEYCODE_MEDIA_RECORD) {
            if (viewHolder.getIconContainer() != null) {
                // The current recording status shown by the icons decides which recording action
                // the helper takes.
                recordingActionHelper.handleRecKeyAction(item, viewHolder.getIconContainer().getRecordingStatus());
            }
            return true;
        }

        return super.onKeyEvent(moduleData, viewHolder, item, keyEvent);
    }

    /**
     * Update all broadcast related indicators like recording icon, parental rating icon,  replay icon.
     */
    protected void updateIndicators(THolder viewHolder, TItem item) {
        // Cards without an icon container show no indicators at all.
        if (viewHolder.getIconContainer() == null) {
            return;
        }

        // The parental rating icon must be set first, because the replay icon checks whether it is
        // displayed.
        updateParentalRatingIcon(viewHolder, item);
        updateRecordingIcon(viewHolder, item);
        updateReplayIcon(viewHolder, item);
    }

    /**
     * Update replay icon visibility.
     */
    protected void updateReplayIcon(THolder viewHolder, TItem item) {
        BroadcastOrderedIconsContainer iconContainer = viewHolder.getIconContainer();
        // The replay icon is shown only when no parental rating icon is displayed.
        if (iconContainer != null && !iconContainer.isParentalRatingIconDisplayed()) {
            iconContainer.showReplayableIcon(item);
        }
    }

    /**
     * Condition for displaying recording status
     */
    protected void updateRecordingIcon(THolder viewHolder, TItem item) {
        // Without an icon container no status request is made, so recStatusDisposable stays
        // unchanged.
        if (viewHolder.getIconContainer() == null) {
            return;
        }

        // On error the status icon is hidden and the error logged, so a failed lookup never leaves
        // an old status visible.
        viewHolder.recStatusDisposable = pvrHandler.getRecordingStatus(item)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(status -> viewHolder.getIconContainer().showRecordingStatus(status), throwable -> {
                    Log.e(TAG, "Couldn't get the recording status.", throwable);
                    viewHolder.getIconContainer().hideRecordingStatus();
                });
    }

    protected void updateParentalRatingIcon(THolder viewHolder, TItem item) {
        if (viewHolder.getIconContainer() == null) {
            return;
        }
        // The rating shown comes from BroadcastUtils, derived from the item.
        viewHolder.getIconContainer().showParentalRating(BroadcastUtils.getParentalRating(item));
    }

    @Override
    public long getStableId(TItem broadcast) {
        // The stable id is a hash of the broadcast id alone, so two items with the same id share
        // one stable id.
        return Objects.hash(broadcast.getId(), broadcast.getId());
    }

    /**
     * Listener to toggle gradient overlay visibility based on
     * picture reference load state.
     */
    private static final class ChannelLogoListener extends VisibilityListener<Drawable> {
        /**
         * Kept so the callbacks can reach the gradient view of the same card whose logo is being
         * loaded.
         */
        private final ViewHolder holder;

        /**
         * The base listener is given the logo view, whose visibility it handles on both outcomes.
         */
        public ChannelLogoListener(ViewHolder holder) {
            super(holder.getChannelLogoView());
            this.holder = holder;
        }

        /**
         * A failed logo hides the gradient, then leaves the result to the base listener.
         */
        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            holder.getLogoGradient().setVisibility(View.GONE);
            return super.onLoadFailed(e, model, target, isFirstResource);
        }

        /**
         * A loaded logo shows the gradient behind it before the base listener handles the result.
         */
        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            holder.getLogoGradient().setVisibility(View.VISIBLE);
            return super.onResourceReady(resource, model, target, dataSource, isFirstResource);
        }
    }
}
