/*
 * Converts one Rail into a PageConfig that carries the rail's title and one module built from the
 * parent module config. Implementing the RxJava Function interface lets it be passed to map on a
 * Single<Rail>. Both constructor values are fixed for the life of the mapper.
 */
package tv.caldelio.threeready.data.dorsafen.railsbuilder;

import io.reactivex.functions.Function;

import java.util.Collections;
import java.util.List;

import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.config.model.module.ModuleVariety;
import tv.caldelio.threeready.api.config.model.page.PageConfig;
import tv.caldelio.threeready.api.home.ModuleData;
import tv.caldelio.threeready.api.railsbuilder.model.Rail;
import tv.caldelio.threeready.data.dorsafen.railsbuilder.helper.ModuleDataBuilder;

public class RailDataMapper implements Function<Rail, PageConfig> {

    private final ModuleConfig mModuleConfig;
    private final int defaultPageSize;

    public RailDataMapper(ModuleConfig moduleConfig, int defaultPageSize) {
        this.mModuleConfig = moduleConfig;
        this.defaultPageSize = defaultPageSize;
    }

    @Override
    public PageConfig apply(Rail rail) throws Exception {
        return new PageConfig.Builder()
                .setTitle(rail.getTitle())
                .setModuleDataList(getModuleData(rail))
                .build();
    }

    /**
     * The list always has exactly one element. COLLECTION and defaultPageSize are handed to
     * ModuleDataBuilder as defaults, and that builder decides how they combine with the parent
     * config and the rail.
     */
    private List<ModuleData> getModuleData(Rail rail) {
        return Collections.singletonList(
                ModuleDataBuilder.fromParentConfig(mModuleConfig)
                        .withRail(rail)
                        .setDefaultVariety(ModuleVariety.COLLECTION)
                        .setDefaultPageSize(defaultPageSize)
                        .build());
    }
}
