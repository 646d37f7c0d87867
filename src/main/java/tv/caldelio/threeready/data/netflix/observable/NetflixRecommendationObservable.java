/*
 * Turns the Netflix app's broadcast-based tile protocol into an RxJava stream of recommendation
 * tiles. On subscribe it checks that some receiver handles the init-tiles action. If none does, it
 * emits an empty list and completes. Otherwise it replays the last known tiles, registers for
 * tile-data broadcasts and sends the request. Each reply is parsed from JSON, filtered by group
 * type and stored in mRecTiles, which persists across subscriptions. A reply is emitted only when
 * some earlier tile is missing from it.
 */
package tv.caldelio.threeready.data.netflix.observable;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.google.gson.Gson;

import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

import tv.caldelio.threeready.api.generic.model.DataSource;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.netflix.model.RecGroup;
import tv.caldelio.threeready.api.netflix.model.RecResponse;
import tv.caldelio.threeready.api.netflix.model.RecTile;
import tv.caldelio.threeready.data.R;
import tv.caldelio.threeready.data.generic.observable.BaseBroadcastObservableOnSubscribe;

/**
 * Request the recommendation tiles from the Netflix app and emit them to the observers.
 *
 */
public class NetflixRecommendationObservable extends BaseBroadcastObservableOnSubscribe<DataSource<RecTile>> {
    private final static String TAG = "tv.caldelio.threeready.data.netflix.observable.NetflixRecommendationObservable";

    private static final String ACTION_INIT_TILES = "com.netflix.ninja.intent.action.INIT_TILES";
    private static final String ACTION_TILE_DATA = "com.netflix.ninja.action.TILE_DATA";

    private static final String EXTRA_PREFERRED_WIDTH = "preferredWidth";
    private static final String EXTRA_PREFERRED_HEIGHT = "preferredHeight";
    private static final String EXTRA_MAX_NUM_TILES = "maxNumTiles";
    private static final String EXTRA_MAX_GROUPS = "maxNumGroups";
    private static final String EXTRA_TILE_DATA = "tilesData";

    // The intent filter to be used to listen for messages from Netflix app.
    private static final IntentFilter TILE_DATA_INTENT_FILTER = new IntentFilter(ACTION_TILE_DATA);

    /**
     * Requested tile image size in pixels, taken from dimension resources at construction.
     */
    private final int mCoverWidth;
    private final int mCoverHeight;
    /**
     * Group types to keep; null accepts every group.
     */
    private final List<String> mGroupTypeFilter;

    private final Gson mGson = new Gson();

    /**
     * Latest tile list, shared between subscribe and onBroadcastReceived so a new subscriber gets
     * the cached tiles at once.
     */
    private List<RecTile> mRecTiles = new ArrayList<>();

    public NetflixRecommendationObservable(Context context, List<String> groupTypeFilter) {
        super(context);
        this.mGroupTypeFilter = groupTypeFilter;
        mCoverWidth = context.getResources().getDimensionPixelOffset(R.dimen.netflix_cover_width);
        mCoverHeight = context.getResources().getDimensionPixelOffset(R.dimen.netflix_cover_height);
    }

    /**
     * Must call super.subscribe first so the base class has the emitter and can register receivers
     * before any broadcast arrives.
     */
    @Override
    public void subscribe(ObservableEmitter<DataSource<RecTile>> emitter) throws Exception {
        super.subscribe(emitter);

        Intent intent = new Intent(ACTION_INIT_TILES);
        intent.putExtra(EXTRA_PREFERRED_WIDTH, mCoverWidth);
        intent.putExtra(EXTRA_PREFERRED_HEIGHT, mCoverHeight);
        // Integer.MAX_VALUE asks the app not to cap the number of tiles or groups.
        intent.putExtra(EXTRA_MAX_NUM_TILES, Integer.MAX_VALUE);
        intent.putExtra(EXTRA_MAX_GROUPS, Integer.MAX_VALUE);
        // Lets the broadcast reach the app even when its package is stopped.
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);

        List<ResolveInfo> list = context.getPackageManager()
                .queryBroadcastReceivers(intent, PackageManager.MATCH_ALL);

        // Without a receiver no reply can come, so an empty list is emitted and the stream
        // completed instead of waiting.
        if (list == null || list.isEmpty()) {
            mRecTiles = new ArrayList<>();
            this.emitter.onNext(new DataSource<>(mRecTiles));
            this.emitter.onComplete();
        } else {
            if (mRecTiles != null && !mRecTiles.isEmpty()) {
                emitter.onNext(new DataSource<>(mRecTiles));
            }

            // The receiver is registered before the request is sent so a fast reply is not lost.
            registerReceiver(TILE_DATA_INTENT_FILTER);
            context.sendBroadcast(intent);
        }
    }

    /**
     * An empty payload or a null parse result is logged and ignored, leaving the cached tiles and
     * the stream unchanged.
     */
    @Override
    protected void onBroadcastReceived(Intent intent) {
        String data = intent.getStringExtra(EXTRA_TILE_DATA);
        if (TextUtils.isEmpty(data)) {
            Log.w(TAG, "No data available.");
            return;
        }

        RecResponse response = mGson.fromJson(data, RecResponse.class);
        if (response == null) {
            Log.w(TAG, "Not response available.");
            return;
        }

        // Copy of the previous tiles, kept for the change check after mRecTiles is replaced.
        List<RecTile> oldRecTiles = new ArrayList<>();
        oldRecTiles.addAll(mRecTiles);

        mRecTiles = new ArrayList<>();
        for(RecGroup group : response.getGroups()) {
            if (mGroupTypeFilter == null || mGroupTypeFilter.contains(group.getGroupType())) {
                mRecTiles.addAll(group.getTiles());
            }
        }

        // Filter non changed items.
        boolean contains = false;
        // contains starts false, so with no previous tiles the new list is always emitted. The
        // loop stops at the first old tile absent from the new list; for example old [A,B] and new
        // [A] emits, while old [A,B] and new [A,B,C] leaves contains true and emits nothing.
        for (RecTile item : oldRecTiles) {
            contains = mRecTiles.contains(item);
            if (!contains) {
                break;
            }
        }

        // The null check covers a reply arriving when no emitter has been set.
        if (!contains && emitter != null) {
            emitter.onNext(new DataSource<>(mRecTiles));
        }
    }
}
