package dorsafen.otv.sdk.offline.impl;

import android.content.Context;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;

import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import dorsafen.otv.sdk.OTVContentType;
import dorsafen.otv.sdk.OTVLog;
import dorsafen.otv.sdk.drm.OTVMediaDrmCallback;
import dorsafen.otv.sdk.offline.OTVDownloadError;
import dorsafen.otv.sdk.offline.OTVDownloadItem;
import dorsafen.otv.sdk.offline.OTVDownloadListener;
import dorsafen.otv.sdk.offline.OTVDownloadState;
import dorsafen.otv.sdk.offline.database.DownloadRepository;
import dorsafen.otv.sdk.utility.DevicePermissions;
import dorsafen.otv.sdk.utility.QueryStreamTypeTask;
import dorsafen.otv.sdk.utility.Utils;

public class DownloadManagerImpl {
    private static final String TAG = "DownloadManagerImpl";

    private final List<OTVDownloadItem> mDlItems;
    private static DownloadManagerImpl gDlManagerImplInstance = null;
    private final OTVDownloadListener mInternalListener;
    private final Context mContext;
    private final HandlerThread mHandlerThread;
    private final DownloadMessageHandler mDlHandler;
    private final DownloadRepository mDBRepository;
    private final List<OTVDownloadListener> mListeners = new ArrayList<>();
    private List<DownloadItemImpl> mStreamDownloaders = new ArrayList<>();
    private String mStoragePath = "";
    private static final String ENTER_WITH_UUID = "Enter with xUUID = ";

    private DownloadManagerImpl(Context xContext) {
        OTVLog.i(TAG, "Enter");
        mContext = xContext;

        mDBRepository = new DownloadRepository(mContext);
        // Rows without stream keys are purged before loading, so mDlItems never holds such
        // entries.
        mDBRepository.removeDownloadsWithoutStreamKeys();
        mDlItems = mDBRepository.getDownloadItems();

        // The internal listener shares mListeners and mDlItems by reference, so later
        // registrations and added items are seen by it.
        mInternalListener = new DownloadListenerInnerImpl(mListeners, mDlItems);

        // HandlerThread manages a looper attached to itself.
        mHandlerThread = new HandlerThread("DownloadManagerThread", Process.THREAD_PRIORITY_BACKGROUND);
        mHandlerThread.start();

        // Associate DownloadMessageHandler with the new Thread.
        mDlHandler = new DownloadMessageHandler(mContext, mHandlerThread.getLooper(), mInternalListener, mStreamDownloaders);
        // Must run after mDlHandler is assigned, since it posts one rebuild message per stored
        // item to that handler.
        buildDownloadItemImpWithDownloadItem();
        OTVLog.i(TAG, "Leave");
    }

    /**
     * Package-private constructor for injecting collaborators; it skips the database cleanup,
     * thread start and downloader rebuild, and leaves the singleton untouched.
     */
    DownloadManagerImpl(Context xContext, HandlerThread xHandlerThread, DownloadMessageHandler xDlHandler,
                        DownloadRepository xDBRepository, ArrayList<OTVDownloadItem> xDlItems,
                        ArrayList<DownloadItemImpl> xDownloaders, DownloadListenerInnerImpl xDLInnerImp) {
        mContext = xContext;
        mHandlerThread = xHandlerThread;
        mDlHandler = xDlHandler;
        mDBRepository = xDBRepository;
        mDlItems = xDlItems;
        mStreamDownloaders = xDownloaders;
        mInternalListener = xDLInnerImp;
    }

    /**
     * Create new instance if not already created
     */
    public static DownloadManagerImpl gGetInstance(Context context) {
        // The lazy check is not synchronized, so the first call should come from a single thread;
        // later calls ignore the context argument.
        if (gDlManagerImplInstance == null) {
            gDlManagerImplInstance = new DownloadManagerImpl(context);
            OTVLog.i(TAG, "DownloadManagerImpl object is created");
        }
        return gDlManagerImplInstance;
    }

    /**
     * Register APP's listener which will be notified with download event like download progress change, download
     * state change (start, pause, resume, ...) etc.
     *
     * @param xListener listener to register
     * @return register response
     */
    public boolean registerDownloadStateListener(OTVDownloadListener xListener) {
        OTVLog.i(TAG, "Enter");

        if (xListener == null) {
            OTVLog.e(TAG, "Leave with error: xListener is null");
            return false;
        }
        // Registration and removal lock on mListeners; other readers should take the same lock.
        synchronized (mListeners) {
            // Duplicates are refused so that a listener is never notified twice for one event.
            if (mListeners.contains(xListener)) {
                OTVLog.w(TAG, "Leave with warning: xListener is already registered");
                return false;
            }
            OTVLog.i(TAG, "Leave");
            return mListeners.add(xListener);
        }
    }

    /**
     * Unregister APP's listener.
     *
     * @return unregister response
     */
    public boolean unregisterDownloadStateListener(OTVDownloadListener xListener) {
        OTVLog.i(TAG, "Enter");
        if (xListener == null) {
            OTVLog.e(TAG, "Error: xListener is null");
            return false;
        }
        // Use the special synchronized block using mListeners when accessing mListeners from other places.
        synchronized (mListeners) {
            OTVLog.i(TAG, "Leave");
            return mListeners.remove(xListener);
        }
    }

    /**
     * Set storage path, where different status files and downloaded items are stored
     *
     * @param path Absolute path to be set. Use empty("") to set as default path.
     * @return true if set storage successfully
     */
    public boolean setStorage(String path) {
        OTVLog.i(TAG, "Enter with path :" + path);
        boolean checkResult = checkWritePermission(path);
        if(checkResult)
        {
            mStoragePath = path;
        }
        OTVLog.i(TAG, "Leave");
        return checkResult;
    }

    /**
     * Get ASCII format of current used storage path, where different status files and downloaded items are stored.
     *
     * @return path in string
     */
    public String getStorage() {
        return mStoragePath;
    }

    /**
     * 1. Create UUID for current download item
     * 2. Set its local storage location
     * 3. Post a preparation request (or query the content type first if unknown)
     *
     * @param url      url path string
     * @param drm_spec drm description
     * @return the assigned UUID if succeeded
     */
    public String registerDownload(String url, OTVMediaDrmCallback drm_spec, int contentType) {
        OTVLog.i(TAG, "Enter with url = " + url);

        if (!isURLValid(url)) {
            OTVLog.w(TAG, "Leave fail with invalid url");
            return null;
        }

        // Registration is refused while no listener exists, because progress and failures are
        // reported only through listeners.
        if (!checkListeners()) {
            OTVLog.w(TAG, "Leave fail with listener not registered");
            return null;
        }
        // The default data directory needs no check; only a custom path set via setStorage is
        // rechecked, since its permission may have changed after it was set.
        if( !(mStoragePath.isEmpty()) && !checkWritePermission(mStoragePath)){
            OTVLog.w(TAG, "Leave fail with no write permission");
            return null;
        }
        // create UUID
        String uuid = UUID.randomUUID().toString();

        OTVDownloadItem dlItem = new OTVDownloadItem(uuid, url, contentType);

        // An empty storage path means the app's private data directory; every item gets its own
        // "offline/<uuid>" folder under the chosen root.
        if (mStoragePath.isEmpty()) {
            dlItem.mLocalURI = mContext.getApplicationInfo().dataDir + "/offline/" + uuid;
        } else {
            dlItem.mLocalURI = mStoragePath + "/offline/" + uuid;
        }

        // An unknown content type defers preparation until an asynchronous type query finishes;
        // onDownloadAdded below still fires immediately in that case.
        if (dlItem.getContentType() == OTVContentType.CONTENT_TYPE_UNKNOWN) {
            registerUnknownContentTypeDownload(dlItem, drm_spec);
        } else {
            // Progressive MP4 is rejected up front, and no UUID is returned, so onDownloadAdded is
            // never fired for it.
            if (dlItem.getContentType() == OTVContentType.CONTENT_TYPE_PROGRESSIVE_MP4) {
                fireErrorEvent(dlItem, OTVDownloadError.ERROR_SETUP, OTVDownloadError.ERROR_UNSUPPORTED_MANIFEST);
                return null;
            }
            Message msg = Message.obtain(mDlHandler, DownloadMessageHandler.MESSAGE_TO_PREPARE, new DownloadPreparationParams(dlItem, drm_spec));
            mDlHandler.sendMessage(msg);
        }

        // callback onDownloadAdded
        if (mInternalListener != null) {
            mInternalListener.onDownloadAdded(dlItem);
        }

        OTVLog.i(TAG, "Leave with dlItem.mLocalURI = " + dlItem.mLocalURI);
        return uuid;
    }

    /**
     * This function is called by client side to get all downloaded objects
     *
     * @return download items
     */
    public OTVDownloadItem[] getDownloadItems() {
        OTVLog.i(TAG, "Enter");

        OTVLog.i(TAG, "Leave with " + mDlItems.size() + " items");
        // Returns a snapshot array; later changes to the list are not reflected in it.
        return mDlItems.toArray(new OTVDownloadItem[0]);
    }

    /**
     * Get download item object from the known download items (UUID compared ignoring case)
     *
     * @param xUUID the id of the download item
     **/
    public OTVDownloadItem getDownloadByUUID(String xUUID) {
        OTVLog.i(TAG, ENTER_WITH_UUID + xUUID);

        OTVDownloadItem found = null;
        for (OTVDownloadItem item : mDlItems) {
            // Unlike the other UUID lookups in this class, this one ignores case.
            if (item.uuid.equalsIgnoreCase(xUUID)) {
                found = item;
                break;
            }
        }

        OTVLog.i(TAG, "Leave with " + (found == null ? "null" : found.uuid));
        return found;
    }

    /**
     * Post a remove request for this item to the download handler
     *
     * @param xUUID the id of the item to remove
     **/
    public boolean removeDownload(String xUUID) {
        OTVLog.i(TAG, ENTER_WITH_UUID + xUUID);
        OTVDownloadItem dlItem = getDlItemByUUID(xUUID, mDlItems);
        if (dlItem == null) {
            OTVLog.e(TAG, "Leave fail to remove download : unrecognised UUID");
            return false;
        }
        // Checked here on the caller's thread so the app gets a failure event at once instead of a
        // queued request failing later.
        if(!checkWritePermission(dlItem.mLocalURI)){
            fireErrorEvent(dlItem, OTVDownloadError.ERROR_SETUP, OTVDownloadError.ERROR_MISSING_PERMISSION);
            OTVLog.e(TAG, "Leave failure with no write permission ");
            return false;
        }

        boolean sent = sendMessageToHandler(xUUID, DownloadMessageHandler.MESSAGE_TO_REMOVE_DOWNLOAD);
        OTVLog.i(TAG, "Leave");

        return sent;
    }

    /**
     * This function starts download for a selected downloadable item.
     *
     * @param xUUID    the id of the download item
     * @param bitrate bitrate used to estimate the required storage space
     */
    public boolean startDownload(String xUUID, int bitrate) {
        OTVLog.i(TAG, ENTER_WITH_UUID + xUUID+",bitrate = "+ bitrate);

        OTVDownloadItem dlItem = getDlItemByUUID(xUUID, mDlItems);
        if (dlItem == null) {
            OTVLog.e(TAG, "Leave fail to start download : unrecognised UUID");
            return false;
        } else if (dlItem.getState() == OTVDownloadState.STATE_RUNNING) {
            OTVLog.e(TAG, "Leave fail to start download : download already started");
            return false;
        }

        if(!checkWritePermission(dlItem.mLocalURI)){
            fireErrorEvent(dlItem, OTVDownloadError.ERROR_SETUP, OTVDownloadError.ERROR_MISSING_PERMISSION);
            OTVLog.e(TAG, "Leave failure with no write permission ");
            return false;
        }
        if(!checkStorageEnough(dlItem,bitrate))
        {
            fireErrorEvent(dlItem, OTVDownloadError.ERROR_SETUP, OTVDownloadError.ERROR_INSUFFICIENT_DISK_SPACE);
            OTVLog.e(TAG, "Leave failure with no enough storage space ");
            return false;
        }

        // The bitrate travels in arg2 of the message; arg1 is unused and set to 0.
        Message start = Message.obtain(mDlHandler, DownloadMessageHandler.MESSAGE_TO_START_DOWNLOAD, 0, bitrate, dlItem);
        mDlHandler.sendMessage(start);
        OTVLog.i(TAG, "Leave");
        return true;
    }

    /**
     * Posts a pause request for the download item
     *
     * @param xUUID the id of the download item
     * @return true if the pause request was posted, false if the download item has not been found
     */
    public boolean pauseDownload(String xUUID) {
        OTVLog.i(TAG, ENTER_WITH_UUID + xUUID);
        OTVDownloadItem dlItem = getDlItemByUUID(xUUID, mDlItems);
        if (dlItem == null) {
            OTVLog.e(TAG, "Leave fail to pause download : unrecognised UUID");
            return false;
        }
        boolean sent = sendMessageToHandler(xUUID, DownloadMessageHandler.MESSAGE_TO_PAUSE_DOWNLOAD);
        OTVLog.i(TAG, "Leave");

        return sent;
    }

    /**
     * Posts a resume request for the download item
     *
     * @param xUUID the id of the download item.
     */
    public boolean resumeDownload(String xUUID) {
        OTVLog.i(TAG, ENTER_WITH_UUID + xUUID);
        OTVDownloadItem dlItem = getDlItemByUUID(xUUID, mDlItems);
        if (dlItem == null) {
            OTVLog.e(TAG, "Leave fail to resume download : unrecognised UUID");
            return false;
        }

        boolean sent = sendMessageToHandler(xUUID, DownloadMessageHandler.MESSAGE_TO_RESUME_DOWNLOAD);
        OTVLog.i(TAG, "Leave");
        return sent;
    }

    /**
     * this method locates download item with UUID, then send handler a message with what = what_code,
     * return whether message sent successfully
     **/
    private boolean sendMessageToHandler(String uuid, int what_code) {
        // Callers already look the item up, so this second lookup finds the same item unless the
        // list changed in between.
        OTVDownloadItem dlItem = getDlItemByUUID(uuid, mDlItems);
        if (dlItem == null) {
            OTVLog.e(TAG, "Leave fail to get download item: unrecognised UUID");
            return false;
        }

        Message msg = Message.obtain(mDlHandler, what_code, dlItem);
        mDlHandler.sendMessage(msg);
        return true;
    }

    public void setPrivateMetadata(String uuid, String md) {
        OTVLog.i(TAG, ENTER_WITH_UUID + uuid);
        OTVDownloadItem dlItem = getDlItemByUUID(uuid, mDlItems);
        if (dlItem == null) {
            OTVLog.e(TAG, "Leave - fail to update metadata : unrecognised UUID");
        } else {
            dlItem.mPrivateMetadata = md;
            // Metadata is saved to the database straight away, so it survives restarts even
            // without a state change.
            mDBRepository.updateDownloadItem(dlItem);
            OTVLog.i(TAG, "Leave");
        }
    }

    public String getPrivateMetadata(String uuid) {
        OTVDownloadItem dlItem = getDlItemByUUID(uuid, mDlItems);
        if (dlItem == null) {
            OTVLog.e(TAG, "Leave fail to fetch metadata : unrecognised UUID");
            return null;
        }
        return dlItem.mPrivateMetadata;
    }

    /**
     * Get the current SimpleCache instance.
     *
     * @return The SimpleCache instance used, or null if no downloader exists for the item.
     */
    public SimpleCache getSimpleCache(OTVDownloadItem xDownloadItem) {
        DownloadItemImpl downloadItemImpl = getDownloadItemImpl(xDownloadItem);
        if(downloadItemImpl != null){
            return downloadItemImpl.getSimpleCache();
        }else{
            return null;
        }
    }

    /**
     * Release The SimpleCache instance.
     *
     */
    public void releaseSimpleCache(OTVDownloadItem xDownloadItem) {
        DownloadItemImpl downloadItemImpl = getDownloadItemImpl(xDownloadItem);
        if(downloadItemImpl != null){
            downloadItemImpl.releaseSimpleCache();
        }
    }

    private DownloadItemImpl getDownloadItemImpl(OTVDownloadItem xDownloadItem){
        DownloadItemImpl downloadItemImpl=null;
        for(DownloadItemImpl downloader : mStreamDownloaders){
            // No break, so when several downloaders share a UUID the last match wins; throws if
            // xDownloadItem is null.
            if(downloader.getDlItem().getUUID().equals(xDownloadItem.getUUID())){
                downloadItemImpl = downloader;
            }
        }
        return downloadItemImpl;
    }

    private boolean isURLValid( String strUrl) {
        URL url;
        try {
            // Only syntax is checked; the host is not contacted, and a null string fails as
            // malformed.
            url = new URL(strUrl);
        } catch (MalformedURLException e) {
            OTVLog.e(TAG, "the url is Malformed");
            return false;
        }
        return true;
    }

    private boolean checkListeners() {
        // Read without taking the mListeners lock.
        if (mListeners.isEmpty()) {
            OTVLog.e(TAG, "Fatal Error: APP must register DownloadListener firstly");
            return false;
        }
        return true;
    }

    private boolean checkStorageEnough(OTVDownloadItem item,int bitrate)
    {
        String storageUri=item.getLocalURI();
        // Free space is measured on the storage root, so the "offline/<uuid>" tail is cut off
        // because that folder may not exist yet; an index of 0 or no match leaves the path
        // unchanged.
        int index =storageUri.indexOf("offline/"+item.getUUID());
        if(index>0)
        {
            storageUri=storageUri.substring(0,index);
        }
        long storagespace=Utils.getBytesAvailable(storageUri);
        // Estimated size in bytes is duration times bitrate divided by 8, computed in long to
        // avoid int overflow: a duration of 3600 at 4,000,000 gives 3600*4000000/8 = 1,800,000,000
        // bytes.
        long streamsize=item.getAsset().getDuration()*bitrate/8;
        OTVLog.d(TAG," Available Storage space :"+storagespace+",video stream size :"+streamsize);
        // Equal sizes count as not enough; the check requires strictly more free bytes than the
        // estimate.
        return storagespace>streamsize;
    }

    private boolean checkWritePermission(String path){
        if(!DevicePermissions.isWritePermissionGranted(mContext,path))
        {
            OTVLog.e(TAG,"Does not have write permission for the folder: "+path);
            return false;
        }
        return true;
    }

    private OTVDownloadItem getDlItemByUUID(String uuid, List<OTVDownloadItem> itemList) {
        for (int k = 0; k < itemList.size(); k++) {
            OTVDownloadItem dlItem = itemList.get(k);
            if (dlItem.getUUID().equals(uuid)) {
                return dlItem;
            }
        }
        return null;
    }

    /**
     * Ask the handler to build a downloader object for each stored OTVDownloadItem
     */
    private void buildDownloadItemImpWithDownloadItem() {
        OTVLog.d(TAG, "Enter (" + mDlItems.size() + " items)");
        for (OTVDownloadItem item : mDlItems) {
            Message msg = Message.obtain(mDlHandler, DownloadMessageHandler.MESSAGE_TO_RECOVER_DOWNLOAD, item);
            mDlHandler.sendMessage(msg);
        }
        OTVLog.d(TAG, "Leave");
    }

    private void fireErrorEvent(OTVDownloadItem xDlItem, int xErrorWhat, int xErrorExtra) {
        // The failed state and error codes are saved to the database before listeners are told, so
        // a listener reading it back sees the failure.
        xDlItem.mState = OTVDownloadState.STATE_FAILED;
        xDlItem.mErrorWhat = xErrorWhat;
        xDlItem.mErrorExtra = xErrorExtra;
        mDBRepository.updateDownloadItem(xDlItem);
        mInternalListener.onDownloadStateChange(xDlItem, OTVDownloadState.STATE_FAILED);
    }

    private void registerUnknownContentTypeDownload(OTVDownloadItem xDownloadItem, OTVMediaDrmCallback xMediaDrmCallback) {
        OTVLog.d(TAG, "Download's content type must be determined before preparing it");
        // Runs when the query task reports; an unknown type means it could not be determined and
        // the item is failed instead of being prepared.
        QueryStreamTypeTask.OnStreamTypeReportedListener listener = data -> {
            if (data.getStreamType() != OTVContentType.CONTENT_TYPE_UNKNOWN) {
                xDownloadItem.mContentType = data.getStreamType();
                Message msg = Message.obtain(mDlHandler, DownloadMessageHandler.MESSAGE_TO_PREPARE, new DownloadPreparationParams(xDownloadItem, xMediaDrmCallback));
                mDlHandler.sendMessage(msg);
            } else {
                fireErrorEvent(xDownloadItem, OTVDownloadError.ERROR_SETUP, OTVDownloadError.ERROR_UNSUPPORTED_MANIFEST);
            }
        };

        // Start the queryStreamTypeTask with streamURI as parameter
        QueryStreamTypeTask queryStreamTypeTask = new QueryStreamTypeTask(listener);
        queryStreamTypeTask.execute(xDownloadItem.uri);
    }

    public boolean renewLicense(String xUUID, OTVMediaDrmCallback xMediaDrmCallback) {
        OTVLog.i(TAG, ENTER_WITH_UUID + xUUID);

        OTVDownloadItem dlItem = getDlItemByUUID(xUUID, mDlItems);
        if (dlItem == null) {
            OTVLog.e(TAG, "Leave fail to renew license : unrecognised UUID");
            return false;
        }

        // Blocking on the handler reply would freeze the UI thread, so callers must invoke this
        // from a worker thread; the UUID check above still runs first and returns false without
        // throwing.
        if (Utils.isRunInMainThread()) {
            throw new IllegalStateException("Can not run in applications main thread");
        }

        // Only content type 1 takes the license renewal path; any other type marks the item failed
        // with -3000/-3001 and returns false.
        if (dlItem.getContentType() == 1) {
            DownloadPreparationParams preparationParams = new DownloadPreparationParams(dlItem, xMediaDrmCallback);
            Message msg = Message.obtain(mDlHandler, 22, preparationParams);
            // The caller waits here until the handler thread processes the request or the wait
            // times out; mResult is read only when the send reports completion, otherwise false is
            // returned.
            if (mDlHandler.sendBlockingQueueMessage(msg)) {
                OTVLog.i(TAG, "Leave with result: " + preparationParams.mResult);
                return preparationParams.mResult;
            }
            OTVLog.w(TAG, "Renew license has timed out");
        } else {
            fireErrorEvent(dlItem, -3000, -3001);
        }

        OTVLog.i(TAG, "Leave");
        return false;
    }
}
