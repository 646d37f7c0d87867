/*
 * Service handler that skips the recordings update whenever the PVR feature is switched off.
 */
package tv.caldelio.threeready.data.dorsafen.pvr;

import tv.caldelio.threeready.data.pvr.BasePvrServiceHandler;

public class ProjectPvrServiceHandler extends BasePvrServiceHandler {

    @Override
    public void updateRecordings(){
        if (!pvrHandler.isPVREnabled()) {
            return;
        }
    }

}
