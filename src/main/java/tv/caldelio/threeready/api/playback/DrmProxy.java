package tv.caldelio.threeready.api.playback;

import java.io.IOException;

import tv.caldelio.lib.di.Component;
import tv.caldelio.threeready.api.playback.model.drm.DorsafenContentTokenResponse;

/**
 * Backend access for DRM tokens.
 */
public interface DrmProxy extends Component {

    /**
     * Blocking request of the content token for the entitlement token.
     */
    DorsafenContentTokenResponse getContentToken(String entitlementToken) throws IOException;
}
