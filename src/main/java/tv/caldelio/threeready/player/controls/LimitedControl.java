/*
 * An OTT control that opens no streaming session, because openStreamingSession returns null. Every
 * jump fails with FailureReason.Invalid without touching the view, and all other commands behave
 * as in OttControl.
 */
package tv.caldelio.threeready.player.controls;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import dorsafen.otv.sdk.OTVVideoView;

import tv.caldelio.threeready.api.playback.model.session.OttStreamingSession;
import tv.caldelio.threeready.player.contract.FailureReason;
import tv.caldelio.threeready.player.contract.PlaybackDomain;
import tv.caldelio.threeready.player.results.ExactFailure;

/**
 * OTT playback control which doesn't support jumping and opens no streaming session.
 */
public class LimitedControl extends OttControl {

    public LimitedControl(Context context, PlaybackDomain domain, ViewGroup container, OTVVideoView playbackView) {
        super(context, domain, container, playbackView);
    }

    @Override
    public void jump(long commandId, long position) {
        // The failure is offered synchronously, with no cause attached.
        offerResult(new ExactFailure(commandId, FailureReason.Invalid, null));
    }

    @Override
    protected OttStreamingSession openStreamingSession(Bundle data) {
        return null;
    }
}
