package com.gardatix.christmasphotoframes;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Gives the activities a context whose resources follow the device's current locale.
 */
public class LocaleHelper {
    public static Context wrap(Context context) {
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(Locale.getDefault());
        return context.createConfigurationContext(configuration);
    }
}
