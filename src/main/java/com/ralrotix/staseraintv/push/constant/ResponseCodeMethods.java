package com.ralrotix.staseraintv.push.constant;

import android.content.Context;

import com.ralrotix.staseraintv.push.model.AskookUser;
import com.ralrotix.staseraintv.push.model.ResponseData;
import com.ralrotix.staseraintv.push.utility.prefs.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Response Code Methods Return
 *
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class ResponseCodeMethods {

    /**
     * Verify if session token has expired.
     * @param responseData ResponseData
     * @return boolean
     */
    public static boolean isUnauthorizedOrTokenexpired(ResponseData responseData){
        // Only 401 and 408 return true. A null code is rewritten in place to "0" with the
        // unreachable message, and the method returns false.
        String code = responseData.getCode();
        if (code == null){
            responseData.setMessage(ResponseMessageConstants.RESPONSE_MESSAGE_COMUNICATION_ERROR);
            responseData.setCode(ResponseCodeConstants.RESPONSE_CODE_SERVER_UNREACHBLE);
        }else {
            switch (code) {
                case ResponseCodeConstants.RESPONSE_CODE_UNAUTHORIZED:
                case ResponseCodeConstants.RESPONSE_CODE_TOKEN_EXPIRED:
                    return true;
                default:
                    return false;
            }
        }
        // Reached only when the code was null.
        return false;
    }


    /**
     * * Set values retrieved by login response to AskookUser object
     * @param context Context
     * @param askookUser AskookUser
     * @param response String
     * @param logWithFacebook boolean
     */
    public static void setAskookUserLogged(Context context, AskookUser askookUser, String response, boolean logWithFacebook){
    
        try {
            // A missing key or a non-numeric USER_ID throws, leaving askookUser partly filled and not
            // saved.
            JSONObject responseBody = new JSONObject(response);
            // With a null user the response is parsed but nothing is set or stored.
            if (askookUser != null){
                askookUser.setId(responseBody.getInt("USER_ID")); //TODO COSTANTE
                askookUser.setName(responseBody.getString("NAME"));
                askookUser.setSurname(responseBody.getString("SURNAME"));
                askookUser.setNickname(responseBody.getString("NICKNAME"));
                askookUser.setEmail(responseBody.getString("EMAIL"));
                askookUser.setTelephone(responseBody.getString("TELEPHONE"));
                askookUser.setLinkAvatar(responseBody.getString("LINK_AVATAR"));
                askookUser.setLock(responseBody.getString("LOCK"));
                // Sets one login flag; the other flag is not cleared here.
                if (logWithFacebook){
                    askookUser.setLoggedWithFacebook(true);
                }else
                    askookUser.setLoggedWithEmail(true);
                    
                // Saved only after every field was read without error.
                SharedPreferences.setAskookUser(context, askookUser);
            }
            
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
