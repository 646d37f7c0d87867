/*
 * Ties each bound card to playback and parental-control updates for as long as it is bound.
 * onBindHolder creates a PlayerCallback and a ParentalControlListener for the holder and item and
 * stores them on the ViewHolder, with the playback callback id. onUnbindHolder uses those stored
 * references to unregister. The callbacks call the protected onPlaybackChanged and
 * onParentalRatingChanged hooks, which subclasses override to redraw the card. The bind and unbind
 * calls must pair up, or the managers keep calling back into recycled holders.
 */
package tv.caldelio.threeready.ui.generic.presenter;

import android.content.Context;
import android.view.View;

import androidx.leanback.widget.ItemAlignmentFacet;
import androidx.leanback.widget.Presenter;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.AppConfig;
import tv.caldelio.threeready.api.generic.helper.ConnectivityStateChangeReceiver;
import tv.caldelio.threeready.api.generic.helper.InternetChecker;
import tv.caldelio.threeready.api.generic.model.BaseContentItem;
import tv.caldelio.threeready.api.pc.model.ParentalRating;
import tv.caldelio.threeready.data.pc.ParentalControlManager;
import tv.caldelio.threeready.player.IPlaybackDetailsCallback;
import tv.caldelio.threeready.player.PlaybackDetailsManager;
import tv.caldelio.threeready.player.commands.base.PlaybackCommand;
import tv.caldelio.threeready.player.contract.FailureReason;
import tv.caldelio.threeready.player.model.PlaybackDetails;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.activity.BaseActivity;

/**
 * Generic base card presenter.
 */
public abstract class BaseCardPresenter<THolder extends BaseCardPresenter.ViewHolder, TItem> extends BasePresenter<THolder, TItem> {
    /**
     * Shared managers from the component registry; playback and parental control are subscribed
     * per holder during bind.
     */
    protected final PlaybackDetailsManager playbackDetailsManager = Components.get(PlaybackDetailsManager.class);
    protected final ParentalControlManager parentalControlManager = Components.get(ParentalControlManager.class);
    protected final InternetChecker internetChecker = Components.get(InternetChecker.class);
    protected final AppConfig appConfig = Components.get(AppConfig.class);

    public BaseCardPresenter(Context context) {
        super(context);
    }

    /**
     * Does not call super because BasePresenter declares this method abstract; each bind creates
     * new listener objects that capture this holder and item.
     */
    @Override
    public void onBindHolder(THolder holder, TItem item) {
        holder.playerCallback = new PlayerCallback(holder, item);
        // The returned id is kept because unregistering is done by id, not by callback object.
        holder.playbackCallbackId = playbackDetailsManager.registerCallback(holder.playerCallback);

        holder.parentalControlListener = new ParentalControlListener(holder, item);
        parentalControlManager.addListener(holder.parentalControlListener);
    }

    @Override
    public void onUnbindHolder(THolder holder) {
        // The playback id is read back from the holder, so this must follow a bind on the same
        // holder.
        super.onUnbindHolder(holder);

        playbackDetailsManager.unregisterCallback(holder.playbackCallbackId);
        holder.playerCallback = null;

        // Checked for null so that unbinding twice does not try to remove a listener that is
        // already gone.
        if (holder.parentalControlListener != null) {
            parentalControlManager.removeListener(holder.parentalControlListener);
            holder.parentalControlListener = null;
        }
    }

    /**
     * Default identity used by click reporting; content presenters return the item's id and title
     * instead.
     */
    protected String getItemId(THolder holder, TItem item) {
        return "";
    }

    protected String getItemName(THolder holder, TItem item) {
       return "";
    }

    public abstract int getCardWidth(TItem item);
    public abstract int getCardHeight(TItem item);

    /**
     * Builds a Leanback alignment facet with a single definition, so the row aligns this card by
     * the given offset when it takes focus, for example 0 aligns by the card's edge.
     */
    protected void setAlignmentOffset(ViewHolder viewHolder, int alignmentOffset) {
        ItemAlignmentFacet.ItemAlignmentDef itemAlignmentDef = new ItemAlignmentFacet.ItemAlignmentDef();
        itemAlignmentDef.setItemAlignmentOffset(alignmentOffset);

        ItemAlignmentFacet itemAlignmentFacet = new ItemAlignmentFacet();
        itemAlignmentFacet.setAlignmentDefs(new ItemAlignmentFacet.ItemAlignmentDef[]{itemAlignmentDef});

        viewHolder.setFacet(ItemAlignmentFacet.class, itemAlignmentFacet);
    }

    /**
     * Hook run on the card view's thread after any playback command completes.
     */
    protected void onPlaybackChanged(THolder holder, TItem item) {
    }

    /**
     * Hook run when the parental rating changes or content is unlocked, unless the hosting
     * activity has already saved its state.
     */
    protected void onParentalRatingChanged(THolder holder, TItem item) {
    }

    /**
     * Base view holder for cards.
     */
    public static class ViewHolder extends Presenter.ViewHolder {
        /**
         * Listener references kept on the holder so unbind can remove the exact instances
         * registered at bind time.
         */
        IPlaybackDetailsCallback playerCallback;
        ParentalControlManager.ParentalControlListener parentalControlListener;
        ConnectivityStateChangeReceiver.OnStateChangedListener onInternetStateChangedListener;
        ConnectivityStateChangeReceiver.OnStateChangedListener onCableStateChangedListener;

        /**
         * Id returned by registerCallback, needed by unregisterCallback.
         */
        int playbackCallbackId;

        public ViewHolder(View view) {
            super(view);
        }

        /**
         * @return Drawable resources for portrait content place holder image
         */
        public int getPlaceHolderPortraitDrawable() {
            return R.drawable.fallback_image_portrait;
        }

        /**
         * @return Drawable resources for landscape content place holder image
         */
        public int getPlaceHolderLandscapeDrawable() {
            return R.drawable.fallback_image_landscape;
        }

        /**
         * @return Drawable resources for landscape card place holder image
         */
        public int getPlaceHolderLandscapeCardDrawable() {
            return R.drawable.fallback_image_landscape_card;
        }
    }

    /**
     * Captures the holder and item from bind time, so updates go to the item the holder showed
     * when it was bound.
     */
    private class PlayerCallback implements IPlaybackDetailsCallback {

        TItem item;
        THolder holder;

        public PlayerCallback(THolder holder, TItem item) {
            this.item = item;
            this.holder = holder;
        }

        /**
         * Success and failure both trigger a redraw, since either can change what the card should
         * show.
         */
        @Override
        public void onCommandSuccess(PlaybackCommand command, PlaybackDetails playbackDetails) {
            updateViewOnPlaybackChange();
        }

        @Override
        public void onCommandFailure(PlaybackCommand command, PlaybackDetails details, FailureReason reason, Throwable error) {
            updateViewOnPlaybackChange();
        }

        /**
         * Posting to the holder's view runs the hook on the UI thread, whatever thread the manager
         * calls back on.
         */
        public void updateViewOnPlaybackChange() {
            holder.view.post(() -> onPlaybackChanged(holder, item));
        }
    }

    private final class ParentalControlListener implements ParentalControlManager.ParentalControlListener {
        TItem item;
        THolder holder;

        ParentalControlListener(THolder holder, TItem item) {
            this.item = item;
            this.holder = holder;
        }

        /**
         * Skips the update once the activity's instance state is saved, so no view changes run
         * after that point.
         */
        @Override
        public void onParentalRatingChanged(ParentalRating rating) {

            if (holder.view.getContext() instanceof BaseActivity) {
                BaseActivity baseActivity = (BaseActivity) holder.view.getContext();
                if (baseActivity == null || baseActivity.isInstanceStateSaved()) {
                    return;
                }
            }

            BaseCardPresenter.this.onParentalRatingChanged(holder, item);
        }

        /**
         * Unlocking goes through the same path as a rating change, with Undefined as a neutral
         * rating, so it gets the same saved-state check.
         */
        @Override
        public void onContentUnlocked(BaseContentItem baseContentItem) {
            onParentalRatingChanged(ParentalRating.Undefined);
        }
    }
}
