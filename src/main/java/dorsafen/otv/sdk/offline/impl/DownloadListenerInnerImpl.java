package dorsafen.otv.sdk.offline.impl;

import java.util.Collections;
import java.util.List;

import dorsafen.otv.sdk.OTVLog;
import dorsafen.otv.sdk.offline.OTVDownloadItem;
import dorsafen.otv.sdk.offline.OTVDownloadListener;
import dorsafen.otv.sdk.offline.OTVDownloadState;

/**
 * The class is to implements the DownloadListener interface which is used by SDK internal.
 * This listener gets download notifications, updates the list of DownloadItem objects and
 * forwards the notifications to the registered listeners.
 * The listener list is kept as an unmodifiable view so it can't be changed from here.
 */
public class DownloadListenerInnerImpl implements OTVDownloadListener
{
    public final static String TAG = "DLInnerImpl";

    private List<OTVDownloadItem> mDlItems;
    private List<OTVDownloadListener> mListeners;

    /**
     * constructor Method.
     * Create the DownloadListenerInnerImpl instance with given parameters.
     *
     * @param xListeners the list of external download listeners.
     * @param xDownloadItems download item list
     */
    public DownloadListenerInnerImpl(final List<OTVDownloadListener> xListeners,
                                     List<OTVDownloadItem> xDownloadItems)
    {
        // The wrapper blocks changes made through this object, but it still reflects changes made
        // to the caller's list. A null argument makes every notification method throw.
        mListeners = (xListeners != null) ? Collections.unmodifiableList(xListeners) : null;
        mDlItems = xDownloadItems;
    }

    /**
     * Gets called when a new download created and added to download list.
     *
     * @param xDownloadItem the OTVDownloadItem object.
     */
    @Override
    public void onDownloadAdded(final OTVDownloadItem xDownloadItem)
    {
        OTVLog.i(TAG, "Enter");

        // The shared item list is modified without a lock here. Callers must serialize access
        // themselves.
        mDlItems.add(xDownloadItem);

        // The lock is taken on the unmodifiable wrapper, not on the caller's list. It only
        // serializes dispatch through this object.
        synchronized (mListeners)
        {
            for (OTVDownloadListener listener : mListeners)
            {
                listener.onDownloadAdded(xDownloadItem);
            }
        }

        OTVLog.i(TAG, "Leave");
    }

    /**
     * Gets called when the state of a download is changed.
     *
     * @param xDownloadItem the OTVDownloadItem object.
     * @param xState the state
     */
    @Override
    public void onDownloadStateChange(OTVDownloadItem xDownloadItem, OTVDownloadState xState)
    {
        OTVLog.i(TAG, "Enter with DownloadItem.UUID = " + xDownloadItem.getUUID() +
                ",state = " + xState);
        synchronized (mListeners)
        {
            for (OTVDownloadListener listener : mListeners)
            {
                listener.onDownloadStateChange(xDownloadItem, xState);
            }
        }
        OTVLog.i(TAG, "Leave");
    }

    /**
     * Gets called when the progress of a downloading asset is changed.
     *
     * @param xDownloadItem the OTVDownloadItem object.
     * @param xProgress progress of the download in a float number between 0 and 1.0.
     */
    @Override
    public void onDownloadProgress(OTVDownloadItem xDownloadItem, float xProgress)
    {
        OTVLog.i(TAG, "Enter with xDownloadItem.UUID = " + xDownloadItem.getUUID() +
                ",progress = " + xProgress);
        synchronized (mListeners)
        {
            for (OTVDownloadListener listener : mListeners)
            {
                listener.onDownloadProgress(xDownloadItem, xProgress);
            }
        }
        OTVLog.i(TAG, "Leave");
    }

    /**
     * Gets called when a downloadItem is removed.
     *
     * @param xUUID the OTVDownloadItem object Id.
     */
    @Override
    public void onDownloadRemoved(String xUUID)
    {
        OTVLog.i(TAG, "Enter with xDownloadItem.UUID = " + xUUID);

        // The item is removed from the local list before listeners are told. Listeners therefore
        // already see the updated list.
        OTVDownloadItem item = getDlItemByUUID(xUUID, mDlItems);
        if (item != null)
        {
            // An unknown UUID is skipped silently, and the removal is still forwarded.
            mDlItems.remove(item);
        }

        synchronized (mListeners)
        {
            for (OTVDownloadListener listener : mListeners)
            {
                listener.onDownloadRemoved(xUUID);
            }
        }
        OTVLog.i(TAG, "Leave");
    }

    /* Get the OTVDownloadItem object in the list. */
    private OTVDownloadItem getDlItemByUUID(String xUUID, List<OTVDownloadItem> xDlItems)
    {
        // The items are searched in a linear scan. The first item whose UUID matches exactly is
        // returned.
        for (OTVDownloadItem dItem : xDlItems)
        {
            if (dItem.getUUID().equals(xUUID))
            {
                return dItem;
            }
        }
        return null;
    }
}
