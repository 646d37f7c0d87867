/*
 * Shows the details page for one TV broadcast, opened in one of four ways: from a broadcast id,
 * from a content id with a start time, from a content id with a program id and object type, or
 * from a full broadcast object with its channel. The static factories put these inputs into the
 * argument bundle, onCreate copies them into fields, and loadDataDetails uses them to choose which
 * TvHandler request fetches the broadcast. Once a broadcast arrives it is shown, its persons are
 * fetched, and the page is redisplayed so the cast submodule can be configured from castList.
 * Submodule data sources are adjusted from the loaded broadcast, its id and the cast.
 */
package tv.caldelio.threeready.ui.details.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.helper.TimerLog;
import tv.caldelio.threeready.api.generic.model.Cast;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.pvr.model.Recording;
import tv.caldelio.threeready.api.railsbuilder.model.DorsafenObjectType;
import tv.caldelio.threeready.api.tv.TvHandler;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.tv.model.DataSource;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.data.generic.helper.RxUtils;
import tv.caldelio.threeready.ui.details.presenter.BroadcastDetailsOverviewPresenter;
import tv.caldelio.threeready.ui.generic.presenter.InterfacePresenterSelector;

public class BroadcastDetailsFragment extends BaseSingleDetailFragment<Broadcast, BroadcastDetailsOverviewPresenter.ViewHolder> {

    private static final String TAG = LogTag.makeTag(BroadcastDetailsFragment.class);

    private static final String EXTRA_BROADCAST = "EXTRA_BROADCAST";
    private static final String EXTRA_BROADCAST_ID = "EXTRA_BROADCAST_ID";
    private static final String EXTRA_CONTENT_ID = "EXTRA_CONTENT_ID";
    private static final String EXTRA_PROGRAM_ID = "EXTRA_PROGRAM_ID";
    private static final String EXTRA_CONTENT_START_TIME = "EXTRA_CONTENT_START_TIME";
    private static final String EXTRA_OBJECT_TYPE = "EXTRA_OBJECT_TYPE";
    private static final String EXTRA_OPENED_FOR_RECORDING = "EXTRA_OPENED_FOR_RECORDING";
    private static final String EXTRA_FROM_CONTINUE_WATCHING = "EXTRA_FROM_CONTINUE_WATCHING";
    private static final String EXTRA_CHANNEL = "EXTRA_CHANNEL";
    private static final String EXTRA_HIDE_WATCH_ACTION = "hideWatchAction";

    /**
     * Cast of the loaded broadcast; it stays null until loadPersonsData succeeds, and
     * configureSubmodulesDataSource substitutes an empty list while it is null.
     */
    private List<Cast> castList;
    private final TvHandler tvHandler = Components.get(TvHandler.class);

    /**
     * When contentId is non-empty, loadDataDetails fetches by content instead of by broadcast id;
     * objectType and programId pick the editorial lookup, and startTime is used only on the
     * non-editorial content path.
     */
    private String contentId;
    private String programId;
    private long startTime;
    /**
     * These two flags, along with channel and hideWatchAction, are only handed to the overview
     * presenter in addExtraPresenter.
     */
    private boolean openedForRecording;
    private boolean fromContinueWatching;
    private TvChannel channel;
    private boolean hideWatchAction;
    private DorsafenObjectType objectType;

    /**
     * Construct a broadcast details fragment with the given broadcast id.
     */
    public static BroadcastDetailsFragment newInstance(String broadcastId, boolean hideWatchAction) {
        BroadcastDetailsFragment instance = new BroadcastDetailsFragment();

        Bundle args = new Bundle();
        // Only the id is stored, so data stays null and the broadcast has to be fetched before
        // anything is shown.
        args.putString(EXTRA_BROADCAST_ID, broadcastId);
        args.putBoolean(EXTRA_HIDE_WATCH_ACTION, hideWatchAction);
        instance.setArguments(args);

        return instance;
    }

    /**
     * Construct a broadcast details fragment with the given content and start time.
     */
    public static BroadcastDetailsFragment newInstance(String contentId, long startTime, boolean hideWatchAction) {
        BroadcastDetailsFragment instance = new BroadcastDetailsFragment();

        Bundle args = new Bundle();
        // No object type is stored, so loading for this instance always uses
        // getBroadcastDetailsByContentId with this content id and start time.
        args.putString(EXTRA_CONTENT_ID, contentId);
        args.putLong(EXTRA_CONTENT_START_TIME, startTime);
        args.putBoolean(EXTRA_HIDE_WATCH_ACTION, hideWatchAction);
        instance.setArguments(args);

        return instance;
    }

    /**
     * Construct a broadcast details fragment with the given content, program id and object type.
     */
    public static BroadcastDetailsFragment newInstance(String contentId,
                                                       String programId,
                                                       DorsafenObjectType type,
                                                       boolean hideWatchAction) {
        BroadcastDetailsFragment instance = new BroadcastDetailsFragment();

        Bundle args = new Bundle();
        args.putString(EXTRA_CONTENT_ID, contentId);
        args.putString(EXTRA_PROGRAM_ID, programId);
        // With type EDITORIAL, loading calls getBroadcastEditorial with the content and program
        // ids; with any other type or none, it falls back to the content id with a start time of
        // 0, because no start time is stored here.
        args.putParcelable(EXTRA_OBJECT_TYPE, type);
        args.putBoolean(EXTRA_HIDE_WATCH_ACTION, hideWatchAction);
        instance.setArguments(args);

        return instance;
    }

    /**
     * Construct a broadcast details fragment with the given broadcast.
     */
    public static BroadcastDetailsFragment newInstance(Broadcast broadcast,
                                                       TvChannel channel,
                                                       boolean fromContinueWatching,
                                                       boolean hideWatchAction) {
        BroadcastDetailsFragment instance = new BroadcastDetailsFragment();

        Bundle args = new Bundle();
        // The broadcast is stored so the page can show it without a fetch, and its id is stored
        // too because isOpenedFor compares against that key; broadcast must not be null, since
        // getId is called on it.
        args.putParcelable(EXTRA_BROADCAST, broadcast);
        args.putString(EXTRA_BROADCAST_ID, broadcast.getId());
        // Passing a Recording marks the page as opened for a recording; the flag is only forwarded
        // to the overview presenter.
        args.putBoolean(EXTRA_OPENED_FOR_RECORDING, broadcast instanceof Recording);
        args.putBoolean(EXTRA_FROM_CONTINUE_WATCHING, fromContinueWatching);
        args.putBoolean(EXTRA_HIDE_WATCH_ACTION, hideWatchAction);
        args.putParcelable(EXTRA_CHANNEL, channel);
        instance.setArguments(args);

        return instance;
    }

    /**
     * Check if broadcast details opened for broadcast id.
     * @param broadcastId Broadcast id used to open the screen.
     * @return True if Broadcast details is opened to represent the given broadcast.
     */
    public boolean isOpenedFor(String broadcastId) {
        // Only instances built with a broadcast id (the first and fourth factories) can match;
        // instances built from a content id have no stored broadcast id and return false.
        return getArguments() != null
                && getArguments().getString(EXTRA_BROADCAST_ID) != null
                && broadcastId.equals(getArguments().getString(EXTRA_BROADCAST_ID));
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keys that are absent leave the fields at the Bundle defaults: null for objects and
        // strings, 0 for startTime and false for the flags.
        Bundle args = getArguments();
        if (args != null) {
            data = args.getParcelable(EXTRA_BROADCAST);
            dataId = args.getString(EXTRA_BROADCAST_ID);
            contentId = args.getString(EXTRA_CONTENT_ID);
            startTime = args.getLong(EXTRA_CONTENT_START_TIME);
            programId = args.getString(EXTRA_PROGRAM_ID);
            openedForRecording = args.getBoolean(EXTRA_OPENED_FOR_RECORDING);
            fromContinueWatching = args.getBoolean(EXTRA_FROM_CONTINUE_WATCHING);
            hideWatchAction = args.getBoolean(EXTRA_HIDE_WATCH_ACTION);
            channel = args.getParcelable(EXTRA_CHANNEL);
            objectType = args.getParcelable(EXTRA_OBJECT_TYPE);
        }

        Log.d(TAG, "Detail page opened for Broadcast id[" + dataId + "]");
    }

    @Override
    protected void addExtraPresenter(InterfacePresenterSelector presenterSelector) {
        // The presenter is built from fields set in onCreate, so it relies on onCreate having run
        // first; its callback redisplays the page with a fresh submodule configuration.
        BroadcastDetailsOverviewPresenter cardPresenter = new BroadcastDetailsOverviewPresenter(getActivity(), openedForRecording,
                fromContinueWatching, channel, hideWatchAction, () -> {
            displayPage(getConfigPageForSubmodules());
        });
        presenterSelector.addClassPresenter(Broadcast.class, cardPresenter);
    }


    @Override
    protected ModuleConfig configureSubmodulesDataSource(ModuleConfig module) {
        // Each supported request method is filled from the loaded broadcast or its cast; when a
        // method's extra condition fails, for example movies_between with an empty main genre, the
        // module falls through to the base configuration.
        String method = module.getDataSource().getRequest().getMethod();

        if ("series_between".equals(method)
                && data != null) {
            return module.buildUpon()
                    .fromSeriesFilter(data.getSeriesId(), data.getContentId())
                    .build();

        } else if ("movies_between".equals(method)
                && data != null
                && !TextUtils.isEmpty(data.getMainGenre())) {

            return module.buildUpon()
                    .fromGenreFilter(data.getMainGenre(), data.getContentId())
                    .build();

        } else if ("cast_crew".equals(method)) {
            // Before persons arrive castList is null, so the cast module starts with an empty list
            // and is rebuilt when loadPersonsData redisplays the page.
            return module.buildUpon()
                    .fromCastFilter(castList == null ? Collections.emptyList() : castList)
                    .build();

        } else if ("similars".equals(method)
                && dataId != null) {
            // Similar items are keyed by the broadcast id from the arguments, not by the content
            // id.
            return module.buildUpon()
                    .withAssetId(dataId)
                    .build();}

        return super.configureSubmodulesDataSource(module);
    }

    @Override
    protected int getOverviewItemOffset(BroadcastDetailsOverviewPresenter.ViewHolder vh) {
        // The broadcast overview row is never shifted.
        return 0;
    }

    @Override
    protected void loadDataDetails(String brId) {
        // In offline mode with channels, or when the current broadcast came from the TIF data
        // source, no request is made and the existing data is shown as it is; persons are not
        // loaded on this path.
        if (isOfflineModeWithChannels() || (data != null && data.getDataSource() == DataSource.TIF)) {
            Log.d(TAG, "Offline mode with channels, broadcast is loaded from the cache.");
            addUIData(data);
            return;
        }

        new TimerLog(TAG);
        // Any earlier details request is disposed first, so only the latest response can update
        // data.
        RxUtils.disposeSilently(detailsDisposable);
        // A non-empty contentId with type EDITORIAL uses the editorial lookup by content and
        // program id. Any other non-empty contentId uses the content id with startTime. With no
        // contentId, the broadcast is fetched by brId.
        detailsDisposable = (!TextUtils.isEmpty(contentId)
                ? DorsafenObjectType.EDITORIAL.equals(objectType)
                ? tvHandler.getBroadcastEditorial(contentId, programId)
                : tvHandler.getBroadcastDetailsByContentId(contentId, startTime)
                : tvHandler.getBroadcastDetailsById(brId))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(broadcast -> {
                    // The fetched broadcast replaces any broadcast from the arguments, and its
                    // content id, not brId, is passed to the persons lookup.
                    data = broadcast;
                    addUIData(data);
                    loadPersonsData(data.getContentId());
                }, throwable -> {
                    // The log names contentId when it is set and brId otherwise, which is the id
                    // the request used.
                    Log.e(TAG, "Failed to retrieve details for Broadcast id[" + (!TextUtils.isEmpty(contentId) ? contentId : brId) + "]", throwable);
                    showErrorMessage();
                });
    }

    private void loadPersonsData(String broadcastId) {
        // A newer persons request replaces the previous one.
        RxUtils.disposeSilently(personsDisposable);
        personsDisposable = tvHandler.getBroadcastPersonsById(broadcastId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(persons -> {
                    // Redisplaying lets the cast_crew module pick up the new list; on failure the
                    // error is only logged and the cast module keeps its empty list.
                    castList = persons;
                    displayPage(getConfigPageForSubmodules());
                }, throwable -> Log.e(TAG, "Failed to load persons data for broadcast with id[" + broadcastId + "]", throwable));
    }
}
