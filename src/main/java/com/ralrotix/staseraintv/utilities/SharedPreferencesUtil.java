/*
 * Reads and writes one private preferences file for the app. Objects and lists are stored as JSON
 * strings through Gson, while booleans, ints and longs use the file's typed values. Every write
 * calls commit, which writes to disk on the calling thread before returning. Reads give null, an
 * empty list or the caller's default when the key is absent.
 */
package com.ralrotix.staseraintv.utilities;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Accesso alle shared preferences dell'app. Gli oggetti sono salvati come JSON con Gson.
 */
public class SharedPreferencesUtil {

    /**
     * Every method uses this one file, so keys written through other preference files are not
     * visible here.
     */
    private static final String SHARED_PREFS_NAME = "STASERAINTV_SHARED_PREFS";

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Salva l'oggetto come JSON sotto la chiave.
     */
    public static void setObjectInShared(Object object, Context context, String key) {
        // commit blocks until the write is done, so calling this on the main thread delays the UI
        // for the length of the disk write.
        getPrefs(context).edit().putString(key, new Gson().toJson(object)).commit();
    }

    /**
     * @return l'oggetto della classe richiesta letto dal JSON sotto la chiave, null se assente
     */
    public static Object getObjFromShared(Context context, String key, Class classOfObject) {
        String json = getPrefs(context).getString(key, null);
        if (json == null) {
            return null;
        }
        // The raw Class means the caller must cast the result. JSON that does not fit the class
        // makes Gson throw instead of returning null.
        return new Gson().fromJson(json, classOfObject);
    }

    /**
     * @return l'ordinamento di sezioni e canali salvato, lista vuota se assente
     */
    public static ArrayList<String> getOrdinamentoCanali(Context context, String key) {
        String json = getPrefs(context).getString(key, null);
        if (json == null) {
            return new ArrayList<String>();
        }
        // The anonymous TypeToken subclass keeps the generic type, so the elements come back as
        // Strings rather than as Gson's default objects.
        return new Gson().fromJson(json, new TypeToken<ArrayList<String>>() {}.getType());
    }

    public static void saveOrdinamentoCanali(Context context, String key, List<String> ordinamentoCanali) {
        getPrefs(context).edit().putString(key, new Gson().toJson(ordinamentoCanali)).commit();
    }

    /**
     * @return "nero" o "bianco", null se mai scelto
     */
    public static String getColoreBackground(Context context, String key) {
        // Only the stored text is returned, with no check that it is one of the expected colour
        // values.
        return getPrefs(context).getString(key, null);
    }

    public static void saveColoreBackground(Context context, String key, String coloreBackground) {
        getPrefs(context).edit().putString(key, coloreBackground).commit();
    }

    public static String getDataUltimoAggiornamentoCanali(Context context, String key) {
        return getPrefs(context).getString(key, null);
    }

    public static boolean readBooleanPreferences(Context context, String key, boolean defaultValue) {
        // The typed getters throw ClassCastException if the key holds a value of another type, so
        // each key must always be written with the matching setter.
        return getPrefs(context).getBoolean(key, defaultValue);
    }

    public static int readBotCountPreferences(Context context, String key, int defaultValue) {
        return getPrefs(context).getInt(key, defaultValue);
    }

    public static void saveBotCountPreferences(Context context, String key, int botCount) {
        // Must use the same key as readBotCountPreferences. The same pairing holds for the two
        // millis methods below.
        getPrefs(context).edit().putInt(key, botCount).commit();
    }

    public static long readLongMillisBotPreferences(Context context, String key, long defaultValue) {
        return getPrefs(context).getLong(key, defaultValue);
    }

    public static void saveLongMillisBotPreferences(Context context, String key, long millis) {
        getPrefs(context).edit().putLong(key, millis).commit();
    }
}
