package com.ralrotix.staseraintv.test;

import com.ralrotix.staseraintv.android.application.StaseraInTvApplication;
import com.ralrotix.staseraintv.constant.MainConstants;
import com.ralrotix.staseraintv.model.modelbean.Canale;
import com.ralrotix.staseraintv.model.modelbean.Finder;
import com.ralrotix.staseraintv.model.modelbean.PrimoPiano;
import com.ralrotix.staseraintv.model.modelbean.ProgrammaTv;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Query helpers over StaseraInTvApplication.modelContainer; dates are turned into strings with
 * SIMPLE_DATE_FORMAT_DATA_CANALE, so the Finder matches channels by that text form.
 */
public class FinderTestCases {

    /**
     * Returns the channels whose date matches the given day; the cast needs find() to hand back an
     * ArrayList.
     */
    public ArrayList<Canale> getCanaliByData(Date data){

        String dataPerFinder = MainConstants.SIMPLE_DATE_FORMAT_DATA_CANALE.format(data);
        //-----
        //TODO: estraggo la lista dei canali
        Finder finder = new Finder(StaseraInTvApplication.modelContainer.getCanaliModelloList());
        finder.setFinderType("FINDER_CANALE");
        finder.setData(dataPerFinder);
        return (ArrayList<Canale>) finder.find();
    }

    public ArrayList<ProgrammaTv> getProgrammiTvInPrimaSerataByData(Date data){

        ArrayList<Canale> listaCanali = getCanaliByData(data);
        //-----
        //TODO: estraggo i programmi in prima serata per ogni canale
        Finder finder = new Finder(listaCanali);
        finder.setFinderType("FINDER_PROGRAMMA_TV");
        finder.setPrimaSerata(true);
        return (ArrayList<ProgrammaTv>) finder.find();
    }

    public ArrayList<ProgrammaTv> getProgrammiTvInSecondaSerataByData(Date data){

        ArrayList<Canale> listaCanali = getCanaliByData(data);
        //-----
        //TODO: estraggo i programmi in seconda serata per ogni canale
        Finder finder = new Finder(listaCanali);
        finder.setFinderType("FINDER_PROGRAMMA_TV");
        finder.setSecondaSerata(true);
        return (ArrayList<ProgrammaTv>) finder.find();
    }

    public ArrayList<PrimoPiano> getListaPrimoPiano(){
        return (ArrayList<PrimoPiano>) StaseraInTvApplication.modelContainer.getPrimoPianoModelloList();
    }

    public ArrayList<Canale> getListaCanali(){
        return (ArrayList<Canale>) StaseraInTvApplication.modelContainer.getCanaliModelloList();
    }

    /**
     * Returns the channel only when exactly one matches date and number; no match, several matches
     * or a null result all give null.
     */
    public Canale getCanaleByDataAndNumeroCanale(Date data, String numeroCanale){

        String dataPerFinder = MainConstants.SIMPLE_DATE_FORMAT_DATA_CANALE.format(data);
        //-----
        //TODO: estraggo la lista dei canali
        Finder finder = new Finder(StaseraInTvApplication.modelContainer.getCanaliModelloList());
        finder.setFinderType("FINDER_CANALE");
        finder.setData(dataPerFinder);
        finder.setNumeroCanale(numeroCanale);
        ArrayList<Canale> listaCanali = (ArrayList<Canale>) finder.find();

        if(listaCanali != null && listaCanali.size() == 1){
            return listaCanali.get(0);
        } else {
            return null;
        }
    }

    /**
     * When no single channel matches, returns an empty list rather than null.
     */
    public ArrayList<ProgrammaTv> getProgrammiTvByDataAndNumeroCanale(Date data, String numeroCanale){

        Canale canale = getCanaleByDataAndNumeroCanale(data, numeroCanale);
        if(canale != null) {
            return (ArrayList<ProgrammaTv>) canale.getProgrammaTvList();
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * For each channel the program on air is the one before the first program that starts after
     * now; a channel where no program starts later adds nothing.
     */
    public ArrayList<ProgrammaTv> getProgrammiTvInOndaOra(){

        ArrayList<ProgrammaTv> listaProgrammiInOndaNow = new ArrayList<>();

        //TODO: mi faccio dare ora attuale
        Calendar now = Calendar.getInstance();
        Date today = now.getTime();
        int hour = now.get(Calendar.HOUR_OF_DAY);           // ritorna l'ora corrente come valore intero (esempio: 17)
        int min = now.get(Calendar.MINUTE);                 // ritorna i minuti correnti come valore intero

        //formatto l'ora per la comparazione con l'ora di inizio dei programmi
        String hhStr;
        String mmStr;

        // Zero padding is needed because start times are compared as strings: 9:05 becomes
        // "09:05", which sorts before "17:00", while "9:05" would sort after it.
        if(hour < 10){
            hhStr = "0" + hour;
        } else {
            hhStr = hour + "";
        }

        if(min < 10){
            mmStr = "0" + min;
        } else {
            mmStr = min + "";
        }

        String hhmmSeparatedColonForComparison = hhStr + ":" + mmStr;

        //TODO: estraggo la lista dei canali
        ArrayList<Canale> listaCanali =  getCanaliByData(today);
        if(listaCanali != null){
            for(Canale c :listaCanali) //supponiamo che la lista di canali sia già ordinata
            {
                if(c != null && c.getProgrammaTvList() != null){
                    for(int i=0; i<c.getProgrammaTvList().size(); i++){
                        ProgrammaTv progr = c.getProgrammaTvList().get(i);
                        if(progr != null){
                            String oraInizioDelProgramma = progr.getOraInizio();

                            if(oraInizioDelProgramma != null){
                                // A plain string compare is correct only when both sides are
                                // zero-padded "HH:mm"; ignoring case changes nothing for digits.
                                int confrontoInizioProgrammaConOraAttuale = oraInizioDelProgramma.compareToIgnoreCase(hhmmSeparatedColonForComparison);
                                if(confrontoInizioProgrammaConOraAttuale > 0){
                                    // The program before the first later-starting one is the one
                                    // currently on air; none when the first one starts later.
                                    if (i > 0) listaProgrammiInOndaNow.add(c.getProgrammaTvList().get(i - 1));
                                    break; //esco dal for corrente per passare al prossimo canale se esiste
                                }
                            }
                        }//end_if_a_programma_tv_is_not_null
                    }
                }//end_if_a_canale_hasProgrammaTv
            }
        }//end_if_lista_canali_is_not_null

        return listaProgrammiInOndaNow;
    }



}//end_class
