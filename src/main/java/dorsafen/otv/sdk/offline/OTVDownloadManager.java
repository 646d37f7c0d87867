package dorsafen.otv.sdk.offline;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import dorsafen.otv.sdk.OTVContentType;
import dorsafen.otv.sdk.drm.OTVMediaDrmCallback;
import dorsafen.otv.sdk.offline.impl.DownloadManagerImpl;

/**
 * This class aims at manipulating all downloads.
 */
public class OTVDownloadManager {

    /**
     * Every public method forwards to this object; the wrapper itself holds no other state.
     */
    private final DownloadManagerImpl mDlManagerImpl;

    /**
     * Create a new instance of {@code OTVDownloadManager}. This class needs to be singleton;
     * do not instantiate more than a single instance.
     *
     * @param xContext The application context.
     */
    public OTVDownloadManager(Context xContext) {
        // The implementation comes from a shared instance, so two wrappers built from contexts
        // still drive the same download set, listeners and storage.
        mDlManagerImpl = DownloadManagerImpl.gGetInstance(xContext);
    }

    /**
     * This constructor is here to ensure testability; it is not meant to be used externally.
     *
     * @param xDlManagerImpl A DownloadManagerImpl instance.
     */
    public OTVDownloadManager(DownloadManagerImpl xDlManagerImpl) {
        // Injection path: the caller owns the supplied implementation, and nothing here checks it
        // for null.
        mDlManagerImpl = xDlManagerImpl;
    }

    /**
     * Register a {@link OTVDownloadListener} to be notified for its corresponding download.
     * <p>
     * Please note that only one listener is allowed per download.
     *
     * @param xListener  A {@link OTVDownloadListener} object.
     * @return {@code true} if the {@link OTVDownloadListener} object to register
     *         is not {@code null} and if no {@link OTVDownloadListener} is already registered
     *         on the same download; {@code false} otherwise.
     */
    public boolean registerDownloadStateListener(OTVDownloadListener xListener) {
        // A listener already registered is not added twice; a second registration returns false.
        return mDlManagerImpl.registerDownloadStateListener(xListener);
    }

    /**
     * Unregister a {@link OTVDownloadListener} object.
     * <br>
     * This must be used to avoid any memory leak.
     *
     * @param xListener  A {@link OTVDownloadListener} object.
     * @return {@code true} if the {@link OTVDownloadListener} object to remove is effectively
     *         removed; {@code false} otherwise.
     */
    public boolean unregisterDownloadStateListener(OTVDownloadListener xListener) {
        // Listeners stay referenced until removed here, which is why the doc warns about leaks.
        return mDlManagerImpl.unregisterDownloadStateListener(xListener);
    }
    /**
     * Set the location of download files. Be sure to provide the correct writing permissions, as app will try `mkdir` here.
     * <p>
     * Warning: After this method returns, previously registered downloads won't be visible anymore (hidden, not cleared).
     * <p>
     * NOTE: In order to store the download files inside the application's internal storage, please provide
     * {@link android.content.Context#getFilesDir() } together with the appended `/download` subfolder.
     *
     * @param xPath The full path of the download storage directory.
     * @return `true` on success, or `false` if an error occurred.
     */
    public boolean setStorage(@NonNull String xPath) {
        // Changing storage hides downloads kept under the previous path without deleting them, so
        // switching back makes them visible again.
        return mDlManagerImpl.setStorage(xPath);
    }
    /**
     *
     * @return The full path of the current download storage directory.
     */
    public String getStorage() {
        return mDlManagerImpl.getStorage();
    }

    /**
     * Register a new download. The download is started immediately after registration automatically.
     * <p>
     * As soon as this method returns, the listener's {@link OTVDownloadListener#onDownloadAdded(OTVDownloadItem)} call is executed --
     * from there, you can access the download's UUID.
     *
     * @param xUrl the URL to download. To download a MPEG DASH stream, this should point to the ".mpd" file.
     * @return the UUID in case of successful insertion into the database, null otherwise.
     */
    public String registerDownload(@NonNull String xUrl) {
        // Delegates with a null DRM callback, so DRM info then has to come from the interface's
        // onGetDrmInfos.
        return registerDownload(xUrl, null);
    }

    /**
     * Register a new download (DRM): the download is started immediately after registration automatically.
     * <p>
     * As soon as this method returns, the listener's {@link OTVDownloadListener#onDownloadAdded(OTVDownloadItem)} call is executed --
     * from there, you can access the download's UUID.
     * <p>
     * Please note that `xMediaDrmCallback` only needs to be filled for advanced cases.
     * Otherwise, the interface's {@link OTVMediaDrmCallback#onGetDrmInfos(int)} method is the preferred place to return DRM infos to the player.

     * @param xUrl       URL to download. To download a MPEG DASH stream, this should point to the ".mpd" file.
     * @param xMediaDrmCallback DRM information, may be `null` if the implementation of the interface
     *                   {@link OTVMediaDrmCallback#onGetDrmInfos(int)} is available to query the DRM information instead.
     * @param xContentType Content type to handle DRM call.
     * @return the UUID in case of successful insertion into the database, null otherwise.
     */
    public String registerDownload(@NonNull String xUrl, @Nullable OTVMediaDrmCallback xMediaDrmCallback, int xContentType) {
        // The content type is handed through unchanged for the DRM call.
        return mDlManagerImpl.registerDownload(xUrl, xMediaDrmCallback, xContentType);
    }

    /**
     * Register a new download (DRM): the download is started immediately after registration automatically.
     * <p>
     * As soon as this method returns, the listener's {@link OTVDownloadListener#onDownloadAdded(OTVDownloadItem)} call is executed --
     * from there, you can access the download's UUID.
     * <p>
     * Please note that `xMediaDrmCallback` only needs to be filled for advanced cases.
     * Otherwise, the interface's {@link OTVMediaDrmCallback#onGetDrmInfos(int)} method is the preferred place to return DRM infos to the player.
     *
     * @param xUrl       URL to download. To download a MPEG DASH stream, this should point to the ".mpd" file.
     * @param xMediaDrmCallback DRM information, may be `null` if the implementation of the interface
     *                   {@link OTVMediaDrmCallback#onGetDrmInfos(int)} is available to query the DRM information instead.
     * @return the UUID in case of successful insertion into the database, null otherwise.
     */
    public String registerDownload(@NonNull String xUrl, @Nullable OTVMediaDrmCallback xMediaDrmCallback) {
        // An unknown content type is passed when the caller gives none.
        return mDlManagerImpl.registerDownload(xUrl, xMediaDrmCallback, OTVContentType.CONTENT_TYPE_UNKNOWN);
    }

    /**
     * Retrieve downloads and their status.
     *
     * @return all the downloads registered to the {@link OTVDownloadManager} object.
     */
    public OTVDownloadItem[] getDownloadItems() {
        // Returns whatever the implementation holds for the current storage location only.
        return mDlManagerImpl.getDownloadItems();
    }

    /**
     * Retrieve a specific download through its UUID.
     *
     * @param xUUID the UUID, as a string, of the download to return.
     * @return the download object with the corresponding UUID.
     */
    public OTVDownloadItem getDownloadByUUID(@NonNull String xUUID) {
        return mDlManagerImpl.getDownloadByUUID(xUUID);
    }

    /**
     * Remove the download associated with the UUID passed in parameter.
     *
     * @param xUUID the UUID, as a string, of the download to remove.
     * @return {@code true} if the download was successfully removed.
     */
    public boolean removeDownload(@NonNull String xUUID) {
        // Returns false when the removal did not happen, for example for an unknown UUID.
        return mDlManagerImpl.removeDownload(xUUID);
    }

    /**
     * Resumes a paused download (or starts it with the given `xBitrate`)
     *
     * @param xUUID the UUID, as a string, of the download to start.
     * @param xBitrate bitrate to start the download with, in bits/seconds, or `0` if the default value should be used.
     * @return {@code true} if successful, {@code false} if the download couldn't be found or started.
     */
    public boolean startDownload(@NonNull String xUUID, int xBitrate) {
        // A bitrate of 0 asks for the default variant bitrate; the value is in bits per second.
        return mDlManagerImpl.startDownload(xUUID, xBitrate);
    }
    /**
     * Pause a download with the given `xUUID`.
     *
     * @param xUUID the UUID, as a string, of the download to pause.
     * @return `true` if successful, `false` if the download couldn't be found or started.
     */
    public boolean pauseDownload(@NonNull String xUUID) {
        // Returns false when the UUID matches no download or the pause could not be applied.
        return mDlManagerImpl.pauseDownload(xUUID);
    }
    /**
     * Resume a download with the given `xUUID`.
     *
     * @param xUUID the UUID, as a string, of the download to resume.
     * @return `true` if successful, `false` if the download couldn't be found or started.
     */
    public boolean resumeDownload(@NonNull String xUUID) {
        // Same failure contract as pauseDownload: false when the download is unknown or not
        // resumed.
        return mDlManagerImpl.resumeDownload(xUUID);
    }

    /**
     * Stores caller-defined text against a download UUID; the content is opaque to this class.
     */
    public void setPrivateMetadata(String xUUID, String xMetadata) {
        mDlManagerImpl.setPrivateMetadata(xUUID, xMetadata);
    }

    /**
     * Reads back the text stored by setPrivateMetadata for the same UUID.
     */
    public String getPrivateMetadata(String xUUID) {
        return mDlManagerImpl.getPrivateMetadata(xUUID);
    }

    /**
     * Try to renew the DRM license for downloaded content.
     *
     * @param xUUID the UUID, as a string, of the download to get the DRM license for.
     * @param xMediaDrmCallback DRM information, may be `null` if the implementation of the interface
     *                   {@link OTVMediaDrmCallback#onGetDrmInfos(int)} is available to query the DRM information instead.
     * @return `true` if renewal was successful.
     */
    public boolean renewLicense(@NonNull String xUUID, @Nullable OTVMediaDrmCallback xMediaDrmCallback) {
        // A null callback means DRM information is queried through onGetDrmInfos instead.
        return mDlManagerImpl.renewLicense(xUUID, xMediaDrmCallback);
    }
}
