/*
 * Copies an existing data source's service, request and params, then sets the search term on that
 * params object, which is the same instance the source data source holds.
 */
package tv.caldelio.threeready.api.config.model.module.datasource;

import tv.caldelio.threeready.api.search.model.SearchTerm;

public class SearchModuleDataSource extends DefaultModuleDataSource {
    public SearchModuleDataSource(DefaultModuleDataSource defaultModuleDataSource, SearchTerm searchTerm) {
        super(defaultModuleDataSource.getService(), defaultModuleDataSource.getRequest(), defaultModuleDataSource.getParams());
        getParams().setSearchTerm(searchTerm);
    }
}
