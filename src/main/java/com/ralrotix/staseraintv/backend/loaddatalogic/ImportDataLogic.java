package com.ralrotix.staseraintv.backend.loaddatalogic;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import androidx.appcompat.app.AlertDialog;

import com.ralrotix.staseraintv.R;
import com.ralrotix.staseraintv.android.application.StaseraInTvApplication;
import com.ralrotix.staseraintv.android.asynctask.RetrieveListaAggiornamentiDaFareAsynctask;
import com.ralrotix.staseraintv.backend.wsapi.StaseraInTvApi;
import com.ralrotix.staseraintv.interfaces.EventCallbackClass;
import com.ralrotix.staseraintv.model.modelbean.Canale;
import com.ralrotix.staseraintv.model.modelbean.PrimoPiano;
import com.ralrotix.staseraintv.model.webservicebean.Item;
import com.ralrotix.staseraintv.model.webservicebean.ItemPrimoPiano;
import com.ralrotix.staseraintv.model.webservicebean.ItemPrimoPianoContainer;
import com.ralrotix.staseraintv.model.webservicebean.ProgrammaGiornalieroContainer;
import com.ralrotix.staseraintv.utilities.CentralizeMethods;
import com.ralrotix.staseraintv.utilities.DateUtility;
import com.ralrotix.staseraintv.utilities.EventCallback;
import com.ralrotix.staseraintv.utilities.SharedPreferencesUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Classe fondamentale.
 *
 */

public class ImportDataLogic implements EventCallbackClass {

    /**
     * The static copy exists because the static fillCanaleListInModel needs a Context. The last
     * constructed instance sets it to its application context, so no activity is kept, and it
     * stays null until an ImportDataLogic has been built.
     */
    private static Context sContext;
    private Context context;

    private EventCallback eventCallback, eventCallbackForActivity;

    private boolean isSplash,isToday;

    /**
     * This is never reset, so each instance completes one refresh. A second
     * executeLogicRefreshData on the same instance pushes the count past 2, and the activity is
     * not called again.
     */
    private int counterForActivity = 0;
    private ProgressDialog progressDialogForResumeActivity;

    /**
     *
     * @param context = contesto
     * @param eventCallbackForActivity = callback per tornare all'activity chiamante
     * @param isSplash = importazione effettuata dalla Splash screen
     * @param isToday = importo i dati di oggi o giorni successivi
     */
    public ImportDataLogic(Context context, EventCallback eventCallbackForActivity, boolean isSplash, boolean isToday)  {
        this.context = context;
        sContext = context.getApplicationContext();
        this.eventCallbackForActivity = eventCallbackForActivity;
        this.isSplash = isSplash;
        this.isToday = isToday;
    }

    /**
     * Recupero in background la lista degli aggiornamenti da fare.
     */
    public void startLogic() {

        // The update dates come back to handleCallBackEvent under this context tag.
        eventCallback = new EventCallback(this, "EVENT_CALLBACK_WEB_SERVICE_UPDATE_DATE");
        new RetrieveListaAggiornamentiDaFareAsynctask(eventCallback, context, isSplash).executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * This reuses the dates stored by the last update. In isToday mode, when today's date is not
     * among them, no programmazione is downloaded.
     */
    public void startOtherDaysLogic()  {

        executeLogicRefreshData(StaseraInTvApplication.dateFileTxtFromShared);

    }

    /**
     * Salvo le stringhe delle date di aggiornamento (ottenute dal web) nelle shared preferences
     *
     * @param stringsDate La lista di date (String)
     */
    private void saveListUpdateDateInShared(List<String> stringsDate) {

        SharedPreferencesUtil.setObjectInShared(stringsDate, context, "UPDATE_DATES");
    }

    @Override
    public void handleCallBackEvent(EventCallback eventCallbackObj) {

        //arriva la lista delle date di aggiornamento dal web service
        if ("EVENT_CALLBACK_WEB_SERVICE_UPDATE_DATE".equals(eventCallbackObj.getContextCallback())) {

            Map<String, Object> data = eventCallbackObj.getDataToShare();

            //prendo la lista di tutte le date dal server (mi serve per fare i download dei dati)
            List<String> listDateFromServer = data == null ? null
                    : (List<String>) data.get("EVENT_CALLBACK_KEY_UPDATE_DATES_SERVER_SIDE");

            //prendo la lista di date già salvate nelle shared preferences.
            List<String> listDateFromShared = null;

            if (data != null) {

                List<String> listStringsDateOfTxtFile = (List<String>)
                        data.get("EVENT_CALLBACK_KEY_UPDATE_DATES");

                if (listStringsDateOfTxtFile != null) {

                    // An empty list means nothing to update. The download itself uses the
                    // server-side list, not this one.
                    if (listStringsDateOfTxtFile.size() == 0)  {

                        //nessun aggiornamento da fare
                        Map<String, Object> map = new HashMap<String, Object>();
                        // The key's presence is what signals "no update". Its value simply repeats
                        // the key.
                        String keyNoUpdate = "EVENT_CALLBACK_KEY_NO_UPDATE";
                        map.put(keyNoUpdate, keyNoUpdate);
                        eventCallbackForActivity.setDataToShare(map);
                        eventCallbackForActivity.getEventCallbackClass().handleCallBackEvent(
                                eventCallbackForActivity);


                    }  else {


                        // Only the main activity asks before downloading. isPopupEseguito is set
                        // before the user answers, so it is also true when the user declines.
                        if ("EVENT_CALLBACK_MAIN".equals(eventCallbackForActivity.getContextCallback())) {
                            StaseraInTvApplication.isPopupEseguito = true;

                            handleAlert(listDateFromServer);

                        } else {

                            //salvo la lista nelle shared preferences.
                            saveListUpdateDateInShared(listDateFromServer);
                            //accedo al web service
                            executeLogicRefreshData(listDateFromServer);

                            // This reads back the list that was just saved and normalizes each
                            // entry with returnDateForWebService. startOtherDaysLogic later reuses
                            // the result. The download above has already been started
                            // asynchronously.
                            listDateFromShared = (List<String>) SharedPreferencesUtil.getObjFromShared(
                                    context, "UPDATE_DATES", List.class);

                            listDateFromShared = returnDateWithoutHoursAndSeconds(listDateFromShared);

                            StaseraInTvApplication.dateFileTxtFromShared = listDateFromShared;
                        }

                    }
                }
            }
        }


        //caso installazione
        if ("EVENT_CALLBACK_PROGRAMMAZIONE".equals(eventCallbackObj.getContextCallback())) {

            Map<String, Object> data = eventCallbackObj.getDataToShare();

            if (data != null)  {
                //almeno a qualche dato inizializzo il modello . . . ..
                ProgrammaGiornalieroContainer programmaTvContainerWsModel = (ProgrammaGiornalieroContainer)
                        data.get("EVENT_CALLBACK_KEY_PROGRAMMAZIONE");

                if (programmaTvContainerWsModel != null) {

                    //faccio pulizia delle liste prima di riempirle.
                    if (programmaTvContainerWsModel.list != null && programmaTvContainerWsModel.list.size() > 0) {
                        StaseraInTvApplication.modelContainer.canaliModelloList = new ArrayList<>();
                    }

                    // The activity is notified right after this, whatever the value of
                    // counterForActivity.
                    ImportDataLogic.fillCanaleListInModel(programmaTvContainerWsModel);
                    //callback per l'activity chiamante
                    eventCallbackForActivity.getEventCallbackClass()
                            .handleCallBackEvent(eventCallbackForActivity);

                    handleCallbackForActivitySync();
                }
            }
        }

        //caso update, asincrono
        if ("EVENT_CALLBACK_PROGRAMMAZIONE_ASYNC".equals(eventCallbackObj.getContextCallback())) {

            Map<String, Object> data = eventCallbackObj.getDataToShare();

            if (data != null)  {
                //almeno a qualche dato inizializzo il modello . . . ..
                ProgrammaGiornalieroContainer programmaTvContainerWsModel = (ProgrammaGiornalieroContainer)
                        data.get("EVENT_CALLBACK_KEY_PROGRAMMAZIONE");

                if (programmaTvContainerWsModel != null) {

                   ImportDataLogic.fillCanaleListInModel(programmaTvContainerWsModel);

                   handleCallbackForActivity();
                }
            }
        }

        if ("EVENT_CALLBACK_PRIMO_PIANO".equals(eventCallbackObj.getContextCallback())) {

            Map<String, Object> data = eventCallbackObj.getDataToShare();

            if (data != null)  {
                //almeno a qualche dato inizializzo il modello . . . ..
                ItemPrimoPianoContainer primoPianoContainerWsModel = (ItemPrimoPianoContainer)
                        data.get("EVENT_CALLBACK_KEY_PRIMO_PIANO");

                if (primoPianoContainerWsModel != null) {
                    fillPrimoPianoInModel(primoPianoContainerWsModel);
                }

                // A failed primo piano is counted too, or the activity would never be called. On
                // the sync path the programmazione branch has already called the activity.
                if (isToday) {
                    handleCallbackForActivity();
                } else {
                    handleCallbackForActivitySync();
                }
            }
        }
    }


    private List<String> returnDateWithoutHoursAndSeconds(List<String> listDateFromShared) {

        List<String> datastringNewList = new ArrayList<>();
        if (listDateFromShared != null) {
            for (String internalSingleDate : listDateFromShared) {
                internalSingleDate = CentralizeMethods.returnDateForWebService(internalSingleDate);
                datastringNewList.add(internalSingleDate);
            }
        }
        return datastringNewList;
    }

    /**
     * Static because StaseraInTvApi results are handled here. It replaces the global channel list
     * only when the container and its list are non-null. A non-null empty list still yields just
     * the section channels.
     */
    public static void fillCanaleListInModel(ProgrammaGiornalieroContainer programmaTvContainerWsModel)  {

        List<Canale> canaliList = new ArrayList<>();

        if (programmaTvContainerWsModel != null && programmaTvContainerWsModel.list != null) {

            for (Item itemWsModel : programmaTvContainerWsModel.list) {

                Canale canaleModelNew = Canale.fillAndReturnModelCanaleFromWsBean(itemWsModel);

                canaliList.add(canaleModelNew);
            }

            //in testa alla lista aggiungo i canali sezioni
            addCanaliSezioni(canaliList);

            StaseraInTvApplication.modelContainer.setCanaliModelloList(canaliList);

            // The whole container is persisted, including the primo piano list currently held.
            SharedPreferencesUtil.setObjectInShared(StaseraInTvApplication.modelContainer, sContext, "MODEL_CONTAINER");

        }
    }

    /**
     * Inserting each section at its own index keeps the sections' order at the head. For example,
     * sections [A,B] and list [x,y] give [A,B,x,y].
     */
    private static void addCanaliSezioni(List listExCanali) {

        for (int index = 0; index < StaseraInTvApplication.canaliSezioni.size(); index++) {
            listExCanali.add(index, StaseraInTvApplication.canaliSezioni.get(index));
        }
    }


    /**
     * Unlike channels, primo piano is only kept in memory here, not written to shared preferences.
     * A null container or null list leaves the previous list in place.
     */
    private void fillPrimoPianoInModel(ItemPrimoPianoContainer primoPianoContainerWsModel)  {

        List<PrimoPiano> primoPianoList = new ArrayList<>();

        if (primoPianoContainerWsModel != null && primoPianoContainerWsModel.primoPianoList != null) {

            for (ItemPrimoPiano itemWsModel : primoPianoContainerWsModel.primoPianoList) {

                PrimoPiano primoPianoModelNew = PrimoPiano.fillAndReturnModelPrimoPianoFromWsBean(itemWsModel);

                primoPianoList.add(primoPianoModelNew);

            }

            StaseraInTvApplication.modelContainer.setPrimoPianoModelloList(primoPianoList);

        }
    }



    /**
     * Scarico la programmazione (di oggi o di tutte le date) e il primo piano.
     *
     * @param listStringsDateOfTxtFile la lista delle date dal server
     */
    private void executeLogicRefreshData(List<String> listStringsDateOfTxtFile)  {

        List<String> listStringDateToDownload;

        listStringsDateOfTxtFile = returnDateFromServerList(listStringsDateOfTxtFile);

        if (isToday) {
            listStringDateToDownload = new ArrayList<String>();
            //prendo la data di oggi
            Date date = new Date();
            // This is the same digit form the server dates are matched against, for example
            // 20190602. The Locale does not change digits. The match uses contains, so any list
            // entry that holds this text is taken.
            String todayDateString = new SimpleDateFormat("yyyyMMdd", Locale.ITALIAN).format(date);

            int index = 0;
            //scorro la lista delle date dal server fino a quando non trovo quella di oggi
            for (String singleDate: listStringsDateOfTxtFile ) {
                if (singleDate.contains(todayDateString)) {
                    break;
                }
                index++;
            }

            // If no entry contains today's date, index ends equal to the list size and no date is
            // downloaded.
            if (index < listStringsDateOfTxtFile.size()) {
                listStringDateToDownload.add(listStringsDateOfTxtFile.get(index));
            }

        } else {
            //all'avvio tutte le date
            listStringDateToDownload = listStringsDateOfTxtFile;
        }

        //---------------------------------------------------------------------------------
        //prendo i dati per programmazione
        EventCallback eventCallbackClassStaseraInTvApi = null;

        //se è l'installazione
        if (! isToday) {
            // If isToday is false, the sync context is used and the activity is notified directly
            // on arrival. If isToday is true, the async context waits for primo piano through the
            // counter.
            eventCallbackClassStaseraInTvApi = new EventCallback(this, "EVENT_CALLBACK_PROGRAMMAZIONE");
        } else {
            //se è asincrono
            eventCallbackClassStaseraInTvApi = new EventCallback(this, "EVENT_CALLBACK_PROGRAMMAZIONE_ASYNC");
        }

        //prendo i vari i programmi on line
        new StaseraInTvApi(context, eventCallbackClassStaseraInTvApi).getProgrammazioneAsync(listStringDateToDownload);

        //---------------------------------------------------------------------------------
        //prendo i dati del primo piano online
        EventCallback eventCallbackClassInternalPrimoPiano = new EventCallback(this, "EVENT_CALLBACK_PRIMO_PIANO");

        // This is a separate StaseraInTvApi instance; primo piano is forwarded as soon as it arrives.
        new StaseraInTvApi(context, eventCallbackClassInternalPrimoPiano).getPrimoPianoAsync();
    }

    /**
     * Converto tutte le stringhe della lista nel formato data richiesto dal web service
     *
     * @param listStringsDateOfTxtFile la lista delle date
     * @return la lista delle date convertite
     */
    private List<String> returnDateFromServerList(List<String> listStringsDateOfTxtFile) {
        List<String> stringList = new ArrayList<>();

        if (listStringsDateOfTxtFile != null) {
            for (String singleDate : listStringsDateOfTxtFile) {
                stringList.add(CentralizeMethods.returnDateForWebService(singleDate));
            }
        }
        return stringList;
    }

    /**
     * This counts the two downloads started by executeLogicRefreshData, programmazione and primo
     * piano, which can finish in either order. The activity is called back only when the count is
     * exactly 2. Later increments do not call it again.
     */
    private void handleCallbackForActivity() {
        counterForActivity ++;
        if (counterForActivity == 2) {
            if (progressDialogForResumeActivity != null) {
                progressDialogForResumeActivity.cancel();
            }
            eventCallbackForActivity.getEventCallbackClass()
                    .handleCallBackEvent(eventCallbackForActivity);
        }
    }

    /**
     * This counts like handleCallbackForActivity but only closes the progress dialog. On this path
     * the activity is notified directly when programmazione arrives.
     */
    private void handleCallbackForActivitySync() {
        counterForActivity ++;
        if (counterForActivity == 2) {
            if (progressDialogForResumeActivity != null) {
                progressDialogForResumeActivity.cancel();
            }
            //non invoco l'activity chiamante
        }
    }


    //START--------------------------------------Alert Update-------------------------------
    private void handleAlert(final List<String> datesFromServerList) {
        // set alert for executing the task

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle(context.getString(R.string.alert_aggiornamento_titolo))
                .setMessage(context.getString(R.string.alert_aggiornamento_messaggio))
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //costringo l'utente ad aspettare qui
                        progressDialogForResumeActivity = new ProgressDialog(context);
                        // handleCallbackForActivity or handleCallbackForActivitySync cancels this
                        // once both downloads are counted.
                        progressDialogForResumeActivity.show();

                        //salvo la lista nelle shared preferences.
                        saveListUpdateDateInShared(datesFromServerList);
                        executeLogicRefreshData(datesFromServerList);

                        List<String> dateNewList = (List<String>) SharedPreferencesUtil.getObjFromShared(
                                context, "UPDATE_DATES", List.class);

                        StaseraInTvApplication.dateFileTxtFromShared = returnDateWithoutHoursAndSeconds(dateNewList);

                        // This resets the date selection and enables both arrows, since the set of
                        // available dates has just changed.
                        StaseraInTvApplication.dataSelezionata = DateUtility.getCurrentDate();
                        StaseraInTvApplication.booleanmFrecciaSx = true;
                        StaseraInTvApplication.booleanmFrecciaDx = true;
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    // Declining downloads nothing and never calls the activity back.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    //END------------------------------------Alert Update-------------------------------
}
