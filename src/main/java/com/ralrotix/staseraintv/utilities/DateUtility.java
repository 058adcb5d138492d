package com.ralrotix.staseraintv.utilities;

import com.ralrotix.staseraintv.android.application.StaseraInTvApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Metodi per le date. La data selezionata e' nel formato dd/MM/yyyy, le date salvate in shared
 * (dateFileTxtFromShared) nel formato yyyyMMdd.
 */
public class DateUtility {

    /**
     * @return la data di oggi nel formato dd/MM/yyyy
     */
    public static String getCurrentDate() {
        return new SimpleDateFormat("dd/MM/yyyy").format(Calendar.getInstance().getTime());
    }

    /**
     * @param dateString data nel formato dd/MM/yyyy
     * @return la data, null se la stringa e' null o non e' una data
     */
    public static Date getDateByString(String dateString) {
        if (dateString == null) {
            return null;
        }
        try {
            return new SimpleDateFormat("dd/MM/yyyy").parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Sposta la data selezionata di giorniAggiunti posizioni tra le date salvate e la scrive in
     * StaseraInTvApplication.dataSelezionata.
     *
     * @param dataSelezionata la data selezionata (dd/MM/yyyy)
     * @param giorniAggiunti lo spostamento (-1, 0, 1)
     * @param dateInShared le date salvate (yyyyMMdd)
     * @return l'indice della nuova data, -1 se la data non e' tra quelle salvate o lo spostamento
     * esce dalla lista (la data selezionata resta invariata)
     */
    public static int controlloConDateInShared(String dataSelezionata, int giorniAggiunti, List<String> dateInShared) {
        if (dataSelezionata == null || dataSelezionata.length() != 10 || dateInShared == null) {
            return -1;
        }
        String dataYyyyMMdd = dataSelezionata.substring(6) + dataSelezionata.substring(3, 5) + dataSelezionata.substring(0, 2);
        int index = dateInShared.indexOf(dataYyyyMMdd);
        if (index < 0) {
            return -1;
        }
        int newIndex = index + giorniAggiunti;
        if (newIndex < 0 || newIndex >= dateInShared.size()) {
            return -1;
        }
        String nuovaData = dateInShared.get(newIndex);
        StaseraInTvApplication.dataSelezionata = nuovaData.substring(6) + "/" + nuovaData.substring(4, 6) + "/" + nuovaData.substring(0, 4);
        return newIndex;
    }
}
