package dorsafen.otv.sdk.thumbnail;

import android.content.Context;
import android.util.Pair;

import dorsafen.otv.sdk.OTVLog;

/**
 * Public class to allow user to display preview of single thumbnail item.<br>
 * The preview is rendered from an 'I' frame track onto an {@link OTVIFrameThumbnailView}.
 */
public class IFrameThumbnailViewModel  {

    private static final String TAG = "IFThumbnailViewModel";
    private OTVIFrameThumbnailView mThumbnailView;
    private IFrameThumbnailRenderer mIFrameRenderer;

    public IFrameThumbnailViewModel(Context context) {
        // The view and the renderer are linked in the constructor. The renderer draws straight
        // onto this view's surface.
        mThumbnailView = new OTVIFrameThumbnailView(context, this);
        mIFrameRenderer = new IFrameThumbnailRenderer(context);
        mIFrameRenderer.setSurfaceView(mThumbnailView);
        OTVLog.d(TAG, "Enter & Leave");
    }

    public void seekTime(long xSeekTimeMs) {
        OTVLog.d(TAG, "seek time " + xSeekTimeMs);
        mIFrameRenderer.seek(xSeekTimeMs);
    }

    public void setSecure(boolean isSecure){
        mThumbnailView.setSecure(isSecure);
    }

    public void setSource(String thumbnailUri) {
        // A null URI leaves the current source in place.
        if(thumbnailUri != null) {
            mIFrameRenderer.setSource(thumbnailUri);
        }
    }

    /**
     * Dispose operation perform clean up actions.
     * Drops the view reference and releases the I-frame renderer.
     */
    public void dispose() {
        // After dispose, getThumbnailView returns null, and setSecure and setThumbnailDimension
        // throw NullPointerException.
        mThumbnailView = null;
        mIFrameRenderer.dispose();
    }

    public void setThumbnailDimension(Pair<Integer, Integer> thumbnailDimension) {
        // The first pair value is passed as the width argument and the second as the height.
        mThumbnailView.setThumbnailDimension(thumbnailDimension.first, thumbnailDimension.second);
    }

    public OTVIFrameThumbnailView getThumbnailView() {
        return mThumbnailView;
    }
}
