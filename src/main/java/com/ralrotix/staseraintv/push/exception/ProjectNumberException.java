/*
 * Checked exception whose fixed message reports a null or empty project number value; callers must
 * catch it.
 */
package com.ralrotix.staseraintv.push.exception;

/**
 * Exception Class for Project number Validation
 *
 */
@SuppressWarnings("ALL")
public class ProjectNumberException extends Exception{

    private static final String MESSAGE = "Project Number value null or empty";

    public ProjectNumberException() {
        super(MESSAGE);
    }
}
