/*
 * Sends three device calls to the push server (register, remove, and mark a push as read), each
 * from a background task whose result reaches the caller's callback under the caller's request
 * code. Each call checks connectivity first and, when offline, answers at once without a task.
 * Register also fetches the GCM registration id and may skip the server when it matches the stored
 * one. On an unauthorized or expired-token response the task asks the application for a new
 * session token, with an internal request code and this object as callback; onSimpleCallback maps
 * that code to a recall method, which rebuilds the last stored task and runs it. One boolean per
 * operation limits this to a single retry.
 */
package com.ralrotix.staseraintv.push.particular;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.ralrotix.staseraintv.push.constant.AskookConstants;
import com.ralrotix.staseraintv.push.constant.ResponseCodeConstants;
import com.ralrotix.staseraintv.push.constant.ResponseCodeMethods;
import com.ralrotix.staseraintv.push.general.AskookEndpoints;
import com.ralrotix.staseraintv.push.general.AskookLibrary;
import com.ralrotix.staseraintv.push.interfaces.SimpleCallbackInterface;
import com.ralrotix.staseraintv.push.model.ResponseData;
import com.ralrotix.staseraintv.push.model.SimpleCallbackResult;
import com.ralrotix.staseraintv.push.utility.gcm.GCMClientManager;
import com.ralrotix.staseraintv.push.utility.log.LogConstants;
import com.ralrotix.staseraintv.push.utility.log.LogUtility;
import com.ralrotix.staseraintv.push.utility.prefs.SharedPreferences;
import com.ralrotix.staseraintv.push.utility.prefs.SharedPreferencesUtility;
import com.ralrotix.staseraintv.push.utility.system.SystemUtility;

/**
 * Registra e rimuove il dispositivo e notifica la lettura delle push.
 * Ogni operazione ha la sua async task: se il server risponde con token scaduto o non autorizzato
 * viene richiesto un nuovo token di sessione e l'async task viene ricreata e rieseguita una volta.
 */
public class PushNotification extends ParticularManager implements SimpleCallbackInterface {

    /**
     * Gives access to the application object that issues new session tokens during a retry.
     */
    private AskookLibrary askookLibrary;

    /**
     * Sender number handed to GCMClientManager when the registration id is fetched.
     */
    private String projectNumber;

    /**
     * Set while a token refresh and rerun are pending for that operation. A response that fails
     * again while it is set goes to the caller instead of refreshing once more. It is cleared when
     * the caller is answered.
     */
    private boolean registerDeviceRecalled;
    private boolean removeDeviceRecalled;
    private boolean notifyReadPushRecalled;

    /**
     * Last task started for each operation. The recall methods read its context, callback and
     * request code to build the retry.
     */
    private RegisterDeviceAsyncTask registerDeviceAsyncTask;
    private RemoveDeviceAsyncTask removeDeviceAsyncTask;
    private NotifyReadPushAsyncTask notifyReadPushAsyncTask;

    /**
     * All three retry flags start false, so the first token error of each operation triggers a
     * refresh.
     */
    public PushNotification(AskookLibrary askookLibrary, Context context, AskookEndpoints endpoints, String askookApiKey, String projectNumber) {
        super(context, endpoints, askookApiKey);
        this.askookLibrary = askookLibrary;
        this.registerDeviceRecalled = false;
        this.removeDeviceRecalled = false;
        this.notifyReadPushRecalled = false;
        this.projectNumber = projectNumber;
    }

    /**
     * Takes a task that is built but not started, and starts it only after the GCM registration id
     * is known, or answers the caller directly without starting it.
     */
    private void getGcmRegistrationIdAndExecuteAsyncTask(final Activity activity, final AsyncTask<Void, Void, ResponseData> asyncTask, final SimpleCallbackInterface simpleCallbackInterface, final String callbackRequestCode) {
        GCMClientManager pushClientManager = new GCMClientManager(activity, this.projectNumber);
        pushClientManager.registerIfNeeded(new GCMClientManager.RegistrationCompletedHandler() {
            @Override
            public void onSuccess(final String registrationId, boolean isNewRegistration) {
                // Compared with the id saved by an earlier pass through the else branch below.
                String oldRegistrationId = SharedPreferences.getGcmRegistrationId(activity);
                // Both conditions must hold to skip the server. If the NOTIFICHE_ON preference is
                // false or missing (default false), or the id has changed, the device is
                // registered again. Example: flag true with the same id gives an immediate
                // success, while flag false with the same id still runs the task.
                if(SharedPreferencesUtility.getBooleanSharedPreference(activity, "NOTIFICHE_ON", false) && registrationId.equals(oldRegistrationId)){
                    //Già registrato con lo stesso id: restituisco successo senza chiamare il server
                    SimpleCallbackResult simpleCallbackResult = new SimpleCallbackResult();
                    simpleCallbackResult.setRequestCode(callbackRequestCode);
                    simpleCallbackResult.setSuccess(true);
                    simpleCallbackInterface.onSimpleCallback(simpleCallbackResult);
                } else {
                    // The id must be saved before execute, because doInBackground reads it back
                    // from preferences rather than receiving it as a parameter.
                    SharedPreferences.setGcmRegistrationId(activity, registrationId);
                    LogUtility.showDebugLog(LogConstants.GET_GCM_REGISTRATION_ID_LOG_TAG,"registrationId: "+registrationId);
                    asyncTask.execute();
                }
            }

            @Override
            public void onFailure(final String errorMessage) {
                super.onFailure(errorMessage);
                LogUtility.showErrorLog(LogConstants.GET_GCM_REGISTRATION_ID_LOG_TAG,"FAIL TO GET GCM REGISTRATION ID");
                // The caller is told of the failure, with the error of an unreachable server.
                simpleCallbackInterface.onSimpleCallback(new SimpleCallbackResult(callbackRequestCode, false, new com.ralrotix.staseraintv.push.model.Error(null)));
            }
        });
    }

    /**
     * Receives the results of the session-token requests started by the three tasks, and ignores
     * any other request code. On success the matching recall method reruns the stored task. On
     * failure the token error itself is passed to the original caller.
     */
    @Override
    public void onSimpleCallback(SimpleCallbackResult simpleCallbackResult) {
        if(AskookConstants.INTERNAL_CALLBACK_GET_SESSION_TOKEN_FOR_REGISTER_DEVICE.equals(simpleCallbackResult.getRequestCode())){
            if(simpleCallbackResult.isSuccess()){
                // The retry flag stays set here. If the rerun task again gets a token error, it
                // reports to the caller instead of refreshing a second time.
                recallRegisterDevice();
            } else {
                // The stored task is the one from the latest registerDevice call. That may not be
                // the task that asked for the token if another call replaced it in the meantime.
                // The caller gets its own request code in place of the internal one.
                registerDeviceRecalled = false;
                simpleCallbackResult.setRequestCode(this.registerDeviceAsyncTask.callbackRequestCode);
                this.registerDeviceAsyncTask.simpleCallbackInterface.onSimpleCallback(simpleCallbackResult);
            }
        } else if(AskookConstants.INTERNAL_CALLBACK_GET_SESSION_TOKEN_FOR_REMOVE_DEVICE.equals(simpleCallbackResult.getRequestCode())){
            if(simpleCallbackResult.isSuccess()){
                recallRemoveDevice();
            } else {
                // Same as the register branch: clear the flag and hand the token failure to the
                // caller under its own request code.
                removeDeviceRecalled = false;
                simpleCallbackResult.setRequestCode(this.removeDeviceAsyncTask.callbackRequestCode);
                this.removeDeviceAsyncTask.simpleCallbackInterface.onSimpleCallback(simpleCallbackResult);
            }
        } else if(AskookConstants.INTERNAL_CALLBACK_GET_SESSION_TOKEN_FOR_NOTIFY_PUSH_READ.equals(simpleCallbackResult.getRequestCode())){
            if(simpleCallbackResult.isSuccess()){
                recallNotifyReadPush();
            } else {
                notifyReadPushRecalled = false;
                simpleCallbackResult.setRequestCode(this.notifyReadPushAsyncTask.callbackRequestCode);
                this.notifyReadPushAsyncTask.simpleCallbackInterface.onSimpleCallback(simpleCallbackResult);
            }
        }
    }

    /**
     * Sends the GCM registration id and session token as read from preferences when the task runs,
     * so both reflect whatever was stored last.
     */
    private class RegisterDeviceAsyncTask extends AsyncTask<Void, Void, ResponseData> {
        public Activity context;
        public SimpleCallbackInterface simpleCallbackInterface;
        public String callbackRequestCode;

        public RegisterDeviceAsyncTask(Activity context, SimpleCallbackInterface simpleCallbackInterface, String callbackRequestCode) {
            this.context = context;
            this.simpleCallbackInterface = simpleCallbackInterface;
            this.callbackRequestCode = callbackRequestCode;
        }

        @Override
        protected ResponseData doInBackground(Void... params) {
            String gcmRegistrationId = SharedPreferences.getGcmRegistrationId(this.context);
            // Read at run time, not in the constructor, so a rerun task uses the token as it
            // stands after the refresh.
            String sessionToken = SharedPreferences.getAskookSessionToken(this.context);
            return webService.registerDevice(gcmRegistrationId, sessionToken);
        }

        @Override
        protected void onPostExecute(ResponseData responseData) {
            super.onPostExecute(responseData);
            boolean errorEvaluation = true;
            String responseCode = (responseData == null ? "" : responseData.getCode());
            if(ResponseCodeConstants.RESPONSE_CODE_OK.equals(responseCode)){
                registerDeviceRecalled = false;
                errorEvaluation = false;
            } else if(ResponseCodeMethods.isUnauthorizedOrTokenexpired(responseData)){
                if(!registerDeviceRecalled){
                    // The flag is set before the token request so that a failed retry is not
                    // retried again. It is cleared once the caller is answered, so a later expired
                    // session is refreshed again.
                    registerDeviceRecalled = true;
                    askookLibrary.getApplication().getSessionToken(this.context, PushNotification.this, AskookConstants.INTERNAL_CALLBACK_GET_SESSION_TOKEN_FOR_REGISTER_DEVICE);
                    // Returning here leaves the caller unanswered until the token request comes
                    // back through onSimpleCallback.
                    return;
                }
            }
            // Reached on OK, on any other error code, and on a second token error. Example:
            // expired, then refresh, then rerun, then expired again. The second pass finds the
            // flag true, skips the refresh, clears it here and reports failure.
            registerDeviceRecalled = false;
            SimpleCallbackResult simpleCallbackResult = new SimpleCallbackResult();
            simpleCallbackResult.setRequestCode(callbackRequestCode);
            if(errorEvaluation) {
                simpleCallbackResult.setSuccess(false);
                // The error is built from the raw response, which may be null.
                simpleCallbackResult.setError(new com.ralrotix.staseraintv.push.model.Error(responseData));
                this.simpleCallbackInterface.onSimpleCallback(simpleCallbackResult);
            } else {
                simpleCallbackResult.setSuccess(true);
                this.simpleCallbackInterface.onSimpleCallback(simpleCallbackResult);
            }
        }
    }

    /**
     * Builds a new task rather than executing the old one again, since an AsyncTask instance
     * cannot be executed twice. It does not repeat the GCM lookup, so the rerun sends the
     * registration id already stored.
     */
    private void recallRegisterDevice() {
        if(this.registerDeviceAsyncTask != null){
            this.registerDeviceAsyncTask = new RegisterDeviceAsyncTask(this.registerDeviceAsyncTask.context, this.registerDeviceAsyncTask.simpleCallbackInterface, this.registerDeviceAsyncTask.callbackRequestCode);
            this.registerDeviceAsyncTask.execute();
        }
    }

    /**
     * When offline no task is created or stored, so the field keeps the previous call's task.
     */
    public void registerDevice(final Activity context, final SimpleCallbackInterface simpleCallbackInterface, final String callbackRequestCode){
        if(!SystemUtility.isOnline(context)){
            SystemUtility.returnToCallbackWhenNoConnection(simpleCallbackInterface, callbackRequestCode);
        } else {
            // Stored before the GCM lookup so that a later token refresh can find it through
            // recallRegisterDevice.
            this.registerDeviceAsyncTask = new RegisterDeviceAsyncTask(context,simpleCallbackInterface,callbackRequestCode);
            getGcmRegistrationIdAndExecuteAsyncTask(context, this.registerDeviceAsyncTask, simpleCallbackInterface, callbackRequestCode);
        }
    }

    /**
     * Sends only the session token. Unlike registration, it is started straight away with no GCM
     * lookup.
     */
    private class RemoveDeviceAsyncTask extends AsyncTask<Void, Void, ResponseData> {
        public Context context;
        public SimpleCallbackInterface simpleCallbackInterface;
        public String callbackRequestCode;

        public RemoveDeviceAsyncTask(Context context, SimpleCallbackInterface simpleCallbackInterface, String callbackRequestCode) {
            this.context = context;
            this.simpleCallbackInterface = simpleCallbackInterface;
            this.callbackRequestCode = callbackRequestCode;
        }

        @Override
        protected ResponseData doInBackground(Void... params) {
            String sessionToken = SharedPreferences.getAskookSessionToken(this.context);
            // The token is read when the task runs, so a rerun after a refresh picks up the
            // current stored value.
            return webService.removeDevice(sessionToken);
        }

        @Override
        protected void onPostExecute(ResponseData responseData) {
            super.onPostExecute(responseData);
            boolean errorEvaluation = true;
            String responseCode = (responseData == null ? "" : responseData.getCode());
            if(ResponseCodeConstants.RESPONSE_CODE_OK.equals(responseCode)){
                removeDeviceRecalled = false;
                errorEvaluation = false;
            } else if(ResponseCodeMethods.isUnauthorizedOrTokenexpired(responseData)){
                // This is a single retry guarded by removeDeviceRecalled, which is cleared once
                // the caller is answered.
                if(!removeDeviceRecalled){
                    removeDeviceRecalled = true;
                    askookLibrary.getApplication().getSessionToken(this.context, PushNotification.this, AskookConstants.INTERNAL_CALLBACK_GET_SESSION_TOKEN_FOR_REMOVE_DEVICE);
                    return;
                }
            }
            // Cleared on every path that answers the caller, so the next removeDevice call can
            // refresh the token again.
            removeDeviceRecalled = false;

            SimpleCallbackResult simpleCallbackResult = new SimpleCallbackResult();
            simpleCallbackResult.setRequestCode(callbackRequestCode);
            if(errorEvaluation){
                simpleCallbackResult.setSuccess(false);
                simpleCallbackResult.setError(new com.ralrotix.staseraintv.push.model.Error(responseData));
                this.simpleCallbackInterface.onSimpleCallback(simpleCallbackResult);
            } else {
                simpleCallbackResult.setSuccess(true);
                this.simpleCallbackInterface.onSimpleCallback(simpleCallbackResult);
            }
        }
    }

    /**
     * Same rebuild as recallRegisterDevice, keeping the original context, callback and request
     * code.
     */
    private void recallRemoveDevice() {
        if(removeDeviceAsyncTask != null){
            this.removeDeviceAsyncTask = new RemoveDeviceAsyncTask(this.removeDeviceAsyncTask.context, this.removeDeviceAsyncTask.simpleCallbackInterface, this.removeDeviceAsyncTask.callbackRequestCode);
            this.removeDeviceAsyncTask.execute();
        }
    }

    public void removeDevice(final Activity context, final SimpleCallbackInterface simpleCallbackInterface, final String callbackRequestCode){
        if(!SystemUtility.isOnline(context)){
            SystemUtility.returnToCallbackWhenNoConnection(simpleCallbackInterface, callbackRequestCode);
        } else {
            this.removeDeviceAsyncTask = new RemoveDeviceAsyncTask(context,simpleCallbackInterface,callbackRequestCode);
            // Started directly; the stored reference is what recallRemoveDevice copies for a
            // retry.
            this.removeDeviceAsyncTask.execute();
        }
    }

    /**
     * Marks one push as read. pushId is kept in a field so the retry task sends the same id.
     */
    private class NotifyReadPushAsyncTask extends AsyncTask<Void, Void, ResponseData> {
        private Context context;
        private String pushId;
        private SimpleCallbackInterface simpleCallbackInterface;
        private String callbackRequestCode;

        public NotifyReadPushAsyncTask(Context context, String pushId, SimpleCallbackInterface simpleCallbackInterface, String callbackRequestCode) {
            this.context = context;
            this.pushId = pushId;
            this.simpleCallbackInterface = simpleCallbackInterface;
            this.callbackRequestCode = callbackRequestCode;
        }

        @Override
        protected ResponseData doInBackground(Void... params) {
            String sessionToken = SharedPreferences.getAskookSessionToken(this.context);
            return webService.notifyReadPushNotification(sessionToken, this.pushId);
        }

        /**
         * Same outcome rules as the other two tasks: OK succeeds, the first token error triggers
         * one refresh and rerun, and anything else fails with the response wrapped as the error.
         */
        @Override
        protected void onPostExecute(ResponseData responseData) {
            super.onPostExecute(responseData);
            boolean errorEvaluation = true;
            String responseCode = (responseData == null ? "" : responseData.getCode());
            if(ResponseCodeConstants.RESPONSE_CODE_OK.equals(responseCode)){
                notifyReadPushRecalled = false;
                errorEvaluation = false;
            } else if(ResponseCodeMethods.isUnauthorizedOrTokenexpired(responseData)){
                // This is a single retry guarded by notifyReadPushRecalled, which is cleared once
                // the caller is answered.
                if(!notifyReadPushRecalled){
                    notifyReadPushRecalled = true;
                    askookLibrary.getApplication().getSessionToken(this.context, PushNotification.this, AskookConstants.INTERNAL_CALLBACK_GET_SESSION_TOKEN_FOR_NOTIFY_PUSH_READ);
                    return;
                }
            }
            // Cleared here as well as in the OK branch, so a later call starts with a fresh
            // allowance of one retry.
            notifyReadPushRecalled = false;

            SimpleCallbackResult simpleCallbackResult = new SimpleCallbackResult();
            simpleCallbackResult.setRequestCode(callbackRequestCode);
            if(errorEvaluation){
                simpleCallbackResult.setSuccess(false);
                simpleCallbackResult.setError(new com.ralrotix.staseraintv.push.model.Error(responseData));
                this.simpleCallbackInterface.onSimpleCallback(simpleCallbackResult);
            } else {
                simpleCallbackResult.setSuccess(true);
                this.simpleCallbackInterface.onSimpleCallback(simpleCallbackResult);
            }
        }
    }

    /**
     * Copies pushId along with the other fields, so the rerun marks the same push.
     */
    private void recallNotifyReadPush() {
        if(notifyReadPushAsyncTask != null){
            this.notifyReadPushAsyncTask = new NotifyReadPushAsyncTask(this.notifyReadPushAsyncTask.context, this.notifyReadPushAsyncTask.pushId, this.notifyReadPushAsyncTask.simpleCallbackInterface, this.notifyReadPushAsyncTask.callbackRequestCode);
            this.notifyReadPushAsyncTask.execute();
        }
    }

    /**
     * pushId is not checked here; it is passed unchanged to the web service call inside the task.
     */
    public void notifyReadPushNotification(final Activity context, final String pushId, final SimpleCallbackInterface simpleCallbackInterface, final String callbackRequestCode){
        if(!SystemUtility.isOnline(context)){
            SystemUtility.returnToCallbackWhenNoConnection(simpleCallbackInterface, callbackRequestCode);
        } else {
            this.notifyReadPushAsyncTask = new NotifyReadPushAsyncTask(context, pushId, simpleCallbackInterface,callbackRequestCode);
            this.notifyReadPushAsyncTask.execute();
        }
    }
}
