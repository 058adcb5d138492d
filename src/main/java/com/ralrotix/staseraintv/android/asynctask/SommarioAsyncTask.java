/*
 * Builds three filtered program lists for the summary view on a background thread, using the date
 * currently held in StaseraInTvApplication. It wraps them with the selected function in a Bundle
 * and delivers that Bundle through the EventCallback in onPostExecute. Channel selections for the
 * date are loaded first, then each list is fetched with its own filter code, and only the Bundle
 * is handed on.
 */
package com.ralrotix.staseraintv.android.asynctask;

import android.content.Context;
import android.os.Bundle;

import com.ralrotix.staseraintv.android.application.StaseraInTvApplication;
import com.ralrotix.staseraintv.model.modelbean.ProgrammaTv;
import com.ralrotix.staseraintv.push.model.ResponseData;
import com.ralrotix.staseraintv.push.utility.asynctask.ProgressDialogAsyncTask;
import com.ralrotix.staseraintv.utilities.CentralizeMethods;
import com.ralrotix.staseraintv.utilities.EventCallback;
import com.ralrotix.staseraintv.utilities.GetDatiUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * Questa classe si occupa di produrre tre array list diversi, ad uso e costumo per la view sommario
 */
public class SommarioAsyncTask extends ProgressDialogAsyncTask{
    /**
     * le liste prodotte
     */
    private List<ProgrammaTv> programmiTvPrimaSerata;
    private List<ProgrammaTv> programmiTvSecondaSerata;
    private List<ProgrammaTv> programmiTvTelefilm;

    /**
     * il bundle finale
     */
    private Bundle bundle;

    private EventCallback eventCallback;

    public SommarioAsyncTask(Context context, EventCallback eventCallback) {
        super(context);
        this.eventCallback = eventCallback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected ResponseData doInBackground(Void... params) {

        // leggo gli id selezionati sulla data corrente per dare la possibilita al telefilm di filtrare.
        CentralizeMethods.leggiCanaliPerData(StaseraInTvApplication.dataSelezionata);

        // These three calls run after the channel ids for the date are read above, so the
        // filtering can use them; each passes the same date with a different code, and the results
        // go under the prima serata, seconda serata and telefilm keys below.
        programmiTvPrimaSerata = GetDatiUtils.getProgrammiInTvFiltrati(StaseraInTvApplication.dataSelezionata, -15L);
        programmiTvSecondaSerata = GetDatiUtils.getProgrammiInTvFiltrati(StaseraInTvApplication.dataSelezionata, -14L);
        programmiTvTelefilm = GetDatiUtils.getProgrammiInTvFiltrati(StaseraInTvApplication.dataSelezionata, -1000L);

        bundle = new Bundle();
        bundle.putLong("FUNZONE_SELEZIONATA", StaseraInTvApplication.funzioneSelezionata);
        // Each cast needs the returned list to implement Serializable; a list that does not throws
        // ClassCastException here, while a null list goes in as null.
        bundle.putSerializable("PROGRAMMI_TV_RIASSUNTO_PRIMA_SERATA", (Serializable) programmiTvPrimaSerata);
        bundle.putSerializable("PROGRAMMI_TV_RIASSUNTO_SECONDA_SERATA", (Serializable) programmiTvSecondaSerata);
        bundle.putSerializable("PROGRAMMI_TV_RIASSUNTO_TELEFILM", (Serializable) programmiTvTelefilm);

        return null;
    }


    @Override
    protected void onPostExecute(ResponseData responseData) {
        super.onPostExecute(responseData);

        // A new map on each run holds only the bundle, so receivers read everything under that
        // single key.
        HashMap<String, Object> dataToShare = new HashMap<String, Object>();

        /** bundle sommario */
        dataToShare.put("EVENT_CALLBACK_KEY_BUNDLE_SOMMARIO", bundle);

        eventCallback.setDataToShare(dataToShare);
        eventCallback.getEventCallbackClass().handleCallBackEvent(eventCallback);


    }

}
