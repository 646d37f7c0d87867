package tv.caldelio.threeready.api.tv;

import java.io.IOException;
import java.util.List;

import tv.caldelio.lib.di.Component;
import tv.caldelio.threeready.api.tv.model.TvChannel;

/**
 * Background synchronisation of channels and broadcasts between the backend, TIF and the local
 * database.
 */
public interface TvServiceHandler extends Component {

    /**
     * @param hardRefresh True to download the channel list even when its version is unchanged.
     */
    void updateChannels(boolean hardRefresh) throws IOException;

    void updateChannelsContentRights(List<TvChannel> channels) throws IOException;

    /**
     * Takes no range, channel ids or flags and reports no result, unlike the overload below.
     */
    void updateBroadcasts();

    /**
     * @return True if broadcasts were updated.
     */
    boolean updateBroadcasts(long fromTs, long toTs, boolean isDelta, boolean isBroken, String... channelIds);

    void activateTifContentObservers();

    /**
     * Counterpart of activateTifContentObservers above.
     */
    void deactivateTifContentObservers();
}
