package com.ralrotix.staseraintv.push.utility.log;

import android.util.Log;

public class LogUtility {

    // Log enabled
    private static final boolean LOG_ENABLED = true;

    /**
     * Show debug log
     *
     * @param tag - The log tag
     * @param msg - The log msg
     */
    public static void showDebugLog(String tag, String msg) {


        // If logging is enabled show this log
        if (LOG_ENABLED) {

            // LOG_ENABLED is a compile-time constant, so setting it false drops every log call.
            Log.d(tag, msg);
        }
    }

    /**
     * Show error log
     *
     * @param tag - The log tag
     * @param msg - The log msg
     */
    public static void showErrorLog(String tag, String msg) {

        // If logging is enabled show this log
        if (LOG_ENABLED) {
            // Passing a new Throwable makes Log.e print a stack trace, which shows the call path
            // that logged the error.
            Log.e(tag, msg, new Throwable(msg));
        }
    }
}
