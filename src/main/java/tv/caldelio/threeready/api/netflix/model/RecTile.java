package tv.caldelio.threeready.api.netflix.model;

import java.util.Objects;

/**
 * One recommendation tile sent by the Netflix application: the title, its cover image and the
 * deep link that opens it. Read from the tile data with Gson.
 */
public class RecTile {
    /**
     * Gson fills these fields by reflection, not through a constructor. A field stays null when
     * the tile data lacks its key.
     */
    private String movieId;
    private String url;
    private String deepLink;

    /**
     * @return Id of the recommended title.
     */
    public String getMovieId() {
        return movieId;
    }

    /**
     * @return Url of the cover image.
     */
    public String getUrl() {
        return url;
    }

    /**
     * @return Uri that opens the title in the Netflix application.
     */
    public String getDeepLink() {
        return deepLink;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        RecTile that = (RecTile) o;
        // Two tiles are equal when all three fields match, with null matching null. hashCode uses
        // the same fields, so tiles can be set members and map keys.
        return Objects.equals(movieId, that.movieId)
                && Objects.equals(url, that.url)
                && Objects.equals(deepLink, that.deepLink);
    }

    @Override
    public int hashCode() {
        return Objects.hash(movieId, url, deepLink);
    }
}
