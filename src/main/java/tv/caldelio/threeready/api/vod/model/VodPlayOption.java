/*
 * Ties a play option to one VOD item, one variant and one audio profile. Equality and hashing
 * combine the option type with these three, so two options built from the same inputs are
 * interchangeable in sets and maps.
 */
package tv.caldelio.threeready.api.vod.model;

import java.util.Objects;

import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.api.generic.model.PlayOption;

public class VodPlayOption extends PlayOption {
    private final VodItem vod;
    private final VodVariant vodVariant;
    private final AudioProfile audioProfile;

    public VodPlayOption(Type type, VodItem vod, VodVariant vodVariant, AudioProfile audioProfile) {
        super(type);

        this.vod = vod;
        this.vodVariant = vodVariant;
        this.audioProfile = audioProfile;
    }

    public VodItem getVod() {
        return vod;
    }

    public VodVariant getVodVariant() {
        return vodVariant;
    }

    public AudioProfile getAudioProfile() {
        return audioProfile;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }


        // Comparing exact classes means a subclass instance never equals a VodPlayOption, which
        // keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        VodPlayOption that = (VodPlayOption) o;
        return Objects.equals(getType(), that.getType())
                &&
                Objects.equals(this.vod, that.vod)
                &&
                Objects.equals(this.vodVariant, that.vodVariant)
                &&
                Objects.equals(this.audioProfile, that.audioProfile);

    }

    @Override
    public int hashCode() {
        // Hashes the same four values that equals compares, so equal options share a hash.
        return Objects.hash(getType(), vod, vodVariant, audioProfile);
    }

    @Override
    public ContentItem getContentItem() {
        // The content item played is the VOD itself; the variant and audio profile only choose how
        // it is played.
        return vod;
    }
}
