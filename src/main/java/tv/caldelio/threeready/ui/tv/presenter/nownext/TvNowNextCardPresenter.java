/*
 * Shows a leanback card for a pair of broadcasts, where the first is the one currently on a
 * channel and the second is the one that follows, which may be null. onCreateViewHolder inflates
 * and colours the card, onBindHolder fills cover, channel logo, titles, markers and progress and
 * starts an asynchronous recording-status request, and onUnbindHolder disposes that request and
 * cancels the image loads so a recycled holder starts empty. Focus and default states show or hide
 * the next-program row, the play button, the marquee and the Dolby icon. Clicks and the record key
 * act on the first broadcast only, and the shared services come from Components.
 */
package tv.caldelio.threeready.ui.tv.presenter.nownext;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.time.format.DateTimeFormatter;
import java.util.Objects;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.generic.helper.LocaleUtils;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.helper.TimeUtils;
import tv.caldelio.threeready.api.home.ModuleData;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.pvr.PvrHandler;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.tv.model.LiveBookmark;
import tv.caldelio.threeready.data.generic.glide.GlideOption;
import tv.caldelio.threeready.data.generic.glide.TvChannelReference;
import tv.caldelio.threeready.data.generic.helper.RxUtils;
import tv.caldelio.threeready.data.generic.model.PictureShapeSelector;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.R2;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;
import tv.caldelio.threeready.ui.generic.presenter.BaseCardPresenter;
import tv.caldelio.threeready.ui.generic.presenter.BaseModularCardPresenter;
import tv.caldelio.threeready.ui.generic.view.BroadcastOrderedIconsContainer;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.generic.view.HighlightLayout;
import tv.caldelio.threeready.ui.pvr.RecordingActionHelper;
import tv.caldelio.threeready.ui.tv.view.ContentMarkersView;
import tv.caldelio.threeready.ui.tv.view.ProgressIndicatorView;
import tv.caldelio.threeready.ui.utils.VisibilityListener;

/**
 * Presenter for now/next cards.
 */
public class TvNowNextCardPresenter extends BaseModularCardPresenter<TvNowNextCardPresenter.ViewHolder, Pair<Broadcast, Broadcast>> {
    /**
     * Log tag used when the recording-status request fails.
     */
    private static final String TAG = LogTag.makeTag(TvNowNextCardPresenter.class);

    // Date time format used to show the start time of the broadcast.
    private final DateTimeFormatter mTimeFormat = DateTimeFormatter.ofPattern("HH:mm", LocaleUtils.getApplicationLocale());

    /**
     * Services are resolved from Components once per presenter instance and shared by all its
     * cards.
     */
    private final Navigator navigator = Components.get(Navigator.class);
    private final RecordingActionHelper recordingActionHelper = Components.get(RecordingActionHelper.class);

    private final PvrHandler pvrHandler = Components.get(PvrHandler.class);

    /**
     * Value reported by getMaxRecyclerViewCount at the end of the class.
     */
    private static final int MAX_RECYCLER_VIEW_COUNT = 10;

    public TvNowNextCardPresenter(Context context) {
        super(context);
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // Colours set here stay for the holder's whole life; the next-program row uses the
        // transparent font colour so it reads dimmer than the current one.
        LayoutConfig layoutConfig = Components.get(LayoutConfig.class);

        // Create view.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.tv_now_next_card, parent, false);

        // The holder constructor binds all view fields, so they can be styled right after it.
        ViewHolder holder = new ViewHolder(view);

        holder.nowNextBackground.setBackgroundColor(Color.TRANSPARENT);
        holder.nowProgramStartTimeView.setTextColor(layoutConfig.getFontColor());
        holder.nowProgramTitleView.setTextColor(layoutConfig.getFontColor());
        holder.nextProgramStartTimeView.setTextColor(layoutConfig.getTransparentFontColor());
        holder.nextProgramTitleView.setTextColor(layoutConfig.getTransparentFontColor());

        return holder;
    }

    @Override
    public void onBindHolder(ModuleData data, ViewHolder holder, Pair<Broadcast, Broadcast> item) {
        // The base class binds first; the card-specific updates below then overwrite the shared
        // card state.
        super.onBindHolder(data, holder, item);

        updateCoverImage(holder, item);
        updateChannelLogo(holder, item);
        updateTitle(holder, item);
        updateContentMarkers(holder, item);
        manageProgressBar(holder, item);

        // Replay and recording icons both refer to the current broadcast, never to the next one.
        holder.iconContainerView.showReplayableIcon(item.first);

        // The progress bar spans the start to end of the current broadcast and is shown on every
        // bind, regardless of whether it is airing.
        holder.liveProgressBarView.setProgressData(new LiveBookmark(item.first.getStart(), item.first.getEnd()));
        holder.liveProgressBarView.setVisibility(View.VISIBLE);

        // Started last and completes asynchronously; the disposable kept on the holder is what
        // onUnbindHolder cancels.
        invalidateRecordingStatus(holder, item);
    }

    @Override
    public void onUnbindHolder(ModuleData data, ViewHolder holder) {
        super.onUnbindHolder(data, holder);

        // Stops a pending status callback from writing into the icon container after the holder
        // has been recycled for another item.
        RxUtils.disposeSilently(holder.recStatusDisposable);

        // Cancelling both loads keeps a late image from appearing on a recycled card; logo and
        // gradient stay hidden until the next successful logo load makes them visible.
        Glide.with(context).clear(holder.coverView);
        Glide.with(context).clear(holder.channelLogoTarget);
        holder.channelLogoView.setVisibility(View.GONE);
        holder.logoGradient.setVisibility(View.GONE);
    }

    @Override
    public void onFocusedState(ModuleData data, ViewHolder holder, Pair<Broadcast, Broadcast> item) {
        super.onFocusedState(data, holder, item);
        // Focus reveals the next-program row that onDefaultState keeps invisible.
        holder.nextProgramStartTimeView.setVisibility(View.VISIBLE);
        holder.nextProgramTitleView.setVisibility(View.VISIBLE);
        invalidateDolbyLogo(holder.iconContainerView, item.first, true);

        holder.playButtonView.setVisibility(View.VISIBLE);

        // Marquee scrolling only runs on a selected TextView, so selection and ellipsize change
        // together.
        if (holder.nowProgramTitleView != null) {
            holder.nowProgramTitleView.setSelected(true);
            holder.nowProgramTitleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        }
    }

    @Override
    public void onDefaultState(ModuleData data, ViewHolder holder, Pair<Broadcast, Broadcast> item) {
        super.onDefaultState(data, holder, item);
        // The end margin is reapplied on each return to the default state, then pushed back with
        // setLayoutParams.
        RelativeLayout.LayoutParams now_params = (RelativeLayout.LayoutParams) holder.nowProgramTitleView.getLayoutParams();
        now_params.setMarginEnd(context.getResources().getDimensionPixelOffset(R.dimen.tv_now_next_margin));

        holder.nowProgramTitleView.setLayoutParams(now_params);
        // INVISIBLE rather than GONE keeps the row's space, so the card layout does not shift when
        // focus toggles.
        holder.nextProgramStartTimeView.setVisibility(View.INVISIBLE);
        holder.nextProgramTitleView.setVisibility(View.INVISIBLE);
        invalidateDolbyLogo(holder.iconContainerView, item.first, false);

        holder.playButtonView.setVisibility(View.GONE);

        if (holder.nowProgramTitleView != null) {
            holder.nowProgramTitleView.setSelected(false);
            holder.nowProgramTitleView.setEllipsize(TextUtils.TruncateAt.END);
        }

    }

    /**
     * Update the logo of the currently displayed channel.
     */
    protected void updateChannelLogo(ViewHolder holder, Pair<Broadcast, Broadcast> item) {
        // Clearing the reused target cancels the previous logo load before a new one starts; the
        // holder's listener then shows or hides the logo and its gradient.
        Glide.with(context).clear(holder.channelLogoTarget);
        // The logo is requested by channel id, decoded at the fixed logo size and shown without a
        // fade.
        Glide.with(context).load(new TvChannelReference(item.first.getChannelId()))
                .override(
                        context.getResources().getDimensionPixelOffset(R.dimen.landscape_card_provider_logo_width),
                        context.getResources().getDimensionPixelOffset(R.dimen.landscape_card_provider_logo_height))
                .transition(new DrawableTransitionOptions().dontTransition())
                .set(GlideOption.PICTURE_SHAPE_SELECTOR, PictureShapeSelector.CHANNEL_LOGO)
                .addListener(holder.channelLogoListener)
                .into(holder.channelLogoTarget);
    }

    /**
     * Update cover picture of the currently displayed broadcast.
     */
    protected void updateCoverImage(ViewHolder holder, Pair<Broadcast, Broadcast> item) {
        // Load cover image.
        Glide.with(context).clear(holder.coverView);
        // A blocked broadcast is replaced by the locked cover resource; otherwise the broadcast
        // itself is the model. The same placeholder is used while loading, for a null model and on
        // error.
        Glide.with(context).load(!parentalControlManager.isBlocked(item.first)
                ? item.first
                : R.drawable.locked_cover_landscape)
                .placeholder(holder.getPlaceHolderLandscapeDrawable())
                .fallback(holder.getPlaceHolderLandscapeDrawable())
                .error(holder.getPlaceHolderLandscapeDrawable())
                .format(DecodeFormat.PREFER_RGB_565)
                .override(getCoverWidth(), getCoverHeight())
                .centerCrop()
                .into(holder.coverView);
    }

    /**
     * Update the title of the currently displayed broadcast.
     */
    protected void updateTitle(ViewHolder holder, Pair<Broadcast, Broadcast> item) {
        // The next title's left margin is only ever set to zero here, either when the current
        // title or the next title is missing.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.nextProgramTitleView.getLayoutParams();
        // With no current title the start time is hidden entirely and the not-available text is
        // shown instead.
        if (!TextUtils.isEmpty(item.first.getTitle())) {
            holder.nowProgramStartTimeView.setVisibility(View.VISIBLE);
            holder.nowProgramStartTimeView.setText(TimeUtils.getTimeFormat(mTimeFormat, item.first.getStart()));
            holder.nowProgramTitleView.setText(buildTitle(item.first));
        } else {
            holder.nowProgramStartTimeView.setVisibility(View.GONE);
            holder.nowProgramTitleView.setText(translator.get("MODULE_STRIPE_NOW_NEXT_NA"));

            layoutParams.leftMargin = 0;
        }

        // Covers both a missing next broadcast (null second) and one without a title; the start
        // time is blanked but the view stays visible.
        if (item.second != null && !TextUtils.isEmpty(item.second.getTitle())) {
            holder.nextProgramStartTimeView.setText(TimeUtils.getTimeFormat(mTimeFormat, item.second.getStart()));
            holder.nextProgramTitleView.setText(buildTitle(item.second));
        } else {
            holder.nextProgramStartTimeView.setText("");
            holder.nextProgramTitleView.setText(translator.get("MODULE_STRIPE_NOW_NEXT_NA"));

            layoutParams.leftMargin = 0;
        }
    }

    /**
     * Create the card title of a broadcast.
     *
     * @param broadcast The broadcast to create the title for.
     * @return The card title of the broadcast.
     */
    private String buildTitle(Broadcast broadcast) {
        // Blocked content shows the locked text instead of any real title; otherwise the episode
        // title is joined to its season/episode part with a single space.
        return parentalControlManager.isBlocked(broadcast)
                ? translator.get("CARDS_TITLE_CONTENT_LOCKED")
                : broadcast.getEpisodeTitleWithSeasonEpisode(translator, " ");
    }

    /**
     * Updates the Dolby logo of the currently displayed channel based on playback details.
     */
    private void invalidateDolbyLogo(BroadcastOrderedIconsContainer iconContainer, Broadcast broadcast, boolean isCardFocused) {
        // Dolby is shown only if all three hold: the card is focused, this broadcast's channel is
        // the live channel playing, and Dolby is available.
        if (isCardFocused && playbackDetailsManager.isLiveChannelPlaying(broadcast.getChannelId())
                && playbackDetailsManager.isDolbyAvailable()) {
            iconContainer.showDolby();
        } else {
            iconContainer.hideDolby();
        }
    }

    /**
     * Load the recording status to show for the given broadcast item.
     */
    private void invalidateRecordingStatus(ViewHolder holder, Pair<Broadcast, Broadcast> item) {
        // The status is fetched on the PVR status scheduler and delivered on the main thread; on
        // error the failure is logged and the status icon is hidden rather than left stale.
        holder.recStatusDisposable = pvrHandler.getRecordingStatus(item.first)
                .subscribeOn(PvrHandler.STATUS_SCHEDULER)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(recordingStatus -> holder.iconContainerView.showRecordingStatus(recordingStatus),
                        throwable -> {
                            Log.e(TAG, "Couldn't get the recording status.", throwable);
                            holder.iconContainerView.hideRecordingStatus();
                        });
    }

    @Override
    public void onPlaybackChanged(ViewHolder holder, Pair<Broadcast, Broadcast> item) {
        super.onPlaybackChanged(holder, item);
        updateContentMarkers(holder, item);
        // Uses the card view's actual focus, since a playback change can arrive whether or not the
        // card is focused.
        invalidateDolbyLogo(holder.iconContainerView, item.first, holder.view.isFocused());
    }

    protected void manageProgressBar(ViewHolder holder, Pair<Broadcast, Broadcast> item) {
        // Progress is highlighted only while the current broadcast is airing now.
        holder.highlightLayout.manageProgressBar(item.first.isNow());
    }

    protected void updateContentMarkers(ViewHolder holder, Pair<Broadcast, Broadcast> item) {
        holder.markerView.showMarkers(item.first);
    }

    @Override
    public boolean onClicked(ModuleData data, ViewHolder holder, Pair<Broadcast, Broadcast> item) {
        // If the base class handled the click, nothing further happens here.
        if (super.onClicked(data, holder, item)) {
            return true;
        }

        // Blocked channels open the parental-unlock dialog instead of playback; otherwise the live
        // player opens on the first broadcast's channel.
        if (parentalControlManager.isBlocked(item.first)) {
            // Channel locked. Show parental control dialog
            navigator.showParentalControlUnblockDialog(item.first);
        } else {
            // Channel unlocked. Switch channel.
            navigator.showLivePlayer(item.first.getChannelId());
        }

        // Returns false in both branches, after the navigation has already been triggered.
        return false;
    }

    @Override
    protected void onParentalRatingChanged(ViewHolder holder, Pair<Broadcast, Broadcast> item) {
        super.onParentalRatingChanged(holder, item);
        // Update the displayed title
        updateTitle(holder, item);
        updateCoverImage(holder, item);
    }

    @Override
    public boolean onKeyEvent(ModuleData data, ViewHolder holder, Pair<Broadcast, Broadcast> item, KeyEvent event) {
        // check for 'up' and 'rec' key
        if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_RECORD) {
            // Record acts on key-up only and passes the status currently shown by the icon
            // container, so it depends on the asynchronous status request having completed.
            recordingActionHelper.handleRecKeyAction(item.first, holder.iconContainerView.getRecordingStatus());
            // event handled
            return true;
        }
        // call super
        return super.onKeyEvent(data, holder, item, event);
    }

    @Override
    protected String getItemId(ViewHolder holder, Pair<Broadcast, Broadcast> item) {
        // Id and name come from the current broadcast alone.
        return item.first.getId();
    }

    @Override
    protected String getItemName(ViewHolder holder, Pair<Broadcast, Broadcast> item) {
        return item.first.getTitle();
    }

    @Override
    public int getCardWidth(Pair<Broadcast, Broadcast> item) {
        // Width and height ignore the item and always use the focused-card dimensions.
        return context.getResources().getDimensionPixelOffset(R.dimen.tv_now_next_card_focused_width);
    }

    @Override
    public int getCardHeight(Pair<Broadcast, Broadcast> item) {
        return context.getResources().getDimensionPixelOffset(R.dimen.tv_now_next_card_focused_height);
    }

    /**
     * The cover is as wide as the focused card, but its height comes from a separate cover
     * dimension.
     */
    private int getCoverWidth() {
        return context.getResources().getDimensionPixelOffset(R.dimen.tv_now_next_card_focused_width);
    }

    private int getCoverHeight() {
        return context.getResources().getDimensionPixelOffset(R.dimen.a1_landscape_cover_height);
    }

    @Override
    public long getStableId(Pair<Broadcast, Broadcast> item) {
        // Two pairs with the same current and next ids get the same id; if either broadcast is
        // null the id is -1.
        return item.first != null && item.second != null ? Objects.hash(item.first.getId(), item.second.getId()) : -1;
    }

    // Region: View Holder

    /**
     * Custom view holder with buttons.
     */
    static class ViewHolder extends BaseCardPresenter.ViewHolder {

        /**
         * All annotated fields are filled by ButterKnife in the constructor and are nulled again
         * by the generated unbinder.
         */
        @BindView(R.id.now_next_highlight_layout)
        HighlightLayout highlightLayout;

        @BindView(R.id.now_next_background)
        View nowNextBackground;

        @BindView(R.id.landscape_card_cover)
        ImageView coverView;

        @BindView(R2.id.landscape_card_logo_gradient)
        ImageView logoGradient;

        @BindView(R.id.landscape_card_provider_logo)
        ImageView channelLogoView;

        @BindView(R.id.landscape_card_play_button_view)
        View playButtonView;

        @BindView(R.id.landscape_card_progress_bar)
        ProgressIndicatorView liveProgressBarView;

        @BindView(R.id.now_program_start_time)
        FontTextView nowProgramStartTimeView;

        @BindView(R.id.program_title)
        TextView nowProgramTitleView;

        @BindView(R.id.icon_container)
        BroadcastOrderedIconsContainer iconContainerView;

        @BindView(R.id.next_program_start_time)
        FontTextView nextProgramStartTimeView;

        @BindView(R.id.next_program_title)
        FontTextView nextProgramTitleView;

        @BindView(R.id.landscape_card_marker)
        ContentMarkersView markerView;

        /**
         * Set on each bind and disposed on unbind.
         */
        private Disposable recStatusDisposable;

        /**
         * Both are created once per holder and reused on every bind, so clear() on the target
         * cancels the previous logo load.
         */
        private final DrawableImageViewTarget channelLogoTarget;
        private final RequestListener<Drawable> channelLogoListener;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // Built after ButterKnife.bind, because it wraps channelLogoView, which is null before
            // binding.
            channelLogoTarget = new DrawableImageViewTarget(channelLogoView);

            // The base listener toggles the logo between VISIBLE and GONE, and these overrides
            // move the gradient with it; returning false leaves Glide's normal handling of the
            // result in place.
            channelLogoListener = new VisibilityListener<Drawable>(channelLogoView, View.VISIBLE, View.GONE) {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    super.onLoadFailed(e, model, target, isFirstResource);
                    logoGradient.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                    logoGradient.setVisibility(View.VISIBLE);
                    return false;
                }
            };
        }

        /**
         * Accessor for the highlight layout.
         */
        public HighlightLayout getHighlightLayout() {
            return highlightLayout;
        }
    }

    @Override
    public int getMaxRecyclerViewCount() {
        return MAX_RECYCLER_VIEW_COUNT;
    }

// Endregion
}
