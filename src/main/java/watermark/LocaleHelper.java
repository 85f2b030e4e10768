package watermark;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Puts a context's resources into one language.
 */
public class LocaleHelper {

    /**
     * Makes the given language the default locale and returns a context whose resources use it.
     */
    public static Context setLocale(Context context, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        return context.createConfigurationContext(config);
    }
}
