/*
 * Package-private base for the filter data sources: copies an existing source's service, request
 * and params through its getters and stores one fixed filter string.
 */
package tv.caldelio.threeready.api.config.model.module.datasource;

abstract class SimpleFilterDataSource extends DefaultModuleDataSource {

    private final String filter;

    public SimpleFilterDataSource(DefaultModuleDataSource defaultModuleDataSource, String filter) {
        super(defaultModuleDataSource.getService(), defaultModuleDataSource.getRequest(), defaultModuleDataSource.getParams());
        this.filter = filter;
    }

    public String getFilter() {
        return filter;
    }
}
