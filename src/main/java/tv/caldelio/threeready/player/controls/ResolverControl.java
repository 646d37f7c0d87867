package tv.caldelio.threeready.player.controls;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import tv.caldelio.threeready.player.contract.PlaybackDomain;
import tv.caldelio.threeready.player.exceptions.PlaybackException;

/**
 * 'ResolverControl' declares the abstract 'resolveCommandArguments'
 * function to check all runtime requirements needed to perform the playback action.
 *
 * E.g. Check for blocking before play.
 */
public abstract class ResolverControl<T extends View> extends PlaybackControl<T> {

    /**
     * Subclasses decide which checks run before a playback action.
     */
    public ResolverControl(Context context, PlaybackDomain domain, ViewGroup playbackRoot,
                           T playbackView
    ) {
        super(context, domain, playbackRoot, playbackView);
    }

    /**
     * Resolves a collection of playback arguments that representing a playback action.
     * Checks if the arguments are valid for the requested resolution/speed/playback position.
     *
     * E.g: if parental rating and region rating is valid.
     *
     * @param args set of arguments to resolve.
     * @return The resolved arguments.
     */
    public abstract Bundle resolveCommandArguments(Bundle args) throws PlaybackException;
}
