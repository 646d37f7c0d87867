package tv.caldelio.threeready.ui.miniepg.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.tv.TvHandler;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.data.config.Settings;
import tv.caldelio.threeready.data.generic.helper.RxUtils;
import tv.caldelio.threeready.player.PlaybackDetailsManager;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.adapter.ItemBridgeAdapter;
import tv.caldelio.threeready.ui.generic.adapter.ModularItemBridgeAdapter;
import tv.caldelio.threeready.ui.generic.utils.Translator;
import tv.caldelio.threeready.ui.miniepg.presenter.TvChannelZapperCardPresenter;

/**
 * View to display a list of channels and support channel switch.
 */
public class ChannelZapperView extends RelativeLayout {

    private static final String TAG = "tv.caldelio.threeready.ui.miniepg.view.ChannelZapperView";

    // Consider this much of channels before and after the current one as, circular.
    private static final int MIDDLE_CIRCULAR_PAGE_COUNT = 20 * 10;
    // Time after which we dispatch the channel change event if there was no other changes.
    private static final long CHANNEL_SELECTION_DISPATCH_TIMEOUT = 500;

    /**
     * Filled by the generated ChannelZapperView_ViewBinding during ButterKnife.bind.
     */
    @BindView(R.id.channel_zapper_grid)
    ChannelZapperGridView channelZapperGridView;

    protected final Translator translator = Components.get(Translator.class);
    protected final PlaybackDetailsManager playbackDetailsManager =
            Components.get(PlaybackDetailsManager.class);
    protected final TvHandler mTvHandler = Components.get(TvHandler.class);

    String initChannelId;
    TvChannel selectedChannel;

    List<TvChannel> channels = new ArrayList<>();
    // Backup of all the loaded channels.
    List<TvChannel> allChannels = new ArrayList<>();

    ArrayObjectAdapter objectAdapter = new ArrayObjectAdapter();

    ItemBridgeAdapter adapter;

    Disposable channelListDisposable;
    Runnable notifyChannelChangeRunnable;

    OnChannelSelectedListener channelSelectedListener;

    public ChannelZapperView(Context context) {
        this(context, null);
    }

    public ChannelZapperView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChannelZapperView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ChannelZapperView(final Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        View view = LayoutInflater.from(context).inflate(getLayout(), this, true);
        ButterKnife.bind(this, view);

        // 0 percent means the alignment point is only the fixed pixel offset from the left edge.
        channelZapperGridView.setWindowAlignmentOffsetPercent(0);
        channelZapperGridView.setWindowAlignmentOffset(
                context.getResources().getDimensionPixelOffset(R.dimen.tv_channel_zapper_item_alignment_offset));
        channelZapperGridView.setHorizontalSpacing(
                getContext().getResources().getDimensionPixelOffset(R.dimen.zapper_separator_padding));

        adapter = new ModularItemBridgeAdapter(
                objectAdapter,
                new TvChannelZapperCardPresenter(context),
                true
        );
        channelZapperGridView.setAdapter(adapter);
        // Loading starts in the constructor, so the subscription exists before the view is
        // attached.
        loadChannels();
    }

    /**
     * Sets the channel which should be selected initially.
     */
    public void setInitialChannel(String channelId) {
        // Before channels arrive the id is stored and used later by initChannelSelection.
        if (channels == null || channels.isEmpty()) {
            this.initChannelId = channelId;
        } else {
            // The channels are already loaded, so we can search for the channel in the list.
            selectChannel(channelId);
        }
    }

    /**
     * Get the channel zapper root layout.
     */
    public int getLayout() {
        return R.layout.channel_zapper;
    }

    /**
     * Register a listener to be notified about channel selector events.
     */
    public void setOnChannelSelectedListener(OnChannelSelectedListener listener) {
        channelSelectedListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        channelZapperGridView.addOnChildViewHolderSelectedListener(mOnChildViewHolderSelectedListener);
    }

    /**
     * Track auto channel selection.
     */
    protected void onChannelSelected(TvChannel tvChannel) {
        if (tvChannel == null) {
            return;
        }

        // The first selection always counts as changed, since there is no previous channel to
        // compare.
        boolean selectionChanged = true;
        if (selectedChannel != null) {
            selectionChanged = !selectedChannel.getId().equals(tvChannel.getId());
        }

        // Updated even without a listener, so a later channel reload reselects this channel.
        selectedChannel = tvChannel;

        if (channelSelectedListener == null) {
            return;
        }

        channelSelectedListener.onChannelSelected(tvChannel, selectionChanged);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Stops the channel subscription and any pending delayed notification, so nothing touches
        // the view after detach.
        RxUtils.disposeSilently(channelListDisposable);
        channelZapperGridView.removeOnChildViewHolderSelectedListener(mOnChildViewHolderSelectedListener);
        removeCallbacks(notifyChannelChangeRunnable);
    }

    /**
     * Caller has to call this explicitly; it is not tied to detach.
     */
    public void onDestroy() {
        // Explicitly reset the adapter so it will not be possible for it to modify the
        // the underlying data source.
        channelZapperGridView.setAdapter(null);
    }

    /**
     * Observes channel change and dispatches it if the focus was stable for some time.
     */
    private OnChildViewHolderSelectedListener mOnChildViewHolderSelectedListener = new OnChildViewHolderSelectedListener() {
        @Override
        public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
            super.onChildViewHolderSelected(parent, child, position, subposition);

            // The first change in a burst is dispatched at once; the posted runnable then only
            // clears the marker after the timeout.
            if (notifyChannelChangeRunnable == null) {
                // Dispatch the change directly into there is no other change queued.
                notifyChannelChange(position);
                // This runnable notifies nothing; it only marks the end of the quiet period.
                notifyChannelChangeRunnable = () -> ChannelZapperView.this.notifyChannelChangeRunnable = null;
            } else {
                // Remove the queued task and create a new one. If this is called multiple times
                // while the focus changes only the last one will notify the selection.
                removeCallbacks(notifyChannelChangeRunnable);
                // Captures the latest position; earlier queued ones are removed, so a burst ends
                // with one notification.
                notifyChannelChangeRunnable = () -> {
                    notifyChannelChange(position);
                    ChannelZapperView.this.notifyChannelChangeRunnable = null;
                };
            }

            // Post the task with a timeout so it will only trigger it if there was no more changes.
            postDelayed(notifyChannelChangeRunnable, CHANNEL_SELECTION_DISPATCH_TIMEOUT);
        }

        private void notifyChannelChange(int position) {
            // The get item method will adjust the position so it will continue to display the items as a scrollable circular list.
            TvChannel channel = (TvChannel) adapter.getItem(position);
            onChannelSelected(channel);
        }
    };

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Left and right are consumed on key down only; up events go on to the default handling.
        if (KeyEvent.ACTION_DOWN == event.getAction()) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    selectPrevChannel();
                    return true;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    selectNextChannel();
                    return true;
                default:
                    break;
            }
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Load the channel list to start the channel switch.
     */
    protected void loadChannels() {
        Log.d(TAG, "Load channels.");
        if (channelListDisposable != null) {
            // Disposes any earlier load so two subscriptions can't both reset the list.
            channelListDisposable.dispose();
        }

        mTvHandler.getCurrentLineupChannels()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<TvChannel>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        channelListDisposable = disposable;
                    }

                    @Override
                    public void onNext(List<TvChannel> list) {
                        // An empty list leaves the current channels and selection as they are.
                        if (list.size() == 0) {
                            Log.e(TAG, "No channel found.");
                            return;
                        }

                        setChannels(list);

                        // At the default selection if any is defined.
                        selectChannel(selectedChannel);
                    }

                    @Override
                    public void onError(Throwable t) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Validate the last channel id or select the first channel if no id is found or is out of date.
     */
    public void initChannelSelection() {
        if (channels != null && !channels.isEmpty()) {
            // Select the initially provided channel if set.
            // If there is no such select the saved channel.
            // Else select the first channel.
            String channelId = "";
            // The initial id is used once, then cleared so later calls fall back to the saved
            // channel.
            if (!TextUtils.isEmpty(initChannelId)) {
                channelId = initChannelId;
                initChannelId = null;
            }
            if (TextUtils.isEmpty(channelId)) {
                channelId = Settings.lastPlayedChannel.get(getContext(), "");
            }
            TvChannel defaultChannel = null;
            for (TvChannel channel : channels) {
                if (channelId.equals(channel.getId())) {
                    defaultChannel = channel;
                    break;
                }
            }

            // When no id matches, the first channel is used.
            if (defaultChannel == null) {
                selectChannel(channels.get(0).getId());
            } else {
                selectChannel(defaultChannel.getId());
            }
        } else {
            Log.e(TAG, "Channel list is empty.");
        }
    }

    protected void setChannels(@Nullable List<TvChannel> channels) {
        allChannels.clear();
        if (channels != null) {
            allChannels.addAll(channels);
        }
        this.channels.clear();

        // channels is filled from the allChannels backup, so the two lists hold the same items.
        this.channels.addAll(allChannels);
        objectAdapter.setItems(this.channels, null);
        Log.d(TAG, "Channel list update. " + this.channels.size());
    }

    /**
     * Called when the player is started and will play the current channel so the zapper can be updated.
     */
    public void onContentShown() {
        selectChannel(playbackDetailsManager.getChannelId());
    }

    /**
     * Select a channel so it will be auto selected when the zapper is shown.
     *
     * @param selectedChannel Initially selected channel.
     */
    protected void selectChannel(TvChannel selectedChannel) {
        if (selectedChannel == null) {
            initChannelSelection();
        } else {
            selectChannel(selectedChannel.getId());
        }
    }

    /**
     * Select a channel so it will be auto selected when the zapper is shown.
     *
     * @param channelId Initially selected channel id.
     */
    protected void selectChannel(String channelId) {
        // Loop through all channels to determine the index of the matching channel id.
        int index = -1;
        for (int i = 0; i < channels.size(); i++) {
            // Throws if channelId is null; if nothing matches, index stays -1.
            if (channelId.equals(channels.get(i).getId())) {
                index = i;
                break;
            }
        }

        if (index < 0) {
            return;
        }

        // Select the center channel of the current one to have as much space as possible for scrolling.
        int pos = index + channels.size() * MIDDLE_CIRCULAR_PAGE_COUNT;
        // Posted so the selection is applied once the grid can handle it.
        channelZapperGridView.post(() -> channelZapperGridView.setSelectedPosition(pos));

        // Notify the selection to display the texts.
        TvChannel channel = (TvChannel) adapter.getItem(index);
        onChannelSelected(channel);
    }

    /**
     * Select next available channel in the list when focus right.
     */
    private void selectNextChannel() {
        int nextPosition = channelZapperGridView.getSelectedPosition() + 1;
        // Bounded by the adapter's count, so scrolling stops at the ends of the circular range.
        if (nextPosition < adapter.getItemCount()) {
            channelZapperGridView.setSelectedPositionSmooth(nextPosition);
        }
    }

    /**
     * Select previous available channel in the list when focus left.
     */
    private void selectPrevChannel() {
        int prevPosition = channelZapperGridView.getSelectedPosition() - 1;
        if (prevPosition >= 0) {
            channelZapperGridView.setSelectedPositionSmooth(prevPosition);
        }
    }


    /**
     * Interface definition which allows you to be notified when a channel is focused by scrolling in the channel zapper.
     */
    public interface OnChannelSelectedListener {
        /**
         * channelHasChanged is false when the same channel id is selected again.
         */
        void onChannelSelected(TvChannel channel, boolean channelHasChanged);
    }
}
