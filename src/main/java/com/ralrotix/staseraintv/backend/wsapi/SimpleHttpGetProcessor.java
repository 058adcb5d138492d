package com.ralrotix.staseraintv.backend.wsapi;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * GET semplice di un file di testo.
 */
public class SimpleHttpGetProcessor {

    /**
     * Scarica il testo all'url e ne restituisce le righe non vuote.
     *
     * @param url l'indirizzo del file
     * @return le righe, null se il file non si può leggere
     */
    public static List<String> retrieveStringArrayFromHttpGet(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            List<String> lines = new ArrayList<String>();
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    line = line.trim();
                    if (line.length() > 0) {
                        lines.add(line);
                    }
                }
            } finally {
                reader.close();
            }
            return lines;
        } catch (Exception e) {
            Log.e("SimpleHttpGetProcessor", "Error reading " + url + ": " + e.getMessage());
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
