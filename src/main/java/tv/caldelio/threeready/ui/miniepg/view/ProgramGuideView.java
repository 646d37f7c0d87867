/*
 * Shows the program guide for one channel at a time: the selected channel feeds an adapter holding
 * either that app channel or its current broadcast, rendered in a ProgramGuideGridView through
 * class-keyed presenters. onSelectedChannelChanged records the channel and calls loadPrograms,
 * which cancels the previous load and replaces the adapter contents on the main thread. After each
 * broadcast load, a delayed runnable reloads the guide when the current program ends, and a
 * regained connection also reloads it. A DPAD center release that arrives while the guide still
 * shows another channel's broadcast is held and replayed once the new broadcast arrives.
 */
package tv.caldelio.threeready.ui.miniepg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.PresenterSelector;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.badoo.mobile.util.WeakHandler;

import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.AppConfig;
import tv.caldelio.threeready.api.config.model.generic.EpgSettings;
import tv.caldelio.threeready.api.config.model.local.LocalConfig;
import tv.caldelio.threeready.api.generic.helper.ConnectivityStateChangeReceiver;
import tv.caldelio.threeready.api.generic.helper.InternetChecker;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.tv.TvHandler;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.tv.model.ChannelType;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.adapter.ItemBridgeAdapter;
import tv.caldelio.threeready.ui.generic.presenter.InterfacePresenterSelector;
import tv.caldelio.threeready.ui.generic.utils.Translator;
import tv.caldelio.threeready.ui.miniepg.presenter.AppProgramGuideCardPresenter;
import tv.caldelio.threeready.ui.miniepg.presenter.TvProgramGuideCardPresenter;
import tv.caldelio.threeready.ui.miniepg.presenter.TvProgramGuideDatePresenter;

/**
 * Controller view for the whole program guide window
 */
public class ProgramGuideView extends RelativeLayout {
    /**
     * Log tag passed to every Log call in this class.
     */
    private static final String TAG = "tv.caldelio.threeready.ui.miniepg.view.ProgramGuideView";

    /**
     * These dependencies are looked up during field initialisation, which runs before the
     * constructor body, so appConfig is already set when the constructor reads the EPG settings.
     */
    protected final TvHandler mTvHandler = Components.get(TvHandler.class);
    protected final Translator translator = Components.get(Translator.class);
    protected final LocalConfig localConfig = Components.get(LocalConfig.class);
    private final AppConfig appConfig = Components.get(AppConfig.class);
    private final InternetChecker internetChecker = Components.get(InternetChecker.class);

    /**
     * Runs mCurrentProgramExpiresRunnable after the delay computed in sendProgramEndNotification.
     */
    WeakHandler handler = new WeakHandler();

    /**
     * Both bounds start at construction time and are overwritten by every loadPrograms call.
     */
    protected long from = System.currentTimeMillis();
    protected long to = System.currentTimeMillis();

    //! Subscription of the currently running program load
    private Disposable currentProgramDisposable;

    //! Holds the runnable to be hit upon the current program end
    private Runnable mCurrentProgramExpiresRunnable = this::onCurrentProgramExpired;

    /**
     * Set by onSelectedChannelChanged; read by the expiry reload, the connectivity reload and the
     * key check in dispatchKeyEvent, and null until the first channel is chosen.
     */
    protected TvChannel selectedChannel;

    //! Network connectivity
    private ConnectivityStateChangeReceiver.OnStateChangedListener mOnInternetChangedListener = new ConnectivityStateChangeReceiver.OnStateChangedListener() {
        // Registered in onAttachedToWindow and removed in onDetachedFromWindow, so connectivity
        // changes reach this view only while it is attached.
        @Override
        public void onStateChanged(boolean connected) {
            ProgramGuideView.this.onInternetStateChanged(connected);
        }
    };

    //! program guide past window length
    public final long PROGRAM_GUIDE_PAST_WINDOW_LENGTH;

    //! program guide future window length
    public final long PROGRAM_GUIDE_FUTURE_WINDOW_LENGTH;

    /**
     * Filled by ButterKnife.bind in the constructor; every later use of the grid depends on that
     * call having run first.
     */
    @BindView(R.id.program_guide_grid)
    ProgramGuideGridView programGuideGridView;

    //! Presenter used to display the Broadcast entities
    TvProgramGuideCardPresenter tvProgramGuidePresenter;

    //! Compound presenter to handle various card presenters
    PresenterSelector presenterSelector;

    //! Adapter used to hold Program Guide Broadcast entries and date entries
    ArrayObjectAdapter adapter;

    // key event instance
    protected KeyEvent keyEvent;

    /**
     * All shorter constructors chain to the four-argument one, which does the whole setup.
     */
    public ProgramGuideView(Context context) {
        this(context, null);
    }

    public ProgramGuideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgramGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ProgramGuideView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        // The past and future window lengths are read once here and passed unchanged to every
        // broadcast query.
        EpgSettings epgSettings = appConfig.getEpgSettings();
        PROGRAM_GUIDE_PAST_WINDOW_LENGTH = epgSettings.getPastVisibility();
        PROGRAM_GUIDE_FUTURE_WINDOW_LENGTH = epgSettings.getFutureVisibility();

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated into this view; an overriding getLayout must still supply the
        // program_guide_grid view, because the binding treats it as required.
        View view = inflater.inflate(getLayout(), this, true);

        ButterKnife.bind(this, view);

        // With no item animator, the clear-then-add in loadPrograms swaps the single card without
        // a change animation.
        programGuideGridView.setHasFixedSize(true);
        programGuideGridView.setItemAnimator(null);

        tvProgramGuidePresenter = new TvProgramGuideCardPresenter(getContext());

        // The presenter is picked by item class: TvChannel items get the app card, Broadcast items
        // the shared tvProgramGuidePresenter, and Long items the date card.
        presenterSelector = new InterfacePresenterSelector();
        ((InterfacePresenterSelector) presenterSelector)
                .addClassPresenter(TvChannel.class, new AppProgramGuideCardPresenter(getContext()))
                .addClassPresenter(Broadcast.class, tvProgramGuidePresenter)
                .addClassPresenter(Long.class, new TvProgramGuideDatePresenter(getContext()));

        // Stable ids are set on both the object adapter and the bridge adapter that wraps it for
        // the grid.
        adapter = new ArrayObjectAdapter();
        adapter.setHasStableIds(true);
        adapter.setPresenterSelector(presenterSelector);

        ItemBridgeAdapter itemBridgeAdapter = new ItemBridgeAdapter(adapter);
        itemBridgeAdapter.setHasStableIds(true);
        programGuideGridView.setAdapter(itemBridgeAdapter);
    }

    protected int getLayout() {
        return R.layout.program_guide;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        internetChecker.addStateChangedListener(mOnInternetChangedListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        internetChecker.removeStateChangedListener(mOnInternetChangedListener);

        if (currentProgramDisposable != null) {
            currentProgramDisposable.dispose();
        }
    }

    /**
     * Clean up view to prevent leaks.
     */
    public void onDestroy() {
        // Detaching the adapter drops the grid's hold on the adapter and its presenters.
        programGuideGridView.setAdapter(null);
    }

    /**
     * Trigger Program Guide update.
     *
     * @param channel Channel to show the data for.
     */
    public void onSelectedChannelChanged(TvChannel channel) {
        // The channel is passed to the broadcast presenter before loading, so cards bound for the
        // new data see the new channel.
        this.selectedChannel = channel;
        tvProgramGuidePresenter.setChannel(channel);
        // Passing the same current time for from and to asks for the programs around now; the
        // window lengths widen the query.
        loadPrograms(channel, System.currentTimeMillis(), System.currentTimeMillis());
    }

    public void onUserInteraction() {
    }

    /**
     * Load current and upcoming programs for the selected channel.
     *
     * @param channel Channel to load the programs for.
     * @param from    Start time to load the programs from.
     * @param to      End time of the programs to load.
     */
    protected void loadPrograms(TvChannel channel, long from, long to) {
        this.from = from;
        this.to = to;

        // Disposing the previous subscription keeps a late result for the old channel from
        // replacing the data for the new one.
        if (currentProgramDisposable != null) {
            currentProgramDisposable.dispose();
        }

        // App channels have no broadcasts, so the channel object itself becomes the only item and
        // the method returns before the broadcast query.
        if (channel.getType() == ChannelType.APP) {
            // The Single emits at once on an io thread and is observed on the main thread, so the
            // adapter change runs on the UI thread and through the same disposable as a broadcast
            // load.
            Single.<String>create(emitter -> {
                emitter.onSuccess("Success");
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleObserver<String>() {
                        @Override
                        public void onSubscribe(Disposable disposable) {
                            currentProgramDisposable = disposable;
                        }

                        @Override
                        public void onSuccess(String status) {
                            Log.d(TAG, "App channel loaded.");

                            // Both branches leave the adapter holding exactly one item, the
                            // channel.
                            if (adapter.size() == 0) {
                                adapter.add(channel);
                            } else {
                                adapter.clear();
                                adapter.add(channel);
                            }
                            // Selecting position 0 puts the selection on the single card.
                            programGuideGridView.setSelectedPosition(0);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            Log.d(TAG, "Could not load app channel.", throwable);
                        }
                    });

            return;
        }

        // load broadcasts
        mTvHandler.getBroadcastsForChannelIntervalWithDummyData(from, to,
                PROGRAM_GUIDE_PAST_WINDOW_LENGTH, PROGRAM_GUIDE_FUTURE_WINDOW_LENGTH, channel.getId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<Broadcast>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        currentProgramDisposable = disposable;
                    }

                    @Override
                    public void onNext(List<Broadcast> broadcasts) {
                        Log.d(TAG, "Broadcasts between timestamp loaded: " + broadcasts.size());

                        // Only the first broadcast is shown; an empty list yields null, and
                        // sendProgramEndNotification then schedules nothing.
                        Broadcast current = broadcasts.isEmpty() ? null : broadcasts.get(0);

                        if (adapter.size() == 0) {
                            adapter.add(current);
                        } else {
                            adapter.clear();
                            adapter.add(current);
                        }

                        // Schedules the reload for the end of the broadcast just shown.
                        sendProgramEndNotification(current);
                        // Replays a center key that dispatchKeyEvent held back while the adapter
                        // still showed another channel's broadcast, and clears it so it is
                        // replayed only once.
                        if (keyEvent != null) {
                            dispatchKeyEvent(keyEvent);
                            keyEvent = null;
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Log.e(TAG, "Could not load program list.", throwable);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Executed when the current program expires
     */
    protected void onCurrentProgramExpired() {
        // Reloads around the current time so the broadcast that follows the expired one becomes
        // current.
        TvChannel channel = selectedChannel;
        if (channel != null) {
            loadPrograms(channel, System.currentTimeMillis(), System.currentTimeMillis());
        }
    }

    /**
     * Executed when the internet connectivity changes
     */
    protected void onInternetStateChanged(boolean connected) {
        TvChannel selectedChannel = this.selectedChannel;
        // Only a regained connection triggers a reload, and only once a channel has been chosen.
        if (selectedChannel != null && connected) {
            loadPrograms(selectedChannel, System.currentTimeMillis(), System.currentTimeMillis());
        }
    }

    /**
     * Send program end notification
     *
     * @param broadcast The broadcast to wait for the end time of
     */
    protected void sendProgramEndNotification(Broadcast broadcast) {
        if (broadcast == null) {
            return;
        }

        //calculate the delay
        long delayMs = broadcast.getEnd() - System.currentTimeMillis();

        //post the expiration
        handler.removeCallbacks(mCurrentProgramExpiresRunnable);
        // Example: a broadcast ending 5000 ms from now posts the reload after 5000 ms; one that
        // ended 2000 ms ago gives -2000 and reloads at once. Earlier posts are removed first, so
        // only one expiry is pending.
        if (delayMs >= 0) {
            handler.postDelayed(mCurrentProgramExpiresRunnable, delayMs);
        } else {
            onCurrentProgramExpired();
        }
    }


    /**
     * Captures KEY_UP events during the showing of the mini-epg,
     * that occurred before the fully loading the mini-epg.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // A center release is held only when the selected TV channel's id differs, ignoring case,
        // from the channel id of the broadcast shown, meaning the load for the new channel has not
        // yet arrived; returning true consumes it until onNext replays it.
        if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
            if (selectedChannel != null && selectedChannel.getType() == ChannelType.TV && adapter.size() > 0
                    && adapter.get(0) instanceof Broadcast
                    && !selectedChannel.getId().equalsIgnoreCase(((Broadcast) adapter.get(0)).getChannelId())) {
                keyEvent = event;
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

}
