/*
 * Checked exception whose fixed message reports an email value that is null, empty or not valid.
 */
package com.ralrotix.staseraintv.push.exception;

/**
 * Exception Class for Email Validation
 *
 */
@SuppressWarnings("ALL")
public class EmailValidationException extends Exception{

    private static final String MESSAGE = "Email value null or empty or not valid";

    public EmailValidationException() {
        super(MESSAGE);
    }
}
