/*
 * Carries the outcome of a tag operation plus the id of the tag involved. Outcome fields come
 * either from a SimpleCallbackResult or from separate arguments.
 */
package com.ralrotix.staseraintv.push.model;

public class TagOperationCallbackResult extends SimpleCallbackResult {

    private String tagId;

    // costruttore a partire da un SimpleCallbackResult
    public TagOperationCallbackResult(SimpleCallbackResult callbackResult) {

        // This constructor copies only the outcome fields; tagId stays null until setTagId is
        // called.
        super(callbackResult.getRequestCode(),
                callbackResult.isSuccess(),
                callbackResult.getError());

    }

    // Costruttore
    public TagOperationCallbackResult(String requestCode,
                                        boolean success,
                                        Error error,
                                        String tagId) {

        super(requestCode, success, error);

        this.tagId = tagId;

    }

    // getters
    public String getTagId() {
        return tagId;
    }

    // setters
    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

}
