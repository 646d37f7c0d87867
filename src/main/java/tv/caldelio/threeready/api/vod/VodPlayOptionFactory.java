/*
 * Expands a VodItem into the play options a user can choose from, one for each pairing of a usable
 * variant with one of its audio profiles.
 */
package tv.caldelio.threeready.api.vod;

import java.util.ArrayList;
import java.util.List;

import tv.caldelio.lib.di.Component;
import tv.caldelio.threeready.api.generic.model.PlayOption;
import tv.caldelio.threeready.api.vod.model.AudioProfile;
import tv.caldelio.threeready.api.vod.model.VodItem;
import tv.caldelio.threeready.api.vod.model.VodPlayOption;
import tv.caldelio.threeready.api.vod.model.VodVariant;

public class VodPlayOptionFactory implements Component {

    /**
     * Adds options in three passes: SVOD variants, then free variants (both typed INCLUDED), then
     * rented variants (typed RENTED). A variant matching several filters is added once per pass,
     * so a variant that is both SVOD and free with two audio profiles gives four entries. A
     * variant with no audio profiles gives none. The capacity of 2 is only an initial size.
     */
    public List<VodPlayOption> generatePlayOptions(VodItem vod) {
        List<VodPlayOption> playOptions = new ArrayList<>(2);

        // add option dependent from the avaialable VoD types.
        for (VodVariant vodVariant : vod.getSubscribedVariants()) {
            for (AudioProfile audioProfile : vodVariant.getAudioProfiles()) {
                playOptions.add(new VodPlayOption(PlayOption.Type.INCLUDED, vod, vodVariant, audioProfile));
            }
        }

        for (VodVariant vodVariant : vod.getFreeVariants()) {
            for (AudioProfile audioProfile : vodVariant.getAudioProfiles()) {
                playOptions.add(new VodPlayOption(PlayOption.Type.INCLUDED, vod, vodVariant, audioProfile));
            }
        }

        for (VodVariant vodVariant : vod.getRentedVariants()) {
            for (AudioProfile audioProfile : vodVariant.getAudioProfiles()) {
                playOptions.add(new VodPlayOption(PlayOption.Type.RENTED, vod, vodVariant, audioProfile));
            }
        }

        return playOptions;
    }
}
