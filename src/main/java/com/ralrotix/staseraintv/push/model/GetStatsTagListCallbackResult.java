/*
 * Pairs a request outcome with a list of StatsTag entries, so one object carries both. The request
 * code, success flag and error are either copied out of an existing SimpleCallbackResult or passed
 * directly, and the list is stored as given.
 */
package com.ralrotix.staseraintv.push.model;

import java.util.ArrayList;

public class GetStatsTagListCallbackResult extends SimpleCallbackResult {

    private ArrayList<StatsTag> statsTagList;

    // costruttore a partire da un SimpleCallbackResult
    public GetStatsTagListCallbackResult(SimpleCallbackResult callbackResult, ArrayList<StatsTag> statsTagList) {

        // Only these three values are copied; the source result object itself is not kept, so
        // later changes to it do not show here.
        super(callbackResult.getRequestCode(),
                callbackResult.isSuccess(),
                callbackResult.getError());

        this.statsTagList = statsTagList;

    }

    // Costruttore
    public GetStatsTagListCallbackResult(String requestCode,
                                      boolean success,
                                      Error error,
                                      ArrayList<StatsTag> statsTagList) {

        super(requestCode, success, error);

        this.statsTagList = statsTagList;

    }

    // getters
    public ArrayList<StatsTag> getStatsTagList() {
        return statsTagList;
    }

    // setters
    public void setStatsTagList(ArrayList<StatsTag> statsTagList) {
        this.statsTagList = statsTagList;
    }

}
