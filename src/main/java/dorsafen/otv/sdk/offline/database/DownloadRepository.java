package dorsafen.otv.sdk.offline.database;

import android.content.Context;

import java.util.List;

import dorsafen.otv.sdk.OTVLog;
import dorsafen.otv.sdk.offline.OTVDownloadAsset;
import dorsafen.otv.sdk.offline.OTVDownloadItem;
import dorsafen.otv.sdk.offline.OTVDownloadMediaInfo;
import dorsafen.otv.sdk.offline.OTVDownloadState;

/**
 * The repository to do the DB operation such as query, insert, update, delete
 */

public class DownloadRepository
{
    private static final String TAG = "DownloadRepository";

    private static final String ITEM_DOESNT_EXIST = "Leave with download item does not exist";

    private DownloadAssetDao mDownloadAssetDao;
    private DownloadItemDao mDownloadItemDao;
    private DownloadMediaInfoDao mMediaInfoDao;

    public DownloadRepository(Context context)
    {
        DownloadDatabase db = DownloadDatabase.getDatabase(context);
        mDownloadItemDao = db.downloadItemDao();
        mDownloadAssetDao = db.downloadAssetDao();
        mMediaInfoDao = db.downloadMediaInfoDao();
    }

    /**
     * insert download item into database
     *
     * @param xItem to insert into the database
     * @return if the item and its asset were inserted
     */
    public boolean insertDownloadItem(OTVDownloadItem xItem)
    {
        OTVLog.d(TAG, "Enter with uri = " + xItem.uri);
        boolean isOK = false;

        if (downloadItemExists(xItem.uuid))
        {
            OTVLog.w(TAG, "Leave with download item has existed");
            return false;
        }

        // The row id is stored on the item before the asset check, so a failed insert leaves the
        // item holding that non-positive id.
        long itemId = mDownloadItemDao.insertDownload(xItem);
        xItem.id = itemId;
        OTVDownloadAsset asset = xItem.getAsset();
        // With no asset the item row is still kept, yet the method reports false.
        if (itemId > 0 && asset != null)
        {
            // Links the asset to its item; this must happen before the asset insert so the stored
            // row carries the foreign id.
            asset.mDownloadItemId = itemId;
            long assetId = mDownloadAssetDao.insertAsset(asset);
            asset.mId = assetId;
            // the result of the media info insertion does not affect the return value
            addMediaInfos(asset, assetId);
            isOK = true;
        } else
        {
            OTVLog.w(TAG, "insert Download Item to DB failed!");
            isOK = false;
        }

        OTVLog.d(TAG, "Leave - " + isOK);
        return isOK;
    }

    /**
     * add media infos to database
     *
     * @param xAsset   to add into the database
     * @param xAssetId assetId
     * @return if insert successful
     */
    private boolean addMediaInfos(OTVDownloadAsset xAsset, long xAssetId)
    {
        OTVLog.d(TAG, "Enter");
        boolean isOK = true;

        // Every media info of the asset is inserted, selected or not.
        OTVDownloadMediaInfo[] mediaInfoList = xAsset.getMediaInfo();
        // A non-positive asset id means the asset insert failed, so no media info is written
        // against it.
        if (xAssetId > 0)
        {
            if (mediaInfoList != null && mediaInfoList.length > 0)
            {
                for (OTVDownloadMediaInfo mediaInfo: mediaInfoList)
                {
                    mediaInfo.mDownloadAssetId = xAssetId;

                    long mediaInfoId = mMediaInfoDao.insertMediaInfo(mediaInfo);
                    // Stops at the first failed insert; rows already written stay in the database
                    // and later infos keep their old ids.
                    if (mediaInfoId < 0)
                    {
                        isOK = false;
                        OTVLog.e(TAG, "insert Media Info to DB failed!");
                        break;
                    } else
                    {
                        mediaInfo.mId = mediaInfoId;
                    }
                }
            }
        } else
        {
            OTVLog.w(TAG, "insert Asset to DB failed!");
            isOK = false;
        }

        OTVLog.d(TAG, "Leave - " + isOK);
        return isOK;
    }

    /**
     * modify the download item in database
     *
     * @param xItem to modify into the database
     * @return if modify successful
     */
    public boolean updateDownloadItem(final OTVDownloadItem xItem)
    {
        OTVLog.d(TAG, "Enter");

        if (!downloadItemExists(xItem.uuid))
        {
            OTVLog.w(TAG, ITEM_DOESNT_EXIST);
            return false;
        }

        mDownloadItemDao.updateDownload(xItem);

        OTVLog.d(TAG, "Leave");
        return true;
    }

    /**
     * modify the selected media infos in database
     *
     * @param xItem to modify in the database
     * @return if modify successful
     */
    public boolean updateMediaInfo(final OTVDownloadItem xItem)
    {
        OTVLog.d(TAG, "Enter");
        boolean isOK = true;

        if (!downloadItemExists(xItem.uuid))
        {
            OTVLog.w(TAG, ITEM_DOESNT_EXIST);
            return false;
        }

        OTVDownloadAsset asset = xItem.getAsset();
        if (null == asset)
        {
            OTVLog.w(TAG, "Leave with Asset is invalid");
            return false;
        }

        if (!downloadAssetExists(asset.mId))
        {
            OTVLog.e(TAG, "Leave with assetID does not exist");
            return false;
        }

        OTVDownloadMediaInfo[] medias = asset.getMediaInfo();
        if (medias != null)
        {
            for (OTVDownloadMediaInfo mediaInfo: medias)
            {
                // Only selected media infos are checked and written; unselected ones are skipped
                // even if they changed.
                if (mediaInfo.mSelected)
                {

                    long mediaInfoId = mediaInfo.mId;

                    // Existence is checked by the media info's own id, so an info never inserted,
                    // whose id was never assigned from an insert, makes the whole call return
                    // false.
                    if (!mediaInfoExists(mediaInfoId))
                    {
                        OTVLog.e(TAG, "Leave - The media info does not exist with assetId = " + mediaInfo.mDownloadAssetId);
                        return false;
                    } else
                    {
                        mMediaInfoDao.updateMediaInfo(mediaInfo);
                    }
                }
            }
        }

        OTVLog.d(TAG, "Leave - " + isOK);
        return isOK;
    }

    /**
     * modify the asset in database
     *
     * @param xItem to modify into the database
     * @return if modify successful
     */
    public boolean updateAsset(final OTVDownloadItem xItem)
    {
        OTVLog.d(TAG, "Enter");

        if (!downloadItemExists(xItem.uuid))
        {
            OTVLog.w(TAG, ITEM_DOESNT_EXIST);
            return false;
        }

        // Assumes the item has an asset; unlike updateMediaInfo this method has no null check on
        // it.
        if (!downloadAssetExists(xItem.getAsset().mId))
        {
            OTVLog.w(TAG, "Leave with assetID does not exist");
            return false;
        }

        mDownloadAssetDao.updateAsset(xItem.getAsset());

        return true;
    }

    /**
     * delete download from database
     *
     * @param xItem to delete from database
     * @return if delete successful
     */
    public boolean deleteDownloadItem(OTVDownloadItem xItem)
    {
        if (downloadItemExists(xItem.uuid))
        {
            long itemId = xItem.id;
            // Ids come from the passed object, not the database, so the item must have been loaded
            // or inserted through this repository first.
            long assetId = xItem.mAsset.mId;

            // continue deleting other things regardless if rows are deleted or not
            mMediaInfoDao.deleteWithAssetId(assetId);
            mDownloadAssetDao.deleteWithItemId(itemId);
            mDownloadItemDao.deleteDownload(xItem);

            return true;
        } else
        {
            OTVLog.w(TAG, ITEM_DOESNT_EXIST);
            return false;
        }
    }

    /**
     * whether download item exists
     *
     * @param xUUID uuid of download item
     * @return whether download item exists
     */
    private boolean downloadItemExists(String xUUID)
    {
        OTVLog.d(TAG, "Enter");
        boolean exists = true;

        // A count above zero counts as existing, so duplicate uuids still read as one item.
        if (mDownloadItemDao.getDownloadCountForUUID(xUUID) <= 0)
        {
            exists = false;
        }

        OTVLog.d(TAG, "Leave - " + exists);
        return exists;
    }

    /**
     * whether download asset exists
     *
     * @param xAssetId id of download asset
     * @return whether download asset exists
     */
    private boolean downloadAssetExists(long xAssetId)
    {
        OTVLog.d(TAG, "Enter");
        boolean exists = true;

        if (mDownloadAssetDao.getAssetCountWithId(xAssetId) <= 0)
        {
            exists = false;
        }

        OTVLog.d(TAG, "Leave - " + exists);
        return exists;
    }

    /**
     * whether media info exists
     *
     * @param xMediaInfoId id of media info
     * @return whether media info exists
     */
    private boolean mediaInfoExists(long xMediaInfoId)
    {
        OTVLog.d(TAG, "Enter");
        boolean exists = true;

        if (0 >= mMediaInfoDao.getMediaInfoCountWithId(xMediaInfoId))
        {
            exists = false;
        }

        OTVLog.d(TAG, "Leave - " + exists);
        return exists;
    }

    /**
     * get the download item by uuid
     *
     * @param xUUID uuid of the downloaditem
     * @return download item in database
     */
    public OTVDownloadItem getDownloadItemByUUID(String xUUID)
    {
        OTVLog.d(TAG, "Enter");

        // Expects the uuid to exist and the item to have an asset; the result is not checked for
        // null before use.
        OTVDownloadItem item = mDownloadItemDao.getDownload(xUUID);

        OTVDownloadAsset asset = mDownloadAssetDao.getDownloadAssetByDownloadItemId(item.id);

        List<OTVDownloadMediaInfo> lAllMedias = mMediaInfoDao.getMediaInfoByDownloadAssetId(asset.mId);

        // Media infos of every type are attached, not only the selected ones.
        OTVDownloadMediaInfo[] mediaInfoArray = lAllMedias.toArray(new OTVDownloadMediaInfo[0]);
        asset.mMediasInfo = mediaInfoArray;

        item.mAsset = asset;

        OTVLog.d(TAG, "Leave");
        return item;
    }

    /**
     * Drops stored downloads that have no stream keys, so they are not offered again.
     */
    public void removeDownloadsWithoutStreamKeys()
    {
        mDownloadItemDao.deleteDownloadsWithNoStreamKeys();
    }

    /**
     * get the download items
     *
     * @return a list of download item
     */
    public List<OTVDownloadItem> getDownloadItems()
    {
        OTVLog.d(TAG, "Enter");

        List<OTVDownloadItem> downloads = mDownloadItemDao.getDownloads();
        // Runs two queries per item, so the cost grows with the number of stored downloads.
        for (OTVDownloadItem item: downloads)
        {
            OTVDownloadAsset asset = mDownloadAssetDao.getDownloadAssetByDownloadItemId(item.id);
            if (asset == null)
            {
                continue;
            }

            // get medias - all types
            List<OTVDownloadMediaInfo> lAllMedias = mMediaInfoDao.getMediaInfoByDownloadAssetId(asset.mId);

            OTVDownloadMediaInfo[] mediaInfoArray = lAllMedias.toArray(new OTVDownloadMediaInfo[0]);
            asset.mMediasInfo = mediaInfoArray;

            item.mAsset = asset;
        }

        OTVLog.d(TAG, "Leave");
        return downloads;
    }

    /**
     * refresh the download States when app init.
     * preparing items become failed, running items become paused
     */
    public void scanAndUpdateDownloadState()
    {
        // Only preparing and running items are changed; paused, failed and finished items keep
        // their state.
        OTVLog.d(TAG, "Enter");

        //update the Failed states
        mDownloadItemDao.updateAllMatchingStates(OTVDownloadState.STATE_PREPARING, OTVDownloadState.STATE_FAILED);
        //update the Paused states
        mDownloadItemDao.updateAllMatchingStates(OTVDownloadState.STATE_RUNNING, OTVDownloadState.STATE_PAUSED);

        OTVLog.d(TAG, "Leave");
    }
}
