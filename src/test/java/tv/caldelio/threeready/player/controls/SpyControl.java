/*
 * A BaseControl for tests whose abstract operations do nothing. It records jump positions, and as
 * its own feedback consumer it keeps the events and command results it receives. The lists are
 * public so tests can read them directly.
 */
package tv.caldelio.threeready.player.controls;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import tv.caldelio.threeready.player.FeedbackConsumer;
import tv.caldelio.threeready.player.commands.base.EventCommand;
import tv.caldelio.threeready.player.contract.PlaybackDomain;
import tv.caldelio.threeready.player.contract.PlaybackEvent;
import tv.caldelio.threeready.player.results.EventResult;
import tv.caldelio.threeready.player.results.Result;

/**
 * BaseControl with what it leaves abstract doing nothing; it records jumps and its feedback.
 * (BaseTvViewControl cannot be built here: its vendor TvView callback is a compile-only stub.)
 */
public class SpyControl extends BaseControl<View> implements FeedbackConsumer {

    /**
     * Positions passed to jump, in call order; the command id is not kept.
     */
    public final List<Long> jumps = new ArrayList<>();
    /**
     * Only the event of each EventResult is kept; its data bundle is dropped.
     */
    public final List<PlaybackEvent> events = new ArrayList<>();
    public final List<Result> results = new ArrayList<>();

    public SpyControl(Context context, PlaybackDomain domain) {
        // The container is a FrameLayout holding a plain View, so nothing is actually rendered.
        super(context, domain, new FrameLayout(context), new View(context));
        // Registering itself routes the base class's feedback into the lists below.
        registerFeedbackConsumer(this);
    }

    @Override
    public void jump(long id, long position) {
        jumps.add(position);
    }

    @Override
    public int[] getSpeedSteps() {
        // Fixed speed steps: 2, 4 and 8.
        return new int[]{2, 4, 8};
    }

    @Override
    public void stop(long id) {
    }

    @Override
    public void pause(long id) {
    }

    @Override
    public void resume(long id) {
    }

    @Override
    public void mute(long id) {
    }

    @Override
    public void unMute(long id) {
    }

    @Override
    public void selectAudioTrack(long id, String track) {
    }

    @Override
    public void selectSubtitleTrack(long id, String track) {
    }

    @Override
    public void notifyMetadataChange(long id, Bundle metadata) {
    }

    @Override
    public long getOffset() {
        return 0;
    }

    @Override
    protected String getPlaybackUrl() {
        // There is no URL to play, so null is returned.
        return null;
    }

    /**
     * Event commands offered here are dropped and not recorded.
     */
    @Override
    public void offerEventCommand(EventCommand command) {
    }

    @Override
    public void offerEvent(EventResult result, Bundle data) {
        events.add(result.event);
    }

    @Override
    public void offerCommandResult(Result result) {
        // Every command result is kept in arrival order.
        results.add(result);
    }
}
