/*
 * Holds two immutable settings for the Insight wrapper: whether content quality is set
 * automatically, which may stay null, and the channel id source, which defaults to "epg" when
 * null.
 */
package dorsafen.insight.agent;

/**
 * Extended configuration parameters for the Insight wrapper agent
 */
public class AgentConfig {

    private final Boolean autoSetContentQuality;
    private final String channelIdSource;

    public AgentConfig(Boolean autoSetContentQuality, String channelIdSource) {
        this.autoSetContentQuality = autoSetContentQuality;
        this.channelIdSource = channelIdSource == null ? "epg" : channelIdSource;
    }

    public Boolean getAutoSetContentQuality() {
        return autoSetContentQuality;
    }

    public String getChannelIdSource() {
        return channelIdSource;
    }
}
