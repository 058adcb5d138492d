/*
 * Answers the client's form posts from memory: handle turns each outcome, including a runtime or
 * I/O exception, into a code/message/dataResponse object with non-ASCII characters written as JSON
 * escapes; rispondi parses the form and the apikey/secretdata headers, hands out a session token
 * on action 0/0, and checks that session before esegui dispatches on the "context/action" pair.
 * Users are indexed twice, by lower-cased email and by id, and nuovoUtente fills both maps
 * together. Device tags, read pushes and reset codes are kept in separate maps keyed by device
 * code or email. Every read or change of that state runs inside one lock on the service, so
 * requests that pass the header checks are handled one at a time. Nothing is persisted, so a
 * restart forgets sessions, accounts and subscriptions.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Stand-in for the push/user service of the client library (AskookEndpoints.LOCAL_API): form posts
 * with data/context/action, headers apikey and secretdata, replies {"code","message","dataResponse"}
 * always with HTTP 200 (the client reads only the body). State lives in memory: session tokens,
 * accounts with the MD5 passwords the client sends, reset codes (written to outboxDir/<email>.txt,
 * there is no mail server), devices, tag subscriptions, statistics.
 */
public class PushService implements HttpHandler {

    /** The tags: genres of SampleWeek's feed, as the app normalises them (no spaces). Tag id = index + 1. */
    public static final String[] GENERI = {"Attualità", "Cronaca", "Varietà", "Cucina", "Drammatico",
            "Sentimentale", "Talkshow", "Quiz", "Gioco", "Giallo", "Poliziesco", "Approfondimento", "Animazione",
            "Viaggi", "Cultura", "Medico", "Commedia", "Calcio", "Motori", "Avventura", "Western", "Fantascienza",
            "Azione", "Lifestyle", "Horror", "Thriller", "Musica", "Storia", "Scienza", "Cortometraggi", "Fitness",
            "Natura", "Ciclismo"};

    /** Prefix of the access token the Facebook sign-in stand-in hands out; the rest names the profile. */
    public static final String FACEBOOK_TOKEN_PREFIX = "fb-token-";

    private static class Utente {
        int id;
        String email, password, nickname, nome = "", cognome = "";
        final Map<Integer, Integer> statistiche = new TreeMap<>();  // tag id -> count
    }

    private final File outboxDir;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> sessioni = new HashMap<>();          // token -> apikey
    private final Map<String, Integer> sessioneUtente = new HashMap<>();   // token -> logged user id
    private final Map<String, Utente> utentiPerEmail = new HashMap<>();
    private final Map<Integer, Utente> utentiPerId = new HashMap<>();
    private final Map<String, String> codiciReset = new HashMap<>();       // email -> code
    private final Map<String, String> dispositivi = new HashMap<>();       // device code -> push token
    private final Map<String, Set<Integer>> tagDispositivo = new HashMap<>();
    private final Map<String, Set<String>> pushLette = new HashMap<>();

    public PushService(File outboxDir) {
        this.outboxDir = outboxDir;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        JsonObject reply;
        try {
            reply = rispondi(ex);
        } catch (RuntimeException | IOException e) {
            reply = esito("502", "Errore del server: " + e, "");
        }
        // Non-ASCII as JSON escapes: the client reads the body in its default charset.
        StringBuilder sb = new StringBuilder();
        for (char c : reply.toString().toCharArray()) {
            sb.append(c < 128 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
        }
        byte[] body = sb.toString().getBytes(StandardCharsets.US_ASCII);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static JsonObject esito(String code, String message, String dataResponse) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.addProperty("dataResponse", dataResponse);
        return o;
    }

    private static JsonObject ok(String dataResponse) {
        return esito("200", "OK", dataResponse);
    }

    private JsonObject rispondi(HttpExchange ex) throws IOException {
        if (!"POST".equals(ex.getRequestMethod())) {
            return esito("405", "Metodo non consentito", "");
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }

        String apiKey = ex.getRequestHeaders().getFirst("apikey");
        JsonObject secret;
        try {
            secret = JsonParser.parseString(String.valueOf(ex.getRequestHeaders().getFirst("secretdata"))).getAsJsonObject();
        } catch (RuntimeException e) {
            secret = null;
        }
        if (apiKey == null || apiKey.isEmpty() || secret == null || !apiKey.equals(str(secret, "apiKey"))) {
            return esito("431", "Header apikey/secretdata mancanti o non validi", "");
        }

        JsonObject d;
        try {
            String data = form.getOrDefault("data", "");
            d = data.isEmpty() ? new JsonObject() : JsonParser.parseString(data).getAsJsonObject();
        } catch (RuntimeException e) {
            return esito("407", "Dati JSON non validi", "");
        }
        String azione = form.get("context") + "/" + form.get("action");

        synchronized (this) {
            if ("0/0".equals(azione)) {
                String token = UUID.randomUUID().toString();
                sessioni.put(token, apiKey);
                return ok(token);
            }
            String token = str(secret, "sessionToken");
            if (!apiKey.equals(sessioni.get(token))) {
                return esito("401", "Sessione non valida", "");
            }
            String device = str(secret, "DEV_CODE_DEVICE");
            return esegui(azione, d, token, device);
        }
    }

    private JsonObject esegui(String azione, JsonObject d, String token, String device) throws IOException {
        switch (azione) {
            case "2/1": {   // register device
                String push = str(d, "APPDEV_TOKEN_PUSH_DEVICE");
                if (push.isEmpty()) return esito("413", "APPDEV_TOKEN_PUSH_DEVICE mancante", "");
                dispositivi.put(device, push);
                return ok("");
            }
            case "2/2":     // remove device
                dispositivi.remove(device);
                return ok("");
            case "2/5":     // subscribe / unsubscribe tags
            case "2/6": {
                if (!(d.get("ID_LIST") instanceof JsonArray)) return esito("413", "ID_LIST mancante", "");
                Set<Integer> ids = new HashSet<>();
                for (JsonElement e : d.getAsJsonArray("ID_LIST")) {
                    int id = e.getAsInt();
                    if (id < 1 || id > GENERI.length) return esito("406", "Tag sconosciuto: " + id, "");
                    ids.add(id);
                }
                Set<Integer> mine = tagDispositivo.computeIfAbsent(device, k -> new HashSet<>());
                if (azione.equals("2/5")) mine.addAll(ids); else mine.removeAll(ids);
                return ok("");
            }
            case "2/7":     // tag list
                return ok(tagList(device).toString());
            case "0/34": {  // tags combined: one parent whose CHILD_TAGS is the JSON text of the list
                JsonObject parent = tag(0, "GENERI", "Generi dei programmi");
                parent.addProperty("IS_SUBSCRIBED", false);
                parent.addProperty("CHILD_TAGS", tagList(device).toString());
                JsonArray a = new JsonArray();
                a.add(parent);
                return ok(a.toString());
            }
            case "2/8": {   // notify push read
                String idPush = str(d, "ID_PUSH_SENT");
                if (idPush.isEmpty()) return esito("413", "ID_PUSH_SENT mancante", "");
                pushLette.computeIfAbsent(device, k -> new HashSet<>()).add(idPush);
                return ok("");
            }
            case "1/11": {  // forgot password: the code goes to the outbox
                Utente u = utentiPerEmail.get(str(d, "EMAIL").toLowerCase());
                if (u == null) return esito("406", "Email non registrata", "");
                String code = String.format("%06d", random.nextInt(1000000));
                codiciReset.put(u.email.toLowerCase(), code);
                outboxDir.mkdirs();
                Files.write(new File(outboxDir, u.email.toLowerCase() + ".txt").toPath(), code.getBytes(StandardCharsets.UTF_8));
                return ok("");
            }
            case "1/12": {  // change the password with the code
                String email = str(d, "EMAIL").toLowerCase();
                String code = codiciReset.get(email);
                if (code == null || !code.equals(str(d, "CODE").trim())) return esito("406", "Codice non valido", "");
                if (str(d, "PASSWORD").isEmpty()) return esito("413", "PASSWORD mancante", "");
                utentiPerEmail.get(email).password = str(d, "PASSWORD").toLowerCase();
                codiciReset.remove(email);
                return ok("");
            }
            case "1/13": {  // change password (the client sends these two in clear)
                Utente u = utente(d);
                if (u == null) return esito("406", "Utente sconosciuto", "");
                if (!u.password.equals(md5(str(d, "PASSWORD_OLD")))) return esito("401", "Password errata", "");
                if (str(d, "PASSWORD_NEW").isEmpty()) return esito("413", "PASSWORD_NEW mancante", "");
                u.password = md5(str(d, "PASSWORD_NEW"));
                return ok("");
            }
            case "1/14": {  // registration
                String email = str(d, "EMAIL").toLowerCase();
                if (email.isEmpty() || str(d, "PASSWORD").isEmpty()) return esito("413", "EMAIL/PASSWORD mancanti", "");
                if (utentiPerEmail.containsKey(email)) return esito("418", "Utente già registrato", "");
                Utente u = nuovoUtente(str(d, "EMAIL"), str(d, "NICKNAME"));
                u.password = str(d, "PASSWORD").toLowerCase();
                return ok(utenteJson(u).toString());
            }
            case "1/15": {  // logout
                Utente u = utente(d);
                if (u == null) return esito("406", "Utente sconosciuto", "");
                sessioneUtente.values().removeIf(id -> id == u.id);
                return ok("");
            }
            case "1/16": {  // login
                Utente u = utentiPerEmail.get(str(d, "EMAIL").toLowerCase());
                if (u == null || !u.password.equalsIgnoreCase(str(d, "PASSWORD"))) return esito("401", "Email o password errata", "");
                sessioneUtente.put(token, u.id);
                return ok(utenteJson(u).toString());
            }
            case "1/17": {  // Facebook login: the token names the profile, a new profile becomes a user
                String tk = str(d, "TOKEN");
                String profilo = tk.startsWith(FACEBOOK_TOKEN_PREFIX) ? tk.substring(FACEBOOK_TOKEN_PREFIX.length()).toLowerCase() : "";
                if (!profilo.matches("[a-z0-9._-]+")) return esito("401", "Token Facebook non valido", "");
                String email = profilo + "@facebook.example";
                Utente u = utentiPerEmail.get(email);
                if (u == null) {
                    u = nuovoUtente(email, profilo);
                    u.password = "";   // no email login for this account until a reset
                    String[] parti = profilo.split("[._-]", 2);
                    u.nome = maiuscola(parti[0]);
                    u.cognome = parti.length > 1 ? maiuscola(parti[1]) : "";
                }
                sessioneUtente.put(token, u.id);
                return ok(utenteJson(u).toString());
            }
            case "4/21": {  // statistics subscription
                Utente u = utente(d);
                if (u == null) return esito("406", "Utente sconosciuto", "");
                int tagId = tagId(str(d, "TAG_ID"));
                if (tagId < 1) return esito("406", "Tag sconosciuto", "");
                u.statistiche.merge(tagId, 1, Integer::sum);
                return ok("");
            }
            case "4/22": {  // user statistics, per genre tag
                Utente u = utente(d);
                if (u == null) return esito("406", "Utente sconosciuto", "");
                JsonArray a = new JsonArray();
                for (Map.Entry<Integer, Integer> e : u.statistiche.entrySet()) {
                    JsonObject t = tag(e.getKey(), GENERI[e.getKey() - 1], "Genere " + GENERI[e.getKey() - 1]);
                    t.addProperty("IS_SUBSCRIBED", "true");
                    JsonObject s = new JsonObject();
                    s.add("TAG", t);
                    s.addProperty("COUNT", String.valueOf(e.getValue()));
                    a.add(s);
                }
                return ok(a.toString());
            }
            case "3/31": {  // wall status: the chat walls of a day are open on that day (yyyyMMdd)
                if (str(d, "PROGRAM_ID").isEmpty() || str(d, "DATE").isEmpty() || str(d, "CHANNEL").isEmpty()) {
                    return esito("413", "PROGRAM_ID/DATE/CHANNEL mancanti", "");
                }
                JsonObject o = new JsonObject();
                o.addProperty("OPEN", new SimpleDateFormat("yyyyMMdd").format(new Date()).equals(str(d, "DATE")));
                return ok(o.toString());
            }
            default:
                return esito("501", "Azione non implementata: " + azione, "");
        }
    }

    private JsonArray tagList(String device) {
        Set<Integer> mine = tagDispositivo.getOrDefault(device, Set.of());
        JsonArray a = new JsonArray();
        for (int i = 1; i <= GENERI.length; i++) {
            JsonObject t = tag(i, GENERI[i - 1], "Genere " + GENERI[i - 1]);
            t.addProperty("IS_SUBSCRIBED", mine.contains(i));
            a.add(t);
        }
        return a;
    }

    private static JsonObject tag(int id, String nome, String descrizione) {
        JsonObject t = new JsonObject();
        t.addProperty("ID_TAG", String.valueOf(id));
        t.addProperty("TAG_NAME", nome);
        t.addProperty("TAG_DESCRIPTION", descrizione);
        return t;
    }

    private static int tagId(String s) {
        try {
            int id = Integer.parseInt(s.trim());
            return id >= 1 && id <= GENERI.length ? id : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private Utente nuovoUtente(String email, String nickname) {
        Utente u = new Utente();
        u.id = utentiPerId.size() + 1;
        u.email = email;
        u.nickname = nickname;
        utentiPerId.put(u.id, u);
        utentiPerEmail.put(email.toLowerCase(), u);
        return u;
    }

    private Utente utente(JsonObject d) {
        try {
            return utentiPerId.get(Integer.parseInt(str(d, "USER_ID").trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static JsonObject utenteJson(Utente u) {
        JsonObject o = new JsonObject();
        o.addProperty("USER_ID", u.id);
        o.addProperty("NAME", u.nome);
        o.addProperty("SURNAME", u.cognome);
        o.addProperty("NICKNAME", u.nickname);
        o.addProperty("EMAIL", u.email);
        o.addProperty("TELEPHONE", "");
        o.addProperty("LINK_AVATAR", "");
        o.addProperty("LOCK", "0");
        return o;
    }

    /** A string field, "" where absent or null. */
    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static String maiuscola(String s) {
        return s.isEmpty() ? s : Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }

    /** Lower-case hex MD5 of the UTF-8 bytes, as the client's convertStringToMD5. */
    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
