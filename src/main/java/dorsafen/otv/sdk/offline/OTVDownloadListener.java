package dorsafen.otv.sdk.offline;

/**
 * Callbacks an application implements to follow downloads. Removal is reported by UUID only, while
 * the other events carry the full item.
 */
public interface OTVDownloadListener {

    /** Notifies the invoker about the current progress while the download is in progress.
     */
    void onDownloadProgress (final OTVDownloadItem xDownload, float xProgress);

    /** This event will be signaled to let the application know about changes in
     *  DownloadState.
     */
    void onDownloadStateChange (final OTVDownloadItem xDownload, final OTVDownloadState xNewState);

    /** Once the download has been added to the repository, the OTVDownloadItem object identifies
     * the download and its current status.
     */
    void onDownloadAdded (final OTVDownloadItem xDownload);

    /** Notifies the client that downloaded media content has been removed.
     *
     * @param xUuid Download id of the removed content.
     */
    void onDownloadRemoved(final String xUuid);
}
