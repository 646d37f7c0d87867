/*
 * Handles a click on a search-result broadcast card by first reporting the click, then opening a
 * detail screen chosen by the item's local search type. Programmes open series or broadcast
 * details, on-demand items open an editorial page, and Stcu items open series or content details
 * keyed by content id and start time. Any other type is logged and passed to the base class click
 * handling, whose result is returned.
 */
package tv.caldelio.threeready.ui.search.presenter;

import android.content.Context;

import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.home.ModuleData;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.search.model.LocalSearchType;
import tv.caldelio.threeready.api.search.model.SearchBroadcast;
import tv.caldelio.threeready.ui.tv.presenter.broadcast.BaseBroadcastLandscapeCardPresenter;

/**
 * Presenter specific for the landscape version of search broadcast.
 */
public class SearchBroadcastLandscapeCardPresenter extends BaseBroadcastLandscapeCardPresenter<SearchBroadcast> {

    private static final String TAG = LogTag.makeTag(SearchBroadcastLandscapeCardPresenter.class);

    public SearchBroadcastLandscapeCardPresenter(Context context) {
        super(context);
    }

    @Override
    public boolean onClicked(ModuleData selectedModule, ViewHolder vh, SearchBroadcast item) {
        reportClickEvent(selectedModule, vh, item);

        LocalSearchType type = LocalSearchType.getTypeFromName(item.getLocalSearchType());

        switch (type) {
            case Programme:
                // Episodes open their series screen, with the item passed along; standalone
                // programmes are looked up by broadcast id.
                if (item.isEpisode()) {
                    navigator.showTvSeriesDetails(item.getSeriesId(), item);
                } else {
                    navigator.showBroadcastDetailsById(item.getId());
                }
                return true;
            case Vod:
                navigator.showBroadcastEditorial(item.getContentId(), item.getProgramId());
                return true;
            case Stcu:
                if (item.isEpisode()) {
                    // Unlike the Programme case, the series screen here gets content id, channel
                    // id and start time instead of the item itself.
                    navigator.showTvSeriesDetails(
                            item.getSeriesId(),
                            item.getContentId(),
                            item.getChannelId(),
                            item.getStart());
                } else {
                    navigator.showBroadcastDetailsByContentId(item.getContentId(), item.getStart());
                }

                return true;
            default:
                Log.d(TAG, "Search item is not a broadcast, something went wrong!");
                return super.onClicked(selectedModule, vh, item);
        }
    }
}
