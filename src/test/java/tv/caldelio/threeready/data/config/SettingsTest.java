/*
 * Each test gets a fresh ConfigProvider under ConfigContract.AUTHORITY and reaches it only through
 * the typed Settings methods with the application context. Expected values assume the provider
 * starts with no rows.
 */
package tv.caldelio.threeready.data.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import java.util.EnumMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import tv.caldelio.threeready.api.config.ConfigContract;

/** Settings are rows of the config provider, read and incremented through its call methods. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingsTest {

    private Context context;

    /**
     * Runs before each test, so Settings calls through the context's resolver reach this provider.
     */
    @Before
    public void installProvider() {
        Robolectric.buildContentProvider(ConfigProvider.class).create(ConfigContract.AUTHORITY);
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void putGetIncrementAndDeleteThroughTheProvider() {
        // An absent row yields the default that the caller passes.
        assertEquals("en", Settings.uiLanguage.get(context, "en"));
        Settings.uiLanguage.put(context, "de");
        // A second put replaces the first value rather than keeping both.
        Settings.uiLanguage.put(context, "fr");
        assertEquals("fr", Settings.uiLanguage.get(context, "en"));

        // The default 7 is returned but not stored: the increment after it yields 1, so counting
        // starts from 0.
        assertEquals(7L, Settings.bootId.get(context, 7L));
        assertEquals(1L, Settings.bootId.increment(context));
        assertEquals(2L, Settings.bootId.increment(context));
        assertEquals(2L, Settings.bootId.get(context, 0L));

        Settings.authenticated.put(context, true);
        assertTrue(Settings.authenticated.get(context, false));

        // After delete the row is absent again, so the default comes back.
        Settings.uiLanguage.delete(context);
        assertEquals("en", Settings.uiLanguage.get(context, "en"));
    }

    @Test
    public void putAllWritesTheGivenKeysAndKeepsTheOthers() {
        // Written before putAll and read after it, to show that putAll leaves keys outside its map
        // untouched.
        Settings.bootId.put(context, 5L);
        EnumMap<Settings, String> values = new EnumMap<>(Settings.class);
        values.put(Settings.audioLanguage, "deu");
        values.put(Settings.subtitlesLanguage, "eng");
        Settings.putAll(context, values);

        assertEquals("deu", Settings.audioLanguage.get(context, null));
        assertEquals("eng", Settings.subtitlesLanguage.get(context, null));
        assertEquals(5L, Settings.bootId.get(context, 0L));
    }
}
