/*
 * Wraps a set of account and statistics web service calls behind public methods that answer
 * through callbacks instead of return values. Each public method first checks connectivity, then
 * validates its arguments, then stores and executes an AsyncTask. That task reads the session
 * token in the background, calls webService, and on the UI thread turns the ResponseData into a
 * callback result. When the server reports an unauthorized or expired session, the task asks the
 * application for a new token with User itself as the callback and an internal request code.
 * onSimpleCallback maps that code back to the stored task, then either rebuilds and reruns it or
 * forwards the failure, so each task field and its retry flag are state shared by the task, its
 * recall method and onSimpleCallback.
 */
package com.ralrotix.staseraintv.push.particular;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Patterns;

import com.ralrotix.staseraintv.push.constant.AskookConstants;
import com.ralrotix.staseraintv.push.constant.ResponseCodeConstants;
import com.ralrotix.staseraintv.push.constant.ResponseCodeMethods;
import com.ralrotix.staseraintv.push.exception.ChannelException;
import com.ralrotix.staseraintv.push.exception.CodeValidationException;
import com.ralrotix.staseraintv.push.exception.DateException;
import com.ralrotix.staseraintv.push.exception.EmailValidationException;
import com.ralrotix.staseraintv.push.exception.FacebookTokenException;
import com.ralrotix.staseraintv.push.exception.NameException;
import com.ralrotix.staseraintv.push.exception.PasswordValidationException;
import com.ralrotix.staseraintv.push.exception.ProgramIdException;
import com.ralrotix.staseraintv.push.exception.TagIdException;
import com.ralrotix.staseraintv.push.exception.UserIdException;
import com.ralrotix.staseraintv.push.general.AskookEndpoints;
import com.ralrotix.staseraintv.push.general.AskookLibrary;
import com.ralrotix.staseraintv.push.interfaces.GetStatsTagListCallbackInterface;
import com.ralrotix.staseraintv.push.interfaces.SimpleCallbackInterface;
import com.ralrotix.staseraintv.push.model.AskookUser;
import com.ralrotix.staseraintv.push.model.GetStatsTagListCallbackResult;
import com.ralrotix.staseraintv.push.model.ResponseData;
import com.ralrotix.staseraintv.push.model.SimpleCallbackResult;
import com.ralrotix.staseraintv.push.model.StatsTag;
import com.ralrotix.staseraintv.push.utility.asynctask.ProgressDialogAsyncTask;
import com.ralrotix.staseraintv.push.utility.prefs.SharedPreferences;
import com.ralrotix.staseraintv.push.utility.system.SystemUtility;
import com.ralrotix.staseraintv.utilities.CentralizeMethods;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class User extends ParticularManager implements SimpleCallbackInterface {
    /**
     * Fields come in pairs, one per operation: the task field holds the most recently started task
     * of that operation, and the boolean records that a token refresh has already been requested
     * for it. The recall method and onSimpleCallback read the stored task's public fields, so
     * starting the same operation again before a refresh answers replaces the stored task, and the
     * rerun or forwarded failure then uses the newer call's arguments and callback.
     */
    private DoOnUsersForgotPasswordAsyncTask doOnUsersForgotPasswordAsyncTask;
    /**
     * The flag belongs to the User instance, not to one call, so two overlapping calls of the same
     * operation share it; a refresh asked for by one call also blocks a second refresh for the
     * other until a result reaches a caller.
     */
    private boolean doOnUsersForgotPasswordRecalled = false;
    private DoOnUsersRegistrationAsyncTask doOnUsersRegistrationAsyncTask;
    private boolean doOnUsersRegistrationRecalled = false;
    private DoOnUsersLoginAsyncTask doOnUsersLoginAsyncTask;
    private boolean doOnUsersLoginRecalled = false;
    private DoOnUsersLogoutAsyncTask doOnUsersLogoutAsyncTask;
    private boolean doOnUsersLogoutRecalled = false;
    private DoOnUsersForgotChangePasswordAsyncTask doOnUsersForgotChangePasswordAsyncTask;
    private boolean doOnUsersForgotChangePasswordRecalled = false;
    private DoOnUsersChangePasswordAsyncTask doOnUsersChangePasswordAsyncTask;
    private boolean doOnUsersChangePasswordRecalled = false;
    private SubscribeStatisticsAsyncTask subscribeStatisticsAsyncTask;
    private boolean subscribeStatisticsRecalled = false;
    private GetUserStatisticsAsyncTask getUserStatisticsAsyncTask;
    private boolean getUserStatisticsRecalled = false;
    private GetWallStatusAsyncTask getWallStatusAsyncTask;
    private boolean getWallStatusRecalled = false;
    private FacebookLoginAsyncTask facebookLoginAsyncTask;
    private boolean facebookLoginRecalled = false;

    /**
     * Reached through getApplication() in every unauthorized branch below; User passes itself
     * there as the SimpleCallbackInterface, so the new-token answer arrives in onSimpleCallback
     * rather than at the caller.
     */
    private AskookLibrary askookLibrary;


    /**
     * Constructor
     *
     * @param askookLibrary
     * @param context
     * @param askookEndpoints     endpoints for webservice calls
     * @param askookApiKey
     */
    public User(AskookLibrary askookLibrary, Context context, AskookEndpoints askookEndpoints,
                String askookApiKey) {
        // Context, endpoints and API key go to ParticularManager. askookLibrary is kept for
        // token refresh.
        super(context, askookEndpoints, askookApiKey);
        this.askookLibrary = askookLibrary;
    }

    /**********************************
     *****    CALL DoOnUserForgotPassword         *****
     **********************************/

    private class DoOnUsersForgotPasswordAsyncTask extends ProgressDialogAsyncTask {
        /**
         * These fields are public so recallDoOnUsersForgotPassword can copy them into a fresh task
         * and onSimpleCallback can reach the caller's callback and request code after a failed
         * refresh.
         */
        public Activity context;
        public SimpleCallbackInterface simpleCallbackInterface;
        public String callbackRequestCode;
        public String email;

        public DoOnUsersForgotPasswordAsyncTask(Activity context, SimpleCallbackInterface simpleCallbackInterface, String callbackRequestCode,
                                                String email) throws EmailValidationException {
            // The Activity is given to the ProgressDialogAsyncTask base as well as kept in the
            // context field used to read the session token.
            super(context);
            this.context = context;
            this.simpleCallbackInterface = simpleCallbackInterface;
            this.callbackRequestCode = callbackRequestCode;
            this.email = email;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ResponseData doInBackground(Void... params) {
            // The token is read on every run rather than stored in the task, so a task rebuilt
            // after a refresh sends whatever token SharedPreferences holds when that run starts.
            String askookSessionToken = SharedPreferences.getAskookSessionToken(context);
            return webService.doOnUsersForgotPassword(askookSessionToken,
                    email);
        }

        /**
         * Runs on the UI thread once doInBackground has returned; the base class's onPostExecute
         * runs before the response is examined.
         */
        @Override
        protected void onPostExecute(ResponseData responseData) {
            super.onPostExecute(responseData);

            boolean isErrorResult = false;

            // A null response yields "" in place of a code, which avoids calling getCode on null;
            // responseData itself still goes on, possibly null, to isUnauthorizedOrTokenexpired
            // and to Error.
            String responseCode = responseData == null ? "" : responseData.getCode();
            if (!ResponseCodeConstants.RESPONSE_CODE_OK.equals(responseCode)) {

                if (ResponseCodeMethods.isUnauthorizedOrTokenexpired(responseData)) {
                    // Only one token refresh is allowed before an unauthorized response is
                    // reported as an error. The flag is cleared when the caller is answered: by a
                    // 200 response, an error code or a failed refresh, so a later expired session
                    // is refreshed again.
                    if (!doOnUsersForgotPasswordRecalled) {
                        doOnUsersForgotPasswordRecalled = true;

                        // ask for refresh SESSION token
                        askookLibrary.getApplication().getSessionToken(context, User.this,
                                AskookConstants.INTERNAL_CALLBACK_GET_SESSION_TOKEN_FOR_USERS_FORGOT_PASSWORD);
                        // Returning here leaves the caller unanswered for now; the answer comes
                        // later through onSimpleCallback, either from the rerun task's own
                        // onPostExecute or as the forwarded refresh failure.
                        return;
                    }
                }

                // Worked case: a first unauthorized answer sets the flag and returns above; the
                // rerun task gets unauthorized again, finds the flag true, skips the refresh and
                // arrives here, where the flag is cleared and an error is reported.
                doOnUsersForgotPasswordRecalled = false;
                isErrorResult = true;
            } else {
                //SUCCES
                doOnUsersForgotPasswordRecalled = false;

                isErrorResult = false;
            }

            // RETURN callback
            SimpleCallbackResult callbackResult = new SimpleCallbackResult();
            callbackResult.setRequestCode(callbackRequestCode);

            if (isErrorResult) {
                callbackResult.setSuccess(false);
                // The error object is built from the whole ResponseData, so for a null response it
                // is built from null.
                callbackResult.setError(new com.ralrotix.staseraintv.push.model.Error(responseData));
                simpleCallbackInterface.onSimpleCallback(callbackResult);
            } else {
                //Success
                callbackResult.setSuccess(true);
                simpleCallbackInterface.onSimpleCallback(callbackResult);
            }
        }
    }


    /**
     * An AsyncTask instance can be executed only once, so the rerun needs a new task; copying the
     * stored task's public fields keeps the caller's Activity, callback, request code and email.
     * The new task replaces the stored one, so a later forwarded failure still finds the same
     * callback. If no task was ever stored nothing happens.
     */
    private void recallDoOnUsersForgotPassword() {
        if (doOnUsersForgotPasswordAsyncTask != null) {
            try {
                doOnUsersForgotPasswordAsyncTask = new DoOnUsersForgotPasswordAsyncTask(doOnUsersForgotPasswordAsyncTask.context, doOnUsersForgotPasswordAsyncTask.simpleCallbackInterface, doOnUsersForgotPasswordAsyncTask.callbackRequestCode,
                        doOnUsersForgotPasswordAsyncTask.email);
                doOnUsersForgotPasswordAsyncTask.execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Do actions on users forgot password
     *
     * @param context             (Mandatory)
     * @param simpleCallbackInterface (Mandatory)
     * @param email               (Mandatory)
     */
    public void doOnUsersForgotPassword(Activity context, SimpleCallbackInterface simpleCallbackInterface, String callbackRequestCode,
                                        String email) throws EmailValidationException {
        // RETURN CALLBACK if HAS NOT INTERNET CONNECTION
        if (false == SystemUtility.isOnline(context)) {
            SystemUtility.returnToCallbackWhenNoConnection(simpleCallbackInterface, callbackRequestCode);
            return;
        }

        // CHECK params
        if (email == null || email.equals("")) {
            throw new EmailValidationException();
        }

        if (!CentralizeMethods.validateField(email, Patterns.EMAIL_ADDRESS)) {
            throw new EmailValidationException();
        }

        // The task is stored before it is executed so that a refresh requested from its
        // onPostExecute finds it in the field; this replaces any earlier forgot-password task.
        doOnUsersForgotPasswordAsyncTask = new DoOnUsersForgotPasswordAsyncTask(context, simpleCallbackInterface, callbackRequestCode,
                email);
        doOnUsersForgotPasswordAsyncTask.execute();
    }

    /**********************************
     *****    CALL DoOnUsersRegistration         *****
     **********************************/

    private class DoOnUsersRegistrationAsyncTask extends ProgressDialogAsyncTask {
        public Activity context;
        public SimpleCallbackInterface simpleCallbackInterface;
        public String callbackRequestCode;
        public AskookUser askookUser;
        /**
         * When true, a successful registration goes on to doOnUsersLogin with the same user,
         * callback and request code, and the caller's only answer is the login result.
         */
        public boolean doAutologin;

        public DoOnUsersRegistrationAsyncTask(Activity context, SimpleCallbackInterface simpleCallbackInterface, String callbackRequestCode,
                                              AskookUser askookUser, boolean doAutologin) {
            super(context);
            this.context = context;
            this.simpleCallbackInterface = simpleCallbackInterface;
            this.callbackRequestCode = callbackRequestCode;
            this.askookUser = askookUser;
            this.doAutologin = doAutologin;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ResponseData doInBackground(Void... params) {
            String askookSessionToken = SharedPreferences.getAskookSessionToken(context);
            // The whole AskookUser is handed to the web service; doOnUsersRegistration has already
            // required a valid email, a non-empty password and a non-null name.
            return webService.doOnUsersRegistration(askookSessionToken,
                    askookUser);
        }

        @Override
        protected void onPostExecute(ResponseData responseData) {
            super.onPostExecute(responseData);

            boolean isErrorResult = false;

            String responseCode = responseData == null ? "" : responseData.getCode();
            if (!ResponseCodeConstants.RESPONSE_CODE_OK.equals(responseCode)) {

                if (ResponseCodeMethods.isUnauthorizedOrTokenexpired(responseData)) {
                    if (!doOnUsersRegistrationRecalled) {
                        doOnUsersRegistrationRecalled = true;

                        // ask for refresh SESSION token
                        askookLibrary.getApplication().getSessionToken(context, User.this,
                                AskookConstants.INTERNAL_CALLBACK_GET_SESSION_TOKEN_FOR_USERS_REGISTRATION);
                        return;
                    }
                }

                doOnUsersRegistrationRecalled = false;
                isErrorResult = true;
            } else {
                //SUCCES
                doOnUsersRegistrationRecalled = false;

                isErrorResult = false;
            }

            // RETURN callback
            SimpleCallbackResult callbackResult = new SimpleCallbackResult();
            callbackResult.setRequestCode(callbackRequestCode);

            if (isErrorResult) {
                callbackResult.setSuccess(false);
                callbackResult.setError(new com.ralrotix.staseraintv.push.model.Error(responseData));
                simpleCallbackInterface.onSimpleCallback(callbackResult);
            } else {
                // With autologin no callback is sent here and setAskookUser is not called;
                // doOnUsersLogin starts and stores a DoOnUsersLoginAsyncTask that answers the same
                // callback with the same request code and stores the user through
                // setAskookUserLogged. If doOnUsersLogin finds the device offline, the caller gets
                // the no-connection callback instead.
                if (doAutologin) {
                    try {
                        doOnUsersLogin(context, simpleCallbackInterface, callbackRequestCode, askookUser);
                    } catch (EmailValidationException e) {
                        e.printStackTrace();
                    } catch (PasswordValidationException e) {
                        e.printStackTrace();
                    }
                } else{
                    //Success
                    callbackResult.setSuccess(true);
                    // The registered user is saved before the callback fires, so the callback can
                    // already read it from preferences.
                    SharedPreferences.setAskookUser(context, askookUser);
                    simpleCallbackInterface.onSimpleCallback(callbackResult);
                }
            }
        }
    }


    /**
     * doAutologin is copied too, so a registration rerun after a refresh still goes on to log in
     * when it succeeds.
     */
    private void recallDoOnUsersRegistration() {
        if (doOnUsersRegistrationAsyncTask != null) {
            try {
                doOnUsersRegistrationAsyncTask = new DoOnUsersRegistrationAsyncTask(doOnUsersRegistrationAsyncTask.context, doOnUsersRegistrationAsyncTask.simpleCallbackInterface, doOnUsersRegistrationAsyncTask.callbackRequestCode,
                        doOnUsersRegistrationAsyncTask.askookUser, doOnUsersRegistrationAsyncTask.doAutologin);
                doOnUsersRegistrationAsyncTask.execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Do actions on users registration
     *
     * @param context             (Mandatory)
     * @param simpleCallbackInterface (Mandatory)
     * @param askookUser           (Mandatory)
     */
    public void doOnUsersRegistration(Activity context, SimpleCallbackInterface simpleCallbackInterface, String callbackRequestCode,
                                      AskookUser askookUser, boolean doAutologin) throws EmailValidationException, PasswordValidationException, NameException {
        // RETURN CALLBACK if HAS NOT INTERNET CONNECTION
        if (false == SystemUtility.isOnline(context)) {
            SystemUtility.returnToCallbackWhenNoConnection(simpleCallbackInterface, callbackRequestCode);
            return;
        }

        // CHECK params
        if (askookUser == null) {
            // A null user returns with neither an exception nor a callback, so a caller waiting on
            // the callback will not be answered in this case.
            return;
        }

        if (askookUser.getEmail() == null || askookUser.getEmail().equals("")) {
            throw new EmailValidationException();
        }

        if (!CentralizeMethods.validateField(askookUser.getEmail(), Patterns.EMAIL_ADDRESS)) {
            throw new EmailValidationException();
        }

        if (askookUser.getPassword() == null || askookUser.getPassword().equals("")) {
            throw new PasswordValidationException();
        }

        // Only null is rejected for the name; an empty name passes, unlike the email and password.
        if (askookUser.getName() == null) {
            throw new NameException();
        }

        // Stored before execute so the refresh path can find it; the registration flag and this
        // field are separate from the login pair used later by autologin.
        doOnUsersRegistrationAsyncTask = new DoOnUsersRegistrationAsyncTask(context, simpleCallbackInterface, callbackRequestCode,
                askookUser, doAutologin);
        doOnUsersRegistrationAsyncTask.execute();
    }


    /**********************************
     *****    CALL DoOnUsersLogin         *****
     **********************************/

    private class DoOnUsersLoginAsyncTask extends ProgressDialogAsyncTask {
        public Activity context;
        public SimpleCallbackInterface simpleCallbackInterface;
        public String callbackRequestCode;
        public AskookUser askookUser;

        public DoOnUsersLoginAsyncTask(Activity context, SimpleCallbackInterface simpleCallbackInterface, String callbackRequestCode,
                                       AskookUser askookUser) {
            super(context);
            this.context = context;
            this.simpleCallbackInterface = simpleCallbackInterface;
            this.callbackRequestCode = callbackRequestCode;
            this.askookUser = askookUser;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ResponseData doInBackground(Void... params) {
            String askookSessionToken = SharedPreferences.getAskookSessionToken(context);
            // The same AskookUser passed in by the caller, or by the registration task on
            // autologin, is sent to the web service.
            return webService.doOnUsersLogin(askookSessionToken,
                    askookUser);
        }

        @Override
        protected void onPostExecute(ResponseData responseData) {
            super.onPostExecute(responseData);

            boolean isErrorResult = false;

            String responseCode = responseData == null ? "" : responseData.getCode();
            if (!ResponseCodeConstants.RESPONSE_CODE_OK.equals(responseCode)) {

                if (ResponseCodeMethods.isUnauthorizedOrTokenexpired(responseData)) {
                    if (!doOnUsersLoginRecalled) {
                        doOnUsersLoginRecalled = true;

                        // ask for refresh SESSION token
                        askookLibrary.getApplication().getSessionToken(context, User.this,
                                AskookConstants.INTERNAL_CALLBACK_GET_SESSION_TOKEN_FOR_USERS_LOGIN);
                        return;
                    }
                }

                doOnUsersLoginRecalled = false;
                isErrorResult = true;
            } else {
                //SUCCES
                doOnUsersLoginRecalled = false;

                isErrorResult = false;
            }

            // RETURN callback
            SimpleCallbackResult callbackResult = new SimpleCallbackResult();
            callbackResult.setRequestCode(callbackRequestCode);

            if (isErrorResult) {
                callbackResult.setSuccess(false);
                callbackResult.setError(new com.ralrotix.staseraintv.push.model.Error(responseData));
                simpleCallbackInterface.onSimpleCallback(callbackResult);
            } else {
                //Success
                callbackResult.setSuccess(true);

                // Stores the logged-in state from the caller's user together with the body of the
                // 200 response, before the callback, so the callback already sees it; the last
                // argument is false here and true in the Facebook login task.
                ResponseCodeMethods.setAskookUserLogged(context, askookUser, responseData.getDataResponse(), false);

                simpleCallbackInterface.onSimpleCallback(callbackResult);
            }
        }
    }


    /**
     * Also covers a login started by registration's autologin, since that path goes through
     * doOnUsersLogin and stores its task in the same field.
     */
    private void recallDoOnUsersLogin() {
        if (doOnUsersLoginAsyncTask != null) {
            try {
                doOnUsersLoginAsyncTask = new DoOnUsersLoginAsyncTask(doOnUsersLoginAsyncTask.context, doOnUsersLoginAsyncTask.simpleCallbackInterface, doOnUsersLoginAsyncTask.callbackRequestCode,
                        doOnUsersLoginAsyncTask.askookUser);
                doOnUsersLoginAsyncTask.execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Do actions on users login
     *
     * @param context             (Mandatory)
     * @param simpleCallbackInterface (Mandatory)
     * @param askookUser           (Mandatory)
     */
    public void doOnUsersLogin(Activity context, SimpleCallbackInterface simpleCallbackInterface, String callbackRequestCode,
                               AskookUser askookUser) throws EmailValidationException, PasswordValidationException {
        // RETURN CALLBACK if HAS NOT INTERNET CONNECTION
        if (false == SystemUtility.isOnline(context)) {
            SystemUtility.returnToCallbackWhenNoConnection(simpleCallbackInterface, callbackRequestCode);
            return;
        }

        // CHECK params
        if (askookUser == null) {
            // As in registration, a null user ends the call with no exception and no callback.
            return;
        }

        // Login applies the same email and password checks as registration but does not look at
        // the name.
        if (askookUser.getEmail() == null || askookUser.getEmail().equals("")) {
            throw new EmailValidationException();
        }

        if (!CentralizeMethods.validateField(askookUser.getEmail(), Patterns.EMAIL_ADDRESS)) {
            throw new EmailValidationException();
        }

        if (askookUser.getPassword() == null || askookUser.getPassword().equals("")) {
            throw new PasswordValidationException();
        }

        doOnUsersLoginAsyncTask = new DoOnUsersLoginAsyncTask(context, simpleCallbackInterface, callbackRequestCode,
                askookUser);
        doOnUsersLoginAsyncTask.execute();
    }

    /**********************************
     *****    CALL DoOnUsersLogout         *****
     **********************************/

    private class DoOnUsersLogoutAsyncTask extends AsyncTask<Void, Void, ResponseData> {
        public Activity context;
        public SimpleCallbackInterface simpleCallbackInterface;
        public String callbackRequestCode;
        public String userId;

        public DoOnUsersLogoutAsyncTask(Activity context, SimpleCallbackInterface simpleCallbackInterface,String callbackRequestCode, String userId) {
            this.context = context;
            this.simpleCallbackInterface = simpleCallbackInterface;
            this.callbackRequestCode = callbackRequestCode;
            this.userId = userId;
        }

        @Override
        protected ResponseData doInBackground(Void... params) {
            String askookSessionToken = SharedPreferences.getAskookSessionToken(context);
            // Only the user id is sent besides the token.
            return webService.doOnUsersLogout(askookSessionToken, userId);
        }

        @Override
        protected void onPostExecute(ResponseData responseData) {
            super.onPostExecute(responseData);

            boolean isErrorResult = false;

            String responseCode = responseData == null ? "" : responseData.getCode();
            if (!ResponseCodeConstants.RESPONSE_CODE_OK.equals(responseCode)) {

                if (ResponseCodeMethods.isUnauthorizedOrTokenexpired(responseData)) {
                    if (!doOnUsersLogoutRecalled) {
                        doOnUsersLogoutRecalled = true;

                        // ask for refresh SESSION token
                        askookLibrary.getApplication().getSessionToken(context, User.this,
                                AskookConstants.INTERNAL_CALLBACK_GET_SESSION_TOKEN_FOR_USERS_LOGOUT);
                        return;
                    }
                }

                doOnUsersLogoutRecalled = false;
                isErrorResult = true;
            } else {
                //SUCCES
                doOnUsersLogoutRecalled = false;

                isErrorResult = false;
            }

            // RETURN callback
            SimpleCallbackResult callbackResult = new SimpleCallbackResult();
            callbackResult.setRequestCode(callbackRequestCode);

            if (isErrorResult) {
                callbackResult.setSuccess(false);
                callbackResult.setError(new com.ralrotix.staseraintv.push.model.Error(responseData));
                simpleCallbackInterface.onSimpleCallback(callbackResult);
            } else {
                //Success
                callbackResult.setSuccess(true);
                simpleCallbackInterface.onSimpleCallback(callbackResult);
            }
        }
    }


    private void recallDoOnUsersLogout() {
        if (doOnUsersLogoutAsyncTask != null) {
            try {
                // The new task copies the stored task's Activity, callback, request code and user
                // id, and replaces it in the field.
                doOnUsersLogoutAsyncTask = new DoOnUsersLogoutAsyncTask(doOnUsersLogoutAsyncTask.context, doOnUsersLogoutAsyncTask.simpleCallbackInterface,
                        doOnUsersLogoutAsyncTask.callbackRequestCode, doOnUsersLogoutAsyncTask.userId);
                doOnUsersLogoutAsyncTask.execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Do actions on users logout
     *
     * @param context             (Mandatory)
     * @param simpleCallbackInterface (Mandatory)
     * @param userId              (Mandatory)
     */
    public void doOnUsersLogout(Activity context, SimpleCallbackInterface simpleCallbackInterface, String callbackRequestCode,
                                String userId) throws UserIdException {
        // RETURN CALLBACK if HAS NOT INTERNET CONNECTION
        if (false == SystemUtility.isOnline(context)) {
            SystemUtility.returnToCallbackWhenNoConnection(simpleCallbackInterface, callbackRequestCode);
            return;
        }

        // CHECK params
        if (userId == null || userId.equals("")) {
            // Only null and empty ids are rejected; the id is not compared with the user stored at
            // login.
            throw new UserIdException();
        }

        doOnUsersLogoutAsyncTask = new DoOnUsersLogoutAsyncTask(context, simpleCallbackInterface, callbackRequestCode,
                userId);
        doOnUsersLogoutAsyncTask.execute();
    }

    /**********************************
     *****    CALL DoOnUsersForgotChangePassword         *****
     **********************************/

    private class DoOnUsersForgotChangePasswordAsyncTask extends ProgressDialogAsyncTask {
        public Activity context;
        public SimpleCallbackInterface simpleCallbackInterface;
        public String callbackRequestCode;
        public String email;
        public String code;
        public String password;

        public DoOnUsersForgotChangePasswordAsyncTask(Activity context, SimpleCallbackInterface simpleCallbackInterface, String callbackRequestCode,
                                                      String email, String code, String password) {
            super(context);
            this.context = context;
            this.simpleCallbackInterface = simpleCallbackInterface;
            this.callbackRequestCode = callbackRequestCode;
            this.email = email;
            this.code = code;
            this.password = password;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ResponseData doInBackground(Void... params) {
            String askookSessionToken = SharedPreferences.getAskookSessionToken(context);
            // Sends the email, the code and the new password together.
            return webService.doOnUsersForgotChangePassword(askookSessionToken,
                    email, code, password);
        }

        @Override
        protected void onPostExecute(ResponseData responseData) {
            super.onPostExecute(responseData);

            boolean isErrorResult = false;

            String responseCode = responseData == null ? "" : responseData.getCode();
            if (!ResponseCodeConstants.RESPONSE_CODE_OK.equals(responseCode)) {

                if (ResponseCodeMethods.isUnauthorizedOrTokenexpired(responseData)) {
                    if (!doOnUsersForgotChangePasswordRecalled) {
                        doOnUsersForgotChangePasswordRecalled = true;

                        // ask for refresh SESSION token
                        askookLibrary.getApplication().getSessionToken(context, User.this,
                                AskookConstants.INTERNAL_CALLBACK_GET_SESSION_TOKEN_FOR_USERS_FORGOT_CHAGE_PASSWORD);
                        return;
                    }
                }

                // Clearing the flag here, as in every error branch, lets a later call of this
                // operation refresh the token once again.
                doOnUsersForgotChangePasswordRecalled = false;
                isErrorResult = true;
            } else {
                //SUCCES
                doOnUsersForgotChangePasswordRecalled = false;

                isErrorResult = false;
            }

            // RETURN callback
            SimpleCallbackResult callbackResult = new SimpleCallbackResult();
            callbackResult.setRequestCode(callbackRequestCode);

            if (isErrorResult) {
                callbackResult.setSuccess(false);
                callbackResult.setError(new com.ralrotix.staseraintv.push.model.Error(responseData));
                simpleCallbackInterface.onSimpleCallback(callbackResult);
            } else {
                //Success
                callbackResult.setSuccess(true);
                simpleCallbackInterface.onSimpleCallback(callbackResult);
            }
        }
    }


    private void recallDoOnUsersForgotChangePassword() {
        if (doOnUsersForgotChangePasswordAsyncTask != null) {
            try {
                // Copies all six fields, so the rerun sends the same email, code and new password
                // the caller passed.
                doOnUsersForgotChangePasswordAsyncTask = new DoOnUsersForgotChangePasswordAsyncTask(doOnUsersForgotChangePasswordAsyncTask.context, doOnUsersForgotChangePasswordAsyncTask.simpleCallbackInterface, doOnUsersForgotChangePasswordAsyncTask.callbackRequestCode,
                        doOnUsersForgotChangePasswordAsyncTask.email, doOnUsersForgotChangePasswordAsyncTask.code, doOnUsersForgotChangePasswordAsyncTask.password);
                doOnUsersForgotChangePasswordAsyncTask.execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Do actions on users forgot change password
     *
     * @param context             (Mandatory)
     * @param simpleCallbackInterface (Mandatory)
     * @param email               (Mandatory)
     * @param code                (Mandatory)
     * @param password            (Mandatory)
     */
    public void doOnUsersForgotChangePassword(Activity context, SimpleCallbackInterface simpleCallbackInterface, String callbackRequestCode,
                                              String email, String code, String password) throws EmailValidationException, CodeValidationException, PasswordValidationException {
        // RETURN CALLBACK if HAS NOT INTERNET CONNECTION
        if (false == SystemUtility.isOnline(context)) {
            SystemUtility.returnToCallbackWhenNoConnection(simpleCallbackInterface, callbackRequestCode);
            return;
        }

        // CHECK params
        if (email == null || email.equals("")) {
            throw new EmailValidationException();
        }

        if (!CentralizeMethods.validateField(email, Patterns.EMAIL_ADDRESS)) {
            throw new EmailValidationException();
        }

        // The code is only checked for being non-empty; its format is left to the server.
        if (code == null || code.equals("")) {
            throw new CodeValidationException();
        }

        // Checks run in the order email, code, password, so with both a bad email and an empty
        // code the caller sees EmailValidationException.
        if (password == null || password.equals("")) {
            throw new PasswordValidationException();
        }

        doOnUsersForgotChangePasswordAsyncTask = new DoOnUsersForgotChangePasswordAsyncTask(context, simpleCallbackInterface, callbackRequestCode,
                email, code, password);
        doOnUsersForgotChangePasswordAsyncTask.execute();
    }

    /**********************************
     *****    CALL DoOnUsersChangePassword         *****
     **********************************/

    private class DoOnUsersChangePasswordAsyncTask extends AsyncTask<Void, Void, ResponseData> {
        public Activity context;
        public SimpleCallbackInterface simpleCallbackInterface;
        public String callbackRequestCode;
        public String userId;
        public String passwordOld;
        public String passwordNew;

        public DoOnUsersChangePasswordAsyncTask(Activity context, SimpleCallbackInterface simpleCallbackInterface,String callbackRequestCode, String userId,
                                                String passwordOld, String passwordNew) {
            this.context = context;
            this.simpleCallbackInterface = simpleCallbackInterface;
            this.callbackRequestCode = callbackRequestCode;
            this.userId = userId;
            this.passwordOld = passwordOld;
            this.passwordNew = passwordNew;
        }

        @Override
        protected ResponseData doInBackground(Void... params) {
            String askookSessionToken = SharedPreferences.getAskookSessionToken(context);
            // Sends the user id with both the old and the new password.
            return webService.doOnUsersChangePassword(askookSessionToken, userId, passwordOld,
                    passwordNew);
        }

        @Override
        protected void onPostExecute(ResponseData responseData) {
            super.onPostExecute(responseData);

            boolean isErrorResult = false;

            String responseCode = responseData == null ? "" : responseData.getCode();
            if (!ResponseCodeConstants.RESPONSE_CODE_OK.equals(responseCode)) {

                if (ResponseCodeMethods.isUnauthorizedOrTokenexpired(responseData)) {
                    if (!doOnUsersChangePasswordRecalled) {
                        doOnUsersChangePasswordRecalled = true;

                        // ask for refresh SESSION token
                        askookLibrary.getApplication().getSessionToken(context, User.this,
                                AskookConstants.INTERNAL_CALLBACK_GET_SESSION_TOKEN_FOR_USERS_CHAGE_PASSWORD);
                        return;
                    }
                }

                doOnUsersChangePasswordRecalled = false;
                isErrorResult = true;
            } else {
                //SUCCES
                doOnUsersChangePasswordRecalled = false;

                isErrorResult = false;
            }

            // RETURN callback
            SimpleCallbackResult callbackResult = new SimpleCallbackResult();
            callbackResult.setRequestCode(callbackRequestCode);

            if (isErrorResult) {
                callbackResult.setSuccess(false);
                callbackResult.setError(new com.ralrotix.staseraintv.push.model.Error(responseData));
                simpleCallbackInterface.onSimpleCallback(callbackResult);
            } else {
                //Success
                callbackResult.setSuccess(true);

                simpleCallbackInterface.onSimpleCallback(callbackResult);
            }
        }
    }


    private void recallDoOnUsersChangePassword() {
        if (doOnUsersChangePasswordAsyncTask != null) {
            try {
                // The rerun keeps the user id and both passwords from the stored task.
                doOnUsersChangePasswordAsyncTask = new DoOnUsersChangePasswordAsyncTask(doOnUsersChangePasswordAsyncTask.context, doOnUsersChangePasswordAsyncTask.simpleCallbackInterface, doOnUsersChangePasswordAsyncTask.callbackRequestCode,
                        doOnUsersChangePasswordAsyncTask.userId, doOnUsersChangePasswordAsyncTask.passwordOld, doOnUsersChangePasswordAsyncTask.passwordNew);
                doOnUsersChangePasswordAsyncTask.execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Do actions on users change password
     *
     * @param context             (Mandatory)
     * @param simpleCallbackInterface (Mandatory)
     * @param userId              (Mandatory)
     * @param passwordOld         (Mandatory)
     * @param passwordNew         (Mandatory)
     */
    public void doOnUsersChangePassword(Activity context,SimpleCallbackInterface simpleCallbackInterface, String callbackRequestCode, String userId,
                                        String passwordOld, String passwordNew) throws UserIdException, PasswordValidationException {
        // RETURN CALLBACK if HAS NOT INTERNET CONNECTION
        if (false == SystemUtility.isOnline(context)) {
            SystemUtility.returnToCallbackWhenNoConnection(simpleCallbackInterface, callbackRequestCode);
            return;
        }

        // CHECK params
        if (userId == null || userId.equals("")) {
            throw new UserIdException();
        }

        // Both passwords must be non-empty and both failures throw PasswordValidationException;
        // they are not compared, so an equal old and new password passes here.
        if (passwordOld == null || passwordOld.equals("")) {
            throw new PasswordValidationException();
        }

        if (passwordNew == null || passwordNew.equals("")) {
            throw new PasswordValidationException();
        }

        doOnUsersChangePasswordAsyncTask = new DoOnUsersChangePasswordAsyncTask(context , simpleCallbackInterface,callbackRequestCode, userId,
                passwordOld, passwordNew);
        doOnUsersChangePasswordAsyncTask.execute();
    }


    /**********************************
     *****    CALL SubscribeStatistics         *****
     **********************************/

    private class SubscribeStatisticsAsyncTask extends AsyncTask<Void, Void, ResponseData> {
        public Activity context;
        public SimpleCallbackInterface simpleCallbackInterface;
        public String callbackRequestCode;
        public String userId;
        public String tagId;

        public SubscribeStatisticsAsyncTask(Activity context, SimpleCallbackInterface simpleCallbackInterface, String callbackRequestCode,String userId,
                                            String tagId) {

            this.context = context;
            this.simpleCallbackInterface = simpleCallbackInterface;
            this.callbackRequestCode = callbackRequestCode;
            this.userId = userId;
            this.tagId = tagId;
        }

        @Override
        protected ResponseData doInBackground(Void... params) {
            String askookSessionToken = SharedPreferences.getAskookSessionToken(context);
            // Sends the user id and the tag id to be subscribed.
            return webService.subscribeStatistics(askookSessionToken, userId, tagId);
        }

        @Override
        protected void onPostExecute(ResponseData responseData) {
            super.onPostExecute(responseData);

            boolean isErrorResult = false;

            String responseCode = responseData == null ? "" : responseData.getCode();
            if (!ResponseCodeConstants.RESPONSE_CODE_OK.equals(responseCode)) {

                if (ResponseCodeMethods.isUnauthorizedOrTokenexpired(responseData)) {
                    if (!subscribeStatisticsRecalled) {
                        subscribeStatisticsRecalled = true;

                        // ask for refresh SESSION token
                        askookLibrary.getApplication().getSessionToken(context, User.this,
                                AskookConstants.INTERNAL_CALLBACK_GET_SESSION_TOKEN_FOR_SUBSCRIBE_STATISTICS);
                        return;
                    }
                }

                subscribeStatisticsRecalled = false;
                isErrorResult = true;
            } else {
                //SUCCES
                subscribeStatisticsRecalled = false;

                isErrorResult = false;
            }

            // RETURN callback
            SimpleCallbackResult callbackResult = new SimpleCallbackResult();
            callbackResult.setRequestCode(callbackRequestCode);

            if (isErrorResult) {
                callbackResult.setSuccess(false);
                callbackResult.setError(new com.ralrotix.staseraintv.push.model.Error(responseData));
                simpleCallbackInterface.onSimpleCallback(callbackResult);
            } else {
                //Success
                callbackResult.setSuccess(true);

                simpleCallbackInterface.onSimpleCallback(callbackResult);
            }
        }
    }


    private void recallSubscribeStatistics() {
        if (subscribeStatisticsAsyncTask != null) {
            try {
                // The rerun keeps the user id and tag id from the stored task.
                subscribeStatisticsAsyncTask = new SubscribeStatisticsAsyncTask(subscribeStatisticsAsyncTask.context, subscribeStatisticsAsyncTask.simpleCallbackInterface,
                        subscribeStatisticsAsyncTask.callbackRequestCode, subscribeStatisticsAsyncTask.userId, subscribeStatisticsAsyncTask.tagId);
                subscribeStatisticsAsyncTask.execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Subscribe a tag statistic
     *
     * @param context             (Mandatory)
     * @param simpleCallbackInterface (Mandatory)
     * @param userId              (Mandatory)
     * @param tagId               (Mandatory)
     */
    public void subscribeStatistics(Activity context, SimpleCallbackInterface simpleCallbackInterface, String callbackRequestCode, String userId,
                                    String tagId) throws UserIdException, TagIdException {
        // RETURN CALLBACK if HAS NOT INTERNET CONNECTION
        if (false == SystemUtility.isOnline(context)) {
            SystemUtility.returnToCallbackWhenNoConnection(simpleCallbackInterface, callbackRequestCode);
            return;
        }

        // CHECK params
        if (userId == null || userId.equals("")) {
            throw new UserIdException();
        }

        // The user id is checked first, so with both ids empty the caller sees UserIdException.
        if (tagId == null || tagId.equals("")) {
            throw new TagIdException();
        }

        subscribeStatisticsAsyncTask = new SubscribeStatisticsAsyncTask(context, simpleCallbackInterface, callbackRequestCode,
                userId, tagId);
        subscribeStatisticsAsyncTask.execute();
    }

    /**********************************
     *****    CALL GetUserStatistics       *****
     **********************************/

    private class GetUserStatisticsAsyncTask extends ProgressDialogAsyncTask {
        public Activity context;
        public GetStatsTagListCallbackInterface getStatsTagListCallbackInterface;
        public String callbackRequestCode;
        public String userId;

        public GetUserStatisticsAsyncTask(Activity context, GetStatsTagListCallbackInterface getStatsTagListCallbackInterface, String callbackRequestCode,
                                          String userId) {
            super(context);
            this.context = context;
            this.getStatsTagListCallbackInterface = getStatsTagListCallbackInterface;
            this.callbackRequestCode = callbackRequestCode;
            this.userId = userId;
        }

        @Override
        protected ResponseData doInBackground(Void... params) {
            String askookSessionToken = SharedPreferences.getAskookSessionToken(context);
            return webService.getUserStatistics(askookSessionToken, userId);
        }

        @Override
        protected void onPostExecute(ResponseData responseData) {
            super.onPostExecute(responseData);

            boolean isErrorResult = false;
            // Stays null unless a 200 body parses; the error result always carries null for the
            // list.
            ArrayList<StatsTag> statsTagList = null;

            String responseCode = responseData == null ? "" : responseData.getCode();
            if (!ResponseCodeConstants.RESPONSE_CODE_OK.equals(responseCode)) {

                if (ResponseCodeMethods.isUnauthorizedOrTokenexpired(responseData)) {
                    if (!getUserStatisticsRecalled) {
                        getUserStatisticsRecalled = true;

                        // ask for refresh SESSION token
                        askookLibrary.getApplication().getSessionToken(context, User.this,
                                AskookConstants.INTERNAL_CALLBACK_GET_SESSION_TOKEN_FOR_USER_STATS);
                        return;
                    }
                }

                getUserStatisticsRecalled = false;
                isErrorResult = true;
            } else {
                //SUCCES
                try {
                    // The body of a 200 response must be a JSON array. Otherwise the call is
                    // reported as an error. On a 200 the retry flag is cleared only after the body
                    // parses.
                    JSONArray jsonArray = new JSONArray(responseData.getDataResponse());
                    statsTagList = getStatisticTagsFromJson(jsonArray);
                    getUserStatisticsRecalled = false;

                    isErrorResult = false;
                } catch (JSONException e) {
                    // an unparsable body is returned as an error
                    isErrorResult = true;
                    e.printStackTrace();
                }
            }

            // RETURN callback
            GetStatsTagListCallbackResult callbackResult;

            // After a 200 whose body did not parse, the Error is built from that same OK response,
            // so an error result can carry an OK code.
            if (isErrorResult) {
                callbackResult = new GetStatsTagListCallbackResult(
                        callbackRequestCode, false,
                        new com.ralrotix.staseraintv.push.model.Error(responseData), null);
            } else {
                //Success
                callbackResult = new GetStatsTagListCallbackResult(
                        callbackRequestCode, true, null, statsTagList);
            }

            // A single call covers both outcomes; each completed run reaches this line unless it
            // returned above to wait for a refresh.
            getStatsTagListCallbackInterface.onGetStatsTagListCallback(callbackResult);
        }
    }


    private void recallGetUserStatistics() {
        if (getUserStatisticsAsyncTask != null) {
            try {
                // Copies the Activity, list callback, request code and user id into a new task
                // that replaces the stored one.
                getUserStatisticsAsyncTask = new GetUserStatisticsAsyncTask(getUserStatisticsAsyncTask.context, getUserStatisticsAsyncTask.getStatsTagListCallbackInterface,
                        getUserStatisticsAsyncTask.callbackRequestCode, getUserStatisticsAsyncTask.userId);
                getUserStatisticsAsyncTask.execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Get user statistics
     *
     * @param context                     (Mandatory)
     * @param getStatsTagListCallbackInterface (Mandatory)
     * @param userId                      (Mandatory)
     */
    public void getUserStatistics(Activity context, GetStatsTagListCallbackInterface getStatsTagListCallbackInterface,
                                  String callbackRequestCode, String userId) throws UserIdException {
        // RETURN CALLBACK if HAS NOT INTERNET CONNECTION
        if (false == SystemUtility.isOnline(context)) {
            // Called with the list callback, so the offline answer reaches the same interface as
            // the online result.
            SystemUtility.returnToCallbackWhenNoConnection(getStatsTagListCallbackInterface, callbackRequestCode);
            return;
        }

        // CHECK params
        if (userId == null || userId.equals("")) {
            throw new UserIdException();
        }

        getUserStatisticsAsyncTask = new GetUserStatisticsAsyncTask(context, getStatsTagListCallbackInterface,
                callbackRequestCode, userId);
        getUserStatisticsAsyncTask.execute();
    }

    /**
     * Builds one StatsTag per array element. A null or empty array gives an empty list, never
     * null, so a successful callback always carries a list object.
     */
    private ArrayList<StatsTag> getStatisticTagsFromJson(JSONArray jsonArrayStatistics) {
        ArrayList<StatsTag> statsTagArrayList = new ArrayList<>();
        if (jsonArrayStatistics != null) {
            if (jsonArrayStatistics.length() > 0) {
                try {
                    for (int i = 0; i < jsonArrayStatistics.length(); i++) {
                        JSONObject jsonObjectStats = jsonArrayStatistics.getJSONObject(i);
                        // Each element must be an object holding a TAG object plus a COUNT at the
                        // element's own level; ID_TAG, TAG_NAME, TAG_DESCRIPTION and IS_SUBSCRIBED
                        // are read from inside TAG.
                        JSONObject jsonObjectTag = jsonObjectStats.getJSONObject("TAG");
                        String tagId = jsonObjectTag.getString("ID_TAG");
                        // The name is trimmed and then upper-cased, e.g. " news " becomes "NEWS";
                        // the id and description are kept as sent.
                        String tagName = jsonObjectTag.getString("TAG_NAME").trim().toUpperCase();
                        String tagDescription = jsonObjectTag.getString("TAG_DESCRIPTION");
                        String tagIsSubscribed = jsonObjectTag.getString("IS_SUBSCRIBED");
                        String tagCount = jsonObjectStats.getString("COUNT");

                        // The fourth constructor argument is always false here; IS_SUBSCRIBED and
                        // COUNT are passed as strings, so with Android's org.json a numeric COUNT
                        // of 5 arrives as "5".
                        statsTagArrayList.add(new StatsTag(tagId, tagName, tagDescription, false, tagIsSubscribed, tagCount));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return statsTagArrayList;
    }

    /**********************************
     *****    CALL getWallStatus           *****
     **********************************/

    private class GetWallStatusAsyncTask extends AsyncTask<Void, Void, ResponseData> {
        public Activity context;
        public SimpleCallbackInterface simpleCallbackInterface;
        public String callbackRequestCode;
        public String programId;
        public String date;
        public String channel;

        public GetWallStatusAsyncTask(Activity context, SimpleCallbackInterface simpleCallbackInterface, String callbackRequestCode,
                                      String programId, String date, String channel) {
            this.context = context;
            this.simpleCallbackInterface = simpleCallbackInterface;
            this.callbackRequestCode = callbackRequestCode;
            this.programId = programId;
            this.date = date;
            this.channel = channel;
        }

        @Override
        protected ResponseData doInBackground(Void... params) {
            String askookSessionToken = SharedPreferences.getAskookSessionToken(context);
            // Sends the program id, date and channel strings as given, with no parsing of the date
            // here.
            return webService.getWallStatus(askookSessionToken, programId, date, channel);
        }

        @Override
        protected void onPostExecute(ResponseData responseData) {
            super.onPostExecute(responseData);

            boolean isErrorResult = false;

            String responseCode = responseData == null ? "" : responseData.getCode();
            if (!ResponseCodeConstants.RESPONSE_CODE_OK.equals(responseCode)) {

                if (ResponseCodeMethods.isUnauthorizedOrTokenexpired(responseData)) {
                    if (!getWallStatusRecalled) {
                        getWallStatusRecalled = true;

                        // ask for refresh SESSION token
                        askookLibrary.getApplication().getSessionToken(context, User.this,
                                AskookConstants.INTERNAL_CALLBACK_GET_SESSION_TOKEN_FOR_GET_WALL_STATUS);
                        return;
                    }
                }

                getWallStatusRecalled = false;
                isErrorResult = true;
            } else {
                //SUCCES
                getWallStatusRecalled = false;

                isErrorResult = false;
            }

            // RETURN callback
            SimpleCallbackResult callbackResult = new SimpleCallbackResult();
            callbackResult.setRequestCode(callbackRequestCode);

            if (isErrorResult) {
                callbackResult.setSuccess(false);
                callbackResult.setError(new com.ralrotix.staseraintv.push.model.Error(responseData));
                simpleCallbackInterface.onSimpleCallback(callbackResult);
            } else {
                //Success
                try {
                    // On a 200 the success flag carries the OPEN value from the body rather than
                    // whether the call worked: a body of OPEN false gives success false with no
                    // error set, and a missing OPEN key or a body that is not a JSON object also
                    // gives success false, so the caller cannot tell a closed wall from an
                    // unreadable body.
                    JSONObject bodyResponse = new JSONObject(responseData.getDataResponse());
                    boolean open = bodyResponse.getBoolean("OPEN");

                    callbackResult.setSuccess(open);
                } catch (JSONException e) {
                    callbackResult.setSuccess(false);
                    e.printStackTrace();
                }
                simpleCallbackInterface.onSimpleCallback(callbackResult);
            }
        }
    }


    private void recallGetWallStatus() {
        if (getWallStatusAsyncTask != null) {
            try {
                // Copies the program id, date and channel so the rerun asks about the same
                // program.
                getWallStatusAsyncTask = new GetWallStatusAsyncTask(getWallStatusAsyncTask.context, getWallStatusAsyncTask.simpleCallbackInterface,
                        getWallStatusAsyncTask.callbackRequestCode, getWallStatusAsyncTask.programId,
                        getWallStatusAsyncTask.date, getWallStatusAsyncTask.channel);
                getWallStatusAsyncTask.execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Get wall status
     *
     * @param context             (Mandatory)
     * @param simpleCallbackInterface (Mandatory)
     * @param programId           (Mandatory)
     * @param date                (Mandatory)
     * @param channel             (Mandatory)
     */
    public void getWallStatus(Activity context, SimpleCallbackInterface simpleCallbackInterface, String callbackRequestCode,
                              String programId, String date, String channel) throws ProgramIdException, DateException, ChannelException {
        // RETURN CALLBACK if HAS NOT INTERNET CONNECTION
        if (false == SystemUtility.isOnline(context)) {
            SystemUtility.returnToCallbackWhenNoConnection(simpleCallbackInterface, callbackRequestCode);
            return;
        }

        // CHECK params
        if (programId == null || programId.equals("")) {
            // Checked in order program id, date, channel; the first empty or null value decides
            // which exception the caller sees.
            throw new ProgramIdException();
        }

        if (date == null || date.equals("")) {
            throw new DateException();
        }

        if (channel == null || channel.equals("")) {
            throw new ChannelException();
        }

        getWallStatusAsyncTask = new GetWallStatusAsyncTask(context , simpleCallbackInterface,callbackRequestCode,
                programId, date, channel);
        getWallStatusAsyncTask.execute();
    }

    /**********************************
     *****    CALL Facebook Login          *****
     **********************************/

    private class FacebookLoginAsyncTask extends ProgressDialogAsyncTask {
        public Activity context;
        public SimpleCallbackInterface simpleCallbackInterface;
        public String callbackRequestCode;
        public String facebookToken;

        public FacebookLoginAsyncTask(Activity context, SimpleCallbackInterface simpleCallbackInterface, String callbackRequestCode,
                                      String facebookToken) {
            super(context);
            this.context = context;
            this.simpleCallbackInterface = simpleCallbackInterface;
            this.callbackRequestCode = callbackRequestCode;
            this.facebookToken = facebookToken;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ResponseData doInBackground(Void... params) {
            String askookSessionToken = SharedPreferences.getAskookSessionToken(context);
            // Only the Facebook token is sent besides the session token; no email or password
            // takes part.
            return webService.doOnUsersFacebookLogin(askookSessionToken,
                    facebookToken);
        }

        @Override
        protected void onPostExecute(ResponseData responseData) {
            super.onPostExecute(responseData);

            boolean isErrorResult = false;

            String responseCode = responseData == null ? "" : responseData.getCode();
            if (!ResponseCodeConstants.RESPONSE_CODE_OK.equals(responseCode)) {

                if (ResponseCodeMethods.isUnauthorizedOrTokenexpired(responseData)) {
                    if (!facebookLoginRecalled) {
                        facebookLoginRecalled = true;

                        // ask for refresh SESSION token
                        askookLibrary.getApplication().getSessionToken(context, User.this,
                                AskookConstants.INTERNAL_CALLBACK_GET_SESSION_TOKEN_FOR_FACEBOOK_USER_LOGIN);
                        return;
                    }
                }

                facebookLoginRecalled = false;
                isErrorResult = true;
            } else {
                //SUCCES
                facebookLoginRecalled = false;

                isErrorResult = false;
            }

            // RETURN callback
            SimpleCallbackResult callbackResult = new SimpleCallbackResult();
            callbackResult.setRequestCode(callbackRequestCode);

            if (isErrorResult) {
                callbackResult.setSuccess(false);
                callbackResult.setError(new com.ralrotix.staseraintv.push.model.Error(responseData));
                simpleCallbackInterface.onSimpleCallback(callbackResult);
            } else {
                //Success
                callbackResult.setSuccess(true);

                // An empty AskookUser is passed because this call has no user object of its own,
                // with the last argument true where email login passes false; the logged-in state
                // is stored before the callback fires.
                ResponseCodeMethods.setAskookUserLogged(context, new AskookUser(), responseData.getDataResponse(), true);

                simpleCallbackInterface.onSimpleCallback(callbackResult);
            }
        }
    }


    private void recallFacebookLogin() {
        if (facebookLoginAsyncTask != null) {
            try {
                // Copies the Activity, callback, request code and Facebook token into the new
                // task.
                facebookLoginAsyncTask = new FacebookLoginAsyncTask(facebookLoginAsyncTask.context, facebookLoginAsyncTask.simpleCallbackInterface, facebookLoginAsyncTask.callbackRequestCode,
                        facebookLoginAsyncTask.facebookToken);
                facebookLoginAsyncTask.execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Do actions on users facebook login
     *
     * @param context             (Mandatory)
     * @param simpleCallbackInterface (Mandatory)
     * @param facebookToken       (Mandatory)
     */
    public void doOnUsersFacebookLogin(Activity context, SimpleCallbackInterface simpleCallbackInterface, String callbackRequestCode,
                                       String facebookToken) throws FacebookTokenException {
        // RETURN CALLBACK if HAS NOT INTERNET CONNECTION
        if (false == SystemUtility.isOnline(context)) {
            SystemUtility.returnToCallbackWhenNoConnection(simpleCallbackInterface, callbackRequestCode);
            return;
        }

        // CHECK params
        if (facebookToken == null || facebookToken.equals("")) {
            // Only null and empty tokens are rejected here; a token the server rejects comes back
            // as an error result.
            throw new FacebookTokenException();
        }

        facebookLoginAsyncTask = new FacebookLoginAsyncTask(context, simpleCallbackInterface, callbackRequestCode,
                facebookToken);
        facebookLoginAsyncTask.execute();
    }

    /************************************
     *****    MANAGE SimpleCallback         *****
     ************************************/

    @Override
    public void onSimpleCallback(SimpleCallbackResult callbackResult) {
        // NUOVA SESSION TOKEN
        if (AskookConstants.INTERNAL_CALLBACK_GET_SESSION_TOKEN_FOR_USERS_FORGOT_PASSWORD.equals(callbackResult.getRequestCode())) {
            // Routes the result of a session token refresh back to the operation that asked for
            // it, matched by the internal request code given to getSessionToken. Request codes not
            // listed here are ignored. On success the stored task is rebuilt and run again. On
            // failure the retry flag is cleared and the refresh result is forwarded to the
            // caller's callback under the request code the caller passed in.
            if (callbackResult.isSuccess()) {
                // The retry flag is left true during the rerun, so if the rerun is refused again
                // its onPostExecute reports the error instead of asking for another refresh.
                recallDoOnUsersForgotPassword();
            } else {
                //return callback
                doOnUsersForgotPasswordRecalled = false;
                // The stored task is the one that asked for the refresh, or a newer call of the
                // same operation. The caller receives the refresh result itself, its success flag
                // and error included, with only the request code swapped back to its own.
                callbackResult.setRequestCode(doOnUsersForgotPasswordAsyncTask.callbackRequestCode);
                doOnUsersForgotPasswordAsyncTask.simpleCallbackInterface.onSimpleCallback(callbackResult);
            }
        } else if (AskookConstants.INTERNAL_CALLBACK_GET_SESSION_TOKEN_FOR_USERS_REGISTRATION.equals(callbackResult.getRequestCode())) {
            if (callbackResult.isSuccess()) {
                // Same pattern as above; a rerun registration still carries its autologin choice.
                recallDoOnUsersRegistration();
            } else {
                //return callback
                doOnUsersRegistrationRecalled = false;
                // The refresh failure goes to the registration caller; with autologin no login is
                // attempted after a failed refresh.
                callbackResult.setRequestCode(doOnUsersRegistrationAsyncTask.callbackRequestCode);
                doOnUsersRegistrationAsyncTask.simpleCallbackInterface.onSimpleCallback(callbackResult);
            }
        } else if (AskookConstants.INTERNAL_CALLBACK_GET_SESSION_TOKEN_FOR_USERS_LOGIN.equals(callbackResult.getRequestCode())) {
            if (callbackResult.isSuccess()) {
                // Reruns the stored login task, which may have been started by registration's
                // autologin.
                recallDoOnUsersLogin();
            } else {
                //return callback
                doOnUsersLoginRecalled = false;
                // The caller learns of the failed refresh under its own request code; the login
                // flag is cleared first so a later login can refresh again.
                callbackResult.setRequestCode(doOnUsersLoginAsyncTask.callbackRequestCode);
                doOnUsersLoginAsyncTask.simpleCallbackInterface.onSimpleCallback(callbackResult);
            }
        } else if (AskookConstants.INTERNAL_CALLBACK_GET_SESSION_TOKEN_FOR_USERS_LOGOUT.equals(callbackResult.getRequestCode())) {
            if (callbackResult.isSuccess()) {
                // Reruns the stored logout task with the same user id.
                recallDoOnUsersLogout();
            } else {
                //return callback
                doOnUsersLogoutRecalled = false;
                // The stored logout task's callback receives the refresh failure instead of a
                // logout result.
                callbackResult.setRequestCode(doOnUsersLogoutAsyncTask.callbackRequestCode);
                doOnUsersLogoutAsyncTask.simpleCallbackInterface.onSimpleCallback(callbackResult);
            }
        } else if (AskookConstants.INTERNAL_CALLBACK_GET_SESSION_TOKEN_FOR_USERS_FORGOT_CHAGE_PASSWORD.equals(callbackResult.getRequestCode())) {
            if (callbackResult.isSuccess()) {
                // Reruns the forgot-change-password task with its stored email, code and new
                // password.
                recallDoOnUsersForgotChangePassword();
            } else {
                //return callback
                doOnUsersForgotChangePasswordRecalled = false;
                callbackResult.setRequestCode(doOnUsersForgotChangePasswordAsyncTask.callbackRequestCode);
                doOnUsersForgotChangePasswordAsyncTask.simpleCallbackInterface.onSimpleCallback(callbackResult);
            }
        } else if (AskookConstants.INTERNAL_CALLBACK_GET_SESSION_TOKEN_FOR_USERS_CHAGE_PASSWORD.equals(callbackResult.getRequestCode())) {
            if (callbackResult.isSuccess()) {
                // Reruns the change-password task with its stored user id and both passwords.
                recallDoOnUsersChangePassword();
            } else {
                //return callback
                doOnUsersChangePasswordRecalled = false;
                callbackResult.setRequestCode(doOnUsersChangePasswordAsyncTask.callbackRequestCode);
                doOnUsersChangePasswordAsyncTask.simpleCallbackInterface.onSimpleCallback(callbackResult);
            }
        } else if (AskookConstants.INTERNAL_CALLBACK_GET_SESSION_TOKEN_FOR_SUBSCRIBE_STATISTICS.equals(callbackResult.getRequestCode())) {
            if (callbackResult.isSuccess()) {
                // Reruns the subscription with its stored user id and tag id.
                recallSubscribeStatistics();
            } else {
                //return callback
                subscribeStatisticsRecalled = false;
                callbackResult.setRequestCode(subscribeStatisticsAsyncTask.callbackRequestCode);
                subscribeStatisticsAsyncTask.simpleCallbackInterface.onSimpleCallback(callbackResult);
            }
        } else if (AskookConstants.INTERNAL_CALLBACK_GET_SESSION_TOKEN_FOR_GET_WALL_STATUS.equals(callbackResult.getRequestCode())) {
            if (callbackResult.isSuccess()) {
                // Reruns the wall status check with its stored program id, date and channel.
                recallGetWallStatus();
            } else {
                //return callback
                getWallStatusRecalled = false;
                // Here success false comes from the failed refresh, while in the task a 200 with
                // OPEN false also gives success false; both reach the same callback.
                callbackResult.setRequestCode(getWallStatusAsyncTask.callbackRequestCode);
                getWallStatusAsyncTask.simpleCallbackInterface.onSimpleCallback(callbackResult);
            }
        } else if (AskookConstants.INTERNAL_CALLBACK_GET_SESSION_TOKEN_FOR_FACEBOOK_USER_LOGIN.equals(callbackResult.getRequestCode())) {
            if (callbackResult.isSuccess()) {
                // Reruns the Facebook login with its stored token.
                recallFacebookLogin();
            } else {
                //return callback
                facebookLoginRecalled = false;
                callbackResult.setRequestCode(facebookLoginAsyncTask.callbackRequestCode);
                facebookLoginAsyncTask.simpleCallbackInterface.onSimpleCallback(callbackResult);
            }
        } else if (AskookConstants.INTERNAL_CALLBACK_GET_SESSION_TOKEN_FOR_USER_STATS.equals(callbackResult.getRequestCode())) {
            // The last branch serves the statistics task, whose caller expects a list callback
            // rather than a SimpleCallbackResult.
            if (callbackResult.isSuccess()) {
                recallGetUserStatistics();
            } else {
                //return callback
                getUserStatisticsRecalled = false;
                // The request code is set on the refresh result before it is wrapped, so the list
                // result carries the caller's code; the list is null because no statistics were
                // fetched.
                callbackResult.setRequestCode(getUserStatisticsAsyncTask.callbackRequestCode);
                getUserStatisticsAsyncTask.getStatsTagListCallbackInterface.onGetStatsTagListCallback(
                        new GetStatsTagListCallbackResult(callbackResult, null));
            }
        }
    }

}
