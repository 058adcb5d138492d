/*
 * Callback contract that hands a GetStatsTagListCallbackResult, with outcome and stats tags, to
 * its implementer.
 */
package com.ralrotix.staseraintv.push.interfaces;

import com.ralrotix.staseraintv.push.model.GetStatsTagListCallbackResult;

public interface GetStatsTagListCallbackInterface {

    void onGetStatsTagListCallback(GetStatsTagListCallbackResult callbackResult);

}
