/*
 * Checks, under a French device locale, that the application object is its own static instance,
 * runs in English, and reads its export settings (album name, quality and SD-card flag) from the
 * PLUM preferences, both when it starts and after they change.
 */
package com.melrinix.iwatermarkpluslib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import watermark.SettingsPrefs;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "fr-rFR")
public class AppStartTest {

    @Test
    public void applicationStartsInEnglishWithTheSavedExportSettings() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        assertSame(app, MyApplication.getInstance());
        assertEquals("en", app.getResources().getConfiguration().locale.getLanguage());
        assertEquals("iWatermark+ Images", app.getSettings().getAlbumName());
        assertEquals(95, app.getSettings().getQuality());

        // Values written straight to PLUM are read again only when onCreate runs, which is why it
        // is called by hand below.
        app.getSharedPreferences("PLUM", Context.MODE_PRIVATE).edit()
                .putString("WmAlbumName", "Marked").putInt("Quality", 80).putBoolean("SDCard", true).commit();
        app.onCreate();
        assertEquals("Marked", app.getSettings().getAlbumName());
        assertEquals(80, app.getSettings().getQuality());
        assertEquals(true, app.getSettings().isEnabled());

        // A quality saved through SettingsPrefs shows at once in the settings held by the single
        // instance, with no restart.
        SettingsPrefs.saveQuality(app, 60);
        assertEquals(60, MyApplication.getInstance().getSettings().getQuality());
    }
}
