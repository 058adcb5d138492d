package com.ralrotix.staseraintv.push.exception;

/**
 * Exception Class for Tag id Validation
 *
 */
@SuppressWarnings("ALL")
public class TagIdException extends Exception{

    private static final String MESSAGE = "Tag id value null or empty";

    /**
     * Fixed message; no argument, so no detail or cause is carried.
     */
    public TagIdException() {
        super(MESSAGE);
    }
}
