package tv.caldelio.threeready.data.dorsafen.railsbuilder.observable

import android.app.Application

import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe

import tv.caldelio.lib.di.Components
import tv.caldelio.threeready.api.config.helper.FileUtils
import tv.caldelio.threeready.api.config.model.generic.Config
import tv.caldelio.threeready.api.config.model.page.ProgramDetailPageConfig
import tv.caldelio.threeready.api.config.model.page.SearchPageConfig
import tv.caldelio.threeready.api.config.model.page.TvSeriesDetailPageConfig
import tv.caldelio.threeready.api.generic.ComponentsInitializer
import tv.caldelio.threeready.api.railsbuilder.RailsBuilderProxy
import tv.caldelio.threeready.api.railsbuilder.model.TemplateData
import tv.caldelio.threeready.api.railsbuilder.model.TemplateHierarchy
import tv.caldelio.threeready.data.dorsafen.BuildConfig
import tv.caldelio.threeready.data.dorsafen.railsbuilder.model.PageTemplateData
import tv.caldelio.threeready.data.dorsafen.railsbuilder.utils.PageBuilder

/**
 * Observable which caches the main templates.
 *
 */
class CacheMainTemplatesObservable(val app: Application) : CompletableOnSubscribe {
    private val railsBuilderProxy: RailsBuilderProxy = Components.get(RailsBuilderProxy::class.java)
    private var LOCAL_PROGRAM_DETAIL_TEMPLATE = "program_detail"
    private val LOCAL_TV_SERIES_DETAIL_TEMPLATE = "tv_series_detail"
    private var LOCAL_SEARCH_TEMPLATE = "search"

    /**
     * Called when the observable subscribed.
     *
     * @param emitter Used to signal the completion.
     */
    override fun subscribe(emitter: CompletableEmitter) {
        (app as ComponentsInitializer).initMainPages(
            loadMainHierarchy(),
            loadProgramDetailConfig(),
            loadTvSeriesDetailConfig(),
            loadSearchPageConfig()
        )
        // Completion is signalled only after every template has been handed to the application. An
        // exception thrown above never reaches the emitter.
        emitter.onComplete()
    }

    /**
     * Loads the main template which contains all the header categories.
     * It will try to load it from the Rails Builder and if it fails it will fall back to the offline hierarchy.
     * @return The Main Templates Hierarchy.
     */
    private fun loadMainHierarchy(): TemplateHierarchy {
        // Any exception from the remote hierarchy, not just network errors, falls back to the
        // offline hierarchy.
        return try {
            railsBuilderProxy.templateHierarchy
        } catch (e : Exception) {
            railsBuilderProxy.offlineTemplateHierarchy
        }
    }

    /**
     * Load the config of the program detail page.
     */
    private fun loadProgramDetailConfig(): ProgramDetailPageConfig {
        var templateData: TemplateData

        try {
            templateData = railsBuilderProxy.getTemplateData("Program_Detail")
        } catch (ex: Exception) {
            // A remote failure falls back to the bundled asset. If that read also fails, the
            // exception propagates out of subscribe.
            templateData = loadLocalProgramDetailTemplate()
        }

        // Detail pages pass Int.MAX_VALUE as the page size, so the page built from the template is
        // not split into pages.
        val builder = PageBuilder.buildPageFromTemplate(null, templateData, Int.MAX_VALUE)
        return ProgramDetailPageConfig(builder)
    }

    /**
     * Load the config of the tv series detail page.
     */
    private fun loadTvSeriesDetailConfig(): TvSeriesDetailPageConfig {
        var templateData: TemplateData

        try {
            templateData = railsBuilderProxy.getTemplateData("TV_Series_Detail")
        } catch (ex: Exception) {
            templateData = loadLocalTvSeriesDetailTemplate()
        }

        val builder = PageBuilder.buildPageFromTemplate(null, templateData, Int.MAX_VALUE)
        return TvSeriesDetailPageConfig(builder)
    }

    /**
     * Load the config of the search page.
     */
    private fun loadSearchPageConfig(): SearchPageConfig {
        var templateData: TemplateData
        try {
            templateData = railsBuilderProxy.getTemplateData("Search")
        } catch (ex: Exception) {
            templateData = loadLocalSearchTemplate()
        }
        // Unlike the detail pages, search uses the configured API page size.
        val config = Components.get(Config::class.java)
        val builder = PageBuilder.buildPageFromTemplate(null, templateData, config.apiConfig.pageSize)
        return SearchPageConfig(builder)
    }

    /**
     * Load local template config for program detail.
     *
     * @return A template containing the local version of the program detail page.
     * @throws Exception In case of loading json.
     */
    @Throws(Exception::class)
    private fun loadLocalProgramDetailTemplate(): TemplateData {
        // Reads "program_detail_content_prod.json" from the app assets.
        return FileUtils.readJsonFromAssets(
            app,
            String.format(BuildConfig.LOCAL_CONTENT_FILE_NAME, LOCAL_PROGRAM_DETAIL_TEMPLATE)
        , PageTemplateData::class.java)
    }

    /**
     * Load local template config for tv series detail.
     *
     * @return A template containing the local version of the tv series detail page.
     * @throws Exception In case of loading json.
     */
    @Throws(Exception::class)
    private fun loadLocalTvSeriesDetailTemplate(): TemplateData {
        // Reads "tv_series_detail_content_prod.json" from the app assets.
        return FileUtils.readJsonFromAssets(
            app,
            String.format(BuildConfig.LOCAL_CONTENT_FILE_NAME, LOCAL_TV_SERIES_DETAIL_TEMPLATE)
        , PageTemplateData::class.java)
    }

    /**
     * Load local template config for search.
     *
     * @return A template containing the local version of the search page.
     * @throws Exception In case of loading json.
     */
    @Throws(Exception::class)
    private fun loadLocalSearchTemplate(): TemplateData {
        // Reads "search_content_prod.json" from the app assets.
        return FileUtils.readJsonFromAssets(
            app,
            String.format(BuildConfig.LOCAL_CONTENT_FILE_NAME, LOCAL_SEARCH_TEMPLATE)
        , PageTemplateData::class.java)
    }
}
