/*
 * Stores OTVDownloadItem rows in the download_item table of a Room database and reads them back.
 * It also deletes mediainfo and download_assets rows picked by a stream_keys condition, and items
 * left with no asset. The constructor builds one insertion adapter, two delete-or-update adapters
 * and five reusable statements over the shared __db. Every write runs inside its own
 * beginTransaction, setTransactionSuccessful and endTransaction bracket. Reads bind the uuid, walk
 * a cursor and copy each column onto a new OTVDownloadItem, converting the state column through
 * Converters.
 */
package dorsafen.otv.sdk.offline.database;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import dorsafen.otv.sdk.offline.OTVDownloadItem;
import dorsafen.otv.sdk.offline.OTVDownloadState;

@SuppressWarnings("unchecked")
public final class DownloadItemDao_Impl extends DownloadItemDao {
  /**
   * Database handle shared by every adapter and statement below; each method opens and ends its
   * transactions on it.
   */
  private final RoomDatabase __db;

  /**
   * Holds the INSERT statement; the bind order in bind() must match the column list in
   * createQuery(), placeholder for placeholder.
   */
  private final EntityInsertionAdapter<OTVDownloadItem> __insertionAdapterOfOTVDownloadItem;

  private final EntityDeletionOrUpdateAdapter<OTVDownloadItem> __deletionAdapterOfOTVDownloadItem;

  private final EntityDeletionOrUpdateAdapter<OTVDownloadItem> __updateAdapterOfOTVDownloadItem;

  /**
   * Each SharedSQLiteStatement compiles its SQL once and is acquired and released on every call,
   * so the same statement object is reused from call to call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfUpdateAllMatchingStates;

  private final SharedSQLiteStatement __preparedStmtOfDeleteMediaInfoWithNoStreamKeys;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAssetWithNoStreamKeys;

  private final SharedSQLiteStatement __preparedStmtOfDeleteItemsWithNoAsset;

  public DownloadItemDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOTVDownloadItem = new EntityInsertionAdapter<OTVDownloadItem>(__db) {
      @Override
      public String createQuery() {
        // The id goes through nullif(?, 0), so an item whose id is still 0 writes NULL instead of
        // 0 and leaves the key for SQLite to fill. OR IGNORE skips a row that breaks a constraint
        // instead of throwing.
        return "INSERT OR IGNORE INTO `download_item` (`id`,`uuid`,`uri`,`local_uri`,`private_metadata`,`content_type`,`start_time`,`time_elapsed`,`time_remaining`,`bitrate_estimate`,`bits_downloaded`,`progress`,`state`,`error_what`,`error_extra`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OTVDownloadItem value) {
        // Placeholders 1 to 15 follow the INSERT column order. Nullable strings bind NULL
        // explicitly because bindString does not accept null.
        stmt.bindLong(1, value.id);
        if (value.uuid == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.uuid);
        }
        if (value.uri == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.uri);
        }
        if (value.mLocalURI == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.mLocalURI);
        }
        if (value.mPrivateMetadata == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.mPrivateMetadata);
        }
        stmt.bindLong(6, value.mContentType);
        stmt.bindLong(7, value.mStartTime);
        stmt.bindLong(8, value.mTimeElapsed);
        stmt.bindLong(9, value.mTimeRemaining);
        stmt.bindLong(10, value.mBitrateEstimate);
        stmt.bindLong(11, value.mBitsDownloaded);
        stmt.bindDouble(12, value.mProgress);
        // The enum is stored as the integer from Converters.fromOTVDownloadState, and the read
        // methods turn it back with intToOTVDownloadState, so the two conversions have to stay
        // inverse to each other.
        stmt.bindLong(13, dorsafen.otv.sdk.offline.database.Converters.fromOTVDownloadState(value.mState));
        stmt.bindLong(14, value.mErrorWhat);
        stmt.bindLong(15, value.mErrorExtra);
      }
    };
    this.__deletionAdapterOfOTVDownloadItem = new EntityDeletionOrUpdateAdapter<OTVDownloadItem>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched by id alone, so an item whose id was never filled in from
        // insertDownload, still 0, deletes nothing unless a row with id 0 exists.
        return "DELETE FROM `download_item` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OTVDownloadItem value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfOTVDownloadItem = new EntityDeletionOrUpdateAdapter<OTVDownloadItem>(__db) {
      @Override
      public String createQuery() {
        // The first placeholder rewrites id and the sixteenth selects the row; both are bound from
        // value.id, so the key itself never changes. OR IGNORE drops the update silently if it
        // would break a constraint.
        return "UPDATE OR IGNORE `download_item` SET `id` = ?,`uuid` = ?,`uri` = ?,`local_uri` = ?,`private_metadata` = ?,`content_type` = ?,`start_time` = ?,`time_elapsed` = ?,`time_remaining` = ?,`bitrate_estimate` = ?,`bits_downloaded` = ?,`progress` = ?,`state` = ?,`error_what` = ?,`error_extra` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OTVDownloadItem value) {
        stmt.bindLong(1, value.id);
        if (value.uuid == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.uuid);
        }
        if (value.uri == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.uri);
        }
        if (value.mLocalURI == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.mLocalURI);
        }
        if (value.mPrivateMetadata == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.mPrivateMetadata);
        }
        stmt.bindLong(6, value.mContentType);
        stmt.bindLong(7, value.mStartTime);
        stmt.bindLong(8, value.mTimeElapsed);
        stmt.bindLong(9, value.mTimeRemaining);
        stmt.bindLong(10, value.mBitrateEstimate);
        stmt.bindLong(11, value.mBitsDownloaded);
        stmt.bindDouble(12, value.mProgress);
        stmt.bindLong(13, dorsafen.otv.sdk.offline.database.Converters.fromOTVDownloadState(value.mState));
        stmt.bindLong(14, value.mErrorWhat);
        stmt.bindLong(15, value.mErrorExtra);
        // Binds the WHERE id = ? placeholder; if no row has this id, the update touches nothing.
        stmt.bindLong(16, value.id);
      }
    };
    // Empties download_item only; rows in mediainfo and download_assets are left as they are.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM download_item";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateAllMatchingStates = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE download_item SET state = ? WHERE state = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteMediaInfoWithNoStreamKeys = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes the mediainfo rows that belong to the download_assets rows chosen by the
        // stream_keys condition. The subquery reads download_assets, so this must run before
        // deleteAssetWithNoStreamKeys; run after it, it would find none of those assets and leave
        // their mediainfo rows behind.
        final String _query = "DELETE FROM mediainfo WHERE downloadAssetId IN (SELECT id FROM download_assets WHERE stream_keys = \"\")";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAssetWithNoStreamKeys = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Uses the same stream_keys condition as the mediainfo cleanup. Once these assets are
        // gone, deleteItemsWithNoAsset sees their items as having no asset.
        final String _query = "DELETE FROM download_assets WHERE stream_keys = \"\"";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteItemsWithNoAsset = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every item whose id appears in no download_assets.download_item_id, including
        // items that never had an asset. A NULL download_item_id anywhere in download_assets makes
        // NOT IN match nothing, and then no item is deleted.
        final String _query = "DELETE FROM download_item WHERE id NOT IN (SELECT download_item_id FROM download_assets)";
        return _query;
      }
    };
  }

  @Override
  public long insertDownload(final OTVDownloadItem downloadItem) {
    // Rejects calls made from inside a suspending Room transaction before any blocking work
    // starts; the same check comes first in the other blocking methods.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id SQLite reports for the insert. When OR IGNORE skips the row this is -1,
      // so callers need to check it before storing it as the item's id.
      long _result = __insertionAdapterOfOTVDownloadItem.insertAndReturnId(downloadItem);
      // Reached only when the insert did not throw; if it is skipped, endTransaction in finally
      // rolls the work back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteDownload(final OTVDownloadItem downloadItem) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the item and runs the DELETE. The count of affected rows is not returned, so
      // callers cannot tell whether a row matched.
      __deletionAdapterOfOTVDownloadItem.handle(downloadItem);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateDownload(final OTVDownloadItem downloadItem) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfOTVDownloadItem.handle(downloadItem);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteDownloadsWithNoStreamKeys() {
    // Unlike the other methods this skips assertNotSuspendingTransaction and only opens a
    // transaction around the inherited body, so whatever that body writes commits or rolls back as
    // one unit.
    __db.beginTransaction();
    try {
      super.deleteDownloadsWithNoStreamKeys();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in finally after endTransaction, so the shared
    // statement is handed back even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void updateAllMatchingStates(final OTVDownloadState currentState,
      final OTVDownloadState newState) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAllMatchingStates.acquire();
    int _argIndex = 1;
    // Bound in the reverse of the parameter order. For example, updateAllMatchingStates(A, B) sets
    // state to the code of B on every row whose state has the code of A; passing the same state
    // twice changes nothing.
    _stmt.bindLong(_argIndex, dorsafen.otv.sdk.offline.database.Converters.fromOTVDownloadState(newState));
    _argIndex = 2;
    _stmt.bindLong(_argIndex, dorsafen.otv.sdk.offline.database.Converters.fromOTVDownloadState(currentState));
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateAllMatchingStates.release(_stmt);
    }
  }

  @Override
  public void deleteMediaInfoWithNoStreamKeys() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMediaInfoWithNoStreamKeys.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteMediaInfoWithNoStreamKeys.release(_stmt);
    }
  }

  @Override
  public void deleteAssetWithNoStreamKeys() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAssetWithNoStreamKeys.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAssetWithNoStreamKeys.release(_stmt);
    }
  }

  @Override
  public void deleteItemsWithNoAsset() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteItemsWithNoAsset.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteItemsWithNoAsset.release(_stmt);
    }
  }

  @Override
  public int getDownloadCountForUUID(final String uuid) {
    final String _sql = "SELECT COUNT(*) FROM download_item WHERE uuid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null uuid binds NULL, and uuid = NULL is never true in SQL, so a null argument counts 0.
    if (uuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uuid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) without GROUP BY yields one row; the fallback of 0 only covers a cursor with no
      // row.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public OTVDownloadItem getDownload(final String uuid) {
    // Without ORDER BY, LIMIT 1 returns any one of several rows sharing the uuid;
    // getDownloadCountForUUID can show whether duplicates exist.
    final String _sql = "SELECT * FROM download_item WHERE uuid = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (uuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uuid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before any row is read; getColumnIndexOrThrow
      // throws if the result lacks one of these columns.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfLocalURI = CursorUtil.getColumnIndexOrThrow(_cursor, "local_uri");
      final int _cursorIndexOfPrivateMetadata = CursorUtil.getColumnIndexOrThrow(_cursor, "private_metadata");
      final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
      final int _cursorIndexOfTimeElapsed = CursorUtil.getColumnIndexOrThrow(_cursor, "time_elapsed");
      final int _cursorIndexOfTimeRemaining = CursorUtil.getColumnIndexOrThrow(_cursor, "time_remaining");
      final int _cursorIndexOfBitrateEstimate = CursorUtil.getColumnIndexOrThrow(_cursor, "bitrate_estimate");
      final int _cursorIndexOfBitsDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "bits_downloaded");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfErrorWhat = CursorUtil.getColumnIndexOrThrow(_cursor, "error_what");
      final int _cursorIndexOfErrorExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "error_extra");
      final OTVDownloadItem _result;
      if(_cursor.moveToFirst()) {
        final String _tmpUuid;
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _tmpUuid = null;
        } else {
          _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        }
        final String _tmpUri;
        if (_cursor.isNull(_cursorIndexOfUri)) {
          _tmpUri = null;
        } else {
          _tmpUri = _cursor.getString(_cursorIndexOfUri);
        }
        final int _tmpContentType;
        _tmpContentType = _cursor.getInt(_cursorIndexOfContentType);
        // uuid, uri and content_type go through the constructor; every other column is then
        // written to its field, replacing any value the constructor gave it.
        _result = new OTVDownloadItem(_tmpUuid,_tmpUri,_tmpContentType);
        _result.id = _cursor.getLong(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfLocalURI)) {
          _result.mLocalURI = null;
        } else {
          _result.mLocalURI = _cursor.getString(_cursorIndexOfLocalURI);
        }
        if (_cursor.isNull(_cursorIndexOfPrivateMetadata)) {
          _result.mPrivateMetadata = null;
        } else {
          _result.mPrivateMetadata = _cursor.getString(_cursorIndexOfPrivateMetadata);
        }
        _result.mStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        _result.mTimeElapsed = _cursor.getLong(_cursorIndexOfTimeElapsed);
        _result.mTimeRemaining = _cursor.getLong(_cursorIndexOfTimeRemaining);
        _result.mBitrateEstimate = _cursor.getLong(_cursorIndexOfBitrateEstimate);
        _result.mBitsDownloaded = _cursor.getLong(_cursorIndexOfBitsDownloaded);
        // progress is written with bindDouble but read back as a float, so precision beyond float
        // is lost on a round trip.
        _result.mProgress = _cursor.getFloat(_cursorIndexOfProgress);
        _result.mState = dorsafen.otv.sdk.offline.database.Converters.intToOTVDownloadState(_cursor.getInt(_cursorIndexOfState));
        _result.mErrorWhat = _cursor.getInt(_cursorIndexOfErrorWhat);
        _result.mErrorExtra = _cursor.getInt(_cursorIndexOfErrorExtra);
      } else {
        // No matching row, including for a null uuid, yields null rather than an exception.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled RoomSQLiteQuery released in finally, even if mapping a
      // row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<OTVDownloadItem> getDownloads() {
    final String _sql = "SELECT * FROM download_item";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfLocalURI = CursorUtil.getColumnIndexOrThrow(_cursor, "local_uri");
      final int _cursorIndexOfPrivateMetadata = CursorUtil.getColumnIndexOrThrow(_cursor, "private_metadata");
      final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
      final int _cursorIndexOfTimeElapsed = CursorUtil.getColumnIndexOrThrow(_cursor, "time_elapsed");
      final int _cursorIndexOfTimeRemaining = CursorUtil.getColumnIndexOrThrow(_cursor, "time_remaining");
      final int _cursorIndexOfBitrateEstimate = CursorUtil.getColumnIndexOrThrow(_cursor, "bitrate_estimate");
      final int _cursorIndexOfBitsDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "bits_downloaded");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfErrorWhat = CursorUtil.getColumnIndexOrThrow(_cursor, "error_what");
      final int _cursorIndexOfErrorExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "error_extra");
      // Sized to the row count; an empty table gives an empty list, never null.
      final List<OTVDownloadItem> _result = new ArrayList<OTVDownloadItem>(_cursor.getCount());
      // Uses the same per-row mapping as getDownload, so a column change must be made in both
      // places.
      while(_cursor.moveToNext()) {
        final OTVDownloadItem _item;
        final String _tmpUuid;
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _tmpUuid = null;
        } else {
          _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        }
        final String _tmpUri;
        if (_cursor.isNull(_cursorIndexOfUri)) {
          _tmpUri = null;
        } else {
          _tmpUri = _cursor.getString(_cursorIndexOfUri);
        }
        final int _tmpContentType;
        _tmpContentType = _cursor.getInt(_cursorIndexOfContentType);
        _item = new OTVDownloadItem(_tmpUuid,_tmpUri,_tmpContentType);
        _item.id = _cursor.getLong(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfLocalURI)) {
          _item.mLocalURI = null;
        } else {
          _item.mLocalURI = _cursor.getString(_cursorIndexOfLocalURI);
        }
        if (_cursor.isNull(_cursorIndexOfPrivateMetadata)) {
          _item.mPrivateMetadata = null;
        } else {
          _item.mPrivateMetadata = _cursor.getString(_cursorIndexOfPrivateMetadata);
        }
        _item.mStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        _item.mTimeElapsed = _cursor.getLong(_cursorIndexOfTimeElapsed);
        _item.mTimeRemaining = _cursor.getLong(_cursorIndexOfTimeRemaining);
        _item.mBitrateEstimate = _cursor.getLong(_cursorIndexOfBitrateEstimate);
        _item.mBitsDownloaded = _cursor.getLong(_cursorIndexOfBitsDownloaded);
        _item.mProgress = _cursor.getFloat(_cursorIndexOfProgress);
        _item.mState = dorsafen.otv.sdk.offline.database.Converters.intToOTVDownloadState(_cursor.getInt(_cursorIndexOfState));
        _item.mErrorWhat = _cursor.getInt(_cursorIndexOfErrorWhat);
        _item.mErrorExtra = _cursor.getInt(_cursorIndexOfErrorExtra);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reports no converter classes; the state column is converted with static calls to Converters
   * inside the methods above.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
