package dorsafen.otv.sdk;

/**
 * OTVContentType
 * This class is use to specify type of content.
 * SDK support two type of Adaptive bitrate technologies
 * 1. HLS
 * 2. DASH
 * In case of SDK cant determine if its a DASH/HLS it would return as CONTENT_TYPE_UNKNOWN
 * In case of normal MP4 based streams it returns as CONTENT_TYPE_PROGRESSIVE_MP4
 */
public class OTVContentType {

    private OTVContentType() {
        //empty
    }

    /**
     * These are plain int constants, not an enum. UNKNOWN is negative so it cannot collide with a
     * real type index.
     */
    public static final int CONTENT_TYPE_UNKNOWN = -1;

    public static final int CONTENT_TYPE_HLS = 0;

    public static final int CONTENT_TYPE_DASH = 1;

    public static final int CONTENT_TYPE_PROGRESSIVE_MP4 = 2;
}
