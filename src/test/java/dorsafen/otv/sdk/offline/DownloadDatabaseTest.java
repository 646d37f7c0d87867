/*
 * Exercises the offline download store through DownloadRepository and OTVDownloadManager on the
 * database named OTVOffline_database, using Robolectric's application context. One test writes an
 * item with its asset and media info, updates all three and reads them back. Another inserts an
 * item that has no asset. The last builds a version-1 schema by hand and lets the manager open and
 * upgrade it. DownloadDatabase and DownloadManagerImpl keep static singletons, so the @After step
 * drains the loopers, then closes and clears them before the next test.
 */
package dorsafen.otv.sdk.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import dorsafen.otv.sdk.offline.database.DownloadDatabase;
import dorsafen.otv.sdk.offline.database.DownloadRepository;
import dorsafen.otv.sdk.offline.impl.DownloadManagerImpl;

/** The offline download database "OTVOffline_database" as the download manager and its items use it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadDatabaseTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void forgetSingletons() throws Exception {
        // Queued work on every looper is run first, so it finishes before the database instance is
        // closed and the fields are cleared.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            shadowOf(looper).idle();
        }
        Field db = DownloadDatabase.class.getDeclaredField("mDbInstance");
        Field manager = DownloadManagerImpl.class.getDeclaredField("gDlManagerImplInstance");
        db.setAccessible(true);
        manager.setAccessible(true);
        if (db.get(null) != null) {
            ((DownloadDatabase) db.get(null)).close();
        }
        // Both static fields are nulled, so the next test's repository or manager builds new
        // instances instead of reaching the closed database.
        db.set(null, null);
        manager.set(null, null);
    }

    @Test
    public void storesUpdatesAndDeletesADownload() {
        DownloadRepository repository = new DownloadRepository(app);
        OTVDownloadItem item = new OTVDownloadItem("u1", "http://host/a.mpd", 1);
        item.mAsset.mMediasInfo = new OTVDownloadMediaInfo[] {
                new OTVDownloadMediaInfo(800000, "640x360", "v1"), new OTVDownloadMediaInfo(3000000, "1920x1080", "v2")};
        assertTrue(repository.insertDownloadItem(item));
        // Inserting uuid u1 again must fail, so the lookup by uuid further down has a single
        // stored item to find.
        assertFalse(repository.insertDownloadItem(item));

        item.mState = OTVDownloadState.STATE_RUNNING;
        item.mProgress = 0.5f;
        item.mAsset.mStreamKeys = "0.1.2";
        // Only the second media info is marked selected, so getSelectedMediaInfo on the read-back
        // asset must give the 1920x1080 entry rather than the first.
        item.mAsset.mMediasInfo[1].mSelected = true;
        assertTrue(repository.updateDownloadItem(item));
        // The read-back below checks a field written by each of the three updates: state and
        // progress, the stream keys, and the selected flag.
        assertTrue(repository.updateAsset(item));
        assertTrue(repository.updateMediaInfo(item));

        OTVDownloadItem stored = repository.getDownloadItemByUUID("u1");
        assertEquals("http://host/a.mpd", stored.uri);
        assertEquals(OTVDownloadState.STATE_RUNNING, stored.mState);
        assertEquals(0.5f, stored.mProgress, 0f);
        assertEquals("0.1.2", stored.mAsset.mStreamKeys);
        assertEquals(2, stored.mAsset.mMediasInfo.length);
        assertEquals("1920x1080", stored.mAsset.getSelectedMediaInfo().mResolution);

        assertTrue(repository.deleteDownloadItem(stored));
        // Deleting the read-back item must leave the listing empty.
        assertTrue(repository.getDownloadItems().isEmpty());
    }

    @Test
    public void listsDownloadsWhenAnItemHasNoAsset() {
        DownloadRepository repository = new DownloadRepository(app);
        OTVDownloadItem item = new OTVDownloadItem("u2", "http://host/b.mpd", 1);
        item.mAsset = null;
        // Without an asset the insert reports false, yet the listing below still returns one item.
        // The item's row therefore stays even though the call reports failure.
        assertFalse(repository.insertDownloadItem(item));

        assertEquals(1, repository.getDownloadItems().size());
    }

    @Test
    public void managerMigratesVersion1AndDropsDownloadsWithoutStreamKeys() {
        // version 1: no content_type, prm_* columns or foreign key indices
        SQLiteDatabase v1 = app.openOrCreateDatabase("OTVOffline_database", 0, null);
        v1.execSQL("CREATE TABLE `download_item` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uuid` TEXT NOT NULL, `uri` TEXT NOT NULL, `local_uri` TEXT, `private_metadata` TEXT, `start_time` INTEGER NOT NULL, `time_elapsed` INTEGER NOT NULL, `time_remaining` INTEGER NOT NULL, `bitrate_estimate` INTEGER NOT NULL, `bits_downloaded` INTEGER NOT NULL, `progress` REAL NOT NULL, `state` INTEGER, `error_what` INTEGER NOT NULL, `error_extra` INTEGER NOT NULL)");
        v1.execSQL("CREATE TABLE `MediaInfo` (`infoid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `downloadAssetId` INTEGER NOT NULL, `bitrate` INTEGER NOT NULL, `resolution` TEXT, `totalSizeEstimate` INTEGER NOT NULL, `totalSizeDownloaded` INTEGER NOT NULL, `numberOfSegmentsDownloaded` INTEGER NOT NULL, `selected` INTEGER NOT NULL, `uri` TEXT, FOREIGN KEY(`downloadAssetId`) REFERENCES `download_assets`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        v1.execSQL("CREATE TABLE `download_assets` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `download_item_id` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `stream_keys` TEXT, `is_protected` INTEGER NOT NULL, `offline_keyset_id` BLOB, FOREIGN KEY(`download_item_id`) REFERENCES `download_item`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        // Two items, both marked successful: id 1 has stream keys 0.1.2 and id 2 has an empty
        // string. Each gets one asset and one media info that reuse the item's id as both key and
        // link.
        for (Object[] row : new Object[][] {{1, "done", "0.1.2"}, {2, "unprepared", ""}}) {
            v1.execSQL("INSERT INTO download_item VALUES (?, ?, 'http://host/vod/a', null, '', 0, 0, 0, 0, 0, 1, ?, 0, 0)",
                    new Object[] {row[0], row[1], OTVDownloadState.STATE_SUCCESSFUL.getValue()});
            v1.execSQL("INSERT INTO download_assets VALUES (?, ?, 60, ?, 0, null)", new Object[] {row[0], row[0], row[2]});
            v1.execSQL("INSERT INTO MediaInfo VALUES (?, ?, 800000, '640x360', 0, 0, 0, 1, 'v1')", new Object[] {row[0], row[0]});
        }
        // The file is stamped as version 1, so opening it through the manager goes through the
        // upgrade from 1 instead of building a fresh schema.
        v1.setVersion(1);
        v1.close();

        OTVDownloadItem[] items = new OTVDownloadManager(app).getDownloadItems();

        // Only the item with stream keys survives the upgrade. Its content type reads 1, and
        // mPrmContentId is null because version 1 had no prm_* columns to carry it.
        assertEquals(1, items.length);
        assertEquals("done", items[0].uuid);
        assertEquals(1, items[0].getContentType());
        assertEquals("0.1.2", items[0].mAsset.mStreamKeys);
        assertNull(items[0].mAsset.mPrmContentId);
        assertEquals(800000, items[0].mAsset.mMediasInfo[0].mBitrate);
    }
}
