package com.ralrotix.staseraintv.push.exception;

/**
 * Exception Class for User id Validation
 *
 */
@SuppressWarnings("ALL")
public class UserIdException extends Exception{

    private static final String MESSAGE = "User id value null or empty";

    /**
     * Fixed message; no argument, so no detail or cause is carried.
     */
    public UserIdException() {
        super(MESSAGE);
    }
}
