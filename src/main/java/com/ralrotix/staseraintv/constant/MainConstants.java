package com.ralrotix.staseraintv.constant;

import android.content.res.Resources;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Costanti dell'applicazione. Le misure sono in pixel, ricavate dai dp con la densita' dello schermo.
 */
public class MainConstants {

    private static final float DENSITY = Resources.getSystem().getDisplayMetrics().density;

    //larghezza del logo nella toolbar
    public static final int TOOLBAR_LOGO_WIDTH = (int) (120 * DENSITY);
    //icone del menu laterale
    public static final int IMAGE_ICON_WIDTH = (int) (32 * DENSITY);
    //logo canale nella griglia, in onda e palinsesto (anche base della barra di avanzamento)
    public static final int IMAGE_CANALE_WIDTH = (int) (64 * DENSITY);
    //logo canale piccolo nella card del programma
    public static final int IMAGE_CANALE_SMALL_WIDTH = (int) (40 * DENSITY);
    //immagine del primo piano (altezza = larghezza / 1.666)
    public static final int IMAGE_PRIMOPIANO_WIDTH = (int) (320 * DENSITY);
    //immagine del programma nella card
    public static final int PROGR_TV_IMG_WIDTH = (int) (128 * DENSITY);
    public static final int PROGR_TV_IMG_HEIGHT = (int) (96 * DENSITY);
    //altezza delle frecce della data
    public static final int FRECCE_DATA_LAYOUT_HEIGHT = (int) (24 * DENSITY);

    /**
     * Data del canale (Canale.getData), es: 20190602.
     */
    public static final SimpleDateFormat SIMPLE_DATE_FORMAT_DATA_CANALE = new SimpleDateFormat("yyyyMMdd", Locale.ITALIAN);

    /**
     * Campi che il Finder non confronta: il serialVersionUID e i campi primitivi, mai null nel
     * criterio (sezione del canale, valori di visualizzazione del programma in onda).
     */
    public static final String[] FIELDS_TO_IGNORE_IN_FINDER = {
            "serialVersionUID", "idSezione", "minutesPassed", "frameColorOnAir", "frameWidthOnAir"
    };
}
