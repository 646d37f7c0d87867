/*
 * Declares the blocking VOD backend calls. Each returns its model directly or fails with
 * IOException. They cover single items, content rights, series, paged category and id-based lists,
 * purchasing by product id, and cast lookup.
 */
package tv.caldelio.threeready.api.vod;

import java.io.IOException;
import java.util.List;

import tv.caldelio.lib.di.Component;
import tv.caldelio.threeready.api.config.model.module.datasource.ModuleDataSource;
import tv.caldelio.threeready.api.generic.model.BaseContentItem;
import tv.caldelio.threeready.api.generic.model.Cast;
import tv.caldelio.threeready.api.generic.model.CompleteSeries;
import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.api.vod.model.VodItem;
import tv.caldelio.threeready.api.vod.model.VodVariant;

public interface VodProxy extends Component {

    VodItem getVodItem(String vodId) throws IOException;

    List<? extends VodVariant> getContentRights(String id) throws IOException;

    CompleteSeries<? extends ContentItem> getVodSeries(String vodId) throws IOException;

    /**
     * Takes limit before offset, the same order as the handler's paged methods.
     */
    List<BaseContentItem> categoryContent(ModuleDataSource source, int limit, int offset) throws IOException;

    List<BaseContentItem> contentByIds(ModuleDataSource source, int limit, int offset) throws IOException;

    void purchaseVod(String productId) throws IOException;

    List<Cast> getVodPersonsById(String gracenoteId) throws IOException;
}
