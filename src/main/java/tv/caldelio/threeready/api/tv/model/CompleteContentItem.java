package tv.caldelio.threeready.api.tv.model;

import java.util.List;

import tv.caldelio.threeready.api.generic.model.ContentItem;

/**
 * Content item with its complete details from the backend, including the cast.
 */
public interface CompleteContentItem extends ContentItem {

    /**
     * @return Names of the actors.
     */
    List<String> getActors();

    /**
     * @return Names of the directors.
     */
    List<String> getDirectors();
}
