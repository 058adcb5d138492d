/*
 * Checked exception whose fixed message reports a null or empty code value; callers must catch or
 * declare it.
 */
package com.ralrotix.staseraintv.push.exception;

/**
 * Exception Class for Code Validation
 *
 */
@SuppressWarnings("ALL")
public class CodeValidationException extends Exception{

    private static final String MESSAGE = "Code value null or empty";

    public CodeValidationException() {
        super(MESSAGE);
    }
}
