package tv.caldelio.threeready.ui.dorsafen.tvguide.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.local.CacheSettings;
import tv.caldelio.threeready.api.config.model.local.LocalConfig;
import tv.caldelio.threeready.api.generic.helper.TimeBuilder;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.data.tv.model.DummyBroadcast;
import tv.caldelio.threeready.ui.generic.adapter.ItemBridgeAdapter;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;
import tv.caldelio.threeready.ui.dorsafen.R;
import tv.caldelio.threeready.ui.dorsafen.R2;
import tv.caldelio.threeready.ui.dorsafen.tvguide.EpgDataLoader;
import tv.caldelio.threeready.ui.dorsafen.tvguide.listener.EpgBroadcastAndChannelSelectedListener;
import tv.caldelio.threeready.ui.dorsafen.tvguide.listener.EpgProgramClickListener;
import tv.caldelio.threeready.ui.dorsafen.tvguide.model.EpgChannelRowModel;
import tv.caldelio.threeready.ui.dorsafen.tvguide.presenter.EpgChannelRowPresenter;

/**
 * EPG grid made of a vertical channel list whose rows scroll horizontally in step with a shared
 * timeline, with a now-indicator and lazy data loading.
 */
public class EpgGridView extends RelativeLayout {
    private static final String TAG = "tv.caldelio.threeready.ui.dorsafen.tvguide.view.EpgGridView";

    /**
     * Smooth scroll speed factor for the channel list.
     */
    private static final float CHANNEL_GRID_SMOOTH_SCROLL_SPEED_FACTOR = 12.0f;

    private final Navigator navigator = Components.get(Navigator.class);
    private final LocalConfig localConfig = Components.get(LocalConfig.class);
    /**
     * Cache settings set how many days before and after the start time the timeline can reach.
     */
    private final CacheSettings cacheSettings = localConfig.getCacheSettings();

    /**
     * Grid view which contains all the TV channels.
     */
    @BindView(R2.id.epg_channel_grid)
    protected VerticalGridView channelGridView;

    /**
     * Time line view which is fully synchronized with the program grid.
     */
    @BindView(R2.id.epg_timeline)
    protected EpgTimeLineView timeLineView;

    /**
     * Vertical line view which is fully synchronized with the program grid.
     */
    @BindView(R2.id.now_indicator_view)
    EpgNowIndicatorView nowIndicatorView;

    /**
     * Adapter to build and bind the channel list items.
     */
    private ItemBridgeAdapter bridgeAdapter;

    /**
     * Adapter of EPG list containing the programs of every channel.
     */
    private final ArrayObjectAdapter epgAdapter = new ArrayObjectAdapter();

    /**
     * Epg program data loader which notifies when it has loaded more data.
     */
    private EpgDataLoader epgDataLoader;

    /**
     * Listener which is notified when the selected broadcast has changed on the epg grid component.
     */
    private EpgBroadcastAndChannelSelectedListener broadcastSelectedListener;

    /**
     * Last known selected broadcast on the epg grid.
     */
    private Broadcast selectedBroadcast;

    /**
     * Channel to select once the channel list is loaded.
     */
    private String channelIdToSelect;

    /**
     * Cache the channel list to make sure we always have up to date instances for the broadcast clicks and selections.
     */
    private final Map<String, TvChannel> channelCache = new ConcurrentHashMap<>();

    public EpgGridView(Context context) {
        this(context, null);
    }

    public EpgGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EpgGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public EpgGridView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        inflate(context, R.layout.epg_grid, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);

        // Stable ids let the grid keep focus and row views across setItems and per-row updates.
        epgAdapter.setHasStableIds(true);
        bridgeAdapter = new ItemBridgeAdapter(epgAdapter, new EpgChannelRowPresenter(getContext(),
                timeLineView, broadcast -> {
            selectedBroadcast = broadcast;
            if (broadcastSelectedListener != null) {
                TvChannel channel = channelCache.get(broadcast.getChannelId());
                broadcastSelectedListener.onBroadcastSelected(broadcast, channel);
            }
        }, programClickListener), false);

        channelGridView.setAdapter(bridgeAdapter);
        // Zero offset keeps the selected row aligned to the top edge of the grid window.
        channelGridView.setWindowAlignmentOffsetPercent(0);

        // Tells the loader which row is selected so it can fetch programs around it. Focus moves
        // onto the row view so horizontal keys act on its program grid.
        channelGridView.addOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
            @Override
            public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
                super.onChildViewHolderSelected(parent, child, position, subposition);
                // epgDataLoader is created further down in this method; this callback relies on
                // selection events only arriving after that.
                epgDataLoader.onPositionSelected(position);
                if (child != null) {
                    child.itemView.requestFocus();
                }
            }
        });

        timeLineView.addOnScrollListener(scrollListener);
        nowIndicatorView.setTimeLineView(timeLineView);

        // Built after the timeline and listeners are in place. The selected position is read live
        // from the grid, not cached.
        epgDataLoader = new EpgDataLoader(timeLineView, epgDataLoadedListener) {
            @Override
            public int getSelectedPosition() {
                return channelGridView.getSelectedPosition();
            }
        };
        timeLineView.addTimeLineChangeListener(epgDataLoader);
    }

    /**
     * Initiate the epg grid on the given initial date and channel.
     *
     * @param channelId   The selected channel.
     * @param initialTime The selected unix timestamp.
     */
    public void initiate(String channelId, long initialTime) {
        // Determine initial time line range, aligned to half hours.
        long currentStartTime = TimeBuilder.utc(initialTime).floor(TimeUnit.MINUTES, 30).get();

        // The window runs from the half-hour-floored start minus the past days, to the future
        // limit rounded up to a local day boundary. For example, 14:47 floors to 14:30, and with 7
        // past days the window starts 7 days before 14:30.
        timeLineView.setTimeWindow(
                initialTime,
                currentStartTime - TimeUnit.DAYS.toMillis(cacheSettings.getPastUpdateBroadcastsIntervalDays()),
                TimeBuilder.local(currentStartTime + TimeUnit.DAYS.toMillis(cacheSettings.getFutureUpdateBroadcastsIntervalDays()))
                        .ceil(TimeUnit.DAYS).get()
        );

        // Select channel.
        selectChannel(channelId);

        // Load epg data.
        epgDataLoader.initiate();
    }

    /**
     * Cleanup anything related to the epg guide.
     */
    public void destroy() {
        // Stops pending loads before the adapter is detached, so no result arrives for a detached
        // grid.
        epgDataLoader.disposeAll();
        channelGridView.setAdapter(null);
    }

    /**
     * @param broadcastSelectedListener Listener which is interested in epg selection change events.
     */
    public void setBroadcastSelectionListener(EpgBroadcastAndChannelSelectedListener broadcastSelectedListener) {
        this.broadcastSelectedListener = broadcastSelectedListener;
    }

    /**
     * Scroll epg list to a specific position and select the listed channel.
     *
     * @param channelId The selected channel ID.
     */
    public void selectChannel(String channelId) {
        // Before the channel list arrives the id is parked and applied in onChannelListLoaded. A
        // later call overwrites an earlier parked id.
        ItemBridgeAdapter bridgeAdapter = (ItemBridgeAdapter) channelGridView.getAdapter();
        // Remember the channel until the channel list is loaded.
        if (bridgeAdapter == null || bridgeAdapter.getItemCount() == 0) {
            channelIdToSelect = channelId;
            return;
        }
        // Linear search over row models; an unknown id changes nothing. The position is mapped
        // through getCircularPosition because the adapter may wrap around.
        for (int position = 0; position < bridgeAdapter.getItemCount(); position++) {
            EpgChannelRowModel epg = (EpgChannelRowModel) epgAdapter.get(position);
            if (Objects.equals(channelId, epg.getChannel().getId())) {
                channelGridView.setSelectedPosition(this.bridgeAdapter.getCircularPosition(position));
                break;
            }
        }
    }

    /**
     * @return Current selected date time.
     */
    public long getSelectedDate() {
        return timeLineView.getFrom();
    }

    /**
     * Called to register a time line change listener.
     *
     * @param changeListener The time line change listener.
     */
    public void addTimeLineChangeListener(EpgTimeLineView.TimeLineChangeListener changeListener) {
        timeLineView.addTimeLineChangeListener(changeListener);
    }

    /**
     * Called to remove a time line change listener.
     *
     * @param changeListener The time line change listener.
     */
    public void removeTimeLineChangeListener(EpgTimeLineView.TimeLineChangeListener changeListener) {
        timeLineView.removeTimeLineChangeListener(changeListener);
    }

    public void updateNowLine() {
        if (nowIndicatorView != null) {
            nowIndicatorView.syncVerticalLine();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Rewind and fast-forward act on key release and are consumed here, so the press does not
        // also reach children.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_MEDIA_REWIND:
                case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                    goToNextPreviousDayPrimeTime();
                    return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    public void scrollTo(long point) {
        // Shifts the timeline so that point sits INIT_TIME_DISPLAY_OFFSET after the visible start,
        // matching the initial layout.
        long span = point - timeLineView.getFrom() - EpgTimeLineView.INIT_TIME_DISPLAY_OFFSET;
        timeLineView.setFocusReferenceTime(point, point);
        epgDataLoader.resetPrefetchDelay();
        timeLineView.scrollByTime(span);
    }

    /**
     * Scroll the time line of the epg to the current time.
     */
    private void goToNextPreviousDayPrimeTime() {
        // Does nothing until some broadcast has been selected. Both keys jump to the current time.
        if(selectedBroadcast == null)
            return;

        final long targetDate = System.currentTimeMillis();
        final long span = targetDate - timeLineView.getFrom() - EpgTimeLineView.INIT_TIME_DISPLAY_OFFSET;

        timeLineView.setFocusReferenceTime(targetDate, targetDate);
        timeLineView.scrollByTime(span);
    }

    /**
     * @return Selected channel position.
     */
    public int getSelectedChannelPosition() {
        return channelGridView.getSelectedPosition();
    }

    /**
     * Epg data loaded listener which is notified when new data is loaded.
     */
    private final EpgDataLoader.EpgDataLoadedListener epgDataLoadedListener = new EpgDataLoader.EpgDataLoadedListener() {
        @Override
        public void onChannelListLoaded(List<EpgChannelRowModel> items) {
            // Clear cache use up to date entity.
            channelCache.clear();
            for (EpgChannelRowModel item : items) {
                TvChannel channel = item.getChannel();
                channelCache.put(channel.getId(), channel);
            }
            epgAdapter.setItems(items, null);

            // Applies the channel requested before any data existed, then forgets it so later
            // reloads keep the user's position.
            if (channelIdToSelect != null) {
                selectChannel(channelIdToSelect);
                channelIdToSelect = null;
            }
        }

        @Override
        public void onProgramUpdate(int index, EpgChannelRowModel rowModel) {
            Log.d(TAG, index + ". channel number: " +
                    rowModel.getChannel().getActiveChannelNumber() + " Program list update. Channel : " +
                    rowModel.getChannel().getId() + " with program size: " + rowModel.getPrograms().size() + "  on position: " + index);
            // Passes the row model as payload so the presenter can update the single row without a
            // full rebind.
            bridgeAdapter.notifyItemRangeChanged(index, 1, rowModel);
        }
    };

    /**
     * Listener which is called when a program item view is clicked on the grid.
     */
    private final EpgProgramClickListener programClickListener = (broadcast) -> {
        TvChannel channel = channelCache.get(broadcast.getChannelId());
        // On a current broadcast, a not-entitled channel opens the details of a real broadcast and
        // otherwise tunes live. Past or future placeholders do nothing. A missing channel still
        // opens details for non-current real broadcasts.
        if (broadcast.isNow() && channel != null) {
            // Show the details of a real broadcast on a not entitled channel, otherwise tune to the channel.
            if (!channel.isEntitled() && !(broadcast instanceof DummyBroadcast)) {
                navigator.showBroadcastDetails(broadcast, channel);
            } else {
                navigator.showLivePlayer(channel.getId());
            }
        } else if (!(broadcast instanceof DummyBroadcast)) {
            navigator.showBroadcastDetails(broadcast, channel);
        }
    };

    /**
     * Scroll listener which is triggered when time scrolling is happened on the timeline component.
     */
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // Every visible row's program grid is scrolled by the same dx as the timeline, so all
            // rows stay aligned with it. Only attached children are touched; rows bound later must
            // take their offset from the timeline.
            for (int i = 0; i < channelGridView.getChildCount(); i++) {
                View view = channelGridView.getChildAt(i);
                EpgProgramRowGridView grid = view.findViewById(R.id.channel_program_grid);
                if (grid != null) {
                    grid.scrollBy(dx, 0);
                }
            }
        }
    };
}
