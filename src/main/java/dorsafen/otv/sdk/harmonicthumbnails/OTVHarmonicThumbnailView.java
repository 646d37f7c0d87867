package dorsafen.otv.sdk.harmonicthumbnails;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import dorsafen.otv.sdk.OTVLog;
import dorsafen.otv.sdk.utility.SimpleHttpRequest;

/**
 * Image view that shows the thumbnail covering a seek time, taken from a list of thumbnails that
 * must be sorted by start time.
 */
public class OTVHarmonicThumbnailView extends ImageView {

    private static final String TAG = "OTVHarmonicView";
    private static final Map<String, String> imageRequestHeaders = new HashMap<String, String>();

    //Reference to the selected thumbnail
    private HarmonicThumbnail hThumbnail;
    private volatile Bitmap thumbnailBitmap = null;
    private volatile Bitmap finalBm = null;

    //Downloaded images by thumbnail URL; a null value marks a download that is running, or whose image did not decode
    private final Map<String, Bitmap> mImageProvider = Collections.synchronizedMap(new HashMap<String, Bitmap>());

    private List<HarmonicThumbnail> mHarmonicThumbnails = new CopyOnWriteArrayList<>();

    // Seeks run one at a time, in order, on this view's one thread, which ends once idle.
    private final ExecutorService mSeekExecutor = new ThreadPoolExecutor(0, 1, 60L, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());

    static {
        imageRequestHeaders.put("Content-Type", "image/png");
    }
    private final Comparator<HarmonicThumbnail> thumbnailStartComparator =
            (thumbnail1, thumbnail2) -> {
                return Long.compare(thumbnail1.startTime, thumbnail2.startTime);
            };

    public OTVHarmonicThumbnailView(Context context) {
        super(context);
    }

    public Bitmap getFinalBm() {
        return finalBm;
    }

    // find the closest matching tile with a given seekTime
    int findClosestPrecedingThumbnail(long seekTime) {
        // Only startTime is read by the comparator, so the other fields of the search key can be
        // empty.
        HarmonicThumbnail key = new HarmonicThumbnail(seekTime, 0L, null, null);
        // The binary search needs mHarmonicThumbnails sorted ascending by startTime; update()
        // appends without sorting.
        int index = Collections.binarySearch(mHarmonicThumbnails, key, thumbnailStartComparator);
        // Based on whether found or not, return the index accordingly.
        if (index == -1) {
            return 0;
        } else if (index < -1) {
            // For example, an insertion point of 3 comes back as -4, and -(-4) - 2 = 2 is the last
            // thumbnail starting before seekTime.
            return -index - 2; // Return the index of the largest element less than key.
        } else {
            return index;
        }
    }

    public void seekTimewithEpoch(long seekTime) {
        if (mHarmonicThumbnails == null || mHarmonicThumbnails.isEmpty()) {
            return;
        }
        // The task writes hThumbnail and finalBm from the view's seek thread.
        mSeekExecutor.execute(new FutureTask<>(() -> {
            int index = findClosestPrecedingThumbnail(seekTime);
            hThumbnail = mHarmonicThumbnails.get(index);
            OTVLog.d(TAG, "index " + index + " epoch " + seekTime + " start Time " + hThumbnail.startTime() + "End time " + hThumbnail.endTime());
            // Putting a null value first marks the URL as in flight, so later seeks do not start a
            // second download of the same image.
            if (!mImageProvider.containsKey(hThumbnail.getThumbnailUrl())) {
                mImageProvider.put(hThumbnail.getThumbnailUrl(), null);
                OTVLog.d(TAG, "Thumbnail download start " + hThumbnail.getThumbnailUrl());
                fetchImage(hThumbnail, imageRequestHeaders);
            } else {
                finalBm = mImageProvider.get(hThumbnail.getThumbnailUrl());
                // A cached tile is cropped to this thumbnail's area, as on its download.
                if (finalBm != null && hThumbnail.getLocation() != null) {
                    String[] idx = hThumbnail.getLocation().split(",");
                    finalBm = Bitmap.createBitmap(finalBm, Integer.parseInt(idx[0]), Integer.parseInt(idx[1]), Integer.parseInt(idx[2]), Integer.parseInt(idx[3]));//creates cropped bitmap
                }
            }
            Bitmap shown = finalBm;
            post(() -> setImageBitmap(shown));
            return shown;
        }));
    }

    private class mThumbnailResponseHandler implements SimpleHttpRequest.ResponseHandler
    {
        private final HarmonicThumbnail hThumbnail;

        public mThumbnailResponseHandler(HarmonicThumbnail thumbnail) {
            hThumbnail = thumbnail;
        }

        public void onSuccess( int statusCode, Map<String, List<String>> res, byte[] body )
        {
            // hThumbnail is the thumbnail that started this request.
            if ( mImageProvider.get(hThumbnail.getThumbnailUrl()) == null ) {
                thumbnailBitmap = BitmapFactory.decodeByteArray(body, 0, body.length);
                if (thumbnailBitmap != null) {
                    if (hThumbnail.getLocation() != null) {
                        // The location is a comma-separated "x,y,width,height" crop rectangle
                        // within the tile image.
                        String[] idx = hThumbnail.getLocation().split(",");
                        finalBm = Bitmap.createBitmap(thumbnailBitmap, Integer.parseInt(idx[0]), Integer.parseInt(idx[1]), Integer.parseInt(idx[2]), Integer.parseInt(idx[3]));//creates cropped bitmap
                        // With a location the whole tile is cached, so other thumbnails that share
                        // the URL can crop their own area from it later.
                        mImageProvider.put(hThumbnail.getThumbnailUrl(), thumbnailBitmap);
                    } else {
                        // The image is scaled down to 320x180 only when both sides are larger;
                        // otherwise it is kept at its own size.
                        if (thumbnailBitmap.getWidth() > 320 && thumbnailBitmap.getHeight() > 180) {
                            finalBm = Bitmap.createScaledBitmap(thumbnailBitmap, 320, 180, false);
                            OTVLog.d(TAG, "height " + finalBm.getHeight() + " width " + finalBm.getWidth());
                        } else {
                            finalBm = thumbnailBitmap;
                        }
                        mImageProvider.put(hThumbnail.getThumbnailUrl(), finalBm);
                    }
                    OTVLog.d(TAG, "Thumbnail download completed");
                }
                else
                {
                    OTVLog.w( TAG, "Thumbnail not found" );
                }
            }
        }

        public void onFailure( int statusCode, Map<String,List<String>> res, byte[] responseBody, Throwable error )
        {
            // The in-flight mark goes, so the next seek to this URL downloads it again.
            mImageProvider.remove(hThumbnail.getThumbnailUrl());
            OTVLog.e(TAG, "Thumbnail downlaod failed. Reason - " + statusCode + "\nError message: " + error.getMessage());
        }
    }

    private void fetchImage(HarmonicThumbnail thumbnail, Map<String, String> headers) {
        SimpleHttpRequest.ResponseHandler responseHandler = new mThumbnailResponseHandler(thumbnail);
        SimpleHttpRequest request = new SimpleHttpRequest(thumbnail.getThumbnailUrl(), headers, null, responseHandler);
        request.makeRequest(SimpleHttpRequest.HTTP_METHOD.GET);
    }

    /**
     * Unlike seekTimewithEpoch, a cache hit here is always cropped with the thumbnail's location,
     * so every thumbnail must have one.
     */
    public void seekTimewithPosition(long seekTime) {
        if (mHarmonicThumbnails == null || mHarmonicThumbnails.isEmpty()) {
            return;
        }
        mSeekExecutor.execute(new FutureTask<>(() -> {
            int index = findClosestPrecedingThumbnail(seekTime);
            hThumbnail = mHarmonicThumbnails.get(index);
            if (!mImageProvider.containsKey(hThumbnail.getThumbnailUrl())) {
                mImageProvider.put(hThumbnail.getThumbnailUrl(), null);
                OTVLog.d(TAG, "Thumbnail download start " + hThumbnail.getThumbnailUrl());
                fetchImage(hThumbnail, imageRequestHeaders);
            } else { //cropping every time
                // A null entry means the download is running or its image did not decode, so finalBm stays unchanged.
                if(mImageProvider.get(hThumbnail.getThumbnailUrl()) != null) {
                    String[] idx = hThumbnail.getLocation().split(",");
                    finalBm = Bitmap.createBitmap(mImageProvider.get(hThumbnail.getThumbnailUrl()), Integer.parseInt(idx[0]), Integer.parseInt(idx[1]), Integer.parseInt(idx[2]), Integer.parseInt(idx[3]));//creates cropped bitmap
                }
            }
            Bitmap shown = finalBm;
            post(() -> setImageBitmap(shown));
            return shown;
        }));
    }

    /**
     * A null list clears the cache and the thumbnails; a non-null list is appended to the current
     * thumbnails, not swapped in for them.
     */
    public void update(List<HarmonicThumbnail> thumbnails) {
        //Cleaning up thumbnails key also
        if ( thumbnails == null ) {
            mImageProvider.clear();
            finalBm = null;
            thumbnailBitmap = null;
            if (mHarmonicThumbnails != null)
                mHarmonicThumbnails.clear();
        } else {
            OTVLog.d(TAG, "Adding thumbnail list of size " + thumbnails.size());
            mHarmonicThumbnails.addAll(thumbnails);
        }
    }
}
