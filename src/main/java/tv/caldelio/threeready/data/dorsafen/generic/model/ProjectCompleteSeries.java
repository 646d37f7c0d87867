/*
 * Abstract series model that adds a season list, parsed from the "seasons" key and starting as an
 * empty list, and leaves subclasses to supply the episodes.
 */
package tv.caldelio.threeready.data.dorsafen.generic.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import tv.caldelio.threeready.api.generic.model.CompleteSeries;
import tv.caldelio.threeready.api.generic.model.ContentItem;

/**
 * Representation of a series with its seasons from the Dorsafen backend.
 */
public abstract class ProjectCompleteSeries extends ProjectSeries implements CompleteSeries<ContentItem> {

    @SerializedName("seasons")
    protected List<SeasonMetadata> seasons = new ArrayList<>();

    @Override
    public List<SeasonMetadata> getSeasons() {
        return seasons;
    }

    /**
     * TvCompleteSeries implements this by returning its broadcast list.
     */
    public abstract List<? extends ContentItem> getEpisodes();
}
