/*
 * Connects the video view's thumbnail callbacks to a thumbnail overlay. Each callback is re-posted
 * to the player executor. Requests for display, position and style are kept in fields and applied
 * only once a prepared callback sets mIsPrepared. Until then they are logged and kept, and a
 * prepared event replays them as position, style, then display. clearThumbnailView resets every
 * kept request, so the next prepared event starts from defaults. All view work goes through
 * UPIThumbnailViewManager, which posts it to the UI thread.
 */
package dorsafen.otv.upi;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;
import java.util.concurrent.Executor;

import dorsafen.otv.sdk.OTVLog;
import dorsafen.otv.sdk.OTVMediaPlayer;
import dorsafen.otv.sdk.OTVVideoView;
import dorsafen.otv.sdk.thumbnail.IOTVThumbnailListener;
import dorsafen.otv.sdk.thumbnail.OTVIFrameThumbnailView;
import dorsafen.otv.sdk.thumbnail.OTVThumbnail;
import dorsafen.otv.sdk.thumbnail.OTVThumbnailView;

public class UPIThumbnailController {

    private static final String TAG = "UPIThumbnailController";
    /**
     * Handed to the video view together with the listener when the constructor registers it.
     */
    private static final int THUMBNAIL_BANDWIDTH = 10000;
    private final UPIThumbnailViewManager mUPIThumbnailViewManager;

    private OTVThumbnailView mThumbnailPreview;
    private OTVIFrameThumbnailView mIFrameThumbnailPreview;
    private final OTVVideoView mVideoView;
    /**
     * The parsers call the listener on their own threads; its events run on the player's thread.
     */
    private final Executor mPlayerThread;

    private IOTVUPIEventListener mEventListener = null;
    private boolean mIsPrepared = false;
    /**
     * Null means display was never requested, which differs from false: doSetDisplayThumbnail does
     * nothing while it is null.
     */
    private Boolean mDisplayThumbnails = null;
    /**
     * Null means no explicit position, so doSetThumbnailPosition falls back to the video view's
     * current position.
     */
    private Integer mPositionMs = null;
    /**
     * Null selects the manager's default layout instead of a custom style.
     */
    private OTVUPIThumbnailStyle mStyle = null;

    UPIThumbnailController(Context xContext, OTVVideoView xVideoView, Executor xPlayerThread) {
        OTVLog.i(TAG, "Enter");
        mVideoView = xVideoView;
        mPlayerThread = xPlayerThread;
        mUPIThumbnailViewManager = new UPIThumbnailViewManager(xContext, xVideoView);
        // mThumbListener is an instance field initializer, so it is already assigned here even
        // though it is declared below the constructor.
        xVideoView.setThumbnailListener(mThumbListener, THUMBNAIL_BANDWIDTH);
        OTVLog.i(TAG, "Leave");
    }


    protected void setEventListener(IOTVUPIEventListener xListener) {
        mEventListener = xListener;
    }


    protected void setContainerView(ViewGroup xContainer) {
        mUPIThumbnailViewManager.setContainerView(xContainer);
    }


    protected void setDisplayThumbnail(boolean xDisplayThumbnails) {
        // Don't do anything if same
        if (Boolean.valueOf(xDisplayThumbnails).equals(mDisplayThumbnails)) {
            return;
        }

        mDisplayThumbnails = xDisplayThumbnails;
        doSetDisplayThumbnail();
    }


    protected void clearThumbnailView() {
        mUPIThumbnailViewManager.clearThumbnailView();
        mIsPrepared = false;
        mDisplayThumbnails = null;
        mPositionMs = null;
        mStyle = null;
    }

    private void doSetDisplayThumbnail() {
        // Prepared with no display request yet is a silent no-op; only the not-prepared case is
        // logged.
        if (mIsPrepared && mDisplayThumbnails != null) {
            // The layout is posted before the visibility change, so the UI thread resizes the view
            // before it shows.
            if (Boolean.TRUE.equals(mDisplayThumbnails)) {
                if(mStyle == null){
                    mUPIThumbnailViewManager.setDefaultThumbnailStyleLayout();
                }
                else{
                    mUPIThumbnailViewManager.setThumbnailStyleLayout(mStyle);
                }
            }
            mUPIThumbnailViewManager.displayThumbnailView(mDisplayThumbnails);
        } else if(!mIsPrepared) {
            OTVLog.i(TAG, "setDisplayThumbnail : ThumbnailView is not ready now!");
        }
    }


    protected void setThumbnailPosition(int xPositionMs) {
        // Don't do anything if same
        if (Integer.valueOf(xPositionMs).equals(mPositionMs)) {
            return;
        }

        mPositionMs = xPositionMs;
        doSetThumbnailPosition();
    }

    private void doSetThumbnailPosition(){
        if (mIsPrepared) {
            long positionMs = mPositionMs != null ? mPositionMs : mVideoView.getCurrentPosition();

            // Both preview kinds can be set at once, and each is seeked to the same time.
            if(mThumbnailPreview != null) {
                mThumbnailPreview.seekTime(positionMs);
            }
            if(mIFrameThumbnailPreview != null) {
                mIFrameThumbnailPreview.seekTime(positionMs);
            }
        } else {
            OTVLog.i(TAG, "setThumbnailPosition: ThumbnailView is not ready now!");
        }
    }

    protected void setThumbnailStyle(OTVUPIThumbnailStyle xStyle) {
        // A null or equal style is stored without re-layout; a null one makes later layout passes
        // use the default.
        if(xStyle != null && !xStyle.equals(mStyle)) {
            mStyle = xStyle;
            doSetThumbnailStyle();
        } else {
            mStyle = xStyle;
        }
    }

    private void doSetThumbnailStyle() {
        // Layout is only touched while display is requested; otherwise doSetDisplayThumbnail
        // applies it when display turns on.
        if (mIsPrepared && Boolean.TRUE.equals(mDisplayThumbnails)) {
            if (mStyle == null) {
                mUPIThumbnailViewManager.setDefaultThumbnailStyleLayout();
            } else {
                mUPIThumbnailViewManager.setThumbnailStyleLayout(mStyle);
            }
        } else if (!mIsPrepared) {
            OTVLog.i(TAG, "SetThumbnailStyle: ThumbnailView is not ready now!");
        }
    }


    private final IOTVThumbnailListener mThumbListener = new IOTVThumbnailListener(){
        @Override
        public void noThumbnails() {
            OTVLog.d(TAG, "No thumbnails in current stream");
            // Only the manager's views are cleared; the prepared flag, kept requests and preview
            // fields here stay as they are.
            mPlayerThread.execute(() -> {
                mUPIThumbnailViewManager.clearThumbnailView();
                if (mEventListener != null) {
                    mEventListener.onThumbnailNotAvailable();
                }
            });
        }


        @Override
        public void preparing() {
            // not handled
            OTVLog.d(TAG, "Thumbnail preparing");
        }


        @Override
        public void prepared(OTVThumbnailView xView) {
            OTVLog.d(TAG, "Thumbnail prepared");
            mPlayerThread.execute(() -> handlePreparedEvent(xView));
        }


        @Override
        public void prepared(OTVIFrameThumbnailView xIFrameThumbnailView) {
            OTVLog.d(TAG, "IFrame Thumbnail prepared");
            mPlayerThread.execute(() -> handlePreparedEvent(xIFrameThumbnailView));
        }

        private void handlePreparedEvent(View xView) {
            // Any view that is not an OTVThumbnailView is treated as the iframe kind.
            if ( xView instanceof OTVThumbnailView) {
                mUPIThumbnailViewManager.setThumbnailView((OTVThumbnailView) xView);
                mThumbnailPreview = (OTVThumbnailView) xView;
            } else {
                mUPIThumbnailViewManager.setIFrameThumbnailView((OTVIFrameThumbnailView) xView);
                mIFrameThumbnailPreview = (OTVIFrameThumbnailView) xView;
            }

            // Set before initThumbnailView, because each replayed do-method checks it and would
            // otherwise only log.
            mIsPrepared = true;
            initThumbnailView();
            if (mEventListener != null) {
                mEventListener.onThumbnailAvailable();
            }
        }


        @Override
        public void error(int xErrorCode) {
            OTVLog.e(TAG, "Could not load thumbnails, error code: " + xErrorCode);
            // The error is converted on the calling thread; only delivery to the listener is
            // deferred to the player thread.
            OTVUPIError e = OTVUPIUtil.convert2UPIError(OTVMediaPlayer.MEDIA_ERROR_THUMBNAIL, xErrorCode);
            mPlayerThread.execute(() -> {
                if (mEventListener != null) {
                    mEventListener.onError(e);
                }
            });
        }


        @Override
        public void thumbnailsUpdate(List<OTVThumbnail> xThumbnails, int xFlushed) {
            // Called whenever new thumbnails are available
            OTVLog.i(TAG, "Enter");
            mPlayerThread.execute(() -> {
                // Only the regular preview takes these batches; the iframe preview gets nothing
                // here.
                if(mThumbnailPreview != null) {
                    mThumbnailPreview.update(xThumbnails, xFlushed);
                }
            });
            OTVLog.i(TAG, "Leave");
        }

        private void initThumbnailView(){
            doSetThumbnailPosition();
            doSetThumbnailStyle();
            // When display is true, the style layout is posted twice: once by doSetThumbnailStyle
            // and again here.
            doSetDisplayThumbnail();
        }
    };


}
