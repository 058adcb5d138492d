/*
 * Callback contract that delivers a TagOperationCallbackResult: an operation's outcome plus the
 * affected tag id.
 */
package com.ralrotix.staseraintv.push.interfaces;

import com.ralrotix.staseraintv.push.model.TagOperationCallbackResult;

public interface TagOperationCallbackInterface {

    void onTagOperationCallback(TagOperationCallbackResult callbackResult);

}
