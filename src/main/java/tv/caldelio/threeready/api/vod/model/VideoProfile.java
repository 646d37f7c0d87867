/*
 * A parcelable video profile that exposes only its encoding.
 */
package tv.caldelio.threeready.api.vod.model;

import android.os.Parcelable;

public interface VideoProfile extends Parcelable {
    String getEncoding();
}
