package tv.caldelio.threeready.api.log.model;

/**
 * Sends the events of one analytics system to its backend.
 *
 * @param <E> Kind of the events the reporter sends.
 * @param <D> Details of those events.
 */
public interface Reporter<E extends Enum<E> & Event.Kind, D extends Event.Detail<E>> {

    /**
     * @return True if the reporter sends the given event.
     */
    boolean canSend(Event<E, D> event);

    /**
     * Sends the event, if the reporter can send it.
     */
    void sendEvent(Event<E, D> event);

    /**
     * Stores the details of the event for the events the reporter sends later.
     * Only reporters which collect playback data keep them.
     */
    default void updateMetricEventData(Event<E, D> event) {
    }

    /**
     * Sets the callback the reporter asks for the current player data.
     * Only reporters which collect playback data use it.
     */
    default void attachMetricPlayerDataCallback(MetricPlayerDataCallback callback) {
    }

    /**
     * Informs the reporter about the state of the player.
     * Only reporters which follow the playback use it.
     */
    default void updateEventPlayerState(PlaybackEventValues state) {
    }
}
