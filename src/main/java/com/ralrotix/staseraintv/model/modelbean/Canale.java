/*
 * Channel model bean built from a web-service Item. It carries the channel's display data and its
 * list of ProgrammaTv. The static factory copies the Item's fields and converts the date through
 * CentralizeMethods. It then turns each Programma into a ProgrammaTv, flagging it as first or
 * second evening when its id equals the matching id stored on the channel. Equality looks only at
 * the id.
 */
package com.ralrotix.staseraintv.model.modelbean;

import com.ralrotix.staseraintv.model.webservicebean.Item;
import com.ralrotix.staseraintv.model.webservicebean.Programma;
import com.ralrotix.staseraintv.utilities.CentralizeMethods;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Canale implements Serializable {

    private String id;
    /**
     * Id of the first-evening program; the factory compares each program's id against it to set
     * that program's flag.
     */
    private String idProgrammaTvPrimaSerata;
    private String idProgrammaTvSecondaSerata;
    private String idGruppoEmittente;
    private String suffissoUrlImmagine;
    private String nome;
    private String ultimoUpdate;
    private String backgroundColor;
    private String textColor;
    private String numeroCanale;
    /**
     * Stays null when the source Item has no program container or list, so callers iterating it
     * must expect null.
     */
    private List<ProgrammaTv> programmaTvList;
    private String data;
    /**
     * Not filled by the factory; it stays 0 unless set separately.
     */
    private int idSezione;

    public int getIdSezione() {
        return idSezione;
    }

    public void setIdSezione(int idSezione) {
        this.idSezione = idSezione;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIdProgrammaTvPrimaSerata() {
        return idProgrammaTvPrimaSerata;
    }

    public void setIdProgrammaTvPrimaSerata(String idProgrammaTvPrimaSerata) {
        this.idProgrammaTvPrimaSerata = idProgrammaTvPrimaSerata;
    }

    public String getIdProgrammaTvSecondaSerata() {
        return idProgrammaTvSecondaSerata;
    }

    public void setIdProgrammaTvSecondaSerata(String idProgrammaTvSecondaSerata) {
        this.idProgrammaTvSecondaSerata = idProgrammaTvSecondaSerata;
    }

    public String getIdGruppoEmittente() {
        return idGruppoEmittente;
    }

    public void setIdGruppoEmittente(String idGruppoEmittente) {
        this.idGruppoEmittente = idGruppoEmittente;
    }

    public String getSuffissoUrlImmagine() {
        return suffissoUrlImmagine;
    }

    public void setSuffissoUrlImmagine(String suffissoUrlImmagine) {
        this.suffissoUrlImmagine = suffissoUrlImmagine;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getUltimoUpdate() {
        return ultimoUpdate;
    }

    public void setUltimoUpdate(String ultimoUpdate) {
        this.ultimoUpdate = ultimoUpdate;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public String getNumeroCanale() {
        return numeroCanale;
    }

    public void setNumeroCanale(String numeroCanale) {
        this.numeroCanale = numeroCanale;
    }

    public List<ProgrammaTv> getProgrammaTvList() {
        return programmaTvList;
    }

    public void setProgrammaTvList(List<ProgrammaTv> programmaTvList) {
        this.programmaTvList = programmaTvList;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * A null Item yields an empty Canale with every field null and idSezione 0, not a null
     * reference, so callers cannot detect a missing source with a null check.
     */
    public static Canale fillAndReturnModelCanaleFromWsBean (Item ws){
        Canale modelCanale = new Canale();
        if(ws != null) {
            modelCanale.setId(ws.id);
            modelCanale.setIdProgrammaTvPrimaSerata(ws.stSerataId);
            modelCanale.setIdProgrammaTvSecondaSerata(ws.ndSerataId);
            modelCanale.setIdGruppoEmittente(ws.group);
            modelCanale.setSuffissoUrlImmagine(ws.imgurl);
            modelCanale.setNome(ws.name);
            modelCanale.setUltimoUpdate(ws.lastupdate);
            modelCanale.setBackgroundColor(ws.bgcolor);
            modelCanale.setTextColor(ws.txtcolor);
            modelCanale.setNumeroCanale(ws.ch);
            // The raw Item date passes through CentralizeMethods.returnDateForWebService before it
            // is stored; the stored format is decided there.
            modelCanale.setData(CentralizeMethods.returnDateForWebService(ws.date));


            if(ws.containerProgrammiPerCanale !=null && ws.containerProgrammiPerCanale.programmaList!=null){
                List<ProgrammaTv> listModelProgrammaTv = new ArrayList<ProgrammaTv>();
                for(Programma programmaTvWS : ws.containerProgrammiPerCanale.programmaList){
                    // Each program needs a non-null id here. Example: with stSerataId "42", a
                    // program with id "42" gets isPrimaSerata true. Both flags can be true if the
                    // two evening ids are equal.
                    Boolean isPrimaSerata = programmaTvWS.id.equals(modelCanale.getIdProgrammaTvPrimaSerata());
                    Boolean isSecondaSerata = programmaTvWS.id.equals(modelCanale.getIdProgrammaTvSecondaSerata());
                    // The channel's own id is passed so that each program records which channel it
                    // belongs to.
                    listModelProgrammaTv.add(ProgrammaTv.fillAndReturnModelProgrammaTvFromWsBean(programmaTvWS, modelCanale.getId(), isPrimaSerata, isSecondaSerata));
                }
                modelCanale.setProgrammaTvList(listModelProgrammaTv);
            }
        }
        return modelCanale;
    }

    @Override
    public boolean equals(Object o)
    {
        // Compares ids only. A non-Canale argument, a null argument or a null id on this instance
        // throws inside the try; the exception is printed and the result stays false.
        boolean result = false;
        try{
            Canale other = (Canale)o;
            String id = other.getId();
            if(this.id.equals(id)){
                result = true;
            }

        }catch(Exception e){

            e.printStackTrace();
        }
        return result;
    }
}
