/*
 * Reads and writes the app's stored push values in the single preferences file that
 * SharedPreferencesUtility opens. The session token and registration id are stored as plain
 * strings. A user object and two tag lists are stored as JSON strings through one shared Gson
 * instance. Every JSON accessor calls instantiateGson first, and every write commits
 * synchronously.
 */
package com.ralrotix.staseraintv.push.utility.prefs;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ralrotix.staseraintv.push.model.AskookUser;
import com.ralrotix.staseraintv.push.model.StatsTag;
import com.ralrotix.staseraintv.push.model.Tag;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class SharedPreferences {

    public static final String GCM_REGISTRATION_ID = "GCM_REGISTRATION_ID";
    public static final String ASKOOK_SESSION_TOKEN = "ASKOOK_SESSION_TOKEN";

    public static final String ASKOOK_USER = "ASKOOK_USER";
    public static final String TAG_LIST = "TAG_LIST";
    public static final String STATS_TAG_LIST = "STATS_TAG_LIST";

    /**
     * Created lazily by instantiateGson, so any new method that uses it must call instantiateGson
     * first or it may find it null.
     */
    private static Gson gson;

    // Get askook session token
    public static String getAskookSessionToken(Context context) {

        // When no token has been saved, this returns an empty string rather than null.
        return SharedPreferencesUtility.getStringSharedPreference(context, ASKOOK_SESSION_TOKEN, "");
    }

    // Set askook session token
    public static void setAskookSessionToken(Context context, String token) {

        SharedPreferencesUtility.setStringSharedPreference(context, ASKOOK_SESSION_TOKEN, token);
    }

    // Get gcm registration id
    public static String getGcmRegistrationId(Context context) {

        // As with the token, this returns an empty string when nothing has been stored.
        return SharedPreferencesUtility.getStringSharedPreference(context, GCM_REGISTRATION_ID, "");
    }

    // Set gcm registration id
    public static void setGcmRegistrationId(Context context, String gcmRegistrationId) {

        SharedPreferencesUtility.setStringSharedPreference(context, GCM_REGISTRATION_ID, gcmRegistrationId);
    }

    // Instantiate Gson
    private static void instantiateGson() {

        // If Gson was not already instantiated, instantiate it
        if (gson == null) {

            gson = new GsonBuilder().create();
        }
    }

    public static AskookUser getAskookUser(Context context) {
        instantiateGson();

        // The "{}" default means a missing entry deserializes to an AskookUser with no fields set,
        // not to null.
        String askookUserJson = SharedPreferencesUtility.getAppSharedPreferences(context).getString(ASKOOK_USER, "{}");

        return gson.fromJson(askookUserJson, AskookUser.class);
    }

    // Set user details
    public static void setAskookUser(Context context, AskookUser askookUser) {

        instantiateGson();

        // Get shared prefs editor and set user object
        android.content.SharedPreferences.Editor editor = SharedPreferencesUtility.getAppSharedPreferences(context).edit();
        editor.putString(ASKOOK_USER, gson.toJson(askookUser, AskookUser.class));
        // commit writes to disk synchronously and blocks the calling thread, and its boolean
        // success result is ignored here.
        editor.commit();
    }

    public static ArrayList<Tag> getTagList(Context context) {
        instantiateGson();

        // The "[]" default makes the first read return an empty list instead of null.
        String tagListJson = SharedPreferencesUtility.getAppSharedPreferences(context).getString(TAG_LIST, "[]");
        // The anonymous TypeToken subclass keeps the generic type ArrayList<Tag>, so Gson builds
        // Tag objects instead of generic maps.
        Type tagListType = new TypeToken<ArrayList<Tag>>() {
        }.getType();
        return gson.fromJson(tagListJson, tagListType);
    }

    public static void setTagList(Context context, ArrayList<Tag> tagList) {
        instantiateGson();

        android.content.SharedPreferences.Editor editor = SharedPreferencesUtility.getAppSharedPreferences(context).edit();

        Type tagListType = new TypeToken<ArrayList<Tag>>() {
        }.getType();
        // Passing a null list stores the JSON text null, which getTagList then reads back as null
        // rather than an empty list.
        editor.putString(TAG_LIST, gson.toJson(tagList, tagListType));
        editor.commit();
    }

    public static ArrayList<StatsTag> getStatsTagList(Context context) {
        instantiateGson();

        // Same defaulting as the tag list: a missing key yields an empty list.
        String statsTagListJson = SharedPreferencesUtility.getAppSharedPreferences(context).getString(STATS_TAG_LIST, "[]");
        Type statsTagListType = new TypeToken<ArrayList<StatsTag>>() {
        }.getType();
        return gson.fromJson(statsTagListJson, statsTagListType);
    }

    public static void setStatsTagList(Context context, ArrayList<StatsTag> statsTagList) {
        instantiateGson();

        android.content.SharedPreferences.Editor editor = SharedPreferencesUtility.getAppSharedPreferences(context).edit();

        Type statsTagListType = new TypeToken<ArrayList<StatsTag>>() {
        }.getType();
        // Uses the same TypeToken pattern as setTagList, and commit again blocks until the write
        // finishes.
        editor.putString(STATS_TAG_LIST, gson.toJson(statsTagList, statsTagListType));
        editor.commit();
    }
}
