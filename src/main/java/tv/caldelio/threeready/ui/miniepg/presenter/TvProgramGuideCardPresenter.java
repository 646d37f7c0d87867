/*
 * Fills and updates one guide-grid card for a Broadcast of the channel last passed to setChannel.
 * That channel must be set before binding, because binding, focus and click handling read it,
 * mostly without a null check. onBindHolder sets the text, time, cover and indicators;
 * onDefaultState and onFocusedState then switch which parts show as focus moves. Image loading is
 * chained: the cover's listener loads the small logo on success or the big logo on failure, and
 * the logo listeners fall back to the channel name. Rx subscriptions and a delayed runnable live
 * on the ViewHolder and are torn down in onUnbindHolder.
 */
package tv.caldelio.threeready.ui.miniepg.presenter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.badoo.mobile.util.WeakHandler;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Objects;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.ConfigConstants;
import tv.caldelio.threeready.api.config.model.generic.ContentMarkers;
import tv.caldelio.threeready.api.config.model.generic.FeatureControl;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.config.model.generic.LocaleSettings;
import tv.caldelio.threeready.api.generic.helper.LocaleTimeUtils;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.model.Bookmark;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.log.model.PlaybackEventAction;
import tv.caldelio.threeready.api.middleware.MwHandler;
import tv.caldelio.threeready.api.pvr.PvrHandler;
import tv.caldelio.threeready.api.pvr.model.RecordingStatus;
import tv.caldelio.threeready.api.pvr.model.SeriesRecordingStatus;
import tv.caldelio.threeready.api.tv.TvHandler;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.tv.model.ChannelType;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.data.generic.glide.GlideOption;
import tv.caldelio.threeready.data.generic.glide.TvChannelReference;
import tv.caldelio.threeready.data.generic.helper.RxUtils;
import tv.caldelio.threeready.data.generic.model.PictureShapeSelector;
import tv.caldelio.threeready.player.RestartMode;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;
import tv.caldelio.threeready.ui.generic.presenter.BaseCardPresenter;
import tv.caldelio.threeready.ui.generic.presenter.BaseNetCardPresenter;
import tv.caldelio.threeready.ui.generic.utils.Translator;
import tv.caldelio.threeready.ui.generic.view.BroadcastOrderedIconsContainer;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.generic.view.ResizableCardView;
import tv.caldelio.threeready.ui.pvr.RecordingActionHelper;
import tv.caldelio.threeready.ui.tv.view.ContentMarkersView;
import tv.caldelio.threeready.ui.tv.view.ProgressIndicatorView;
import tv.caldelio.threeready.ui.utils.UiUtils;
import tv.caldelio.threeready.ui.utils.VisibilityListener;

/**
 * Presenter for a program card in the grid view of a TV guide.
 */
public class TvProgramGuideCardPresenter extends BaseNetCardPresenter<TvProgramGuideCardPresenter.ViewHolder, Broadcast> {
    private static final String TAG = LogTag.makeTag(TvProgramGuideCardPresenter.class);

    /**
     * Returned by getMaxRecyclerViewCount.
     */
    private static final int MAX_RECYCLER_VIEW_COUNT = 50;

    /**
     * Collaborators are looked up from Components once per presenter instance.
     */
    private final Translator translator = Components.get(Translator.class);
    private final Navigator navigator = Components.get(Navigator.class);
    private final MwHandler mwHandler = Components.get(MwHandler.class);
    private final PvrHandler pvrHandler = Components.get(PvrHandler.class);
    private final TvHandler mTvHandler = Components.get(TvHandler.class);
    private final RecordingActionHelper recordingActionHelper = Components.get(RecordingActionHelper.class);
    /**
     * Posts each holder's IndicatorUpdaterRunnable; cancelAutomaticIndicatorUpdate removes it from
     * this same handler, so both must use this instance.
     */
    private final WeakHandler weakHandler = new WeakHandler();

    /**
     * Read only at click time: when true, a live TV broadcast opens its detail page instead of the
     * live player.
     */
    private boolean programGuideExpanded;

    /**
     * Channel of every broadcast this presenter binds; it is also used for the logo requests and
     * the radio checks.
     */
    private TvChannel tvChannel;

    public TvProgramGuideCardPresenter(Context context) {
        super(context);
    }

    public void setChannel(TvChannel tvChannel) {
        this.tvChannel = tvChannel;
    }

    public void setProgramGuideExpanded(boolean isExpanded) {
        programGuideExpanded = isExpanded;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.program_guide_card, parent, false);

        // Placeholder colours are applied once per created holder, not on every bind. The time row
        // gets the transparent variant, which updateTime also uses for its dividers.
        LayoutConfig layoutConfig = Components.get(LayoutConfig.class);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.titleView.setTextColor(layoutConfig.getPlaceholderFontColor());
        viewHolder.timeView.setTextColor(layoutConfig.getPlaceholderTransparentFontColor());
        viewHolder.channelNumberView.setTextColor(layoutConfig.getPlaceholderFontColor());
        viewHolder.detailView.setTextColor(layoutConfig.getPlaceholderFontColor());

        return viewHolder;
    }

    @Override
    public void onBindHolder(ViewHolder holder, Broadcast tvProgram) {
        super.onBindHolder(holder, tvProgram);

        Log.d(TAG, "onBindHolder() called with: broadcast = [" + tvProgram + "]");

        // A missing channel gives an empty channel number.
        String channelNumber = tvChannel != null ? String.valueOf(tvChannel.getActiveChannelNumber()) : "";
        holder.channelNumberView.setText(channelNumber);

        // updateCoverImage sets the lock icon from parental restriction, so the entitlement lock
        // has to follow it to stay on. For such a channel the small logo is also requested at
        // once, before the cover result arrives.
        updateCoverImage(holder, tvProgram);
        if (!tvChannel.isEntitled()) {
            showLockedImage(holder);
            updateSmallChannelLogo(holder);
        }
        // The bookmark is fetched only for a live broadcast, because displayProgressIndicator
        // hides the bar in every other case.
        if (tvProgram.isNow()) {
            updateBookmark(holder, tvProgram);
        }
        holder.bigChannelName.setVisibility(View.GONE);
        holder.displayProgressIndicator(tvProgram);
        updateDolbyIndicator(holder, tvProgram);
        updateParentalRatingAndReplayIndicators(holder, tvProgram, false);
        updateRecordingIndicator(holder, tvProgram);
        updateContentMarkers(holder, tvProgram, holder.view.isFocused());
        // Replaces any update scheduled by an earlier bind of this holder before posting a new
        // one.
        scheduleAutomaticProgressIndicatorUpdate(holder, tvProgram);
        updateTitle(holder, tvProgram);
        updateInfoRow(holder, tvProgram);
        updateTime(holder, tvProgram);
    }

    @Override
    public void onUnbindHolder(ViewHolder holder) {
        super.onUnbindHolder(holder);

        // Sets the card geometry directly to the focused or default end state matching its
        // selection, so the recycled view does not start from an animated in-between size.
        if (holder.view.isSelected()) {
            holder.forceFocusedAnimatorState();
        } else {
            holder.forceDefaultAnimatorState();
        }

        // Clearing the Glide targets cancels pending loads, so a late cover or logo result cannot
        // land in the view after it is reused for another broadcast.
        Glide.with(context).clear(holder.coverView);
        Glide.with(context).clear(holder.bigChannelLogo);
        Glide.with(context).clear(holder.smallChannelLogo);

        holder.contentMarkersView.setVisibility(View.GONE);
        holder.smallChannelLogo.setVisibility(View.GONE);
        holder.bigChannelName.setVisibility(View.GONE);
        holder.bigChannelLogo.setVisibility(View.GONE);
        holder.smallChannelName.setVisibility(View.GONE);
        holder.smallChannelName.setText("");
        holder.logoGradient.setVisibility(View.GONE);
        holder.broadcastSynopsis.setVisibility(View.GONE);
        holder.detailView.setVisibility(View.GONE);
        holder.broadcastOrderedIconsContainer.hideAll();
        holder.programGuideLockIconSelector.setVisibility(View.GONE);
        // Stops the pending start or end update and the bookmark request, so neither can touch the
        // next broadcast bound to this holder.
        cancelAutomaticIndicatorUpdate(holder);
        holder.resetBookmark();

        RxUtils.disposeSilently(holder.playbackOptionDisposable,
                holder.recStatusDisposable,
                holder.timeSetVerificationDisposable
        );
    }

    private void updateTime(ViewHolder holder, Broadcast tvProgram) {
        // Start and end both zero means no times are known, so the row is hidden instead of
        // showing a range built from zero.
        if (tvProgram.getStart() == 0 && tvProgram.getEnd() == 0) {
            holder.timeView.setVisibility(View.GONE);
        } else {
            holder.timeView.setVisibility(View.VISIBLE);

            String dateString = LocaleTimeUtils.getDate(tvProgram.getStart(), tvProgram.getEnd(),
                    translator, Components.get(LocaleSettings.class));

            SpannableString spannable = new SpannableString(dateString);

            // Color the middle character of each divider with the transparent font color.
            int index = dateString.indexOf("   ");
            // Each match of the three-character divider colours only its middle character: a
            // divider found at index 5 gets a span over [6, 7). The next search starts one
            // character past the match.
            while (index >= 0) {
                ForegroundColorSpan transparentSpan = new ForegroundColorSpan(
                        Components.get(LayoutConfig.class).getPlaceholderTransparentFontColor()
                );
                spannable.setSpan(
                        transparentSpan,
                        index + 1,
                        index + 2,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                );
                index = dateString.indexOf("   ", index + 1);
            }

            holder.timeView.setText(spannable);
        }
    }

    private void updateInfoRow(ViewHolder holder, Broadcast program) {
        // Radio cards never show the detail row.
        if (tvChannel.getType() == ChannelType.RADIO) {
            holder.detailView.setVisibility(View.GONE);
            return;
        }

        // Blocked content hides the row and skips setting the synopsis, so neither episode data
        // nor genres appear.
        if (parentalControlManager.isBlocked(program)) {
            holder.detailView.setVisibility(View.GONE);
            return;
        }

        StringBuilder infoBuilder = new StringBuilder();

        // The synopsis text is set even while its view is hidden; onFocusedState makes it visible.
        holder.broadcastSynopsis.setText(program.getDescription());

        String divider = "";
        // An episode title, season or episode number marks a series entry and switches on the
        // comma before the genre. Example: a series entry with genres [Drama] gives its
        // title-with-season-and-episode text followed by ", Drama". A film with [Drama] gives just
        // "Drama", and with neither the row text is empty.
        if (!TextUtils.isEmpty(program.getEpisodeTitle()) || program.hasSeasonNumber() || program.hasEpisodeNumber()) { // Type: series
            divider = ", ";
            infoBuilder.append(program.getTitleWithSeasonEpisode(translator, "", ""));
        }
        if (program.getGenres().size() > 0) { // First element of the genres
            infoBuilder.append(divider).append(program.getGenres().get(0));
        }

        // The built text goes through UiUtils.addDividerColor with the three-character divider and
        // the transparent placeholder colour.
        holder.detailView.setText(UiUtils.addDividerColor(
                infoBuilder.toString(),
                "   ",
                Components.get(LayoutConfig.class).getPlaceholderTransparentFontColor()
        ));
    }

    private void updateTitle(ViewHolder holder, Broadcast program) {
        // A blocked broadcast shows the translated locked label instead of its title.
        holder.titleView.setText(parentalControlManager.isBlocked(program)
                ? translator.get("CARDS_TITLE_CONTENT_LOCKED") : program.getTitle());
    }

    @Override
    public void onDefaultState(ViewHolder holder, Broadcast tvProgram) {
        super.onDefaultState(holder, tvProgram);

        // Unfocused state: the logos, channel names, gradient and synopsis are hidden, the lock
        // shrinks to 65 percent, and the play icon and channel number are hidden. The detail row
        // stays visible.
        holder.titleView.setMaxLines(2);
        holder.smallChannelLogo.setVisibility(View.GONE);
        holder.smallChannelName.setVisibility(View.GONE);
        holder.bigChannelLogo.setVisibility(View.GONE);
        holder.bigChannelName.setVisibility(View.GONE);
        holder.logoGradient.setVisibility(View.GONE);
        holder.broadcastSynopsis.setVisibility(View.GONE);
        holder.detailView.setVisibility(View.VISIBLE);
        collapseLockIcon(holder);
        updatePlayIcon(holder, false, tvProgram);
        updateChannelNumber(holder, false);
        updateContentMarkers(holder, tvProgram, false);
        updateParentalRatingAndReplayIndicators(holder, tvProgram, false);
    }

    @Override
    public void onFocusedState(ViewHolder holder, Broadcast tvProgram) {
        super.onFocusedState(holder, tvProgram);

        holder.titleView.setMaxLines(2);
        holder.broadcastSynopsis.setVisibility(View.VISIBLE);
        holder.detailView.setVisibility(View.VISIBLE);
        holder.bigChannelLogo.setVisibility(View.VISIBLE);
        holder.bigChannelName.setVisibility(View.GONE);
        expandLockIcon(holder);
        // The small logo shows only when SmallLogoListener actually put a drawable in it;
        // otherwise the name text, which that listener sets on failure, is shown.
        if (holder.smallChannelLogo.getDrawable() == null) {
            holder.smallChannelLogo.setVisibility(View.GONE);
            holder.smallChannelName.setVisibility(View.VISIBLE);
        } else {
            holder.smallChannelLogo.setVisibility(View.VISIBLE);
        }

        if (tvChannel.isEntitled()) {
            // Update channel logo/name.
            if (holder.bigChannelLogo.getDrawable() != null && !holder.bigChannelName.getText().toString().isEmpty()) {
                holder.logoGradient.setVisibility(View.GONE);
            } else { // if either the big logo or the channel name is missing, it shows the gradient
                holder.logoGradient.setVisibility(View.VISIBLE);
            }
            if (holder.bigChannelLogo.getDrawable() == null) {
                holder.bigChannelLogo.setVisibility(View.GONE);
                holder.bigChannelName.setVisibility(View.VISIBLE);
            } else {
                holder.bigChannelLogo.setVisibility(View.VISIBLE);
            }

            // Update play icon.
            updatePlayIcon(holder, true, tvProgram);
        } else {
            // Without entitlement, the lock from showLockedImage stays, no logo, name or gradient
            // is shown, and the play icon is not touched here.
            holder.logoGradient.setVisibility(View.GONE);
            holder.bigChannelLogo.setVisibility(View.GONE);
            holder.bigChannelName.setVisibility(View.GONE);
        }

        updateChannelNumber(holder, true);
        updateContentMarkers(holder, tvProgram, true);
        updateDolbyIndicator(holder, tvProgram);
        updateParentalRatingAndReplayIndicators(holder, tvProgram, true);
    }

    private void expandLockIcon(ViewHolder holder) {
        holder.programGuideLockIconSelector.setScaleX(1);
        holder.programGuideLockIconSelector.setScaleY(1);
    }

    private void collapseLockIcon(ViewHolder holder) {
        // Unfocused cards draw the lock at 65 percent of its size; expandLockIcon restores the
        // full scale of 1.
        holder.programGuideLockIconSelector.setScaleX(0.65f);
        holder.programGuideLockIconSelector.setScaleY(0.65f);
    }

    @Override
    public void onInternetStateChanged(final ViewHolder holder, Broadcast tvProgram, boolean available) {
        super.onInternetStateChanged(holder, tvProgram, available);

        // Regaining connectivity rebinds the whole card, which re-requests the cover, logos,
        // recording status and bookmark.
        if (available) {
            onBindHolder(holder, tvProgram);
        }
    }

    @Override
    public void onPlaybackChanged(ViewHolder holder, Broadcast tvProgram) {
        super.onPlaybackChanged(holder, tvProgram);

        // Only the content markers are refreshed on a playback change.
        updateContentMarkers(holder, tvProgram, holder.view.isFocused());
    }

    @Override
    protected void onParentalRatingChanged(ViewHolder holder, Broadcast tvProgram) {
        super.onParentalRatingChanged(holder, tvProgram);

        // unlocked -> reload the images of the Card; as on bind, the lock of a channel without
        // entitlement is shown after the cover update.
        updateCoverImage(holder, tvProgram);
        if (!tvChannel.isEntitled()) {
            showLockedImage(holder);
            updateSmallChannelLogo(holder);
        }
        updateTitle(holder, tvProgram);
        updateInfoRow(holder, tvProgram);
    }

    @Override
    public void onClicked(ViewHolder holder, Broadcast tvProgram) {
        super.onClicked(holder, tvProgram);

        if (parentalControlManager.isBlocked(tvProgram)) { // tvProgram is restricted -> PC pop up will show up
            navigator.showParentalControlUnblockDialog(tvProgram);
            return;
        }
        onTvProgramClick(holder, tvProgram);
    }

    private void onTvProgramClick(ViewHolder holder, Broadcast broadcast) {
        // Blacklisted broadcast -> open the detail page.
        if (broadcast.isBlackListed()) {
            Log.d(TAG, "Broadcast is blacklisted, opening detail page.");
            openDetailPage(holder, broadcast);
            return;
        }

        // Get the information about valid time set in the middleware.
        RxUtils.disposeSilently(holder.timeSetVerificationDisposable);

        // Any earlier check still running is disposed first, so repeated clicks do not route
        // twice. The check runs on the io scheduler and the routing runs on the main thread.
        holder.timeSetVerificationDisposable = mwHandler.isTimeSet()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(isTimeSet -> {
                    // Without a valid time fall back to live playback of the channel.
                    if (!isTimeSet) {
                        Log.d(TAG, "There is no time set in the middleware, falling back to live playback.");
                        // Starts the channel live, whichever broadcast was clicked.
                        playbackDetailsManager.startChannel(PlaybackEventAction.EPG, broadcast.getChannelId(),
                                RestartMode.Channel);
                        navigator.hideContentOverlay();
                        return;
                    }

                    // Broadcast is live.
                    if (broadcast.isNow()) {
                        // For radio we open the radio player.
                        if (tvChannel.getType() == ChannelType.RADIO) {
                            Log.d(TAG, "Broadcast is live Radio, starting live playback!");
                            navigator.showRadioPlayer(PlaybackEventAction.EPG, broadcast.getChannelId());
                            return;
                        }

                        if (tvChannel.getType() == ChannelType.TV) {
                            // The detail page opens instead of the player when this very broadcast
                            // is already playing, or when the guide is expanded.
                            boolean currentBroadcastPlaying = TvProgramGuideCardPresenter.this.playbackDetailsManager.isBroadcastPlaying(broadcast);
                            if (!currentBroadcastPlaying && !programGuideExpanded) {
                                Log.d(TAG, "Broadcast is live, starting live playback!");
                                navigator.showLivePlayer(PlaybackEventAction.EPG, broadcast.getChannelId(), true);
                            } else {
                                Log.d(TAG, "Broadcast is live (already playing or guide expanded), opening detail page.");
                                openDetailPage(holder, broadcast);
                            }
                            return;
                        }

                        // A live broadcast on a channel that is neither radio nor TV only closes
                        // the overlay.
                        navigator.hideContentOverlay();
                    } else {
                        // In offline mode a notification is shown instead of the deeplink.
                        if (Components.get(FeatureControl.class).isOfflineWithChannels() && broadcast.getValidLink() != null) {
                            navigator.showNotificationForDeeplinkInOfflineMode();
                            return;
                        }

                        // Past broadcast without valid catch-up but with a link -> open the deeplink.
                        if (broadcast.isPast() && !broadcast.hasValidCU() && broadcast.getValidLink() != null) {
                            navigator.openDeeplink("", "", broadcast);
                            return;
                        }

                        Log.d(TAG, "Opening detail page.");
                        openDetailPage(holder, broadcast);
                    }
                });
    }

    protected int getCoverWidth(Broadcast broadcast) {
        // The cover is always requested at the focused cover width, whatever the broadcast.
        return context.getResources().getDimensionPixelSize(R.dimen.tv_program_guide_cover_width_focused);
    }

    protected int getCoverHeight(Broadcast broadcast) {
        // The cover height equals the focused card height.
        return getCardHeight(broadcast);
    }

    private void openDetailPage(ViewHolder holder, Broadcast broadcast) {
        // The recording status cached in the icon container by updateRecordingIndicator decides
        // the page. A scheduled series recording opens the series page; any other status,
        // including one not loaded yet, opens the broadcast details.
        RecordingStatus recordingStatus = holder.broadcastOrderedIconsContainer.getRecordingStatus();
        if (recordingStatus != null
                && recordingStatus.getRecording() != null
                && recordingStatus.getSeriesRecordingStatus() == SeriesRecordingStatus.SCHEDULED) {
            navigator.showSeriesRecordingDetailPage(recordingStatus.getRecording(), false);
        } else {
            navigator.showBroadcastDetails(broadcast, tvChannel);
        }
    }

    @Override
    public boolean onKeyEvent(final ViewHolder holder, Broadcast program, KeyEvent event) {
        // Only key-up events are handled here; key-down and other actions go straight to the
        // parent.
        if (event.getAction() != KeyEvent.ACTION_UP) {
            return super.onKeyEvent(holder, program, event);
        }

        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
                // Display pressed effect.
                holder.view.setPressed(true);
                // Centre only adds the pressed effect, then falls through to the parent handler as
                // well.
                break;

            case KeyEvent.KEYCODE_MEDIA_RECORD:
                // The record key is consumed here: the helper gets the broadcast and its current
                // recording status, and the parent never sees the key.
                recordingActionHelper.handleRecKeyAction(
                        program,
                        holder.broadcastOrderedIconsContainer.getRecordingStatus()
                );
                return true;
        }

        return super.onKeyEvent(holder, program, event);
    }

    @Override
    protected String getItemId(ViewHolder holder, Broadcast item) {
        return item.getId();
    }

    @Override
    protected String getItemName(ViewHolder holder, Broadcast item) {
        return item.getTitle();
    }

    private void updatePlayIcon(ViewHolder holder, boolean focused, Broadcast tvProgram) {
        boolean replayable = tvProgram.canReplay();

        // The play icon needs all three: focus, a live or replayable broadcast, and a lock icon
        // that is not VISIBLE (INVISIBLE counts as unlocked). Example: a focused past broadcast
        // that cannot be replayed hides it.
        if (!focused || (!tvProgram.isNow() && !replayable) || holder.programGuideLockIconSelector.getVisibility() == View.VISIBLE) {
            holder.playIconView.setVisibility(View.GONE);
            return;
        }

        holder.playIconView.setVisibility(View.VISIBLE);
    }

    private void updateChannelNumber(ViewHolder holder, boolean focused) {
        if (focused) {
            holder.channelNumberView.setVisibility(View.VISIBLE);
        } else {
            holder.channelNumberView.setVisibility(View.GONE);
        }
    }

    private void updateCoverImage(ViewHolder holder, Broadcast tvProgram) {
        // Clear images from previous card.
        Glide.with(context).clear(holder.coverView);
        Glide.with(context).clear(holder.bigChannelLogo);
        Glide.with(context).clear(holder.smallChannelLogo);

        // A radio channel with a TIF id gets a fixed background drawable, full opacity and a
        // hidden lock, ignoring parental restriction here.
        if (tvChannel.getTifChannelId() != null && tvChannel.getTifChannelType() == ChannelType.RADIO) {
            Glide.with(context)
                    .load(R.drawable.radio_channel_background_mini_epg)
                    .listener(new BackgroundCoverListener(holder))
                    .into(holder.coverView);
            holder.coverView.setAlpha(1.0f);
            holder.programGuideLockIconSelector.setVisibility(View.INVISIBLE);
        } else {
            // The broadcast itself is the Glide model. The same landscape placeholder shows while
            // loading, for a null model and on error, and the image is decoded preferring RGB_565
            // at the focused cover size.
            Glide.with(context).load(tvProgram)
                    .placeholder(holder.getPlaceHolderLandscapeDrawable())
                    .fallback(holder.getPlaceHolderLandscapeDrawable())
                    .error(holder.getPlaceHolderLandscapeDrawable())
                    .format(DecodeFormat.PREFER_RGB_565)
                    .override(getCoverWidth(tvProgram), getCoverHeight(tvProgram))
                    .centerInside()
                    .set(GlideOption.PICTURE_SHAPE_SELECTOR, PictureShapeSelector.LANDSCAPE)
                    .listener(new BackgroundCoverListener(holder))
                    .into(holder.coverView);

            // Restricted content dims the cover to ALPHA_30 and shows the lock. Otherwise the
            // cover is fully opaque and the lock is hidden but still takes its space (INVISIBLE).
            if (parentalControlManager.isRestricted(tvProgram)) {
                holder.coverView.setAlpha(ConfigConstants.ALPHA_30);
                holder.programGuideLockIconSelector.setVisibility(View.VISIBLE);
            } else {
                holder.coverView.setAlpha(1.0f);
                holder.programGuideLockIconSelector.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void showLockedImage(ViewHolder holder) {
        // Show the lock icon and hide the logo gradient.
        holder.programGuideLockIconSelector.setVisibility(View.VISIBLE);
        holder.logoGradient.setVisibility(View.GONE);
    }

    private void updateChannelLogo(ViewHolder holder, boolean coverLoadFailed) {
        // Radio cards never load a channel logo after the cover result.
        if (tvChannel.getType() == ChannelType.RADIO) {
            return;
        }

        // A failed cover leaves room for the big logo; a loaded cover gets only the small one.
        if (coverLoadFailed) {
            updateBigChannelLogo(holder);
        } else {
            updateSmallChannelLogo(holder);
        }
    }

    private void updateBigChannelLogo(final ViewHolder holder) {
        Glide.with(context).clear(holder.bigChannelLogo);

        // TvChannelReference wraps the channel id as the Glide model, and the shape selector asks
        // for the big logo variant.
        Glide.with(context)
                .load(new TvChannelReference(tvChannel.getId()))
                .listener(new BigLogoListener(holder, tvChannel))
                .set(GlideOption.PICTURE_SHAPE_SELECTOR, PictureShapeSelector.BIG_CHANNEL_LOGO)
                .into(holder.bigChannelLogo);
    }

    private void updateSmallChannelLogo(final ViewHolder holder) {
        Glide.with(context).clear(holder.smallChannelLogo);

        Glide.with(context)
                .load(new TvChannelReference(tvChannel.getId()))
                .listener(new SmallLogoListener(holder, tvChannel))
                .set(GlideOption.PICTURE_SHAPE_SELECTOR, PictureShapeSelector.CHANNEL_LOGO)
                .into(holder.smallChannelLogo);
    }

    private void updateDolbyIndicator(ViewHolder holder, Broadcast tvProgram) {
        // Dolby shows only on a focused card of the broadcast that is currently playing, and only
        // when Dolby is available; any other case hides it.
        if (!holder.view.isFocused()
                || !playbackDetailsManager.isBroadcastPlaying(tvProgram)
                || !playbackDetailsManager.isDolbyAvailable()) {
            holder.broadcastOrderedIconsContainer.hideDolby();
            return;
        }

        holder.broadcastOrderedIconsContainer.showDolby();
    }

    /**
     * The status is fetched on PvrHandler.STATUS_SCHEDULER and delivered on the main thread, and a
     * failure hides the status rather than leaving an old one. The status last shown is what
     * openDetailPage and the record key read back from the container.
     */
    private void updateRecordingIndicator(final ViewHolder holder, Broadcast tvProgram) {
        // Update the recording status.
        holder.recStatusDisposable = pvrHandler.getRecordingStatus(tvProgram)
                .subscribeOn(PvrHandler.STATUS_SCHEDULER)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        recordingStatus -> holder.broadcastOrderedIconsContainer.showRecordingStatus(recordingStatus),
                        throwable -> {
                            Log.e(TAG, "Couldn't get the recording status.", throwable);
                            holder.broadcastOrderedIconsContainer.hideRecordingStatus();
                        });
    }

    /**
     * Update the bookmark position of the broadcast.
     */
    void updateBookmark(final ViewHolder holder, final Broadcast tvProgram) {
        // Update bookmark
        RxUtils.disposeSilently(holder.bookmarkDisposable);
        // Any earlier bookmark request is disposed first. On success the bookmark is stored and
        // the bar redrawn; on failure it is set to null, so displayProgressIndicator hides the
        // bar.
        holder.bookmarkDisposable = mTvHandler.getBookmarkForBroadcast(tvProgram, false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        bookmark -> {
                            holder.bookmark = bookmark;
                            holder.displayProgressIndicator(tvProgram);
                        },
                        throwable -> {
                            Log.e(TAG, "Could not get bookmark for broadcast [" + tvProgram + "]", throwable);
                            holder.bookmark = null;
                            holder.displayProgressIndicator(tvProgram);
                        });
    }

    void updateContentMarkers(ViewHolder holder, Broadcast tvProgram, boolean focused) {
        // Markers are always filtered with the Epg type filter.
        holder.contentMarkersView.showMarkers(tvProgram, ContentMarkers.TypeFilter.Epg);
    }

    /**
     * Schedule an update of the bookmark and content markers
     * for the end of a live broadcast or the start of an upcoming one.
     */
    private void scheduleAutomaticProgressIndicatorUpdate(final ViewHolder holder, final Broadcast tvProgram) {
        // Cancels a runnable from an earlier bind, so each holder has at most one pending update.
        cancelAutomaticIndicatorUpdate(holder);

        holder.indicatorUpdaterRunnable = new IndicatorUpdaterRunnable(holder, tvProgram);

        // Post an update when it ends if it's playing now.
        if (tvProgram.isNow()) {
            // The delay runs until the broadcast ends: for an end at 10:30 with now at 10:00, the
            // delay is 1,800,000 ms. A past broadcast posts nothing, but its runnable is still
            // stored on the holder.
            weakHandler.postDelayed(holder.indicatorUpdaterRunnable, tvProgram.getEnd() - System.currentTimeMillis());
        }
        // Post an update when it starts if it's an upcoming TV program.
        else if (tvProgram.isFuture()) {
            // For an upcoming broadcast the delay runs until its start instead.
            weakHandler.postDelayed(holder.indicatorUpdaterRunnable, tvProgram.getStart() - System.currentTimeMillis());
        }
    }

    private void cancelAutomaticIndicatorUpdate(ViewHolder holder) {
        // Cancel any pending updates.
        if (holder.indicatorUpdaterRunnable != null) {
            weakHandler.removeCallbacks(holder.indicatorUpdaterRunnable);
        }
    }

    @Override
    public int getCardWidth(Broadcast data) {
        // Size in pixels as an offset (fraction truncated), the same for every broadcast.
        return context.getResources().getDimensionPixelOffset(R.dimen.tv_program_guide_card_width_focused);
    }

    @Override
    public int getCardHeight(Broadcast data) {
        return context.getResources().getDimensionPixelOffset(R.dimen.tv_program_guide_card_height_focused);
    }

    private void updateParentalRatingAndReplayIndicators(final ViewHolder holder, Broadcast tvProgram, Boolean isFocused) {
        // Unfocused cards show the replay icon only when no parental rating icon is displayed, so
        // at most one of the two appears; focused cards show both.
        if (!isFocused) {
            holder.broadcastOrderedIconsContainer.showParentalRating(tvProgram.getParentalRating());
            holder.broadcastOrderedIconsContainer.hideReplayableIcons();

            if (!holder.broadcastOrderedIconsContainer.isParentalRatingIconDisplayed()) {
                holder.broadcastOrderedIconsContainer.showReplayableIcon(tvProgram);
            }

            return;
        }

        holder.broadcastOrderedIconsContainer.showParentalRating(tvProgram.getParentalRating());
        holder.broadcastOrderedIconsContainer.showReplayableIcon(tvProgram);
    }

    @Override
    public long getStableId(Broadcast broadcast) {
        // Id, title, start and end hash into an int that is widened to long. A change to any of
        // them gives the item a new id, and equal values always give equal ids.
        return Objects.hash(
                broadcast.getId(),
                broadcast.getTitle(),
                broadcast.getStart(),
                broadcast.getEnd()
        );
    }

    @Override
    public int getMaxRecyclerViewCount() {
        return MAX_RECYCLER_VIEW_COUNT;
    }

    /**
     * Loads the big logo for a card whose cover failed, and puts the channel name text in place
     * when the logo fails too.
     */
    private static final class BigLogoListener extends VisibilityListener<Drawable> {
        private final ViewHolder viewHolder;
        private final TvChannel tvChannel;

        public BigLogoListener(ViewHolder viewHolder, TvChannel tvChannel) {
            super(viewHolder.bigChannelLogo);
            this.viewHolder = viewHolder;
            this.tvChannel = tvChannel;
        }

        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            super.onLoadFailed(e, model, target, isFirstResource);

            // Fall back to the channel name as text.
            viewHolder.bigChannelName.setText(tvChannel.getName());

            // Returning false lets Glide still handle the target itself, as the RequestListener
            // contract defines.
            return false;
        }

        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            viewHolder.bigChannelName.setVisibility(View.GONE);

            // Only display if the card is focused.
            if (viewHolder.view.isFocused()) {
                // An unfocused card skips the parent handling, so the logo view's visibility stays
                // as it was.
                super.onResourceReady(resource, model, target, dataSource, isFirstResource);
            }

            return false;
        }
    }

    private static final class SmallLogoListener extends VisibilityListener<Drawable> {
        private final ViewHolder viewHolder;
        private final TvChannel tvChannel;

        public SmallLogoListener(ViewHolder viewHolder, TvChannel tvChannel) {
            super(viewHolder.smallChannelLogo);
            this.viewHolder = viewHolder;
            this.tvChannel = tvChannel;
        }

        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            super.onLoadFailed(e, model, target, isFirstResource);

            // On failure the name text is always set, but it is made visible only on a focused
            // card; onFocusedState shows it later when the logo has no drawable.
            viewHolder.smallChannelName.setText(tvChannel.getName());
            if (viewHolder.view.isFocused()) {
                viewHolder.smallChannelName.setVisibility(View.VISIBLE);
            }
            return false;
        }

        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            // A loaded logo replaces the name text, so the name is hidden first.
            viewHolder.smallChannelName.setVisibility(View.GONE);

            // Only display if the card is focused.
            if (viewHolder.view.isFocused()) {
                super.onResourceReady(resource, model, target, dataSource, isFirstResource);
            }

            return false;
        }
    }

    /**
     * Not static because it calls the presenter's updateChannelLogo, which reads tvChannel when
     * the load finishes, not when the request was made.
     */
    private final class BackgroundCoverListener implements RequestListener<Drawable> {
        private final ViewHolder viewHolder;

        public BackgroundCoverListener(ViewHolder viewHolder) {
            this.viewHolder = viewHolder;
        }

        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            // Display big channel logo.
            updateChannelLogo(viewHolder, true);
            // The big name text is cleared after either outcome; only BigLogoListener puts the
            // name back.
            viewHolder.bigChannelName.setText("");

            return false;
        }

        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            // Display small channel logo.
            updateChannelLogo(viewHolder, false);
            viewHolder.bigChannelName.setText("");

            return false;
        }
    }

    public static class ViewHolder extends BaseCardPresenter.ViewHolder {

        /**
         * Set by updateBookmark; null until the first result, after a failure or after
         * resetBookmark, and a null value hides the progress bar.
         */
        Bookmark<Broadcast> bookmark;
        /**
         * The last update posted for this holder, kept so it can be cancelled.
         */
        IndicatorUpdaterRunnable indicatorUpdaterRunnable;

        @BindView(R.id.program_guide_card) ResizableCardView cardView;
        @BindView(R.id.program_guide_card_icon_container) BroadcastOrderedIconsContainer broadcastOrderedIconsContainer;

        @BindView(R.id.program_guide_card_title) TextView titleView;
        @BindView(R.id.program_guide_card_details) TextView detailView;

        @BindView(R.id.program_guide_card_cover_container) ViewGroup coverContainerView;
        @BindView(R.id.program_guide_card_cover) ImageView coverView;

        @BindView(R.id.program_guide_card_big_channel_logo) ImageView bigChannelLogo;
        @BindView(R.id.program_guide_card_channel_name) TextView bigChannelName;
        @BindView(R.id.program_guide_card_lock_icon_selector) ImageView programGuideLockIconSelector;

        @BindView(R.id.program_guide_card_play_icon_selector) View playIconView;

        @BindView(R.id.program_guide_card_content_marker) ContentMarkersView contentMarkersView;

        @BindView(R.id.program_guide_card_small_channel_logo) ImageView smallChannelLogo;
        @BindView(R.id.program_guide_card_small_channel_name) TextView smallChannelName;
        @BindView(R.id.program_guide_card_channel_logo_gradient) View logoGradient;

        @BindView(R.id.program_guide_card_time) TextView timeView;
        @BindView(R.id.broadcast_synopsis) FontTextView broadcastSynopsis;
        @BindView(R.id.program_guide_card_progress_bar) ProgressIndicatorView progressIndicatorView;
        @BindView(R.id.program_guide_background) View backgroundView;
        @BindView(R.id.program_guide_channel_number) TextView channelNumberView;

        /**
         * Subscriptions owned by this holder: bookmarkDisposable is disposed by resetBookmark, and
         * the other three are disposed in onUnbindHolder.
         */
        Disposable bookmarkDisposable;
        Disposable playbackOptionDisposable;
        Disposable timeSetVerificationDisposable;
        Disposable recStatusDisposable;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Callers get the small logo as the channel logo view.
         */
        public ImageView getChannelLogoView() {
            return smallChannelLogo;
        }

        void forceDefaultAnimatorState() {
            // Sets the unfocused geometry directly: default card size and X translation, no Y
            // translation and default cover width, then requests a layout so the change applies.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.width = view.getContext().getResources().getDimensionPixelOffset(R.dimen.tv_program_guide_card_width_default);
            params.height = view.getContext().getResources().getDimensionPixelOffset(R.dimen.tv_program_guide_card_height_default);
            view.setTranslationX(view.getContext().getResources().getDimensionPixelOffset(R.dimen.tv_program_guide_card_translation_x_default));
            view.setTranslationY(0);

            coverContainerView.getLayoutParams().width = view.getResources().getDimensionPixelOffset(R.dimen.tv_program_guide_cover_width_default);

            view.requestLayout();
        }

        public void forceFocusedAnimatorState() {
            // We should do only the last step, skipping animation.
            view.getStateListAnimator().jumpToCurrentState();
            // After the card's state list animator jumps to its current state, the focused size, X
            // translation and elevation are applied directly. The cover container is handled the
            // same way before the layout request.
            cardView.getLayoutParams().width = view.getResources().getDimensionPixelOffset(R.dimen.tv_program_guide_card_width_focused);
            cardView.getLayoutParams().height = view.getResources().getDimensionPixelOffset(R.dimen.tv_program_guide_card_height_focused);
            view.setTranslationX(view.getResources().getDimensionPixelOffset(R.dimen.tv_program_guide_card_translation_x_focused));
            view.setElevation(view.getResources().getDimensionPixelOffset(R.dimen.tv_program_guide_card_elevation_focused));

            coverContainerView.getStateListAnimator().jumpToCurrentState();
            coverContainerView.getLayoutParams().width = view.getResources().getDimensionPixelOffset(R.dimen.tv_program_guide_cover_width_focused);

            cardView.requestLayout();
        }

        void displayProgressIndicator(Broadcast data) {
            // The bar shows only for a live broadcast with a loaded bookmark.
            if (data.isNow() && bookmark != null) {
                progressIndicatorView.setVisibility(View.VISIBLE);
                progressIndicatorView.setProgressData(bookmark);
            } else {
                progressIndicatorView.setVisibility(View.GONE);
            }
        }

        void resetBookmark() {
            // Disposing the request also stops a late result from setting the bookmark again.
            bookmark = null;
            progressIndicatorView.setVisibility(View.GONE);
            RxUtils.disposeSilently(bookmarkDisposable);
        }
    }

    /**
     * Not static, so run can call the presenter's updateBookmark and updateContentMarkers with the
     * holder and broadcast captured when the update was scheduled.
     */
    private class IndicatorUpdaterRunnable implements Runnable {
        Broadcast program;
        ViewHolder holder;

        IndicatorUpdaterRunnable(ViewHolder holder, Broadcast program) {
            this.program = program;
            this.holder = holder;
        }

        @Override
        public void run() {
            // Update bookmark progress and content markers.
            updateBookmark(holder, program);
            updateContentMarkers(holder, program, holder.view.isFocused());
        }
    }
}
