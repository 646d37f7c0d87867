/*
 * Complete series whose episodes are broadcasts, either parsed from the "episodes" key or passed
 * to the constructor together with the seasons. getEpisodes returns that list unchanged, typed as
 * ContentItem.
 */
package tv.caldelio.threeready.data.dorsafen.generic.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.api.tv.model.Broadcast;

/**
 * Complete series with its broadcast episodes and seasons.
 */
public class TvCompleteSeries extends ProjectCompleteSeries {

    @SerializedName("episodes")
    private List<? extends Broadcast> episodes;

    public TvCompleteSeries(List<? extends Broadcast> episodes, List<SeasonMetadata> seasons){
        this.episodes = episodes;
        this.seasons = seasons;
    }

    @Override
    public List<? extends ContentItem> getEpisodes() {
        return episodes;
    }
}
