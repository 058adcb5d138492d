package com.ralrotix.staseraintv.push.exception;

/**
 * Exception Class for Program id Validation
 *
 */
@SuppressWarnings("ALL")
public class ProgramIdException extends Exception{

    private static final String MESSAGE = "Program id value null or empty";

    /**
     * Fixed message; no argument, so no detail or cause is carried.
     */
    public ProgramIdException() {
        super(MESSAGE);
    }
}
