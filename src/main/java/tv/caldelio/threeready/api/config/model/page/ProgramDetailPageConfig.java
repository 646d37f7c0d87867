/*
 * Wraps a page config for the program detail page and returns it from getPageConfig; the
 * constructor sets none of the inherited PageConfig fields.
 */
package tv.caldelio.threeready.api.config.model.page;

import tv.caldelio.lib.di.Component;

/**
 * Page config for the program detail page.
 */
public class ProgramDetailPageConfig extends PageConfig implements Component {
    private final PageConfig pageConfig;

    public ProgramDetailPageConfig(PageConfig pageConfig) {
        this.pageConfig = pageConfig;
    }

    public PageConfig getPageConfig() {
        return pageConfig;
    }
}
