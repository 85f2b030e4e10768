/*
 * Keeps the single Application object in a static field and owns the ExportOptions that
 * SettingsPrefs fills at startup. Before anything else, the base context is wrapped by
 * LocaleHelper with "en". onCreate then records the default locale, applies it to the resource
 * configuration and loads the saved settings. Each configuration change afterwards resets the
 * default locale to the one recorded in onCreate.
 */
package com.melrinix.iwatermarkpluslib;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import app.watermark.ExportOptions;

import watermark.LocaleHelper;
import watermark.SettingsPrefs;

import java.util.Locale;

/**
 * Application
 */
public class MyApplication extends Application {

    public static MyApplication instance;
    public ExportOptions settings = new ExportOptions();
    public static String appLanguage;
    public static String appCountry;
    public Locale currentLocale = null;
    public static Locale defaultLocale;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.setLocale(base, "en"));
    }

    public ExportOptions getSettings() {
        return settings;
    }

    @Override
    public void onConfigurationChanged(Configuration mNewConfig) {
        super.onConfigurationChanged(mNewConfig);
        Locale.setDefault(defaultLocale);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // instance stays null until this line runs, so getInstance returns null before the
        // application is created.
        instance = this;
        Configuration config = getBaseContext().getResources()
                .getConfiguration();
        defaultLocale = Locale.getDefault();
        currentLocale = defaultLocale;
        Locale.setDefault(currentLocale);
        config.locale = currentLocale;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());
        SettingsPrefs.loadSettings(this, settings);
        Log.d("", "" + settings.toString());
    }

}
