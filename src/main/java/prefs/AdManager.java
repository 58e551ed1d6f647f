package prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the app's ad and unlock flags in SharedPreferences.
 */
public class AdManager {
    private final SharedPreferences preferences;

    public AdManager(Context context) {
        preferences = context.getSharedPreferences("myprefadmob", Context.MODE_PRIVATE);
    }

    public void saveString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
