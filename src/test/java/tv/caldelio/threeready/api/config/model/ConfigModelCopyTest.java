package tv.caldelio.threeready.api.config.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Parcel;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;

/** Config models copied as the app copies them: through a Parcel. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfigModelCopyTest {

    @Test
    public void layoutConfigKeepsItsDarkChannelLogoSetThroughAParcel() {
        LayoutConfig config = new Gson().fromJson("{\"channel_logo_set\":\"dark\",\"title\":\"Home\"}", LayoutConfig.class);
        Parcel parcel = Parcel.obtain();
        config.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        LayoutConfig copy = LayoutConfig.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertTrue(copy.hasDarkChannelLogoSet());
        assertEquals("Home", copy.getTitle());
    }
}
