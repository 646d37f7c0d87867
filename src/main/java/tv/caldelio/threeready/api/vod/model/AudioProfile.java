/*
 * A parcelable audio track that exposes only its language.
 */
package tv.caldelio.threeready.api.vod.model;

import android.os.Parcelable;

public interface AudioProfile extends Parcelable {
    String getLanguage();
}
