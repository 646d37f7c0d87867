/*
 * Keeps a RelativeLayout wrapper over the video view, with one field for a regular thumbnail view
 * and one for an iframe thumbnail view. Every operation posts its work to the main looper, so
 * callers on other threads can use it and the work runs in call order. The wrapper is attached to
 * the video view when a thumbnail view is set and detached by clearThumbnailView. Its position,
 * padding (used as a border) and background come from a stored style, or from a default derived
 * from the container's size.
 */
package dorsafen.otv.upi;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import dorsafen.otv.sdk.OTVLog;
import dorsafen.otv.sdk.OTVVideoView;
import dorsafen.otv.sdk.thumbnail.OTVIFrameThumbnailView;
import dorsafen.otv.sdk.thumbnail.OTVThumbnailView;

class UPIThumbnailViewManager {
    private static final String TAG = "UPIThumbnailViewManager";

    private final OTVVideoView mOTVVideoView;
    private ViewGroup mContainerView;
    /**
     * Posts run one at a time in FIFO order on the main thread, which keeps the order of calls
     * from the controller.
     */
    private final Handler mUiThreadHandler;
    private OTVThumbnailView mThumbnailView;
    private OTVIFrameThumbnailView mIFrameThumbnailView;
    private OTVUPIThumbnailStyle mThumbnailStyle;

    /**
     * Starts GONE, so attaching it shows nothing until displayThumbnailView(true).
     */
    private final RelativeLayout mThumbnailLayout;

    UPIThumbnailViewManager(Context xContext, OTVVideoView xVideoview) {
        OTVLog.i(TAG, "Enter");
        mThumbnailLayout = new RelativeLayout(xContext);
        mThumbnailLayout.setVisibility(View.GONE);
        mOTVVideoView = xVideoview;
        mUiThreadHandler = new Handler(xContext.getMainLooper());
        OTVLog.i(TAG, "Leave");
    }

    public void setContainerView(ViewGroup xContainerview) {
        mContainerView = xContainerview;
    }

    public void setThumbnailView(OTVThumbnailView xThumbnailview) {
        runOnUiThread(() -> {
            // The old view is removed only if it still sits in the wrapper.
            if (mThumbnailView != null){
                if(mThumbnailView.getParent() == mThumbnailLayout){
                    mThumbnailLayout.removeView(mThumbnailView);
                }
            }
            // The wrapper is added only once, since adding a view that already has a parent
            // throws.
            if(mThumbnailLayout.getParent() != mOTVVideoView){
                mOTVVideoView.addView(mThumbnailLayout);
            }
            mThumbnailView = xThumbnailview;
            mThumbnailLayout.addView(xThumbnailview);
        });
    }

    public void setIFrameThumbnailView(OTVIFrameThumbnailView xIframeThumbnailview) {
        runOnUiThread(() -> {
            if (mIFrameThumbnailView != null){
                if(mIFrameThumbnailView.getParent() == mThumbnailLayout){
                    mThumbnailLayout.removeView(mIFrameThumbnailView);
                }
            }
            if(mThumbnailLayout.getParent() != mOTVVideoView){
                mOTVVideoView.addView(mThumbnailLayout);
            }
            mIFrameThumbnailView = xIframeThumbnailview;
            mThumbnailLayout.addView(xIframeThumbnailview);
        });
    }


    /**
     * Despite the name, this still uses mThumbnailStyle if one was stored earlier, because
     * setThumbnailLayoutStyle reads that field first.
     */
    protected void setDefaultThumbnailStyleLayout() {
        runOnUiThread(() -> {
            if (mThumbnailView != null) {
                setThumbnailLayoutStyle(mThumbnailView.getLayoutParams(), false);
            }

            if (mIFrameThumbnailView != null) {
                ViewGroup.LayoutParams layoutParams = mIFrameThumbnailView.getLayoutParams();

                if (layoutParams != null) {
                    setThumbnailLayoutStyle(layoutParams, true);
                }
            }
        });
    }

    protected void setThumbnailStyleLayout(OTVUPIThumbnailStyle thumbnailStyle) {
        runOnUiThread(() -> {
            if (mOTVVideoView != null) {
                // Stored for later calls too, including setDefaultThumbnailStyleLayout;
                // clearThumbnailView does not reset it.
                mThumbnailStyle = thumbnailStyle;

                // When both views exist, only the regular one is styled here.
                if (mThumbnailView != null) {
                    ViewGroup.LayoutParams layoutParams = mThumbnailView.getLayoutParams();

                    if (layoutParams != null) {
                        setThumbnailLayoutStyle(layoutParams, false);
                    }

                } else if (mIFrameThumbnailView != null) {
                    ViewGroup.LayoutParams layoutParams = mIFrameThumbnailView.getLayoutParams();

                    if (layoutParams != null) {
                        setThumbnailLayoutStyle(layoutParams, true);
                    }
                }
            }
        });
    }

    private void setThumbnailLayoutStyle(ViewGroup.LayoutParams layoutParams, boolean isIframe) {
        OTVUPIThumbnailStyle localThumbnailStyle = null;

        if(mThumbnailStyle == null) {
            // The default is a quarter of the container. For a 1920x1080 container that gives
            // 480x270 with a 2-pixel black border. mContainerView must be set before this runs.
            localThumbnailStyle = new OTVUPIThumbnailStyle.Builder().setWidth(mContainerView.getWidth() / 4)
                    .setHeight(mContainerView.getHeight() / 4).setBorderWidth(2).setBorderColor(Color.BLACK).build();
        } else {
            localThumbnailStyle = mThumbnailStyle;
        }

        // A non-positive width or height leaves the view's existing layout size in place.
        if (localThumbnailStyle.width > 0) {
            layoutParams.width = localThumbnailStyle.width;
        }

        if (localThumbnailStyle.height > 0) {
            layoutParams.height = localThumbnailStyle.height;
        }

        mThumbnailLayout.setX(localThumbnailStyle.left);
        mThumbnailLayout.setY(localThumbnailStyle.top);

        int borderWidth = localThumbnailStyle.borderWidth;
        // Equal padding on all sides lets the wrapper's background show as a frame of borderWidth
        // around the child.
        mThumbnailLayout.setPadding(borderWidth, borderWidth, borderWidth, borderWidth);
        mThumbnailLayout.setBackgroundColor(localThumbnailStyle.borderColor);

        if (isIframe) {
            mIFrameThumbnailView.setZOrderOnTop(true);
            mIFrameThumbnailView.setLayoutParams(layoutParams);
            mIFrameThumbnailView.setBackgroundColor(Color.DKGRAY);
            // Receives the raw style dimensions, even when they were non-positive and so left the
            // layout params unchanged.
            mIFrameThumbnailView.setThumbnailDimension(localThumbnailStyle.width, localThumbnailStyle.height);
        } else {
            mThumbnailView.setLayoutParams(layoutParams);
            mThumbnailView.setAdjustViewBounds(true);
            mThumbnailView.setBackgroundColor(Color.DKGRAY);
        }
    }

    protected void clearThumbnailView() {
        runOnUiThread(() -> {
            if (mThumbnailView != null) {
                mThumbnailView.setVisibility(View.GONE);
                mThumbnailLayout.removeView(mThumbnailView);
                mThumbnailView = null;
            }

            if (mIFrameThumbnailView != null) {
                mIFrameThumbnailView.setVisibility(View.GONE);
                mThumbnailLayout.removeView(mIFrameThumbnailView);
                mIFrameThumbnailView = null;
            }

            mThumbnailLayout.setVisibility(View.GONE);
            // Detaching the wrapper makes the next setThumbnailView or setIFrameThumbnailView
            // attach it again.
            mOTVVideoView.removeView(mThumbnailLayout);
        });
    }


    protected void displayThumbnailView(boolean xDisplay) {
        runOnUiThread(() -> {
            int vis = xDisplay ? View.VISIBLE : View.GONE;

            if (mThumbnailView != null) {
                mThumbnailView.setVisibility(vis);
            }

            if (mIFrameThumbnailView != null) {
                mIFrameThumbnailView.setVisibility(vis);
            }

            // The wrapper is toggled as well, since its background forms the border and would
            // otherwise stay visible.
            mThumbnailLayout.setVisibility(vis);
        });
    }

    private void runOnUiThread(Runnable r) {
        // Posts even when already on the main thread, so the work always runs later and never
        // inline.
        mUiThreadHandler.post(r);
    }
}
