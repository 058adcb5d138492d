/*
 * Runs a login screen that signs a user in with email and password, or with a Facebook access
 * token, through the app-wide askookLibrary, and sends a successful user to the splash. onCreate
 * looks up the views, styles the toolbar and content from the shared coloreBackground setting, and
 * wires the click listeners. It then reports a push notification as read if the launching intent
 * carries one, and skips straight to the splash when a logged-in user is already stored. Both
 * login routes and the forgot-password dialog hand this activity to the library as their callback,
 * so their outcomes arrive in onSimpleCallback, told apart by request-code strings. The Facebook
 * result flows from onActivityResult into SimpleFacebook, then to onLoginListener, which starts
 * the library's Facebook login.
 */
package com.ralrotix.staseraintv.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.ralrotix.staseraintv.R;
import com.ralrotix.staseraintv.android.application.StaseraInTvApplication;
import com.ralrotix.staseraintv.constant.MainConstants;
import com.ralrotix.staseraintv.push.exception.EmailValidationException;
import com.ralrotix.staseraintv.push.exception.FacebookTokenException;
import com.ralrotix.staseraintv.push.exception.PasswordValidationException;
import com.ralrotix.staseraintv.push.interfaces.SimpleCallbackInterface;
import com.ralrotix.staseraintv.push.model.AskookUser;
import com.ralrotix.staseraintv.push.model.SimpleCallbackResult;
import com.ralrotix.staseraintv.push.utility.DialogUtility;
import com.ralrotix.staseraintv.push.utility.prefs.SharedPreferences;
import com.ralrotix.staseraintv.utilities.CentralizeMethods;
import com.ralrotix.staseraintv.utilities.ImageUtilities;
import com.ralrotix.staseraintv.utilities.Utility;
import com.sromku.simple.fb.Permission;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.listeners.OnLoginListener;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This activity is its own SimpleCallbackInterface, so one onSimpleCallback method receives every
 * library request started here. A plain string code passed at each call site is the only thing
 * that identifies each request.
 */
public class AuthenticationActivity extends AppCompatActivity implements SimpleCallbackInterface{

    /**
     * Root of the content view; setGui paints its background from coloreBackground.
     */
    private LinearLayout mAuthenticationRootLayout;

    /**
     * Toolbar views. setToolbar hides the date area and setGui hides the close icon, so only the
     * logo and the back bar stay active here.
     */
    private Toolbar mToolbar;
    private ImageView mImageViewLogoToolbar;
    private RelativeLayout mDateLayout;
    private RelativeLayout mLayoutBackBarraFunzioneScelta;
    private ImageView mImageViewBackBarraFunzioneScelta;
    private TextView mTextFunzione;
    private ImageView mChiudiFragment;

    /**
     * Form views. The email and password labels also serve as dialog titles in checkInputData, and
     * each link is a layout whose click is wired in setListeners.
     */
    private TextView mTextViewEmail;
    private TextView mTextViewPassword;
    private TextView mTextViewGoToRegistration;
    private RelativeLayout mLayoutGoToRegistration;
    private TextView mTextViewForgotPassword;
    private RelativeLayout mLayoutForgotPassword;
    private TextView mTextViewForgotChangePassword;
    private RelativeLayout mLayoutForgotChangePassword;
    private EditText mEditTextEmail;
    private EditText mEditTextPassword;
    private RelativeLayout mLayoutLogin;
    private RelativeLayout mLayoutAccessoConFacebook;

    /**
     * The reference to {@code SimpleFacebook}.
     */
    private SimpleFacebook mSimpleFacebook;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findGuiElements runs, or its lookups find no views.
        setContentView(R.layout.activity_authentication);
        // A result can arrive before the first onResume, after a recreation.
        mSimpleFacebook = SimpleFacebook.getInstance(this);

        // Order matters: setToolbar, setGui and setListeners all read the fields this call fills.
        findGuiElements();

        setToolbar();

        setGui();

        setListeners();

        //Controllo se presente l'extra PUSH_MESSAGE_EXTRA
        checkPushMessageExtra();

        //Se l'utente è già loggato lo fa passare direttamente allo splash
        AskookUser user = SharedPreferences.getAskookUser(this);
        // The check runs after all setup, so the form is fully built even when the user is sent on
        // at once. A null user, or one not logged in, keeps this screen open.
        if(user!=null && user.isUserLogged()){
            CentralizeMethods.launchSplash(this);
        }
    }

    /**
     * Looks for a JSON string under PUSH_MESSAGE_EXTRA and tells the library that push was read,
     * passing this activity as the callback.
     */
    private void checkPushMessageExtra(){
        if (this.getIntent().hasExtra("PUSH_MESSAGE_EXTRA")){
            try{
                String extra = this.getIntent().getStringExtra("PUSH_MESSAGE_EXTRA");

                JSONObject jsonObject = new JSONObject(extra);
                // optInt gives 0 when push_id is missing or not a number. So {"push_id": 42} sends
                // "42", and {} sends "0".
                String pushId = String.valueOf(jsonObject.optInt("push_id"));

                StaseraInTvApplication.askookLibrary.getPushNotification().notifyReadPushNotification(this, pushId, this, "EVENT_CALLBACK_NOTIFY_READ_PUSH_NOTIFICATION");

            }catch (JSONException ex){
                // Malformed JSON only logs the exception. The push is not reported, and onCreate
                // carries on.
                ex.printStackTrace();
            }

        }
    }

    /**
     * Attaches the five form actions: email login, registration, Facebook login, the
     * forgot-password dialog and the reset-password screen.
     */
    private void setListeners() {

        mLayoutLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login request is built only after both fields pass checkInputData. The raw
                // field text is copied into a new AskookUser.
                if(checkInputData(false)) {
                    AskookUser user = new AskookUser();
                    user.setEmail(mEditTextEmail.getText().toString());
                    user.setPassword(mEditTextPassword.getText().toString());
                    try {
                        // The request code here must match the string tested in onSimpleCallback,
                        // or a login result would be dropped.
                        StaseraInTvApplication.askookLibrary.getUser().doOnUsersLogin(AuthenticationActivity.this, AuthenticationActivity.this, "USER_LOGIN_CALLBACK_REQUEST_CODE", user);
                    } catch (EmailValidationException e) {
                        // A validation exception thrown by the library is only printed here. No
                        // dialog follows, so the user sees no feedback from this branch.
                        e.printStackTrace();
                    } catch (PasswordValidationException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        mLayoutGoToRegistration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AuthenticationActivity.this, RegistrationActivity.class));
            }
        });

        mLayoutAccessoConFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With true, checkInputData returns at once, so Facebook login never looks at the
                // email and password fields.
                if (checkInputData(true)){
                    // This starts the Facebook flow. Its result comes back through
                    // onActivityResult and ends in onLoginListener.
                    mSimpleFacebook.login(onLoginListener);
                }
            }
        });

        mLayoutForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This activity and the request code go with the dialog, so its outcome can reach
                // the forgot-password branch of onSimpleCallback.
                DialogUtility.showCustomAlertDialog(AuthenticationActivity.this, getString(R.string.Hai_dimenticato_la_password), getString(R.string.hai_dimenticato_la_password_msg), AuthenticationActivity.this, "USER_FORGOT_PASSWORD_CALLBACK_REQUEST_CODE");
            }
        });

        mLayoutForgotChangePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A separate screen handles resetting the password; no data is passed in the
                // intent.
                startActivity(new Intent(AuthenticationActivity.this, ResetPasswordActivity.class));
            }
        });

    }

    /**
     * Returns true only when the email matches Patterns.EMAIL_ADDRESS through validateField and
     * the password is non-empty. For Facebook login it returns true at once. On failure it shows
     * exactly one alert, checking email first.
     */
    private boolean checkInputData(boolean isLoginFacebook){

        boolean goodValues = true;

        if (isLoginFacebook) return goodValues;

        String email = mEditTextEmail.getText().toString();
        String password = mEditTextPassword.getText().toString();

        boolean emailValido = false;
        boolean passwordValido = false;

        emailValido = CentralizeMethods.validateField(email, Patterns.EMAIL_ADDRESS);
        // Any non-empty password passes, even a single space; strength is not checked here.
        if(password == null || password.equals("")){
            passwordValido = false;
        }else{
            passwordValido = true;
        }

        // The else-if keeps it to one dialog. With both fields empty, only the email error shows,
        // titled by the email label's text.
        if(!emailValido){
            DialogUtility.showAlertDialog(AuthenticationActivity.this, mTextViewEmail.getText().toString(), getString(R.string.input_email_error));
        }else if(!passwordValido){
            DialogUtility.showAlertDialog(AuthenticationActivity.this, mTextViewPassword.getText().toString(), getString(R.string.input_password_error));
        }

        goodValues = emailValido && passwordValido;

        return goodValues;

    }

    private void setGui() {

        //Setto colore di sfondo
        CentralizeMethods.setViewBackgroundColor(this, StaseraInTvApplication.coloreBackground, mAuthenticationRootLayout);

        mTextFunzione.setText(getString(R.string.Accedi));
        // The close icon is hidden because this screen is left through the back bar or the logo.
        mChiudiFragment.setVisibility(View.GONE);

        SpannableString testoPasswordDimenticata = new SpannableString(getString(R.string.Hai_dimenticato_la_password));
        // The span runs from 0 to the full length, so the whole link text is underlined.
        testoPasswordDimenticata.setSpan(new UnderlineSpan(), 0, testoPasswordDimenticata.length(), 0);
        mTextViewForgotPassword.setText(testoPasswordDimenticata);

        SpannableString testoReimpostaPassword = new SpannableString(getString(R.string.Reimposta_la_password));
        testoReimpostaPassword.setSpan(new UnderlineSpan(), 0, testoReimpostaPassword.length(), 0);
        mTextViewForgotChangePassword.setText(testoReimpostaPassword);

        SpannableString testoRegistrati = new SpannableString(getString(R.string.Se_non_possiedi_un_account_registrati_qui));
        testoRegistrati.setSpan(new UnderlineSpan(), 0, testoRegistrati.length(), 0);
        mTextViewGoToRegistration.setText(testoRegistrati);

        // coloreBackground must be non-null here, since equals is called on it. "nero" gives white
        // label text, and any other value gives black.
        if(StaseraInTvApplication.coloreBackground.equals("nero")){

            mTextViewEmail.setTextColor(ContextCompat.getColor(AuthenticationActivity.this, android.R.color.white));
            mTextViewPassword.setTextColor(ContextCompat.getColor(AuthenticationActivity.this, android.R.color.white));
            mTextViewGoToRegistration.setTextColor(ContextCompat.getColor(AuthenticationActivity.this, android.R.color.white));
            mTextViewForgotPassword.setTextColor(ContextCompat.getColor(AuthenticationActivity.this, android.R.color.white));
            mTextViewForgotChangePassword.setTextColor(ContextCompat.getColor(AuthenticationActivity.this, android.R.color.white));

        }else{

            mTextViewEmail.setTextColor(ContextCompat.getColor(AuthenticationActivity.this, android.R.color.black));
            mTextViewPassword.setTextColor(ContextCompat.getColor(AuthenticationActivity.this, android.R.color.black));
            mTextViewGoToRegistration.setTextColor(ContextCompat.getColor(AuthenticationActivity.this, android.R.color.black));
            mTextViewForgotPassword.setTextColor(ContextCompat.getColor(AuthenticationActivity.this, android.R.color.black));
            mTextViewForgotChangePassword.setTextColor(ContextCompat.getColor(AuthenticationActivity.this, android.R.color.black));

        }

    }

    /**
     * Binds every field to its view in activity_authentication. It must run after setContentView
     * and before any method that reads these fields.
     */
    private void findGuiElements() {
        mAuthenticationRootLayout = (LinearLayout) findViewById(R.id.authenticationRootLayout);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mImageViewLogoToolbar = (ImageView) findViewById(R.id.imageViewLogoToolbar);
        mDateLayout = (RelativeLayout) findViewById(R.id.dateLayout);
        mLayoutBackBarraFunzioneScelta = (RelativeLayout) findViewById(R.id.layoutBackBarraFunzioneScelta);
        mImageViewBackBarraFunzioneScelta = (ImageView) findViewById(R.id.imageViewBackBarraFunzioneScelta);
        mTextFunzione = (TextView) findViewById(R.id.textFunzione);
        mChiudiFragment = (ImageView) findViewById(R.id.chiudiFragment);
        mTextViewEmail = (TextView) findViewById(R.id.textViewEmail);
        mTextViewPassword = (TextView) findViewById(R.id.textViewPassword);
        mTextViewGoToRegistration = (TextView) findViewById(R.id.textViewGoToRegistration);
        mLayoutGoToRegistration = (RelativeLayout) findViewById(R.id.layoutGoToRegistration);
        mTextViewForgotPassword = (TextView) findViewById(R.id.textViewForgotPassword);
        mLayoutForgotPassword = (RelativeLayout) findViewById(R.id.layoutForgotPassword);
        mTextViewForgotChangePassword = (TextView) findViewById(R.id.textViewForgotChangePassword);
        mLayoutForgotChangePassword = (RelativeLayout) findViewById(R.id.layoutForgotChangePassword);
        mEditTextEmail = (EditText) findViewById(R.id.editTextEmail);
        mEditTextPassword = (EditText) findViewById(R.id.editTextPassword);
        mLayoutLogin = (RelativeLayout) findViewById(R.id.layoutLogin);
        mLayoutAccessoConFacebook = (RelativeLayout) findViewById(R.id.layoutAccessoConFacebook);

    }

    /**
     * Sets up the toolbar with the logo only: no title, no home button and no date. Both the logo
     * and the back bar lead to the splash.
     */
    private void setToolbar() {

        // setSupportActionBar must come first, since getSupportActionBar has no bar to return
        // until then.
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);

        // The logo is chosen to contrast with the background: logo_esteso on "nero",
        // logo_esteso_black otherwise.
        if(StaseraInTvApplication.coloreBackground.equals("nero")){
            mImageViewLogoToolbar.setImageResource(R.mipmap.logo_esteso);
        }else{
            mImageViewLogoToolbar.setImageResource(R.mipmap.logo_esteso_black);
        }
        // The logo is scaled from a fixed width, MainConstants.TOOLBAR_LOGO_WIDTH, so its size
        // does not depend on the image file.
        ImageUtilities.resizeImageViewFromWidth(mImageViewLogoToolbar, MainConstants.TOOLBAR_LOGO_WIDTH);

        mDateLayout.setVisibility(View.GONE);

        Utility.setBackgroundColorToolbar(this, StaseraInTvApplication.coloreBackground, mToolbar);


        // Tapping the logo goes to the splash, the same action the back bar gets below.
        mImageViewLogoToolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CentralizeMethods.launchSplash(AuthenticationActivity.this);
            }
        });

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CentralizeMethods.launchSplash(AuthenticationActivity.this);
            }
        };

        // The back bar is shown with a listener that launches the splash, the same action as the
        // logo.
        CentralizeMethods.setLayoutBackBarraFunzioneSceltaVisibilityAndListener(mLayoutBackBarraFunzioneScelta, true, clickListener);

    }

    @Override
    public void onSimpleCallback(SimpleCallbackResult simpleCallbackResult) {
        // Login and Facebook login share one handler, so both request code strings must match the
        // ones passed to doOnUsersLogin and doOnUsersFacebookLogin exactly. Any other code except
        // the forgot-password one is ignored, including the push read notification.
        if("USER_LOGIN_CALLBACK_REQUEST_CODE".equals(simpleCallbackResult.getRequestCode()) || "USER_FACEBOOK_LOGIN_CALLBACK_REQUEST_CODE".equals(simpleCallbackResult.getRequestCode())) {

            if (simpleCallbackResult.isSuccess()) {

                CentralizeMethods.launchSplash(AuthenticationActivity.this);

            } else {

                String messaggioErrore = "";
                com.ralrotix.staseraintv.push.model.Error error = simpleCallbackResult.getError();

                // Error codes are compared as strings. "0" maps to the connection-error text and
                // "401" to the unauthorized text; any other code, say "500", shows
                // error.toString().
                if ("0".equals(error.getErrorCode())) {
                    messaggioErrore = getString(R.string.connection_error_registration_or_login_message_dialog);
                } else if ("401".equals(error.getErrorCode())) {
                    messaggioErrore = getString(R.string.unauthorized_error_registration_or_login_message_dialog);
                } else {
                    messaggioErrore = error.toString();
                }

                DialogUtility.showAlertDialog(AuthenticationActivity.this, getString(R.string.Errore), messaggioErrore);

            }
        }else{

            // The forgot-password callback shows a fixed restore message and does not read
            // isSuccess or any error.
            if("USER_FORGOT_PASSWORD_CALLBACK_REQUEST_CODE".equals(simpleCallbackResult.getRequestCode())) {

                DialogUtility.showAlertDialog(AuthenticationActivity.this, getString(R.string.ripristino_password_title), getString(R.string.ripristino_password_msg));

            }

        }
    }

    /**
     * mSimpleFacebook is fetched again for this activity each time it returns to the foreground,
     * so later logins use a fresh instance.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Get simple facebook instance
        mSimpleFacebook = SimpleFacebook.getInstance(this);
    }

    /**
     * This relies on the SimpleFacebook instance assigned in onCreate and again in each onResume.
     * The result arrives before the next onResume runs.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result, whatever its request code, is forwarded to SimpleFacebook, which
        // decides whether it belongs to its login flow.
        super.onActivityResult(requestCode, resultCode, data);

        // Authentication Facebook
        mSimpleFacebook.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Listener di tipo {@code OnLoginListener}.
     */
    private OnLoginListener onLoginListener = new OnLoginListener() {
        // Called by SimpleFacebook after a successful Facebook login. The accepted and declined
        // permission lists are not used; only the access token goes on.
        @Override
        public void onLogin(String accessToken, List<Permission> acceptedPermissions, List<Permission> declinedPermissions) {
            // Caso di login di Facebook con successo
            try {
                // The token is handed to the library under the Facebook request code, so the
                // result reaches the shared login branch of onSimpleCallback.
                StaseraInTvApplication.askookLibrary.getUser().doOnUsersFacebookLogin(AuthenticationActivity.this, AuthenticationActivity.this, "USER_FACEBOOK_LOGIN_CALLBACK_REQUEST_CODE", accessToken);
            } catch (FacebookTokenException e) {
                // A token exception is only printed, so no dialog reaches the user.
                e.printStackTrace();
            }
        }

        // A cancelled login does nothing: there is no server call and no dialog, and the form
        // stays as it was.
        @Override
        public void onCancel() {
            // Caso di cancellazione del login da parte dell'utente
        }

        // The failure reason string is not used, and the user stays on the form.
        @Override
        public void onFail(String reason) {
            // Caso di fallimento del login da parte dell'utente
        }

        // The throwable is neither logged nor shown, and the user stays on the form.
        @Override
        public void onException(Throwable throwable) {
            // Caso di anomalia (exception) del login da parte dell'utente
        }
    };

}
