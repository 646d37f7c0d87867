/*
 * Filter data source built from an existing one, with a series id as its filter value and an extra
 * program id, both fixed at construction.
 */
package tv.caldelio.threeready.api.config.model.module.datasource;

public class SeriesFilterDataSource extends SimpleFilterDataSource {

    private final String excludeProgramId;

    public SeriesFilterDataSource(DefaultModuleDataSource defaultModuleDataSource, String seriesId, String excludeProgramId) {
        super(defaultModuleDataSource, seriesId);
        this.excludeProgramId = excludeProgramId;
    }

    public String getExcludeProgramId() {
        return excludeProgramId;
    }
}
