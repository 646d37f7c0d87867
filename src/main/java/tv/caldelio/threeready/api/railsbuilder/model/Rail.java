package tv.caldelio.threeready.api.railsbuilder.model;

import java.util.List;
import java.util.Map;

/**
 * A rail of a page with its sections of items.
 */
public interface Rail {

    String getId();

    String getTitle();

    String getName();

    LayoutType getLayout();

    Map<String, String> getProperties();

    /**
     * True when the rail has more to load than the items it holds now.
     */
    boolean hasNext();

    /**
     * The sections of the rail, each holding items of only one content type.
     */
    List<RailsSectionItem> getDataItems();
}
