/*
 * Lets a user set a new password by entering an email, a received code and the new password twice.
 * A tap on the reset button runs checkInputData, which copies the four inputs into the instance
 * fields email, code, newPassword and repeatNewPassword and validates them. If they pass, the same
 * fields are sent to the forgot-change-password call of StaseraInTvApplication.askookLibrary. The
 * result arrives in onSimpleCallback, matched by request-code string. On success it writes
 * newPassword into the AskookUser saved in SharedPreferences and shows a dialog whose button
 * closes the screen. Those instance fields are the state shared between the click and the later
 * callback.
 */
package com.ralrotix.staseraintv.android.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.ralrotix.staseraintv.R;
import com.ralrotix.staseraintv.android.application.StaseraInTvApplication;
import com.ralrotix.staseraintv.constant.MainConstants;
import com.ralrotix.staseraintv.push.exception.CodeValidationException;
import com.ralrotix.staseraintv.push.exception.EmailValidationException;
import com.ralrotix.staseraintv.push.exception.PasswordValidationException;
import com.ralrotix.staseraintv.push.interfaces.SimpleCallbackInterface;
import com.ralrotix.staseraintv.push.model.AskookUser;
import com.ralrotix.staseraintv.push.model.SimpleCallbackResult;
import com.ralrotix.staseraintv.push.utility.DialogUtility;
import com.ralrotix.staseraintv.push.utility.prefs.SharedPreferences;
import com.ralrotix.staseraintv.utilities.CentralizeMethods;
import com.ralrotix.staseraintv.utilities.ImageUtilities;
import com.ralrotix.staseraintv.utilities.Utility;

/**
 * Implements SimpleCallbackInterface so the reset request can report back to this activity.
 */
public class ResetPasswordActivity extends AppCompatActivity implements SimpleCallbackInterface {

    private LinearLayout mResetPasswordRootLayout;

    //TOOLBAR
    private Toolbar mToolbar;
    private ImageView mImageViewLogoToolbar;
    private RelativeLayout mDateLayout;

    /**
     * Back bar whose tap finishes the activity, set up directly in setToolbar.
     */
    private RelativeLayout mLayoutBackBarraFunzioneScelta;
    private TextView mTextFunzione;
    private ImageView mChiudiFragment;

    private TextView mTextViewEmail;
    private TextView mTextViewCodice;
    private TextView mTextViewNuovaPassword;
    private TextView mTextViewRipetiNuovaPassword;

    private EditText mEditTextEmail;
    private EditText mEditTextCodice;
    private EditText mEditTextNuovaPassword;
    private EditText mEditTextRipetiNuovaPassword;

    private TextView mTextViewReimpostaPassword;

    private RelativeLayout mLayoutReimpostaPassword;

    /**
     * These are written on every validation run, even a failing one, and read both by the reset
     * request and by onSimpleCallback. The callback saves whatever newPassword holds when the
     * result arrives.
     */
    String email;
    String code;
    String newPassword;
    String repeatNewPassword;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);

        // There is no separate listener step here: the reset button's listener is attached inside
        // setGui, so findGuiElements must still run first.
        findGuiElements();
        setToolbar();
        setGui();
    }

    private void findGuiElements(){
        mResetPasswordRootLayout = findViewById(R.id.resetPasswordRootLayout);

        mToolbar = findViewById(R.id.toolbar);
        mImageViewLogoToolbar = findViewById(R.id.imageViewLogoToolbar);
        mDateLayout = findViewById(R.id.dateLayout);

        mLayoutBackBarraFunzioneScelta = findViewById(R.id.layoutBackBarraFunzioneScelta);
        mTextFunzione = findViewById(R.id.textFunzione);
        mChiudiFragment = findViewById(R.id.chiudiFragment);

        mTextViewEmail = findViewById(R.id.textViewEmail);
        mTextViewCodice = findViewById(R.id.textViewCodice);
        mTextViewNuovaPassword = findViewById(R.id.textViewNuovaPassword);
        mTextViewRipetiNuovaPassword = findViewById(R.id.textViewRipetiNuovaPassword);

        mEditTextEmail = findViewById(R.id.editTextEmail);
        mEditTextCodice = findViewById(R.id.editTextCodice);
        mEditTextNuovaPassword = findViewById(R.id.editTextNuovaPassword);
        mEditTextRipetiNuovaPassword = findViewById(R.id.editTextRipetiNuovaPassword);

        mTextViewReimpostaPassword = findViewById(R.id.textViewReimpostaPassword);
        mLayoutReimpostaPassword = findViewById(R.id.layoutReimpostaPassword);
    }

    private void setToolbar(){
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);

        //Logo toolbar
        if(StaseraInTvApplication.coloreBackground.equals("nero")){
            mImageViewLogoToolbar.setImageResource(R.mipmap.logo_esteso);
        }else{
            mImageViewLogoToolbar.setImageResource(R.mipmap.logo_esteso_black);
        }

        ImageUtilities.resizeImageViewFromWidth(mImageViewLogoToolbar, MainConstants.TOOLBAR_LOGO_WIDTH);
        mDateLayout.setVisibility(View.GONE);
        Utility.setBackgroundColorToolbar(ResetPasswordActivity.this, StaseraInTvApplication.coloreBackground, mToolbar);

        // Unlike registration, a logo tap here just finishes this activity.
        mImageViewLogoToolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResetPasswordActivity.this.finish();
            }
        });

        mLayoutBackBarraFunzioneScelta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResetPasswordActivity.this.finish();
            }
        });
    }

    private void setGui(){
        CentralizeMethods
                .setViewBackgroundColor(
                        ResetPasswordActivity.this,
                        StaseraInTvApplication.coloreBackground,
                        mResetPasswordRootLayout);

        mTextFunzione.setText(getString(R.string.Reimposta_password));
        // The close icon is shown here and, like the back bar and the logo, finishes the activity.
        mChiudiFragment.setVisibility(View.VISIBLE);
        mChiudiFragment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResetPasswordActivity.this.finish();
            }
        });

        // Label colours contrast with the root background: white on "nero", black otherwise.
        if(StaseraInTvApplication.coloreBackground.equals("nero")){
            mTextViewEmail.setTextColor(ContextCompat.getColor(ResetPasswordActivity.this, android.R.color.white));
            mTextViewCodice.setTextColor(ContextCompat.getColor(ResetPasswordActivity.this, android.R.color.white));
            mTextViewNuovaPassword.setTextColor(ContextCompat.getColor(ResetPasswordActivity.this, android.R.color.white));
            mTextViewRipetiNuovaPassword.setTextColor(ContextCompat.getColor(ResetPasswordActivity.this, android.R.color.white));
            mTextViewReimpostaPassword.setTextColor(ContextCompat.getColor(ResetPasswordActivity.this, android.R.color.white));
        }else{
            mTextViewEmail.setTextColor(ContextCompat.getColor(ResetPasswordActivity.this, android.R.color.black));
            mTextViewCodice.setTextColor(ContextCompat.getColor(ResetPasswordActivity.this, android.R.color.black));
            mTextViewNuovaPassword.setTextColor(ContextCompat.getColor(ResetPasswordActivity.this, android.R.color.black));
            mTextViewRipetiNuovaPassword.setTextColor(ContextCompat.getColor(ResetPasswordActivity.this, android.R.color.black));
            mTextViewReimpostaPassword.setTextColor(ContextCompat.getColor(ResetPasswordActivity.this, android.R.color.black));
        }


        mLayoutReimpostaPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkInputData fills the instance fields the request reads, so it has to run
                // before the call; on failure it has already shown a dialog.
                if(checkInputData()){
                    try {
                        StaseraInTvApplication.askookLibrary
                                .getUser()
                                .doOnUsersForgotChangePassword(ResetPasswordActivity.this,
                                        ResetPasswordActivity.this,
                                        "USER_FORGOT_CHANGE_PASSWORD_CALLBACK_REQUEST_CODE",
                                        ResetPasswordActivity.this.email,
                                        ResetPasswordActivity.this.code,
                                        ResetPasswordActivity.this.newPassword);
                    } catch (EmailValidationException e) {
                        e.printStackTrace();
                    } catch (CodeValidationException e) {
                        e.printStackTrace();
                    } catch (PasswordValidationException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Returns true only when email, code and password all pass. It shows at most one dialog per
     * call, for the first failure in the order email, code, new password.
     */
    private boolean checkInputData(){
        boolean isCorrect = false;
        email = mEditTextEmail.getText().toString();
        code = mEditTextCodice.getText().toString();
        newPassword = mEditTextNuovaPassword.getText().toString();
        repeatNewPassword = mEditTextRipetiNuovaPassword.getText().toString();

        boolean emailCorrect = CentralizeMethods.validateField(email, Patterns.EMAIL_ADDRESS);
        // Only an empty code fails; nothing is trimmed and the format is not checked, so "  "
        // passes.
        boolean codiceCorrect = code != null && !code.equals("");
        // Both entries must be non-empty and exactly equal: "pass1" with "pass1" passes, while
        // "pass1" with "Pass1" or with an empty repeat fails.
        boolean passwordCorrect = newPassword != null && !newPassword.equals("") && repeatNewPassword != null && !repeatNewPassword.equals("") && newPassword.equals(repeatNewPassword);

        if(!emailCorrect){
            DialogUtility.showAlertDialog(ResetPasswordActivity.this,
                    mTextViewEmail.getText().toString(),
                    getString(R.string.input_email_error));
        }else if(!codiceCorrect){
            DialogUtility.showAlertDialog(ResetPasswordActivity.this,
                    mTextViewCodice.getText().toString(),
                    getString(R.string.input_code_error));
        }else if(!passwordCorrect){
            DialogUtility.showAlertDialog(ResetPasswordActivity.this,
                    mTextViewNuovaPassword.getText().toString(),
                    getString(R.string.input_new_password_error));
        }

        if(emailCorrect && codiceCorrect && passwordCorrect){
            isCorrect = true;
        }

        return isCorrect;
    }

    @Override
    public void onSimpleCallback(SimpleCallbackResult result) {
        // Callbacks with other request codes are ignored.
        if("USER_FORGOT_CHANGE_PASSWORD_CALLBACK_REQUEST_CODE".equals(result.getRequestCode())){
            if (result.isSuccess()) {

                // The stored user is read, given the new password and written back, so the saved
                // record matches the password just set on the server.
                AskookUser askookUser = SharedPreferences.getAskookUser(ResetPasswordActivity.this);
                askookUser.setPassword(newPassword);
                SharedPreferences.setAskookUser(ResetPasswordActivity.this, askookUser);

                // The dialog button cancels the dialog and then finishes the activity, so the
                // screen closes only after the user acknowledges success.
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        ResetPasswordActivity.this.finish();
                    }
                };

                // The new-password label doubles as the dialog title.
                DialogUtility.showAlertDialog(ResetPasswordActivity.this,
                        mTextViewNuovaPassword.getText().toString(),
                        getString(R.string.forgot_change_password_success),
                        getString(R.string.CHIUDI),
                        dialogClickListener);
            } else {
                // On failure the error code is not inspected and a single generic message is
                // shown. The screen stays open, so the user can correct the fields and try again.
                DialogUtility.showAlertDialog(ResetPasswordActivity.this,
                        mTextViewNuovaPassword.getText().toString(),
                        getString(R.string.forgot_change_password_error));
            }
        }
    }
}
