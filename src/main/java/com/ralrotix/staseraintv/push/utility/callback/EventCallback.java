/*
 * Carries an event to an EventCallbackClass handler: the handler itself, a string naming the
 * calling context, and an optional untyped map of shared data. The constructor sets only the
 * handler and context string.
 */
package com.ralrotix.staseraintv.push.utility.callback;

import java.util.Map;

public class EventCallback {

    private EventCallbackClass eventCallbackClass ;
    private String contextCallback;
    /**
     * Stays null until setDataToShare is called, so handlers must allow for a null map.
     */
    private Map dataToShare;

    public EventCallback(EventCallbackClass eventCallbackClass, String contextCallback){
        this.eventCallbackClass = eventCallbackClass;
        this.contextCallback = contextCallback;
    }

    public EventCallbackClass getEventCallbackClass() {
        return eventCallbackClass;
    }

    public void setEventCallbackClass(EventCallbackClass eventCallbackClass) {
        this.eventCallbackClass = eventCallbackClass;
    }

    public String getContextCallback() {
        return contextCallback;
    }

    public void setContextCallback(String contextCallback) {
        this.contextCallback = contextCallback;
    }

    public Map getDataToShare() {
        return dataToShare;
    }

    public void setDataToShare(Map dataToShare) {
        this.dataToShare = dataToShare;
    }
}
