/*
 * A plain bean whose only logic is isUserLogged; the rest of the app reads and writes it through
 * getters and setters. The whole object goes to and from JSON, so its field names are the stored
 * keys.
 */
package com.ralrotix.staseraintv.push.model;

/**
 * Utente Askook, salvato come JSON (Gson) nelle SharedPreferences. Un new AskookUser() senza flag
 * di login è l'utente "ghost" che il logout salva.
 */
public class AskookUser {

    /**
     * Gson stores every field here by its name, including those that only have a setter, so
     * renaming one drops its value from users already saved; id stays 0 on the ghost user.
     */
    private int id;
    private String name;
    private String surname;
    private String nickname;
    private String email;
    private String telephone;
    private String linkAvatar;
    private String lock;
    private String password;
    private boolean loggedWithFacebook;
    private boolean loggedWithEmail;

    // Loggato se il login (email o Facebook) è andato a buon fine
    public boolean isUserLogged() {
        // Either flag is enough; the ghost user has both false, so it is never logged.
        return loggedWithFacebook || loggedWithEmail;
    }

    // getters
    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }

    public boolean isLoggedWithFacebook() {
        return loggedWithFacebook;
    }

    // setters
    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setLinkAvatar(String linkAvatar) {
        this.linkAvatar = linkAvatar;
    }

    public void setLock(String lock) {
        this.lock = lock;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setLoggedWithFacebook(boolean loggedWithFacebook) {
        this.loggedWithFacebook = loggedWithFacebook;
    }

    public void setLoggedWithEmail(boolean loggedWithEmail) {
        this.loggedWithEmail = loggedWithEmail;
    }
}
