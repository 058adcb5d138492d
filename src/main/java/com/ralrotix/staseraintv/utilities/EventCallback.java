/*
 * Holds what one callback use needs: the EventCallbackClass receiver, a string that tells apart
 * the contexts or purposes the same callback is used for, and an optional map of data to pass
 * along. The constructor sets only the receiver and the context. The data map stays null until
 * setDataToShare is called, so readers of getDataToShare must allow for null.
 */
package com.ralrotix.staseraintv.utilities;

import com.ralrotix.staseraintv.interfaces.EventCallbackClass;

import java.util.Map;

public class EventCallback {

    private EventCallbackClass eventCallbackClass;
    private String contextCallback; //mi permette di gestire il tipo di callback utilizzato, dato che potrei usare una callback in contesti e per scopi diversi
    /**
     * A raw Map with no key or value types, so callers must cast whatever they read from it.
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
