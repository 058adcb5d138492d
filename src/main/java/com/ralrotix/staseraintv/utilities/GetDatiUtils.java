/*
 * Builds lists of TV programs from the channel lists held as static state in
 * StaseraInTvApplication. Most queries hand a channel list to a Finder configured with a type
 * string and flags. Others walk the channels directly to filter by channel id, smiley or category.
 * getProgrammiInTvFiltrati turns a numeric section code into one of these queries. getCanaliByData
 * reorders channels to match the user's saved ordering and extends that ordering as a side effect.
 * getProgrammiTvInOndaOra finds the program now on air on each channel, comparing "HH:mm" strings
 * with early-morning hours shifted past 24 so that times after midnight sort after the evening.
 */
package com.ralrotix.staseraintv.utilities;

import com.ralrotix.staseraintv.android.application.StaseraInTvApplication;
import com.ralrotix.staseraintv.constant.MainConstants;
import com.ralrotix.staseraintv.model.modelbean.Canale;
import com.ralrotix.staseraintv.model.modelbean.Finder;
import com.ralrotix.staseraintv.model.modelbean.PrimoPiano;
import com.ralrotix.staseraintv.model.modelbean.ProgrammaTv;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GetDatiUtils {

    /**
     * Returns an empty list when the date string doesn't parse or the code matches no branch. For
     * example, -15 gives prima serata, -14 seconda serata, and -10 gives both, prima serata first.
     */
    public static List<ProgrammaTv> getProgrammiInTvFiltrati( String dateString, long sezioneFiltroScelta){

        List<ProgrammaTv> listaProgrammiTv = new ArrayList<>();
        Date data = DateUtility.getDateByString(dateString);
        if(data != null)
        {
            if(sezioneFiltroScelta == -15L){
                listaProgrammiTv = getProgrammiTvInPrimaSerataByData(data);

            } else if(sezioneFiltroScelta == -14L){
                listaProgrammiTv = getProgrammiTvInSecondaSerataByData(data);

            } else if(sezioneFiltroScelta == -3L){
                listaProgrammiTv = getProgrammiTvTelefilmInPrimaSerataCategory(data);

            } else if(sezioneFiltroScelta == -1000L){
                //solo per la sezione riassunto
                listaProgrammiTv = getProgrammiTvTelefilmCategoryForChannelsSezioneRiassunto(data);

            } else if(sezioneFiltroScelta == -10L){
                //prima serata + seconda serata
                listaProgrammiTv = getProgrammiTvInPrimaSerataByData(data);

                // The seconda serata programs are appended one by one onto the list the prima
                // serata finder returned, so that list must accept additions.
                List<ProgrammaTv> listaProgrammiTvSecondaSerata = getProgrammiTvInSecondaSerataByData(data);
                for(int i=0; i<listaProgrammiTvSecondaSerata.size(); ++i)
                {
                    listaProgrammiTv.add(listaProgrammiTvSecondaSerata.get(i));
                }
            }
        }

        return listaProgrammiTv;
    }

    public static ArrayList<ProgrammaTv> getProgrammiTvInPrimaSerataByData(Date data){

        //-----
        //TODO: estraggo i programmi in prima serata per ogni canale
        Finder finder = new Finder(StaseraInTvApplication.currentModelContainer.getCanaliList());
        finder.setFinderType("FINDER_PROGRAMMI_TV_PRIMA_SERATA");
        finder.setPrimaSerata(true);
        return (ArrayList<ProgrammaTv>) finder.findProgrammiTvPerSerata();
    }


    /**
     * The date argument plays no part in the result. Returns the program list of the last channel
     * whose id equals idCanale, or an empty list when none matches. Every channel must have a
     * non-null id, or equals throws.
     */
    public static ArrayList<ProgrammaTv> getProgrammiInTvFiltratiPerCanale(String dateStringYyyyMMdd, String idCanale){

        List<Canale> canali = StaseraInTvApplication.currentModelContainer.getCanaliList();

        List<ProgrammaTv> listaProgrammiTv = new ArrayList<>();

        for (Canale c: canali)
        {
            String idChannel = c.getId();
            if(idChannel.equals(idCanale))
            {
                listaProgrammiTv = c.getProgrammaTvList();
            }
        }

        return (ArrayList<ProgrammaTv>) listaProgrammiTv;
    }


    /**
     * Takes every program on every channel whose smiley is non-empty and matches after
     * upper-casing. The match is done against smileyCode exactly as passed, so a code "OK" matches
     * a smiley "ok" but a code "ok" matches nothing. Both the channel lists and their program
     * lists must be non-null.
     */
    public static ArrayList<ProgrammaTv> getProgrammiInTvFiltratiPerSmiley(String dateStringYyyyMMdd, String smileyCode){

        List<Canale> canali = StaseraInTvApplication.currentModelContainer.getCanaliList();

        ArrayList<ProgrammaTv> listaProgrammiTv = new ArrayList<>();

        for (Canale c: canali)
        {
            List<ProgrammaTv> list = c.getProgrammaTvList();

            for (ProgrammaTv p: list)
            {
                String smiley = p.getSmiley();
                if(smiley != null && !smiley.equals(""))
                {
                    if(smiley.toUpperCase().equals(smileyCode))
                    {
                        listaProgrammiTv.add(p);
                    }
                }
            }
        }

        return listaProgrammiTv;
    }

    public static ArrayList<ProgrammaTv> getProgrammiTvInSecondaSerataByData(Date data){

        //-----
        //TODO: estraggo i programmi in seconda serata per ogni canale
        Finder finder = new Finder(StaseraInTvApplication.currentModelContainer.getCanaliList());
        finder.setFinderType("FINDER_PROGRAMMI_TV_SECONDA_SERATA");
        finder.setPrimaSerata(true);
        return (ArrayList<ProgrammaTv>) finder.findProgrammiTvPerSerata();
    }

    /**
     * Keeps the prima serata programs whose category contains "TELEFILM" in any case, so both
     * "Telefilm giallo" and "telefilm" pass, while a null or empty category is dropped.
     */
    public static ArrayList<ProgrammaTv> getProgrammiTvTelefilmInPrimaSerataCategory(Date data){

        List<ProgrammaTv> listaProgrammi = getProgrammiTvInPrimaSerataByData(data);
        ArrayList<ProgrammaTv> listaProgrammiFiltrata = new ArrayList<>();
        for(ProgrammaTv programma: listaProgrammi){
            if (programma.getCategoria() != null && !programma.getCategoria().equals("") && programma.getCategoria().toUpperCase().contains("TELEFILM")) {
                listaProgrammiFiltrata.add(programma);
            }
        }

        return listaProgrammiFiltrata;
    }

    /**
     * Only the first three entries of the whole date's program list are looked at, and only the
     * telefilm ones among them are kept, so the result holds between zero and three programs.
     */
    public static ArrayList<ProgrammaTv> getProgrammiTvTelefilmCategoryForChannelsSezioneRiassunto(Date data){

        List<ProgrammaTv> listaProgrammi = getProgrammiTvByData(data);
        //prendo solo i primi 3 programmi per il riassunto
        ArrayList<ProgrammaTv> listaProgrammiFiltrata = new ArrayList<>();
        for(int i=0; i<listaProgrammi.size(); i++){
            if(i < 3) {
                ProgrammaTv programma = listaProgrammi.get(i);
                if (programma.getCategoria() != null && !programma.getCategoria().equals("") && programma.getCategoria().toUpperCase().contains("TELEFILM")) {
                    listaProgrammiFiltrata.add(programma);
                }
            }
        }

        return listaProgrammiFiltrata;
    }

    /**
     * Channels are first put in the user's order, so the Finder runs over them in that order. No
     * prima or seconda serata flag is set on this finder.
     */
    public static ArrayList<ProgrammaTv> getProgrammiTvByData(Date data){

        ArrayList<Canale> listaCanali = getCanaliByData(data, StaseraInTvApplication.ordinamentoSceltoDeiCanali);
        Finder finder = new Finder(listaCanali);
        finder.setFinderType("FINDER_PROGRAMMA_TV");
        return (ArrayList<ProgrammaTv>) finder.find();
    }

    /**
     * Reads the full channel model from modelContainer, not currentModelContainer, filtered by the
     * date formatted with SIMPLE_DATE_FORMAT_DATA_CANALE, then reorders the result.
     */
    public static ArrayList<Canale> getCanaliByData(Date data, List<String> ordineCanaliSceltoDallUtente){

        String dataPerFinder = MainConstants.SIMPLE_DATE_FORMAT_DATA_CANALE.format(data);
        //-----
        //TODO: estraggo la lista dei canali
        Finder finder = new Finder(StaseraInTvApplication.modelContainer.getCanaliModelloList());
        finder.setFinderType("FINDER_CANALE");
        finder.setData(dataPerFinder);
        ArrayList<Canale> listaCanali = (ArrayList<Canale>) finder.find();

        //qui ordino la lista dei canali estratti
        return ordinoCanaliEstratti(listaCanali, ordineCanaliSceltoDallUtente);
    }


    /**
     * The result lists the channels named in the order list first, in that order. Any extracted
     * channels the list doesn't name follow in their extracted order. For example, with order
     * ["B"] and extracted [A, B, C], the result is [B, A, C]. Each id adds at most the first
     * channel that matches it.
     */
    private static ArrayList<Canale> ordinoCanaliEstratti(ArrayList<Canale> canaliEstratti, List<String> ordineCanaliSceltoDallUtente){

        ArrayList<Canale> canaliOrdinati = new ArrayList<>();
        Canale ca;
        for(String idCanale: ordineCanaliSceltoDallUtente)
        {
            for(int i=0; i<canaliEstratti.size(); ++i)
            {
                ca = canaliEstratti.get(i);
                if(idCanale.equals(ca.getId()))
                {
                    canaliOrdinati.add(ca);
                    break;
                }
            }
        }

        //aggiungo gli eventuali canali che l'utente non ha inserito nella sua lista ordinamento
        for(Canale c: canaliEstratti)
        {
            // Membership goes through contains, so it relies on Canale's equals.
            if(!canaliOrdinati.contains(c))
            {
                canaliOrdinati.add(c);
                // This mutates the shared application ordering. The ids of unlisted channels are
                // appended, so the next call treats them as already ordered.
                StaseraInTvApplication.ordinamentoSceltoDeiCanali.add(c.getId());
            }
        }

        return canaliOrdinati;
    }

    public static ArrayList<PrimoPiano> getListaPrimoPiano(){
        return (ArrayList<PrimoPiano>) StaseraInTvApplication.modelContainer.getPrimoPianoModelloList();
    }


    /**
     * Maps hours "00" to "05" onto "24" to "29" and leaves every other string as it is. After
     * this, "01:30" becomes "25:30", which compares greater than "23:10" as a string, so night
     * programs stay after the evening ones.
     */
    private static String getHourTransformed(String hour){

        String hourTransformed = hour;
        if(hour.equals("00")){
            hourTransformed = "24";
        } else if(hour.equals("01")){
            hourTransformed = "25";
        }else if(hour.equals("02")){
            hourTransformed = "26";
        }else if(hour.equals("03")){
            hourTransformed = "27";
        }else if(hour.equals("04")){
            hourTransformed = "28";
        }else if(hour.equals("05")){
            hourTransformed = "29";
        }

        return hourTransformed;
    }


    /**
     * Expects hhMmWithColon and every start time as zero-padded "HH:mm"; split(":") must yield
     * at least two parts or indexing fails.
     */
    public static ArrayList<ProgrammaTv> getProgrammiTvInOndaOra(List<Canale> canali, String hhMmWithColon){

        // The backup channel list, read for the selected date on each call, is used only to supply
        // a next program after a channel's last program.
        ArrayList<ProgrammaTv> listaProgrammiInOndaNow = new ArrayList<>();

        //lista di riserva dei canali della data selezionata
        ArrayList<Canale> listaCanalibackup = CentralizeMethods.leggiCanaliPerDataWithReturn(StaseraInTvApplication.dataSelezionata);

        // The hour is shifted before comparing. For example, "00:15" becomes "24:15", which is
        // compared against program starts shifted the same way.
        String[] arrStr = hhMmWithColon.split(":");
        String hourTransformed = getHourTransformed(arrStr[0]);
        String hhmmSeparatedColonForComparison = hourTransformed + ":" + arrStr[1];

        // This counts only the channels that pass the null checks below, and it is used as the
        // position of the same channel in the backup list. The two lists must therefore line up
        // one to one.
        int idxCanale = -1;

        if(canali != null){
            for(Canale c :canali) //supponiamo che la lista di canali sia già ordinata
            {
                if(c != null && c.getProgrammaTvList() != null){

                    idxCanale++;

                    for(int i=0; i<c.getProgrammaTvList().size(); i++){
                        ProgrammaTv prog = c.getProgrammaTvList().get(i);
                        if(prog != null){

                            //gestisco il passaggio di mezzanotte
                            String[] arrStrPr = prog.getOraInizio().split(":");
                            String basicOra = arrStrPr[0];
                            String programmaHourTransformed = getHourTransformed(basicOra);
                            String oraInizioDelProgrammaTransformed = programmaHourTransformed + ":" + arrStrPr[1];

                            if(oraInizioDelProgrammaTransformed != null)
                            {
                                int confrontoInizioProgrammaConOraAttuale =
                                        oraInizioDelProgrammaTransformed.compareToIgnoreCase(hhmmSeparatedColonForComparison);

                                // A channel's scan stops at the first program that starts later
                                // than now, or at its last program. Start times are assumed to be
                                // in order.
                                if(confrontoInizioProgrammaConOraAttuale > 0
                                        || i == c.getProgrammaTvList().size() - 1) //oppure mi trovo all'ultimo programma
                                {
                                    // At i == 0 nothing is added and the scan goes on. With sorted
                                    // starts, the next later-starting program then picks program
                                    // 0. A channel with a single program adds nothing.
                                    if(i > 0)
                                    {
                                        ProgrammaTv progr = null;

                                        //ultimo programma del canale
                                        if(i == c.getProgrammaTvList().size() - 1)
                                        {
                                            // Worked example with starts 20:30, 21:20 and 23:10.
                                            // At 21:45, index 2 starts later, so index 1 is on air
                                            // and index 2 is its next. At 23:30, nothing starts
                                            // later, so index 2 is on air.
                                            if(confrontoInizioProgrammaConOraAttuale > 0)
                                                progr = c.getProgrammaTvList().get(i - 1);
                                            else
                                                progr = c.getProgrammaTvList().get(i);

                                            //prendo il nextProgramma dall'ultimo programma o dalla lista di riserva
                                            try {
                                                // When the last program starts later it is the next
                                                // one; otherwise the next program is the first program
                                                // of the same channel in the backup list. Any exception,
                                                // such as an index out of range, is swallowed and
                                                // leaves nextProgramma unchanged.
                                                progr.nextProgramma = confrontoInizioProgrammaConOraAttuale > 0
                                                        ? prog : listaCanalibackup.get(idxCanale).getProgrammaTvList().get(0);
                                            } catch (Exception ex){}
                                        } else
                                        {
                                            // In this branch prog started later than now, so the
                                            // program before it is on air and prog becomes its
                                            // next program.
                                            progr = c.getProgrammaTvList().get(i - 1);
                                            if(c.getProgrammaTvList().size() > i)
                                            {
                                                progr.nextProgramma = c.getProgrammaTvList().get(i);
                                            }
                                        }

                                        // The duration is filled only when it is missing, using
                                        // the program found at index i. In the last-program case
                                        // that can be the on-air program itself.
                                        if(progr.getMinutiDurata() == null || progr.getMinutiDurata().equals(""))
                                        {
                                            //setto i minuti della durata del programma
                                            CentralizeMethods.setMinutiDurataProgrammaTv(progr, prog);
                                        }

                                        //setto il background color del canale nel programma
                                        progr.setChannelBackgroundColor(c.getBackgroundColor());

                                        // The break makes each channel add at most one program,
                                        // and the result follows the order of the channels.
                                        listaProgrammiInOndaNow.add(progr);
                                        break; //esco dal for corrente per passare al prossimo canale se esiste
                                    }
                                }
                            }
                        }//end_if_a_programma_tv_is_not_null
                    }
                }//end_if_a_canale_hasProgrammaTv
            }
        }//end_if_lista_canali_is_not_null

        return listaProgrammiInOndaNow;
    }


}
