/*
 * Gson wrapper whose "data" key holds one TvCompleteSeries, returned as its abstract parent type.
 */
package tv.caldelio.threeready.data.dorsafen.generic.model;

import com.google.gson.annotations.SerializedName;

/**
 * Response with single comp series.
 */

public class TvSeriesResponse {
    @SerializedName("data")
    private TvCompleteSeries series;

    public ProjectCompleteSeries getSeries() {
        return series;
    }
}
