/*
 * Runs the bot calculations from CentralizeMethods off the main thread and hands the resulting
 * program list to the caller's EventCallback. doInBackground stores the list in a field instead of
 * returning it, and onPostExecute packs that field into a shared-data map and fires the callback.
 */
package com.ralrotix.staseraintv.android.asynctask;

import android.content.Context;

import com.ralrotix.staseraintv.model.modelbean.ProgrammaTv;
import com.ralrotix.staseraintv.push.model.ResponseData;
import com.ralrotix.staseraintv.push.utility.asynctask.ProgressDialogAsyncTask;
import com.ralrotix.staseraintv.utilities.CentralizeMethods;
import com.ralrotix.staseraintv.utilities.EventCallback;

import java.util.ArrayList;
import java.util.HashMap;

public class BotCalculationsAsyncTask extends ProgressDialogAsyncTask {

    private Context context;
    private EventCallback eventCallback;

    /**
     * il risultato finale
     */
    private ArrayList<ProgrammaTv> programmaTvList;

    public BotCalculationsAsyncTask(Context context, EventCallback eventCallback) {
        super(context);
        this.context = context;
        this.eventCallback = eventCallback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected ResponseData doInBackground(Void... params) {
        /** mando in esecuzione tutti i calcoli del bot */
        programmaTvList = CentralizeMethods.doBotCalculations(context);
        // Always null, so onPostExecute gets a null ResponseData; the list travels through the
        // programmaTvList field instead, which AsyncTask makes visible on the main thread.
        return null;
    }

    @Override
    protected void onPostExecute(ResponseData responseData) {
        super.onPostExecute(responseData);
        HashMap<String, Object> dataToShare = new HashMap<String, Object>();
        // Whatever doBotCalculations returned, null included, is passed on unchanged.
        dataToShare.put("EVENT_CALLBACK_KEY_BOT_LIST", programmaTvList);
        eventCallback.setDataToShare(dataToShare);
        eventCallback.getEventCallbackClass().handleCallBackEvent(eventCallback);
    }
}
