/*
 * Forwards a DownloadHelper's preparation result to the DownloadItemImpl it was built with:
 * success goes to handlePreparedEvent and an IOException to handleDownloadException. The item is
 * held only weakly, so if it has already been garbage collected, the event is logged and dropped.
 */
package dorsafen.otv.sdk.offline.impl;

import com.google.android.exoplayer2.offline.DownloadHelper;

import java.io.IOException;
import java.lang.ref.WeakReference;

import dorsafen.otv.sdk.OTVLog;

class DownloadHelperCallback implements DownloadHelper.Callback
{
    private static final String TAG = "DLHelperCallback";
    /**
     * A weak reference, so a pending helper callback does not keep the download item alive.
     */
    private WeakReference<DownloadItemImpl> mDownloadItemImp;

    DownloadHelperCallback(DownloadItemImpl downloadItemImpl)
    {
        mDownloadItemImp = new WeakReference<>(downloadItemImpl);
    }

    @Override
    public void onPrepared(DownloadHelper helper)
    {
        OTVLog.i(TAG, "Enter");

        // get() returns null once the item has been collected, so the result is checked before use
        // here and in onPrepareError.
        DownloadItemImpl downloadItemImpl = mDownloadItemImp.get();
        if (null != downloadItemImpl)
        {
            downloadItemImpl.handlePreparedEvent(helper);
        } else
        {
            OTVLog.e(TAG, "Leave with the DownloadItemImpl object is invalid");
            return;
        }

        OTVLog.i(TAG, "Leave");
    }

    @Override
    public void onPrepareError(DownloadHelper helper, IOException e)
    {
        OTVLog.e(TAG, "Enter with IOException = " + e.getMessage());

        DownloadItemImpl downloadItemImpl = mDownloadItemImp.get();
        if (null != downloadItemImpl)
        {
            downloadItemImpl.handleDownloadException(e);
        } else
        {
            OTVLog.e(TAG, "Leave with the DownloadItemImpl object is invalid");
            return;
        }

        OTVLog.e(TAG, "Leave");
    }
}
