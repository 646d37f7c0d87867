/*
 * Stores, reads and removes OTVDownloadMediaInfo records in the MediaInfo table through a single
 * RoomDatabase handle held in __db. The constructor builds the insert, delete and update adapters
 * and two shared delete statements once, and every write method reuses them. Each write runs
 * inside its own begin/setTransactionSuccessful/endTransaction block, so a failure rolls back the
 * whole call, including every row of a list. Each read binds its arguments, runs DBUtil.query,
 * copies the cursor columns into fields of new OTVDownloadMediaInfo objects, and then closes the
 * cursor and releases the query in a finally block. Every public method first calls
 * assertNotSuspendingTransaction on __db.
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

import dorsafen.otv.sdk.offline.OTVDownloadMediaInfo;

/**
 * Implements DownloadMediaInfoDao by mapping the nine MediaInfo columns to the public fields of
 * OTVDownloadMediaInfo, in the same order for insert, update and read.
 */
@SuppressWarnings("unchecked")
public final class DownloadMediaInfoDao_Impl implements DownloadMediaInfoDao {
  private final RoomDatabase __db;

  /**
   * Binds all nine columns of one object. The same adapter serves both the single-object and the
   * list insert methods.
   */
  private final EntityInsertionAdapter<OTVDownloadMediaInfo> __insertionAdapterOfOTVDownloadMediaInfo;

  /**
   * Binds only mId, so a delete matches on infoid and ignores every other field of the object
   * passed in.
   */
  private final EntityDeletionOrUpdateAdapter<OTVDownloadMediaInfo> __deletionAdapterOfOTVDownloadMediaInfo;

  /**
   * Binds ten parameters: the nine new column values, then mId again as the WHERE key.
   */
  private final EntityDeletionOrUpdateAdapter<OTVDownloadMediaInfo> __updateAdapterOfOTVDownloadMediaInfo;

  /**
   * Holds one compiled statement that deleteAll borrows with acquire and hands back with release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteWithAssetId;

  public DownloadMediaInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOTVDownloadMediaInfo = new EntityInsertionAdapter<OTVDownloadMediaInfo>(__db) {
      @Override
      public String createQuery() {
        // With nullif(?, 0), an mId of 0 is stored as NULL rather than 0, while any other mId is
        // written as given. OR IGNORE skips a row that breaks a constraint without throwing an
        // error.
        return "INSERT OR IGNORE INTO `MediaInfo` (`infoid`,`downloadAssetId`,`bitrate`,`resolution`,`totalSizeEstimate`,`totalSizeDownloaded`,`numberOfSegmentsDownloaded`,`selected`,`uri`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OTVDownloadMediaInfo value) {
        // The bind indices 1 to 9 must follow the column list in the query above. Reordering one
        // without the other writes values into the wrong columns.
        stmt.bindLong(1, value.mId);
        stmt.bindLong(2, value.mDownloadAssetId);
        stmt.bindLong(3, value.mBitrate);
        // A null resolution is bound with bindNull and stored as SQL NULL. The read methods check
        // isNull to turn it back into Java null.
        if (value.mResolution == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.mResolution);
        }
        stmt.bindLong(5, value.mTotalSizeInBytesEstimate);
        stmt.bindLong(6, value.mTotalSizeInBytesDownloaded);
        stmt.bindLong(7, value.mNumberOfSegmentsDownloaded);
        final int _tmp;
        // The boolean is stored as an integer, 1 for true and 0 for false. The read methods treat
        // any nonzero value as true.
        _tmp = value.mSelected ? 1 : 0;
        stmt.bindLong(8, _tmp);
        if (value.mURI == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.mURI);
        }
      }
    };
    this.__deletionAdapterOfOTVDownloadMediaInfo = new EntityDeletionOrUpdateAdapter<OTVDownloadMediaInfo>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `MediaInfo` WHERE `infoid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OTVDownloadMediaInfo value) {
        stmt.bindLong(1, value.mId);
      }
    };
    this.__updateAdapterOfOTVDownloadMediaInfo = new EntityDeletionOrUpdateAdapter<OTVDownloadMediaInfo>(__db) {
      @Override
      public String createQuery() {
        // The row is found by its own infoid, and infoid is also set to that same value. OR IGNORE
        // means that a constraint conflict, or an id with no matching row, changes nothing and
        // raises no error.
        return "UPDATE OR IGNORE `MediaInfo` SET `infoid` = ?,`downloadAssetId` = ?,`bitrate` = ?,`resolution` = ?,`totalSizeEstimate` = ?,`totalSizeDownloaded` = ?,`numberOfSegmentsDownloaded` = ?,`selected` = ?,`uri` = ? WHERE `infoid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OTVDownloadMediaInfo value) {
        stmt.bindLong(1, value.mId);
        stmt.bindLong(2, value.mDownloadAssetId);
        stmt.bindLong(3, value.mBitrate);
        if (value.mResolution == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.mResolution);
        }
        stmt.bindLong(5, value.mTotalSizeInBytesEstimate);
        stmt.bindLong(6, value.mTotalSizeInBytesDownloaded);
        stmt.bindLong(7, value.mNumberOfSegmentsDownloaded);
        final int _tmp;
        _tmp = value.mSelected ? 1 : 0;
        stmt.bindLong(8, _tmp);
        if (value.mURI == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.mURI);
        }
        // Parameter 10 fills the WHERE clause. If it is left out, the WHERE key is unbound, so the
        // update matches no row.
        stmt.bindLong(10, value.mId);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // With no WHERE clause, this deletes every row in MediaInfo.
        final String _query = "DELETE FROM MediaInfo";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteWithAssetId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every media row linked to one asset. The single placeholder is bound in
        // deleteWithAssetId.
        final String _query = "DELETE FROM MediaInfo WHERE downloadAssetId = ?";
        return _query;
      }
    };
  }

  /**
   * Returns the id of the new row. When OR IGNORE skips the row, SQLite's insert call reports -1
   * instead of a row id.
   */
  @Override
  public long insertMediaInfo(final OTVDownloadMediaInfo mediaInfo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfOTVDownloadMediaInfo.insertAndReturnId(mediaInfo);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertMediaInfos(final List<OTVDownloadMediaInfo> mediaInfosList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfOTVDownloadMediaInfo.insert(mediaInfosList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteMediaInfo(final OTVDownloadMediaInfo mediaInfo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfOTVDownloadMediaInfo.handle(mediaInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteMediaInfos(final List<OTVDownloadMediaInfo> mediaInfosList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfOTVDownloadMediaInfo.handleMultiple(mediaInfosList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateMediaInfo(final OTVDownloadMediaInfo mediaInfo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfOTVDownloadMediaInfo.handle(mediaInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateMediaInfos(final List<OTVDownloadMediaInfo> mediaInfosList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfOTVDownloadMediaInfo.handleMultiple(mediaInfosList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction starts and released only after
    // endTransaction. This keeps it out of other callers' hands while it runs.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release sits inside finally, so the shared statement is returned even when the delete
      // throws.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void deleteWithAssetId(final long assetId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteWithAssetId.acquire();
    int _argIndex = 1;
    // Binds assetId to the query's only placeholder. Calling with 0 deletes only rows whose
    // downloadAssetId is 0.
    _stmt.bindLong(_argIndex, assetId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteWithAssetId.release(_stmt);
    }
  }

  @Override
  public OTVDownloadMediaInfo[] queueAllMediaInfo() {
    final String _sql = "SELECT * FROM MediaInfo";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The false argument asks for no cancellation-aware cursor, and the null is the cancellation
    // signal left unset.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The nine column indexes are looked up once by name, before the loop. getColumnIndexOrThrow
      // throws if a column is missing from the result.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "infoid");
      final int _cursorIndexOfDownloadAssetId = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadAssetId");
      final int _cursorIndexOfBitrate = CursorUtil.getColumnIndexOrThrow(_cursor, "bitrate");
      final int _cursorIndexOfResolution = CursorUtil.getColumnIndexOrThrow(_cursor, "resolution");
      final int _cursorIndexOfTotalSizeInBytesEstimate = CursorUtil.getColumnIndexOrThrow(_cursor, "totalSizeEstimate");
      final int _cursorIndexOfTotalSizeInBytesDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "totalSizeDownloaded");
      final int _cursorIndexOfNumberOfSegmentsDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "numberOfSegmentsDownloaded");
      final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "selected");
      final int _cursorIndexOfURI = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      // The array is sized from getCount up front, and _index fills it in order. With 3 rows, the
      // slots 0, 1 and 2 are filled, and the loop ends when moveToNext returns false.
      final OTVDownloadMediaInfo[] _result = new OTVDownloadMediaInfo[_cursor.getCount()];
      int _index = 0;
      while (_cursor.moveToNext()) {
        final OTVDownloadMediaInfo _item;
        _item = new OTVDownloadMediaInfo();
        _item.mId = _cursor.getLong(_cursorIndexOfId);
        _item.mDownloadAssetId = _cursor.getLong(_cursorIndexOfDownloadAssetId);
        _item.mBitrate = _cursor.getInt(_cursorIndexOfBitrate);
        // Checking isNull first keeps a SQL NULL as Java null in mResolution.
        if (_cursor.isNull(_cursorIndexOfResolution)) {
          _item.mResolution = null;
        } else {
          _item.mResolution = _cursor.getString(_cursorIndexOfResolution);
        }
        _item.mTotalSizeInBytesEstimate = _cursor.getLong(_cursorIndexOfTotalSizeInBytesEstimate);
        _item.mTotalSizeInBytesDownloaded = _cursor.getLong(_cursorIndexOfTotalSizeInBytesDownloaded);
        _item.mNumberOfSegmentsDownloaded = _cursor.getInt(_cursorIndexOfNumberOfSegmentsDownloaded);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSelected);
        // Any nonzero stored value reads as true, so 1 becomes true and 0 becomes false.
        _item.mSelected = _tmp != 0;
        if (_cursor.isNull(_cursorIndexOfURI)) {
          _item.mURI = null;
        } else {
          _item.mURI = _cursor.getString(_cursorIndexOfURI);
        }
        _result[_index] = _item;
        _index ++;
      }
      return _result;
    } finally {
      _cursor.close();
      // The cursor is closed before the query is released, and both happen in finally so they run
      // even when mapping throws.
      _statement.release();
    }
  }

  @Override
  public OTVDownloadMediaInfo queueMediaInfobyId(final long id) {
    final String _sql = "SELECT * FROM MediaInfo WHERE infoid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "infoid");
      final int _cursorIndexOfDownloadAssetId = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadAssetId");
      final int _cursorIndexOfBitrate = CursorUtil.getColumnIndexOrThrow(_cursor, "bitrate");
      final int _cursorIndexOfResolution = CursorUtil.getColumnIndexOrThrow(_cursor, "resolution");
      final int _cursorIndexOfTotalSizeInBytesEstimate = CursorUtil.getColumnIndexOrThrow(_cursor, "totalSizeEstimate");
      final int _cursorIndexOfTotalSizeInBytesDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "totalSizeDownloaded");
      final int _cursorIndexOfNumberOfSegmentsDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "numberOfSegmentsDownloaded");
      final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "selected");
      final int _cursorIndexOfURI = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final OTVDownloadMediaInfo _result;
      // Only the first row is read, so if several rows share the id, the rest are ignored.
      if(_cursor.moveToFirst()) {
        _result = new OTVDownloadMediaInfo();
        _result.mId = _cursor.getLong(_cursorIndexOfId);
        _result.mDownloadAssetId = _cursor.getLong(_cursorIndexOfDownloadAssetId);
        _result.mBitrate = _cursor.getInt(_cursorIndexOfBitrate);
        if (_cursor.isNull(_cursorIndexOfResolution)) {
          _result.mResolution = null;
        } else {
          _result.mResolution = _cursor.getString(_cursorIndexOfResolution);
        }
        _result.mTotalSizeInBytesEstimate = _cursor.getLong(_cursorIndexOfTotalSizeInBytesEstimate);
        _result.mTotalSizeInBytesDownloaded = _cursor.getLong(_cursorIndexOfTotalSizeInBytesDownloaded);
        _result.mNumberOfSegmentsDownloaded = _cursor.getInt(_cursorIndexOfNumberOfSegmentsDownloaded);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSelected);
        _result.mSelected = _tmp != 0;
        if (_cursor.isNull(_cursorIndexOfURI)) {
          _result.mURI = null;
        } else {
          _result.mURI = _cursor.getString(_cursorIndexOfURI);
        }
      } else {
        // Callers must check for null. An id with no row comes back as null, not as an empty
        // object.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<OTVDownloadMediaInfo> getMediaInfoByDownloadAssetId(final long downloadAssetId) {
    final String _sql = "SELECT * FROM MediaInfo WHERE downloadAssetId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, downloadAssetId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "infoid");
      final int _cursorIndexOfDownloadAssetId = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadAssetId");
      final int _cursorIndexOfBitrate = CursorUtil.getColumnIndexOrThrow(_cursor, "bitrate");
      final int _cursorIndexOfResolution = CursorUtil.getColumnIndexOrThrow(_cursor, "resolution");
      final int _cursorIndexOfTotalSizeInBytesEstimate = CursorUtil.getColumnIndexOrThrow(_cursor, "totalSizeEstimate");
      final int _cursorIndexOfTotalSizeInBytesDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "totalSizeDownloaded");
      final int _cursorIndexOfNumberOfSegmentsDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "numberOfSegmentsDownloaded");
      final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "selected");
      final int _cursorIndexOfURI = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      // The capacity comes from getCount, so the list does not need to grow while the rows are
      // added.
      final List<OTVDownloadMediaInfo> _result = new ArrayList<OTVDownloadMediaInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final OTVDownloadMediaInfo _item;
        _item = new OTVDownloadMediaInfo();
        _item.mId = _cursor.getLong(_cursorIndexOfId);
        _item.mDownloadAssetId = _cursor.getLong(_cursorIndexOfDownloadAssetId);
        _item.mBitrate = _cursor.getInt(_cursorIndexOfBitrate);
        if (_cursor.isNull(_cursorIndexOfResolution)) {
          _item.mResolution = null;
        } else {
          _item.mResolution = _cursor.getString(_cursorIndexOfResolution);
        }
        _item.mTotalSizeInBytesEstimate = _cursor.getLong(_cursorIndexOfTotalSizeInBytesEstimate);
        _item.mTotalSizeInBytesDownloaded = _cursor.getLong(_cursorIndexOfTotalSizeInBytesDownloaded);
        _item.mNumberOfSegmentsDownloaded = _cursor.getInt(_cursorIndexOfNumberOfSegmentsDownloaded);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSelected);
        _item.mSelected = _tmp != 0;
        if (_cursor.isNull(_cursorIndexOfURI)) {
          _item.mURI = null;
        } else {
          _item.mURI = _cursor.getString(_cursorIndexOfURI);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getMediaInfoCountWithId(final long id) {
    final String _sql = "SELECT COUNT(*) FROM MediaInfo WHERE infoid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        // COUNT(*) is the only column, so it is read at index 0.
        _result = _cursor.getInt(0);
      } else {
        // If the cursor has no first row, the count is reported as 0.
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an empty list, since every field maps to a column type SQLite stores directly: long,
   * int, String, or a boolean written as an integer.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
