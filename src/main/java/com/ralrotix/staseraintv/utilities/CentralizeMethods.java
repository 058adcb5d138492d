package com.ralrotix.staseraintv.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrotix.staseraintv.R;
import com.ralrotix.staseraintv.android.activity.AuthenticationActivity;
import com.ralrotix.staseraintv.android.activity.MainActivity;
import com.ralrotix.staseraintv.android.activity.SplashActivity;
import com.ralrotix.staseraintv.android.application.StaseraInTvApplication;
import com.ralrotix.staseraintv.android.fragment.FragmentDettaglioProgrammaTv;
import com.ralrotix.staseraintv.android.fragment.FragmentPalinsesto;
import com.ralrotix.staseraintv.constant.MainConstants;
import com.ralrotix.staseraintv.model.modelbean.Canale;
import com.ralrotix.staseraintv.model.modelbean.ProgrammaTv;
import com.ralrotix.staseraintv.push.exception.TagIdException;
import com.ralrotix.staseraintv.push.exception.UserIdException;
import com.ralrotix.staseraintv.push.interfaces.GetStatsTagListCallbackInterface;
import com.ralrotix.staseraintv.push.interfaces.SimpleCallbackInterface;
import com.ralrotix.staseraintv.push.model.AskookUser;
import com.ralrotix.staseraintv.push.model.StatsTag;
import com.ralrotix.staseraintv.push.model.Tag;
import com.ralrotix.staseraintv.push.utility.prefs.SharedPreferences;
import com.ralrotix.staseraintv.push.utility.prefs.SharedPreferencesUtility;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Contiene tutti i métodi che si desidera non ripetere.
 */
public class CentralizeMethods {


    /**
     * Restituisce una lista vuota se quella ricevuta è null.
     *
     * @param myList
     * @return
     */
    public static List initializeListIfNull(List myList) {
        // A non-null list is returned as it is, not copied.
        if (myList == null) {
            return new ArrayList<>();
        }
        return myList;
    }

    /**
     * Prepara la visibilità dei bottoni delle freccette SX e DX
     * (le funzioni -12 e -13 le mostrano sempre)
     * @param isFrecciaSx
     * @param isFrecciaDx
     * @param mFrecciaSx
     * @param mFrecciaDx
     * @param funzione
     */
    public static void preparaFreccette(boolean isFrecciaSx, boolean isFrecciaDx, RelativeLayout mFrecciaSx, RelativeLayout mFrecciaDx,long funzione) {
        // Functions -12 and -13 leave both arrows' visibility as it is and only set the two
        // application flags to true.
        if (funzione != -12L &&
            funzione != -13L) {
            if (isFrecciaSx) {
                mFrecciaSx.setVisibility(View.VISIBLE);
            } else {
                mFrecciaSx.setVisibility(View.INVISIBLE);
            }

            if (isFrecciaDx) {
                mFrecciaDx.setVisibility(View.VISIBLE);
            } else {
                mFrecciaDx.setVisibility(View.INVISIBLE);
            }
        } else {
            StaseraInTvApplication.booleanmFrecciaDx = true;
            StaseraInTvApplication.booleanmFrecciaSx = true;
        }
    }

    /**
     * Si occupa di preparare la lista di categorie in base ai programmi TV ricevuti in input
     *
     * @param programmaTvList
     */
    public static ArrayList<String> preparaCategorie(List<ProgrammaTv> programmaTvList) {

        ArrayList<String> categoriaList = new ArrayList<String>();

        for (int i = 0; i < programmaTvList.size(); i++) {
            ProgrammaTv myProgramma = programmaTvList.get(i);

            String myCategoria = myProgramma.getCategoria();
            // Null or empty categories are skipped. The list keeps first-seen order, and
            // comparison is case-sensitive.
            if (myCategoria != null && myCategoria.length() > 0) {

                boolean found = false;
                for (int k = 0; k < categoriaList.size(); k++) {
                    if (categoriaList.get(k).equals(myCategoria)) {
                        found = true;
                        break;
                    }

                }
                if (!found) {
                    categoriaList.add(myCategoria);
                }
            }
        }
        return categoriaList;

    }

    /**
     * Si occupa di preparare la lista di generi in base ai programmi TV ricevuti in input
     *
     * @param programmaTvList
     */
    public static ArrayList<String> preparaGeneri(List<ProgrammaTv> programmaTvList) {

        ArrayList<String> generiList = new ArrayList<String>();

        for (ProgrammaTv myProgramma : programmaTvList) {
            String myGenere = myProgramma.getGenere();
            if (myGenere != null && !myGenere.equals("")) {

                // Spaces are removed before splitting, so "Azione, Commedia" yields AZIONE and
                // COMMEDIA, and a two-word genre becomes one word. Names are upper-cased, and the
                // duplicate check runs on that normalised form.
                myGenere = myGenere.replace(" ", "");
                String[] myGeneres = myGenere.split(",");
                for (int i=0; i<myGeneres.length; i++) {
                    myGenere = myGeneres[i].trim().toUpperCase();
                    if (!generiList.contains(myGenere)) {
                        generiList.add(myGenere);
                    }
                }

            }
        }
        return generiList;

    }

    /**
     * Di occupa di preparare i programmi mostrati nel fragment di approfondimento su categoria scelta, (seconda/prima serata)
     *
     */
    public static ArrayList<ProgrammaTv> preparaProgrammiPrimaESecondaSerata(String categoriaScelta,List<ProgrammaTv> programmiListFiltered) {
        ArrayList<ProgrammaTv> programmaTvList = new ArrayList<ProgrammaTv>();

        for (ProgrammaTv programmaTv : programmiListFiltered) {
            if (programmaTv.getCategoria() != null && programmaTv.getCategoria().length() > 0) {
                if (programmaTv.getCategoria().equals(categoriaScelta)) {
                    programmaTvList.add(programmaTv);
                }
            }
        }

        return programmaTvList;
    }

    /**
     * Di occupa di preparare i programmi mostrati nel fragment di approfondimento su genere scelto, (seconda/prima serata)
     *
     */
    public static ArrayList<ProgrammaTv> preparaProgrammiPrimaESecondaSerataPerGenere(String myGenereScelto,List<ProgrammaTv> programmiListFiltered) {
        ArrayList<ProgrammaTv> programmaTvList = new ArrayList<ProgrammaTv>();

        for (ProgrammaTv programmaTv : programmiListFiltered) {
            String myGenere = programmaTv.getGenere();
            if (myGenere != null && !myGenere.equals("")) {
                // Same normalisation as preparaGeneri, so myGenereScelto must already be
                // upper-case without spaces to match.
                myGenere = myGenere.replace(" ", "");
                String[] myGeneres = myGenere.split(",");
                for (int i=0; i<myGeneres.length; i++) {
                    myGenere = myGeneres[i].trim().toUpperCase();
                    if (myGenereScelto.equals(myGenere)) {
                        programmaTvList.add(programmaTv);
                        // One matching genre is enough; the break keeps a program from being added
                        // twice.
                        break;
                    }
                }

            }
        }
        return programmaTvList;
    }

    /**
     * Di occupa di calcolare l'orario corrente e trasformare ore e minuti primadirenderle nel formato testo da utilizzare nei confronti
     *
     */
    public static String calcolaOraCorrente() {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        String ho = "";
        if (hour<10) {
            ho = "0"+hour;
        } else {
            ho = ""+hour;
        }

        String me = "";
        if (minute<10) {
            me = "0"+minute;
        } else {
            me = ""+minute;
        }
        // Both fields are zero-padded to two digits, so 9:05 gives "09:05" and the result compares
        // correctly as text against other "HH:mm" strings.
        String oraCorrente = ho+":"+me;
        return oraCorrente;
    }


    /**
     * Mostra un messaggio informativo
     *
     * @param context
     * @param message
     */
    public static void showToast(Context context, String message) {
        // Create the Toast object
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        // Center the Toast in the screen
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }



    /**
     * Restituisce il nome del canale con l'id ricevuto, stringa vuota se non trovato.
     *
     * @param idCanale
     * @return
     */
    public static String getNomeCanaleFromId(String idCanale) {
        String nomeCanale = "";
        // The first channel with the id wins; "" when none matches.
        for (int i=0; i<StaseraInTvApplication.currentModelContainer.getCanaliList().size(); i++ ) {
            final Canale myCanale = StaseraInTvApplication.currentModelContainer.getCanaliList().get(i);
            if (myCanale.getId().equals(idCanale)) {
                nomeCanale = myCanale.getNome();
                break;
            }
        }
        return nomeCanale;
    }



    public static String caricaColoreBackgroundDaShared(Context context) {
        String coloreBackgroundDaShared = SharedPreferencesUtil.getColoreBackground(context, "SHARED_PREFERENCERS_BACKGROUND");
        // Falls back to the application default when the stored colour is null or empty.
        if (coloreBackgroundDaShared != null && !coloreBackgroundDaShared.equals("")) {
            return coloreBackgroundDaShared;
        } else {
            return StaseraInTvApplication.coloreBackgroundDefault;
        }
    }


    public static String caricaDataUltimoAggiornamentoCanaliDaShared(Context context) {

        return SharedPreferencesUtil.getDataUltimoAggiornamentoCanali(context, "SHARED_PREFERENCERS_DATA_AGGIORNAMENTO");
    }


    /**
     * Il parametro passato va verificato e trasformato nella data da passare al ws per la richiesta di tracciamneto dati.
     *
     * @param date
     * @return
     */
    public static String returnDateForWebService(final String date) {
        String finalDateForWebService = date;
        // Values longer than 8 characters keep only the first 8. Null and shorter values are
        // returned unchanged.
        if (date != null && date.length() > 8) {
            finalDateForWebService = date.substring(0, 8);
        }
        return finalDateForWebService;
    }


    /**
     * Di occupa di gestire il risultato della chiamata di dataUpdate.
     *
     * @param eventCallbackObject
     */
    public static void handleReturnDownloadedDateFromDateUpdate(Context context, EventCallback eventCallbackObject) {

        Map dataToShare = eventCallbackObject.getDataToShare();
        String value = "";
        if (dataToShare != null) {
            value = (String) dataToShare.get("EVENT_CALLBACK_KEY_NO_UPDATE");
        }
        // The saved order is reused only when the map holds the literal value
        // "EVENT_CALLBACK_KEY_NO_UPDATE" under that same key. A null map or any other value counts
        // as new data.
        if (dataToShare == null || !"EVENT_CALLBACK_KEY_NO_UPDATE".equals(value)) {
            //  data is null or value is null or is EVENT_CALLBACK_OK so we can store ModelContainer
            //  Avendo aggiornato Canali, devo recuperare l'ordinamento aggiornato con i nuovi canali che ho ricevuto

            SharedPreferencesUtil.setObjectInShared(StaseraInTvApplication.modelContainer, context, "MODEL_CONTAINER");
            // The model container is saved before the order is merged, and the order is built from
            // its canali modello list.
            StaseraInTvApplication.ordinamentoSceltoDeiCanali = preparaOrdinamentoSceltoDeiCanaliDaSalvareInStaseraInTvApplication(context, StaseraInTvApplication.modelContainer.getCanaliModelloList());

        } else {
            // No new channels arrived, so the order already in preferences is used unchanged.
            StaseraInTvApplication.ordinamentoSceltoDeiCanali = SharedPreferencesUtil.getOrdinamentoCanali(context, "SHARED_PREFERENCERS_ORDINAMENTO_CANALI");
        }



    }

    /**
     * Clona una lista di oggetti
     * @param myList
     * @return
     */
    public static List cloneList(List myList) {
        // A shallow copy: a new list holding the same elements. myList must not be null.
        List newList = new ArrayList();
        for (Object myObject : myList) {
            newList.add(myObject);
        }
        return newList;
    }


    /**
     * Di occupa di caricare l'ordinamento dei canali da SharedPref e nel caso non fosse gà stato scelto/memorizzato ordine
     * dei canali, va preparata la lista dell'ordine iniziale e va depsitata in SharedPref
     *
     *
     * @param context
     * @param listaCanali
     */
    private static List<String> preparaOrdinamentoSceltoDeiCanaliDaSalvareInStaseraInTvApplication(Context context, List<Canale> listaCanali) {

        ArrayList<String> ordinamentoCanaliFromShared = SharedPreferencesUtil.getOrdinamentoCanali(context, "SHARED_PREFERENCERS_ORDINAMENTO_CANALI");
        // A saved order wins. Its entries keep their positions, calculated entries it lacks are
        // appended in calculated order, and entries that are no longer calculated stay in the
        // list.
        if (ordinamentoCanaliFromShared != null && ordinamentoCanaliFromShared.size() != 0) {

            List<String> ordinamentoCalcolato = preparaListaOrdinamentoCanali(listaCanali);
            for (String sezione : ordinamentoCalcolato) {
                if (sezione != null && !sezione.equals("")) {
                    if (!ordinamentoCanaliFromShared.contains(sezione)) {
                        ordinamentoCanaliFromShared.add(sezione);
                    }
                }
            }
        } else {

            // With nothing saved yet, the calculated order becomes the initial one.
            ordinamentoCanaliFromShared = preparaListaOrdinamentoCanali(listaCanali);

        }

        // va salvato in shared
        SharedPreferencesUtil.saveOrdinamentoCanali(context, "SHARED_PREFERENCERS_ORDINAMENTO_CANALI", ordinamentoCanaliFromShared);
        // The merged list was written back to preferences just above, so the next call starts from
        // it.
        return ordinamentoCanaliFromShared;
    }


    /**
     * Prepara l'ordine iniziale delle sezioni e dei canali: le sezioni (senza data) e i canali della data del primo
     * canale che segue le sezioni, ordinati per id.
     *
     * @param listaCanali
     */
    private static ArrayList<String> preparaListaOrdinamentoCanali(List<Canale> listaCanali) {

        ArrayList<String> ordinamentoCanaliTmp = new ArrayList<String>();
        // The date to keep comes from the first entry after the sections. listaCanali must
        // therefore hold more entries than canaliSezioni, or get throws IndexOutOfBoundsException.
        String myDateToDo = listaCanali.get(StaseraInTvApplication.canaliSezioni.size()).getData();
        for (Canale canale : listaCanali) {
            String myDate = "no_data";
            if (canale.getData() != null && !canale.getData().equals("")) {
                myDate = canale.getData();
            }
            Log.d("CANALE", myDate + " " + canale.getId() + " " + canale.getNome());
            // Only a null date marks a section. An empty date goes to the else branch and is
            // compared with myDateToDo like any channel.
            if (canale.getData() == null) {
                ordinamentoCanaliTmp.add(String.valueOf(canale.getIdSezione()));
            } else {
                if (canale.getData().equals(myDateToDo)) {
                    ordinamentoCanaliTmp.add(canale.getId());
                }
            }
        }

        // Entries are compared as integers, so every channel id and section id must be numeric; a
        // non-numeric entry throws NumberFormatException. Numeric order puts negative section ids
        // first and puts "3" before "12", which plain string order would reverse.
        Collections.sort(ordinamentoCanaliTmp, new Comparator<String>() {
            public int compare(String obj1, String obj2) {
                // ## Ascending order
                return Integer.valueOf(obj1).compareTo(Integer.valueOf(obj2)); // To compare integer values
            }
        });
        return ordinamentoCanaliTmp;
    }


    /**
     * Di occupa di formattare e  impostare l'etichetta con la data selezionata con il cliente sulla toolbar.
     *
     * @param tvData
     * @param data
     */
    public static void setTestoDatainToolBar(TextView tvData, String data) {

        // data must be "dd/MM/yyyy". These parses sit outside the try, so another shape throws
        // NumberFormatException or StringIndexOutOfBoundsException.
        Integer anno = Integer.parseInt(data.substring(6));
        Integer mese = Integer.parseInt(data.substring(3, 5));
        Integer giorno = Integer.parseInt(data.substring(0, 2));

        DateFormat inputFormatter = new SimpleDateFormat("dd/MM/yyyy");
        DateFormat outputFormatter = new SimpleDateFormat("dd MMM yyyy");
        String outputText;
        try {
            Date date = inputFormatter.parse(data);
            // The month comes out abbreviated in the default locale. A parse failure is only
            // logged, and the label keeps its previous text.
            outputText = outputFormatter.format(date);
            tvData.setText(outputText);

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }


    /**
     * Imposta nella toolbar "oggi" se la data selezionata è quella corrente, altrimenti il nome del giorno.
     *
     * @param campoData
     * @param data
     */
    public static void setCampomDataInToolbar(Context context, TextView campoData, String data) {


        String giornoLocaleCorrente = DateUtility.getCurrentDate();
        // Both dates are reordered to yyyyMMdd for comparison, so each must be in dd/MM/yyyy form.
        String appoLocale = giornoLocaleCorrente.substring(6) + giornoLocaleCorrente.substring(3, 5) + giornoLocaleCorrente.substring(0, 2);
        String appoGiornoSelezionato = data.substring(6) + data.substring(3, 5) + data.substring(0, 2);

        if (appoGiornoSelezionato.equals(appoLocale)) {
            campoData.setText(context.getString(R.string.oggi));
        } else {


            SimpleDateFormat inputFormatter = new SimpleDateFormat("dd/MM/yyyy");
            try {
                Date date = inputFormatter.parse(data);
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                // Day names are fixed Italian strings, not resources.
                switch (cal.get(Calendar.DAY_OF_WEEK)) {
                    case Calendar.SUNDAY:
                        campoData.setText("Domenica");
                        break;
                    case Calendar.MONDAY:
                        campoData.setText("Lunedi");
                        break;
                    case Calendar.TUESDAY:
                        campoData.setText("Martedi");
                        break;
                    case Calendar.WEDNESDAY:
                        campoData.setText("Mercoledi");
                        break;
                    case Calendar.THURSDAY:
                        campoData.setText("Giovedi");
                        break;
                    case Calendar.FRIDAY:
                        campoData.setText("Venerdi");
                        break;
                    case Calendar.SATURDAY:
                        campoData.setText("Sabato");
                        break;


                }
            } catch (ParseException e) {
                e.printStackTrace();
            }


        }

    }

    /**
     * Recupera la parola da visualizzare da un id di sezione (solo la sezione canali, -11, ha un nome)
     *
     * @param idCanaleSezione
     */
    public static String getNomeCanaleSezione(Context context, int idCanaleSezione) {

        // Only -11 has a name; every other id gives "".
        if (idCanaleSezione != -11) {
            return "";
        }
        return context.getString(R.string.Canali);
    }

    /**
     * Recupera l'immagine in formato int a seconda dell'id sezione
     *
     * @param idCanaleSezione
     */
    public static int getImmagineCanaleSezione(int idCanaleSezione, Context context) {

        switch (idCanaleSezione) {

            case -17:
                return R.mipmap.elenco_chat;

            case -16:
                return R.mipmap.horror_smiley;

            case -15:
                return R.mipmap.prima_serata;

            case -14:
                return R.mipmap.seconda_serata;

            case -13:
                return R.mipmap.primo_piano;

            case -12:
                return R.mipmap.in_onda;

            case -10:
                return R.mipmap.filtra;

            case -9:
                return R.mipmap.opzioni_info;

            case -8:
                return R.mipmap.sommario;

            case -7:
                return R.mipmap.nerd;

            case -6:
                return R.mipmap.alien;

            case -5:
                return R.mipmap.happy;

            case -4:
                return R.mipmap.love;

            case -3:
                return R.mipmap.telefilm;

            case -2:
                return R.mipmap.woman;

            case -1:
                // -1 is login or logout, and its icon follows the stored login state. -11 has no
                // case and gets the default image.
                if (SharedPreferences.getAskookUser(context).isUserLogged()) {
                    return R.mipmap.logout;
                } else {
                    return R.mipmap.login;
                }

            default:
                return R.mipmap.channel_section;
        }
    }

    /**
     * Stores in programmaTvCurrent, as a string, the minutes until programmaTvNext starts. Both
     * start times must be "HH:mm", or split indexing or parseInt throws.
     */
    public static void setMinutiDurataProgrammaTv(ProgrammaTv programmaTvCurrent, ProgrammaTv programmaTvNext) {
        Calendar calendar = Calendar.getInstance();

        //  Inizio programma corrente
        String oraInizio = programmaTvCurrent.getOraInizio();
        String[] oraInizioArray = oraInizio.split(":");
        int oraInizioCorrente = Integer.parseInt(oraInizioArray[0]);
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(oraInizioArray[0])); // seta l'ora
        calendar.set(Calendar.MINUTE, Integer.parseInt(oraInizioArray[1])); // seta i minuti
        calendar.set(Calendar.SECOND, 0);
        Date startDate = calendar.getTime();

        //  Fine programma corrente
        oraInizio = programmaTvNext.getOraInizio();
        oraInizioArray = oraInizio.split(":");
        int oraInizioSuccessivo = Integer.parseInt(oraInizioArray[0]);
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(oraInizioArray[0])); // seta l'ora
        calendar.set(Calendar.MINUTE, Integer.parseInt(oraInizioArray[1])); // seta i minuti
        calendar.set(Calendar.SECOND, 0);
        // Both times are set on today's date. When the current show starts after 06 and the next
        // starts before 06, the end moves to the next day, so 23:30 followed by 01:00 gives 90
        // minutes instead of a negative value. Both tests are strict, so an hour of exactly 06
        // triggers neither.
        if (oraInizioCorrente > 6 && oraInizioSuccessivo < 6) {
            calendar.add(Calendar.DATE, 1);
        }
        Date endDate = calendar.getTime();

        long diff = endDate.getTime() - startDate.getTime();
        int diffMinutes = (int) (diff / (60 * 1000));

        programmaTvCurrent.setMinutiDurata(String.valueOf(diffMinutes));
    }

    /**
     * Trasforma le ore dalle 00 alle 05 in 24-29, così i programmi dopo la mezzanotte vengono dopo quelli della sera
     * nei confronti tra orari.
     */
    private static String getHourTransformed(String myOra) {

        // Input must be a two-digit hour; an unpadded "0" or "5" is returned as it is.
        if (myOra.equals("00")) {
            return "24";

        } else if (myOra.equals("01")) {
            return "25";

        } else if (myOra.equals("02")) {
            return "26";

        } else if (myOra.equals("03")) {
            return "27";

        } else if (myOra.equals("04")) {
            return "28";

        } else if (myOra.equals("05")) {
            return "29";

        } else {
            return myOra;
        }


    }


    /**
     * Di occupa di determinare l'indice in nella lista nella posizione che è in onda, per poterci posizionare il palinsesto direttamente sopra
     * la riga del programma in onda.
     *
     * @param programmaTvListPerCanaleSelezionato
     */
    public static int getPositionOfProgramOnAir(List<ProgrammaTv> programmaTvListPerCanaleSelezionato) {

        String oraCorrente =  calcolaOraCorrente();
        String[] currentTimeArray = oraCorrente.split(":");
        // Both sides go through getHourTransformed so that times after midnight sort after the
        // evening. At 00:30 the current time becomes "24:30", a 23:00 show stays "23:00" and a
        // 01:00 show becomes "25:00".
        oraCorrente = getHourTransformed(currentTimeArray[0]) + ":" + currentTimeArray[1];
        for (int i = 0; i < programmaTvListPerCanaleSelezionato.size(); i++) {
            String oraInizio = programmaTvListPerCanaleSelezionato.get(i).getOraInizio();
            String[] oraInizioArray = oraInizio.split(":");
            oraInizio = getHourTransformed(oraInizioArray[0]) + ":" + oraInizioArray[1];

            //  Ho trovato il primo programma successivo ma va selezionato l'indice precedente
            if (oraInizio.compareToIgnoreCase(oraCorrente) > 0 && i > 0) {
                return i-1;
            }
         }

        // Also reached when no show starts after now, so the list then opens at its top.
        return 0;
    }


    /**
     * Di occupa di leggere da shared il valore della sezione di apertura da utilizzare (default -15).
     *
     * @param context
     * @return
     */
    public static long getPaginaIniziale(Context context) {
        // 0 is read as "not set", so the default -15 is used whenever the stored value is 0.
        long idSezionePaginaApertura = SharedPreferencesUtility.getLongSharedPreference(context, "ID_SEZIONE_PAGINA_APERTURA_SHARED_PREFS", 0L);
        if (idSezionePaginaApertura != 0L) {
            return idSezionePaginaApertura;
        } else {
            return -15L;
        }

    }

    /**
     * Di occupa che impostare il colore di background del layout principale a seconda della scelta del colore in opzioni
     *
     * @param context
     * @param coloreBackground
     * @param myView
     */
    public static void setViewBackgroundColor(Context context, String coloreBackground, View myView) {
        // Only the exact value "nero" selects the dark colour; any other value gets the light one.
        if (coloreBackground.equals("nero")) {
            myView.setBackgroundColor(ContextCompat.getColor(context, R.color.backgroundColorDark));

        } else {
            myView.setBackgroundColor(ContextCompat.getColor(context, R.color.backgroundColorLight));
        }
    }


    /**
     * Si occupa di validare il campo di testo ricevuto, ossia che contenga una mail
     *
     * @param myEmail
     * @return
     */
    public static boolean validateEmailField(String myEmail) {

        if (myEmail != null && !myEmail.equals("") && myEmail.contains("@") && myEmail.contains(".") && myEmail.length() > 5) {
            return true;

        } else {
            return false;

        }

    }


    /**
     * Si occupa di validare il campo di testo ricevuto, ossia che rispetti il pattern
     *
     * @param myText
     * @return
     */
    public static boolean validateField(String myText, Pattern pattern) {

        if (myText != null && !myText.equals("") && isMatch(myText, pattern)) {
            return true;

        } else {
            return false;

        }

    }


    public static  boolean isMatch(String s, Pattern pattern) {
        // matches() requires the whole string to fit the pattern, not just a part of it.
        return pattern.matcher(s).matches();
    }

    /**
     * Riavvia l'app per logout.
     *
     * @param activity
     */
    public static void restartApplicationToAuthentication(Activity activity) {

        Intent intent = new Intent(activity, AuthenticationActivity.class);
        // CLEAR_TOP with NEW_TASK brings up the authentication screen, and the current activity is
        // finished right after.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Prepara la data recuperata da DatePickerDialog per essere chiamato il servizio di statistiche
     *
     * @param endDateTmp
     * @return
     */
    public static String getDateFormattedForWs(String endDateTmp) {
        String[] datePart = endDateTmp.split("/");
        // "dd/MM/yyyy" becomes "yyyyMMdd" by reordering the parts. Parts are not padded, and any
        // other number of parts gives "".
        if (datePart.length == 3) {
            return datePart[2] + datePart[1] + datePart[0];

        } else {
            return "";
        }
    }


    /**
     * Viene chiamata subscribeStatistics per il tag dei generi previsti dal programmaTv su cui si va a mostrare
     * il dettaglio
     *
     * @param activity
     * @param programmaTv
     * @param simpleCallbackInterface
     * @param myStartDate
     * @param myEndDate
     */
    public static void callStatisticsForGeneriOfProgrammaTv(Activity activity, ProgrammaTv programmaTv, SimpleCallbackInterface simpleCallbackInterface, String myStartDate, String myEndDate) {

        String myGenere = programmaTv.getGenere();
        if (myGenere != null && !myGenere.equals("")) {

            ArrayList<Tag> myTags = SharedPreferences.getTagList(activity);
            String currentTagId = "";

            myGenere = myGenere.replace(" ", "");
            String[] myGeneres = myGenere.split(",");
            // A genre made only of commas splits into an empty array, so the length can be 0 here.
            if (myGeneres.length > 0) {
                for (int i=0; i<myGeneres.length; i++) {
                    // A genre with no matching tag gives an empty tag id, which is still passed to
                    // subscribeStatistics.
                    currentTagId = getTagIdFromName(myTags, myGeneres[i]);
                    // Exceptions are caught per genre, so one failed subscription does not stop
                    // the remaining ones.
                    try {
                        StaseraInTvApplication.askookLibrary.getUser().subscribeStatistics(activity, simpleCallbackInterface,myStartDate, myEndDate, currentTagId);
                    } catch (UserIdException e) {
                        e.printStackTrace();
                    } catch (TagIdException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    /**
     * Recupera l'id del tag in base al nome passato come parametro
     * @param tags
     * @param nome
     * @return
     */
    public static String getTagIdFromName(ArrayList<Tag> tags, String nome) {
        if (tags != null && tags.size()>0) {
            for (Tag tag : tags) {
                // Tag names are compared against the trimmed, upper-cased name, so they must be
                // stored in that form. The first matching tag wins.
                if (tag != null && tag.getNome().equals(nome.trim().toUpperCase())) {
                    // Match found -> return
                    return tag.getId();
                }
            }
        }

        return "";
    }

    /**
     * Serve per impostare nella toolbar il nome del canale e l'immagine oppure il nome della sezione per le sezioni emoji
     *
     * @param context
     * @param imageViewIconaSezione
     * @param titleTextView
     */
    public static void setChiudiAndTitoloBySezioneEmoji(Context context, ImageView imageViewIconaSezione, TextView titleTextView) {

        // A selected channel takes precedence. Otherwise the title depends on funzioneSelezionata,
        // and ids without a case leave it empty.
        if (StaseraInTvApplication.idCanale != null && !StaseraInTvApplication.idCanale.equals("")) {
            imageViewIconaSezione.setVisibility(View.VISIBLE);
            titleTextView.setText(StaseraInTvApplication.nomeCanale);

        } else {
            imageViewIconaSezione.setVisibility(View.INVISIBLE);
            String nomeSezione = "";
            switch (((int)StaseraInTvApplication.funzioneSelezionata)) {
                case -7:
                    nomeSezione = context.getString(R.string.Nerd);
                    break;
                case -6:
                    nomeSezione = context.getString(R.string.Alien);
                    break;
                case -16:
                    nomeSezione = context.getString(R.string.Horror);
                    break;
                case -5:
                    nomeSezione = context.getString(R.string.Happy);
                    break;
                case -4:
                    nomeSezione = context.getString(R.string.Love);
                    break;
                case -2:
                    nomeSezione = context.getString(R.string.Suggerimenti);
                    break;
            }
            titleTextView.setText(nomeSezione);

        }

    }


    /**
     * Ottiene il valore dell'imnagine da stampare secondo il nome dato
     *
     * @param context
     * @param name
     * @return
     */
    public static int getImageResource(Context context, String name) {
        // Returns 0 when no mipmap with that name exists in this package.
        return context.getResources().getIdentifier(name, "mipmap", "com.ralrotix.staseraintv");
    }


    /**
     * Imposta testi, colori, immagini e listener della scheda di un programma tv
     *
     * @param programmaTvItem
     * @param activity
     * @param imgCanale
     * @param tvTextOra
     * @param tvTextCanale
     * @param img_programma
     * @param tvTitoloProg
     * @param tvTextDurata
     * @param tvTramaProg
     * @param position
     * @param valoriList
     * @param fragmentManager
     */
    public static void manageProgrammaTvLayout(ProgrammaTv programmaTvItem, Activity activity, ImageView imgCanale, TextView tvTextOra, TextView tvTextCanale, ImageView img_programma, TextView tvTitoloProg, TextView tvTextDurata, TextView tvTramaProg, int position, final List<ProgrammaTv> valoriList, final FragmentManager fragmentManager, LinearLayout layoutCard, final RelativeLayout layoutCardProgramma) {


        // Card height is 29% of the screen height, e.g. 580 px on a 2000 px screen.
        layoutCardProgramma.getLayoutParams().height = (StaseraInTvApplication.heightScreen * 29) / 100;
        img_programma.setBackgroundColor(ContextCompat.getColor(activity, android.R.color.transparent));
        img_programma.getLayoutParams().width = MainConstants.PROGR_TV_IMG_WIDTH;
        img_programma.getLayoutParams().height = MainConstants.PROGR_TV_IMG_HEIGHT;

        tvTextOra.setTypeface(StaseraInTvApplication.OpenSansBold);
        tvTextCanale.setTypeface(StaseraInTvApplication.OpenSansBold);
        tvTitoloProg.setTypeface(StaseraInTvApplication.OpenSansBold);
        tvTextDurata.setTypeface(StaseraInTvApplication.OpenSansRegular);
        tvTramaProg.setTypeface(StaseraInTvApplication.OpenSansRegular);

        if (StaseraInTvApplication.coloreBackground.equals("nero")) {
            tvTextOra.setTextColor(ContextCompat.getColor(activity, R.color.textColorWhite));
            tvTextCanale.setTextColor(ContextCompat.getColor(activity, R.color.textColorYellow));
            tvTitoloProg.setTextColor(ContextCompat.getColor(activity, R.color.textColorWhite));
            tvTextDurata.setTextColor(ContextCompat.getColor(activity, R.color.textColorWhite));
            tvTramaProg.setTextColor(ContextCompat.getColor(activity, R.color.textColorWhite));
            layoutCardProgramma.setBackgroundColor(activity.getResources().getColor(R.color.backgroundItemProgrammaTvBackgroudDark));


        } else {
            tvTextOra.setTextColor(ContextCompat.getColor(activity, R.color.textColorBlack));
            tvTextCanale.setTextColor(ContextCompat.getColor(activity, R.color.textColorBlack));
            tvTitoloProg.setTextColor(ContextCompat.getColor(activity, R.color.textColorBlack));
            tvTextDurata.setTextColor(ContextCompat.getColor(activity, R.color.textColorBlack));
            tvTramaProg.setTextColor(ContextCompat.getColor(activity, R.color.textColorBlack));
            layoutCardProgramma.setBackgroundColor(activity.getResources().getColor(android.R.color.white));
        }


        setImgCanaleFromResourceOrUrl(activity, MainConstants.IMAGE_CANALE_SMALL_WIDTH, programmaTvItem, imgCanale);

        String oraDaMostrare = programmaTvItem.getOraInizio();
        tvTextOra.setText(oraDaMostrare);

        String sNumeroCanale = getCanaleNumFromId(programmaTvItem.getIdCanale());
        tvTextCanale.setText(activity.getResources().getString(R.string.CH) + " " + sNumeroCanale);

        String imageUrl = "http://images.example/" + programmaTvItem.getSuffissoUrlImmagine();

        // The first load reads only Picasso's cache (NetworkPolicy.OFFLINE). onError then loads
        // the same URL from the network.
        Picasso.get()
                .load(imageUrl)
                .networkPolicy(NetworkPolicy.OFFLINE)
                .resize(MainConstants.PROGR_TV_IMG_WIDTH, MainConstants.PROGR_TV_IMG_HEIGHT)
                .centerCrop()
                .placeholder(R.mipmap.img_placeholder_programmatv)
                .into(img_programma, new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError(Exception e) {
                        //Try again online if cache failed
                        Picasso.get()
                                .load(imageUrl)
                                .placeholder(R.mipmap.img_placeholder_programmatv)
                                .into(img_programma);
                    }
                });

        tvTitoloProg.setText(Html.fromHtml(programmaTvItem.getNome()));


        //  Testo della durata, se disponibile
        String testoDaMostrare = "";
        // A null duration shows a single space instead of empty text.
        if (programmaTvItem.getMinutiDurata() != null) {
            testoDaMostrare = activity.getResources().getString(R.string.Durata) + ": " + programmaTvItem.getMinutiDurata() + " " + activity.getResources().getString(R.string.min);

        } else {
            testoDaMostrare = " ";

        }
        tvTextDurata.setText(testoDaMostrare);

        tvTramaProg.setText(Html.fromHtml(programmaTvItem.getTrama()));

        imgCanale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clicking the logo changes shared application state: selected channel, its name,
                // the position and the programs list in currentModelContainer, which is also put in the
                // fragment bundle.
                StaseraInTvApplication.idCanale = programmaTvItem.getIdCanale();
                StaseraInTvApplication.nomeCanale = getNomeCanaleFromId(programmaTvItem.getIdCanale());
                StaseraInTvApplication.posizioneScelta = position;

                // The channel comes from valoriList at position, so position must index the list
                // this item was taken from.
                List<ProgrammaTv> programmaTvListForCanaleSelezionato = GetDatiUtils.getProgrammiInTvFiltratiPerCanale(StaseraInTvApplication.dataSelezionata,
                        valoriList.get(position).getIdCanale());
                StaseraInTvApplication.currentModelContainer.setProgrammiList(programmaTvListForCanaleSelezionato);

                Bundle bundle = new Bundle();
                bundle.putSerializable("PROGRAMMI_TV", (Serializable) StaseraInTvApplication.currentModelContainer.getProgrammiList());
                bundle.putString("CANALE_PALINSESTO", StaseraInTvApplication.idCanale);
                bundle.putString("NOME_CANALE", StaseraInTvApplication.nomeCanale);

                FragmentPalinsesto fragmentPalinsesto = new FragmentPalinsesto();
                fragmentPalinsesto.setArguments(bundle);

                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // Replace whatever is in the fragment_container view with this fragment,
                // and add the transaction to the back stack
                transaction.replace(R.id.id_fragment_container, fragmentPalinsesto);
                // Added to the back stack, so Back returns to the list.
                transaction.addToBackStack(null);

                // Commit the transaction
                transaction.commit();
            }


        });


        layoutCardProgramma.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoDettaglioProgrammaTv(programmaTvItem, position, valoriList, activity);

            }
        });

    }

    /**
     * Channel number for the id from the current channel list; the first match wins, "" when
     * absent.
     */
    public static String getCanaleNumFromId(String idCanale) {

        String numeroCanale = "";
        for (int i=0; i<StaseraInTvApplication.currentModelContainer.getCanaliList().size(); i++ ) {
            final Canale myCanale = StaseraInTvApplication.currentModelContainer.getCanaliList().get(i);
            if (myCanale.getId().equals(idCanale)) {
                numeroCanale = myCanale.getNumeroCanale();
                break;
            }
        }
        return numeroCanale;
    }





    public static void saveTagListToPrefs(Context context, ArrayList<Tag> tagList) {
        SharedPreferences.setTagList(context, tagList);
    }

    public static void saveStatsTagListToPrefs(Context context, ArrayList<StatsTag> tagList) {
        SharedPreferences.setStatsTagList(context, tagList);
    }


    /**
     * Richiamo statistiche per utenti loggati
     *
     * @param activity
     * @param getStatsTagListCallbackInterface
     * @param myStartDate
     */
    public static void getStatsTagList(Activity activity, GetStatsTagListCallbackInterface getStatsTagListCallbackInterface, String myStartDate) {
        AskookUser askookUser = SharedPreferences.getAskookUser(activity);
        // A user who is not logged in gets no request, so the callback is never invoked for them.
        if (askookUser.isUserLogged()) {
            try {
                StaseraInTvApplication.askookLibrary.getUser().getUserStatistics(activity, getStatsTagListCallbackInterface, myStartDate, String.valueOf(askookUser.getId()));
            } catch (UserIdException e) {
                e.printStackTrace();
            }
        }



    }




    /**
     * Di occupa di leggere i canali in base alla data ricevuta.
     *
     * @param dataSelezionata
     */
    public static void leggiCanaliPerData(String dataSelezionata) {
        // Replaces the channel list in currentModelContainer. leggiCanaliPerDataWithReturn returns the
        // list without storing it.
        Date data = DateUtility.getDateByString(dataSelezionata);
        ArrayList<Canale> myList = GetDatiUtils.getCanaliByData(data, StaseraInTvApplication.ordinamentoSceltoDeiCanali);
        StaseraInTvApplication.currentModelContainer.setCanaliList(myList);

    }

    /**
     * Di occupa di leggere i canali in base alla data ricevuta.
     *
     * @param dataSelezionata
     */
    public static ArrayList<Canale> leggiCanaliPerDataWithReturn(String dataSelezionata) {
        Date date = DateUtility.getDateByString(dataSelezionata);
        return GetDatiUtils.getCanaliByData(date, StaseraInTvApplication.ordinamentoSceltoDeiCanali);
    }

    /**
     * Il BOT cerca fino a 3 programmi tv di prima/seconda serata che abbiano un genere tra i tag di preferenza,
     * partendo dai tag più frequenti.
     *
     */
    public static ArrayList<ProgrammaTv> doBotCalculations(Context context) {

        ArrayList<ProgrammaTv> programmaTvList = new ArrayList<ProgrammaTv>();
        ArrayList<StatsTag> statsTagList = SharedPreferences.getStatsTagList(context);

        // Sorts by usage count, highest first, so the most used tags are tried first. Counts go
        // through parseInt and must be numeric.
        Collections.sort(statsTagList, new Comparator<StatsTag>() {
            public int compare(StatsTag obj1, StatsTag obj2) {
                // ## Descending order
                int count1 = Integer.parseInt(obj1.getCount());
                int count2 = Integer.parseInt(obj2.getCount());
                if (count1<count2) {
                    return 1;
                } else if (count1>count2) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });

        //  Leggo per data i canali
        leggiCanaliPerData(StaseraInTvApplication.dataSelezionata);
        // leggiCanaliPerData has just replaced the shared channel list with the channels of the
        // selected date. The cast assumes getCanaliList returns an ArrayList.
        ArrayList<Canale> canaliTmpList = (ArrayList<Canale>)StaseraInTvApplication.currentModelContainer.getCanaliList();

        boolean endSearchLoop = false;


        // Tags take priority over channels: every channel is scanned for the first tag before the
        // second tag is tried. The search stops as soon as 3 programs are collected.
        for (StatsTag statsTag: statsTagList) {
            if (endSearchLoop) {
                break;
            }
            for (int i=0; i<canaliTmpList.size(); i++) {
                if (endSearchLoop) {
                    break;
                }
                Canale currentCanale = canaliTmpList.get(i);
                for (ProgrammaTv currentProgrammaTv: currentCanale.getProgrammaTvList()) {
                    if (!programmaTvList.contains(currentProgrammaTv) && isProgrammaTvOfGenere(currentCanale, currentProgrammaTv, statsTag)) {
                        programmaTvList.add(currentProgrammaTv);

                        if (programmaTvList.size() == 3) {
                            endSearchLoop = true;
                            break;
                        }
                    }
                }

            }
        }

        //  Nessun match: si prendono fino a 3 programmi di prima/seconda serata del primo canale
        if (programmaTvList.size() == 0) {
            // The fallback uses only the first channel. With no channels the result stays empty.
            if (canaliTmpList.size()>0) {
                for (ProgrammaTv currentProgrammaTv: canaliTmpList.get(0).getProgrammaTvList()) {
                    if (currentProgrammaTv.isPrimaSerata() || currentProgrammaTv.isSecondaSerata()) {
                        programmaTvList.add(currentProgrammaTv);
                        if (programmaTvList.size() == 3) {
                            break;
                        }
                    }
                }
            }
        }


        return programmaTvList;

    }

    private static boolean isProgrammaTvOfGenere(Canale currentCanale, ProgrammaTv currentProgrammaTv, StatsTag statsTag) {
        // Only prime-time and late-evening programs can match. Program genres are normalised as in
        // preparaGeneri.
        boolean isProgramTvOnPrime = currentProgrammaTv.isPrimaSerata() || currentProgrammaTv.isSecondaSerata();
        if (isProgramTvOnPrime) {
            String myGenere = currentProgrammaTv.getGenere();
            if (myGenere != null && !myGenere.equals("")) {

                myGenere = myGenere.replace(" ", "");
                String[] myGeneres = myGenere.split(",");
                for (int i=0; i<myGeneres.length; i++) {
                    myGenere = myGeneres[i].trim().toUpperCase();
                    String genereToCheck = statsTag.getNome().trim().toUpperCase();
                    Log.d("BOT", currentCanale.getNome() + ": genere pref " + genereToCheck + " - genere progrTv " + myGenere);
                    if (myGenere.equals(genereToCheck)) {
                        Log.d("BOT", "MATCH FOUND");
                        // Match found -> return
                        return true;
                    }
                }

            }
        }
        return false;

    }

    public static void setTextColorByTheme(String coloreBackground, TextView myText, Context myContext) {
        if (coloreBackground.equals("nero")) {
            myText.setTextColor(ContextCompat.getColor(myContext, android.R.color.white));

        } else {
            myText.setTextColor(ContextCompat.getColor(myContext, android.R.color.black));
        }
    }

    /**
     * Imposta la visibilità in base all'effettiva esistenza di item da visualizzare.
     * Nel caso non ci siano, la recyclerView diventa invisibile e viene mostrato il RelativeLayout che contiene il messaggio
     *  di nessun item trovato.
     * @param haveItem
     * @param recyclerView
     * @param notFoundLayout
     */
    public static void setListVisibility(boolean haveItem, RecyclerView recyclerView, RelativeLayout notFoundLayout) {
        if (haveItem) {
            recyclerView.setVisibility(View.VISIBLE);
            notFoundLayout.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            notFoundLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Imposta la visibilità in base all'effettiva esistenza di item da visualizzare.
     * Nel caso non ci siano, la listView diventa invisibile e viene mostrato il RelativeLayout che contiene il messaggio
     *  di nessun item trovato.
     * @param haveItem
     * @param listView
     * @param notFoundLayout
     */
    public static void setListVisibility(boolean haveItem, ListView listView, RelativeLayout notFoundLayout) {
        if (haveItem) {
            listView.setVisibility(View.VISIBLE);
            notFoundLayout.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            notFoundLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Calcola i minuti trascorsi dall'inizio del programma e la larghezza/colore della cornice di avanzamento.
     * @param programmaTv
     * @param channelLogoWidth
     */
    public static void setProgramProgressAndMinPassed(ProgrammaTv programmaTv, int channelLogoWidth) {
        try {
            int hereMinutesDuration = Integer.parseInt(programmaTv.getMinutiDurata());

            Calendar calendar = Calendar.getInstance();

            String oraInizio = programmaTv.getOraInizio();
            String[] oraInizioArray = oraInizio.split(":");
            calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(oraInizioArray[0])); // seta l'ora
            calendar.set(Calendar.MINUTE, Integer.parseInt(oraInizioArray[1])); // seta i minuti
            calendar.set(Calendar.SECOND, 0);

            String currentTime = calcolaOraCorrente();
            String[] currentTimeArray = currentTime.split(":");
            Integer currentHour = Integer.valueOf(currentTimeArray[0]);
            // The start is first set on today, then shifted to the same evening as now. If now is
            // after 06 and the start is before 06, it moves to tomorrow; if now is before 06 and
            // the start is after 06, it moves to yesterday. At 00:30 a show starting at 23:00
            // becomes yesterday 23:00, giving 90 minutes passed.
            if (currentHour > 6 && Integer.parseInt(oraInizioArray[0]) < 6) {
                calendar.add(Calendar.DATE, 1);

            } else if (currentHour < 6 && Integer.parseInt(oraInizioArray[0]) > 6) {
                calendar.add(Calendar.DATE, -1);

            }

            Date startDate = calendar.getTime();
            Date currentDate = Calendar.getInstance().getTime();

            long diff = currentDate.getTime() - startDate.getTime();
            int diffMinutes = (int) (diff / (60 * 1000));

            programmaTv.setMinutesPassed(diffMinutes);

            // The elapsed share of the duration, then the same share of the logo width: 30 of 120
            // minutes gives 25, and a 200 px logo gives a 50 px frame. A zero duration throws
            // ArithmeticException here, after minutesPassed has already been set.
            int perc = (diffMinutes * 100) / hereMinutesDuration;
            int frameWidth = (channelLogoWidth*perc)/100;
            programmaTv.setFrameWidthOnAir(frameWidth);

            // The channel colour is stored without the leading "#", which is added here before
            // parsing.
            programmaTv.setFrameColorOnAir(Color.parseColor("#"+ programmaTv.getChannelBackgroundColor()));

        } catch (Exception e) {
            // Any failure, including a null or non-numeric duration, is only logged. Fields set
            // before the failure keep their new values.
            e.printStackTrace();
        }
    }

    /**
     * Mostra o nasconde il layout di ritorno dalla funzione scelta e ne imposta il listener.
     *
     * @param myLayoutBackBarraFunzioneScelta
     * @param isLayoutBackBarraFunzioneSceltaVisible
     * @param onClickListener
     */
    public static void setLayoutBackBarraFunzioneSceltaVisibilityAndListener(RelativeLayout myLayoutBackBarraFunzioneScelta, boolean isLayoutBackBarraFunzioneSceltaVisible, View.OnClickListener onClickListener) {

        if (isLayoutBackBarraFunzioneSceltaVisible) {
            myLayoutBackBarraFunzioneScelta.setVisibility(View.VISIBLE);
            myLayoutBackBarraFunzioneScelta.setOnClickListener(onClickListener);

        } else {
            myLayoutBackBarraFunzioneScelta.setVisibility(View.GONE);
            myLayoutBackBarraFunzioneScelta.setOnClickListener(null);
        }
    }


    public static void doWhenUserRedirectToAuthentication(Activity activity) {
        // User isn't logged, need to login
        SharedPreferences.setAskookUser(activity, new AskookUser());
        // The stored user has just been replaced with an empty AskookUser, so after the restart no
        // user is logged.
        restartApplicationToAuthentication(activity);

    }


    public static void launchSplash(Context activity) {
        Intent i = new Intent(activity, SplashActivity.class);
        // No flags and no finish, so the calling activity stays on the stack.
        activity.startActivity(i);
    }



    /**
     * Serve per recuperare l'url immagine dell'icona del canale selezionato
     */
    public static String getImgUrlOfCanaleById(String idCanale) {
        // Searches the canali modello list of modelContainer, skipping null entries. Returns ""
        // when the container, the list or the id is absent; idCanale must not be null.
        if (StaseraInTvApplication.modelContainer != null && StaseraInTvApplication.modelContainer.getCanaliModelloList() != null) {

            for(Canale element : StaseraInTvApplication.modelContainer.getCanaliModelloList()) {
                if (element == null) {
                    continue;
                }
                if (idCanale.equals(element.getId())) {
                    // Match found -> return
                    return element.getSuffissoUrlImmagine();
                }
            }
        }
        return "";
    }


    public static void setChannelImage(Context context, int position, TextView tvIdSezione, ImageView imgSezione) {

        try {
            // position indexes ordinamentoSceltoDeiCanali. A non-numeric entry throws
            // NumberFormatException, caught below, and leaves the views untouched.
            int idCanaleSezione = Integer.parseInt(StaseraInTvApplication.ordinamentoSceltoDeiCanali.get(position));
            String channel = null;
            int idImmagine = 0;
            String nomeSezione;

            //  Un valore negativo indica una sezione, altrimenti l'immagine del canale ha un nome del tipo channel_[id_canale]
            if (idCanaleSezione < 0) {
                idImmagine = getImmagineCanaleSezione(idCanaleSezione, context);
                nomeSezione = getNomeCanaleSezione(context, idCanaleSezione);
            } else {
                channel = "channel_" + idCanaleSezione;
                nomeSezione = "";
            }
            if (tvIdSezione != null) {
                tvIdSezione.setText(nomeSezione.toUpperCase());
                tvIdSezione.setTypeface(StaseraInTvApplication.OpenSansBold);
            }

            try {
                // getImmagineCanaleSezione never returns 0, so 0 here always means a channel id.
                // The bundled mipmap channel_<id> is preferred, and the image is downloaded only
                // when that mipmap is missing.
                if (idImmagine == 0) {
                    int resID = context.getResources().getIdentifier(channel, "mipmap", context.getPackageName());

                    if (resID > 0) {
                        imgSezione.setImageResource(resID);
                    } else {
                        String imageUrl = "http://images.example/" + getImgUrlOfCanaleById(String.valueOf(idCanaleSezione));
                        Picasso.get().load(imageUrl)
                                .resize(MainConstants.IMAGE_CANALE_WIDTH, MainConstants.IMAGE_CANALE_WIDTH)
                                .into(imgSezione);
                    }
                } else {
                    imgSezione.setImageResource(idImmagine);
                }

                if (imgSezione != null) {
                    ImageUtilities.resizeImageViewFromWidth(imgSezione, MainConstants.IMAGE_CANALE_WIDTH);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }


    /**
     *  Carica l'immagine da risorse o in subordine scaricarla direttamente da web
     *
     */
    public static void setImgCanaleFromResourceOrUrl(Context context, final int imgWidth, ProgrammaTv programmaTvCurrent, final ImageView imgCanale) {

        // getIdentifier returns 0 when no mipmap named channel_<id> exists, which selects the
        // download.
        int idImg = getImageResource(context, "channel_" + programmaTvCurrent.getIdCanale());

        if (idImg == 0) {
            final String imgUrlCanale = "http://images.example/" + getImgUrlOfCanaleById(programmaTvCurrent.getIdCanale());
            Picasso.get().load(imgUrlCanale)
                    .resize(imgWidth,imgWidth)
                    .centerCrop()
                    .placeholder(R.mipmap.img_placeholder_programmatv)
                    .into(imgCanale, new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError(Exception e) {
                            // The retry drops resize and centerCrop.
                            Picasso.get()
                                    .load(imgUrlCanale)
                                    .placeholder(R.mipmap.img_placeholder_programmatv)
                                    .into(imgCanale);                        }
                    });

        } else {
            imgCanale.setImageResource(idImg);
            ImageUtilities.resizeImageViewFromWidth(imgCanale, imgWidth);
        }


    }




    /**
     * Prepara il bundle e apre il dettaglio del programmaTv
     *
     * @param programmaTvItem
     */
    public static void gotoDettaglioProgrammaTv(final ProgrammaTv programmaTvItem, int position, final List<ProgrammaTv> valoriList, final Activity activity) {

        StaseraInTvApplication.nomeCanale = getNomeCanaleFromId(programmaTvItem.getIdCanale());
        StaseraInTvApplication.posizioneScelta = position;

        Bundle bundle = new Bundle();
        if (valoriList != null) {
            // With a list, the item at position is shown instead of programmaTvItem. Without one,
            // programmaTvItem is used.
            bundle.putSerializable("PROGRAMMA_TV", valoriList.get(position));
        } else {
            bundle.putSerializable("PROGRAMMA_TV", programmaTvItem);
        }
        bundle.putString("NOME_CANALE", StaseraInTvApplication.nomeCanale);

        FragmentDettaglioProgrammaTv fragmentDettaglioProgrammaTv = new FragmentDettaglioProgrammaTv();
        fragmentDettaglioProgrammaTv.setArguments(bundle);

        // The cast requires activity to be a MainActivity.
        FragmentTransaction transaction = ((MainActivity) activity).getSupportFragmentManager().beginTransaction();

        // Replace whatever is in the fragment_container view with this fragment,
        // and add the transaction to the back stack
        transaction.replace(R.id.id_fragment_container, fragmentDettaglioProgrammaTv);
        transaction.addToBackStack(null);

        // Commit the transaction
        transaction.commit();
    }

    /**
     * Di occupa di preparare la lista delle sezioni tematiche (happy, alien, love) più la voce dei canali,
     * senza la sezione di login, ordinata per id sezione.
     *
     * @return
     */
    public static ArrayList<Canale> getCanaliSezioniForOpzioniPaginaApertura(Context context) {
        // clone copies the list but not the Canale objects. Adding and removing entries leaves
        // canaliSezioni unchanged, while the objects themselves are shared.
        ArrayList<Canale> canaliSezioniTmp = (ArrayList<Canale>)StaseraInTvApplication.canaliSezioni.clone();
        Canale sezioneCanali = new Canale();
        sezioneCanali.setIdSezione(-11);
        sezioneCanali.setNome(context.getString(R.string.Canali));
        canaliSezioniTmp.add(sezioneCanali);

        for (int i = 0; i < canaliSezioniTmp.size(); i++) {
            if (-1 == canaliSezioniTmp.get(i).getIdSezione()) {
                // Removed by position: Canale.equals never matches the sections (null id). Only
                // the first -1 entry is removed.
                canaliSezioniTmp.remove(i);
                break;
            }
        }


        // Ascending id, so the most negative sections come first and -11 lands between -12 and
        // -10.
        Collections.sort(canaliSezioniTmp, new Comparator<Canale>() {
            public int compare(Canale obj1, Canale obj2) {
                // ## Ascending order
                int idSezione1 = obj1.getIdSezione();
                int idSezione2 = obj2.getIdSezione();
                if (idSezione1<idSezione2) {
                    return -1;
                } else if (idSezione1>idSezione2) {
                    return +1;

                } else {
                    return 0;
                }
            }
        });

        return canaliSezioniTmp;


    }

    /**
     * The same ids, except -2, that get an emoji title in setChiudiAndTitoloBySezioneEmoji.
     */
    public static boolean isEmojiSection() {
        return StaseraInTvApplication.funzioneSelezionata == -7L ||
               StaseraInTvApplication.funzioneSelezionata == -6L ||
               StaseraInTvApplication.funzioneSelezionata == -16L||
               StaseraInTvApplication.funzioneSelezionata == -5L||
               StaseraInTvApplication.funzioneSelezionata == -4L;

    }

}
