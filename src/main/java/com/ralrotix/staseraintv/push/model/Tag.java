package com.ralrotix.staseraintv.push.model;

/**
 * Tag del servizio push (i generi dei programmi), salvato come JSON (Gson) nelle SharedPreferences.
 */
public class Tag {

    private String id;
    private String nome;
    private String descrizione;
    private boolean subscribed;

    // costruttore
    public Tag(String id, String nome, String descrizione, boolean subscribed) {
        this.id = id;
        this.nome = nome;
        this.descrizione = descrizione;
        this.subscribed = subscribed;
    }

    // getters
    public String getId() {
        return id;
    }

    public String getNome() {
        return nome;
    }
}
