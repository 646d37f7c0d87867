/*
 * Copies an existing data source's service, request and params through its getters and adds a
 * content id, which getContentId returns unchanged.
 */
package tv.caldelio.threeready.api.config.model.module.datasource;

/**
 * Data source that holds a content id.
 */
public class RelatedContentModuleDataSource extends DefaultModuleDataSource {
    private String contentId;

    public RelatedContentModuleDataSource(DefaultModuleDataSource defaultModuleDataSource, String contentId) {
        super(defaultModuleDataSource.getService(), defaultModuleDataSource.getRequest(), defaultModuleDataSource.getParams());
        this.contentId = contentId;
    }

    public String getContentId() {
        return contentId;
    }
}
