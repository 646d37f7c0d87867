package tv.caldelio.threeready.api.generic.model;

import android.text.TextUtils;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import tv.caldelio.threeready.api.generic.helper.ArrayUtils;
import tv.caldelio.threeready.api.generic.helper.LocaleUtils;
import tv.caldelio.threeready.api.generic.helper.PackageUtils;
import tv.caldelio.threeready.api.tv.model.Content;
import tv.caldelio.threeready.ui.generic.utils.Translator;

/**
 * Common Base interface for content items.
 *
 */
public interface ContentItem extends BaseContentItem {

    /**
     * Numbers only, no padding; e.g. season 3 renders as "3".
     */
    String SEASON_EPISODE_NUMBER_FORMAT = "%1$d";

    /**
     * @return List of content's genres.
     */
    List<String> getGenres();

    /**
     * @return Main genre of the content.
     */
    default String getMainGenre() {
        List<String> genres = getGenres();
        if (ArrayUtils.isEmpty(genres)) {
            // Empty string rather than null when there are no genres.
            return "";
        }

        return genres.get(0);
    }

    /**
     * @return Release year If given or empty.
     */
    String getReleaseYear();

    /**
     * @return True if the content item belongs to to a series.
     */
    default boolean isEpisode() {
        return !TextUtils.isEmpty(getSeriesId());
    }

    /**
     * @return True if the content item is an episode with episode number.
     */
    default boolean hasEpisodeNumber() {
        // Zero and negative episode numbers are treated as absent.
        return getEpisodeNumber() != null && getEpisodeNumber() > 0;
    }

    /**
     * @return True if the content item is an episode with season number.
     */
    default boolean hasSeasonNumber() {
        // Integer.MAX_VALUE is excluded alongside null and non-positive values, so it is treated
        // as having no season number.
        return getSeasonNumber() != null && getSeasonNumber() > 0 && getSeasonNumber() != Integer.MAX_VALUE;
    }

    /**
     * Optional unique identifier for the series item which can be referenced by the backend.
     *
     * @return A unique editorial id for the content. When the id is missing the database id should be returned.
     */
    default String getEditorialId() {
        return getId();
    }

    /**
     * @return The android bundle id from the playback params of the first link if any, else empty.
     */
    default String getPackageName() {
        // Stays empty when there are no links or the first link has no matching parameter.
        String packageName = "";

        List<Link> links = getLinks();
        if (links != null && !links.isEmpty()) {
            Link link = links.get(0);
            if (link != null) {
                List<Map<String, String>> playbackParams = link.getPlaybackParams();
                // Only the first link is checked; if several entries carry "androidBundleId", the
                // last one wins.
                for (int i = 0; i < playbackParams.size(); i++) {
                    if (Objects.equals(playbackParams.get(i).get("key"), PackageUtils.PACKAGE_KEY)) {
                        packageName = playbackParams.get(i).get("value");
                    }
                }
            }
        }

        return packageName;
    }

    /**
     * @return Long episode description.
     */
    String getDescription();

    /**
     * @return Short episode description.
     */
    String getShortDescription();

    /**
     * @return Episode title.
     */
    String getEpisodeTitle();

    /**
     * @return Returns the season number of the current episode.
     */
    Integer getSeasonNumber();

    /**
     * @return Returns the season id of the current episode.
     */
    String getSeasonId();

    /**
     * @return Episode title combined with the season and episode number.
     */
    default String getTitleWithSeasonEpisode(Translator translator, String postfix, String separator) {
        // The season/episode part comes first; the postfix is added after a separator only when
        // that part is not empty.
        StringBuilder title = new StringBuilder(
                getSeasonEpisodeNumber(translator));

        if (!TextUtils.isEmpty(postfix)) {
            if (title.length() > 0) {
                // A space follows the separator, e.g. "S1 E2" + ":" + "Title" gives "S1 E2:
                // Title".
                title.append(separator).append(" ");
            }

            title.append(postfix);
        }

        return title.toString();
    }

    /**
     * @return Returns the episode ongoing title combined with the season and episode number.
     */
    default String getEpisodeTitleWithSeasonEpisode(Translator translator, String separator) {

        // Episode title.
        String episodeTitle = TextUtils.isEmpty(getEpisodeTitle())
                ? getTitle() : getEpisodeTitle();

        return getTitleWithSeasonEpisode(translator, episodeTitle, separator);
    }

    /**
     * @return Number of the ongoing season and episode number.
     */
    default String getSeasonEpisodeNumber(Translator translator) {
        // Labels come from translation keys and are placed directly before the numbers with no
        // space, e.g. "S" + "1".
        String seasonText = translator.get("HOVER_SEASON");
        String episodeText = translator.get("HOVER_EPISODE");

        StringBuilder episodePart = new StringBuilder();

        // Season number
        if (hasSeasonNumber()) {
            episodePart.append(seasonText)
                    .append(String.format(LocaleUtils.getApplicationLocale(), SEASON_EPISODE_NUMBER_FORMAT, getSeasonNumber()));
        }

        // Episode number
        if (hasEpisodeNumber()) {
            // A space separates season and episode only when both are present; either one alone
            // renders without it.
            if (!TextUtils.isEmpty(episodePart)) {
                episodePart.append(" ");
            }

            episodePart.append(episodeText)
                    .append(String.format(LocaleUtils.getApplicationLocale(), SEASON_EPISODE_NUMBER_FORMAT, getEpisodeNumber()));
        }

        return episodePart.toString();
    }

    default String getEpisodeEmptyTitle() {
        // Unlike the method above, the main title wins here and the episode title is the fallback.
        if (!TextUtils.isEmpty(getTitle())) {
            return getTitle();
        }
        return getEpisodeTitle();
    }

    /**
     * @return Returns the episode number of the current episode.
     */
    Integer getEpisodeNumber();

    /**
     * @return True if the content is in HD.
     */
    boolean isHD();

    /**
     * @return Returns the series from the content if any.
     *         Otherwise, returns null.
     */
    String getSeriesId();


    /**
     * @return Return all the production countries of this episode.
     */
    List<String> getProductionCountries();

    /**
     * Get the dorsafen content type.
     *
     * @return {@link DorsafenContentType}.
     */
    DorsafenContentType getDorsafenContentType();

    /**
     * @return Returns the language of the audio stream.
     */
    String getLanguage();

    /**
     * @return Duration of the content item.
     */
    long getDuration();

    /**
     * Get the proper image url based on the preferred alignment.
     *
     * @param ratio Preferred image ratio.
     * @return The chosen image url.
     */
    default String getImageUrl(Alignment ratio) {
        // Default has no images; implementations override it to supply a URL.
        return "";
    }

    /**
     * @return List of Links associated with the content.
     */
    default List<Link> getLinks() {
        return Collections.emptyList();
    }

    /**
     * @return Associated content of the content item.
     */
    Content getContent();

    /**
     * @return Editorial content type of the content item.
     */
    String getEditorialContentType();
}
