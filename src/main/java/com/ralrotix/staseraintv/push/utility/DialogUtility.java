/*
 * Builds alert dialogs that only their buttons can close. There is a one-button variant that
 * delegates to the positive-only builder, a two-button variant, and a forgot-password dialog with
 * an email field. The forgot-password path closes its dialog and hands the typed email to the user
 * object of the shared library instance. On a validation error it shows a plain alert with the
 * same title.
 */
package com.ralrotix.staseraintv.push.utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;

import com.ralrotix.staseraintv.R;
import com.ralrotix.staseraintv.android.application.StaseraInTvApplication;
import com.ralrotix.staseraintv.push.exception.EmailValidationException;
import com.ralrotix.staseraintv.push.interfaces.SimpleCallbackInterface;

public class DialogUtility {

    // Dialog con il solo pulsante di chiusura
    public static void showAlertDialog(Context context, String title, String message) {
        // cancel just closes the dialog, with no other action.
        DialogInterface.OnClickListener closeEvent = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        };
        // Uses the CHIUDI string as the only button label.
        showAlertDialog(context, title, message, context.getString(R.string.CHIUDI), closeEvent);
    }

    public static void showAlertDialog(Context context, String title, String message,
                                       String positiveText, DialogInterface.OnClickListener positiveEvent) {
        // setCancelable(false) ignores the back key and touches outside the dialog, so it ends
        // only through a button.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(positiveText, positiveEvent)
                .show();
    }

    public static void showAlertDialog(Context context, String title, String message,
                                       String positiveText, DialogInterface.OnClickListener positiveEvent,
                                       String negativeText, DialogInterface.OnClickListener negativeEvent) {
        // Same as above, with a second, negative button.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(positiveText, positiveEvent)
                .setNegativeButton(negativeText, negativeEvent)
                .show();
    }

    /**
     * Dialog password dimenticata: chiede l'email e chiama User.doOnUsersForgotPassword, che
     * risponde a simpleCallbackInterface con callbackRequestCode.
     */
    public static void showCustomAlertDialog(final Activity activity, final String title, String message,
                                             final SimpleCallbackInterface simpleCallbackInterface, final String callbackRequestCode) {
        final EditText editTextEmail = new EditText(activity);
        // Text input with the email variation, so the keyboard suits an address.
        editTextEmail.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        editTextEmail.setHint(R.string.email);

        DialogInterface.OnClickListener okEvent = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The input dialog closes before the request, so after a validation error the user
                // must reopen it to retry.
                dialog.cancel();
                try {
                    // The email is sent exactly as typed, without trimming.
                    StaseraInTvApplication.askookLibrary.getUser().doOnUsersForgotPassword(activity,
                            simpleCallbackInterface, callbackRequestCode, editTextEmail.getText().toString());
                } catch (EmailValidationException e) {
                    // The error alert reuses the title of the input dialog.
                    showAlertDialog(activity, title, activity.getString(R.string.input_email_error));
                }
            }
        };

        DialogInterface.OnClickListener cancelEvent = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        };

        // The OK button uses the platform's ok string and the close button uses CHIUDI; neither
        // the back key nor an outside touch closes this dialog.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setView(editTextEmail)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, okEvent)
                .setNegativeButton(activity.getString(R.string.CHIUDI), cancelEvent)
                .show();
    }
}
