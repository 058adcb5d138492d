/*
 * Fixed message texts; the communication-error text is set on a response that carries no code.
 */
package com.ralrotix.staseraintv.push.constant;

/**
 * Response Messages Constants
 *
 */
@SuppressWarnings("ALL")
public class ResponseMessageConstants {

    public final static String RESPONSE_MESSAGE_COMUNICATION_ERROR = "Server Unreachble";
    public final static String RESPONSE_MESSAGE_INTERNET_CONNECTION_ERROR = "Internet connection Unreachble";

}
