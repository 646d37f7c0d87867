/*
 * Copies config models the two ways the app does: a LayoutConfig parsed by Gson goes through a
 * Parcel, and a ModuleItem holding an action goes through Java serialization. Each test then
 * checks that the fields survive the copy.
 */
package tv.caldelio.threeready.api.config.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Parcel;

import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.config.model.module.ModuleItem;
import tv.caldelio.threeready.api.config.model.module.ModuleItemAction;

/** Config models copied as the app copies them: through a Parcel, or Java-serialized. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfigModelCopyTest {

    @Test
    public void layoutConfigKeepsItsDarkChannelLogoSetThroughAParcel() {
        // The JSON uses snake_case keys, such as channel_logo_set, that Gson maps onto the model.
        LayoutConfig config = new Gson().fromJson("{\"channel_logo_set\":\"dark\",\"title\":\"Home\"}", LayoutConfig.class);
        Parcel parcel = Parcel.obtain();
        config.writeToParcel(parcel, 0);
        // Writing leaves the position at the end of the data. Without rewinding to 0,
        // createFromParcel would read past what was written.
        parcel.setDataPosition(0);
        LayoutConfig copy = LayoutConfig.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertTrue(copy.hasDarkChannelLogoSet());
        assertEquals("Home", copy.getTitle());
    }

    @Test
    public void moduleItemWithAnActionSerializes() throws Exception {
        ModuleItem item = new ModuleItem("Movies", null, 1, null,
                new ModuleItemAction.Builder().setType(ModuleItemAction.ModuleItemActionType.PAGE).build());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the stream at the end of the try block flushes its buffered block data.
        // toByteArray is called only after that, so it sees the whole object.
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(item);
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            assertEquals("Movies", ((ModuleItem) in.readObject()).getTitle());
        }
    }
}
