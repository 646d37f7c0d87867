/*
 * Runs the TV guide screen, pairing a scrolling EPG grid with a detail view that shows the
 * selected broadcast and a date picker button. onCreate registers a minute-tick receiver that
 * redraws the grid's now line, and onDestroy unregisters it, disposes any pending channel lookup
 * and destroys the grid. The first onCreateView inflates and initialises the grid once and caches
 * the root view; later calls reuse it. The grid reports selections through a delayed listener and,
 * only while resumed, timeline moves, both of which update the detail view. Up and down keys and
 * the date picker dialog move focus between the date button and the grid.
 */
package tv.caldelio.threeready.ui.dorsafen.tvguide.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.tv.TvHandler;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.data.config.Settings;
import tv.caldelio.threeready.data.generic.helper.RxUtils;
import tv.caldelio.threeready.player.PlaybackDetailsManager;
import tv.caldelio.threeready.ui.generic.fragment.BaseFragment;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;
import tv.caldelio.threeready.ui.dorsafen.R;
import tv.caldelio.threeready.ui.dorsafen.R2;
import tv.caldelio.threeready.ui.dorsafen.tvguide.TimeTickReceiver;
import tv.caldelio.threeready.ui.dorsafen.tvguide.listener.DatePickerClickListener;
import tv.caldelio.threeready.ui.dorsafen.tvguide.listener.DelayedBroadcastSelectionListener;
import tv.caldelio.threeready.ui.dorsafen.tvguide.listener.EpgBroadcastAndChannelSelectedListener;
import tv.caldelio.threeready.ui.dorsafen.tvguide.view.EpgDetailView;
import tv.caldelio.threeready.ui.dorsafen.tvguide.view.EpgGridView;
import tv.caldelio.threeready.ui.dorsafen.tvguide.view.EpgTimeLineView;

/**
 * Fragment for showing the TV Guide.
 */
public class TvGuideFragment extends BaseFragment {
    private static final String TAG = LogTag.makeTag(TvGuideFragment.class);

    @BindView(R2.id.epg_grid)
    protected EpgGridView epgGridView;

    @BindView(R2.id.epg_preview)
    protected EpgDetailView epgDetailView;

    private final Navigator navigator = Components.get(Navigator.class);
    private final PlaybackDetailsManager playbackManager = Components.get(PlaybackDetailsManager.class);

    private View rootView;

    /**
     * Holds the current channel-number lookup so a newer lookup or onDestroy can cancel it.
     */
    private Disposable channelPositionDisposable;
    private TimeTickReceiver timeTickReceiver;

    /**
     * Opens the date picker dialog when the detail view's date button is clicked.
     */
    private final DatePickerClickListener datePickerClickListener = this::showEPGDatePicker;

    /**
     * Delayed listener which updates the detail view with the selected broadcast and channel.
     */
    private final DelayedBroadcastSelectionListener selectionListener = new DelayedBroadcastSelectionListener(new EpgBroadcastAndChannelSelectedListener() {
        @Override
        public void onBroadcastSelected(Broadcast broadcast, TvChannel channel) {
            epgDetailView.updateDetails(broadcast, channel);
        }
    });

    /**
     * Change the details date picker value, when the timeline was moved.
     */
    private final EpgTimeLineView.TimeLineChangeListener timeLineChangeListener = new EpgTimeLineView.TimeLineChangeListener() {
        @Override
        public void onTimeLineChanged(long startTime, long endTime, long selectedDate) {
            epgDetailView.setupDatePickerSelectedDate(selectedDate);
        }
    };

    public static TvGuideFragment newInstance() {
        return new TvGuideFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Setup the time tick broadcast receiver.
        timeTickReceiver = new TimeTickReceiver(() -> epgGridView.updateNowLine());
        IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
        getContext().registerReceiver(timeTickReceiver, filter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reusing the cached view keeps the grid's scroll and selection when the view is requested
        // again, and skips the setup below.
        if (rootView != null) {
            restoreFocus();
            return rootView;
        }

        rootView = inflater.inflate(R.layout.fragment_tv_guide, container, false);
        ButterKnife.bind(this, rootView);

        epgGridView.setBroadcastSelectionListener(selectionListener);

        // Starts the grid at the current time unless the live player holds a broadcast that is not
        // airing now, in which case the grid opens at that broadcast's start.
        long defaultTime = System.currentTimeMillis();
        Broadcast livePlayerData = playbackManager.getLivePlayerData();
        if (livePlayerData != null && !livePlayerData.isNow()) {
            defaultTime = livePlayerData.getStart();
        }

        // Null when no channel has been played yet; it is passed to initiate as is.
        String lastSelectedRowID = Settings.lastPlayedChannel.get(getContext(), null);

        epgGridView.initiate(lastSelectedRowID, defaultTime);
        // Reads the date back from the grid after initiate so the date button matches the grid's
        // own starting date.
        epgDetailView.setupDatePicker(epgGridView.getSelectedDate(),datePickerClickListener);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Timeline changes update the date button only while the fragment is resumed; onPause
        // removes the same listener.
        epgGridView.addTimeLineChangeListener(timeLineChangeListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        epgGridView.removeTimeLineChangeListener(timeLineChangeListener);
    }

    @Override
    public void onDestroy() {
        // Unregister the time tick receiver.
        getContext().unregisterReceiver(timeTickReceiver);

        // Any channel lookup still in flight is cancelled so its callback cannot touch the grid
        // after it is destroyed.
        super.onDestroy();
        RxUtils.disposeSilently(channelPositionDisposable);

        // Destroy the epg grid.
        epgGridView.destroy();
    }

    @Override
    public boolean onKeyDown(KeyEvent event) {
        switch (event.getKeyCode()) {
            // Up from the first channel row, position 0, moves focus onto the date button and
            // blocks the grid; up from row 3 falls through both checks to the default handling.
            case KeyEvent.KEYCODE_DPAD_UP:
                // Date picker already focused, consume the up press.
                if (epgDetailView.datePickerHasFocus()) {
                    return true;
                }

                if (epgGridView.getSelectedChannelPosition() == 0) {
                    setGuideButtonFocusable(true);
                    return true;
                }
                // Falls through to the down handling.
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (epgDetailView.datePickerHasFocus()) {
                    setGuideButtonFocusable(false);
                    return true;
                }
            default:
                return super.onKeyDown(event);
        }
    }

    /**
     * Jump to the selected channel by the given channel position.
     *
     * @param position The position of the channel received via number input.
     */
    public void jumpToChannelByPosition(int position) {
        // Dispose the previous request if any.
        RxUtils.disposeSilently(channelPositionDisposable);

        // Retrieve the channel at the given position.
        Components.get(TvHandler.class)
                .getChannelByPosition(position)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<TvChannel>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        channelPositionDisposable = d;
                    }

                    @Override
                    public void onSuccess(@NonNull TvChannel tvChannel) {
                        epgGridView.selectChannel(tvChannel.getId());
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // A failed lookup is only logged; the grid keeps its current selection.
                        Log.e(TAG, "Failed to get channel by number", e);
                    }
                });

    }

    private void showEPGDatePicker() {
        // The dialog opens at the grid's selected date; a pick syncs the date button, scrolls the
        // grid there and returns focus to the grid.
        navigator.showEpgDatePickerDialogFragment(epgGridView.getSelectedDate(), selectedDate -> {
            epgDetailView.setupDatePickerSelectedDate(selectedDate);
            epgGridView.scrollTo(selectedDate);
            setGuideButtonFocusable(false);
        });
    }

    private void setGuideButtonFocusable(boolean focusable) {
        // Blocking the grid's descendants keeps D-pad focus on the date button instead of letting
        // it move back into the grid.
        if (focusable) {
            epgDetailView.requestFocusForDatePicker();
            epgGridView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        } else {
            epgDetailView.clearFocusForDatePicker();
            // Descendant focus is allowed again before requestFocus so the grid can pass focus on
            // to one of its children.
            epgGridView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            epgGridView.requestFocus();
        }
    }
}
