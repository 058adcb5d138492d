/*
 * Registers a new user from a form of nickname, email, password and repeated password, shown only
 * after a terms-and-conditions box is ticked. A tap on the register button runs checkInputData. If
 * it passes, the form is packed into an AskookUser and handed to the registration call of the
 * shared StaseraInTvApplication.askookLibrary. The outcome comes back through onSimpleCallback,
 * matched by a request-code string: success launches the splash screen, and failure shows an error
 * dialog. The whole screen follows StaseraInTvApplication.coloreBackground: "nero" picks the light
 * logo and white labels, and any other value picks the dark logo and black labels.
 */
package com.ralrotix.staseraintv.android.activity;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Patterns;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.ralrotix.staseraintv.R;
import com.ralrotix.staseraintv.android.application.StaseraInTvApplication;
import com.ralrotix.staseraintv.constant.MainConstants;
import com.ralrotix.staseraintv.push.exception.EmailValidationException;
import com.ralrotix.staseraintv.push.exception.NameException;
import com.ralrotix.staseraintv.push.exception.PasswordValidationException;
import com.ralrotix.staseraintv.push.interfaces.SimpleCallbackInterface;
import com.ralrotix.staseraintv.push.model.AskookUser;
import com.ralrotix.staseraintv.push.model.SimpleCallbackResult;
import com.ralrotix.staseraintv.push.utility.DialogUtility;
import com.ralrotix.staseraintv.utilities.CentralizeMethods;
import com.ralrotix.staseraintv.utilities.ImageUtilities;
import com.ralrotix.staseraintv.utilities.Utility;

/**
 * Implements SimpleCallbackInterface so the activity can pass itself to the registration call and
 * receive the result in onSimpleCallback.
 */
public class RegistrationActivity extends AppCompatActivity implements SimpleCallbackInterface {

    /**
     * Root view whose background is set from coloreBackground in setGui.
     */
    private LinearLayout mRegistrationRootLayout;

    //TOOLBAR
    private Toolbar mToolbar;
    private ImageView mImageViewLogoToolbar;
    private RelativeLayout mDateLayout;

    private RelativeLayout mLayoutBackBarraFunzioneScelta;
    private ImageView mImageViewBackBarraFunzioneScelta;
    private TextView mTextFunzione;
    private ImageView mChiudiFragment;

    private TextView mTextViewNickname;
    private TextView mTextViewEmail;
    private TextView mTextViewPassword;
    private TextView mTextViewRepeatPassword;

    private EditText mEditTextNickname;
    private EditText mEditTextEmail;
    private EditText mEditTextPassword;
    private EditText mEditTextRepeatPassword;

    private CheckBox mCheckBoxTerminiCondizioni;
    private TextView mTextViewTerminiCondizioni;

    private RelativeLayout mLayoutRegistrati;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        
        // The order matters: findGuiElements fills every field that setToolbar, setGui and
        // setListeners then dereference, so moving it later would leave those views null.
        findGuiElements();
        setToolbar();
        setGui();
        setListeners();
    }

    private void findGuiElements(){
        mRegistrationRootLayout = findViewById(R.id.registrationRootLayout);

        mToolbar = findViewById(R.id.toolbar);
        mImageViewLogoToolbar = findViewById(R.id.imageViewLogoToolbar);
        mDateLayout = findViewById(R.id.dateLayout);

        mLayoutBackBarraFunzioneScelta = findViewById(R.id.layoutBackBarraFunzioneScelta);
        mImageViewBackBarraFunzioneScelta = findViewById(R.id.imageViewBackBarraFunzioneScelta);
        mTextFunzione = findViewById(R.id.textFunzione);
        mChiudiFragment = findViewById(R.id.chiudiFragment);

        mTextViewNickname = findViewById(R.id.textViewNickname);
        mTextViewEmail = findViewById(R.id.textViewEmail);
        mTextViewPassword = findViewById(R.id.textViewPassword);
        mTextViewRepeatPassword = findViewById(R.id.textViewRepeatPassword);

        mEditTextNickname = findViewById(R.id.editTextNickname);
        mEditTextEmail = findViewById(R.id.editTextEmail);
        mEditTextPassword = findViewById(R.id.editTextPassword);
        mEditTextRepeatPassword = findViewById(R.id.editTextRepeatPassword);

        mCheckBoxTerminiCondizioni = findViewById(R.id.checkBoxTerminiCondizioni);
        mTextViewTerminiCondizioni = findViewById(R.id.textViewTerminiCondizioni);
        mLayoutRegistrati = findViewById(R.id.layoutRegistrati);
    }

    private void setToolbar() {
        setSupportActionBar(mToolbar);
        // The action bar is the toolbar just installed, so its built-in title is hidden and the
        // logo stands in for it.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        
        //Logo toolbar
        if(StaseraInTvApplication.coloreBackground.equals("nero")){
            mImageViewLogoToolbar.setImageResource(R.mipmap.logo_esteso);
        }else{
            mImageViewLogoToolbar.setImageResource(R.mipmap.logo_esteso_black);
        }

        // Runs after the image resource is set, so the resize applies to the chosen logo.
        ImageUtilities.resizeImageViewFromWidth(mImageViewLogoToolbar, MainConstants.TOOLBAR_LOGO_WIDTH);
        mDateLayout.setVisibility(View.GONE);
        Utility.setBackgroundColorToolbar(RegistrationActivity.this, StaseraInTvApplication.coloreBackground, mToolbar);

        // On this screen a tap on the logo goes to the splash instead of just closing the
        // activity.
        mImageViewLogoToolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CentralizeMethods.launchSplash(RegistrationActivity.this);
            }
        });

        // Back only finishes this activity, which returns to whatever screen started it.
        View.OnClickListener backClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegistrationActivity.this.finish();
            }
        };

        // The back bar, the flag true and backClickListener go to the shared helper, which every
        // back-bar tap on this screen relies on.
        CentralizeMethods
                .setLayoutBackBarraFunzioneSceltaVisibilityAndListener(
                        mLayoutBackBarraFunzioneScelta,
                        true,
                        backClickListener);
    }

    private void setGui(){
        CentralizeMethods.setViewBackgroundColor(RegistrationActivity.this, StaseraInTvApplication.coloreBackground, mRegistrationRootLayout);

        mTextFunzione.setText(getString(R.string.Registrati));
        // The close icon is hidden here, so the back bar and system back are the ways out.
        mChiudiFragment.setVisibility(View.GONE);

        SpannableString content = new SpannableString(getString(R.string.Accetto_termini_condizioni_uso));
        // The underline spans the whole string, from index 0 to its length, with no span flags.
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);

        mTextViewTerminiCondizioni.setText(content);

        // Label colours are picked to contrast with the background chosen in setGui: white on
        // "nero", black otherwise.
        if(StaseraInTvApplication.coloreBackground.equals("nero")){
            mTextViewNickname.setTextColor(ContextCompat.getColor(RegistrationActivity.this, android.R.color.white));
            mTextViewEmail.setTextColor(ContextCompat.getColor(RegistrationActivity.this, android.R.color.white));
            mTextViewPassword.setTextColor(ContextCompat.getColor(RegistrationActivity.this, android.R.color.white));
            mTextViewRepeatPassword.setTextColor(ContextCompat.getColor(RegistrationActivity.this, android.R.color.white));
            mTextViewTerminiCondizioni.setTextColor(ContextCompat.getColor(RegistrationActivity.this, android.R.color.white));
        }else{
            mTextViewNickname.setTextColor(ContextCompat.getColor(RegistrationActivity.this, android.R.color.black));
            mTextViewEmail.setTextColor(ContextCompat.getColor(RegistrationActivity.this, android.R.color.black));
            mTextViewPassword.setTextColor(ContextCompat.getColor(RegistrationActivity.this, android.R.color.black));
            mTextViewRepeatPassword.setTextColor(ContextCompat.getColor(RegistrationActivity.this, android.R.color.black));
            mTextViewTerminiCondizioni.setTextColor(ContextCompat.getColor(RegistrationActivity.this, android.R.color.black));
        }
    }

    private void setListeners(){
        mLayoutRegistrati.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkInputData already shows its own dialog on failure, so a false result just
                // ends the click with nothing sent.
                if(checkInputData()){
                    AskookUser askookUser = new AskookUser();

                    // The fields are read again because checkInputData keeps its copies local.
                    String nickname = mEditTextNickname.getText().toString();
                    String email = mEditTextEmail.getText().toString();
                    String password = mEditTextPassword.getText().toString();

                    askookUser.setNickname(nickname);
                    askookUser.setEmail(email);
                    askookUser.setPassword(password);
                    // The form does not collect name or surname, so both go out as empty strings.
                    askookUser.setName("");
                    askookUser.setSurname("");

                    try {
                        // The request-code string must match the literal checked in
                        // onSimpleCallback, or the result is ignored; this activity is passed both
                        // as the first and the second argument.
                        StaseraInTvApplication.askookLibrary.getUser()
                                .doOnUsersRegistration(RegistrationActivity.this,
                                        RegistrationActivity.this,
                                        "USER_REGISTRATION_CALLBACK_REQUEST_CODE",
                                        askookUser,
                                        true);

                    } catch (EmailValidationException e) {
                        e.printStackTrace();
                    } catch (PasswordValidationException e) {
                        e.printStackTrace();
                    } catch (NameException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        mTextViewTerminiCondizioni.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(RegistrationActivity.this, "show dialog termini e condizioni...", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Returns true only when the terms box is ticked and nickname, email and password all pass.
     * Each call shows at most one dialog, for the first failure in the order terms, nickname,
     * email, password.
     */
    private boolean checkInputData(){
        boolean isCorrect = false;
        if(mCheckBoxTerminiCondizioni.isChecked()){
            String nickname = mEditTextNickname.getText().toString();
            String email = mEditTextEmail.getText().toString();
            String password = mEditTextPassword.getText().toString();
            String repeatPassword = mEditTextRepeatPassword.getText().toString();

            // Only the empty string fails, and nothing is trimmed: a nickname of a single space
            // passes.
            boolean nicknameCorrect = nickname != null && !nickname.equals("");
            // The email is checked by the shared helper against Android's Patterns.EMAIL_ADDRESS.
            boolean emailCorrect = CentralizeMethods.validateField(email, Patterns.EMAIL_ADDRESS);
            boolean passwordCorrect = password != null && !password.equals("");
            boolean repeatPasswordCorrect = repeatPassword != null && !repeatPassword.equals("");

            // The repeat check is folded into passwordCorrect, and the comparison is exact and
            // case-sensitive: "abc" with "abc" passes, while "abc" with "Abc" or with an empty
            // repeat fails.
            passwordCorrect = passwordCorrect && repeatPasswordCorrect && password.equals(repeatPassword);

            // Because this is an else-if chain, a form with both a bad nickname and a bad email
            // reports only the nickname.
            if(!nicknameCorrect){
                DialogUtility.showAlertDialog(RegistrationActivity.this,
                        mTextViewNickname.getText().toString(),
                        getString(R.string.input_nickname_error));
            }else if(!emailCorrect){
                DialogUtility.showAlertDialog(RegistrationActivity.this,
                        mTextViewEmail.getText().toString(),
                        getString(R.string.input_email_error));
            }else if(!passwordCorrect){
                DialogUtility.showAlertDialog(RegistrationActivity.this,
                        mTextViewPassword.getText().toString(),
                        getString(R.string.input_registration_password_error));
            }

            if(nicknameCorrect && emailCorrect && passwordCorrect){
                isCorrect = true;
            }
        }else{
            // With the box unticked, no field is read or checked; only the terms dialog appears.
            DialogUtility.showAlertDialog(RegistrationActivity.this,
                    getString(R.string.Termini_condizioni_uso),
                    getString(R.string.obbligatorio_accettare_termini_condizioni));
        }

        return isCorrect;
    }

    @Override
    public void onSimpleCallback(SimpleCallbackResult result) {
        // Results carrying any other request code are ignored.
        if("USER_REGISTRATION_CALLBACK_REQUEST_CODE".equals(result.getRequestCode())){
            if (result.isSuccess()) {
                // On success the splash is launched, and this activity does not finish itself
                // here.
                CentralizeMethods.launchSplash(RegistrationActivity.this);
            } else {
                com.ralrotix.staseraintv.push.model.Error error = result.getError();
                // The message starts as the error's toString and is replaced only for codes "0"
                // and "401". The code is compared as a string, so "500" keeps the toString text.
                String errorDescription = error.toString();

                /**
                 * Codice 0: errore di connessione al server.
                 * Codice 401: utente non autorizzato.
                 **/
                if("0".equals(error.getErrorCode())){
                    errorDescription = getString(R.string.connection_error_registration_or_login_message_dialog);
                }else if("401".equals(error.getErrorCode())){
                    errorDescription = getString(R.string.unauthorized_error_registration_message_dialog);
                }
                DialogUtility.showAlertDialog(RegistrationActivity.this,
                        getString(R.string.Errore),
                        errorDescription);
            }
        }
    }
}
