/*
 * Sends requests to one remote JSON API over HTTP POST and wraps each reply body in a
 * ResponseData. Every public request method runs the same three steps in order. First,
 * initHttpPostWithHeader opens a new connection in the shared httpURLConnection field and attaches
 * headers, including a JSON block built from the device fields and the session token. Next,
 * setRequestParameters writes a form body of data, context and action. Last, connect reads the
 * reply into the shared code and jsonResult fields, which each request overwrites.
 */
package com.ralrotix.staseraintv.push.ws;

import com.ralrotix.staseraintv.push.general.AskookEndpoints;
import com.ralrotix.staseraintv.push.model.AskookUser;
import com.ralrotix.staseraintv.push.model.ResponseData;
import com.ralrotix.staseraintv.push.utility.log.LogUtility;
import com.ralrotix.staseraintv.push.utility.system.SystemUtility;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Webservice {

    private static final String POST_REQUEST_METHOD = "POST";
    /**
     * Form field names written by setRequestParameters; the upper-case names below are keys inside
     * the JSON carried by the data field.
     */
    private static final String ACTION_PARAMETER = "action";
    private static final String CONTEXT_PARAMETER = "context";
    private static final String DATA_PARAMETER = "data";
    private static final String EMAIL_PARAMETER = "EMAIL";
    private static final String PASSWORD_PARAMETER = "PASSWORD";
    private static final String NICKNAME_PARAMETER = "NICKNAME";
    private static final String CODE_PARAMETER = "CODE";
    private static final String PASSWORD_NEW_PARAMETER = "PASSWORD_NEW";
    private static final String PASSWORD_OLD_PARAMETER = "PASSWORD_OLD";
    private static final String USER_ID_PARAMETER = "USER_ID";
    private static final String PROGRAM_ID_PARAMETER = "PROGRAM_ID";
    private static final String DATE_PARAMETER = "DATE";
    private static final String CHANNEL_PARAMETER = "CHANNEL";
    private static final String TOKEN_PARAMETER = "TOKEN";
    private static final String TAG_ID_PARAMETER = "TAG_ID";

    /**
     * Values for the action field, sent exactly as these strings; each public method pairs one of
     * them with one CONTEXT_ value.
     */
    private static final String ACTION_REQUEST_TOKEN = "0";
    private static final String ACTION_REGISTER_DEVICE = "1";
    private static final String ACTION_REMOVE_DEVICE = "2";
    private static final String ACTION_SUBSCRIBE_TAG = "5";
    private static final String ACTION_UNSUBSCRIBE_TAG = "6";
    private static final String ACTION_REQUEST_TAG_LIST = "7";
    private static final String ACTION_NOTIFY_READ_PUSH_NOTIFICATION = "8";

    private static final String ACTION_USERS_FORGOT_PASSWORD = "11";
    private static final String ACTION_USERS_FORGOT_CHANGE_PASSWORD = "12";
    private static final String ACTION_USERS_CHANGE_PASSWORD = "13";
    private static final String ACTION_USERS_REGISTRATION = "14";
    private static final String ACTION_USERS_LOGOUT = "15";
    private static final String ACTION_USERS_LOGIN = "16";
    private static final String ACTION_STATS_SUBSCRIPTION = "21";
    private static final String ACTION_WALLS_GET_STATUS = "31";
    private static final String ACTION_USERS_FACEBOOK_LOGIN = "17";
    private static final String ACTION_USER_STATS = "22";
    private static final String ACTION_TAGS_COMBINED = "34";

    /**
     * Values for the context field; one context serves several actions, e.g. CONTEXT_USER goes
     * with the login, logout, registration and both password actions.
     */
    private static final String CONTEXT_APPLICATION = "0";
    private static final String CONTEXT_USER = "1";
    private static final String CONTEXT_PUSH_NOTIFICATION = "2";
    private static final String CONTEXT_WALL = "3";
    private static final String CONTEXT_STATISTICS = "4";

    /**
     * Sent as the version and debug request headers on every connection.
     */
    private static final String HEADER_VERSION_VALUE = "1.2";
    private static final String HEADER_DEBUG_VALUE = "true";

    private static final String LOG_TAG = "PUSH";
    /**
     * Used for both timeouts whenever either configured value is still 0.
     */
    private static final int DEFAULT_CONNECTION_TIMEOUT_MILLIS = 15000;
    private static final int DEFAULT_READ_TIMEOUT_MILLIS = 15000;

    private String askookUrl;
    /**
     * Replaced by initHttpPostWithHeader for every request and disconnected at the end of connect;
     * setTimeouts, setRequestParameters and connect all act on whatever this currently holds.
     */
    private HttpURLConnection httpURLConnection;
    private int widthScreen, heightScreen;
    private String deviceID;
    /**
     * HTTP status of the last request, or -1 when reading the reply failed after the connection
     * opened.
     */
    private int code;
    /**
     * Body of the last reply with its line breaks removed, or null when reading failed after the
     * connection opened.
     */
    private String jsonResult;
    /**
     * Stays 0 until set, which makes setTimeouts fall back to the defaults.
     */
    private int readTimeoutMillis;
    private int connectionTimeoutMillis;
    /**
     * Static, so the key given to the most recent constructor is the one every instance sends in
     * both the apikey header and the secret JSON.
     */
    public static String askookApiKey;

    /**
     * Reads the URL from endpoint.getName() once; screen size and device id are kept for the
     * secret JSON that is rebuilt on each request.
     */
    public Webservice(AskookEndpoints endpoint, String apiKey, int widthScreen, int heightScreen, String deviceID) {
        this.askookUrl = endpoint.getName();
        this.askookApiKey = apiKey;
        this.widthScreen = widthScreen;
        this.heightScreen = heightScreen;
        this.deviceID = deviceID;
    }

    /**
     * Takes effect from the next request, and only if the read timeout is also non-zero.
     */
    public void setConnectionTimeoutMillis(int timeoutMillis) {
        connectionTimeoutMillis = timeoutMillis;
    }

    public void setReadTimeoutMillis(int timeoutMillis) {
        readTimeoutMillis = timeoutMillis;
    }

    // Create the header JSON
    private JSONObject createJsonSecretData(String sessionToken) {
        // Rebuilt per request, so timeStamp is the current wall-clock milliseconds of each call
        // and sessionToken is whatever the public method received.
        JSONObject jsonSecretData = null;
        try {
            // The locale string has underscores turned into hyphens, e.g. it_IT becomes it-IT, and
            // that value fills both LANG_CODE and APP_LANG_CODE.
            String lang = Locale.getDefault().toString();
            lang = lang.replace("_","-");
            jsonSecretData = new JSONObject();
            jsonSecretData.put("DEV_CODE_DEVICE", deviceID);
            jsonSecretData.put("timeStamp", System.currentTimeMillis());
            // Written as width x height, e.g. 1080 and 1920 give 1080x1920.
            jsonSecretData.put("RESOLUTION", widthScreen + "x" + heightScreen);
            jsonSecretData.put("DEV_TYPE_DEVICE", "G");
            jsonSecretData.put("apiVersion", "2");
            jsonSecretData.put("sessionToken", sessionToken);
            jsonSecretData.put("apiKey", askookApiKey);
            jsonSecretData.put("LANG_CODE", lang);
            // Model and OS release come from android.os.Build, which ties this class to the
            // Android runtime.
            jsonSecretData.put("DEV_MODEL", android.os.Build.MODEL);
            jsonSecretData.put("DEV_OS_VERSION", android.os.Build.VERSION.RELEASE);
            jsonSecretData.put("APP_LANG_CODE", lang);

            // Set geo coordinates
            JSONObject jsonCoordinates = new JSONObject();
            // GEO is always sent with empty latitude and longitude strings.
            jsonCoordinates.put("LATITUDE", "");
            jsonCoordinates.put("LONGITUDE", "");

            jsonSecretData.put("GEO", jsonCoordinates);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonSecretData;
    }

    /**
     * Builds the data JSON for the push-related requests. The push token key is always present,
     * even when its value is an empty string. ID_PUSH_SENT is added only when idPush is non-null.
     * ID_LIST is added only when values is non-null, so an empty array gives an empty list while
     * null omits the key. Example: token "" and values {3, 7} give APPDEV_TOKEN_PUSH_DEVICE "" and
     * ID_LIST [3,7].
     */
    private JSONObject createData(String pushToken, String idPush, int values[]) {
        JSONObject jsonData = null;
        try {
            jsonData = new JSONObject();
            jsonData.put("APPDEV_TOKEN_PUSH_DEVICE", pushToken);

            if (idPush != null) {
                jsonData.put("ID_PUSH_SENT", idPush);
            }

            if (values != null) {
                JSONArray jsonTags = new JSONArray();
                for (int i : values) {
                    jsonTags.put(i);
                }
                jsonData.put("ID_LIST", jsonTags);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonData;
    }

    // Init of the HTTPPost with the header based on the apikey and debug
    private void initHttpPostWithHeader(String sessionToken) {
        // A fresh connection is opened for every request. Output must be enabled before
        // setRequestParameters asks for the output stream. All headers are added here because
        // HttpURLConnection rejects request properties once the connection is open.
        try {
            URL url = new URL(askookUrl);
            httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setRequestMethod(POST_REQUEST_METHOD);
            httpURLConnection.setDoOutput(true);
            setTimeouts();

            // Add header values
            httpURLConnection.addRequestProperty("apikey", askookApiKey);
            httpURLConnection.addRequestProperty("debug", HEADER_DEBUG_VALUE);
            httpURLConnection.addRequestProperty("version", HEADER_VERSION_VALUE);

            // Add secret data header
            JSONObject jsonDataHeader = createJsonSecretData(sessionToken);
            // The secret JSON travels as a single header value in its toString form, not in the
            // body.
            httpURLConnection.addRequestProperty("secretdata", jsonDataHeader.toString());

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both configured values must be non-zero to be used, otherwise both fall back to 15000 ms.
     * Example: connection 5000 and read 0 give 15000 for each.
     */
    private void setTimeouts() {
        if(connectionTimeoutMillis == 0 || readTimeoutMillis == 0) {
            httpURLConnection.setConnectTimeout(DEFAULT_CONNECTION_TIMEOUT_MILLIS);
            httpURLConnection.setReadTimeout(DEFAULT_READ_TIMEOUT_MILLIS);
        } else {
            httpURLConnection.setConnectTimeout(connectionTimeoutMillis);
            httpURLConnection.setReadTimeout(readTimeoutMillis);
        }
    }

    // Set request parameters
    private void setRequestParameters(String data, String context, String action) {
        // Builds a name=value body joined by ampersands. Only data is URL-encoded; context and
        // action are appended raw, which works because the constants are plain digits. A null data
        // drops that field, but an empty string still yields "data=", so getSessionToken sends
        // data=&context=0&action=0. Without an action the body ends with a trailing ampersand.
        String parameters = "";

        if(data != null) {
            try {
                // Encode the data so that characters like '&' or '+' do not alter the form body
                parameters += DATA_PARAMETER + "=" + URLEncoder.encode(data, "UTF-8") + "&";
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        if(context != null && !(context.equals(""))) {
            parameters += CONTEXT_PARAMETER + "=" + context + "&";
        }

        if(action != null && !(action.equals(""))) {
            parameters += ACTION_PARAMETER + "=" + action;
        }

        try {
            // Fixed-length mode must be set before getOutputStream. getBytes and the PrintWriter
            // both use the default charset, so the declared length matches the bytes written.
            httpURLConnection.setFixedLengthStreamingMode(parameters.getBytes().length);
            PrintWriter out = new PrintWriter(httpURLConnection.getOutputStream());
            out.print(parameters);
            // Closing the writer flushes the body to the stream.
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the request, joins the reply lines with no separator into jsonResult and stores the
     * status in code. It then closes the stream and disconnects, so the next request must start
     * again from initHttpPostWithHeader.
     */
    private void connect() {
        try {
            httpURLConnection.connect();
            // Reset after the connection opens, so a failure while reading leaves null and -1
            // rather than the previous request's values.
            jsonResult = null;
            code = -1;

            StringBuffer jsonResultBuffer = new StringBuffer();
            // An error status carries the server's answer in the error stream.
            InputStream inputStream = new BufferedInputStream(httpURLConnection.getResponseCode() < 400 ? httpURLConnection.getInputStream() : httpURLConnection.getErrorStream());
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            while ((line = reader.readLine()) != null) {
                jsonResultBuffer.append(line);
            }

            jsonResult = jsonResultBuffer.toString();
            // Stored only after the whole body has been read, so code stays -1 if reading throws.
            code = httpURLConnection.getResponseCode();

            inputStream.close();
            httpURLConnection.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends an empty data field under the application context. Here and in every method below, the
     * status is only logged and the returned ResponseData carries just the body.
     */
    public ResponseData getSessionToken(String sessionToken) {
        initHttpPostWithHeader(sessionToken);
        setRequestParameters("", CONTEXT_APPLICATION, ACTION_REQUEST_TOKEN);
        connect();
        LogUtility.showDebugLog(LOG_TAG, "getSessionToken code: " + code);
        LogUtility.showDebugLog(LOG_TAG, "getSessionToken jsonResult: " + jsonResult);
        return new ResponseData(jsonResult);
    }

    /**
     * Registers the given push token; this is the only request that passes a non-empty token to
     * createData.
     */
    public ResponseData registerDevice(String pushToken, String sessionToken) {
        initHttpPostWithHeader(sessionToken);
        JSONObject jsonData = createData(pushToken, null, null);
        setRequestParameters(jsonData.toString(), CONTEXT_PUSH_NOTIFICATION, ACTION_REGISTER_DEVICE);
        connect();
        LogUtility.showDebugLog(LOG_TAG, "registerDevice code: " + code);
        LogUtility.showDebugLog(LOG_TAG, "registerDevice jsonResult: " + jsonResult);
        return new ResponseData(jsonResult);
    }

    /**
     * removeDevice, getTagList and getTagsCombined send only an empty push token in data, so their
     * other device values travel in the secret header alone.
     */
    public ResponseData removeDevice(String sessionToken) {
        initHttpPostWithHeader(sessionToken);
        JSONObject jsonData = createData("", null, null);
        setRequestParameters(jsonData.toString(), CONTEXT_PUSH_NOTIFICATION, ACTION_REMOVE_DEVICE);
        connect();
        LogUtility.showDebugLog(LOG_TAG, "removeDevice code: " + code);
        LogUtility.showDebugLog(LOG_TAG, "removeDevice jsonResult: " + jsonResult);
        return new ResponseData(jsonResult);
    }

    public ResponseData getTagList(String sessionToken) {
        initHttpPostWithHeader(sessionToken);
        JSONObject jsonData = createData("", null, null);
        setRequestParameters(jsonData.toString(), CONTEXT_PUSH_NOTIFICATION, ACTION_REQUEST_TAG_LIST);
        connect();
        LogUtility.showDebugLog(LOG_TAG, "getTagList code: " + code);
        LogUtility.showDebugLog(LOG_TAG, "getTagList jsonResult: " + jsonResult);
        return new ResponseData(jsonResult);
    }

    /**
     * The tag ids become ID_LIST; a null array leaves the key out entirely.
     */
    public ResponseData subscribeTag(String sessionToken, int[] tags) {
        initHttpPostWithHeader(sessionToken);
        JSONObject jsonData = createData("", null, tags);
        setRequestParameters(jsonData.toString(), CONTEXT_PUSH_NOTIFICATION, ACTION_SUBSCRIBE_TAG);
        connect();
        LogUtility.showDebugLog(LOG_TAG, "subscribeTag code: " + code);
        LogUtility.showDebugLog(LOG_TAG, "subscribeTag jsonResult: " + jsonResult);
        return new ResponseData(jsonResult);
    }

    /**
     * Same body as subscribeTag, differing only in the action value.
     */
    public ResponseData unsubscribeTag(String sessionToken, int[] tags) {
        initHttpPostWithHeader(sessionToken);
        JSONObject jsonData = createData("", null, tags);
        setRequestParameters(jsonData.toString(), CONTEXT_PUSH_NOTIFICATION, ACTION_UNSUBSCRIBE_TAG);
        connect();
        LogUtility.showDebugLog(LOG_TAG, "unsubscribeTag code: " + code);
        LogUtility.showDebugLog(LOG_TAG, "unsubscribeTag jsonResult: " + jsonResult);
        return new ResponseData(jsonResult);
    }

    /**
     * idPush becomes ID_PUSH_SENT; if it is null the key is left out.
     */
    public ResponseData notifyReadPushNotification(String sessionToken, String idPush) {
        initHttpPostWithHeader(sessionToken);
        JSONObject jsonData = createData("", idPush, null);
        setRequestParameters(jsonData.toString(), CONTEXT_PUSH_NOTIFICATION, ACTION_NOTIFY_READ_PUSH_NOTIFICATION);
        connect();
        LogUtility.showDebugLog(LOG_TAG, "notifyReadPushNotification code: " + code);
        LogUtility.showDebugLog(LOG_TAG, "notifyReadPushNotification jsonResult: " + jsonResult);
        return new ResponseData(jsonResult);
    }

    /**
     * From here on the data JSON is built inline rather than through createData, using the
     * upper-case _PARAMETER keys. JSONObject.put removes a key whose value is null, so a null
     * email sends {}.
     */
    public ResponseData doOnUsersForgotPassword(String sessionToken, String email) {
        initHttpPostWithHeader(sessionToken);
        JSONObject jsonData = null;
        try {
            jsonData = new JSONObject();
            jsonData.put(EMAIL_PARAMETER, email);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setRequestParameters(jsonData.toString(), CONTEXT_USER, ACTION_USERS_FORGOT_PASSWORD);
        connect();
        LogUtility.showDebugLog(LOG_TAG, "doOnUsersForgotPassword code: " + code);
        LogUtility.showDebugLog(LOG_TAG, "doOnUsersForgotPassword jsonResult: " + jsonResult);
        return new ResponseData(jsonResult);
    }

    /**
     * The password is replaced by the result of SystemUtility.convertStringToMD5 before it is put
     * in the JSON; email and nickname go as given.
     */
    public ResponseData doOnUsersRegistration(String sessionToken, AskookUser askookUser) {
        initHttpPostWithHeader(sessionToken);
        JSONObject jsonData = null;
        try {
            jsonData = new JSONObject();
            jsonData.put(EMAIL_PARAMETER, askookUser.getEmail());
            jsonData.put(PASSWORD_PARAMETER, SystemUtility.convertStringToMD5(askookUser.getPassword()));
            jsonData.put(NICKNAME_PARAMETER, askookUser.getNickname());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setRequestParameters(jsonData.toString(), CONTEXT_USER, ACTION_USERS_REGISTRATION);
        connect();
        LogUtility.showDebugLog(LOG_TAG, "doOnUsersRegistration code: " + code);
        LogUtility.showDebugLog(LOG_TAG, "doOnUsersRegistration jsonResult: " + jsonResult);
        return new ResponseData(jsonResult);
    }

    /**
     * Same password handling as registration, but without the nickname.
     */
    public ResponseData doOnUsersLogin(String sessionToken, AskookUser askookUser) {
        initHttpPostWithHeader(sessionToken);
        JSONObject jsonData = null;
        try {
            jsonData = new JSONObject();
            jsonData.put(EMAIL_PARAMETER, askookUser.getEmail());
            jsonData.put(PASSWORD_PARAMETER, SystemUtility.convertStringToMD5(askookUser.getPassword()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setRequestParameters(jsonData.toString(), CONTEXT_USER, ACTION_USERS_LOGIN);
        connect();
        LogUtility.showDebugLog(LOG_TAG, "doOnUsersLogin code: " + code);
        LogUtility.showDebugLog(LOG_TAG, "doOnUsersLogin jsonResult: " + jsonResult);
        return new ResponseData(jsonResult);
    }

    /**
     * Identifies the user only by the USER_ID key under the user context.
     */
    public ResponseData doOnUsersLogout(String sessionToken, String userId) {
        initHttpPostWithHeader(sessionToken);
        JSONObject jsonData = null;
        try {
            jsonData = new JSONObject();
            jsonData.put(USER_ID_PARAMETER, userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setRequestParameters(jsonData.toString(), CONTEXT_USER, ACTION_USERS_LOGOUT);
        connect();
        LogUtility.showDebugLog(LOG_TAG, "doOnUsersLogout code: " + code);
        LogUtility.showDebugLog(LOG_TAG, "doOnUsersLogout jsonResult: " + jsonResult);
        return new ResponseData(jsonResult);
    }

    /**
     * The parameter named code shadows the status field, which is why the log below reads
     * this.code. The new password goes under PASSWORD after passing through convertStringToMD5.
     */
    public ResponseData doOnUsersForgotChangePassword(String sessionToken, String email, String code, String newPassword) {
        initHttpPostWithHeader(sessionToken);
        JSONObject jsonData = null;
        try {
            jsonData = new JSONObject();
            jsonData.put(EMAIL_PARAMETER, email);
            jsonData.put(CODE_PARAMETER, code);
            jsonData.put(PASSWORD_PARAMETER, SystemUtility.convertStringToMD5(newPassword));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setRequestParameters(jsonData.toString(), CONTEXT_USER, ACTION_USERS_FORGOT_CHANGE_PASSWORD);
        connect();
        LogUtility.showDebugLog(LOG_TAG, "doOnUsersForgotChangePassword code: " + this.code);
        LogUtility.showDebugLog(LOG_TAG, "doOnUsersForgotChangePassword jsonResult: " + jsonResult);
        return new ResponseData(jsonResult);
    }

    /**
     * Uses USER_ID with the PASSWORD_OLD and PASSWORD_NEW keys rather than EMAIL and PASSWORD.
     */
    public ResponseData doOnUsersChangePassword(String sessionToken, String userId, String oldPassword, String newPassword) {
        initHttpPostWithHeader(sessionToken);
        JSONObject jsonData = null;
        try {
            jsonData = new JSONObject();
            jsonData.put(USER_ID_PARAMETER, userId);
            jsonData.put(PASSWORD_OLD_PARAMETER, oldPassword);
            jsonData.put(PASSWORD_NEW_PARAMETER, newPassword);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setRequestParameters(jsonData.toString(), CONTEXT_USER, ACTION_USERS_CHANGE_PASSWORD);
        connect();
        LogUtility.showDebugLog(LOG_TAG, "doOnUsersChangePassword code: " + code);
        LogUtility.showDebugLog(LOG_TAG, "doOnUsersChangePassword jsonResult: " + jsonResult);
        return new ResponseData(jsonResult);
    }

    /**
     * Sent under the statistics context, keyed by USER_ID and TAG_ID.
     */
    public ResponseData subscribeStatistics(String sessionToken, String userId, String tagId) {
        initHttpPostWithHeader(sessionToken);
        JSONObject jsonData = null;
        try {
            jsonData = new JSONObject();
            jsonData.put(USER_ID_PARAMETER, userId);
            jsonData.put(TAG_ID_PARAMETER, tagId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setRequestParameters(jsonData.toString(), CONTEXT_STATISTICS, ACTION_STATS_SUBSCRIPTION);
        connect();
        LogUtility.showDebugLog(LOG_TAG, "subscribeStatistics code: " + code);
        LogUtility.showDebugLog(LOG_TAG, "subscribeStatistics jsonResult: " + jsonResult);
        return new ResponseData(jsonResult);
    }

    /**
     * The only request under the wall context; program id, date and channel are passed through as
     * the given strings.
     */
    public ResponseData getWallStatus(String sessionToken, String programId, String date, String channel) {
        initHttpPostWithHeader(sessionToken);
        JSONObject jsonData = null;
        try {
            jsonData = new JSONObject();
            jsonData.put(PROGRAM_ID_PARAMETER, programId);
            jsonData.put(DATE_PARAMETER, date);
            jsonData.put(CHANNEL_PARAMETER, channel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setRequestParameters(jsonData.toString(), CONTEXT_WALL, ACTION_WALLS_GET_STATUS);
        connect();
        LogUtility.showDebugLog(LOG_TAG, "getWallStatus code: " + code);
        LogUtility.showDebugLog(LOG_TAG, "getWallStatus jsonResult: " + jsonResult);
        return new ResponseData(jsonResult);
    }

    /**
     * Puts the given token under TOKEN in the user context; the session token still travels
     * separately in the secret header.
     */
    public ResponseData doOnUsersFacebookLogin(String sessionToken, String token) {
        initHttpPostWithHeader(sessionToken);
        JSONObject jsonData = null;
        try {
            jsonData = new JSONObject();
            jsonData.put(TOKEN_PARAMETER, token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setRequestParameters(jsonData.toString(), CONTEXT_USER, ACTION_USERS_FACEBOOK_LOGIN);
        connect();
        LogUtility.showDebugLog(LOG_TAG, "doOnUsersFacebookLogin code: " + code);
        LogUtility.showDebugLog(LOG_TAG, "doOnUsersFacebookLogin jsonResult: " + jsonResult);
        return new ResponseData(jsonResult);
    }

    /**
     * Uses the statistics context with its own action and only the USER_ID key.
     */
    public ResponseData getUserStatistics(String sessionToken, String userId) {
        initHttpPostWithHeader(sessionToken);
        JSONObject jsonData = null;
        try {
            jsonData = new JSONObject();
            jsonData.put(USER_ID_PARAMETER, userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setRequestParameters(jsonData.toString(), CONTEXT_STATISTICS, ACTION_USER_STATS);
        connect();
        LogUtility.showDebugLog(LOG_TAG, "subscribeStatistics code: " + code);
        LogUtility.showDebugLog(LOG_TAG, "subscribeStatistics jsonResult: " + jsonResult);
        return new ResponseData(jsonResult);
    }

    /**
     * Same empty-token body as getTagList, but sent under the application context with its own
     * action.
     */
    public ResponseData getTagsCombined(String sessionToken) {
        initHttpPostWithHeader(sessionToken);
        JSONObject jsonData = createData("", null, null);
        setRequestParameters(jsonData.toString(), CONTEXT_APPLICATION, ACTION_TAGS_COMBINED);
        connect();
        LogUtility.showDebugLog(LOG_TAG, "getTagsCombined code: " + code);
        LogUtility.showDebugLog(LOG_TAG, "getTagsCombined jsonResult: " + jsonResult);
        return new ResponseData(jsonResult);
    }
}
