/*
 * Registers an app instance for the given device UUID, reporting failure as a thrown exception.
 */
package tv.caldelio.threeready.api.config;

import tv.caldelio.lib.di.Component;

public interface ConfigProxy extends Component {
    void registerInstance(String deviceUuid) throws Exception;
}
