/*
 * Renders each broadcast cell in the EPG grid and keeps it up to date. On bind it sizes the cell
 * from the timeline's millis-to-pixel scale, sets the full or short title and a start-over or
 * catch-up icon, and registers a playback callback that repaints the background. It also posts
 * delayed runnables on one WeakHandler to refresh the icon and background when the broadcast
 * starts or ends and when its catch-up window opens or closes. Unbind unregisters the callback and
 * removes those runnables, so every bind must be paired with an unbind. Focus reports the
 * broadcast to the selection listener, and clicks or D-pad center lead to details, a deeplink or
 * an offline notice.
 */
package tv.caldelio.threeready.ui.dorsafen.tvguide.presenter;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.Presenter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.badoo.mobile.util.WeakHandler;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.FeatureControl;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.tv.model.ChannelBroadcast;
import tv.caldelio.threeready.player.IPlaybackDetailsCallback;
import tv.caldelio.threeready.player.PlaybackDetailsManager;
import tv.caldelio.threeready.player.contract.PlaybackEvent;
import tv.caldelio.threeready.player.model.PlaybackDetails;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;
import tv.caldelio.threeready.ui.generic.presenter.BasePresenter;
import tv.caldelio.threeready.ui.generic.utils.Translator;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.dorsafen.R;
import tv.caldelio.threeready.ui.dorsafen.tvguide.listener.EpgBroadcastSelectedListener;
import tv.caldelio.threeready.ui.dorsafen.tvguide.listener.EpgProgramClickListener;
import tv.caldelio.threeready.ui.dorsafen.tvguide.view.EpgProgramView;
import tv.caldelio.threeready.ui.dorsafen.tvguide.view.EpgTimeLineView;

/**
 * Presenter class for the program overview item
 *
 */
public class EpgProgramPresenter extends BasePresenter<EpgProgramPresenter.ViewHolder, ChannelBroadcast> {

    private static final String TAG = LogTag.makeTag(EpgProgramPresenter.class);

    /**
     * Returned by getMaxRecyclerViewCount as the limit on recycled views for this presenter.
     */
    private static final int MAX_RECYCLER_VIEW_COUNT = 100;
    /**
     * 5 minutes is 300,000 ms. A cell at or below this duration shows the translated short title
     * and never an icon.
     */
    private static final long MIN_DURATION_FOR_TITLE = TimeUnit.MINUTES.toMillis(5);
    /**
     * 15 minutes is 900,000 ms. A cell at or below this duration gets no icon.
     */
    private static final long MIN_DURATION_FOR_ICON = TimeUnit.MINUTES.toMillis(15);

    /**
     * Read once in the constructor and subtracted from both sides of each cell's width.
     */
    private final int itemSpacing;
    private final EpgTimeLineView timeLineView;
    private final EpgBroadcastSelectedListener broadcastSelectedListener;
    private final EpgProgramClickListener epgProgramClickListener;

    private final Translator translator = Components.get(Translator.class);
    private final PlaybackDetailsManager playbackDetailsManager = Components.get(PlaybackDetailsManager.class);
    private final Navigator navigator = Components.get(Navigator.class);
    /**
     * Every delayed refresh is posted to and removed from this single handler, so a
     * removeCallbacks call only finds runnables posted here.
     */
    private WeakHandler handler = new WeakHandler();

    /**
     * Shared across binds: each bind overwrites it. Each holder also keeps its own reference, which
     * removeCallbacks uses to cancel that holder's runnable.
     */
    private Runnable updateProgramViewRunnable;

    public EpgProgramPresenter(Context context, EpgTimeLineView timeLineView, EpgBroadcastSelectedListener broadcastSelectedListener, EpgProgramClickListener epgProgramClickListener) {
        super(context);
        this.timeLineView = timeLineView;
        this.broadcastSelectedListener = broadcastSelectedListener;
        this.epgProgramClickListener = epgProgramClickListener;
        itemSpacing = context.getResources().getDimensionPixelOffset(R.dimen.epg_grid_item_spacing);
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.broadcast_view, parent, false));
    }

    /**
     * Holders are recycled, so any runnable left from this holder's previous bind is removed
     * before a new one is created and posted.
     */
    @Override
    public void onBindHolder(ViewHolder holder, ChannelBroadcast channelBroadcast) {
        Broadcast broadcast = channelBroadcast.getBroadcast();
        holder.programView.setEpgBroadcast(channelBroadcast);

        // Calculate item duration.
        long broadcastDuration = timeLineView.getDurationInWindow(broadcast.getStart(), broadcast.getEnd());

        // Set size.
        updateCardParams(holder, broadcast);

        updateTitle(holder, channelBroadcast, broadcastDuration);

        // Update background color.
        holder.programView.updateBackground();

        //There is one callback for two purposes on both start initiated and current broadcast live callbacks.

        holder.playerCallback = new PlayerCallback(holder, broadcast);
        // A new callback is registered on every bind; the returned id is kept so onUnbindHolder
        // can unregister it.
        holder.playbackCallbackId = playbackDetailsManager.registerCallback(holder.playerCallback);


        // Stops a refresh meant for the broadcast this holder showed before from firing on the
        // reused view.
        if (holder.updateProgramViewRunnable != null) {
            handler.removeCallbacks(holder.updateProgramViewRunnable);
        }
        // Captures this bind's holder, broadcast and duration; when it runs, it recomputes the
        // icon and repaints the background.
        updateProgramViewRunnable = () -> {
            updateProgramIcon(holder, channelBroadcast, broadcastDuration);
            // Update background color.
            holder.programView.updateBackground();
        };

        //Calculate the time for update the UI for the current broadcast
        long currentTime = System.currentTimeMillis();
        long nextUpdateInMillis;
        // Example with the time at 20:10: a broadcast from 20:00 to 21:00 that is playing or live
        // is refreshed in 50 minutes at its end. A broadcast starting at 21:00 is refreshed in 50
        // minutes at its start. A past, non-playing broadcast gets −1 and nothing is posted.
        if (playbackDetailsManager.isBroadcastPlaying(broadcast) || broadcast.isNow()) {
            //Set the end time if currently playing
            nextUpdateInMillis = broadcast.getEnd() - currentTime;
        } else if (broadcast.getStart() > currentTime) {
            //Set the start time if in the future
            nextUpdateInMillis = broadcast.getStart() - currentTime;
        } else {
            //Any other state no need for update
            nextUpdateInMillis = -1;
        }

        //Schedule the update view if needed.
        handler.removeCallbacks(updateProgramViewRunnable);
        // Kept on the holder because the shared field is overwritten by the next bind of any
        // holder; later removals rely on this copy.
        holder.updateProgramViewRunnable = updateProgramViewRunnable;
        // −1 is the marker for no refresh needed.
        if (nextUpdateInMillis != -1) {
            handler.postDelayed(updateProgramViewRunnable, nextUpdateInMillis);
        }

        // Catch-up changes are tracked separately, with their own runnable and timing.
        scheduleCUUpdateRunnable(holder, channelBroadcast);
    }

    /**
     * Does nothing until a catch-up runnable has been assigned to the holder.
     */
    protected void cancelCUUpdate(ViewHolder holder){
        if(holder.updateCatchupIconViewRunnable != null) {
            handler.removeCallbacks(holder.updateCatchupIconViewRunnable);
        }
    }


    /**
     * The runnable is always replaced, even when nothing will be posted. Only the first technical
     * entry's catch-up start and end are used to pick the delay.
     */
    private void scheduleCUUpdateRunnable(ViewHolder holder, ChannelBroadcast broadcast) {
        //Schedule only if it has CU
        cancelCUUpdate(holder);
        holder.updateCatchupIconViewRunnable = () -> {
            long broadcastDuration = timeLineView.getDurationInWindow(broadcast.getStart(), broadcast.getEnd());
            updateProgramIcon(holder, broadcast, broadcastDuration);
        };
        // With no technicals, the new runnable is stored but never posted.
        if(broadcast.getTechnicals() == null
            || broadcast.getTechnicals().isEmpty()) {
            return;
        }

        long catchupStartTime = broadcast.getTechnicals().get(0).getCUStartDate();
        long catchupEndTime = broadcast.getTechnicals().get(0).getCUEndDate();
        long currentTime = System.currentTimeMillis();
        long refreshTimeMillis;

        // Example: time 20:00 with catch-up starting at 20:30 posts a refresh in 30 minutes.
        // Catch-up from 19:00 to 23:00 posts one at the end, in 180 minutes.
        if(currentTime < catchupStartTime){
            refreshTimeMillis = catchupStartTime - currentTime;
            handler.postDelayed(holder.updateCatchupIconViewRunnable, refreshTimeMillis);
        } else if(currentTime < catchupEndTime){
            refreshTimeMillis = catchupEndTime - currentTime;
            handler.postDelayed(holder.updateCatchupIconViewRunnable, refreshTimeMillis);
        } else {
            // After the window has closed nothing is posted; 0 only feeds the log line below.
            refreshTimeMillis = 0;
        }

        // Strictly inside the catch-up window, the icon is also refreshed at once instead of
        // waiting for the posted runnable.
        if (catchupStartTime < currentTime && catchupEndTime > currentTime){
            Log.d(TAG, "EPG item refresh without scheduling for broadcastId " + broadcast.getId()
                    + " and title " + broadcast.getTitle() + " for channel number "
                    + broadcast.getChannel().getActiveChannelNumber());
            // Calculate item duration.
            long broadcastDuration = timeLineView.getDurationInWindow(broadcast.getStart(), broadcast.getEnd());
            updateProgramIcon(holder, broadcast, broadcastDuration);
        }

        // Logged on every call, including the cases where nothing was posted.
        Log.d(TAG, "Scheduling EPG item refresh with broadcastId " + broadcast.getId()
                + " and title " + broadcast.getTitle() + " for channel number "
                + broadcast.getChannel().getActiveChannelNumber()
                + " in " + TimeUnit.MILLISECONDS.toMinutes(refreshTimeMillis) + " minutes");
    }

     /**
      * Example: if the duration converts to 300 px and the spacing is 4 px, the cell becomes 292
      * px wide, which leaves room for the spacing on both sides.
      */
     private void updateCardParams(EpgProgramPresenter.ViewHolder holder, Broadcast broadcast) {
        ViewGroup.LayoutParams layoutParams = holder.programView.getLayoutParams();
        // Compensate the hidden space for the item spacing

        layoutParams.width = timeLineView.convertMillisToPixel(timeLineView.getDurationInWindow(broadcast.getStart(), broadcast.getEnd()))
                - itemSpacing * 2;
        holder.programView.requestLayout();
    }

    /**
     * Example: exactly 5 minutes gives the short title and no icon. 10 minutes gives the real
     * title, but updateProgramIcon still hides the icon because 10 is at most 15.
     */
    private void updateTitle(ViewHolder holder, ChannelBroadcast channelBroadcast, long broadcastDuration) {
        if (shouldHideTitle(broadcastDuration)) {
            holder.titleView.setText(translator.get("EPG_PROGRAM_TITLE_SHORT"));
            hideIcon(holder);
        } else {
            holder.titleView.setText(channelBroadcast.getBroadcast().getTitle());
            updateProgramIcon(holder, channelBroadcast, broadcastDuration);
        }
    }

    /**
     * The icon is cleared first so a reused holder or a timed refresh never keeps an outdated one.
     * It is shown again only above 15 minutes and when not offline with channels.
     */
    private void updateProgramIcon(ViewHolder holder, ChannelBroadcast channelBroadcast, long broadcastDuration) {
        hideIcon(holder);
        if (!shouldHideIcon(broadcastDuration)) {
            showIcon(holder, channelBroadcast);
        }
    }

    /**
     * Future broadcasts get no icon. A live broadcast that allows start-over gets the start-over
     * icon. A past broadcast that allows replay, or any non-future deeplink broadcast, gets the
     * catch-up icon. Each icon has a separate drawable for channels the user is not entitled to.
     */
    private void showIcon(ViewHolder holder, ChannelBroadcast channelBroadcast) {
        if (!channelBroadcast.isFuture()) {
            if (channelBroadcast.isNow() && channelBroadcast.canStartOver()) {
                int icon = channelBroadcast.getChannel().isEntitled() ? R.drawable.ico_start_over : R.drawable.ico_start_over_non_entitled;
                holder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, icon, 0);
            } else if ((channelBroadcast.isPast() && channelBroadcast.canReplay()) || channelBroadcast.isDeeplink()) {
                int icon = channelBroadcast.getChannel().isEntitled() ? R.drawable.ico_catchup : R.drawable.ico_catchup_non_entitled;
                holder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, icon, 0);
            } else {
                hideIcon(holder);
            }
        } else {
            hideIcon(holder);
        }

    }

    private void hideIcon(ViewHolder holder) {
        // Zeros for all four positions remove every compound drawable, not only the trailing icon.
        holder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }


    private boolean shouldHideTitle(long broadcastDuration) {
        return broadcastDuration <= MIN_DURATION_FOR_TITLE;
    }

    /**
     * Check if the icons should be hidden. The icons are hidden when the program duration is 15 min or less,
     * or when the device is offline with channels.
     *
     * @param broadcastDuration Broadcast duration
     * @return <code>True</code> if Icons should be hidden, otherwise <code>false</code>
     */
    private boolean shouldHideIcon(long broadcastDuration) {
        // FeatureControl is looked up on each call, so a change in offline state shows on the next
        // bind or refresh.
        return ((broadcastDuration <= MIN_DURATION_FOR_ICON)
                || (Components.get(FeatureControl.class).isOfflineWithChannels()));
    }

    @Override
    public void onUnbindHolder(ViewHolder holder) {
        super.onUnbindHolder(holder);
        holder.programView.setEpgBroadcast(null);
        // Uses the id saved at bind time; the callback reference is dropped right after.
        playbackDetailsManager.unregisterCallback(holder.playbackCallbackId);
        holder.playerCallback = null;
        // Both refresh runnables are cancelled so neither fires after the holder is rebound to
        // another broadcast.
        if (holder.updateProgramViewRunnable != null) {
            handler.removeCallbacks(holder.updateProgramViewRunnable);
        }
        cancelCUUpdate(holder);
    }

    @Override
    public void onFocusedState(ViewHolder holder, ChannelBroadcast channelBroadcast) {
        super.onFocusedState(holder, channelBroadcast);
        // Notify about broadcast selection.
        if (broadcastSelectedListener != null) {
            broadcastSelectedListener.onBroadcastSelected(channelBroadcast.getBroadcast());
        }
    }

    /**
     * When offline with channels and a valid link: a live broadcast goes to the click listener,
     * anything else shows the offline deeplink notice, and the method returns. When online, a past
     * broadcast without valid catch-up but with a link opens the deeplink and returns. Every other
     * case, including offline without a link, falls through to the detail screen.
     */
    @Override
    public void onClicked(ViewHolder holder, ChannelBroadcast channelBroadcast) {
        if (Components.get(FeatureControl.class).isOfflineWithChannels()) {
            if (channelBroadcast.getValidLink() != null) {
                if (channelBroadcast.isNow()) {
                    if (epgProgramClickListener != null) {
                        epgProgramClickListener.onBroadcastClick(channelBroadcast.getBroadcast());
                    }
                } else {
                    navigator.showNotificationForDeeplinkInOfflineMode();
                }
                return;
            }
        } else if (channelBroadcast.isPast() && !channelBroadcast.hasValidCU()) {
            if (channelBroadcast.getValidLink() != null) {
                // If CU has expired for past broadcasts then open the deeplink
                navigator.openDeeplink("","", channelBroadcast);
                return;
            }
        }

        // Open the detail screen.
        if (epgProgramClickListener != null) {
            epgProgramClickListener.onBroadcastClick(channelBroadcast.getBroadcast());
        }

    }

    @Override
    public boolean onKeyEvent(ViewHolder holder, ChannelBroadcast channelBroadcast, KeyEvent event) {
        int keyAction = event.getAction();
        // Both key down and key up of D-pad center are consumed so the base presenter never
        // handles them, but the click fires only once, on key up.
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
            if (keyAction == KeyEvent.ACTION_UP) {
                onClicked(holder, channelBroadcast);
            }
            return true;
        }
        return super.onKeyEvent(holder, channelBroadcast, event);
    }

    @Override
    public long getStableId(ChannelBroadcast item) {
        // Hashes id, title, start and end into an int that is widened to long. A broadcast whose
        // title or times change therefore gets a new id.
        return Objects.hash(item.getBroadcast().getId(), item.getBroadcast().getTitle(),
                item.getBroadcast().getStart(), item.getBroadcast().getEnd());
    }

    @Override
    public int getMaxRecyclerViewCount() {
        return MAX_RECYCLER_VIEW_COUNT;
    }

    /**
     * ViewHolder for the program overview item.
     */
    public static class ViewHolder extends Presenter.ViewHolder {

        // Broadcast title.
        @BindView(R.id.program_guide_item_title)
        public FontTextView titleView;

        // Program view.
        @BindView(R.id.broadcast_container)
        public EpgProgramView programView;

        /**
         * Id from registerCallback, needed to unregister on unbind.
         */
        int playbackCallbackId;
        IPlaybackDetailsCallback playerCallback;
        /**
         * Kept so cancelCUUpdate can remove the holder's pending catch-up refresh.
         */
        private Runnable updateCatchupIconViewRunnable;
        /**
         * Holder-specific copy of the program refresh runnable, used by rebind and unbind to
         * cancel it.
         */
        private Runnable updateProgramViewRunnable;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Tied to one holder for the length of one bind. It repaints the background on every player
     * data update and when playback start is initiated.
     */
    private class PlayerCallback implements IPlaybackDetailsCallback{
        Broadcast item;
        ViewHolder holder;

        public PlayerCallback(ViewHolder holder, Broadcast item) {
            this.item = item;
            this.holder = holder;
        }

        @Override
        public void onPlayerDataUpdate() {
            IPlaybackDetailsCallback.super.onPlayerDataUpdate();

            // Update background color.
            holder.programView.updateBackground();
        }

        @Override
        public void onPlaybackEvent(PlaybackEvent event, PlaybackDetails details, Throwable error) {
            IPlaybackDetailsCallback.super.onPlaybackEvent(event, details, error);

            // Other playback events only get the default handling called above.
            if(event == PlaybackEvent.StartInitiated) {
                // Update background color.
                holder.programView.updateBackground();
            }
        }
    }
}
