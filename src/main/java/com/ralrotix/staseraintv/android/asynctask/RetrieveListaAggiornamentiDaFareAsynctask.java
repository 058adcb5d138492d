package com.ralrotix.staseraintv.android.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.ralrotix.staseraintv.backend.wsapi.SimpleHttpGetProcessor;
import com.ralrotix.staseraintv.utilities.CentralizeMethods;
import com.ralrotix.staseraintv.utilities.EventCallback;
import com.ralrotix.staseraintv.utilities.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Downloads the list of update dates and drops those already stored under UPDATE_DATES, sending
 * both the filtered list and the full server list.
 */
public class RetrieveListaAggiornamentiDaFareAsynctask extends AsyncTask<String, Void, Void> {

    /**
     * il result finale del giro
     */
    private List<String> returnDateResult;

    /**
     * viene scaricato dal server
     */
    List<String> originalListFromServer = new ArrayList<String>();
    private EventCallback eventCallback;
    private boolean isSplash;
    private Context context;

        public RetrieveListaAggiornamentiDaFareAsynctask(EventCallback eventCallback, Context context, boolean isSplash) {
        this.eventCallback = eventCallback;
        this.context = context;
        this.isSplash = isSplash;
    }

    @Override
    protected Void doInBackground(String... params) {

        returnDateResult= SimpleHttpGetProcessor.retrieveStringArrayFromHttpGet("http://updates.example/v6/lastupdate.txt");

        // ora cerco nello shared preferences la lista delle date gia salvate
        List<String> listWithoutNull = CentralizeMethods.initializeListIfNull((List<String>) SharedPreferencesUtil.getObjFromShared(context,
                "UPDATE_DATES", List.class));

        // This must run before the merge below, which removes entries from returnDateResult
        // itself. A failed download (null) gives an empty copy, so null still reaches onPostExecute.
        originalListFromServer = CentralizeMethods.cloneList(CentralizeMethods.initializeListIfNull(returnDateResult));

        returnDateResult= compareListAndReturnMerge(listWithoutNull, returnDateResult);

        return null;

    }



    /**
     * Qui confronto l'oggetto rinviato da shared prefs con quello estratto ora. scarto tutti gli eleknti
     * che fanno gia parte dello storico.
     */
    private List<String> compareListAndReturnMerge(List<String> localList, List<String> serverResult) {

        /** se una delle due liste e null, mi fermo direttamente lj */
        if(localList==null || serverResult == null ){
            // If the download returned null, null passes through and onPostExecute sends no
            // callback.
            return serverResult;
        }

        for(String s : localList){
            if(serverResult.contains(s)){
                // remove(Object) drops only the first match, so server duplicates survive: server
                // [a, a, b] with local [a] gives [a, b].
                serverResult.remove(s);
            }
        }

        return serverResult;
    }
    @Override
    protected void onPostExecute(Void v) {

        HashMap<String, Object> dataToShare = new HashMap<String, Object>();

        // The callback fires only when the download produced a list; otherwise the caller is never
        // notified.
        if(returnDateResult!=null) {

            dataToShare.put("EVENT_CALLBACK_KEY_UPDATE_DATES", returnDateResult);
            dataToShare.put("EVENT_CALLBACK_KEY_UPDATE_DATES_SERVER_SIDE", originalListFromServer);

            eventCallback.setDataToShare(dataToShare);
            eventCallback.getEventCallbackClass().handleCallBackEvent(eventCallback);

        }

    }
}
