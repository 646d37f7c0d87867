package tv.caldelio.threeready.api.log.model;

/**
 * Details which can be attached to an {@link UILogEvent}.
 */
public enum UILogEventDetail implements Event.Detail<UILogEvent> {
    /**
     * The constants are kept in alphabetical order.
     */
    ActivityDateTime,
    AppName,
    AppReference,
    ContentSource,
    ContentType,
    DeeplinkId,
    DeeplinkProviderId,
    Depth,
    EditorialId,
    ProgrammeId,
    ProviderResourceId,
    RailId,
    SectionId,
    SeriesId,
    TechnicalId,
    TemplateId
}
