/*
 * Shows the details page of a recorded series, built from either a single Recording or a
 * SeriesRecording passed as fragment arguments. The newInstance factories pack the arguments, and
 * onCreate unpacks them. When only a Recording was given, onCreate asks PvrHandler for its series
 * on an I/O thread. Results come back on the main thread and go to addUIData together with the
 * episode to highlight, while a failed lookup logs and navigates back. The overview presenter
 * receives the opened-from-recordings and hide-watch flags stored by onCreate, and the row
 * presenter highlights the selected episode.
 */
package tv.caldelio.threeready.ui.details.fragment;

import android.os.Bundle;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.pvr.PvrHandler;
import tv.caldelio.threeready.api.pvr.model.Recording;
import tv.caldelio.threeready.api.pvr.model.SeriesRecording;
import tv.caldelio.threeready.data.generic.helper.RxUtils;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.details.presenter.SeriesDetailsOverviewPresenter;
import tv.caldelio.threeready.ui.details.presenter.SeriesRecordingDetailsOverviewPresenter;
import tv.caldelio.threeready.ui.details.presenter.SeriesRecordingRowPresenter;
import tv.caldelio.threeready.ui.details.presenter.SeriesRowPresenter;
import tv.caldelio.threeready.ui.generic.presenter.InterfacePresenterSelector;

/**
 * This class represents the implementation of the recording details page
 */
public class SeriesRecordingDetailsFragment extends BaseSeriesDetailPage<Recording, SeriesRecording, SeriesRecordingDetailsOverviewPresenter.ViewHolder> {
    private static final String TAG = LogTag.makeTag(SeriesRecordingDetailsFragment.class);

    // PVR Handler
    private final PvrHandler pvrHandler = Components.get(PvrHandler.class);

    /**
     * Both flags stay false unless set by the arguments, since getBoolean returns false for a
     * missing key; each factory sets only one of them.
     */
    private boolean openedFromRecording;
    private boolean hideWatchAction;

    // Arguments values
    private static final String EXTRA_RECORDING = "EXTRA_RECORDING";
    private static final String EXTRA_OPENED_FROM_RECORDINGS = "EXTRA_OPENED_FROM_RECORDINGS";
    private static final String EXTRA_SERIES_RECORDING = " EXTRA_SERIES_RECORDING";
    private static final String EXTRA_HIDE_WATCH_ACTION = "EXTRA_HIDE_WATCH_ACTION";

    /**
     * Opens the page for one recorded episode; with no SeriesRecording in the arguments, onCreate
     * fetches the series for it.
     */
    public static SeriesRecordingDetailsFragment newInstance(Recording recording, boolean openedFromRecordings, boolean itemPlaying) {
        SeriesRecordingDetailsFragment fragment = new SeriesRecordingDetailsFragment();
        Bundle extras = new Bundle();
        extras.putParcelable(EXTRA_RECORDING, recording);
        extras.putBoolean(EXTRA_OPENED_FROM_RECORDINGS, openedFromRecordings);
        fragment.setArguments(extras);

        return fragment;
    }

    /**
     * Like the factory above, but sets the hide-watch flag instead of the opened-from-recordings
     * flag, which then stays false.
     */
    public static SeriesRecordingDetailsFragment newInstance(Recording recording, boolean hideWatchAction) {
        SeriesRecordingDetailsFragment fragment = new SeriesRecordingDetailsFragment();
        Bundle extras = new Bundle();
        extras.putParcelable(EXTRA_RECORDING, recording);
        extras.putBoolean(EXTRA_HIDE_WATCH_ACTION, hideWatchAction);
        fragment.setArguments(extras);

        return fragment;
    }

    /**
     * Opens the page for a series that is already known, so onCreate starts no fetch and no
     * episode is preselected.
     */
    public static SeriesRecordingDetailsFragment newInstance(SeriesRecording seriesRecording, boolean openedFromRecordings) {
        SeriesRecordingDetailsFragment fragment = new SeriesRecordingDetailsFragment();
        Bundle extras = new Bundle();
        extras.putParcelable(EXTRA_SERIES_RECORDING, seriesRecording);
        extras.putBoolean(EXTRA_OPENED_FROM_RECORDINGS, openedFromRecordings);
        fragment.setArguments(extras);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            series = getArguments().getParcelable(EXTRA_SERIES_RECORDING);
            Recording recording = getArguments().getParcelable(EXTRA_RECORDING);
            if (recording != null) {
                selectedEpisode = recording;
                // A fetch is needed only when no SeriesRecording came with the arguments; if both
                // are given, the passed series is used and the Recording only selects the episode.
                if (series == null) {
                    loadSeriesDetails(recording);
                }
            }
            openedFromRecording = getArguments().getBoolean(EXTRA_OPENED_FROM_RECORDINGS);
            hideWatchAction = getArguments().getBoolean(EXTRA_HIDE_WATCH_ACTION);
        }
    }

    /**
     * Left empty: this page gets its series from a SeriesRecording argument or from the
     * Recording-based and SeriesRecording-based lookups below.
     */
    @Override
    protected void loadSeriesDetails(String seriesId) {
        // Nothing to do.
    }

    protected void loadSeriesDetails(Recording recording) {
        // Disposing the previous request first means a slower earlier lookup cannot reach
        // addUIData after a newer one.
        RxUtils.disposeSilently(detailsDisposable);
        detailsDisposable = pvrHandler.getSeriesRecording(recording)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(series -> addUIData(series, recording), throwable -> {
                    // A page without a series is not shown: the error is logged and the navigator
                    // goes back.
                    Log.e(TAG, "Failed to open series details for " + recording.getId(), throwable);
                    navigator.goBack();
                });
    }

    @Override
    protected void loadSeriesDetails(SeriesRecording seriesRecording) {
        RxUtils.disposeSilently(detailsDisposable);
        // The series is looked up again through its first episode, and the result is shown with
        // the current selectedEpisode, which is still null after onCreate when the page was opened
        // with the SeriesRecording factory.
        detailsDisposable = pvrHandler.getSeriesRecording(seriesRecording.getFirstEpisode())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(series -> addUIData(series, selectedEpisode), throwable -> {
                    Log.e(TAG, "Failed to open series details for " + seriesRecording.getId(), throwable);
                    navigator.goBack();
                });
    }

    @Override
    protected SeriesDetailsOverviewPresenter getOverviewPresenter(SeriesRecording series) {
        return new SeriesRecordingDetailsOverviewPresenter(getContext(), series, openedFromRecording, hideWatchAction);
    }

    @Override
    protected SeriesRowPresenter getSeriesRowPresenter(SeriesRecording series) {
        // Highlights the selected episode, falling back to the series' first episode when none was
        // chosen, e.g. when the page was opened from a SeriesRecording.
        return new SeriesRecordingRowPresenter(getContext(), series, selectedEpisode != null ? selectedEpisode : series.getFirstEpisode(), false, this);
    }

    @Override
    protected void addExtraPresenter(InterfacePresenterSelector presenterSelector, SeriesRecording series, Recording selectedEpisode) {
        // Recording items get the overview presenter and SeriesRecording items the episode row;
        // fresh presenter instances are built on each call.
        presenterSelector.addClassPresenter(Recording.class, getOverviewPresenter(series));
        presenterSelector.addClassPresenter(SeriesRecording.class, getSeriesRowPresenter(series));
    }

    @Override
    protected int getOverviewItemOffset(SeriesRecordingDetailsOverviewPresenter.ViewHolder holder) {
        // The offset is the fixed row top margin and does not depend on the holder.
        return getResources().getDimensionPixelOffset(R.dimen.detail_page_grid_row_top_margin);
    }

    @Override
    protected Recording getSeriesContentItemPlaying(SeriesRecording series) {
        // Always null, so no recorded episode is treated as currently playing on this page.
        return null;
    }
}
