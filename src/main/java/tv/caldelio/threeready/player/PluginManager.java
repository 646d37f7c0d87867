/*
 * Forwards every PlaybackPlugin callback to each registered plugin, in registration order, so a
 * group of plugins can be used wherever a single plugin is expected. The void hooks call every
 * plugin in turn. The hooks that declare PlaybackPluginException stop at the first plugin that
 * throws, and the exception reaches the caller. onBeforeInject is the only hook that returns a
 * value, and the first plugin that replaces the state decides the outcome.
 */
package tv.caldelio.threeready.player;

import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.player.commands.base.PlaybackCommand;
import tv.caldelio.threeready.player.contract.PlaybackDomain;
import tv.caldelio.threeready.player.contract.PlaybackState;
import tv.caldelio.threeready.player.model.PlaybackDetailsBuilder;
import tv.caldelio.threeready.player.model.PlaybackEntireState;
import tv.caldelio.threeready.player.plugin.PlaybackPlugin;
import tv.caldelio.threeready.player.plugin.PlaybackPluginException;
import tv.caldelio.threeready.player.results.EventResult;
import tv.caldelio.threeready.player.results.Result;

class PluginManager implements PlaybackPlugin {
    static final String TAG = LogTag.makeTag(PluginManager.class);

    /**
     * Each loop walks a snapshot of this copy-on-write list, so a plugin that registers or
     * unregisters during a callback causes no ConcurrentModificationException, and the change
     * applies from the next callback on. Registering the same plugin twice makes it get each
     * callback twice, and unregister removes only its first occurrence.
     */
    private final List<PlaybackPlugin> plugins = new CopyOnWriteArrayList<>();

    public PluginManager() {}

    public void registerPlugin(PlaybackPlugin plugin) {
        plugins.add(plugin);
    }

    public void unregisterPlugin(PlaybackPlugin plugin) {
        plugins.remove(plugin);
    }

    @Override
    public void onCreate() {
        for (PlaybackPlugin p : plugins) {
            p.onCreate();
        }
    }

    @Override
    public void onDestroy() {
        for (PlaybackPlugin p : plugins) {
            p.onDestroy();
        }
    }

    @Override
    public void onOfferCommand(PlaybackCommand command) throws PlaybackPluginException {
        // If a plugin throws here, the plugins after it are not offered this command.
        for (PlaybackPlugin p : plugins) {
            p.onOfferCommand(command);
        }
    }

    @Override
    public void onBeforeResolve(PlaybackCommand command, PlaybackEntireState current) throws PlaybackPluginException{
        for (PlaybackPlugin p : plugins) {
            p.onBeforeResolve(command, current);
        }

    }

    @Override
    public void onAfterResolve(PlaybackCommand command, PlaybackEntireState next) throws PlaybackPluginException {
        for (PlaybackPlugin p : plugins) {
            p.onAfterResolve(command, next);
        }
    }

    @Override
    public PlaybackState onBeforeInject(PlaybackDomain current, PlaybackDomain next, PlaybackState state) {
        for (PlaybackPlugin p : plugins) {
            PlaybackState result = p.onBeforeInject(current, next, state);
            // Compares by reference, not equals. For example, with plugins A then B, if A returns
            // the state it was given and B returns PlaybackState.Paused, then Paused is returned
            // and no later plugin is asked.
            if (result != state) {
                return result;
            }
        }

        // Reached when there are no plugins or none replaced the state, so the input state is
        // returned unchanged.
        return state;
    }

    @Override
    public void onBeforeExecute(PlaybackCommand command, PlaybackEntireState current, PlaybackDetailsBuilder next)
            throws PlaybackPluginException{
        for (PlaybackPlugin p : plugins) {
            p.onBeforeExecute(command, current, next);
        }
    }

    @Override
    public void onResult(PlaybackCommand command, Result result) {
        for (PlaybackPlugin p : plugins) {
            p.onResult(command, result);
        }
    }

    @Override
    public void onEvent(EventResult result, Bundle bundle) {
        for (PlaybackPlugin p : plugins) {
            p.onEvent(result, bundle);
        }
    }
}
