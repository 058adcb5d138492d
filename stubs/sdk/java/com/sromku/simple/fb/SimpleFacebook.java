// Stand-in for the SimpleFacebook sign-in: no Facebook is reached; login answers at once with the
// access token of a local test profile, logout answers at once.
package com.sromku.simple.fb;

import android.app.Activity;
import android.content.Intent;

import com.sromku.simple.fb.listeners.OnLoginListener;
import com.sromku.simple.fb.listeners.OnLogoutListener;

import java.util.ArrayList;
import java.util.List;

public class SimpleFacebook {

    /**
     * Access token of the local test profile "profilo.test", in the form "fb-token-<profile>"
     * that the push/user service replacement reads to find or create its user.
     */
    public static final String TEST_PROFILE_TOKEN = "fb-token-profilo.test";

    private static SimpleFacebookConfiguration configuration;
    private static final SimpleFacebook instance = new SimpleFacebook();

    public static void setConfiguration(SimpleFacebookConfiguration simpleFacebookConfiguration) {
        configuration = simpleFacebookConfiguration;
    }

    public static SimpleFacebook getInstance(Activity activity) {
        return instance;
    }

    // Concede tutti i permessi configurati, nessuno rifiutato
    public void login(OnLoginListener onLoginListener) {
        List<Permission> accepted = configuration == null
                ? new ArrayList<Permission>() : new ArrayList<>(configuration.getPermissions());
        onLoginListener.onLogin(TEST_PROFILE_TOKEN, accepted, new ArrayList<Permission>());
    }

    public void logout(OnLogoutListener onLogoutListener) {
        onLogoutListener.onLogout();
    }

    // Nessuna activity di Facebook viene aperta: nessun risultato da gestire
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
