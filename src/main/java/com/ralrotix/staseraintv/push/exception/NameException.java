/*
 * Checked exception whose fixed message reports a null or empty name value; callers must catch it.
 */
package com.ralrotix.staseraintv.push.exception;

/**
 * Exception Class for Name Validation
 *
 */
@SuppressWarnings("ALL")
public class NameException  extends Exception{

    private static final String MESSAGE = "Name value null or empty";

    public NameException() {
        super(MESSAGE);
    }
}
