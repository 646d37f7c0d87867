/*
 * Emits a DataSource built from one window of the recordings list. On subscribe it watches the
 * recordings uri and emits once, and each change notification rebuilds the same window from a
 * fresh read. Offset and limit are clamped into the list, so out-of-range values give an empty
 * page instead of an exception. Read failures go out as errors through safeError.
 */
package tv.caldelio.threeready.data.pvr.observable;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.ObservableEmitter;
import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.generic.model.BaseContentItem;
import tv.caldelio.threeready.api.generic.model.DataSource;
import tv.caldelio.threeready.api.pvr.PvrContract;
import tv.caldelio.threeready.api.pvr.PvrHandler;
import tv.caldelio.threeready.api.pvr.model.Recording;
import tv.caldelio.threeready.data.generic.observable.BaseContentObservable;

/**
 * Emits one page of the user's recordings, on subscribe and again whenever a recording changes.
 * The total count of the data source is the number of all recordings.
 */
public class RecordingCategoryContentObservable extends BaseContentObservable<DataSource<BaseContentItem>> {

    private final PvrHandler pvrHandler = Components.get(PvrHandler.class);

    private final ModuleConfig moduleConfig;
    private final int offset;
    private final int limit;

    public RecordingCategoryContentObservable(Context context, ModuleConfig moduleConfig, int offset, int limit) {
        super(context);
        this.moduleConfig = moduleConfig;
        this.offset = offset;
        this.limit = limit;
    }

    @Override
    public void subscribe(ObservableEmitter<DataSource<BaseContentItem>> emitter) throws Exception {
        super.subscribe(emitter);

        // The observer is registered before the first read, so a change that lands during that
        // read still causes another emission.
        registerObserver(PvrContract.Recording.CONTENT_URI);
        emitRecordings();
    }

    @Override
    protected void onChange(Uri uri) {
        emitRecordings();
    }

    private void emitRecordings() {
        try {
            // With PVR disabled, or a null list from the handler, the empty list gives a count of
            // 0 and an empty page.
            List<Recording> recordings = pvrHandler.isPVREnabled() ? pvrHandler.getAllRecordings() : null;
            if (recordings == null) {
                recordings = Collections.emptyList();
            }

            // Example with 10 recordings: offset 8 and limit 5 give from 8 and to min(13, 10) =
            // 10, so two items. Offset -3 becomes 0, offset 20 gives an empty page, and a negative
            // limit counts as 0.
            int from = Math.min(Math.max(offset, 0), recordings.size());
            int to = Math.min(from + Math.max(limit, 0), recordings.size());
            // Copying the subList view detaches the page from the handler's list and types it as
            // BaseContentItem.
            List<BaseContentItem> page = new ArrayList<>(recordings.subList(from, to));

            safeNext(new DataSource<>(recordings.size(), page));
        } catch (Exception e) {
            safeError(e);
        }
    }
}
