package com.ralrotix.staseraintv.push.utility.log;

/**
 * Shared log tags and message text for LogUtility calls.
 */
public class LogConstants {

    public static final String LOG_ERROR_MSG = "error code:";

    // GET GCM REGISTRATION ID LOG TAG
    public static final String GET_GCM_REGISTRATION_ID_LOG_TAG = "get gcm registration id";

    // GET SESSION TOKEN LOG TAG
    public static final String GET_SESSION_TOKEN_LOG_TAG = "get session token";
}
