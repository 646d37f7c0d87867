/*
 * Serializable holder for a tutorial URL and a playback position, both fixed when the object is
 * built.
 */
package tv.caldelio.threeready.player;

import java.io.Serializable;

public class TutorialPlayerData implements Serializable {
    private String mTutorialUrl;
    private int mPlaybackPosition;

    /**
     * Stores both values as given, with no null or range checks.
     */
    public TutorialPlayerData(String tutorialUrl, int playbackPosition) {
        mTutorialUrl = tutorialUrl;
        mPlaybackPosition = playbackPosition;
    }

    public String getTutorialUrl() {
        return mTutorialUrl;
    }
}
