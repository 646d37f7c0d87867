/*
 * Concrete Room database for the download tables: it builds the SQLite open helper whose callback
 * creates, drops, opens and validates the three tables, sets up change tracking for them and hands
 * out one DAO of each kind. On open, foreign keys are switched on and the invalidation tracker is
 * set up before user callbacks run. After a migration, the expected columns, foreign keys and
 * indexes are compared with what the file actually holds. clearAllTables empties all three tables
 * in one transaction and then compacts the file.
 */
package dorsafen.otv.sdk.offline.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DownloadDatabase_Impl extends DownloadDatabase {
  // Each DAO field starts null and is filled at most once by its accessor under the lock on this
  // database; volatile lets the unlocked fast path read it.
  private volatile DownloadItemDao _downloadItemDao;

  private volatile DownloadMediaInfoDao _downloadMediaInfoDao;

  private volatile DownloadAssetDao _downloadAssetDao;

  // Room calls this while setting up the database; the returned helper opens the file and routes
  // creation, upgrade and open events to the delegate below.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate reports schema version 2; the first hash string passed after it must equal the
    // one createAllTables stores in room_master_table, otherwise Room refuses to open the file as
    // having a different schema.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Creates the version 2 layout directly on a fresh install; MediaInfo may name
        // download_assets in its foreign key before that table exists, because SQLite resolves
        // foreign key targets only when the constraint is checked.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `download_item` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uuid` TEXT NOT NULL, `uri` TEXT NOT NULL, `local_uri` TEXT, `private_metadata` TEXT, `content_type` INTEGER NOT NULL, `start_time` INTEGER NOT NULL, `time_elapsed` INTEGER NOT NULL, `time_remaining` INTEGER NOT NULL, `bitrate_estimate` INTEGER NOT NULL, `bits_downloaded` INTEGER NOT NULL, `progress` REAL NOT NULL, `state` INTEGER, `error_what` INTEGER NOT NULL, `error_extra` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MediaInfo` (`infoid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `downloadAssetId` INTEGER NOT NULL, `bitrate` INTEGER NOT NULL, `resolution` TEXT, `totalSizeEstimate` INTEGER NOT NULL, `totalSizeDownloaded` INTEGER NOT NULL, `numberOfSegmentsDownloaded` INTEGER NOT NULL, `selected` INTEGER NOT NULL, `uri` TEXT, FOREIGN KEY(`downloadAssetId`) REFERENCES `download_assets`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        // Index names here match the ones MIGRATION_1_2 creates, so fresh installs and upgraded
        // files pass the same schema check.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_MediaInfo_downloadAssetId` ON `MediaInfo` (`downloadAssetId`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `download_assets` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `download_item_id` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `stream_keys` TEXT, `is_protected` INTEGER NOT NULL, `offline_keyset_id` BLOB, `prm_content_id` TEXT, `prm_syntax` TEXT, FOREIGN KEY(`download_item_id`) REFERENCES `download_item`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_download_assets_download_item_id` ON `download_assets` (`download_item_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row under the fixed id, so repeating creation
        // overwrites the stored hash instead of adding a row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '897219fde5c1790039e5402a83c0b85b')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops the three tables, then gives every registered callback an onDestructiveMigration
        // notice with the same database handle.
        _db.execSQL("DROP TABLE IF EXISTS `download_item`");
        _db.execSQL("DROP TABLE IF EXISTS `MediaInfo`");
        _db.execSQL("DROP TABLE IF EXISTS `download_assets`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // Runs after the tables exist, passing the new database to each registered callback in
        // registration order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the open handle on the database object before any callback runs.
        mDatabase = _db;
        // SQLite leaves foreign key enforcement off per connection, so it is enabled on every
        // open; without it the two NO ACTION references would go unchecked.
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Sets up tracking on this connection so changes to the three tables can be reported to
        // observers.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes any full-text-search sync triggers before migrating; the three tables in this
        // schema are plain tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Builds the expected layout of each table, reads the real one from SQLite and, at the first
      // table that differs, returns a failure naming the entity with Expected and Found text; Room
      // then refuses to use the database. For example, if MIGRATION_1_2 stopped before adding
      // prm_syntax, the download_assets check finds one column fewer and fails there.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsDownloadItem = new HashMap<String, TableInfo.Column>(15);
        // Column arguments are name, type affinity, not-null, primary key position (1 for the
        // single key column, 0 otherwise), default value and origin; nullability must match the
        // CREATE TABLE text, e.g. state is nullable while content_type is not.
        _columnsDownloadItem.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadItem.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadItem.put("uri", new TableInfo.Column("uri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadItem.put("local_uri", new TableInfo.Column("local_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadItem.put("private_metadata", new TableInfo.Column("private_metadata", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadItem.put("content_type", new TableInfo.Column("content_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadItem.put("start_time", new TableInfo.Column("start_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadItem.put("time_elapsed", new TableInfo.Column("time_elapsed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadItem.put("time_remaining", new TableInfo.Column("time_remaining", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadItem.put("bitrate_estimate", new TableInfo.Column("bitrate_estimate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadItem.put("bits_downloaded", new TableInfo.Column("bits_downloaded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadItem.put("progress", new TableInfo.Column("progress", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadItem.put("state", new TableInfo.Column("state", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadItem.put("error_what", new TableInfo.Column("error_what", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadItem.put("error_extra", new TableInfo.Column("error_extra", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // download_item is the parent table, so it expects neither foreign keys nor indexes.
        final HashSet<TableInfo.ForeignKey> _foreignKeysDownloadItem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDownloadItem = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDownloadItem = new TableInfo("download_item", _columnsDownloadItem, _foreignKeysDownloadItem, _indicesDownloadItem);
        final TableInfo _existingDownloadItem = TableInfo.read(_db, "download_item");
        if (! _infoDownloadItem.equals(_existingDownloadItem)) {
          return new RoomOpenHelper.ValidationResult(false, "download_item(dorsafen.otv.sdk.offline.OTVDownloadItem).\n"
                  + " Expected:\n" + _infoDownloadItem + "\n"
                  + " Found:\n" + _existingDownloadItem);
        }
        final HashMap<String, TableInfo.Column> _columnsMediaInfo = new HashMap<String, TableInfo.Column>(9);
        _columnsMediaInfo.put("infoid", new TableInfo.Column("infoid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaInfo.put("downloadAssetId", new TableInfo.Column("downloadAssetId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaInfo.put("bitrate", new TableInfo.Column("bitrate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaInfo.put("resolution", new TableInfo.Column("resolution", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaInfo.put("totalSizeEstimate", new TableInfo.Column("totalSizeEstimate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaInfo.put("totalSizeDownloaded", new TableInfo.Column("totalSizeDownloaded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaInfo.put("numberOfSegmentsDownloaded", new TableInfo.Column("numberOfSegmentsDownloaded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaInfo.put("selected", new TableInfo.Column("selected", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaInfo.put("uri", new TableInfo.Column("uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMediaInfo = new HashSet<TableInfo.ForeignKey>(1);
        // Each MediaInfo row points at download_assets.id through downloadAssetId, with no
        // cascading on update or delete.
        _foreignKeysMediaInfo.add(new TableInfo.ForeignKey("download_assets", "NO ACTION", "NO ACTION", Arrays.asList("downloadAssetId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesMediaInfo = new HashSet<TableInfo.Index>(1);
        // Non-unique ascending index; its name and column must equal the index in the file for
        // validation to pass.
        _indicesMediaInfo.add(new TableInfo.Index("index_MediaInfo_downloadAssetId", false, Arrays.asList("downloadAssetId"), Arrays.asList("ASC")));
        final TableInfo _infoMediaInfo = new TableInfo("MediaInfo", _columnsMediaInfo, _foreignKeysMediaInfo, _indicesMediaInfo);
        final TableInfo _existingMediaInfo = TableInfo.read(_db, "MediaInfo");
        if (! _infoMediaInfo.equals(_existingMediaInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "MediaInfo(dorsafen.otv.sdk.offline.OTVDownloadMediaInfo).\n"
                  + " Expected:\n" + _infoMediaInfo + "\n"
                  + " Found:\n" + _existingMediaInfo);
        }
        final HashMap<String, TableInfo.Column> _columnsDownloadAssets = new HashMap<String, TableInfo.Column>(8);
        _columnsDownloadAssets.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadAssets.put("download_item_id", new TableInfo.Column("download_item_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadAssets.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadAssets.put("stream_keys", new TableInfo.Column("stream_keys", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadAssets.put("is_protected", new TableInfo.Column("is_protected", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadAssets.put("offline_keyset_id", new TableInfo.Column("offline_keyset_id", "BLOB", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadAssets.put("prm_content_id", new TableInfo.Column("prm_content_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadAssets.put("prm_syntax", new TableInfo.Column("prm_syntax", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDownloadAssets = new HashSet<TableInfo.ForeignKey>(1);
        // Assets point at their owning download_item row; with no cascade, deleting an item that
        // still has assets is rejected while foreign keys are on.
        _foreignKeysDownloadAssets.add(new TableInfo.ForeignKey("download_item", "NO ACTION", "NO ACTION", Arrays.asList("download_item_id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesDownloadAssets = new HashSet<TableInfo.Index>(1);
        _indicesDownloadAssets.add(new TableInfo.Index("index_download_assets_download_item_id", false, Arrays.asList("download_item_id"), Arrays.asList("ASC")));
        final TableInfo _infoDownloadAssets = new TableInfo("download_assets", _columnsDownloadAssets, _foreignKeysDownloadAssets, _indicesDownloadAssets);
        final TableInfo _existingDownloadAssets = TableInfo.read(_db, "download_assets");
        if (! _infoDownloadAssets.equals(_existingDownloadAssets)) {
          return new RoomOpenHelper.ValidationResult(false, "download_assets(dorsafen.otv.sdk.offline.OTVDownloadAsset).\n"
                  + " Expected:\n" + _infoDownloadAssets + "\n"
                  + " Found:\n" + _existingDownloadAssets);
        }
        // Reached only when all three tables match.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "897219fde5c1790039e5402a83c0b85b", "d9f0478d71c21fdd9100f9278d2a2e0d");
    // The helper gets the file name and the callback above, and is built by whichever factory the
    // configuration carries.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No shadow tables and no views, so only the three base tables are tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "download_item","MediaInfo","download_assets");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // From API 21, foreign key checks are deferred to commit inside the transaction; older
    // releases instead switch enforcement off for the whole clear and back on afterwards.
    final boolean _supportsDeferForeignKeys = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
    try {
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      super.beginTransaction();
      if (_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      // Parent rows go first; this only succeeds because checks are deferred or off, and by commit
      // all three tables are empty, so no reference is left dangling.
      _db.execSQL("DELETE FROM `download_item`");
      _db.execSQL("DELETE FROM `MediaInfo`");
      _db.execSQL("DELETE FROM `download_assets`");
      super.setTransactionSuccessful();
    } finally {
      // The transaction always ends; if setTransactionSuccessful was not reached, the deletes are
      // rolled back.
      super.endTransaction();
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      // Checkpointing copies the write-ahead log into the main file and VACUUM then shrinks it;
      // VACUUM cannot run inside a transaction, hence the inTransaction check.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Maps each DAO type to the converter classes its implementation declares, for Room to check
  // against the converters supplied at build time.
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(DownloadItemDao.class, DownloadItemDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DownloadMediaInfoDao.class, DownloadMediaInfoDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DownloadAssetDao.class, DownloadAssetDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // There are no auto-migration specs or auto migrations, so upgrades rely only on the migrations
  // added to the builder.
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return Arrays.asList();
  }

  // Lazily creates the item DAO: the unlocked read returns an existing instance, and the re-check
  // under the lock ensures only one is ever built; the two DAO accessors below follow the same
  // pattern.
  @Override
  public DownloadItemDao downloadItemDao() {
    if (_downloadItemDao != null) {
      return _downloadItemDao;
    } else {
      synchronized(this) {
        if(_downloadItemDao == null) {
          _downloadItemDao = new DownloadItemDao_Impl(this);
        }
        return _downloadItemDao;
      }
    }
  }

  @Override
  public DownloadMediaInfoDao downloadMediaInfoDao() {
    if (_downloadMediaInfoDao != null) {
      return _downloadMediaInfoDao;
    } else {
      synchronized(this) {
        if(_downloadMediaInfoDao == null) {
          _downloadMediaInfoDao = new DownloadMediaInfoDao_Impl(this);
        }
        return _downloadMediaInfoDao;
      }
    }
  }

  @Override
  public DownloadAssetDao downloadAssetDao() {
    if (_downloadAssetDao != null) {
      return _downloadAssetDao;
    } else {
      synchronized(this) {
        if(_downloadAssetDao == null) {
          _downloadAssetDao = new DownloadAssetDao_Impl(this);
        }
        return _downloadAssetDao;
      }
    }
  }
}
