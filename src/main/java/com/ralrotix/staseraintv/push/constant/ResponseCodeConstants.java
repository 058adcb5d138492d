/*
 * Holds response codes as strings, so they are compared by string value, as in a switch on a
 * ResponseData code, not as numbers.
 */
package com.ralrotix.staseraintv.push.constant;

/**
 * Response Code Constants
 *
 */
@SuppressWarnings("ALL")
public class ResponseCodeConstants {
    public static final String RESPONSE_CODE_OK = "200";
    /**
     * Not an HTTP status; ResponseCodeMethods.isUnauthorizedOrTokenexpired stores it on a response
     * with no code, together with the communication-error message.
     */
    public static final String RESPONSE_CODE_SERVER_UNREACHBLE = "0";
    public static final String RESPONSE_CODE_METHOD_NOT_ALLOWED = "405";
    public static final String RESPONSE_CODE_REQUEST_DATA = "413";
    public static final String RESPONSE_CODE_SERVER_ERROR = "502";
    public static final String RESPONSE_CODE_NOT_ACCEPTABLE = "406";
    public static final String RESPONSE_CODE_JSON_NOT_ACCEPTABLE = "407";
    /**
     * This code and 408 are the only two for which isUnauthorizedOrTokenexpired returns true.
     */
    public static final String RESPONSE_CODE_UNAUTHORIZED = "401";
    public static final String RESPONSE_CODE_TOKEN_EXPIRED = "408";
    public static final String RESPONSE_CODE_USER_ALREADY_REGISTERED = "418";
    public static final String RESPONSE_CODE_REQUEST_HEADER_FIELDS = "431";
    public static final String RESPONSE_CODE_NOT_IMPLEMENTED = "501";
}
