/*
 * Checked exception whose fixed message reports a null or empty password value; callers must catch
 * it.
 */
package com.ralrotix.staseraintv.push.exception;

/**
 * Exception Class for Password Validation
 *
 */
@SuppressWarnings("ALL")
public class PasswordValidationException extends Exception{

    private static final String MESSAGE = "Password value null or empty";

    public PasswordValidationException() {
        super(MESSAGE);
    }
}
