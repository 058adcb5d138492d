/*
 * Callback contract that delivers a SimpleCallbackResult with request code, success flag and
 * error.
 */
package com.ralrotix.staseraintv.push.interfaces;

import com.ralrotix.staseraintv.push.model.SimpleCallbackResult;

public interface SimpleCallbackInterface {

    void onSimpleCallback(SimpleCallbackResult callbackResult);

}
