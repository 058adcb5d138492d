/*
 * Drives the sign-in, registration, password reset, social sign-in and logout screens under
 * Robolectric, against the server that AppTestSupport starts once per JVM. Each test types into
 * EditTexts by id and clicks a layout. It then reads the latest AlertDialog's message, or uses
 * waitFor until the screen starts SplashActivity, and checks the AskookUser stored in preferences.
 * Accounts are created beforehand through registra, and each test uses a different email because
 * the server's accounts outlive a single test.
 */
package com.ralrotix.staseraintv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.ralrotix.staseraintv.android.activity.AuthenticationActivity;
import com.ralrotix.staseraintv.android.activity.MainActivity;
import com.ralrotix.staseraintv.android.activity.RegistrationActivity;
import com.ralrotix.staseraintv.android.activity.ResetPasswordActivity;
import com.ralrotix.staseraintv.android.activity.SplashActivity;
import com.ralrotix.staseraintv.push.model.AskookUser;
import com.ralrotix.staseraintv.push.utility.prefs.SharedPreferences;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

/** Jobs 2-7: login, registration, forgot/reset password, Facebook login, logout, from the screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTestSupport {

    /**
     * setup runs create, start and resume, so the views exist and their click listeners are
     * attached before any test clicks them.
     */
    private AuthenticationActivity login() {
        return Robolectric.buildActivity(AuthenticationActivity.class).setup().get();
    }

    private static void testo(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private static String messaggio() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Gives null while no dialog has been shown. String.valueOf turns the CharSequence message
        // into a String that assertEquals can compare with getString.
        return d == null ? null : String.valueOf(shadowOf(d).getMessage());
    }

    private static boolean apreSplash(Activity a) {
        // getNextStartedActivity removes the intent it returns, so each started screen can be seen
        // only once.
        Intent i = shadowOf(a).getNextStartedActivity();
        return i != null && SplashActivity.class.getName().equals(i.getComponent().getClassName());
    }

    private static void accedi(AuthenticationActivity a, String email, String password) {
        testo(a, R.id.editTextEmail, email);
        testo(a, R.id.editTextPassword, password);
        // Input checks run inside the click and show their dialog at once. Only the server call
        // needs waitFor afterwards.
        a.findViewById(R.id.layoutLogin).performClick();
    }

    @Test
    public void loginStoresTheUserAndOpensTheSplash() throws Exception {
        AuthenticationActivity a = login();
        // autologin is false, so the account exists but nobody is logged in, and the login below
        // must do that.
        registra(a, "mario@test.example", "segreta", false);

        accedi(a, "mario@test.example", "segreta");
        waitFor(() -> apreSplash(a));
        AskookUser u = SharedPreferences.getAskookUser(a);
        assertTrue(u.isUserLogged());
        assertEquals("mario@test.example", u.getEmail());
        // A positive id shows that the id returned by the server was stored with the user.
        assertTrue(u.getId() > 0);
    }

    @Test
    public void loginRejectsBadEmailEmptyPasswordAndWrongPassword() throws Exception {
        AuthenticationActivity a = login();
        registra(a, "luigi@test.example", "segreta", false);

        // The bad email and the empty password are rejected before any request is sent, so the
        // message is read straight away without waiting.
        accedi(a, "luigi-at-test", "segreta");
        assertEquals(a.getString(R.string.input_email_error), messaggio());
        accedi(a, "luigi@test.example", "");
        assertEquals(a.getString(R.string.input_password_error), messaggio());

        accedi(a, "luigi@test.example", "sbagliata");
        String unauthorized = a.getString(R.string.unauthorized_error_registration_or_login_message_dialog);
        waitFor(() -> unauthorized.equals(messaggio()));
        // After a refused login, the stored user stays logged out and no splash intent is queued.
        assertFalse(SharedPreferences.getAskookUser(a).isUserLogged());
        assertFalse(apreSplash(a));
    }

    /**
     * Builds a fresh RegistrationActivity on each call, so messaggio afterwards reads the dialog
     * shown by this call's click.
     */
    private static RegistrationActivity compila(String nick, String email, String pwd, String ripeti, boolean termini) {
        RegistrationActivity r = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        testo(r, R.id.editTextNickname, nick);
        testo(r, R.id.editTextEmail, email);
        testo(r, R.id.editTextPassword, pwd);
        testo(r, R.id.editTextRepeatPassword, ripeti);
        ((CheckBox) r.findViewById(R.id.checkBoxTerminiCondizioni)).setChecked(termini);
        r.findViewById(R.id.layoutRegistrati).performClick();
        return r;
    }

    @Test
    public void registrationSucceedsOnceThenAnswers418() throws Exception {
        RegistrationActivity r = compila("anna", "anna@test.example", "pw1", "pw1", true);
        waitFor(() -> apreSplash(r));
        assertTrue(SharedPreferences.getAskookUser(r).isUserLogged());

        // Same email, different nickname: the server refuses it, and the activity must show the
        // server's text instead of going on to the splash screen.
        RegistrationActivity di = compila("anna2", "anna@test.example", "pw2", "pw2", true);
        waitFor(() -> "Utente già registrato".equals(messaggio()));
        assertFalse(apreSplash(di));
    }

    @Test
    public void registrationChecksTermsNicknameEmailAndPasswords() {
        Activity a = compila("bea", "bea@test.example", "pw", "pw", false);
        assertEquals(a.getString(R.string.obbligatorio_accettare_termini_condizioni), messaggio());
        // The activity from the first call is kept only to look up string resources.
        compila("", "bea@test.example", "pw", "pw", true);
        assertEquals(a.getString(R.string.input_nickname_error), messaggio());
        compila("bea", "bea-test", "pw", "pw", true);
        assertEquals(a.getString(R.string.input_email_error), messaggio());
        compila("bea", "bea@test.example", "pw", "pw2", true);
        assertEquals(a.getString(R.string.input_registration_password_error), messaggio());
    }

    @Test
    public void forgotPasswordCodeResetsThePasswordAndLoginTakesTheNewOne() throws Exception {
        AuthenticationActivity a = login();
        registra(a, "carla@test.example", "vecchia", false);

        a.findViewById(R.id.layoutForgotPassword).performClick();
        // The forgot-password dialog's content view is a single EditText that takes the email
        // address.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(d).getView()).setText("carla@test.example");
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The server writes the reset code to a file named after the address in outboxDir. The
        // file is read only once the confirmation dialog has appeared, and trim drops any trailing
        // newline.
        File posta = new File(outboxDir, "carla@test.example.txt");
        waitFor(() -> a.getString(R.string.ripristino_password_msg).equals(messaggio()));
        String codice = new String(Files.readAllBytes(posta.toPath())).trim();

        ResetPasswordActivity r = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        testo(r, R.id.editTextEmail, "carla@test.example");
        testo(r, R.id.editTextCodice, codice);
        testo(r, R.id.editTextNuovaPassword, "nuova");
        testo(r, R.id.editTextRipetiNuovaPassword, "nuova");
        r.findViewById(R.id.layoutReimpostaPassword).performClick();
        waitFor(() -> r.getString(R.string.forgot_change_password_success).equals(messaggio()));

        // Reuses the first sign-in screen with the new password, which shows that the reset
        // changed the stored credential.
        accedi(a, "carla@test.example", "nuova");
        waitFor(() -> apreSplash(a));
        assertTrue(SharedPreferences.getAskookUser(a).isUserLogged());
    }

    @Test
    public void facebookLoginLogsIn() throws Exception {
        // recreated while the sign-in screen was on top, it gets the result before onResume
        AuthenticationActivity ricreata = Robolectric.buildActivity(AuthenticationActivity.class).create().start().get();
        // Request code 1 with a cancelled result and no data. Nothing is asserted: the call only
        // has to return without throwing.
        shadowOf(ricreata).callOnActivityResult(1, Activity.RESULT_CANCELED, null);

        AuthenticationActivity a = login();
        // No credentials are typed: the server's profile alone must produce a logged-in user whose
        // nickname comes from that profile.
        a.findViewById(R.id.layoutAccessoConFacebook).performClick();
        waitFor(() -> apreSplash(a));
        AskookUser u = SharedPreferences.getAskookUser(a);
        assertTrue(u.isLoggedWithFacebook());
        assertEquals("profilo.test", u.getNickname());
    }

    @Test
    public void logoutFromMainTurnsTheUserIntoAGhost() throws Exception {
        // autologin is true, so the splash and main screens start with a logged-in user.
        registra(login(), "dario@test.example", "segreta", true);
        MainActivity m = splashToMain().get();
        assertTrue(SharedPreferences.getAskookUser(m).isUserLogged());
        // recreated while the Facebook logout was on top, it gets the result before onResume
        MainActivity ricreata = Robolectric.buildActivity(MainActivity.class, m.getIntent()).create().start().get();
        shadowOf(ricreata).callOnActivityResult(1, Activity.RESULT_CANCELED, null);

        // Selecting -1 must bring up the logout confirmation dialog, as the next assertion checks.
        m.doOnMenuItemSelected(-1);
        assertEquals(m.getString(R.string.alert_logout_message), messaggio());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> m.getString(R.string.logout_effettuato_con_successo).equals(messaggio()));
        // A user is still stored after logout, but it is marked as not logged in.
        assertFalse(SharedPreferences.getAskookUser(m).isUserLogged());
    }
}
