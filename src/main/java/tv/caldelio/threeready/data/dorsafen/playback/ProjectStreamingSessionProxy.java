/*
 * Adds broadcast-tuner sessions to the OTT proxy. DVB-C and DVB-T opens look up the channel's
 * playback option row of the matching type and return its TIF channel id and input id. IPTV opens
 * throw UnsupportedOperationException, and all OTT behaviour is inherited.
 */
package tv.caldelio.threeready.data.dorsafen.playback;

import android.app.Application;
import android.content.ContentResolver;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;

import tv.caldelio.threeready.api.config.helper.FileUtils;
import tv.caldelio.threeready.api.playback.StreamingSessionProxy;
import tv.caldelio.threeready.api.playback.model.session.TifStreamingSession;
import tv.caldelio.threeready.api.tv.TvContract;
import tv.caldelio.threeready.api.tv.model.PlaybackOptionType;
import tv.caldelio.threeready.data.dorsafen.playback.model.ProjectTifStreamingSession;

public class ProjectStreamingSessionProxy extends ProjectFlavoredStreamingSessionProxy implements StreamingSessionProxy {

    public ProjectStreamingSessionProxy(Application application) {
        super(application);
    }

    @Override
    public TifStreamingSession openChannelDvbcStreamingSession(String channelId) {
        return getTifStreamingSession(channelId, PlaybackOptionType.DvbC);
    }

    @Override
    public TifStreamingSession openChannelDvbtStreamingSession(String channelId) {
        return getTifStreamingSession(channelId, PlaybackOptionType.DvbT);
    }

    /**
     * Selects rows by channel id and the enum ordinal of the type. The first matching row supplies
     * the TIF channel id (column 0) and input id (column 1). No row, or a null cursor, ends in
     * NotFoundException after the cursor is closed.
     */
    private TifStreamingSession getTifStreamingSession(String channelId, PlaybackOptionType playbackOptionType) {
        Uri query = TvContract.PlaybackOption.CONTENT_URI;
        String[] projection = new String[]{"tif_channel_id", "tif_input_id"};
        String selection = "channel_id = ? AND playback_type = " + playbackOptionType.ordinal();
        String[] selectionArgs = new String[]{channelId};

        ContentResolver resolver = app.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = resolver.query(query, projection, selection, selectionArgs, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                long tifChannelId = cursor.getLong(0);
                String tifInputId = cursor.getString(1);

                return new ProjectTifStreamingSession(tifChannelId, tifInputId);
            }
        } finally {
            FileUtils.closeSafe(cursor);
        }

        throw new Resources.NotFoundException();
    }

    @Override
    public TifStreamingSession openChannelIptvStreamingSession(String channelId) {
        throw new UnsupportedOperationException("Not implemented yet.");
    }
}
