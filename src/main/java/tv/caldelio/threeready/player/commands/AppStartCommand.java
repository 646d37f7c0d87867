/*
 * Starts an external application as a playback. After the base resolution, it replaces the
 * command's extras with a new bundle that holds the package name, the launch intent and the
 * previous extras nested under their own key. The package name is both the playback identity and
 * the label used in the textual form.
 */
package tv.caldelio.threeready.player.commands;

import android.content.Intent;
import android.os.Bundle;

import tv.caldelio.threeready.player.PlaybackKeys;
import tv.caldelio.threeready.player.contract.PlaybackType;
import tv.caldelio.threeready.player.controls.PlaybackControl;
import tv.caldelio.threeready.player.exceptions.PlaybackException;

/**
 * Command to start a custom non 3ss application in a playback context.
 */
public class AppStartCommand extends ResolveStartCommand {

    private final String packageName;
    private final Intent intent;

    public AppStartCommand(long id, PlaybackType type, PlaybackControl control, Bundle data,
                           String packageName, Intent intent) {
        super(id, type, control, data);
        this.packageName = packageName;
        this.intent = intent;
    }

    @Override
    public void resolve() throws PlaybackException {
        super.resolve();
        // The caller's extras are wrapped, not merged, so keys inside them stay intact under
        // EXTRA_BUNDLE and cannot clash with the package and intent entries.
        Bundle buf = new Bundle();
        buf.putString(PlaybackKeys.EXTRA_PACKAGE_NAME, packageName);
        buf.putParcelable(PlaybackKeys.EXTRA_INTENT, intent);
        buf.putBundle(PlaybackKeys.EXTRA_BUNDLE, extras);
        extras = buf;
    }

    @Override
    public String toString() {
        return super.toString("package", packageName);
    }

    @Override
    public AppStartCommand cloneCommand(long id) {
        return new AppStartCommand(id, type, control, extras, packageName, intent);
    }

    @Override
    public Comparable<String> playbackId() {
        return packageName;
    }
}
