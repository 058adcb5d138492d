package com.ralrotix.staseraintv.push.utility.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * This class is an utility offerss method to access the shared preferences file
 * and get/set values.
 */
@SuppressWarnings("unused")
public class SharedPreferencesUtility {

    // Shared prefs name
    private static final String SHARED_PREFS_NAME = "ASKOOK_SHARED_PREFS";

    /**
     * This method get the shared preferences object for the application
     *
     * @param context - The application context
     * @return A SharedPreferences object
     */
    public static SharedPreferences getAppSharedPreferences(Context context) {

        // Get shared preferences file for the application
        return context.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * This method read a boolean value in the shared preferences file
     *
     * @param context      - The application context
     * @param key          - The shared preference key to read
     * @param defaultValue - The default value
     * @return The boolean shared preference's value
     */
    public static boolean getBooleanSharedPreference(Context context, String key, boolean defaultValue) {

        // Get shared preferences object
        SharedPreferences sharedPreferences = getAppSharedPreferences(context);

        // All accessors use the private ASKOOK_SHARED_PREFS file, so keys share one namespace with
        // the SharedPreferences class. defaultValue is returned only when the key is absent. A key
        // stored under another type makes getBoolean throw ClassCastException.
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    /**
     * This method store a boolean value in the shared preferences file
     *
     * @param context - The application context
     * @param key     - The shared preference key to write
     * @param value   - The shared preference value to store
     */
    public static void setBooleanSharedPreference(Context context, String key, boolean value) {

        // Get shared preferences object
        SharedPreferences sharedPreferences = getAppSharedPreferences(context);

        // Get an editor to write in the shared preference
        Editor editor = sharedPreferences.edit();

        // Write in shared preference
        editor.putBoolean(key, value);

        // Save changes
        editor.commit();
    }

    /**
     * This method read a string value in the shared preferences file
     *
     * @param context      - The application context
     * @param key          - The shared preference key to read
     * @param defaultValue - The default value
     * @return The string shared preference's value
     */
    public static String getStringSharedPreference(Context context, String key, String defaultValue) {

        // Get shared preferences object
        SharedPreferences sharedPreferences = getAppSharedPreferences(context);

        // defaultValue may be null and is then returned as null for a missing key. The JSON
        // objects and lists from the SharedPreferences class are stored here as strings under
        // their own keys. A non-string value under the key throws ClassCastException. The setters
        // all use commit, which blocks until the write finishes.
        return sharedPreferences.getString(key, defaultValue);
    }

    /**
     * This method store a string value in the shared preferences file
     *
     * @param context - The application context
     * @param key     - The shared preference key to write
     * @param value   - The shared preference value to store
     */
    public static void setStringSharedPreference(Context context, String key, String value) {

        // Get shared preferences object
        SharedPreferences sharedPreferences = getAppSharedPreferences(context);

        // Get an editor to write in the shared preference
        Editor editor = sharedPreferences.edit();

        // Write in shared preference
        editor.putString(key, value);

        // Save changes
        editor.commit();
    }

    /**
     * This method read a long value in the shared preferences file
     *
     * @param context      - The application context
     * @param key          - The shared preference key to read
     * @param defaultValue - The default value
     * @return The long shared preference's value
     */
    public static long getLongSharedPreference(Context context, String key, long defaultValue) {

        // Get shared preferences object
        SharedPreferences sharedPreferences = getAppSharedPreferences(context);

        // getLong does not widen an int. A value written with putInt under this key throws
        // ClassCastException, so long keys must always be written through setLongSharedPreference.
        return sharedPreferences.getLong(key, defaultValue);
    }

    /**
     * This method store a long value in the shared preferences file
     *
     * @param context - The application context
     * @param key     - The shared preference key to write
     * @param value   - The shared preference value to store
     */
    public static void setLongSharedPreference(Context context, String key, long value) {

        // Get shared preferences object
        SharedPreferences sharedPreferences = getAppSharedPreferences(context);

        // Get an editor to write in the shared preference
        Editor editor = sharedPreferences.edit();

        // Write in shared preference
        editor.putLong(key, value);

        // Save changes
        editor.commit();
    }
}
