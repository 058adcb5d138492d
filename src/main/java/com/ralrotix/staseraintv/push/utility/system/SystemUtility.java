/*
 * Reports whether a network is connected, builds the failed result that a caller's callback gets
 * when there is no connection, and hashes strings to MD5 hex. Each
 * returnToCallbackWhenNoConnection overload wraps the same result from noConnectionResult in its
 * callback's own result type and calls the callback at once, on the caller's thread. No server
 * request is made on that path.
 */
package com.ralrotix.staseraintv.push.utility.system;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ralrotix.staseraintv.push.constant.ResponseCodeConstants;
import com.ralrotix.staseraintv.push.constant.ResponseMessageConstants;
import com.ralrotix.staseraintv.push.interfaces.GetStatsTagListCallbackInterface;
import com.ralrotix.staseraintv.push.interfaces.GetTagListCallbackInterface;
import com.ralrotix.staseraintv.push.interfaces.SimpleCallbackInterface;
import com.ralrotix.staseraintv.push.interfaces.TagOperationCallbackInterface;
import com.ralrotix.staseraintv.push.model.Error;
import com.ralrotix.staseraintv.push.model.GetStatsTagListCallbackResult;
import com.ralrotix.staseraintv.push.model.GetTagListCallbackResult;
import com.ralrotix.staseraintv.push.model.ResponseData;
import com.ralrotix.staseraintv.push.model.SimpleCallbackResult;
import com.ralrotix.staseraintv.push.model.TagOperationCallbackResult;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SystemUtility {

    // Vero se c'è una rete attiva e connessa
    public static boolean isOnline(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when there is no default network, and isConnected is
        // false while a network is still connecting, so both cases count as offline.
        return networkInfo != null && networkInfo.isConnected();
    }

    // Risultato non riuscito il cui errore dice che manca la connessione
    private static SimpleCallbackResult noConnectionResult(String callbackRequestCode) {
        ResponseData responseData = new ResponseData(null);
        responseData.setCode(ResponseCodeConstants.RESPONSE_CODE_SERVER_UNREACHBLE);
        responseData.setMessage(ResponseMessageConstants.RESPONSE_MESSAGE_INTERNET_CONNECTION_ERROR);
        // The success flag is false, and callbackRequestCode is passed back unchanged so the
        // caller can match this failure to the request it made.
        return new SimpleCallbackResult(callbackRequestCode, false, new Error(responseData));
    }

    public static void returnToCallbackWhenNoConnection(SimpleCallbackInterface simpleCallbackInterface, String callbackRequestCode) {
        simpleCallbackInterface.onSimpleCallback(noConnectionResult(callbackRequestCode));
    }

    public static void returnToCallbackWhenNoConnection(GetTagListCallbackInterface getTagListCallbackInterface, String callbackRequestCode) {
        // The list part is null, so a callback must check the success flag before reading the
        // list.
        getTagListCallbackInterface.onGetTagListCallback(new GetTagListCallbackResult(noConnectionResult(callbackRequestCode), null));
    }

    public static void returnToCallbackWhenNoConnection(TagOperationCallbackInterface tagOperationCallbackInterface, String callbackRequestCode) {
        tagOperationCallbackInterface.onTagOperationCallback(new TagOperationCallbackResult(noConnectionResult(callbackRequestCode)));
    }

    public static void returnToCallbackWhenNoConnection(GetStatsTagListCallbackInterface getStatsTagListCallbackInterface, String callbackRequestCode) {
        // As with the tag list, the stats list is null here and only the error carries
        // information.
        getStatsTagListCallbackInterface.onGetStatsTagListCallback(new GetStatsTagListCallbackResult(noConnectionResult(callbackRequestCode), null));
    }

    // MD5 in esadecimale minuscolo (32 caratteri) dei byte UTF-8
    public static String convertStringToMD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // BigInteger(1, digest) reads the 16 bytes as a positive number, and %032x pads it
            // back to 32 digits, because the number drops leading zeros: a digest starting with
            // byte 0x00 would otherwise print only 30 digits.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // The empty string replaces the exception, so a caller gets a value that is never 32
            // characters long and can tell it from a real hash.
            return "";
        }
    }
}
