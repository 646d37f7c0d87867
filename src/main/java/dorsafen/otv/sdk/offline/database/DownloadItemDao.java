/*
 * Reads and writes download_item rows and provides a cleanup that, in one transaction, removes
 * orphaned media info, assets with neither key, and items left without assets.
 */
package dorsafen.otv.sdk.offline.database;

import java.util.List;

import dorsafen.otv.sdk.offline.OTVDownloadItem;
import dorsafen.otv.sdk.offline.OTVDownloadState;

/**
 * The DownloadItemDao Room SQLite Database Access Object.
 */
@androidx.room.Dao
public abstract class DownloadItemDao {
    @androidx.room.Query("SELECT * FROM download_item")
    public abstract List<OTVDownloadItem> getDownloads();

    @androidx.room.Query("SELECT count(*) FROM download_item WHERE uuid = :uuid")
    public abstract int getDownloadCountForUUID(String uuid);

    /**
     * With no matching row Room returns null; if several rows share the uuid, only the first is
     * returned.
     */
    @androidx.room.Query("SELECT * FROM download_item WHERE uuid = :uuid")
    public abstract OTVDownloadItem getDownload(String uuid);

    @androidx.room.Delete
    public abstract void deleteDownload(OTVDownloadItem item);

    @androidx.room.Insert
    public abstract long insertDownload(OTVDownloadItem item);

    @androidx.room.Update
    public abstract void updateDownload(OTVDownloadItem item);

    @androidx.room.Query("DELETE FROM download_item")
    public abstract void deleteAll();

    /**
     * Rows with a null state never match, and a null fromState matches no row, because SQL
     * equality with null is never true.
     */
    @androidx.room.Query("UPDATE download_item SET state = :toState where state = :fromState")
    public abstract void updateAllMatchingStates(OTVDownloadState fromState, OTVDownloadState toState);

    @androidx.room.Query("DELETE FROM download_assets  WHERE offline_keyset_id is null and stream_keys is null")
    public abstract void deleteAssetWithNoStreamKeys();

    @androidx.room.Query("DELETE FROM MediaInfo WHERE downloadAssetId not in (Select id from download_assets)")
    public abstract void deleteMediaInfoWithNoStreamKeys();

    /**
     * Also removes items that never had an asset, not only those whose assets were just deleted.
     */
    @androidx.room.Query("DELETE FROM download_item WHERE id not in (Select download_item_id from download_assets)")
    public abstract void deleteItemsWithNoAsset();

    /**
     * Deletes the media info entries without an asset, the assets without stream keys
     * and the download items left without an asset.
     */
    @androidx.room.Transaction()
    public void deleteDownloadsWithNoStreamKeys() {
        // Order matters: step one removes media info whose asset is already gone, step two removes
        // assets lacking both keys, and step three removes items with no asset left; any exception
        // rolls all three back.
        deleteMediaInfoWithNoStreamKeys();
        deleteAssetWithNoStreamKeys();
        deleteItemsWithNoAsset();
    }
}
