package tv.caldelio.threeready.api.config.model.module.datasource;

import tv.caldelio.threeready.api.config.model.module.ModuleDataSourceParams;
import tv.caldelio.threeready.api.config.model.module.ModuleDataSourceRequest;
import tv.caldelio.threeready.api.config.model.module.ModuleDataSourceService;

/**
 * Describes where a module's data comes from, what to fetch and with which parameters.
 */
public interface ModuleDataSource {

    /**
     * @return The data source service of a module which defines the source of the data.
     */
    ModuleDataSourceService getService();

    /**
     * @return The request which defines what kind of data should be fetched from the data source.
     */
    ModuleDataSourceRequest getRequest();

    /**
     * @return The params for the request.
     */
    ModuleDataSourceParams getParams();
}
