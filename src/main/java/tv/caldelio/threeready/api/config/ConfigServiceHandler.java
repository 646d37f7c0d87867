package tv.caldelio.threeready.api.config;

import java.io.IOException;

import tv.caldelio.lib.di.Component;

public interface ConfigServiceHandler extends Component {

    /**
     * Update the cached translations.
     */
    void updateCachedTranslations();

    /**
     * Check if all configs are cached and download if required.
     */
    void performSyncCaching() throws IOException;

}
