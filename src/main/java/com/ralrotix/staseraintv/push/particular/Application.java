/*
 * Runs the tag web calls (fetch the tag list, fetch the combined child tags, subscribe or
 * unsubscribe one tag), each on an AsyncTask whose result reaches the caller's callback on the
 * main thread. Each public call returns early through the no-connection callback when offline;
 * otherwise it stores its task in a field and starts it. When a reply is unauthorized or shows an
 * expired token for the first time, the task calls getSessionToken with an internal request code
 * and this object as callback. onSimpleCallback routes that result by code: on success it rebuilds
 * the stored task and runs it again, and on failure it reports an error to the original caller.
 * There is one stored task per kind, so a newer call of the same kind replaces the request that a
 * pending refresh would replay.
 */
package com.ralrotix.staseraintv.push.particular;

import android.content.Context;
import android.os.AsyncTask;

import com.ralrotix.staseraintv.push.constant.AskookConstants;
import com.ralrotix.staseraintv.push.constant.ResponseCodeConstants;
import com.ralrotix.staseraintv.push.constant.ResponseCodeMethods;
import com.ralrotix.staseraintv.push.general.AskookEndpoints;
import com.ralrotix.staseraintv.push.general.AskookLibrary;
import com.ralrotix.staseraintv.push.interfaces.GetTagListCallbackInterface;
import com.ralrotix.staseraintv.push.interfaces.SimpleCallbackInterface;
import com.ralrotix.staseraintv.push.interfaces.TagOperationCallbackInterface;
import com.ralrotix.staseraintv.push.model.GetTagListCallbackResult;
import com.ralrotix.staseraintv.push.model.ResponseData;
import com.ralrotix.staseraintv.push.model.SimpleCallbackResult;
import com.ralrotix.staseraintv.push.model.Tag;
import com.ralrotix.staseraintv.push.model.TagOperationCallbackResult;
import com.ralrotix.staseraintv.push.utility.log.LogConstants;
import com.ralrotix.staseraintv.push.utility.log.LogUtility;
import com.ralrotix.staseraintv.push.utility.prefs.SharedPreferences;
import com.ralrotix.staseraintv.push.utility.system.SystemUtility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Application extends ParticularManager implements SimpleCallbackInterface{

    /**
     * Holds the in-memory session token: getSessionToken sends its current value, and
     * saveSessionToken writes the new value here as well as to preferences.
     */
    private AskookLibrary askookLibrary;
    /**
     * The list task most recently started or replayed; onSimpleCallback reads its fields to replay
     * it or to find the caller to report an error to.
     */
    private GetTagListAsyncTask getTagListAsyncTask;
    /**
     * The recalled flags allow only one refresh-and-replay per request. Each is set before the
     * refresh and cleared on a 200 reply, on an error code and on a failed refresh, so a second
     * unauthorized reply is reported as an error instead of looping.
     */
    private boolean getTagListRecalled = false;
    private GetTagsCombinedAsyncTask getTagsCombinedAsyncTask;
    private boolean getTagsCombinedRecalled = false;
    private SubscribeTagAsyncTask subscribeTagAsyncTask;
    private UnsubscribeTagAsyncTask unsubscribeTagAsyncTask;
    /**
     * Shared by subscribe and unsubscribe, so only one tag operation at a time can be waiting on a
     * token refresh.
     */
    private boolean tagOperationRecalled = false;
    /**
     * Set by the tag task that starts a refresh (true for subscribe, false for unsubscribe), so
     * onSimpleCallback knows which stored task to replay or report to.
     */
    private boolean isSubscribe;

    public Application(AskookLibrary askookLibrary, Context context, AskookEndpoints askookEndpoints, String askookApiKey) {
        super(context, askookEndpoints, askookApiKey);
        this.askookLibrary = askookLibrary;
    }

    /**
     * Requests a new token and reports success only if a non-empty token was parsed and stored.
     * The internal callers pass this object and an internal code, and the result comes back
     * through onSimpleCallback.
     */
    public void getSessionToken(final Context context, final SimpleCallbackInterface simpleCallbackInterface, final String callbackRequestCode) {
        if(!SystemUtility.isOnline(context)) {
            SystemUtility.returnToCallbackWhenNoConnection(simpleCallbackInterface, callbackRequestCode);
            return;
        }

        // Runs on the thread-pool executor rather than execute(), so it does not wait in the
        // default serial queue that the tag tasks use.
        new AsyncTask<Void, Void, ResponseData>() {
            @Override
            protected ResponseData doInBackground(Void... params) {
                // Sends the token currently held in memory to obtain its replacement.
                return webService.getSessionToken(askookLibrary.getSessionToken());
            }

            @Override
            protected void onPostExecute(ResponseData responseData) {
                super.onPostExecute(responseData);

                // A null response becomes an empty code, which never equals the OK code, so it
                // takes the failure branch.
                String code = (responseData == null) ? "" : responseData.getCode();

                // An OK code alone is not enough: if the body holds no token, isSaved stays false
                // and the caller is told it failed.
                boolean isSaved = ResponseCodeConstants.RESPONSE_CODE_OK.equals(code)
                        ? saveSessionToken(context, responseData) : false;

                SimpleCallbackResult simpleCallbackResult = new SimpleCallbackResult();
                simpleCallbackResult.setRequestCode(callbackRequestCode);

                if(isSaved) {
                    simpleCallbackResult.setSuccess(true);
                } else {
                    simpleCallbackResult.setSuccess(false);
                    // The Error is built from responseData even when that is null, as after a
                    // failed call.
                    simpleCallbackResult.setError(new com.ralrotix.staseraintv.push.model.Error(responseData));

                    LogUtility.showDebugLog(LogConstants.GET_SESSION_TOKEN_LOG_TAG, LogConstants.LOG_ERROR_MSG + code);
                }

                simpleCallbackInterface.onSimpleCallback(simpleCallbackResult);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Parses getJsonResult as a JSON object and takes its "dataResponse" string. optString returns
     * an empty string when the key is missing, so a missing key counts as not saved. The token
     * goes both to the library and to preferences, and the tag tasks read it from preferences, so
     * a replay after a refresh sends the new token.
     */
    private boolean saveSessionToken(Context context, ResponseData responseData) {
        boolean isSaved = false;

        try {
            String dataResponse = responseData.getJsonResult();
            if(dataResponse != null && !dataResponse.equals("")) {
                JSONObject jsonObject = new JSONObject(dataResponse);

                String sessionToken = jsonObject.optString("dataResponse");
                if(sessionToken != null && !sessionToken.equals("")) {
                    isSaved = true;

                    askookLibrary.setSessionToken(sessionToken);

                    SharedPreferences.setAskookSessionToken(context, sessionToken);

                    LogUtility.showDebugLog(LogConstants.GET_SESSION_TOKEN_LOG_TAG, "NEW sessionToken saved");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            if(!isSaved) {
                LogUtility.showDebugLog(LogConstants.GET_SESSION_TOKEN_LOG_TAG, "OLD sessionToken kept");
            }
            // any other failure is swallowed and reported as not saved
            return isSaved;
        }
    }

    /**
     * An AsyncTask can be executed only once, so the replay builds a new task from the stored
     * one's context, callback and request code. Nothing happens if no list task was ever started.
     */
    private void recallGetTagList() {
        if(getTagListAsyncTask != null) {
            getTagListAsyncTask = new GetTagListAsyncTask(getTagListAsyncTask.context, getTagListAsyncTask.getTagListCallbackInterface, getTagListAsyncTask.callbackRequestCode);
            getTagListAsyncTask.execute();
        }
    }

    public void getTagList(Context context, final GetTagListCallbackInterface getTagListCallbackInterface, final String callbackRequestCode) {
        if(!SystemUtility.isOnline(context)) {
            SystemUtility.returnToCallbackWhenNoConnection(getTagListCallbackInterface, callbackRequestCode);
            return;
        }

        getTagListAsyncTask = new GetTagListAsyncTask(context, getTagListCallbackInterface, callbackRequestCode);
        getTagListAsyncTask.execute();
    }

    /**
     * Builds one Tag per element. Each element must have ID_TAG, TAG_NAME, TAG_DESCRIPTION and
     * IS_SUBSCRIBED, and the name is trimmed and upper-cased, so " news " becomes "NEWS". A
     * JSONException at element i ends the loop and returns the tags parsed before i, with no error
     * reported. A null or empty array gives an empty list, never null.
     */
    private ArrayList<Tag> getTagsFromJson(JSONArray jsonArray) {
        ArrayList<Tag> tags = new ArrayList<>();

        if(jsonArray != null && jsonArray.length() > 0) {
            try {
                for(int i=0; i<jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    String idTag = jsonObject.getString("ID_TAG");

                    String tagName = jsonObject.getString("TAG_NAME");
                    tagName = tagName.trim().toUpperCase();

                    String tagDescription = jsonObject.getString("TAG_DESCRIPTION");

                    boolean isSubscribed = jsonObject.getBoolean("IS_SUBSCRIBED");

                    tags.add(new Tag(idTag, tagName, tagDescription, isSubscribed));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return tags;
    }

    @Override
    public void onSimpleCallback(SimpleCallbackResult simpleCallbackResult) {
        // Only refreshes started by the tag tasks reach this method; request codes that match none
        // of the three internal codes are ignored.
        String requestCode = simpleCallbackResult.getRequestCode();

        if(AskookConstants.INTERNAL_CALLBACK_GET_SESSION_TOKEN_FOR_GET_TAG_LIST.equals(requestCode)) {

            if(simpleCallbackResult.isSuccess()) {
                // The recalled flag stays true during the replay, so if the replay is also
                // unauthorized it is reported as an error and no second refresh starts.
                recallGetTagList();
            } else {
                // The stored task is always set here, because only that task starts this refresh.
                // The caller gets its own request code in place of the internal one.
                getTagListRecalled = false;
                simpleCallbackResult.setRequestCode(getTagListAsyncTask.callbackRequestCode);
                GetTagListCallbackResult getTagListCallbackResult = new GetTagListCallbackResult(simpleCallbackResult, null);
                getTagListAsyncTask.getTagListCallbackInterface.onGetTagListCallback(getTagListCallbackResult);
            }

        } else if (AskookConstants.INTERNAL_CALLBACK_GET_SESSION_TOKEN_FOR_TAG_OPERATION.equals(requestCode)) {

            if(simpleCallbackResult.isSuccess()) {
                // isSubscribe was set by the task that started this refresh, so the same
                // operation, with the same tag id, is replayed.
                recallTagOperation(isSubscribe);
            } else {

                TagOperationCallbackInterface tagOperationCallbackInterface;
                // Cleared so that a later tag operation may trigger a refresh again.
                tagOperationRecalled = false;

                // The stored task of the chosen kind is the one that started the refresh, so its
                // callback and request code are the caller's own.
                if(isSubscribe) {
                    simpleCallbackResult.setRequestCode(subscribeTagAsyncTask.callbackRequestCode);
                    tagOperationCallbackInterface = subscribeTagAsyncTask.tagOperationCallbackInterface;
                } else {
                    simpleCallbackResult.setRequestCode(unsubscribeTagAsyncTask.callbackRequestCode);
                    tagOperationCallbackInterface = unsubscribeTagAsyncTask.tagOperationCallbackInterface;
                }

                // No tag id is passed here, so the failure result carries none.
                tagOperationCallbackInterface.onTagOperationCallback(new TagOperationCallbackResult(simpleCallbackResult));
            }

        } else if(AskookConstants.INTERNAL_CALLBACK_GET_SESSION_TOKEN_FOR_TAGS_COMBINED.equals(requestCode)) {

            if(simpleCallbackResult.isSuccess()) {
                recallTagsCombined();
            } else {
                // Same error routing as for the tag list: the caller's request code replaces the
                // internal one before its callback is called.
                getTagsCombinedRecalled = false;
                simpleCallbackResult.setRequestCode(getTagsCombinedAsyncTask.callbackRequestCode);
                GetTagListCallbackResult getTagListCallbackResult = new GetTagListCallbackResult(simpleCallbackResult, null);
                getTagsCombinedAsyncTask.getTagListCallbackInterface.onGetTagListCallback(getTagListCallbackResult);
            }

        }
    }

    /**
     * Rebuilds and runs the combined-tags task from the stored task's fields, because the finished
     * task cannot be executed again.
     */
    private void recallTagsCombined() {
        if(getTagsCombinedAsyncTask != null) {
            getTagsCombinedAsyncTask = new GetTagsCombinedAsyncTask(getTagsCombinedAsyncTask.context, getTagsCombinedAsyncTask.getTagListCallbackInterface, getTagsCombinedAsyncTask.callbackRequestCode);
            getTagsCombinedAsyncTask.execute();
        }
    }

    /**
     * Same flow as getTagList, but the request goes to the combined-tags endpoint and the reply is
     * parsed by getTagsCombinedFromJson.
     */
    public void getTagsCombined(Context context, final GetTagListCallbackInterface getTagListCallbackInterface, final String callbackRequestCode) {
        if(!SystemUtility.isOnline(context)) {
            SystemUtility.returnToCallbackWhenNoConnection(getTagListCallbackInterface, callbackRequestCode);
            return;
        }

        getTagsCombinedAsyncTask = new GetTagsCombinedAsyncTask(context, getTagListCallbackInterface, callbackRequestCode);
        getTagsCombinedAsyncTask.execute();
    }

    /**
     * Only the first array element is read; later elements are ignored. Its CHILD_TAGS value is
     * read as a string holding JSON array text, which is parsed again and then handed to
     * getTagsFromJson. A missing key or unparsable text gives an empty list.
     */
    private ArrayList<Tag> getTagsCombinedFromJson(JSONArray jsonArray) {
        ArrayList<Tag> tags = new ArrayList<>();

        if(jsonArray != null && jsonArray.length() > 0) {
            try {
                String childTags = (String) jsonArray.getJSONObject(0).get("CHILD_TAGS");
                JSONArray jsonArrayChildTags = new JSONArray(childTags);
                tags = getTagsFromJson(jsonArrayChildTags);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return tags;
    }

    /**
     * Chooses which stored task to rebuild and run from the flag, and does nothing if that task
     * was never started.
     */
    private void recallTagOperation(boolean isSubscribeOperation) {
        if(isSubscribeOperation) {
            if(subscribeTagAsyncTask != null) {
                subscribeTagAsyncTask = new SubscribeTagAsyncTask(
                        subscribeTagAsyncTask.context,
                        subscribeTagAsyncTask.tagId,
                        subscribeTagAsyncTask.tagOperationCallbackInterface,
                        subscribeTagAsyncTask.callbackRequestCode);
                subscribeTagAsyncTask.execute();
            }
        } else {
            if(unsubscribeTagAsyncTask != null) {
                unsubscribeTagAsyncTask = new UnsubscribeTagAsyncTask(
                        unsubscribeTagAsyncTask.context,
                        unsubscribeTagAsyncTask.tagId,
                        unsubscribeTagAsyncTask.tagOperationCallbackInterface,
                        unsubscribeTagAsyncTask.callbackRequestCode);
                unsubscribeTagAsyncTask.execute();
            }
        }
    }

    /**
     * The tag id is passed on as a string and parsed to a number only when the task runs.
     */
    public void subscribeTag(Context context, String selectedTagId, TagOperationCallbackInterface tagOperationCallbackInterface, String callbackRequestCode) {
        if(!SystemUtility.isOnline(context)) {
            SystemUtility.returnToCallbackWhenNoConnection(tagOperationCallbackInterface, callbackRequestCode);
            return;
        }

        subscribeTagAsyncTask = new SubscribeTagAsyncTask(context, selectedTagId, tagOperationCallbackInterface, callbackRequestCode);
        subscribeTagAsyncTask.execute();
    }

    public void unsubscribeTag(Context context, String tagId, TagOperationCallbackInterface tagOperationCallbackInterface, String callbackRequestCode) {
        if(!SystemUtility.isOnline(context)) {
            SystemUtility.returnToCallbackWhenNoConnection(tagOperationCallbackInterface, callbackRequestCode);
            return;
        }

        unsubscribeTagAsyncTask = new UnsubscribeTagAsyncTask(context, tagId, tagOperationCallbackInterface, callbackRequestCode);
        unsubscribeTagAsyncTask.execute();
    }

    /**
     * Its fields are public so that recallTagOperation and onSimpleCallback can rebuild the task
     * or reach its caller.
     */
    private class SubscribeTagAsyncTask extends AsyncTask<Void, Void, ResponseData> {

        public Context context;
        public String tagId;
        public TagOperationCallbackInterface tagOperationCallbackInterface;
        public String callbackRequestCode;

        public SubscribeTagAsyncTask(Context context, String tagId, TagOperationCallbackInterface tagOperationCallbackInterface, String callbackRequestCode) {
            this.context = context;
            this.tagId = tagId;
            this.tagOperationCallbackInterface = tagOperationCallbackInterface;
            this.callbackRequestCode = callbackRequestCode;
        }

        @Override
        protected ResponseData doInBackground(Void... params) {
            ResponseData responseData = null;

            try {
                // The server takes an array of ids, and this sends one. A non-numeric id such as
                // "abc" throws NumberFormatException, which is caught; the null result then goes
                // through the non-OK branches of onPostExecute.
                int[] tagIds = new int[1];
                tagIds[0] = Integer.parseInt(tagId);

                // The token is read from preferences on each run, so a replay picks up the token
                // saved by the refresh.
                String askookSessionToken = SharedPreferences.getAskookSessionToken(context);
                responseData = webService.subscribeTag(askookSessionToken, tagIds);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            return responseData;
        }

        @Override
        protected void onPostExecute(ResponseData responseData) {
            super.onPostExecute(responseData);

            boolean isError = false;
            String code = (responseData == null) ? "" : responseData.getCode();

            if(ResponseCodeConstants.RESPONSE_CODE_OK.equals(code)) {
                // Clearing the flag on success lets the next operation refresh once again if
                // needed.
                tagOperationRecalled = false;
            } else if(ResponseCodeMethods.isUnauthorizedOrTokenexpired(responseData)
                    && !tagOperationRecalled) {

                tagOperationRecalled = true;

                isSubscribe = true;

                // The return below means the caller's callback is not called now; it is called
                // later, either by the replayed task or by onSimpleCallback if the refresh fails.
                getSessionToken(context, Application.this, AskookConstants.INTERNAL_CALLBACK_GET_SESSION_TOKEN_FOR_TAG_OPERATION);

                return;
            } else {
                tagOperationRecalled = false;
                isError = true;
            }

            // A success result carries this task's tag id, so the caller can tell which tag
            // changed.
            TagOperationCallbackResult tagOperationCallbackResult = isError
                    ? new TagOperationCallbackResult(callbackRequestCode, false, new com.ralrotix.staseraintv.push.model.Error(responseData), null)
                    : new TagOperationCallbackResult(callbackRequestCode, true, null, this.tagId);

            tagOperationCallbackInterface.onTagOperationCallback(tagOperationCallbackResult);
        }
    }

    /**
     * Mirrors SubscribeTagAsyncTask, but calls the unsubscribe endpoint and sets isSubscribe to
     * false before a refresh, so the replay runs this task type.
     */
    private class UnsubscribeTagAsyncTask extends AsyncTask<Void, Void, ResponseData> {

        public Context context;
        public String tagId;
        public TagOperationCallbackInterface tagOperationCallbackInterface;
        public String callbackRequestCode;

        public UnsubscribeTagAsyncTask(Context context, String tagId, TagOperationCallbackInterface tagOperationCallbackInterface, String callbackRequestCode) {
            this.context = context;
            this.tagId = tagId;
            this.tagOperationCallbackInterface = tagOperationCallbackInterface;
            this.callbackRequestCode = callbackRequestCode;
        }

        @Override
        protected ResponseData doInBackground(Void... params) {
            ResponseData responseData = null;

            try {
                int[] tagIds = new int[1];
                // The same parsing as for subscribe: a non-numeric id leaves the response null.
                tagIds[0] = Integer.parseInt(tagId);

                String askookSessionToken = SharedPreferences.getAskookSessionToken(context);
                responseData = webService.unsubscribeTag(askookSessionToken, tagIds);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            return responseData;
        }

        @Override
        protected void onPostExecute(ResponseData responseData) {
            super.onPostExecute(responseData);

            boolean isError = false;
            String code = (responseData == null) ? "" : responseData.getCode();

            if(ResponseCodeConstants.RESPONSE_CODE_OK.equals(code)) {
                tagOperationRecalled = false;
            } else if(ResponseCodeMethods.isUnauthorizedOrTokenexpired(responseData)
                    && !tagOperationRecalled) {

                tagOperationRecalled = true;

                isSubscribe = false;

                // The refresh request code is the same as for subscribe, so isSubscribe, set
                // above, is what tells the two apart when the result returns.
                getSessionToken(context, Application.this, AskookConstants.INTERNAL_CALLBACK_GET_SESSION_TOKEN_FOR_TAG_OPERATION);

                return;
            } else {
                tagOperationRecalled = false;
                isError = true;
            }

            TagOperationCallbackResult tagOperationCallbackResult = isError
                    ? new TagOperationCallbackResult(callbackRequestCode, false, new com.ralrotix.staseraintv.push.model.Error(responseData), null)
                    : new TagOperationCallbackResult(callbackRequestCode, true, null, this.tagId);

            tagOperationCallbackInterface.onTagOperationCallback(tagOperationCallbackResult);
        }
    }

    /**
     * Its fields are public so that recallGetTagList and onSimpleCallback can rebuild it or report
     * to its caller.
     */
    private class GetTagListAsyncTask extends AsyncTask<Void, Void, ResponseData> {

        public Context context;
        public GetTagListCallbackInterface getTagListCallbackInterface;
        public String callbackRequestCode;

        public GetTagListAsyncTask(Context context, GetTagListCallbackInterface getTagListCallbackInterface, String callbackRequestCode) {
            this.context = context;
            this.getTagListCallbackInterface = getTagListCallbackInterface;
            this.callbackRequestCode = callbackRequestCode;
        }

        @Override
        protected ResponseData doInBackground(Void... params) {
            String askookSessionToken = SharedPreferences.getAskookSessionToken(context);

            // The request sends the token from preferences, which a refresh has already replaced
            // by the time a replay runs.
            return webService.getTagList(askookSessionToken);
        }

        @Override
        protected void onPostExecute(ResponseData responseData) {
            super.onPostExecute(responseData);

            boolean isError = false;
            ArrayList<Tag> tags = null;
            String code = (responseData == null) ? "" : responseData.getCode();

            if(ResponseCodeConstants.RESPONSE_CODE_OK.equals(code)) {
                try {
                    // The tag list is read from getDataResponse as a JSON array; if that text is
                    // not a valid array, the catch below reports the reply as an error.
                    JSONArray jsonArray = new JSONArray(responseData.getDataResponse());

                    tags = getTagsFromJson(jsonArray);

                    Application.this.getTagListRecalled = false;

                } catch (JSONException e) {
                    e.printStackTrace();

                    isError = true;
                }
            } else if(ResponseCodeMethods.isUnauthorizedOrTokenexpired(responseData)
                    && !getTagListRecalled) {

                // Setting the flag before the refresh makes a second unauthorized reply, coming
                // from the replay, fall through to the error branch.
                Application.this.getTagListRecalled = true;

                getSessionToken(context, Application.this, AskookConstants.INTERNAL_CALLBACK_GET_SESSION_TOKEN_FOR_GET_TAG_LIST);

                return;
            } else {
                Application.this.getTagListRecalled = false;
                isError = true;
            }

            // On error the tag list is null; on success it may be empty but is never null, because
            // getTagsFromJson returns a list.
            GetTagListCallbackResult getTagListCallbackResult = isError
                    ? new GetTagListCallbackResult(callbackRequestCode, false, new com.ralrotix.staseraintv.push.model.Error(responseData), null)
                    : new GetTagListCallbackResult(callbackRequestCode, true, null, tags);

            getTagListCallbackInterface.onGetTagListCallback(getTagListCallbackResult);
        }
    }

    /**
     * Mirrors GetTagListAsyncTask, but uses the combined-tags endpoint, its own recalled flag and
     * its own internal refresh code.
     */
    private class GetTagsCombinedAsyncTask extends AsyncTask<Void, Void, ResponseData> {

        public Context context;
        public GetTagListCallbackInterface getTagListCallbackInterface;
        public String callbackRequestCode;

        public GetTagsCombinedAsyncTask(Context context, GetTagListCallbackInterface getTagListCallbackInterface, String callbackRequestCode) {
            this.context = context;
            this.getTagListCallbackInterface = getTagListCallbackInterface;
            this.callbackRequestCode = callbackRequestCode;
        }

        @Override
        protected ResponseData doInBackground(Void... params) {
            String askookSessionToken = SharedPreferences.getAskookSessionToken(context);

            return  webService.getTagsCombined(askookSessionToken);
        }

        @Override
        protected void onPostExecute(ResponseData responseData) {
            super.onPostExecute(responseData);

            boolean isError = false;
            ArrayList<Tag> tags = null;
            String code = (responseData == null) ? "" : responseData.getCode();

            if(ResponseCodeConstants.RESPONSE_CODE_OK.equals(code)) {
                try {
                    JSONArray jsonArray = new JSONArray(responseData.getDataResponse());

                    // Tags come from the first element's CHILD_TAGS, not from the top-level array.
                    tags = getTagsCombinedFromJson(jsonArray);

                    Application.this.getTagsCombinedRecalled = false;

                } catch (JSONException e) {
                    e.printStackTrace();
                    isError = true;
                }
            } else if(ResponseCodeMethods.isUnauthorizedOrTokenexpired(responseData)
                    && !getTagsCombinedRecalled) {

                // Uses its own flag, so a refresh for the combined tags does not block one for the
                // plain tag list.
                Application.this.getTagsCombinedRecalled = true;

                getSessionToken(context, Application.this, AskookConstants.INTERNAL_CALLBACK_GET_SESSION_TOKEN_FOR_TAGS_COMBINED);

                return;
            } else {
                Application.this.getTagsCombinedRecalled = false;
                isError = true;
            }

            GetTagListCallbackResult getTagListCallbackResult = isError
                    ? new GetTagListCallbackResult(callbackRequestCode, false, new com.ralrotix.staseraintv.push.model.Error(responseData), null)
                    : new GetTagListCallbackResult(callbackRequestCode, true, null, tags);

            // As in the list task, a successful result may hold an empty list, for example when
            // CHILD_TAGS is missing.
            getTagListCallbackInterface.onGetTagListCallback(getTagListCallbackResult);
        }
    }
}
