/*
 * Keeps one PlaybackControl per PlaybackDomain for which the ControlFactory produced one, and
 * answers queries about those controls. onCreate builds the map, registers the shared
 * FeedbackConsumer on each control and then starts each control. onDestroy destroys each control.
 * Before onCreate the map is empty, so getControl returns null and the queries return empty
 * results. A control counts as active when its current state's active flag is set, and the
 * domain's exclusive flag decides whether its state is reported as the single exclusive one or
 * among the inclusive ones.
 */
package tv.caldelio.threeready.player;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.player.contract.PlaybackDomain;
import tv.caldelio.threeready.player.contract.PlaybackState;
import tv.caldelio.threeready.player.controls.ControlFactory;
import tv.caldelio.threeready.player.controls.PlaybackControl;
import tv.caldelio.threeready.player.model.PlaybackDetailsBuilder;
import tv.caldelio.threeready.player.model.PlaybackEntireState;
import tv.caldelio.threeready.player.model.PlaybackStatus;

/**
 * Manages all {@link PlaybackControl}s of an application.
 */
public class ControlManager implements ControlProvider, Lifecycleable {

    static final String TAG = LogTag.makeTag(ControlManager.class);

    /**
     * An EnumMap iterates in the enum's declaration order, which fixes the order of getStatus
     * results and which active exclusive domain getExclusiveDetails finds first.
     */
    private final Map<PlaybackDomain, PlaybackControl> controls =
            new EnumMap<>(PlaybackDomain.class);

    /**
     * Reused across calls, so getPlaybackEntireState always returns this same instance, and a
     * caller holding it sees its contents change on the next call.
     */
    private final PlaybackEntireState state = new PlaybackEntireState();
    // Creates the playback control for each playback domain.
    private final ControlFactory controlFactory;

    private final FeedbackConsumer feedbackConsumer;
    private final WeakReference<Context> context;

    ControlManager(WeakReference<Context> context, ControlFactory controlFactory, FeedbackConsumer feedbackConsumer) {
        this.controlFactory = controlFactory;
        this.feedbackConsumer = feedbackConsumer;
        this.context = context;
    }

    @Override
    public PlaybackControl getControl(PlaybackDomain domain) {
        return controls.get(domain);
    }

    @Override
    public List<PlaybackStatus> getStatus() {
        // The capacity of 2 is only a sizing hint, and any number of active controls can be added.
        List<PlaybackStatus> result = new ArrayList<>(2);
        for (Map.Entry<PlaybackDomain, PlaybackControl> entry : controls.entrySet()) {
            PlaybackControl control = entry.getValue();
            if (control.getCurrentState().active) {
                result.add(control.getStatus());
            }
        }
        return result;
    }

    @Override
    public PlaybackDetailsBuilder getExclusiveDetails() {
        for (Map.Entry<PlaybackDomain, PlaybackControl> entry : controls.entrySet()) {
            if (entry.getKey().exclusive) {
                PlaybackControl control = entry.getValue();
                if (control.getCurrentState().active) {
                    return control.getDetails();
                }
            }
        }
        // When no exclusive control is active, a new empty builder is returned rather than null.
        return new PlaybackDetailsBuilder();
    }

    @Override
    public Map<PlaybackDomain, PlaybackDetailsBuilder> getDetails() {
        Map<PlaybackDomain, PlaybackDetailsBuilder> result = new EnumMap<>(PlaybackDomain.class);
        for (Map.Entry<PlaybackDomain, PlaybackControl> entry : controls.entrySet()) {
            PlaybackControl control = entry.getValue();
            if (control.getCurrentState().active) {
                result.put(entry.getKey(), control.getDetails());
            }
        }
        return result;
    }

    @Override
    public PlaybackEntireState getPlaybackEntireState() {
        // Recycled before refilling, so the result reflects only controls that are active during
        // this pass.
        state.recycle();
        for (Map.Entry<PlaybackDomain, PlaybackControl> entry : controls.entrySet()) {
            PlaybackDomain domain = entry.getKey();
            PlaybackControl control = entry.getValue();
            PlaybackState playbackState = control.getCurrentState();
            if (playbackState.active) {
                PlaybackStatus status = entry.getValue().getStatus();
                // If several exclusive domains are active, each overwrites the last, so the latest
                // in enum order wins.
                if (domain.exclusive) {
                    state.exclusiveState = playbackState;
                    state.exclusiveType = status.getType();
                } else {
                    // Inclusive states are keyed by status type, so two active inclusive controls
                    // reporting the same type leave only the later one.
                    state.inclusive.put(status.getType(), playbackState);
                }
            }
        }
        return state;
    }

    @Override
    public void onCreate() {

        for (PlaybackDomain domain : PlaybackDomain.values()) {
            PlaybackControl control = controlFactory.createControl(domain, context);

            // A domain without a control is logged and skipped, so getControl returns null for it
            // afterwards.
            if (control != null) {
                control.registerFeedbackConsumer(feedbackConsumer);
                controls.put(domain, control);
            } else {
                Log.w(TAG, "No PlaybackControl defined for domain [" + domain + ']');
            }
        }

        // Runs as a second pass, so every control is registered and stored before any control's
        // onCreate runs.
        for (PlaybackControl control : controls.values()) {
            control.onCreate();
        }
    }

    @Override
    public void onDestroy() {

        // The map is not cleared, so destroyed controls can still be returned by getControl and
        // are still checked by the queries.
        for (PlaybackControl control : controls.values()) {
            control.onDestroy();
        }
    }
}
