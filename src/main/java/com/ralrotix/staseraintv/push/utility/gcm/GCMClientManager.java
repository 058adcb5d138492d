package com.ralrotix.staseraintv.push.utility.gcm;

import android.app.Activity;
import android.os.AsyncTask;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.ralrotix.staseraintv.push.utility.prefs.SharedPreferencesUtility;

import java.io.IOException;

/**
 * Recupera il registration id GCM: usa quello salvato nelle preferenze dell'app, altrimenti ne
 * chiede uno nuovo al client GCM e lo salva. La chiave è distinta da GCM_REGISTRATION_ID, che
 * PushNotification usa per l'ultimo id comunicato al server.
 */
public class GCMClientManager {

    private static final String PROPERTY_REG_ID = "GCM_CLIENT_REGISTRATION_ID";

    private Activity activity;
    private String projectNumber;

    public GCMClientManager(Activity activity, String projectNumber) {
        this.activity = activity;
        this.projectNumber = projectNumber;
    }

    public static abstract class RegistrationCompletedHandler {
        public abstract void onSuccess(String registrationId, boolean isNewRegistration);

        public void onFailure(String errorMessage) {
        }
    }

    public void registerIfNeeded(final RegistrationCompletedHandler handler) {
        String regId = SharedPreferencesUtility.getStringSharedPreference(activity, PROPERTY_REG_ID, "");
        if (!regId.equals("")) {
            handler.onSuccess(regId, false);
            return;
        }

        // La registrazione al client GCM è una chiamata bloccante: va in background
        new AsyncTask<Void, Void, String>() {
            private String failure;

            @Override
            protected String doInBackground(Void... params) {
                try {
                    return GoogleCloudMessaging.getInstance(activity).register(projectNumber);
                } catch (IOException e) {
                    failure = e.getMessage();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String registrationId) {
                if (registrationId == null) {
                    handler.onFailure(failure);
                } else {
                    SharedPreferencesUtility.setStringSharedPreference(activity, PROPERTY_REG_ID, registrationId);
                    handler.onSuccess(registrationId, true);
                }
            }
        }.execute();
    }
}
