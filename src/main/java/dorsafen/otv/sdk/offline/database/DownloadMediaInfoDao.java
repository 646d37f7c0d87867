/*
 * Declares the Room operations on the mediainfo table: single and list inserts and updates that
 * skip rows which conflict with a constraint, deletes by entity, and lookups by id or
 * downloadAssetId.
 */
package dorsafen.otv.sdk.offline.database;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

import dorsafen.otv.sdk.offline.OTVDownloadMediaInfo;

@Dao
public interface DownloadMediaInfoDao {
    /**
     * With IGNORE, a conflicting row is skipped and the returned row id is -1.
     */
    @Insert(onConflict=OnConflictStrategy.IGNORE)
    long insertMediaInfo(OTVDownloadMediaInfo info);

    @Insert(onConflict=OnConflictStrategy.IGNORE)
    void insertMediaInfos(List<OTVDownloadMediaInfo> infos);

    @Update(onConflict = OnConflictStrategy.IGNORE)
    void updateMediaInfo(OTVDownloadMediaInfo info);

    @Update(onConflict = OnConflictStrategy.IGNORE)
    void updateMediaInfos(List<OTVDownloadMediaInfo> infos);

    @Delete()
    void deleteMediaInfo(OTVDownloadMediaInfo info);

    @Delete()
    void deleteMediaInfos(List<OTVDownloadMediaInfo> infos);

    @Query("SELECT COUNT(*) FROM mediainfo WHERE id = :id")
    int getMediaInfoCountWithId(long id);

    @Query("SELECT * FROM mediainfo WHERE downloadAssetId = :downloadAssetId")
    List<OTVDownloadMediaInfo> getMediaInfoByDownloadAssetId(long downloadAssetId);

    /**
     * Returns the one row with this id, or null when none matches.
     */
    @Query("SELECT * FROM mediainfo WHERE id = :mediaInfoId")
    OTVDownloadMediaInfo queueMediaInfobyId(long mediaInfoId);

    @Query("SELECT * FROM mediainfo")
    OTVDownloadMediaInfo[] queueAllMediaInfo();

    @Query("DELETE FROM mediainfo")
    void deleteAll();

    /**
     * Removes every media info tied to one asset, whereas deleteAll empties the table.
     */
    @Query("DELETE FROM mediainfo WHERE downloadAssetId = :downloadAssetId")
    void deleteWithAssetId(long downloadAssetId);
}
