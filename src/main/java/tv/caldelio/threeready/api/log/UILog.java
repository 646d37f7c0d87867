package tv.caldelio.threeready.api.log;

import tv.caldelio.threeready.api.generic.helper.TimeUtils;
import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.api.generic.model.Deeplink;
import tv.caldelio.threeready.api.log.model.Event;
import tv.caldelio.threeready.api.log.model.UILogEvent;
import tv.caldelio.threeready.api.log.model.UILogEventDetail;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.vod.model.VodItem;
import tv.caldelio.threeready.utils.ContentTypeUtils;

/**
 * Class to log UI actions.
 */
public class UILog {

    /**
     * Log event when app start.
     */
    public static void logAppStartEvent() {
        // The time is taken when the call is made and formatted as ISO 8601, separately from the
        // event's own timestamp.
        Log.event(new Event<>(UILogEvent.AppStart)
                .addDetail(UILogEventDetail.ActivityDateTime, TimeUtils.formatISO8601(System.currentTimeMillis())));
    }

    /**
     * Log event when app ends.
     */
    public static void logAppEndEvent() {
        Log.event(new Event<>(UILogEvent.AppEnd)
                .addDetail(UILogEventDetail.ActivityDateTime, TimeUtils.formatISO8601(System.currentTimeMillis())));
    }

    /**
     * Log event when user schedules a recording on his profile.
     */
    public static void logScheduleRecordingEvent(Broadcast broadcast) {
        Event<UILogEvent, UILogEventDetail> event = new Event<>(UILogEvent.ScheduleRecording);
        // A null id is not stored, because addDetail drops null and empty strings.
        event.addDetail(UILogEventDetail.EditorialId, broadcast.getId());
        // The series id is added only for episodes, so non-episodes send no SeriesId detail.
        if (broadcast.isEpisode()) {
            event.addDetail(UILogEventDetail.SeriesId, broadcast.getSeriesId());
        }
        Log.event(event);
    }

    /**
     * Log event when user starts play.
     *
     * @param contentItem playable type, broadcast, vod or deeplink.
     *
     */
    public static void logWatchEvent(ContentItem contentItem, String contentSource) {
        // contentItem must not be null: the instanceof checks pass over null, but isEpisode would
        // then throw.
        Event<UILogEvent, UILogEventDetail> event = new Event<>(UILogEvent.Watch);
        if (contentItem instanceof Broadcast) {
            // A deeplink broadcast reports only the deeplink id, with no source, type or programme
            // id.
            if (((Broadcast) contentItem).isDeeplink()) {
                event.addDetail(UILogEventDetail.DeeplinkId, contentItem.getId());
            } else {
                event.addDetail(UILogEventDetail.ContentSource, contentSource);
                event.addDetail(UILogEventDetail.ContentType, ContentTypeUtils.getItemContentType(contentItem));
                event.addDetail(UILogEventDetail.ProgrammeId, contentItem.getId());
            }
        } else if (contentItem instanceof VodItem) {
            // A VOD item reports its id as TechnicalId, not as ProgrammeId.
            event.addDetail(UILogEventDetail.TechnicalId, contentItem.getId());
        } else if (contentItem instanceof Deeplink) {
            event.addDetail(UILogEventDetail.DeeplinkId, contentItem.getId());
        }
        // The series id and editorial id are added for every kind of item, including types that
        // match none of the branches above.
        if (contentItem.isEpisode()) {
            event.addDetail(UILogEventDetail.SeriesId, contentItem.getSeriesId());
        }
        event.addDetail(UILogEventDetail.EditorialId, contentItem.getEditorialId());
        Log.event(event);
    }

    /**
     * Log event when rail is visible.
     *
     * @param railTemplateId which template this rail belongs to.
     * @param currentRailId  which is visible.
     * @param screenDepth    for this current rail.
     */
    public static void logRailViewEvent(String railTemplateId, String currentRailId, int screenDepth) {
        Event<UILogEvent, UILogEventDetail> event = new Event<>(UILogEvent.RailView);
        event.addDetail(UILogEventDetail.TemplateId, railTemplateId);
        event.addDetail(UILogEventDetail.RailId, currentRailId);
        // The depth goes in as a long, which the long overload of getDetail can read back.
        event.addDetail(UILogEventDetail.Depth, screenDepth);

        Log.event(event);
    }

    /**
     * Log event when rail is selected.
     *
     * @param railTemplateId   which template this rail belongs to.
     * @param currentRailId    which will be displayed.
     * @param editorialId      of the item which is selected on the current rail.
     */
    public static void logRailSelectionEvent(String railTemplateId, String currentRailId, String
            editorialId) {
        Event<UILogEvent, UILogEventDetail> event = new Event<>(UILogEvent.RailSelection);
        event.addDetail(UILogEventDetail.TemplateId, railTemplateId);
        event.addDetail(UILogEventDetail.RailId, currentRailId);
        event.addDetail(UILogEventDetail.EditorialId, editorialId);

        Log.event(event);
    }

    /**
     * Log event when third party application start.
     *
     * @param railTemplateId   which template this rail belongs to.
     * @param currentRailId    which will be displayed.
     * @param thirdPartyAppName         for third party app.
     * @param thirdPartyAppId          for third party app.
     */
    public static void logThirdPartyAppStart(String railTemplateId, String currentRailId, String
            thirdPartyAppName, String thirdPartyAppId) {
        // The lowercase event constants come out unchanged through Event.getName, which only
        // lowercases the first letter.
        Event<UILogEvent, UILogEventDetail> event = new Event<>(UILogEvent.thirdPartyAppStart);
        event.addDetail(UILogEventDetail.TemplateId, railTemplateId);
        event.addDetail(UILogEventDetail.RailId, currentRailId);
        event.addDetail(UILogEventDetail.AppName, thirdPartyAppName);
        event.addDetail(UILogEventDetail.AppReference, thirdPartyAppId);

        Log.event(event);
    }

    /**
     * Log event when user returns to launcher application from a third party application.
     *
     * @param thirdPartyAppName         for third party app.
     */
    public static void logReturnToLauncher(String thirdPartyAppName) {
        Event<UILogEvent, UILogEventDetail> event = new Event<>(UILogEvent.returnToLauncher);
        event.addDetail(UILogEventDetail.AppName, thirdPartyAppName);

        Log.event(event);
    }

    /**
     * Log event when a deeplink is triggered.
     *
     * @param railTemplateId which template this rail belongs to.
     * @param currentRailId  which will be displayed.
     * @param deeplinkProviderId of the deeplink.
     * @param deeplinkId deeplink Id.
     */
    public static void logDeeplinkTrigger(String railTemplateId, String currentRailId, String deeplinkProviderId,
                                          String deeplinkId, String editorialId) {
        Event<UILogEvent, UILogEventDetail> event = new Event<>(UILogEvent.deeplinkTriggered);
        event.addDetail(UILogEventDetail.TemplateId, railTemplateId);
        event.addDetail(UILogEventDetail.RailId, currentRailId);
        event.addDetail(UILogEventDetail.DeeplinkProviderId, deeplinkProviderId);
        event.addDetail(UILogEventDetail.DeeplinkId, deeplinkId);
        event.addDetail(UILogEventDetail.EditorialId, editorialId);

        Log.event(event);
    }
}
