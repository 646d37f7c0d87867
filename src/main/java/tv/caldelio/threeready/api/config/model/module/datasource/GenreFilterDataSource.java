/*
 * Filter data source built from an existing one, with a genre as its filter value and an extra
 * title id, both fixed at construction.
 */
package tv.caldelio.threeready.api.config.model.module.datasource;

public class GenreFilterDataSource extends SimpleFilterDataSource {

    private final String excludeTitleId;

    public GenreFilterDataSource(DefaultModuleDataSource defaultModuleDataSource, String genre, String excludeTitleId) {
        super(defaultModuleDataSource, genre);
        this.excludeTitleId = excludeTitleId;
    }

    public String getExcludeTitleId() {
        return excludeTitleId;
    }
}
