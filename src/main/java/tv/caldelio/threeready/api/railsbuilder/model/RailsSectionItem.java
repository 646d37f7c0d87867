package tv.caldelio.threeready.api.railsbuilder.model;

import android.os.Parcelable;

import java.util.List;
import java.util.Map;

/**
 * A section of a rail: items of one content type.
 */
public interface RailsSectionItem extends Parcelable {

    Map<String, String> getProperties();

    /**
     * Every item of the list has the type given by getRailItemContentType.
     */
    List<RailContentItem> getItems();

    /**
     * @return Type of the items, null when the type is not known.
     */
    RailItemContentType getRailItemContentType();

    /**
     * Set the content type on all items of the section.
     */
    void setItemContentType(ProjectContentType type);
}
