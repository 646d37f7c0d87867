package tv.caldelio.threeready.data.dorsafen.home;

import okhttp3.MediaType;

/**
 * Interface to interact with the generic proxy.
 * Contains request mapping to backend.
 */
public interface ProjectProxy {

    /**
     * Media type for request bodies sent through the project proxies.
     */
    MediaType DEFAULT_REQUEST_MEDIA_TYPE = MediaType.parse("application/xml");

    /**
     * Parameter names shared by the implementations of this interface.
     */
    String ID = "id";
    String TYPE = "type";
    String SORT = "sort";
    String ORDER = "order";
    String SIZE = "size";
    String OFFSET = "offset";
    String RATING = "rating";
    String FILTER = "filter";
    String CHANNEL_IDS = "channel_ids";

}
