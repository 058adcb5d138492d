package com.ralrotix.staseraintv.push.exception;

/**
 * Exception Class for Api Key Validation
 *
 */
@SuppressWarnings("ALL")
public class AskookApiKeyException extends Exception{

    private static final String MESSAGE = "Api Key value null or empty";

    /**
     * Fixed message and no cause: callers learn only the exception type.
     */
    public AskookApiKeyException() {
        super(MESSAGE);
    }
}
