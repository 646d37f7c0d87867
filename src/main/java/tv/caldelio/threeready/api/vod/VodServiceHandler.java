package tv.caldelio.threeready.api.vod;

import java.io.IOException;

import tv.caldelio.lib.di.Component;

/**
 * Background maintenance of the user's VOD data.
 */
public interface VodServiceHandler extends Component {

    /**
     * Update the purchased VOD items for the current user.
     *
     * @throws IOException io error on network call failure.
     */
    void updatePurchasedTitles() throws IOException;
}
