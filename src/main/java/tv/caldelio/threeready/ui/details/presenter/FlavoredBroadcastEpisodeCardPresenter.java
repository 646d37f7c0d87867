/*
 * Presents a broadcast as an episode card and keeps the card up to date while it is bound. Binding
 * fills the title, markers, icons, recording status, date row and progress bar. It then schedules
 * a ProgressBarUpdateRunnable on a shared WeakHandler, posted at once for a running broadcast or
 * delayed until the start of a future one. Focus changes and that runnable refresh the play icon
 * through an asynchronous channel lookup; its result is stored on the holder, and clicks later use
 * it to build play options. Unbinding disposes both subscriptions and cancels the pending runnable
 * so that no late result reaches a recycled holder.
 */
package tv.caldelio.threeready.ui.details.presenter;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.badoo.mobile.util.WeakHandler;
import com.bumptech.glide.Glide;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.ContentMarkers;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.config.model.generic.LocaleSettings;
import tv.caldelio.threeready.api.generic.helper.LocaleTimeUtils;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.pvr.PvrHandler;
import tv.caldelio.threeready.api.tv.BroadcastPlayOptionFactory;
import tv.caldelio.threeready.api.tv.TvHandler;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.tv.model.BroadcastPlayOption;
import tv.caldelio.threeready.api.tv.model.LiveBookmark;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.data.generic.helper.RxUtils;
import tv.caldelio.threeready.data.generic.model.PictureShapeSelector;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.utils.Translator;
import tv.caldelio.threeready.ui.generic.view.BroadcastOrderedIconsContainer;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.generic.view.HighlightLayout;
import tv.caldelio.threeready.ui.pvr.RecordingActionHelper;
import tv.caldelio.threeready.ui.tv.view.ContentMarkersView;

public class FlavoredBroadcastEpisodeCardPresenter<TBroadcast extends Broadcast>  extends BaseEpisodeCardPresenter<FlavoredBroadcastEpisodeCardPresenter.ViewHolder, TBroadcast> {
    private static final String TAG = LogTag.makeTag(FlavoredBroadcastEpisodeCardPresenter.class);

    private final TvHandler mTvHandler = Components.get(TvHandler.class);
    private final RecordingActionHelper recordingActionHelper = Components.get(RecordingActionHelper.class);
    private final PvrHandler pvrHandler = Components.get(PvrHandler.class);
    protected final BroadcastPlayOptionFactory broadcastPlayOptionFactory = Components.get(BroadcastPlayOptionFactory.class);
    /**
     * Shared by every holder of this presenter; each holder remembers its own runnable, so
     * cancelling removes only that holder's update.
     */
    private final WeakHandler weakHandler = new WeakHandler();

    /**
     * When true, the play icon is never shown and clicks never start playback.
     */
    private boolean hideWatchAction;

    public FlavoredBroadcastEpisodeCardPresenter(Context context, boolean hideWatchAction) {
        super(context);
        this.hideWatchAction = hideWatchAction;
    }

    @Override
    public BaseEpisodeCardPresenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.broadcast_episode_card, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // Colours are applied once per holder here, not on every bind.
        LayoutConfig layoutConfig = Components.get(LayoutConfig.class);
        holder.titleView.setTextColor(layoutConfig.getPlaceholderFontColor());
        holder.infoRow.setTextColor(layoutConfig.getTransparentFontColor());
        return holder;
    }

    @Override
    public void onBindHolder(ViewHolder holder, TBroadcast broadcast) {
        super.onBindHolder(holder, broadcast);
        updateTitle(holder, broadcast);
        updateMarkers(holder.markersView, broadcast, holder.view.isFocused());
        updateReplayIcon(holder, broadcast);
        updateParentalControlIcon(holder, broadcast);
        updateRecordingStatus(holder, broadcast);
        updateInfoRow(holder, broadcast);
        manageProgressBar(holder, broadcast);
        // Cancels any runnable left over from an earlier bind of this holder before posting a new
        // one.
        scheduleProgressUpdateRunnable(holder, broadcast);
    }

    @Override
    public void onUnbindHolder(ViewHolder holder) {
        super.onUnbindHolder(holder);
        // Disposing both subscriptions means a channel or recording status that arrives late
        // cannot change this holder after it is reused for another broadcast. Clearing the Glide
        // request likewise stops the old cover from loading into it.
        holder.markersView.setVisibility(View.GONE);
        holder.broadcastOrderedIconsContainer.hideAll();
        holder.channel = null;
        Glide.with(context).clear(holder.coverView);

        RxUtils.disposeSilently(holder.recStatusDisposable);
        RxUtils.disposeSilently(holder.channelDisposable);
        cancelProgressUpdate(holder);
    }

    @Override
    public void onFocusedState(ViewHolder holder, TBroadcast broadcast) {
        super.onFocusedState(holder, broadcast);
        // Both states recompute the play icon, which is shown only while the card is focused, and
        // the info row, which is visible only then.
        updatePlayIconVisibility(holder, broadcast);
        updateInfoRowVisibility(holder);
    }

    @Override
    public void onDefaultState(ViewHolder holder, TBroadcast broadcast) {
        super.onDefaultState(holder, broadcast);
        updatePlayIconVisibility(holder, broadcast);
        updateInfoRowVisibility(holder);
    }

    @Override
    protected void updateMarkers(ContentMarkersView markersView, TBroadcast broadcast, boolean focused) {
        // The focused flag is ignored; markers use the episode card filter in every state.
        markersView.showMarkers(broadcast,
                ContentMarkers.TypeFilter.EpisodeCard);
    }

    void updatePlayIconVisibility(ViewHolder holder, TBroadcast broadcast) {
        // Disposing the previous lookup keeps an older result from overwriting a newer one. Focus
        // is read when the channel arrives, not when the lookup starts.
        RxUtils.disposeSilently(holder.channelDisposable);
        holder.channelDisposable = mTvHandler.getChannelById(broadcast.getChannelId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(channel -> {
                    holder.channel = channel;
                    List<BroadcastPlayOption> options = broadcastPlayOptionFactory.generatePlayOptions(broadcast, holder.channel);
                    // Visible only if the card is focused, the broadcast is entitled, at least one
                    // play option exists and watch actions are not hidden. If the lookup fails,
                    // the icon and holder.channel stay as they were.
                    holder.playIcon.setVisibility(holder.view.isFocused() && broadcast.isEntitled()
                            && options.size() > 0 && !hideWatchAction ? View.VISIBLE : View.GONE);
                }, throwable -> Log.d(TAG, "Failed to retrieve channel by id["+broadcast.getChannelId()+"]"));
    }

    private void updateInfoRowVisibility(ViewHolder holder) {
        // INVISIBLE rather than GONE keeps the row's space, so the card layout does not shift when
        // focus changes.
        holder.infoRow.setVisibility(holder.view.isFocused() ? View.VISIBLE : View.INVISIBLE);
    }

    private void updateReplayIcon(ViewHolder holder, TBroadcast broadcast) {
        holder.broadcastOrderedIconsContainer.showReplayableIcon(broadcast);
    }

    private void updateRecordingStatus(ViewHolder holder, TBroadcast broadcast) {
        RxUtils.disposeSilently(holder.recStatusDisposable);
        holder.recStatusDisposable = pvrHandler.getRecordingStatus(broadcast)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> holder.broadcastOrderedIconsContainer.showRecordingStatus(s, true),
                        throwable -> {
                            // On error the recording icon is hidden rather than left in its
                            // previous state.
                            Log.e(TAG, "Couldn't get the recording status.", throwable);
                            holder.broadcastOrderedIconsContainer.hideRecordingStatus();
                        });
    }

    private void updateInfoRow(ViewHolder holder, TBroadcast broadcast) {
        holder.infoRow.setText(LocaleTimeUtils.getDate(broadcast.getStart(), broadcast.getEnd(),
                Components.get(Translator.class), Components.get(LocaleSettings.class)));
    }

    private void manageProgressBar(ViewHolder holder, TBroadcast broadcast) {
        holder.highlightLayout.manageProgressBar(broadcast.isNow());
    }

    private void scheduleProgressUpdateRunnable(ViewHolder holder, TBroadcast broadcast) {
        // Removing the old runnable before storing the new one leaves at most one pending update
        // per holder.
        cancelProgressUpdate(holder);

        ProgressBarUpdateRunnable runnable = new ProgressBarUpdateRunnable(holder, broadcast);
        holder.progressBarUpdateRunnable = runnable;
        // A running broadcast updates at once. A future one waits for the time left until its
        // start: a start 90000 ms ahead posts with a 90000 ms delay. A past broadcast posts
        // nothing, but its runnable is still stored, so a later cancel does no harm.
        if (broadcast.isNow()) {
            weakHandler.post(runnable);
        } else if (broadcast.isFuture()){
            weakHandler.postDelayed(runnable, broadcast.getStart() - System.currentTimeMillis());
        }
    }

    private void cancelProgressUpdate(ViewHolder holder) {
        // The field is never cleared, so calling this again only removes a runnable that is
        // already gone.
        ProgressBarUpdateRunnable runnable = holder.progressBarUpdateRunnable;
        if (runnable != null) {
            weakHandler.removeCallbacks(runnable);
        }
    }

    @Override
    public boolean onKeyEvent(ViewHolder holder, TBroadcast broadcast, KeyEvent event) {
        // Only the key-down of the record key is consumed, using the status the icon container
        // currently shows. The matching key-up and every other key go to the superclass.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_RECORD) {
            recordingActionHelper.handleRecKeyAction(broadcast, holder.broadcastOrderedIconsContainer.getRecordingStatus(), true);
            return true;
        }
        return super.onKeyEvent(holder, broadcast, event);
    }

    @Override
    public void onClicked(ViewHolder holder, TBroadcast item) {
        super.onClicked(holder, item);
        // holder.channel is set only by the lookup in updatePlayIconVisibility and is cleared on
        // unbind, so it may still be null when the click arrives.
        List<BroadcastPlayOption> broadcastPlayOptionsList = broadcastPlayOptionFactory.generatePlayOptions(item, holder.channel);
        if (broadcastPlayOptionsList.isEmpty() || hideWatchAction) {
            return;
        }

        // The options list is built at click time and captured by the callback handed to
        // watchAsset.
        navigator.watchAsset(item, () -> handlePlayOptions(broadcastPlayOptionsList));
    }

    void handlePlayOptions(List<BroadcastPlayOption> broadcastPlayOptionsList) {
        // Several options open a chooser; exactly one dismisses any dialogs and plays it directly;
        // an empty list does nothing.
        if (broadcastPlayOptionsList.size() > 1) {
            navigator.showPlayOptionsDialog(broadcastPlayOptionsList);
        } else if (broadcastPlayOptionsList.size() > 0) {
            navigator.clearAllDialogs();
            navigator.showPlayer(broadcastPlayOptionsList.get(0));
        }
    }

    @Override
    protected PictureShapeSelector getPictureShapeSelector() {
        return PictureShapeSelector.CARD_TV_EPISODE;
    }

    /**
     * Refreshes the items that depend on whether the broadcast has started or ended.
     */
    private void updateItemsForProgressStatusChange(ViewHolder holder, TBroadcast broadcast) {
        updatePlayIconVisibility(holder, broadcast);
        updateReplayIcon(holder, broadcast);
        updateMarkers(holder.markersView, broadcast, holder.view.isFocused());
    }

    @Override
    protected void updateBookmark(ViewHolder holder, TBroadcast broadcast) {
        // We don't show the bookmark in case of broadcast.
    }

    /**
     * Besides the bound views, it carries per-card state: the last channel looked up, the two live
     * subscriptions and the pending progress runnable, all disposed, cleared or cancelled in
     * onUnbindHolder.
     */
    protected static class ViewHolder extends BaseEpisodeCardPresenter.ViewHolder {
        @BindView(R.id.episode_highlight_layout) HighlightLayout highlightLayout;
        @BindView(R.id.card_icons_container) BroadcastOrderedIconsContainer broadcastOrderedIconsContainer;
        @BindView(R.id.episode_card_info_row) FontTextView infoRow;

        TvChannel channel;
        Disposable recStatusDisposable;
        Disposable channelDisposable;
        FlavoredBroadcastEpisodeCardPresenter.ProgressBarUpdateRunnable progressBarUpdateRunnable;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Starts the holder's progress indicator for the broadcast's start and end. It refreshes the
     * play icon, replay icon and markers right away and hands the indicator a callback that
     * repeats that refresh.
     */
    protected class ProgressBarUpdateRunnable implements Runnable {
        private final ViewHolder holder;
        private final TBroadcast broadcast;

        public ProgressBarUpdateRunnable(ViewHolder holder, TBroadcast broadcast) {
            this.holder = holder;
            this.broadcast = broadcast;
        }

        @Override
        public void run() {
            holder.displayProgressIndicator(new LiveBookmark(broadcast.getStart(), broadcast.getEnd()), () -> {
                updateItemsForProgressStatusChange(holder, broadcast);
            });
            updateItemsForProgressStatusChange(holder, broadcast);
        }
    }
}
