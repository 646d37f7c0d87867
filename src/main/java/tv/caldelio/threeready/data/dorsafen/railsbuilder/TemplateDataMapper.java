/*
 * RxJava Function that turns fetched TemplateData into a PageConfig. It delegates to
 * PageBuilder.buildPageFromTemplate, passing the Template and default page size fixed at
 * construction.
 */
package tv.caldelio.threeready.data.dorsafen.railsbuilder;

import io.reactivex.functions.Function;

import tv.caldelio.threeready.api.config.model.page.PageConfig;
import tv.caldelio.threeready.api.railsbuilder.model.Template;
import tv.caldelio.threeready.api.railsbuilder.model.TemplateData;
import tv.caldelio.threeready.data.dorsafen.railsbuilder.utils.PageBuilder;

public class TemplateDataMapper implements Function<TemplateData, PageConfig> {

    /**
     * Each mapper is tied to one template, so a different template needs a new mapper instance.
     */
    private final Template mTemplate;
    private final int defaultPageSize;

    public TemplateDataMapper(Template mTemplate, int defaultPageSize) {
        this.mTemplate = mTemplate;
        this.defaultPageSize = defaultPageSize;
    }

    @Override
    public PageConfig apply(TemplateData templateData) throws Exception {
        return PageBuilder.buildPageFromTemplate(mTemplate, templateData, defaultPageSize);
    }
}
