/*
 * Checked exception whose fixed message reports a null or empty date value; callers must catch it.
 */
package com.ralrotix.staseraintv.push.exception;

/**
 * Exception Class for Date Validation
 *
 */
@SuppressWarnings("ALL")
public class DateException extends Exception{

    private static final String MESSAGE = "Date value null or empty";

    public DateException() {
        super(MESSAGE);
    }
}
