/*
 * Copies an existing data source's service, request and params through its getters and adds its
 * own copy of a cast list.
 */
package tv.caldelio.threeready.api.config.model.module.datasource;

import java.util.ArrayList;
import java.util.List;

import tv.caldelio.threeready.api.generic.model.Cast;

/**
 * Special data source that includes the cast list of a program.
 */
public class CastModuleDataSource extends DefaultModuleDataSource {
    private final List<Cast> castList = new ArrayList<>();

    public CastModuleDataSource(DefaultModuleDataSource defaultModuleDataSource, List<Cast> castList) {
        super(defaultModuleDataSource.getService(), defaultModuleDataSource.getRequest(), defaultModuleDataSource.getParams());

        buildCastList(castList);
    }

    public List<Cast> getCastList() {
        return castList;
    }

    /**
     * Copies the entries into the internal list, so later changes to the caller's list don't show
     * here; a null list throws.
     */
    private void buildCastList(List<Cast> castList) {
        this.castList.clear();
        this.castList.addAll(castList);
    }
}
