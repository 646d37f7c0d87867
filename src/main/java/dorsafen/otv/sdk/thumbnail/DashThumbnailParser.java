package dorsafen.otv.sdk.thumbnail;

import android.content.Context;
import android.util.Pair;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.dash.manifest.AdaptationSet;
import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.google.android.exoplayer2.source.dash.manifest.Period;
import com.google.android.exoplayer2.source.dash.manifest.Representation;
import com.google.android.exoplayer2.util.Util;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import dorsafen.otv.sdk.OTVLog;
import dorsafen.otv.sdk.utility.MpdParser;
import dorsafen.otv.sdk.utility.SimpleHttpRequest;
import dorsafen.otv.sdk.utility.Utils;

/**
 * This is a thumbnail parser developed for DASH stream. The parser downloads the thumbnail sprites on a
 * separate thread and an {@link IOTVThumbnailListener IOTVThumbnailListener} is used to report the
 * thumbnail preparation status:
 * <ul>
 *   <li>preparing() - thumbnail preparation has started.</li>
 *   <li>prepared(OTVThumbnailView) - all sprites were downloaded and a view holding the thumbnails was created.</li>
 *   <li>thumbnailsUpdate(List, int) - a later parse produced an updated thumbnail list, with the count of
 *   thumbnails that start before the current window.</li>
 *   <li>noThumbnails() - the manifest contains no thumbnail representation.</li>
 *   <li>error(int) - downloading or building the thumbnails failed.</li>
 * </ul>
 */
public class DashThumbnailParser {

    private static final String TAG = "OTVThumbnailParser";

    private final Context mContext;
    private WeakReference<IOTVThumbnailListener> mThumbnailPreparationListener;
    private OTVThumbnailView mThumbnailView;
    private DashManifest mDashManifest;
    private List<Representation.MultiSegmentRepresentation> mThumbnailRepresentations;
    private Timeline mCurrentTimeline;
    private Representation.MultiSegmentRepresentation mSelectedRepresentation;
    private long mPresentationDurationMs = 0;
    /**
     * Integer.MAX_VALUE as the default leads selectRepresentation to the highest bitrate. Math.abs
     * of a bitrate minus it never overflows for non-negative bitrates.
     */
    private int mBandwidth = Integer.MAX_VALUE;
    private Thread mBuildThread;
    /**
     * Both flags are written and read across the caller thread and mBuildThread, which is why they
     * are volatile.
     */
    private volatile boolean mCancelled = false;
    private volatile boolean isPrepared = false;
    /**
     * Tiles wider or taller than 65536 pixels are rejected with ERROR_DATA_PARSING before any image
     * is built.
     */
    private static final int TILE_MAX_DIMENSION = 64 * 1024;

    public DashThumbnailParser(Context xContext) {
        OTVLog.i(TAG, "Enter");
        mContext = xContext;
        OTVLog.i(TAG, "Leave");
    }

    /**
     * Get the requested bandwidth
     *
     * @return requested bandwidth
     */
    public int getBandwidth() {
        return mBandwidth;
    }

    /**
     * Set the requested bandwidth. The thumbnail representation whose bitrate is closest to the requested
     * bandwidth is selected on the next parse.
     *
     * @param xBandwidth the requested bandwidth
     */
    public void setBandwidth(int xBandwidth) {
        mBandwidth = xBandwidth;
    }

    /**
     * Main method to initial parsing thumbnail list.
     *
     * @param xUrl                          url of the MPD manifest file
     * @param xManifest                     Raw data of MPD manifest
     * @param xThumbnailPreparationListener Listener to access the status of the thumbnail preparation<p>
     * @param xTimeline                     The timeline object presents this stream.
     */
    public void parse(String xUrl, String xManifest, IOTVThumbnailListener xThumbnailPreparationListener, Timeline xTimeline) {
        // The listener is held weakly. If it is collected, isCancelled() turns true and the build
        // thread stops at its next check.
        mThumbnailPreparationListener = new WeakReference<>(xThumbnailPreparationListener);
        mCurrentTimeline = xTimeline;
        DashManifest manifest = MpdParser.parseDashManifest(xUrl, xManifest);
        // When the manifest fails to parse, no listener callback is made and the previous manifest
        // and selection are kept.
        if (manifest == null) {
            OTVLog.w(TAG, "Could not parse manifest");
            return;
        }
        mDashManifest = manifest;
        mThumbnailRepresentations = traversePeriodsForThumbnails(manifest);
        mPresentationDurationMs = manifest.durationMs;
        selectRepresentation();
        if (mSelectedRepresentation == null) {
            OTVLog.d(TAG, "No thumbnails found");
            notifyNoThumbnails();
        } else {
            // preparing() is reported only before the first successful prepared(). Later parses of
            // a live manifest feed thumbnailsUpdate instead.
            if (!isPrepared) {
                notifyPreparing();
            }
            // At most one build thread runs at a time. A parse that arrives while a build is
            // running updates the fields but starts no second thread, so the running build may
            // read the new selection partway through.
            if (mBuildThread == null || !mBuildThread.isAlive()) {
                mBuildThread = new Thread(this::prepareThumbnails);
                mBuildThread.start();
            }
        }
    }

    /**
     * Force it to stop parse thumbnails
     */
    public void cancelParse() {
        // mCancelled is never reset, so after cancelParse() this parser builds nothing again, even
        // on a later parse().
        mCancelled = true;
        if (mBuildThread != null) {
            try {
                // join() blocks the caller until the current sprite download finishes, because
                // cancellation is only checked between downloads.
                mBuildThread.join();
            } catch (InterruptedException e) {
                OTVLog.w(TAG, "thread interrupted");
                Thread.currentThread().interrupt();
            }
        }
    }

    private void prepareThumbnails() {
        if (isCancelled()) {
            return;
        }
        OTVLog.d(TAG, "Downloading thumbnail set…");
        List<byte[]> spriteList = batchDownloadImages(generateUriList(mSelectedRepresentation));
        OTVLog.d(TAG, "Thumbnail set downloaded");
        // An empty list means that a download failed, was cancelled or there were no segments. In
        // every case no listener is told anything here.
        if (!isCancelled() && !spriteList.isEmpty()) {
            if (!isPrepared) {
                final OTVThumbnailView thumbnailView = createThumbnailView(spriteList);
                mThumbnailView = thumbnailView;
                notifyPrepared(thumbnailView);
            } else {
                final List<OTVThumbnail> thumbnailList = generateThumbnailWithTiles(spriteList);
                notifyUpdateThumbnailList(thumbnailList, calculateRemoveCount());
            }
        }
    }

    OTVThumbnailView createThumbnailView(List<byte[]> imagesList) {
        OTVThumbnailView view = new OTVThumbnailView(mContext);
        view.setThumbnails(generateThumbnailWithTiles(imagesList));
        return view;
    }

    private List<String> generateUriList(
            Representation.MultiSegmentRepresentation representation) {
        List<String> segmentUris = new ArrayList<>();
        long firstSegmentNumber;
        //As display time depends on Live or VOD, the first segment number will also depend on this
        if (mDashManifest.dynamic) {
            if (representation.getIndex() != null) {
                if (representation.isExplicit()) {
                    // The wall-clock time is converted from ms to µs, for example 1,000 ms becomes
                    // 1,000,000 µs, to match the µs API of the segment index.
                    final long nowUs = (System.currentTimeMillis() * 1000);
                    firstSegmentNumber =
                            representation
                                    .getIndex()
                                    .getFirstAvailableSegmentNum(
                                            mDashManifest.getPeriodDurationUs(0), nowUs);
                } else {
                    final Timeline.Window window = new Timeline.Window();
                    final Timeline.Period period = new Timeline.Period();
                    final int windowIndex = mCurrentTimeline.getPeriod(0, period).windowIndex;
                    mCurrentTimeline.getWindow(windowIndex, window);
                    // This maps the window's default position into period time: (window start −
                    // availability start − period start) in µs plus the default offset. For
                    // example, with a window start 10,000 ms after availability start, a period
                    // start of 4,000 ms and a default offset of 2 s, the position is 8,000,000 µs.
                    long position = Util.msToUs(window.windowStartTimeMs - mDashManifest.availabilityStartTimeMs - mDashManifest.getPeriod(0).startMs)
                            + window.getDefaultPositionUs();
                    firstSegmentNumber =
                            representation.getIndex().getSegmentNum(position, mDashManifest.getPeriodDurationUs(0));
                }
            } else {
                // A live representation without an index starts counting at segment 0.
                firstSegmentNumber = 0;
            }
        } else {
            firstSegmentNumber = representation.getFirstSegmentNum();
        }
        // The duration in ms is converted to µs, and an unset duration stays unset. A cast to int
        // truncates counts above Integer.MAX_VALUE.
        int representationSegmentCount =
                (int)
                        representation.getSegmentCount(Util.msToUs(mPresentationDurationMs));
        for (int i = 0; i < representationSegmentCount; i++) {
            long segmentNumber = i + firstSegmentNumber;
            final String segmentUri =
                    representation
                            .getSegmentUrl(segmentNumber)
                            .resolveUriString(representation.baseUrls.get(0).url);
            segmentUris.add(segmentUri);
        }
        return segmentUris;
    }

    // Pick the representation whose bitrate is closest to the requested bandwidth.
    private void selectRepresentation() {
        if (mThumbnailRepresentations.isEmpty()) {
            mSelectedRepresentation = null;
            return;
        }

        Representation.MultiSegmentRepresentation nearestRepresentation =
                mThumbnailRepresentations.get(0);

        for (Representation.MultiSegmentRepresentation representation : mThumbnailRepresentations) {
            int distance1 = Math.abs(representation.format.bitrate - mBandwidth);
            int distance2 = Math.abs(nearestRepresentation.format.bitrate - mBandwidth);
            // Strict less-than keeps the earliest representation in manifest order when two are
            // equally close.
            if (distance1 < distance2) {
                nearestRepresentation = representation;
            }
        }
        mSelectedRepresentation = nearestRepresentation;
    }

    List<byte[]> batchDownloadImages(List<String> xUriList) {
        List<byte[]> spriteList = new ArrayList<>();
        for (String uri : xUriList) {
            if (isCancelled()) {
                // A cancel midway discards the sprites already fetched, so the caller never gets a
                // partial set.
                return Collections.emptyList();
            }

            OTVLog.d(TAG, "Downloading thumbnail sprite from " + uri);
            SimpleHttpRequest httpRequest = new SimpleHttpRequest(uri, null, null);
            httpRequest.makeRequest(SimpleHttpRequest.HTTP_METHOD.GET);
            final int responseCode = httpRequest.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                OTVLog.w(
                        TAG, "Error downloading thumbnail sprite from " + uri + ". Response code: " + responseCode);
                // One failure aborts the whole batch.
                notifyError(OTVThumbnailError.ERROR_IO);
                return Collections.emptyList();
            }
            spriteList.add(httpRequest.getResponseData());
        }
        return spriteList;
    }

    private IOTVThumbnailListener getListener(){
        return mThumbnailPreparationListener == null ? null : mThumbnailPreparationListener.get();
    }

    private boolean isCancelled() {
        // A listener that has been garbage collected counts as a cancellation.
        return mCancelled || getListener() == null;
    }

    private void notifyNoThumbnails() {
        final IOTVThumbnailListener listener = getListener();
        if(listener != null){
            listener.noThumbnails();
        }
    }

    private void notifyPreparing() {
        final IOTVThumbnailListener listener = getListener();
        if(listener != null){
            listener.preparing();
        }
    }

    private void notifyPrepared(final OTVThumbnailView preparedView) {
        final IOTVThumbnailListener listener = getListener();
        if(listener != null){
            listener.prepared(preparedView);
            // The view and the prepared flag are recorded only if the listener still exists.
            // Otherwise the next parse treats the stream as unprepared again.
            mThumbnailView = preparedView;
            isPrepared = true;
        }
    }

    private void notifyError(int reason) {
        final IOTVThumbnailListener listener = getListener();
        if(listener != null){
            listener.error(reason);
        }
    }

    private void notifyUpdateThumbnailList(final List<OTVThumbnail> thumbnails, final int removeCount) {
        final IOTVThumbnailListener listener = getListener();
        if(listener != null){
            listener.thumbnailsUpdate(thumbnails, removeCount);
        }
    }

    /**
     * This counts the thumbnails in the current view whose start time, in ms, lies before the live
     * window start. Those are the ones the listener should drop.
     */
    private int calculateRemoveCount(){
        final Timeline.Window window = new Timeline.Window();
        final Timeline.Period period = new Timeline.Period();
        final int windowIndex = mCurrentTimeline.getPeriod(0, period).windowIndex;
        mCurrentTimeline.getWindow(windowIndex, window);
        int removeCount = 0;

        if(mThumbnailView != null){
            final List<OTVThumbnail> list = mThumbnailView.getThumbnails();
            for(int i=0; i< list.size(); ++i){
                // This assumes OTVThumbnail.startTime uses the same ms scale as windowStartTimeMs.
                if(list.get(i).startTime < window.windowStartTimeMs){
                    ++removeCount;
                }
            }
        }

        return removeCount;
    }

    /**
     * Convert all of the downloaded sprite images to {@link OTVThumbnail OTVThumbnail}.
     *
     * @param xTilesData List of the byte array of the sprite images
     * @return List of the {@link OTVThumbnail OTVThumbnail}. When the method failed to parse, it would return a zero size list.
     */
    private List<OTVThumbnail> generateThumbnailWithTiles(List<byte[]> xTilesData) {
        List<OTVThumbnail> result = new ArrayList<>();
        if (xTilesData == null) {
            return result;
        }
        if (mSelectedRepresentation != null) {
            final int tileWidth = mSelectedRepresentation.format.width;
            final int tileHeight = mSelectedRepresentation.format.height;
            if (tileWidth > TILE_MAX_DIMENSION || tileHeight > TILE_MAX_DIMENSION) {
                OTVLog.w(
                        TAG, "The tile dimension is invalid, width = " + tileWidth + ", height = " + tileHeight);
                notifyError(OTVThumbnailError.ERROR_DATA_PARSING);
                return result;
            }
            // The essential property gives the sprite grid as columns then rows, for example "4x3"
            // for 12 thumbnails per sprite.
            Pair<Integer, Integer> essentialPair = parseEssential();
            // This must pick the same first segment that generateUriList used, so that sprite i
            // lines up with segment first + i.
            long firstSegmentNumber = 0;

            if (mDashManifest != null) {
                if (mDashManifest.dynamic) {
                    if (mSelectedRepresentation.getIndex() != null) {
                        if (mSelectedRepresentation.isExplicit()) {
                            final long nowUs = (System.currentTimeMillis() * 1000);
                            firstSegmentNumber =
                                    mSelectedRepresentation
                                            .getIndex()
                                            .getFirstAvailableSegmentNum(
                                                    mDashManifest.getPeriodDurationUs(0), nowUs);
                        } else {
                            final Timeline.Window window = new Timeline.Window();
                            final Timeline.Period period = new Timeline.Period();
                            final int windowIndex = mCurrentTimeline.getPeriod(0, period).windowIndex;
                            mCurrentTimeline.getWindow(windowIndex, window);
                            long position = Util.msToUs(window.windowStartTimeMs - mDashManifest.availabilityStartTimeMs - mDashManifest.getPeriod(0).startMs)
                                    + window.getDefaultPositionUs();
                            firstSegmentNumber =
                                    mSelectedRepresentation.getIndex().getSegmentNum(position, mDashManifest.getPeriodDurationUs(0));
                        }
                    }
                } else {
                    firstSegmentNumber = mSelectedRepresentation.getFirstSegmentNum();
                }
            }
            for (int i = 0; i < xTilesData.size(); i++) {

                List<OTVThumbnail> singleTileList =
                        extractThumbnailsFromSprite(
                                xTilesData.get(i),
                                firstSegmentNumber + i,
                                essentialPair.first,
                                essentialPair.second);
                if (singleTileList.isEmpty()) {
                    OTVLog.w(TAG, "Generate thumbnails failed.");
                    // If any sprite fails, the whole result is dropped, so the list is either
                    // complete or empty.
                    result.clear();
                    return result;
                } else {
                    result.addAll(singleTileList);
                }
            }
        } else {
            OTVLog.w(TAG, "The selected representation is null");
            notifyError(OTVThumbnailError.ERROR_DATA_PARSING);
        }

        return result;
    }

    /**
     * Convert the tile image to List<OTVThumbnail>.
     *
     * @param xTileData    The single tile image of the stream
     * @param xTileNumber  The segment number of the tile
     * @param xColumnCount The column count of the tile
     * @param xRowCount    The row count of the tile
     * @return List of the {@link OTVThumbnail OTVThumbnail}. If an IllegalArgumentException or OutOfMemoryError is thrown while parsing, it returns an emptyList.
     */
    private List<OTVThumbnail> extractThumbnailsFromSprite(
            byte[] xTileData, long xTileNumber, int xColumnCount, int xRowCount) {
        long segmentCount = mSelectedRepresentation.getSegmentCount(mPresentationDurationMs * 1000);
        // The bound check applies only to explicit segment lists. A template index can be read
        // past the nominal count.
        if (xTileNumber <= segmentCount || !mSelectedRepresentation.isExplicit()) {
            long startTimeUs = mSelectedRepresentation.getTimeUs(xTileNumber);
            if (mDashManifest.dynamic) {
                // For live streams, the start time becomes an absolute wall-clock time in µs:
                // availability start plus period start plus the segment time.
                startTimeUs +=
                        mDashManifest.availabilityStartTimeMs * 1000L + mDashManifest.getPeriod(0).startMs * 1000L;
            }
            try {
                // C.TIME_UNSET is passed as the period duration, so the length of the last segment
                // depends on the index.
                final long durationUs = mSelectedRepresentation.getDurationUs(xTileNumber, C.TIME_UNSET);
                return ThumbnailBuilder.createBuilder(
                        startTimeUs,
                        durationUs,
                        xColumnCount,
                        xRowCount,
                        mSelectedRepresentation.format.width,
                        mSelectedRepresentation.format.height,
                        xTileData)
                        .build();
            } catch (IllegalArgumentException e) {
                OTVLog.w(TAG, "Error building thumbnails: " + e.getMessage());
                notifyError(OTVThumbnailError.ERROR_DATA_PARSING);
                return Collections.emptyList();
            } catch (OutOfMemoryError error) {
                OTVLog.w(TAG, "Error building thumbnails: " + error.getMessage());
                notifyError(OTVThumbnailError.ERROR_MEMORY);
                return Collections.emptyList();
            }
        } else {
            OTVLog.e(TAG, "Error building thumbnails: attempted to retrieve " + xTileNumber + " of " + segmentCount);
            notifyError(OTVThumbnailError.ERROR_DATA_PARSING);
            return Collections.emptyList();
        }
    }

    /**
     * Traverse periods related to thumbnail.
     *
     * @param manifest The manifest being parsed
     * @return list of {@link com.google.android.exoplayer2.source.dash.manifest.Representation Representation} related to thumbnail.
     */
    List<Representation.MultiSegmentRepresentation> traversePeriodsForThumbnails(
            DashManifest manifest) {
        List<Representation.MultiSegmentRepresentation> representationList = new ArrayList<>();
        for (int i = 0; i < manifest.getPeriodCount(); i++) {
            final Period period = manifest.getPeriod(i);
            traverseAdaptationSetsForThumbnails(representationList, period);
        }
        return representationList;
    }

    private void traverseAdaptationSetsForThumbnails(
            List<Representation.MultiSegmentRepresentation> representationList, Period period) {

        for (AdaptationSet adaptationSet : period.adaptationSets) {
            // Only image adaptation sets from every period are collected, so selection may pick a
            // representation from any period.
            if (adaptationSet.type == C.TRACK_TYPE_IMAGE) {
                traverseRepresentationsForThumbnails(representationList, adaptationSet);
            }
        }
    }

    private void traverseRepresentationsForThumbnails(
            List<Representation.MultiSegmentRepresentation> representationList, AdaptationSet as) {

        for (Representation r : as.representations) {
            // Single-segment image representations are skipped because they have no per-segment
            // sprites.
            if (r instanceof Representation.MultiSegmentRepresentation) {
                representationList.add((Representation.MultiSegmentRepresentation) r);
            }
        }
    }

    private Pair<Integer, Integer> parseEssential() {
        // Stock ExoPlayer parses the tile's EssentialProperty (http://dashif.org/thumbnail_tile)
        // into the format's tile counts. Without a valid one both are -1, so the grid size is then
        // negative.
        return Utils.createPair(mSelectedRepresentation.format.tileCountHorizontal,
                mSelectedRepresentation.format.tileCountVertical);
    }

    /**
     * These package-private setters allow internal state to be set without a parse().
     */
    void injectSelectedRepresentation(
            Representation.MultiSegmentRepresentation xMultiSegmentRepresentation) {
        mSelectedRepresentation = xMultiSegmentRepresentation;
    }

    void injectThumbnailListener(IOTVThumbnailListener xThumbnailPreparationListener) {
        mThumbnailPreparationListener = new WeakReference<>(xThumbnailPreparationListener);
    }

    void injectDashManifest(DashManifest xDashManifest) {
        mDashManifest = xDashManifest;
    }
}
