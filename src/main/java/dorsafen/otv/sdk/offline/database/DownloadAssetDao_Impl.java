/*
 * Implements DownloadAssetDao on a Room database by mapping OTVDownloadAsset fields to the eight
 * columns of the download_assets table. Each write runs inside a transaction that is marked
 * successful only after the statement completes, and the transaction is ended in finally, so a
 * thrown exception rolls the write back. Insert, delete and update go through entity adapters
 * built once in the constructor. The two bulk deletes reuse shared prepared statements that are
 * acquired and released on each call. Reads take a pooled RoomSQLiteQuery, run it through DBUtil
 * and copy each cursor row into a new OTVDownloadAsset.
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

import dorsafen.otv.sdk.offline.OTVDownloadAsset;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DownloadAssetDao_Impl implements DownloadAssetDao {
  // Database used by every adapter and query; each method first asserts that it is not inside a
  // suspending transaction.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<OTVDownloadAsset> __insertionAdapterOfOTVDownloadAsset;

  private final EntityDeletionOrUpdateAdapter<OTVDownloadAsset> __deletionAdapterOfOTVDownloadAsset;

  private final EntityDeletionOrUpdateAdapter<OTVDownloadAsset> __updateAdapterOfOTVDownloadAsset;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteWithItemId;

  public DownloadAssetDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Serves both insert and insertAsset; its SQL text and binding logic are defined once here and
    // reused on every call.
    this.__insertionAdapterOfOTVDownloadAsset = new EntityInsertionAdapter<OTVDownloadAsset>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns a fresh row id, and OR IGNORE
        // skips a row that breaks a constraint instead of throwing; for example, mId 0 gets a new
        // id, while mId 5 when row 5 already exists inserts nothing.
        return "INSERT OR IGNORE INTO `download_assets` (`id`,`download_item_id`,`duration`,`stream_keys`,`is_protected`,`offline_keyset_id`,`prm_content_id`,`prm_syntax`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OTVDownloadAsset value) {
        // Bind indexes 1 to 8 must follow the column order in the INSERT text above; changing one
        // without the other writes values into the wrong columns.
        stmt.bindLong(1, value.mId);
        stmt.bindLong(2, value.mDownloadItemId);
        stmt.bindLong(3, value.mDuration);
        // Nullable text and blob fields are bound as SQL NULL rather than passed as null to
        // bindString or bindBlob.
        if (value.mStreamKeys == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.mStreamKeys);
        }
        final int _tmp;
        // The boolean is stored as the integer 1 or 0; the readers below treat any non-zero value
        // as true.
        _tmp = value.mIsProtected ? 1 : 0;
        stmt.bindLong(5, _tmp);
        if (value.mOfflineKeysetId == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindBlob(6, value.mOfflineKeysetId);
        }
        if (value.mPrmContentId == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.mPrmContentId);
        }
        if (value.mPrmSyntax == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.mPrmSyntax);
        }
      }
    };
    // Matches rows by primary key only, so the other fields of the asset passed in play no part in
    // the delete.
    this.__deletionAdapterOfOTVDownloadAsset = new EntityDeletionOrUpdateAdapter<OTVDownloadAsset>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `download_assets` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OTVDownloadAsset value) {
        stmt.bindLong(1, value.mId);
      }
    };
    this.__updateAdapterOfOTVDownloadAsset = new EntityDeletionOrUpdateAdapter<OTVDownloadAsset>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE leaves the row unchanged, without an error, when the update would break a
        // constraint; the id is set to the same value used in the WHERE clause.
        return "UPDATE OR IGNORE `download_assets` SET `id` = ?,`download_item_id` = ?,`duration` = ?,`stream_keys` = ?,`is_protected` = ?,`offline_keyset_id` = ?,`prm_content_id` = ?,`prm_syntax` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OTVDownloadAsset value) {
        stmt.bindLong(1, value.mId);
        stmt.bindLong(2, value.mDownloadItemId);
        stmt.bindLong(3, value.mDuration);
        if (value.mStreamKeys == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.mStreamKeys);
        }
        final int _tmp;
        _tmp = value.mIsProtected ? 1 : 0;
        stmt.bindLong(5, _tmp);
        if (value.mOfflineKeysetId == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindBlob(6, value.mOfflineKeysetId);
        }
        if (value.mPrmContentId == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.mPrmContentId);
        }
        if (value.mPrmSyntax == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.mPrmSyntax);
        }
        // Parameter 9 feeds the WHERE clause, so an asset whose mId matches no row updates
        // nothing.
        stmt.bindLong(9, value.mId);
      }
    };
    // Shared statements are compiled once and handed out through acquire and release on each call.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM download_assets";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteWithItemId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM download_assets WHERE download_item_id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final OTVDownloadAsset... offlines) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All assets go into the same transaction, so either every row that is not ignored is
      // committed or none is.
      __insertionAdapterOfOTVDownloadAsset.insert(offlines);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertAsset(final OTVDownloadAsset offline) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id of the inserted asset; on Android, a row skipped by OR IGNORE reports
      // -1.
      long _result = __insertionAdapterOfOTVDownloadAsset.insertAndReturnId(offline);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final OTVDownloadAsset... downloads) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deletes each asset in turn within the one transaction, so a failure partway rolls back the
      // earlier deletes.
      __deletionAdapterOfOTVDownloadAsset.handleMultiple(downloads);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAsset(final OTVDownloadAsset offline) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfOTVDownloadAsset.handle(offline);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in finally after it ends, so
    // it goes back to the shared slot even when the delete throws.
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
  public void deleteWithItemId(final long item_id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteWithItemId.acquire();
    int _argIndex = 1;
    // The shared statement is rebound on each call, before the transaction starts, so no earlier
    // call's argument carries over.
    _stmt.bindLong(_argIndex, item_id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteWithItemId.release(_stmt);
    }
  }

  @Override
  public List<OTVDownloadAsset> getAllOfflineAssets() {
    final String _sql = "SELECT * from download_assets ORDER BY id ASC";
    // Zero arguments are needed; the query object comes from a pool and is released in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once, before the loop; getColumnIndexOrThrow fails if
      // the table lacks any of them.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDownloadItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "download_item_id");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfStreamKeys = CursorUtil.getColumnIndexOrThrow(_cursor, "stream_keys");
      final int _cursorIndexOfIsProtected = CursorUtil.getColumnIndexOrThrow(_cursor, "is_protected");
      final int _cursorIndexOfOfflineKeysetId = CursorUtil.getColumnIndexOrThrow(_cursor, "offline_keyset_id");
      final int _cursorIndexOfPrmContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "prm_content_id");
      final int _cursorIndexOfPrmSyntax = CursorUtil.getColumnIndexOrThrow(_cursor, "prm_syntax");
      // An empty table gives an empty list, never null; the rows keep the ascending id order set
      // by the query.
      final List<OTVDownloadAsset> _result = new ArrayList<OTVDownloadAsset>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final OTVDownloadAsset _item;
        _item = new OTVDownloadAsset();
        _item.mId = _cursor.getLong(_cursorIndexOfId);
        _item.mDownloadItemId = _cursor.getLong(_cursorIndexOfDownloadItemId);
        _item.mDuration = _cursor.getLong(_cursorIndexOfDuration);
        // Checking isNull first keeps a SQL NULL as a Java null instead of an empty value.
        if (_cursor.isNull(_cursorIndexOfStreamKeys)) {
          _item.mStreamKeys = null;
        } else {
          _item.mStreamKeys = _cursor.getString(_cursorIndexOfStreamKeys);
        }
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsProtected);
        _item.mIsProtected = _tmp != 0;
        if (_cursor.isNull(_cursorIndexOfOfflineKeysetId)) {
          _item.mOfflineKeysetId = null;
        } else {
          _item.mOfflineKeysetId = _cursor.getBlob(_cursorIndexOfOfflineKeysetId);
        }
        if (_cursor.isNull(_cursorIndexOfPrmContentId)) {
          _item.mPrmContentId = null;
        } else {
          _item.mPrmContentId = _cursor.getString(_cursorIndexOfPrmContentId);
        }
        if (_cursor.isNull(_cursorIndexOfPrmSyntax)) {
          _item.mPrmSyntax = null;
        } else {
          _item.mPrmSyntax = _cursor.getString(_cursorIndexOfPrmSyntax);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The query goes back to the pool only after the cursor is closed.
      _statement.release();
    }
  }

  @Override
  public int getAssetCountWithId(final long rowid) {
    final String _sql = "SELECT COUNT(*) FROM download_assets WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, rowid);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) yields a single row; the fallback to 0 covers a cursor with no rows.
      if(_cursor.moveToFirst()) {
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
  public OTVDownloadAsset getDownloadAssetByDownloadItemId(final long itemId) {
    // LIMIT 1 returns one asset even if several share a download_item_id, and with no ORDER BY
    // which one is returned is not fixed.
    final String _sql = "SELECT * from download_assets WHERE download_item_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, itemId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDownloadItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "download_item_id");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfStreamKeys = CursorUtil.getColumnIndexOrThrow(_cursor, "stream_keys");
      final int _cursorIndexOfIsProtected = CursorUtil.getColumnIndexOrThrow(_cursor, "is_protected");
      final int _cursorIndexOfOfflineKeysetId = CursorUtil.getColumnIndexOrThrow(_cursor, "offline_keyset_id");
      final int _cursorIndexOfPrmContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "prm_content_id");
      final int _cursorIndexOfPrmSyntax = CursorUtil.getColumnIndexOrThrow(_cursor, "prm_syntax");
      final OTVDownloadAsset _result;
      if (_cursor.moveToFirst()) {
        _result = new OTVDownloadAsset();
        _result.mId = _cursor.getLong(_cursorIndexOfId);
        _result.mDownloadItemId = _cursor.getLong(_cursorIndexOfDownloadItemId);
        _result.mDuration = _cursor.getLong(_cursorIndexOfDuration);
        if (_cursor.isNull(_cursorIndexOfStreamKeys)) {
          _result.mStreamKeys = null;
        } else {
          _result.mStreamKeys = _cursor.getString(_cursorIndexOfStreamKeys);
        }
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsProtected);
        _result.mIsProtected = _tmp != 0;
        if (_cursor.isNull(_cursorIndexOfOfflineKeysetId)) {
          _result.mOfflineKeysetId = null;
        } else {
          _result.mOfflineKeysetId = _cursor.getBlob(_cursorIndexOfOfflineKeysetId);
        }
        if (_cursor.isNull(_cursorIndexOfPrmContentId)) {
          _result.mPrmContentId = null;
        } else {
          _result.mPrmContentId = _cursor.getString(_cursorIndexOfPrmContentId);
        }
        if (_cursor.isNull(_cursorIndexOfPrmSyntax)) {
          _result.mPrmSyntax = null;
        } else {
          _result.mPrmSyntax = _cursor.getString(_cursorIndexOfPrmSyntax);
        }
      } else {
        // When no asset has this download item id, the caller receives null.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Every column maps directly to a long, string, blob or boolean, so this DAO needs no type
  // converters.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
