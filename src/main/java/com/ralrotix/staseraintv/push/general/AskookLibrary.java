package com.ralrotix.staseraintv.push.general;

import android.content.Context;

import com.ralrotix.staseraintv.push.exception.AskookApiKeyException;
import com.ralrotix.staseraintv.push.exception.ProjectNumberException;
import com.ralrotix.staseraintv.push.particular.Application;
import com.ralrotix.staseraintv.push.particular.PushNotification;
import com.ralrotix.staseraintv.push.particular.User;
import com.ralrotix.staseraintv.push.utility.prefs.SharedPreferences;

import java.util.Locale;

/**
 * Single process-wide holder of the API key, project number and session token. Application,
 * PushNotification and User each receive this instance.
 */
public class AskookLibrary {

    // Singleton
    private static AskookLibrary instance = null;

    /**
     * Fixed for the whole process: Application, PushNotification and User are all built with this
     * endpoint, so changing it moves all three together. The system property askook.endpoint names
     * the AskookEndpoints constant to use; CLOUD_API when it is unset.
     */
    private static final AskookEndpoints askookEndpoint = AskookEndpoints.valueOf(System.getProperty("askook.endpoint", "CLOUD_API"));

    // Attributi di istanza
    private String language;  // Lingua utilizzata dal dispositivo dell'utilizzatore
    private String projectNumber;  // ProjectNumber utilizzato per la registrazione delle notifiche push
    private String askookApiKey;  // Access-key API Askook
    private Application application;
    private String sessionToken;   // Token di sessione salvato nelle Shared-Preferences
    private PushNotification pushNotification;
    private User user;

    // getInstance
    public static synchronized AskookLibrary getInstance(Context context,
                                            String askookApiKey,
                                            String projectNumber)
            throws AskookApiKeyException, ProjectNumberException {

        // Only the first call's context, key and project number are used. Later calls return the
        // existing instance and ignore their arguments.
        if (instance == null) {
            instance = new AskookLibrary(context,
                    askookApiKey,
                    projectNumber);
        }
        return instance;
    }

    // Costruttore, legge il Session-Token dalle Shared-Preferences
    private AskookLibrary(Context context,
                         String askookApiKey,
                         String projectNumber) throws AskookApiKeyException, ProjectNumberException {

        // Must run before the create methods, which pass askookApiKey on. A null or empty key
        // aborts construction with no helper objects built.
        setAskookApiKey(askookApiKey);
        setDefaultDeviceLanguage();

        sessionToken = SharedPreferences.getAskookSessionToken(context);

        // Istanzio l'oggetto "Application"
        createApplication(context);
        // Istanzio inoltre l'oggetto "PushNotification"
        createPushNotification(context, projectNumber);
        // Istanzio inoltre l'oggetto "User"
        createUser(context);
    }

    private void createUser(Context context) {
        user = new User(this, context, askookEndpoint, askookApiKey);
    }

    /*
     Crea l'oggetto "Application"
    */
    private void createApplication(Context context) {
        application = new Application(this, context, askookEndpoint, askookApiKey);
    }

    /*
     Crea l'oggetto "PushNotification" con il project number indicato
    */
    public void createPushNotification(Context context, String projectNumber) throws ProjectNumberException {

        // Public and callable again: a null or empty number throws before any field changes, so
        // the previous PushNotification and project number stay in place.
        if (projectNumber == null || projectNumber.equals("")) {
            throw new ProjectNumberException();
        }

        setProjectNumber(projectNumber);

        // Replaces any earlier PushNotification.
        pushNotification = new PushNotification(this, context, askookEndpoint, askookApiKey, projectNumber);
    }

    // Getter e Setter
    public String getProjectNumber() { return projectNumber; }
    private void setProjectNumber(String projectNumber) { this.projectNumber = projectNumber; }

    private void setAskookApiKey(String askookApiKey) throws AskookApiKeyException {

        if (askookApiKey == null || askookApiKey.equals("")) {
            throw new AskookApiKeyException();
        }

        this.askookApiKey = askookApiKey;
    }

    // Imposta la stiringa "language" con la lingua utilizzata dal dispositivo (it, en, de, etc.)
    private void setDefaultDeviceLanguage() {
         // Read once at construction, e.g. "it" for an Italian locale. Later locale changes are
         // not picked up.
         language = Locale.getDefault().getLanguage();
    }

    public String  getSessionToken() { return sessionToken; }
    public void    setSessionToken(String sessionToken) { this.sessionToken = sessionToken; }

    public Application getApplication() { return application; }
    public PushNotification getPushNotification() { return pushNotification; }
    public User getUser() { return this.user; }

    public static AskookEndpoints getAskookEndpoint() {
        return askookEndpoint;
    }
}
