// Stand-in for Google's GCM client: reaches no server; register hands out a fresh random id (an empty sender id fails).
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

    private static GoogleCloudMessaging instance;

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleCloudMessaging();
        }
        return instance;
    }

    // Un id nuovo a ogni chiamata; chi lo chiama lo conserva per l'installazione; un
    // sender id vuoto non si registra e fallisce con INVALID_SENDER.
    public String register(String... senderIds) throws IOException {
        if (senderIds.length == 0 || senderIds[0] == null || senderIds[0].isEmpty()) {
            throw new IOException("INVALID_SENDER");
        }
        return "gcm-" + UUID.randomUUID();
    }
}
