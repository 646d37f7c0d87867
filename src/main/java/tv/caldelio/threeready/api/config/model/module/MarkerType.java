package tv.caldelio.threeready.api.config.model.module;

/**
 * Defines the possible labels that can be assigned to a content in a module.
 */
public enum MarkerType {
    /**
     * Several markers share a priority level; a lower number outranks a higher one when markers
     * are compared by priority.
     */
    PURCHASED(Priority.DEFAULT),
    SUBSCRIBED(Priority.DEFAULT),
    NOT_INCLUDED(Priority.DEFAULT),
    RENTAL_REMAINING_TYPE(Priority.DEFAULT),
    NEW_EPISODES(Priority.DEFAULT),
    FREE(Priority.DEFAULT),
    NOW_PLAYING(Priority.NOW_PLAYING),
    NOW(Priority.NOW),
    LIVE(Priority.NOW),
    NEW(Priority.NOW),
    UPCOMING(Priority.UPCOMING);

    public int priority;

    MarkerType(int priority) {
        this.priority = priority;
    }

    /**
     * Private holder so the enum constants can refer to the levels before the enum's own fields
     * exist.
     */
    private static class Priority {
        static final int DEFAULT = 0;
        static final int NOW_PLAYING = 1;
        static final int NOW = 2;
        static final int UPCOMING = 3;
    }
}
