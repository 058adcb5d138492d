/*
 * A holder passed to SimpleCallbackInterface implementations: the request code tells a shared
 * callback which call is answering, success gives the outcome, and error gives the Error built
 * from the server response.
 */
package com.ralrotix.staseraintv.push.model;

/**
 * Risultato restituito alle callback della libreria: request code, esito ed eventuale errore.
 */
public class SimpleCallbackResult {

    private String requestCode;
    private boolean success;
    private Error error;

    /**
     * Leaves requestCode and error null and success false until the setters run.
     */
    public SimpleCallbackResult() {
    }

    // Costruttore
    public SimpleCallbackResult(String requestCode, boolean success, Error error) {
        this.requestCode = requestCode;
        this.success = success;
        this.error = error;
    }

    // getters
    public String getRequestCode() {
        return requestCode;
    }

    public boolean isSuccess() {
        return success;
    }

    public Error getError() {
        return error;
    }

    // setters
    public void setRequestCode(String requestCode) {
        this.requestCode = requestCode;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setError(Error error) {
        this.error = error;
    }
}
