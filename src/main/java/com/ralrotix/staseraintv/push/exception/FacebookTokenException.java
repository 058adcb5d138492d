package com.ralrotix.staseraintv.push.exception;

/**
 * Exception Class for Facebook User Token Validation
 *
 */
@SuppressWarnings("ALL")
public class FacebookTokenException  extends Exception{

    private static final String MESSAGE = "Facebook token value null or empty";

    /**
     * Fixed message; no argument, so no detail or cause is carried.
     */
    public FacebookTokenException() {
        super(MESSAGE);
    }
}
