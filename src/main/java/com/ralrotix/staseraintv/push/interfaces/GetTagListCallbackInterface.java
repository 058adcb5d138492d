/*
 * Callback contract that delivers a GetTagListCallbackResult carrying the request outcome and tag
 * list.
 */
package com.ralrotix.staseraintv.push.interfaces;

import com.ralrotix.staseraintv.push.model.GetTagListCallbackResult;

public interface GetTagListCallbackInterface {

    void onGetTagListCallback(GetTagListCallbackResult callbackResult);

}
