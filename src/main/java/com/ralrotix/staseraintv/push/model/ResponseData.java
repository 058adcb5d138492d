/*
 * Parses a server JSON reply into code, message and dataResponse strings while keeping the raw
 * text. Parsing happens once, in the constructor; code and message can be overwritten afterwards
 * through their setters.
 */
package com.ralrotix.staseraintv.push.model;

import org.json.JSONException;
import org.json.JSONObject;

/*
    ------------------------------------------------
    Descrizione:
    ------------------------------------------------

    Questa classe si occupa di IMPACCHETTARE i dati inviati dal server

 */

public class ResponseData {

    private String jsonResult;
    private String code;
    private String message;
    private String dataResponse;

    public ResponseData(String jsonResult) {

        this.jsonResult = jsonResult;

        // Null or empty input skips parsing, leaving all three parsed fields null.
        if (jsonResult != null && !jsonResult.equals("")) {
            try {

                JSONObject json = new JSONObject(jsonResult);

                // getString throws when a key is missing, so fields read before the failing key
                // keep their values and later ones stay null; the exception is only printed, never
                // rethrown.
                code = json.getString("code");
                message = json.getString("message");
                dataResponse = json.getString("dataResponse");

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    // getter & setter
    public String getJsonResult() {
        return jsonResult;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getDataResponse() {
        return dataResponse;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
