package com.ralrotix.staseraintv.push.model;

import com.ralrotix.staseraintv.push.constant.ResponseCodeConstants;
import com.ralrotix.staseraintv.push.constant.ResponseMessageConstants;

/**
 * Errore costruito dalla risposta del server. Una risposta nulla o senza codice vale come server
 * non raggiungibile (codice "0").
 */
public class Error {

    private String errorCode;
    private String errorMessage;

    public Error(ResponseData responseData) {
        if (responseData == null || responseData.getCode() == null) {
            errorCode = ResponseCodeConstants.RESPONSE_CODE_SERVER_UNREACHBLE;
            errorMessage = ResponseMessageConstants.RESPONSE_MESSAGE_COMUNICATION_ERROR;
        } else {
            errorCode = responseData.getCode();
            errorMessage = responseData.getMessage();
        }
    }

    public String getErrorCode() {
        return errorCode;
    }

    // Testo mostrato nei dialog: il messaggio del server, o il codice se manca
    @Override
    public String toString() {
        if (errorMessage == null || errorMessage.equals("")) {
            return "Errore " + errorCode;
        }
        return errorMessage;
    }
}
