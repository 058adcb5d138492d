/*
 * Checked exception whose fixed message reports a null or empty channel value; callers must
 * declare or catch it.
 */
package com.ralrotix.staseraintv.push.exception;

/**
 * Exception Class for Channel Validation
 *
 */
@SuppressWarnings("ALL")
public class ChannelException extends Exception{

    private static final String MESSAGE = "Channel value null or empty";

    public ChannelException() {
        super(MESSAGE);
    }
}
