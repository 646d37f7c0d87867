package dorsafen.otv.sdk.offline.database;

import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

import dorsafen.otv.sdk.offline.OTVDownloadAsset;

/**
 * A Dao object (Data Access Object) for the local database.
 * <p>
 * The database is managed through abstraction to be easily accessed.
 */

public interface DownloadAssetDao {

    /**
     * Transaction allowing access to the list of downloads currently stored in the database.
     *
     * @return a list of all downloads currently stored in the database.
     */
    @Query("SELECT * from download_assets ORDER BY id ASC")
    public List<OTVDownloadAsset> getAllOfflineAssets();
    /**
     * Returns 0 or 1, since id is the key used by the update and delete statements.
     */
    @Query("SELECT COUNT(*) FROM download_assets WHERE id = :rowid")
    public int getAssetCountWithId(long rowid);
    /**
     * IGNORE skips conflicting rows silently, so existing assets are never overwritten.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    public void insert(OTVDownloadAsset... offlines);
    /**
     * On an ignored conflict Room reports -1 instead of a new row id.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    public long insertAsset(OTVDownloadAsset offline);
    @Delete
    public void delete(OTVDownloadAsset... downloads);
    /**
     * A conflicting update is dropped without error, leaving the row unchanged.
     */
    @Update(onConflict = OnConflictStrategy.IGNORE)
    public void updateAsset(OTVDownloadAsset offline);
    @Query("DELETE FROM download_assets")
    public void deleteAll();
    /**
     * LIMIT 1 makes the result arbitrary if several assets share one item id; null when none
     * exist.
     */
    @Query("SELECT * from download_assets WHERE download_item_id = :itemId LIMIT 1")
    public OTVDownloadAsset getDownloadAssetByDownloadItemId(long itemId);
    /**
     * Removes every asset linked to the item, not just the first one found.
     */
    @Query("DELETE FROM download_assets WHERE download_item_id = :item_id")
    public void deleteWithItemId(long item_id);
}
