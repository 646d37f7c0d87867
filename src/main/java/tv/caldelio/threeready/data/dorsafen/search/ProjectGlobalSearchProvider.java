/*
 * Serves global search queries as cursors. onCreate prepares one cursor builder per content kind,
 * and buildSearchCursor picks a search by GlobalSearchType, runs it and hands the result to the
 * matching builder. Movies, programs and series come from SearchProxy, and channels come from
 * SearchCacheProxy. Both proxies are looked up from Components on every call rather than held in
 * fields.
 */
package tv.caldelio.threeready.data.dorsafen.search;

import android.database.Cursor;

import java.io.IOException;
import java.util.List;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.model.BaseContentItem;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.search.SearchCacheProxy;
import tv.caldelio.threeready.api.search.SearchProxy;
import tv.caldelio.threeready.api.search.model.GlobalSearchType;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.data.dorsafen.search.projection.ChannelSearchBuilder;
import tv.caldelio.threeready.data.dorsafen.search.projection.MovieSearchCursorBuilder;
import tv.caldelio.threeready.data.dorsafen.search.projection.ProgramSearchCursorBuilder;
import tv.caldelio.threeready.data.dorsafen.search.projection.SeriesSearchCursorBuilder;
import tv.caldelio.threeready.data.search.GlobalSearchProvider;
import tv.caldelio.threeready.data.search.model.SimpleSearchTerm;
import tv.caldelio.threeready.data.search.projection.GlobalSearchCursorBuilder;

/**
 * Custom content provider implementation for the project to support global search.
 * Performs search in the backend services and builds cursor directly Leanback library expects.
 */
public class ProjectGlobalSearchProvider extends GlobalSearchProvider {

    /**
     * Created once in onCreate and reused by every query; they remain null if the base onCreate
     * fails.
     */
    private GlobalSearchCursorBuilder<BaseContentItem> movieSearchBuilder;
    private GlobalSearchCursorBuilder<BaseContentItem> programSearchBuilder;
    private GlobalSearchCursorBuilder<BaseContentItem> seriesSearchBuilder;
    private GlobalSearchCursorBuilder<TvChannel> channelSearchBuilder;

    @Override
    public boolean onCreate() {
        // The builders are set up only after the base provider initialises successfully; on
        // failure false is returned before any of them exist.
        if (!super.onCreate()) {
            return false;
        }

        movieSearchBuilder = new MovieSearchCursorBuilder();
        programSearchBuilder = new ProgramSearchCursorBuilder();
        seriesSearchBuilder = new SeriesSearchCursorBuilder();
        channelSearchBuilder = new ChannelSearchBuilder();
        return true;
    }

    @Override
    protected Cursor buildSearchCursor(
            GlobalSearchType globalSearchType, int action, String searchTerm, int offset, int itemCount) throws IOException {

        // Looked up per query, so whichever implementation is registered in Components at that
        // moment is used.
        SearchCacheProxy search = Components.get(SearchCacheProxy.class);
        SearchProxy searchProxy = Components.get(SearchProxy.class);
        switch (globalSearchType) {
            case Movie: {
                // Only the movie search is passed the offset; the program and series searches
                // receive just itemCount.
                List<BaseContentItem> movies = searchProxy.voiceSearchMovies(new SimpleSearchTerm(searchTerm), offset, itemCount);
                Log.d(TAG, "Movies search result for '" + searchTerm + "' = " + movies.size());
                return movieSearchBuilder.buildCursor(movies);
            }
            case Program: {
                List<BaseContentItem> programs = searchProxy.voiceSearchPrograms(new SimpleSearchTerm(searchTerm), itemCount);
                Log.d(TAG, "Programs search result for '" + searchTerm + "' = " + programs.size());
                return programSearchBuilder.buildCursor(programs);
            }
            case Series: {
                List<BaseContentItem> seriesList = searchProxy.voiceSearchSeries(new SimpleSearchTerm(searchTerm), itemCount);
                Log.d(TAG, "Series search result for '" + searchTerm + "' = " + seriesList.size());
                return seriesSearchBuilder.buildCursor(seriesList);
            }
            case Channel:
                // The ambiguous action lists the matching channels a page at a time; the
                // switch-channel action gets the single channel to play.
                switch (action) {
                    case SearchAction.ACTION_TYPE_AMBIGUOUS: {
                        // Name substring search that passes offset and itemCount through for
                        // paging.
                        List<TvChannel> channels = search.voiceSearchTvChannels(new SimpleSearchTerm(searchTerm), offset, itemCount);
                        Log.d(TAG, "Channels search result for '" + searchTerm + "' = " + channels.size());
                        return channelSearchBuilder.buildCursor(channels);
                    }
                    default:
                        // Any action other than ambiguous gets a cursor built from the single
                        // channel the play lookup returns.
                        return channelSearchBuilder.buildCursor(search.voiceSearchPlayTvChannel(new SimpleSearchTerm(searchTerm)));
                }
            default:
                // Search types without a case produce a null cursor.
                return null;
        }
    }
}
