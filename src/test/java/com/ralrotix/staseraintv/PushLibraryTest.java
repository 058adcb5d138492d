/*
 * Exercises the push library against its service through the app's screens, checking that every
 * call reaches a successful answer or the expected error. The test class is itself the callback
 * for all four result kinds, and each one lands in the shared field risultato. Most tests clear
 * that field, start an asynchronous library call and wait until it is filled again. Then they
 * assert on success, the request code or the error. Session-token refresh is checked both when it
 * works and when the network drops mid-call, and an error HTTP status is served by a throwaway
 * local server.
 */
package com.ralrotix.staseraintv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ralrotix.staseraintv.android.activity.AuthenticationActivity;
import com.ralrotix.staseraintv.android.activity.MainActivity;
import com.ralrotix.staseraintv.android.application.StaseraInTvApplication;
import com.ralrotix.staseraintv.push.general.AskookLibrary;
import com.ralrotix.staseraintv.push.interfaces.GetStatsTagListCallbackInterface;
import com.ralrotix.staseraintv.push.interfaces.GetTagListCallbackInterface;
import com.ralrotix.staseraintv.push.interfaces.SimpleCallbackInterface;
import com.ralrotix.staseraintv.push.interfaces.TagOperationCallbackInterface;
import com.ralrotix.staseraintv.push.model.AskookUser;
import com.ralrotix.staseraintv.push.model.GetStatsTagListCallbackResult;
import com.ralrotix.staseraintv.push.model.GetTagListCallbackResult;
import com.ralrotix.staseraintv.push.model.SimpleCallbackResult;
import com.ralrotix.staseraintv.push.model.TagOperationCallbackResult;
import com.ralrotix.staseraintv.push.particular.Application;
import com.ralrotix.staseraintv.push.particular.PushNotification;
import com.ralrotix.staseraintv.push.particular.User;
import com.ralrotix.staseraintv.push.utility.prefs.SharedPreferences;
import com.ralrotix.staseraintv.push.utility.prefs.SharedPreferencesUtility;
import com.ralrotix.staseraintv.push.ws.Webservice;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

/** Jobs 24 (device registration, notify-read) and 25 (tags, statistics, wall, password, token refresh). */
@RunWith(RobolectricTestRunner.class)
public class PushLibraryTest extends AppTestSupport implements SimpleCallbackInterface, GetTagListCallbackInterface,
        TagOperationCallbackInterface, GetStatsTagListCallbackInterface {

    /**
     * Last answer from any of the four callbacks. Every result type is assignable here, so one
     * field serves all of them, and each test resets it to null before a call.
     */
    private SimpleCallbackResult risultato;

    /**
     * Each callback only stores its result. Any assertion happens back in the test thread, after
     * the wait on risultato.
     */
    @Override public void onSimpleCallback(SimpleCallbackResult r) { risultato = r; }
    @Override public void onGetTagListCallback(GetTagListCallbackResult r) { risultato = r; }
    @Override public void onTagOperationCallback(TagOperationCallbackResult r) { risultato = r; }
    @Override public void onGetStatsTagListCallback(GetStatsTagListCallbackResult r) { risultato = r; }

    /**
     * Lets a library call be passed as a lambda that may throw checked exceptions, which Runnable
     * would not allow.
     */
    private interface Chiamata { void run() throws Exception; }

    /** Makes one library call and waits for its successful answer. */
    @SuppressWarnings("unchecked")
    private <T extends SimpleCallbackResult> T riuscita(Chiamata c) throws Exception {
        // Cleared first so that an answer left over from an earlier call cannot satisfy the wait.
        risultato = null;
        c.run();
        waitFor(() -> risultato != null);
        // The failure message is the error's text, so a refused call shows why it was refused.
        assertTrue(String.valueOf(risultato.getError()), risultato.isSuccess());
        // The cast is unchecked: T is chosen by the caller's target type, and a wrong choice only
        // fails where the caller uses the result.
        return (T) risultato;
    }

    @Test
    public void deviceRegistersAtStart() throws Exception {
        MainActivity m = splashToMain().get();
        // Waits for the app's own notifications flag rather than a callback, because registration
        // here is started by the start-up flow and not by the test.
        waitFor(() -> SharedPreferencesUtility.getBooleanSharedPreference(m, "NOTIFICHE_ON", false));
        // The id must begin with gcm-, the prefix the GCM stub puts on each id it hands out.
        assertTrue(SharedPreferences.getGcmRegistrationId(m).startsWith("gcm-"));
    }

    @Test
    public void pushMessageExtraNotifiesTheRead() throws Exception {
        Intent i = new Intent(StaseraInTvApplication.appContext, AuthenticationActivity.class)
                .putExtra("PUSH_MESSAGE_EXTRA", "{\"push_id\":77}");
        // Building the activity with this intent is enough to send the read notice for push 77;
        // the test makes no library call itself.
        Robolectric.buildActivity(AuthenticationActivity.class, i).setup();
        // The screen ignores the answer: the library's own log of the reply tells it.
        waitFor(() -> ShadowLog.getLogsForTag("PUSH").stream().anyMatch(l ->
                l.msg.startsWith("notifyReadPushNotification jsonResult") && l.msg.contains("\"code\":\"200\"")));
    }

    @Test
    public void tagStatisticsWallAndPasswordCallsSucceed() throws Exception {
        AuthenticationActivity a = Robolectric.buildActivity(AuthenticationActivity.class).setup().get();
        Application app = StaseraInTvApplication.askookLibrary.getApplication();
        User user = StaseraInTvApplication.askookLibrary.getUser();
        // Registers the account whose id is used by the statistics and password calls below.
        AskookUser u = registra(a, "tag@test.example", "vecchia", true);
        String id = String.valueOf(SharedPreferences.getAskookUser(a).getId());

        GetTagListCallbackResult combinati = riuscita(() -> app.getTagsCombined(a, this, "COMB"));
        // Relies on the order of the service's list: the entry at index 3 must be CUCINA.
        assertEquals("CUCINA", combinati.getTagList().get(3).getNome());
        GetTagListCallbackResult lista = riuscita(() -> app.getTagList(a, this, "LIST"));
        // The combined call and the plain list call must yield the same number of tags.
        assertEquals(combinati.getTagList().size(), lista.getTagList().size());
        // The explicit type argument is needed because a method call's receiver gives riuscita no
        // target type from which to infer T.
        assertEquals("4", this.<TagOperationCallbackResult>riuscita(() -> app.subscribeTag(a, "4", this, "SUB")).getTagId());
        assertEquals("4", this.<TagOperationCallbackResult>riuscita(() -> app.unsubscribeTag(a, "4", this, "UNSUB")).getTagId());

        riuscita(() -> user.subscribeStatistics(a, this, "STAT", id, "4"));
        GetStatsTagListCallbackResult stats = riuscita(() -> user.getUserStatistics(a, this, "STATS", id));
        assertEquals("CUCINA", stats.getStatsTagList().get(0).getNome());
        // Counts come back as strings. One subscription to tag 4 just above makes the count "1".
        assertEquals("1", stats.getStatsTagList().get(0).getCount());

        // The wall call takes a day in yyyyMMdd form, taken here from the current clock.
        String oggi = new SimpleDateFormat("yyyyMMdd").format(new Date());
        riuscita(() -> user.getWallStatus(a, this, "WALL", "101608", oggi, "101"));
        riuscita(() -> user.doOnUsersChangePassword(a, this, "PWD", id, "vecchia", "nuova"));
        // The local user object must carry the new password, or the login that follows would send
        // the old one.
        u.setPassword("nuova");
        riuscita(() -> user.doOnUsersLogin(a, this, "LOGIN", u));
    }

    @Test
    public void staleSessionTokenIsRefreshedAndTheCallRetried() throws Exception {
        AuthenticationActivity a = Robolectric.buildActivity(AuthenticationActivity.class).setup().get();
        // Plants a session token the service will not accept, so the call below can succeed only
        // after the library obtains a new token.
        SharedPreferences.setAskookSessionToken(a, "scaduto");
        GetTagListCallbackResult lista = riuscita(() ->
                StaseraInTvApplication.askookLibrary.getApplication().getTagList(a, this, "LIST"));
        assertFalse(lista.getTagList().isEmpty());
        String nuovo = SharedPreferences.getAskookSessionToken(a);
        // The stored token must have been replaced with a non-empty value different from the
        // planted one.
        assertNotEquals("scaduto", nuovo);
        assertFalse(nuovo.isEmpty());
    }

    @Test
    public void failedGcmRegistrationIsReported() throws Exception {
        AuthenticationActivity a = Robolectric.buildActivity(AuthenticationActivity.class).setup().get();
        // The GCM client refuses an empty sender id.
        PushNotification push = new PushNotification(StaseraInTvApplication.askookLibrary, a,
                AskookLibrary.getAskookEndpoint(), Webservice.askookApiKey, "");
        risultato = null;
        // The GCM stub throws INVALID_SENDER for an empty sender id. The library must still call
        // back with a failure that carries the request code.
        push.registerDevice(a, this, "REG");
        waitFor(() -> risultato != null);
        assertFalse(risultato.isSuccess());
        assertEquals("REG", risultato.getRequestCode());
    }

    @Test
    public void errorStatusKeepsTheServiceAnswer() throws Exception {
        AuthenticationActivity a = Robolectric.buildActivity(AuthenticationActivity.class).setup().get();
        // A service that answers with the HTTP status of its error and the usual JSON body.
        byte[] body = "{\"code\":\"406\",\"message\":\"Tag sconosciuto\",\"dataResponse\":\"\"}".getBytes(StandardCharsets.UTF_8);
        // Port 0 lets the system pick a free port on the loopback address.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            // Sends the error status together with a normal JSON body, so the test checks that the
            // body is still read.
            ex.sendResponseHeaders(406, body.length);
            try (OutputStream os = ex.getResponseBody()) { os.write(body); }
        });
        server.start();
        // The current proxy port is saved so that the finally block can put it back for the other
        // tests.
        String porta = System.getProperty("http.proxyPort");
        // Points the proxy port at this server, so the library's next request is answered by it.
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        try {
            risultato = null;
            StaseraInTvApplication.askookLibrary.getApplication().subscribeTag(a, "99", this, "SUB");
            waitFor(() -> risultato != null);
        } finally {
            System.setProperty("http.proxyPort", porta);
            // Stops with no delay once the answer has arrived or the wait has failed.
            server.stop(0);
        }
        // Both the error code and the message must come from the body, not from the HTTP status
        // line.
        assertEquals("406", risultato.getError().getErrorCode());
        assertEquals("Tag sconosciuto", risultato.getError().toString());
    }

    @Test
    public void failedTokenRefreshKeepsTheCallersCodeAndLaterExpiriesRefreshAgain() throws Exception {
        AuthenticationActivity a = Robolectric.buildActivity(AuthenticationActivity.class).setup().get();
        Application app = StaseraInTvApplication.askookLibrary.getApplication();
        User user = StaseraInTvApplication.askookLibrary.getUser();
        AskookUser u = registra(a, "rinnovo@test.example", "segreta", false);

        // Runs the fail-then-succeed cycle for four different calls, each with its own request
        // code, to check that a failed refresh reports the caller's code.
        rinnovoFallitoPoiRiuscito(a, "LIST", () -> app.getTagList(a, this, "LIST"));
        rinnovoFallitoPoiRiuscito(a, "COMB", () -> app.getTagsCombined(a, this, "COMB"));
        rinnovoFallitoPoiRiuscito(a, "SUB", () -> app.subscribeTag(a, "4", this, "SUB"));
        rinnovoFallitoPoiRiuscito(a, "FORGOT", () -> user.doOnUsersForgotPassword(a, this, "FORGOT", u.getEmail()));

        // A wrong password is refused again after the refresh and its replay; the next expired
        // token is refreshed all the same.
        u.setPassword("sbagliata");
        risultato = null;
        user.doOnUsersLogin(a, this, "LOGIN", u);
        waitFor(() -> risultato != null);
        // The wrong password must still be refused with 401 after the token refresh and replay.
        assertEquals("401", risultato.getError().getErrorCode());
        u.setPassword("segreta");
        // Expires the token once more, so the successful login proves that a later expiry is
        // refreshed again.
        SharedPreferences.setAskookSessionToken(a, "scaduto");
        riuscita(() -> user.doOnUsersLogin(a, this, "LOGIN", u));
    }

    /**
     * Makes a call with an expired token and drops the network before its answer, so the token
     * refresh fails; back online, the same call with an expired token refreshes it and succeeds.
     */
    private void rinnovoFallitoPoiRiuscito(Context a, String codice, Chiamata c) throws Exception {
        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so that it can be restored after the failure.
        NetworkInfo rete = cm.getActiveNetworkInfo();
        SharedPreferences.setAskookSessionToken(a, "scaduto");
        risultato = null;
        c.run();
        // The network is removed only after the call has started, so the failure comes from the
        // call already in progress.
        shadowOf(cm).setActiveNetworkInfo(null);
        waitFor(() -> risultato != null);
        // Restored before the asserts, so that a failing assert does not leave the next call
        // without a network.
        shadowOf(cm).setActiveNetworkInfo(rete);
        assertFalse(risultato.isSuccess());
        assertEquals(codice, risultato.getRequestCode());
        // The same call is run again, now online, and must succeed.
        riuscita(c);
    }
}
