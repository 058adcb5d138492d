package com.ralrotix.staseraintv.model.modelbean;

import com.ralrotix.staseraintv.model.webservicebean.ItemPrimoPiano;

import java.io.Serializable;

/**
 * Highlight model built from a web-service ItemPrimoPiano. The image and the link are full URLs.
 */
public class PrimoPiano implements Serializable {

    private String titolo;
    private String trama;
    private String urlImmagine;
    private String linkSitoWeb;

    public String getTitolo() {
        return titolo;
    }

    public String getTrama() {
        return trama;
    }

    public String getUrlImmagine() {
        return urlImmagine;
    }

    public String getLinkSitoWeb() {
        return linkSitoWeb;
    }

    /**
     * A null ws yields a PrimoPiano with every field null.
     */
    public static PrimoPiano fillAndReturnModelPrimoPianoFromWsBean(ItemPrimoPiano ws) {
        PrimoPiano modelPrimoPiano = new PrimoPiano();
        if (ws != null) {
            modelPrimoPiano.titolo = ws.title;
            modelPrimoPiano.trama = ws.text;
            modelPrimoPiano.urlImmagine = ws.img;
            modelPrimoPiano.linkSitoWeb = ws.link;
        }
        return modelPrimoPiano;
    }
}
