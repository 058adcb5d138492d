package com.ralrotix.staseraintv.push.general;

/**
 * Each constant holds a base URL; equalsName compares against it. The library uses CLOUD_API unless
 * the system property askook.endpoint names another constant (see AskookLibrary).
 */
public enum AskookEndpoints {

    LOCAL_DOMAIN("http://notifyhub.example"),
    DEV_DOMAIN("http://dev.notifyhub.example"),
    CLOUD_DOMAIN("https://www.askook.cloud"),
    LOCAL_API("http://notifyhub.example/api"),
    DEV_API("http://dev.notifyhub.example/api"),
    CLOUD_API("https://www.askook.cloud/api");

    // Stringa contenuta nell'enum
    private final String NAME;

    // Costruttore dell'enum
    AskookEndpoints(String commonPartUrl) {
        this.NAME = commonPartUrl;
    }

    // Method, passando come parametro una stringa controllo se combacia con la stringa contenuta nell'enum
    public boolean equalsName(String otherName){
        // A null argument returns false instead of throwing. The match is exact and
        // case-sensitive.
        return otherName != null && NAME.equals(otherName);
    }

    // Restituisce la stringa contenuta nell'enum
    public String getName() {
        return NAME;
    }

}
