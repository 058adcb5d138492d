package com.ralrotix.staseraintv.push.utility.callback;

/**
 * Implemented by receivers of an EventCallback, which carries its context string and any shared
 * data.
 */
public interface EventCallbackClass {

    /**
     * This method handle an event callback given as parameter
     *
     * @param eventCallback
     */
    public void handleCallBackEvent(EventCallback eventCallback);

}
