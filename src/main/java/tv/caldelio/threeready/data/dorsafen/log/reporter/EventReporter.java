/*
 * Turns analytics events from the UI, Generic and Playback domains into a map of common fields
 * plus a nested metadata map, and hands it to the UavProxy component. canSend decides which
 * domains are accepted. sendEvent then fills the account, device and timestamp fields and picks
 * the metadata by event name, dropping ad events and any UI or Generic name it does not list. Two
 * private helpers add only the identifiers that are present, so missing IDs are left out of the
 * metadata instead of being sent blank. The device id is read once per reporter from a system
 * property, while session values are read from Session on every send.
 */
package tv.caldelio.threeready.data.dorsafen.log.reporter;

import static tv.caldelio.threeready.data.dorsafen.log.UavConstantsKt.KEY_ACCOUNT_ID;
import static tv.caldelio.threeready.data.dorsafen.log.UavConstantsKt.KEY_ACTIVITY_START;
import static tv.caldelio.threeready.data.dorsafen.log.UavConstantsKt.KEY_APP_NAME;
import static tv.caldelio.threeready.data.dorsafen.log.UavConstantsKt.KEY_APP_REFERENCE;
import static tv.caldelio.threeready.data.dorsafen.log.UavConstantsKt.KEY_APP_SESSION_ID;
import static tv.caldelio.threeready.data.dorsafen.log.UavConstantsKt.KEY_CONTENT_SOURCE;
import static tv.caldelio.threeready.data.dorsafen.log.UavConstantsKt.KEY_CONTENT_TYPE;
import static tv.caldelio.threeready.data.dorsafen.log.UavConstantsKt.KEY_DEEPLINK_ID;
import static tv.caldelio.threeready.data.dorsafen.log.UavConstantsKt.KEY_DEEPLINK_PROVIDER_ID;
import static tv.caldelio.threeready.data.dorsafen.log.UavConstantsKt.KEY_DEPTH;
import static tv.caldelio.threeready.data.dorsafen.log.UavConstantsKt.KEY_DEVICE_ID;
import static tv.caldelio.threeready.data.dorsafen.log.UavConstantsKt.KEY_EDITORIAL_ID;
import static tv.caldelio.threeready.data.dorsafen.log.UavConstantsKt.KEY_ERROR_CODE;
import static tv.caldelio.threeready.data.dorsafen.log.UavConstantsKt.KEY_ERROR_MESSAGE;
import static tv.caldelio.threeready.data.dorsafen.log.UavConstantsKt.KEY_KEY;
import static tv.caldelio.threeready.data.dorsafen.log.UavConstantsKt.KEY_METADATA;
import static tv.caldelio.threeready.data.dorsafen.log.UavConstantsKt.KEY_NAME;
import static tv.caldelio.threeready.data.dorsafen.log.UavConstantsKt.KEY_PLAYER_TYPE_VERSION;
import static tv.caldelio.threeready.data.dorsafen.log.UavConstantsKt.KEY_POSITION;
import static tv.caldelio.threeready.data.dorsafen.log.UavConstantsKt.KEY_PROGRAMME_ID;
import static tv.caldelio.threeready.data.dorsafen.log.UavConstantsKt.KEY_PROVIDER_RESOURCE_ID;
import static tv.caldelio.threeready.data.dorsafen.log.UavConstantsKt.KEY_RAIL_ID;
import static tv.caldelio.threeready.data.dorsafen.log.UavConstantsKt.KEY_SECTION_ID;
import static tv.caldelio.threeready.data.dorsafen.log.UavConstantsKt.KEY_SERIES_ID;
import static tv.caldelio.threeready.data.dorsafen.log.UavConstantsKt.KEY_SESSION_ID;
import static tv.caldelio.threeready.data.dorsafen.log.UavConstantsKt.KEY_SOURCE;
import static tv.caldelio.threeready.data.dorsafen.log.UavConstantsKt.KEY_START_POSITION;
import static tv.caldelio.threeready.data.dorsafen.log.UavConstantsKt.KEY_STOP_POSITION;
import static tv.caldelio.threeready.data.dorsafen.log.UavConstantsKt.KEY_TECHNICAL_ID;
import static tv.caldelio.threeready.data.dorsafen.log.UavConstantsKt.KEY_TEMPLATE_ID;
import static tv.caldelio.threeready.data.dorsafen.log.UavConstantsKt.KEY_TIMESTAMP;
import static tv.caldelio.threeready.data.dorsafen.log.UavConstantsKt.KEY_USER_ID;
import static tv.caldelio.threeready.data.dorsafen.log.UavConstantsKt.VALUE_PLAYER_ERROR;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import tv.caldelio.lib.di.Component;
import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.helper.DeviceUtils;
import tv.caldelio.threeready.api.generic.helper.TimeUtils;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.log.UavProxy;
import tv.caldelio.threeready.api.log.model.ContentSource;
import tv.caldelio.threeready.api.log.model.ContentType;
import tv.caldelio.threeready.api.log.model.Event;
import tv.caldelio.threeready.api.log.model.GenericEvent;
import tv.caldelio.threeready.api.log.model.GenericEventDetail;
import tv.caldelio.threeready.api.log.model.PlaybackEventDetails;
import tv.caldelio.threeready.api.log.model.PlaybackLogEvent;
import tv.caldelio.threeready.api.log.model.Reporter;
import tv.caldelio.threeready.api.log.model.UILogEvent;
import tv.caldelio.threeready.api.log.model.UILogEventDetail;
import tv.caldelio.threeready.data.generic.Session;

/**
 * Report analytics events to Dorsafen back-end analytics.
 */
public class EventReporter implements Reporter<UILogEvent, UILogEventDetail>, Component {
    private static final String TAG = EventReporter.class.getName();

    private final Context context;
    private final UavProxy uavProxy = Components.get(UavProxy.class);
    /**
     * Read once when the reporter is created and sent as the device id of every event this
     * instance reports.
     */
    private final String casNumber = DeviceUtils.getSystemProperty("persist.vendor.dorsafen.casn");

    public EventReporter(Context context) {
        this.context = context;
    }

    @Override
    public boolean canSend(Event event) {
        String domain = event.getDomain();
        // Only these three domain strings are accepted; any other domain, including null, gives
        // false because the comparison is made on the literal.
        return "UI".equals(domain)
                || "Generic".equals(domain)
                || "Playback".equals(domain);
    }

    @Override
    public void sendEvent(Event event) {
        // sendEvent applies the same domain check itself, so callers that skip canSend still
        // cannot send events from other domains.
        if (!canSend(event)) {
            return;
        }

        Map<String, Object> eventMap = new HashMap<>();
        Map<String, String> metadataMap = new HashMap<>();
        // Kept as a local variable because the Generic error branch replaces it before the event
        // is sent.
        String eventName = event.getName();

        // The user id and key are always sent as empty strings, while the account id falls back to
        // an empty string through the default given to Session.
        eventMap.put(KEY_ACCOUNT_ID, Session.accountId.get(context, ""));
        eventMap.put(KEY_USER_ID, "");
        eventMap.put(KEY_DEVICE_ID, casNumber);
        eventMap.put(KEY_KEY, "");
        // The event timestamp is turned into an ISO-8601 string here, so the backend receives text
        // rather than a raw number.
        eventMap.put(KEY_TIMESTAMP, TimeUtils.formatISO8601(event.getTimestamp()));
        // The app session id goes into the metadata for every accepted event, before any per-event
        // fields are added.
        metadataMap.put(KEY_APP_SESSION_ID, Session.appSessionId.get(context, ""));

        // No default case is needed here because the canSend check above already limits the domain
        // to these three strings.
        switch (event.getDomain()) {
            case "UI": {
                // Unknown is the fallback when the name does not map to a UILogEvent, and it is
                // not listed below, so it ends in the default branch and is never sent.
                UILogEvent uiEvent = (UILogEvent) event.getName(UILogEvent.Unknown);
                switch (uiEvent) {
                    case AppStart:
                    case AppEnd:
                        metadataMap.put(KEY_ACTIVITY_START,
                                event.getDetail(UILogEventDetail.ActivityDateTime, ""));
                        break;
                    case RailView:
                    case RailSelection:
                        // The content type falls back to the UNDEFINED value, while the rail and
                        // template ids fall back to empty strings.
                        metadataMap.put(KEY_CONTENT_TYPE, event.getDetail(UILogEventDetail.ContentType, ContentType.UNDEFINED.getValue()));
                        metadataMap.put(KEY_SESSION_ID, Session.playbackSessionId.get(context, ""));
                        metadataMap.put(KEY_RAIL_ID, event.getDetail(UILogEventDetail.RailId, ""));
                        metadataMap.put(KEY_TEMPLATE_ID, event.getDetail(UILogEventDetail.TemplateId, ""));
                        // RailView and RailSelection share the fields above. A view adds only the
                        // depth, while a selection adds the section, editorial, provider resource
                        // and deeplink provider ids.
                        if (uiEvent == UILogEvent.RailView) {
                            metadataMap.put(KEY_DEPTH, event.getDetail(UILogEventDetail.Depth, ""));
                        } else {
                            metadataMap.put(KEY_SECTION_ID, event.getDetail(UILogEventDetail.SectionId, ""));
                            metadataMap.put(KEY_EDITORIAL_ID, event.getDetail(UILogEventDetail.EditorialId, ""));
                            metadataMap.put(KEY_PROVIDER_RESOURCE_ID, event.getDetail(UILogEventDetail.ProviderResourceId, ""));
                            metadataMap.put(KEY_DEEPLINK_PROVIDER_ID, event.getDetail(UILogEventDetail.DeeplinkProviderId, ""));
                        }
                        break;
                    case Watch:
                        // Watch events carry only the identifiers that are present, so their
                        // metadata may lack a content type or source key entirely.
                        addUIEventIdsMetadata(event, metadataMap);
                        break;
                    case thirdPartyAppStart:
                    case returnToLauncher:
                    case deeplinkTriggered:
                        // The three launcher and deeplink events always send a blank content type
                        // and content source, and the branches below add the fields specific to
                        // each event.
                        metadataMap.put(KEY_CONTENT_TYPE, "");
                        metadataMap.put(KEY_SESSION_ID, Session.playbackSessionId.get(context, ""));

                        if (uiEvent == UILogEvent.thirdPartyAppStart) {
                            metadataMap.put(KEY_CONTENT_SOURCE, "");
                            metadataMap.put(KEY_APP_NAME, event.getDetail(UILogEventDetail.AppName, ""));
                            metadataMap.put(KEY_APP_REFERENCE, event.getDetail(UILogEventDetail.AppReference, ""));
                            metadataMap.put(KEY_RAIL_ID, event.getDetail(UILogEventDetail.RailId, ""));
                            metadataMap.put(KEY_TEMPLATE_ID, event.getDetail(UILogEventDetail.TemplateId, ""));

                        } else if (uiEvent == UILogEvent.returnToLauncher) {
                            metadataMap.put(KEY_CONTENT_SOURCE, "");
                            metadataMap.put(KEY_APP_NAME, event.getDetail(UILogEventDetail.AppName, ""));

                        } else {
                            metadataMap.put(KEY_CONTENT_SOURCE, "");
                            metadataMap.put(KEY_DEEPLINK_PROVIDER_ID, event.getDetail(UILogEventDetail.DeeplinkProviderId, ""));
                            metadataMap.put(KEY_SOURCE, "");
                            metadataMap.put(KEY_PROVIDER_RESOURCE_ID, event.getDetail(UILogEventDetail.ProviderResourceId, ""));
                            metadataMap.put(KEY_DEEPLINK_ID, event.getDetail(UILogEventDetail.DeeplinkId, ""));
                            metadataMap.put(KEY_RAIL_ID, event.getDetail(UILogEventDetail.RailId, ""));
                            metadataMap.put(KEY_TEMPLATE_ID, event.getDetail(UILogEventDetail.TemplateId, ""));
                            metadataMap.put(KEY_EDITORIAL_ID, event.getDetail(UILogEventDetail.EditorialId, ""));
                        }
                        break;
                    case ScheduleRecording:
                        metadataMap.put(KEY_EDITORIAL_ID, event.getDetail(UILogEventDetail.EditorialId, ""));
                        metadataMap.put(KEY_SERIES_ID, event.getDetail(UILogEventDetail.SeriesId, ""));
                        break;
                    default:
                        // Any UI event not listed above is logged at debug level and dropped
                        // without calling the backend.
                        Log.d(TAG, "Event should not be sent to BE");
                        return;
                }
                break;
            }
            case "Generic": {
                GenericEvent genericEvent = (GenericEvent) event.getName(GenericEvent.Unknown);
                switch (genericEvent) {
                    case ErrorEvent:
                        // When the details are missing, the source defaults to OTT and the type to
                        // LIVE. The source is sent through its toString form and the type through
                        // getValue.
                        ContentSource source = (ContentSource) event.getDetail(GenericEventDetail.CONTENT_SOURCE, ContentSource.OTT);
                        ContentType type = (ContentType) event.getDetail(GenericEventDetail.CONTENT_TYPE, ContentType.LIVE);
                        metadataMap.put(KEY_CONTENT_SOURCE, source.toString());
                        metadataMap.put(KEY_CONTENT_TYPE, type.getValue());
                        metadataMap.put(KEY_SESSION_ID, Session.playbackSessionId.get(context, ""));
                        metadataMap.put(KEY_ERROR_CODE, event.getDetail(GenericEventDetail.CODE, ""));
                        metadataMap.put(KEY_ERROR_MESSAGE, event.getDetail(GenericEventDetail.MESSAGE, ""));
                        metadataMap.put(KEY_PLAYER_TYPE_VERSION, "");
                        metadataMap.put(KEY_EDITORIAL_ID, event.getDetail(GenericEventDetail.EDITORIAL_ID, ""));
                        // The error is sent under the shared player-error name instead of the
                        // event's own name.
                        eventName = VALUE_PLAYER_ERROR;
                        break;
                    default:
                        // Generic events other than ErrorEvent are dropped without calling the
                        // backend.
                        Log.d(TAG, "Event should not be sent to BE");
                        return;
                }
                break;
            }
            case "Playback": {
                PlaybackLogEvent playbackEvent = (PlaybackLogEvent) event.getName(PlaybackLogEvent.Unknown);
                // The content source and playback session id are set before the inner switch, so
                // every playback event that gets sent carries them.
                ContentSource source = (ContentSource) event.getDetail(PlaybackEventDetails.ContentSource, ContentSource.OTT);
                metadataMap.put(KEY_CONTENT_SOURCE, source.toString());
                metadataMap.put(KEY_SESSION_ID, Session.playbackSessionId.get(context, ""));
                // This switch has no default, so a playback name not listed here is still sent,
                // carrying only the common fields and the two set above.
                switch (playbackEvent) {
                    case PlaybackStart:
                    case PlaybackStop:
                    case PlaybackPause:
                        addPlaybackEventIdsMetadata(event, metadataMap);
                        // The position defaults to 0 and is sent as its decimal string, so an
                        // event without a position reports "0".
                        long position = event.getDetail(PlaybackEventDetails.Position, 0L);
                        metadataMap.put(KEY_POSITION, String.valueOf(position));
                        metadataMap.put(KEY_CONTENT_TYPE, event.getDetail(PlaybackEventDetails.ContentType, ContentType.UNDEFINED.getValue()));
                        break;
                    case PlaybackSkipAhead:
                    case PlaybackSkipBack:
                        addPlaybackEventIdsMetadata(event, metadataMap);
                        metadataMap.put(KEY_CONTENT_TYPE, event.getDetail(PlaybackEventDetails.ContentType, ContentType.UNDEFINED.getValue()));
                        // The start and stop positions are passed through as they are, with an
                        // empty-string default when absent.
                        metadataMap.put(KEY_START_POSITION, event.getDetail(PlaybackEventDetails.StartPosition, ""));
                        metadataMap.put(KEY_STOP_POSITION, event.getDetail(PlaybackEventDetails.StopPosition, ""));
                        break;
                    case AdDelivered:
                    case AdSkipped:
                    // The ad events end the call here, before the name and metadata are added or
                    // the backend is called.
                    case AdWatched:
                        // Ads won't be sent to backend
                        return;
                }
                break;
            }
        }

        eventMap.put(KEY_NAME, eventName);
        // The metadata map is nested inside the event map as a single value under the metadata
        // key.
        eventMap.put(KEY_METADATA, metadataMap);
        try {
            // An empty or null event name suppresses the send even after the maps have been built.
            if (!TextUtils.isEmpty(eventName)) {
                uavProxy.logActivity(eventName, eventMap);
            }
        } catch (Exception e) {
            // Any exception from the proxy is logged and swallowed, so a failed send never
            // propagates to the caller of sendEvent.
            Log.e(TAG, "Failed to send the event to the backend.", e);
        }
    }

    /**
     * Add the playback events IDs to metadataMap map.
     *
     * @param event       The playback event to be sent.
     * @param metadataMap The map of metadata to be updated.
     */
    private void addPlaybackEventIdsMetadata(Event event, Map<String, String> metadataMap) {
        // Every id defaults to an empty string and is added only when non-empty, so a missing id
        // leaves no key rather than a blank value.
        String programmeId = event.getDetail(PlaybackEventDetails.ProgrammeId, "");
        String technicalId = event.getDetail(PlaybackEventDetails.TechnicalId, "");
        String seriesId = event.getDetail(PlaybackEventDetails.SeriesId, "");
        String deeplinkId = event.getDetail(PlaybackEventDetails.DeeplinkId, "");
        String editorialId = event.getDetail(PlaybackEventDetails.EditorialId, "");
        if (!TextUtils.isEmpty(programmeId)) {
            metadataMap.put(KEY_PROGRAMME_ID, programmeId);
        }
        if (!TextUtils.isEmpty(technicalId)) {
            metadataMap.put(KEY_TECHNICAL_ID, technicalId);
        }
        if (!TextUtils.isEmpty(seriesId)) {
            metadataMap.put(KEY_SERIES_ID, seriesId);
        }
        if (!TextUtils.isEmpty(deeplinkId)) {
            metadataMap.put(KEY_DEEPLINK_ID, deeplinkId);
        }
        if (!TextUtils.isEmpty(editorialId)) {
            metadataMap.put(KEY_EDITORIAL_ID, editorialId);
        }
    }

    /**
     * Add the ui events IDs to metadataMap map.
     *
     * @param event       The ui event to be sent.
     * @param metadataMap The map of metadata to be updated.
     */
    private void addUIEventIdsMetadata(Event event, Map<String, String> metadataMap) {
        // Works like the playback helper but also copies the content source and type, each only
        // when non-empty; with no details at all, nothing is added.
        String contentSource = event.getDetail(UILogEventDetail.ContentSource, "");
        String contentType = event.getDetail(UILogEventDetail.ContentType, "");
        String programmeId = event.getDetail(UILogEventDetail.ProgrammeId, "");
        String technicalId = event.getDetail(UILogEventDetail.TechnicalId, "");
        String seriesId = event.getDetail(UILogEventDetail.SeriesId, "");
        String deeplinkId = event.getDetail(UILogEventDetail.DeeplinkId, "");
        String editorialId = event.getDetail(UILogEventDetail.EditorialId, "");
        if (!TextUtils.isEmpty(contentSource)) {
            metadataMap.put(KEY_CONTENT_SOURCE, contentSource);
        }
        if (!TextUtils.isEmpty(contentType)) {
            metadataMap.put(KEY_CONTENT_TYPE, contentType);
        }
        if (!TextUtils.isEmpty(programmeId)) {
            metadataMap.put(KEY_PROGRAMME_ID, programmeId);
        }
        if (!TextUtils.isEmpty(technicalId)) {
            metadataMap.put(KEY_TECHNICAL_ID, technicalId);
        }
        if (!TextUtils.isEmpty(seriesId)) {
            metadataMap.put(KEY_SERIES_ID, seriesId);
        }
        if (!TextUtils.isEmpty(deeplinkId)) {
            metadataMap.put(KEY_DEEPLINK_ID, deeplinkId);
        }
        if (!TextUtils.isEmpty(editorialId)) {
            metadataMap.put(KEY_EDITORIAL_ID, editorialId);
        }
    }

}
