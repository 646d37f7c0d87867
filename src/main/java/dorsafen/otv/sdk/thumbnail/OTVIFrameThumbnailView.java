/*
 * A media-overlay surface for I-frame thumbnails that draws nothing itself: it passes each seek
 * time on to the view model and lets callers fix the surface buffer size.
 */
package dorsafen.otv.sdk.thumbnail;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import dorsafen.otv.sdk.OTVLog;

public class OTVIFrameThumbnailView extends SurfaceView {
    private static final String TAG = "OTVIFrameThumbnailView";
    private IFrameThumbnailViewModel mViewModel = null;


    public OTVIFrameThumbnailView(Context xContext, IFrameThumbnailViewModel xViewModel) {
        super(xContext);
        mViewModel = xViewModel;
        // Places this surface above the video surface in the same window so thumbnails are not
        // hidden behind playback.
        setZOrderMediaOverlay(true);
        OTVLog.d(TAG,  "Enter & Leave");
    }

    public void seekTime(long xSeekTimeMs) {
        OTVLog.d(TAG,"seek time " + xSeekTimeMs);
        mViewModel.seekTime(xSeekTimeMs);
    }

    public void setThumbnailDimension(Integer xWidth, Integer xHeight) {
        SurfaceHolder holder = getHolder();
        // Sets the buffer size of the surface, independent of the view's layout size, which the
        // system scales to fit.
        holder.setFixedSize(xWidth, xHeight);
    }
}
