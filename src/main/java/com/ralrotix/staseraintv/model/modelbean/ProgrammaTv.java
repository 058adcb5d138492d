/*
 * Model bean for one TV program, built from a web-service Programma by the static factory. The
 * factory also records the owning channel id and the first and second evening flags chosen by
 * Canale. Finder matches these beans field by field through ReflectionUtility and uses the two
 * flags to filter programs by evening slot. The on-air display fields are not set by the factory
 * and stay at their defaults until assigned.
 */
package com.ralrotix.staseraintv.model.modelbean;

import com.ralrotix.staseraintv.model.webservicebean.Programma;

import java.io.Serializable;

public class ProgrammaTv implements Serializable{

    /**
     * Fixed serial id; changing it makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = -1L;
    /**
     * Public link to another program. The factory never sets it, so it stays null unless assigned
     * after construction.
     */
    public ProgrammaTv nextProgramma;
    private String  id ;
    private String  oraInizio;
    private String  nome;
    private String  trama;
    private String  categoria;
    private String  suffissoUrlImmagine;
    /**
     * Filled from the Programma detimg field, separately from suffissoUrlImmagine, which comes
     * from image.
     */
    private String  suffissoUrlImmagineDetail;
    private String  hashTag ;
    private String  urlFacebook ;
    private String  minutiDurata ;
    private String	regia;
    private String	cast;
    private String	anno;
    private String	paese;
    private String genere;
    private String 	trl;
    /**
     * Taken from the caller rather than from Programma, so it is only as correct as the channel id
     * passed in.
     */
    private String idCanale;
    /**
     * These int fields default to 0 and, like channelBackgroundColor, are not filled by the
     * factory.
     */
    private int minutesPassed;
    private int frameColorOnAir;
    private int frameWidthOnAir;
    private String smiley;
    private String channelBackgroundColor; // contiene la stringa del colore.
    /**
     * Boxed flags: a program built from a null Programma keeps them null. Finder's evening search
     * unboxes them, so such a program needs them set before that search.
     */
    private Boolean primaSerata ;
    private Boolean secondaSerata;

    public int getFrameColorOnAir() {
        return frameColorOnAir;
    }

    public void setFrameColorOnAir(int frameColorOnAir) {
        this.frameColorOnAir = frameColorOnAir;
    }

    public int getFrameWidthOnAir() {
        return frameWidthOnAir;
    }

    public void setFrameWidthOnAir(int frameWidthOnAir) {
        this.frameWidthOnAir = frameWidthOnAir;
    }

    public int getMinutesPassed() {
        return minutesPassed;
    }

    public void setMinutesPassed(int minutesPassed) {
        this.minutesPassed = minutesPassed;
    }

    public String getSmiley() {
        return smiley;
    }

    public void setSmiley(String smiley) {
        this.smiley = smiley;
    }

    /**
     * Returns a Boolean rather than a boolean, so callers testing it directly must guard against
     * null.
     */
    public Boolean isPrimaSerata() {
        return primaSerata;
    }

    public void setPrimaSerata(Boolean primaSerata) {
        this.primaSerata = primaSerata;
    }

    public Boolean isSecondaSerata() {
        return secondaSerata;
    }

    public void setSecondaSerata(Boolean secondaSerata) {
        this.secondaSerata = secondaSerata;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOraInizio() {
        return oraInizio;
    }

    public void setOraInizio(String oraInizio) {
        this.oraInizio = oraInizio;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getTrama() {
        return trama;
    }

    public void setTrama(String trama) {
        this.trama = trama;
    }

    public String getCategoria() {
        return categoria;
    }

    public void setCategoria(String categoria) {
        this.categoria = categoria;
    }

    public String getSuffissoUrlImmagine() {
        return suffissoUrlImmagine;
    }

    public void setSuffissoUrlImmagine(String suffissoUrlImmagine) {
        this.suffissoUrlImmagine = suffissoUrlImmagine;
    }

    public String getSuffissoUrlImmagineDetail() {
        return suffissoUrlImmagineDetail;
    }

    public void setSuffissoUrlImmagineDetail(String suffissoUrlImmagineDetail) {
        this.suffissoUrlImmagineDetail = suffissoUrlImmagineDetail;
    }

    public String getHashTag() {
        return hashTag;
    }

    public void setHashTag(String hashTag) {
        this.hashTag = hashTag;
    }

    public String getUrlFacebook() {
        return urlFacebook;
    }

    public void setUrlFacebook(String urlFacebook) {
        this.urlFacebook = urlFacebook;
    }

    public String getMinutiDurata() {
        return minutiDurata;
    }

    public void setMinutiDurata(String minutiDurata) {
        this.minutiDurata = minutiDurata;
    }

    public String getRegia() {
        return regia;
    }

    public void setRegia(String regia) {
        this.regia = regia;
    }

    public String getCast() {
        return cast;
    }

    public void setCast(String cast) {
        this.cast = cast;
    }

    public String getAnno() {
        return anno;
    }

    public void setAnno(String anno) {
        this.anno = anno;
    }

    public String getPaese() {
        return paese;
    }

    public void setPaese(String paese) {
        this.paese = paese;
    }

    public void setTrl(String trl){
        this.trl =trl;
    }

    public String getTrl(){
        return trl;
    }

    public String getGenere() {
        return genere;
    }

    public void setGenere(String genere) {
        this.genere = genere;
    }

    public String getIdCanale() {
        return idCanale;
    }

    public void setIdCanale(String idCanale) {
        this.idCanale = idCanale;
    }

    public String getChannelBackgroundColor() {
        return channelBackgroundColor;
    }

    public void setChannelBackgroundColor(String channelBackgroundColor) {
        this.channelBackgroundColor = channelBackgroundColor;
    }

    /**
     * A null Programma gives an empty ProgrammaTv whose id, idCanale and flags are all null,
     * rather than a null reference. Example: Canale passes its own id "7" with true and false for
     * a program matching its first-evening id, and those values are stored unchanged.
     */
    public static ProgrammaTv fillAndReturnModelProgrammaTvFromWsBean(
            Programma programmaTvWS, String idCanale,
            Boolean isPrimaSerata, Boolean isSecondaSerata) {
        ProgrammaTv modelProgrammaTv = new ProgrammaTv();
        if(programmaTvWS != null) {

            modelProgrammaTv.setId(programmaTvWS.id);
            modelProgrammaTv.setOraInizio(programmaTvWS.startTime);
            modelProgrammaTv.setNome(programmaTvWS.name);
            modelProgrammaTv.setTrama(programmaTvWS.descr);
            modelProgrammaTv.setCategoria(programmaTvWS.cat);
            modelProgrammaTv.setSuffissoUrlImmagineDetail(programmaTvWS.detimg);
            modelProgrammaTv.setSuffissoUrlImmagine(programmaTvWS.image);
            modelProgrammaTv.setHashTag(programmaTvWS.hashTag);
            modelProgrammaTv.setUrlFacebook(programmaTvWS.facebook);
            modelProgrammaTv.setMinutiDurata(programmaTvWS.dur);
            modelProgrammaTv.setRegia(programmaTvWS.regia);
            modelProgrammaTv.setCast(programmaTvWS.cast);
            modelProgrammaTv.setAnno(programmaTvWS.anno);
            modelProgrammaTv.setPaese(programmaTvWS.paese);
            modelProgrammaTv.setGenere(programmaTvWS.genere);
            modelProgrammaTv.setSmiley(programmaTvWS.smiley);
            // trl is copied alongside smiley; neither has a counterpart among Finder's criteria.
            modelProgrammaTv.setTrl(programmaTvWS.trl);
            //setto a canale di riferimento di questo programma tv l'id del canale passato
            modelProgrammaTv.setIdCanale(idCanale);
            modelProgrammaTv.setPrimaSerata(isPrimaSerata);
            modelProgrammaTv.setSecondaSerata(isSecondaSerata);
        }
        return modelProgrammaTv;
    }
}
