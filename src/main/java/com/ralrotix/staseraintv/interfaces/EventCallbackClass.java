/*
 * Callback contract with one method, through which implementers receive an EventCallback.
 */
package com.ralrotix.staseraintv.interfaces;

import com.ralrotix.staseraintv.utilities.EventCallback;

public interface EventCallbackClass {
    void handleCallBackEvent(EventCallback event);
}
