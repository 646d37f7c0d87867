package tv.caldelio.threeready.api.tv.model;

/**
 * Details needed to start an application channel: the package to launch and the numbers of the
 * channel itself and of its neighbours, to zap on from the application.
 */
public class AppChannelInfo {
    /**
     * All fields are final and set once in the constructor, so an instance cannot change
     * afterwards and can be shared between threads.
     */
    public final String packageName;
    public final int channelNumber;
    public final int nextChannelNumber;
    public final int prevChannelNumber;

    public AppChannelInfo(String packageName, int channelNumber, int nextChannelNumber, int prevChannelNumber) {
        this.packageName = packageName;
        this.channelNumber = channelNumber;
        this.nextChannelNumber = nextChannelNumber;
        this.prevChannelNumber = prevChannelNumber;
    }
}
