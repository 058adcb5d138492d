/*
 * Pairs a request outcome with a list of Tag entries. The outcome comes either from an existing
 * SimpleCallbackResult, whose request code, success flag and error are copied, or from separate
 * arguments.
 */
package com.ralrotix.staseraintv.push.model;

import java.util.ArrayList;

public class GetTagListCallbackResult extends SimpleCallbackResult {

    private ArrayList<Tag> tagList;

    // costruttore a partire da un SimpleCallbackResult
    public GetTagListCallbackResult(SimpleCallbackResult callbackResult, ArrayList<Tag> tagList) {

        super(callbackResult.getRequestCode(),
                callbackResult.isSuccess(),
                callbackResult.getError());

        // The list reference is stored as passed, with no copy or null check, so later changes
        // made through it show here too.
        this.tagList = tagList;

    }

    // Costruttore
    public GetTagListCallbackResult(String requestCode,
                                        boolean success,
                                        Error error,
                                        ArrayList<Tag> tagList) {

        super(requestCode, success, error);

        this.tagList = tagList;

    }

    // getters
    public ArrayList<Tag> getTagList() {
        return tagList;
    }

    // setters
    public void setTagList(ArrayList<Tag> tagList) {
        this.tagList = tagList;
    }

}
