/*
 * Runs the data-import path under Robolectric and checks what each step leaves behind. The steps
 * are the splash screen's import of today, the event handling that decides when the calling
 * activity gets its callback, and the web-service client's day and primo-piano requests. It also
 * covers the Finder queries over a hand-built model, a rotated image load, the date-arrow helper
 * and the list of days still to download. Tests read and assign static state on
 * StaseraInTvApplication (dateFileTxtFromShared, canaliSezioni, modelContainer, dataSelezionata),
 * so several set it directly before calling the code under test. Some write files under dataDir
 * for the requested days to be read from.
 */
package com.ralrotix.staseraintv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.ralrotix.staseraintv.android.activity.MainActivity;
import com.ralrotix.staseraintv.android.activity.SplashActivity;
import com.ralrotix.staseraintv.android.application.StaseraInTvApplication;
import com.ralrotix.staseraintv.android.asynctask.RetrieveListaAggiornamentiDaFareAsynctask;
import com.ralrotix.staseraintv.backend.loaddatalogic.ImportDataLogic;
import com.ralrotix.staseraintv.backend.wsapi.StaseraInTvApi;
import com.ralrotix.staseraintv.model.modelbean.Canale;
import com.ralrotix.staseraintv.model.modelbean.Finder;
import com.ralrotix.staseraintv.model.modelbean.ModelContainer;
import com.ralrotix.staseraintv.model.modelbean.ProgrammaTv;
import com.ralrotix.staseraintv.model.webservicebean.Item;
import com.ralrotix.staseraintv.model.webservicebean.ItemPrimoPianoContainer;
import com.ralrotix.staseraintv.model.webservicebean.ProgrammaGiornalieroContainer;
import com.ralrotix.staseraintv.test.FinderTestCases;
import com.ralrotix.staseraintv.test.TestSuite1;
import com.ralrotix.staseraintv.utilities.DateUtility;
import com.ralrotix.staseraintv.utilities.EventCallback;
import com.ralrotix.staseraintv.utilities.ImageUtilities;
import com.ralrotix.staseraintv.utilities.ReflectionUtility;
import com.ralrotix.staseraintv.utilities.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.simpleframework.xml.core.Persister;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import stubserver.SampleWeek;

/** Issue 3: data import (job 1), Finder queries (job 26), rotated image (job 27). */
@RunWith(RobolectricTestRunner.class)
public class ImportDataTest extends AppTestSupport {

    /**
     * Today as eight digits, year then month then day, the same form the stored dates and the
     * feed's channel dates use.
     */
    private static final String OGGI = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);

    @Test
    public void splashImportsTodayAndOpensMain() throws Exception {
        // setup() runs create, start and resume, so the splash begins its import;
        // peekNextStartedActivity leaves the intent queued for getNextStartedActivity below to
        // take.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The seven stored dates must put today first, since the splash imports only that day.
        assertEquals(7, StaseraInTvApplication.dateFileTxtFromShared.size());
        assertEquals(OGGI, StaseraInTvApplication.dateFileTxtFromShared.get(0));

        // sections first, then the feed's channels of today only
        int sezioni = StaseraInTvApplication.canaliSezioni.size();
        List<Canale> canali = StaseraInTvApplication.modelContainer.getCanaliModelloList();
        // assertSame, not equality: the section objects themselves must head the model's channel
        // list, ahead of the feed channels.
        for (int i = 0; i < sezioni; i++) {
            assertSame(StaseraInTvApplication.canaliSezioni.get(i), canali.get(i));
        }
        List<Canale> feed = canali.subList(sezioni, canali.size());
        assertEquals(Arrays.asList("Canale Uno", "Canale Due", "Canale Tre", "Canale Quattro"),
                feed.stream().map(Canale::getNome).collect(Collectors.toList()));
        // Only one distinct date among the feed channels means the other six stored days are not
        // loaded at this point.
        assertEquals(Arrays.asList(OGGI), feed.stream().map(Canale::getData).distinct().collect(Collectors.toList()));
        // Canale Uno's eleven programmes, the same eleven start times MainScreenTest lists for
        // channel 101.
        assertEquals(11, feed.get(0).getProgrammaTvList().size());
        assertEquals(3, StaseraInTvApplication.modelContainer.getPrimoPianoModelloList().size());

        // The model stored under "MODEL_CONTAINER" is read back, and its size and last channel
        // show that the whole list, sections included, was saved.
        ModelContainer saved = (ModelContainer) SharedPreferencesUtil.getObjFromShared(splash, "MODEL_CONTAINER", ModelContainer.class);
        assertEquals(canali.size(), saved.getCanaliModelloList().size());
        assertEquals("Canale Quattro", saved.getCanaliModelloList().get(canali.size() - 1).getNome());
        assertEquals(3, saved.getPrimoPianoModelloList().size());
    }

    @Test
    public void importCallsTheActivityOnce() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A one-element array because the lambda may only capture an effectively final local, yet
        // must count calls.
        int[] calls = new int[1];
        EventCallback activity = new EventCallback(e -> calls[0]++, "T");
        // update dates that come with no data: nothing to do
        new ImportDataLogic(context, activity, false, true).handleCallBackEvent(new EventCallback(null, "EVENT_CALLBACK_WEB_SERVICE_UPDATE_DATE"));
        // sync path: programmazione, then primo piano
        ImportDataLogic sync = new ImportDataLogic(context, activity, true, false);
        // On this path the activity may be called only after both the programmazione and the
        // primo-piano events, and only once; the update-date event above with no data must not
        // count.
        sync.handleCallBackEvent(event("EVENT_CALLBACK_PROGRAMMAZIONE", "EVENT_CALLBACK_KEY_PROGRAMMAZIONE", new ProgrammaGiornalieroContainer()));
        sync.handleCallBackEvent(event("EVENT_CALLBACK_PRIMO_PIANO", "EVENT_CALLBACK_KEY_PRIMO_PIANO", new ItemPrimoPianoContainer()));
        assertEquals(1, calls[0]);
        // today mode, today not among the stored dates, primo piano failed
        StaseraInTvApplication.dateFileTxtFromShared = Arrays.asList("20000101");
        // With today missing from the stored dates and the primo-piano event carrying a null
        // container, the activity still gets its second call, so a failed primo piano does not
        // stop the flow.
        ImportDataLogic today = new ImportDataLogic(context, activity, true, true);
        today.startOtherDaysLogic();
        today.handleCallBackEvent(event("EVENT_CALLBACK_PRIMO_PIANO", "EVENT_CALLBACK_KEY_PRIMO_PIANO", null));
        assertEquals(2, calls[0]);
    }

    /**
     * Builds an event with no listener whose tag names the event and whose shared data maps one
     * key to the value; singletonMap accepts a null value, which the failed primo-piano case
     * relies on.
     */
    private static EventCallback event(String tag, String key, Object value) {
        EventCallback e = new EventCallback(null, tag);
        e.setDataToShare(Collections.singletonMap(key, value));
        return e;
    }

    @Test
    public void apiGivesEachDayOnceAndPrimoPiano() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Each line of lastupdate.txt is a day the server offers; at least seven are needed by the
        // tests here.
        List<String> giorni = Files.readAllLines(new File(dataDir, "v6/lastupdate.txt").toPath());
        // A truncated XML for this day, so its parse fails while the other days succeed.
        File rotto = new File(dataDir, "v6/0619990101/19990101.xml");
        rotto.getParentFile().mkdirs();
        Files.write(rotto.toPath(), "<programmazione><item".getBytes());
        Map<String, Object> got = new HashMap<>();
        StaseraInTvApi api = new StaseraInTvApi(context, new EventCallback(e -> got.putAll(e.getDataToShare()), "T"));
        api.getPrimoPianoAsync();
        // OkHttp runs five requests per host at once: the unreadable day starts after a day came in
        api.getProgrammazioneAsync(Arrays.asList(giorni.get(0), giorni.get(1), giorni.get(2), giorni.get(3), giorni.get(4), "19990101"));
        // Two keys, programmazione and primo piano, mean both asynchronous answers have arrived.
        waitFor(() -> got.size() == 2);
        // Five readable days of four channels give 20 items; the broken day adds none and does not
        // drop the others.
        assertEquals(20, ((ProgrammaGiornalieroContainer) got.get("EVENT_CALLBACK_KEY_PROGRAMMAZIONE")).list.size());
        assertEquals(3, ((ItemPrimoPianoContainer) got.get("EVENT_CALLBACK_KEY_PRIMO_PIANO")).primoPianoList.size());

        // a day the server does not have
        Map[] data = new Map[1];
        new StaseraInTvApi(context, new EventCallback(e -> data[0] = e.getDataToShare(), "T"))
                .getProgrammazioneAsync(Arrays.asList(giorni.get(0), "19990102"));
        waitFor(() -> data[0] != null);
        // One good day gives its four channels; the day the server lacks adds nothing and does not
        // stop the answer.
        assertEquals(4, ((ProgrammaGiornalieroContainer) data[0].get("EVENT_CALLBACK_KEY_PROGRAMMAZIONE")).list.size());
    }

    @Test
    public void testSuiteRunsFinderQueriesOnTheModel() throws Exception {
        // The list holds the sections, yesterday's channel and today's, so every Finder query must
        // pick today's channel by date.
        String ieri = LocalDate.now().minusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE);
        Canale oggi = canale(OGGI);
        List<Canale> lista = new ArrayList<>(StaseraInTvApplication.canaliSezioni);
        lista.add(canale(ieri));
        lista.add(oggi);
        StaseraInTvApplication.modelContainer = new ModelContainer();
        StaseraInTvApplication.modelContainer.setCanaliModelloList(lista);
        // the on-air display writes these into the model; the Finder must not compare them
        oggi.getProgrammaTvList().get(1).setMinutesPassed(30);
        oggi.getProgrammaTvList().get(1).setFrameWidthOnAir(50);

        TestSuite1.doTestCallsForRetrieveData();
        // The suite reports success through the first log line under the splash event tag.
        assertEquals("dati ottenuti correttamente", ShadowLog.getLogsForTag("EVENT_CALLBACK_SPLASH").get(0).msg);

        FinderTestCases finder = new FinderTestCases();
        Date now = new Date();
        // Prima serata follows stSerataId 92, which is the second programme; seconda serata
        // follows ndSerataId 93, the third.
        List<ProgrammaTv> prima = finder.getProgrammiTvInPrimaSerataByData(now);
        assertEquals(1, prima.size());
        assertSame(oggi.getProgrammaTvList().get(1), prima.get(0));
        List<ProgrammaTv> seconda = finder.getProgrammiTvInSecondaSerataByData(now);
        assertEquals(1, seconda.size());
        assertSame(oggi.getProgrammaTvList().get(2), seconda.get(0));
        List<ProgrammaTv> inOnda = finder.getProgrammiTvInOndaOra();
        assertEquals(1, inOnda.size());
        assertSame(oggi.getProgrammaTvList().get(0), inOnda.get(0));
        // assertSame shows the query for channel number "1" returns the channel's own programme
        // list, not a copy.
        assertSame(oggi.getProgrammaTvList(), finder.getProgrammiTvByDataAndNumeroCanale(now, "1"));
        assertEquals(0, finder.getProgrammiTvByDataAndNumeroCanale(now, "2").size());

        // a channel whose first programme starts later has none on air
        Canale tardi = canale(OGGI);
        tardi.getProgrammaTvList().remove(0);
        lista.add(tardi);
        // The late channel's first programme starts at "24:00", so only the first channel's
        // Maratona is on air.
        assertEquals(Arrays.asList(oggi.getProgrammaTvList().get(0)), finder.getProgrammiTvInOndaOra());

        // an empty criterion matches no null field: the sections have no number
        Finder vuoto = new Finder(lista);
        vuoto.setFinderType("FINDER_CANALE");
        vuoto.setNumeroCanale("");
        assertEquals(0, vuoto.find().size());
        // ArrayList lists a constructor with arguments first
        assertEquals(new ArrayList<>(), ReflectionUtility.createInstanceUsingEmptyCostructor("java.util.ArrayList"));
    }

    /** A channel "1" of the given day; "24:00" starts after any hour, so Maratona is always on air. */
    private static Canale canale(String data) throws Exception {
        // One channel "1" of the given day with three programmes; the evening ids point at the
        // second and third programme ids.
        String xml = "<programmazione><item id='9' ch='1' name='Prova' group='1' imgurl='c.png' bgcolor='000000'"
                + " txtcolor='FFFFFF' lastupdate='" + data + "060000' stSerataId='92' ndSerataId='93'><progdata>"
                + "<programma id='91' startTime='00:00' name='Maratona'/>"
                + "<programma id='92' startTime='24:00' name='Film'/>"
                + "<programma id='93' startTime='24:30' name='Rubrica'/>"
                + "</progdata></item></programmazione>";
        Item item = new Persister().read(ProgrammaGiornalieroContainer.class, xml).list.get(0);
        item.date = data + "060000";
        return Canale.fillAndReturnModelCanaleFromWsBean(item);
    }

    @Test
    public void rotatedImageIsDownloadedAndShown() throws Exception {
        // The PNG is 40 by 20 pixels and its path matches the one in the URL requested below.
        File png = new File(dataDir, "ruota/largo.png");
        png.getParentFile().mkdirs();
        Files.write(png.toPath(), SampleWeek.png(40, 20, 0x3366CC));
        Context context = RuntimeEnvironment.getApplication();
        SubsamplingScaleImageView img = new SubsamplingScaleImageView(context);
        ProgressBar prog = new ProgressBar(context);

        ImageUtilities.setImageViewFromUrlForRotate(context, img, "http://images.example/ruota/largo.png",
                SubsamplingScaleImageView.ORIENTATION_90, prog);
        // A source width above zero shows the bitmap has been decoded into the view.
        waitFor(() -> img.getSWidth() > 0);

        // The view applies the 90-degree orientation while reporting the source size unrotated, 40
        // wide and 20 high.
        assertEquals(90, img.getAppliedOrientation());
        assertEquals(40, img.getSWidth());
        assertEquals(20, img.getSHeight());
        // The progress bar is hidden once the image is shown.
        assertEquals(View.GONE, prog.getVisibility());
    }

    @Test
    public void dateArrowsMoveAmongStoredDates() {
        List<String> date = Arrays.asList("20240301", "20240302", "20240303");
        // The helper takes a displayed dd/MM/yyyy date, a step and the stored yyyyMMdd dates, and
        // returns the index it lands on. The middle date with step 0 gives 1; with step +1 it
        // gives 2 and sets dataSelezionata to the last date.
        assertEquals(1, DateUtility.controlloConDateInShared("02/03/2024", 0, date));
        assertEquals(2, DateUtility.controlloConDateInShared("02/03/2024", 1, date));
        assertEquals("03/03/2024", StaseraInTvApplication.dataSelezionata);
        // Stepping past either end gives -1 and leaves dataSelezionata as it was.
        assertEquals(-1, DateUtility.controlloConDateInShared("03/03/2024", 1, date));
        assertEquals("03/03/2024", StaseraInTvApplication.dataSelezionata);
        assertEquals(0, DateUtility.controlloConDateInShared("02/03/2024", -1, date));
        assertEquals("01/03/2024", StaseraInTvApplication.dataSelezionata);
        assertEquals(-1, DateUtility.controlloConDateInShared("01/03/2024", -1, date));
        // A date absent from the list gives -1 even with step 0.
        assertEquals(-1, DateUtility.controlloConDateInShared("05/03/2024", 0, date));
    }

    @Test
    public void updateListDropsDatesAlreadyStored() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        List<String> server = Files.readAllLines(new File(dataDir, "v6/lastupdate.txt").toPath());
        // The stored list holds one day the server no longer has plus the server's first two days.
        SharedPreferencesUtil.setObjectInShared(Arrays.asList("20000101060000", server.get(0), server.get(1)), context, "UPDATE_DATES");
        Map[] data = new Map[1];
        new RetrieveListaAggiornamentiDaFareAsynctask(new EventCallback(e -> data[0] = e.getDataToShare(), "T"), context, true)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        waitFor(() -> data[0] != null);

        // The days still to fetch are the server's days from the third to the seventh: the two
        // already stored are dropped, and the old stored day does not appear.
        assertEquals(server.subList(2, 7), data[0].get("EVENT_CALLBACK_KEY_UPDATE_DATES"));
        // The server's full list is passed on alongside the days to fetch.
        assertEquals(server, data[0].get("EVENT_CALLBACK_KEY_UPDATE_DATES_SERVER_SIDE"));
    }
}
