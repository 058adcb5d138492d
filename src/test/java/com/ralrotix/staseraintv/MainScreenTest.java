/*
 * Drives MainActivity through Robolectric on the sample week the splash import loads, checking
 * what each user gesture shows and stores. apriMain opens the screen and waits for all seven days.
 * The helpers act as gestures: griglia taps the toolbar logo to open the channels grid, tocca taps
 * a tile by its adapter id, trascina long-presses and drags, menu picks a side-drawer row and
 * indietro presses back. Each helper drains the main looper with idle so fragment changes are done
 * before the asserts. Tests share static state in StaseraInTvApplication and day files under
 * dataDir. Those that rewrite the day files restore the sample week in a finally block so later
 * tests see the normal feed.
 */
package com.ralrotix.staseraintv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrotix.staseraintv.android.activity.AuthenticationActivity;
import com.ralrotix.staseraintv.android.activity.MainActivity;
import com.ralrotix.staseraintv.android.activity.draggablegrid.DraggableGridFragment;
import com.ralrotix.staseraintv.android.application.StaseraInTvApplication;
import com.ralrotix.staseraintv.android.custom.draggablegrid.common.fragment.DataProviderFragment;
import com.ralrotix.staseraintv.android.fragment.FragmentCategorie;
import com.ralrotix.staseraintv.android.fragment.FragmentDettaglioProgrammaTv;
import com.ralrotix.staseraintv.android.fragment.FragmentInOnda;
import com.ralrotix.staseraintv.android.fragment.FragmentOpzioni;
import com.ralrotix.staseraintv.android.fragment.FragmentPalinsesto;
import com.ralrotix.staseraintv.android.fragment.FragmentPrimoPiano;
import com.ralrotix.staseraintv.android.fragment.FragmentProgrammiTv;
import com.ralrotix.staseraintv.android.fragment.FragmentRiassunto;
import com.ralrotix.staseraintv.android.fragment.FragmentWebView;
import com.ralrotix.staseraintv.model.modelbean.Canale;
import com.ralrotix.staseraintv.model.modelbean.ProgrammaTv;
import com.ralrotix.staseraintv.push.model.AskookUser;
import com.ralrotix.staseraintv.push.model.StatsTag;
import com.ralrotix.staseraintv.push.utility.prefs.SharedPreferences;
import com.ralrotix.staseraintv.push.utility.prefs.SharedPreferencesUtility;
import com.ralrotix.staseraintv.utilities.CentralizeMethods;
import com.ralrotix.staseraintv.utilities.GetDatiUtils;
import com.ralrotix.staseraintv.utilities.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import stubserver.SampleWeek;

/** Issue 5: the main screen (jobs 8–23) through MainActivity, on the sample week of the feed stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends AppTestSupport {

    /**
     * Preferences key of the grid order, a list of tile ids as strings: negative ids are sections,
     * positive ones channels (101 is Canale Uno).
     */
    private static final String ORDINE = "SHARED_PREFERENCERS_ORDINAMENTO_CANALI";
    /** Start times of Canale Uno (101) in the sample day. */
    private static final String[] INIZI_101 = {"06:00", "08:00", "11:00", "13:00", "13:45", "16:00", "19:00", "20:20", "21:20", "23:30", "01:00"};

    /**
     * Set by apriMain; statistiche and most helpers use main, so each test opens the screen before
     * them.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    /** A new process starts with no update check pending. */
    @Before
    public void nuovoProcesso() {
        // The update-check flag is static and survives between tests.
        StaseraInTvApplication.isPopupEseguito = true;
    }

    /** Splash imports today and starts MainActivity, which then fetches the other stored days. */
    private void apriMain() throws Exception {
        controller = splashToMain();
        main = controller.get();
        // Sections carry no date and are filtered out, so seven distinct dates mean all stored
        // days are in the model.
        waitFor(() -> StaseraInTvApplication.modelContainer.getCanaliModelloList().stream()
                .map(Canale::getData).filter(d -> d != null).distinct().count() == 7);
        idle();
    }

    /** Registers a new user on the service and logs it in (the library stores it as the logged user). */
    private static AskookUser accedi() throws Exception {
        // A plain activity serves as the context the push library's calls need.
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        AskookUser u = new AskookUser();
        // nanoTime keeps the email different on each call, so every call registers a new user.
        u.setEmail("spettatore" + System.nanoTime() + "@example.com");
        u.setPassword("divano");
        u.setName("");
        u.setNickname("spettatore");
        // The callback is ignored; the wait below checks the stored user instead.
        StaseraInTvApplication.askookLibrary.getUser().doOnUsersRegistration(a, r -> { }, "REG", u, true);
        waitFor(() -> SharedPreferences.getAskookUser(a).isUserLogged());
        return SharedPreferences.getAskookUser(a);
    }

    /** The user's statistics as the service reports them: "TAG=count". */
    private List<String> statistiche(AskookUser u) throws Exception {
        // A one-element array of List as a holder the callback can write into, since a generic
        // array cannot be created directly.
        List<StatsTag>[] stats = new List[1];
        StaseraInTvApplication.askookLibrary.getUser().getUserStatistics(main, r -> stats[0] = r.getStatsTagList(), "STATS", String.valueOf(u.getId()));
        waitFor(() -> stats[0] != null);
        return stats[0].stream().map(s -> s.getNome() + "=" + s.getCount()).collect(Collectors.toList());
    }

    private static void idle() {
        // Runs the main-looper tasks that are due now, so posted fragment transactions and view
        // updates take effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment attuale() {
        // The fragment currently in the content container.
        return main.getSupportFragmentManager().findFragmentById(R.id.id_fragment_container);
    }

    private String titolo() {
        return ((TextView) main.findViewById(R.id.textFunzione)).getText().toString();
    }

    /** Texts of the shown TextViews under v. */
    private static List<String> testi(View v) {
        List<String> out = new ArrayList<>();
        // A hidden view skips its whole subtree, so text under a hidden parent is never counted.
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(testi(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    /** Rows of the list a section shows. */
    private static int righe(View v) {
        // Sections that show a list use R.id.lista, either a RecyclerView or a ListView. The
        // others count the children of the on-air container or, failing that, of the summary
        // container.
        View l = v.findViewById(R.id.lista);
        if (l instanceof RecyclerView) return ((RecyclerView) l).getAdapter().getItemCount();
        if (l instanceof ListView) return ((ListView) l).getAdapter().getCount();
        View c = v.findViewById(R.id.layoutOnAirContainer);
        return ((ViewGroup) (c != null ? c : v.findViewById(R.id.layoutRiassuntoContainer))).getChildCount();
    }

    private static List<Long> ids(RecyclerView griglia) {
        List<Long> out = new ArrayList<>();
        // Stable adapter ids in adapter order, the same ids the saved grid order stores.
        for (int i = 0; i < griglia.getAdapter().getItemCount(); i++) out.add(griglia.getAdapter().getItemId(i));
        return out;
    }

    /** The toolbar logo opens the channels grid. */
    private RecyclerView griglia() {
        main.findViewById(R.id.imageViewLogoToolbar).performClick();
        idle();
        assertTrue(attuale() instanceof DraggableGridFragment);
        return attuale().getView().findViewById(R.id.recyclerViewCanali);
    }

    private static View tessera(RecyclerView griglia, int pos) {
        // Scrolling first gets the holder bound; findViewHolderForAdapterPosition gives null for a
        // position that is not laid out.
        griglia.scrollToPosition(pos);
        idle();
        return griglia.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** Opens the grid and taps the tile of a section or channel. */
    private void tocca(long id) {
        RecyclerView griglia = griglia();
        // The id is turned into its current position, so a tap finds the tile wherever the saved
        // order puts it.
        tessera(griglia, ids(griglia).indexOf(id)).performClick();
        idle();
    }

    /** Long press on one tile, move onto another and lift. */
    private static void trascina(RecyclerView griglia, int da, int a) {
        // Both points are tile centres; the target is looked up without scrolling, so it must be
        // laid out together with the source.
        View from = tessera(griglia, da), to = griglia.findViewHolderForAdapterPosition(a).itemView;
        float x0 = from.getX() + from.getWidth() / 2f, y0 = from.getY() + from.getHeight() / 2f;
        float x1 = to.getX() + to.getWidth() / 2f, y1 = to.getY() + to.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // The number of item decorations before the press; the loop below takes a new decoration
        // as the sign that the drag has begun.
        int decorazioni = griglia.getItemDecorationCount();
        griglia.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        // runs tasks one by one up to the long press: while dragging, the scroll check reposts itself every frame
        for (int i = 0; i < 100 && griglia.getItemDecorationCount() == decorazioni; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // Ten moves along the straight line from source to target; for example the fifth move is
        // at the halfway point.
        for (int i = 1; i <= 10; i++) {
            griglia.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        // Lifting over the target ends the drag there, which is when the new order is applied.
        griglia.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x1, y1, 0));
        idle();
    }

    private void indietro() {
        // Both down and up are sent, so the activity sees one whole back press.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    /** Opens the side menu and taps its row. */
    private void menu(int riga) {
        DrawerLayout drawer = main.findViewById(R.id.id_drawer_layout);
        drawer.openDrawer(GravityCompat.START);
        idle();
        ListView lista = main.findViewById(R.id.left_drawer);
        lista.performItemClick(lista.getChildAt(riga), riga, riga);
        idle();
        // Choosing a row must also close the drawer.
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }

    /** Row of the sample day's programme on air now: the last one started, or the top when none starts later. */
    private static int inOnda() {
        // Works out which of channel 101's rows is on air now. At 14:00 the first later start is
        // 16:00, at index 5, so row 4 (13:45) is returned. At 00:30, which becomes "24:30", the
        // first later start is 01:00 ("25:00"), so row 9 (23:30) is returned.
        String ora = dopoMezzanotte(new SimpleDateFormat("HH:mm").format(new Date()));
        for (int i = 1; i < INIZI_101.length; i++) {
            if (dopoMezzanotte(INIZI_101[i]).compareTo(ora) > 0) return i - 1;
        }
        return 0;
    }

    /** The broadcast day runs from 06:00 to 06:00: earlier hours count as 24..29. */
    private static String dopoMezzanotte(String hhmm) {
        // Two-digit hours let the strings compare in time order. For example "01:15" becomes
        // "25:15" and sorts after "23:30", while "07:05" is unchanged.
        int h = Integer.parseInt(hhmm.substring(0, 2));
        return String.format("%02d", h < 6 ? h + 24 : h) + hhmm.substring(2);
    }

    private static Dialog ultimoDialog(Class<?> tipo) {
        // Searches from the newest shown dialog and returns the latest one of the type that is
        // still showing, or null.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (tipo.isInstance(shown.get(i)) && shown.get(i).isShowing()) return shown.get(i);
        }
        return null;
    }

    @Test
    public void gridShowsTheSavedOrderAndADragChangesAndKeepsIt() throws Exception {
        // The saved order covers only three tiles: section -12 sits between two channels.
        SharedPreferencesUtil.saveOrdinamentoCanali(RuntimeEnvironment.getApplication(), ORDINE, Arrays.asList("103", "-12", "101"));
        apriMain();

        // The logo is tapped twice; the asserts below check that the second tap adds no fragments.
        griglia();
        RecyclerView griglia = griglia();
        // the logo tapped twice leaves one grid and one data provider
        List<Fragment> frammenti = main.getSupportFragmentManager().getFragments();
        assertEquals(1, frammenti.stream().filter(f -> f instanceof DraggableGridFragment).count());
        assertEquals(1, frammenti.stream().filter(f -> f instanceof DataProviderFragment).count());
        // the saved order first, then the sections and channels it lacks
        assertEquals(Arrays.asList(103L, -12L, 101L, -17L, -16L, -15L, -14L, -13L, -10L, -9L, -8L, -7L, -6L, -5L, -4L, -3L, -2L, -1L, 102L, 104L), ids(griglia));
        ImageView icona = tessera(griglia, 1).findViewById(R.id.imgSezione);
        // Tile 1 is section -12, whose icon is built from the in_onda mipmap.
        assertEquals(R.mipmap.in_onda, shadowOf(icona.getDrawable()).getCreatedFromResId());

        // Dragging the first tile onto the third puts 103 after 101 and moves the two before it up
        // one place.
        trascina(griglia, 0, 2);
        assertEquals(Arrays.asList(-12L, 101L, 103L, -17L), ids(griglia).subList(0, 4));
        // The new order is saved at once in the same preferences key.
        assertEquals(Arrays.asList("-12", "101", "103", "-17"), SharedPreferencesUtil.getOrdinamentoCanali(main, ORDINE).subList(0, 4));

        // the tiles follow the new order: the first one is now In onda
        tessera(griglia, 0).performClick();
        idle();
        assertTrue(attuale() instanceof FragmentInOnda);
    }

    @Test
    public void channelTileOpensItsScheduleOnAirAndAProgrammeItsDetailWhoseGenresReachTheStatistics() throws Exception {
        AskookUser utente = accedi();
        apriMain();
        waitFor(() -> SharedPreferences.getTagList(main) != null && !SharedPreferences.getTagList(main).isEmpty());

        // The on-air row is computed before and after the tap, because the clock may pass a start
        // time in between.
        int prima = inOnda();
        tocca(101);
        int dopo = inOnda();
        assertTrue(attuale() instanceof FragmentPalinsesto);
        assertEquals("Canale Uno", titolo());
        ListView palinsesto = attuale().getView().findViewById(R.id.listPalinsesto);
        int rossa = -1;
        for (int i = 0; i < palinsesto.getChildCount(); i++) {
            TextView t = palinsesto.getChildAt(i).findViewById(R.id.titolo);
            // Exactly one row has the red title: a second red row fails because rossa is already
            // set.
            if (t.getCurrentTextColor() == main.getColor(R.color.red_program_progress)) {
                assertEquals(-1, rossa);
                // getChildAt counts only laid-out rows, so the first visible position turns it
                // into the list index.
                rossa = palinsesto.getFirstVisiblePosition() + i;
            }
        }
        assertTrue("on air: " + rossa, rossa == prima || rossa == dopo);

        // The prima serata card opens the evening programme's detail.
        attuale().getView().findViewById(R.id.rlPrimaSerata).performClick();
        idle();
        assertTrue(attuale() instanceof FragmentDettaglioProgrammaTv);
        View dettaglio = attuale().getView();
        assertEquals("Il Commissario Bellini", ((TextView) dettaglio.findViewById(R.id.titolo)).getText().toString());
        // The detail line joins channel name, "CH" with the channel number, and start time.
        assertEquals("Canale Uno - CH 1 - 21:20", ((TextView) dettaglio.findViewById(R.id.canaleOra)).getText().toString());
        assertTrue(((TextView) dettaglio.findViewById(R.id.info)).getText().toString().contains("Giallo, Poliziesco"));

        // the library's calls run one after another: the statistics come after the subscriptions
        assertEquals(Arrays.asList("GIALLO=1", "POLIZIESCO=1"), statistiche(utente));
    }

    @Test
    public void aScheduleWithoutPrimaAndSecondaSerataShowsItsListAndItsEmptyCardsOpenNothing() throws Exception {
        String oggi = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
        // Today's day file under dataDir, the one the import reads for today.
        File xml = new File(dataDir, "v6/06" + oggi + "/" + oggi + ".xml");
        String giorno = new String(Files.readAllBytes(xml.toPath()), StandardCharsets.UTF_8);
        // the evening ids of today's channels name no programme
        Files.write(xml.toPath(), giorno.replaceAll("(st|nd)SerataId=\"\\d+\"", "$1SerataId=\"0\"").getBytes(StandardCharsets.UTF_8));
        try {
            apriMain();
            tocca(101);
            assertTrue(attuale() instanceof FragmentPalinsesto);
            // With no evening programmes the schedule still lists all eleven of channel 101's
            // programmes.
            assertEquals(INIZI_101.length, ((ListView) attuale().getView().findViewById(R.id.listPalinsesto)).getCount());
            attuale().getView().findViewById(R.id.rlPrimaSerata).performClick();
            attuale().getView().findViewById(R.id.rlSecondaSerata).performClick();
            idle();
            // Tapping both empty cards leaves the schedule in place.
            assertTrue(attuale() instanceof FragmentPalinsesto);
        } finally {
            // The sample week is written again, so later tests read the normal day file.
            SampleWeek.write(dataDir, LocalDate.now());
        }
    }

    @Test
    public void eachSectionOpensItsFragmentWithTheData() throws Exception {
        apriMain();
        // Each row gives a tile id, the fragment class it must open, the rows it must show and a
        // text that must be visible. For example the summary shows 8 rows: 2 headers and 3 plus 3
        // cards.
        Object[][] sezioni = {
                {-15L, FragmentProgrammiTv.class, 4, "Il Commissario Bellini"},
                {-14L, FragmentProgrammiTv.class, 4, "Porta Aperta"},
                {-13L, FragmentPrimoPiano.class, 3, "Il Commissario Bellini"},
                {-12L, FragmentInOnda.class, 4, "CH 1"},
                {-10L, FragmentCategorie.class, 12, "APPROFONDIMENTO (1)"},
                {-8L, FragmentRiassunto.class, 8, "Il Commissario Bellini"},   // 2 headers, 3 + 3 cards
                {-3L, FragmentProgrammiTv.class, 1, "Il Commissario Bellini"},
                {-7L, FragmentProgrammiTv.class, 4, "Le Grandi Civiltà"},
                {-6L, FragmentProgrammiTv.class, 4, "Detective Spaziali"},
                {-5L, FragmentProgrammiTv.class, 6, "Mattina in Famiglia"},
                {-4L, FragmentProgrammiTv.class, 5, "La Cucina di Nonna Rosa"},
                {-16L, FragmentProgrammiTv.class, 2, "La Casa sul Colle"},
        };
        for (Object[] s : sezioni) {
            tocca((Long) s[0]);
            // The wait is on the fragment type before its view is read.
            waitFor(() -> ((Class<?>) s[1]).isInstance(attuale()));
            View v = attuale().getView();
            assertEquals("rows of " + s[0], s[2], righe(v));
            assertTrue(s[0] + ": " + testi(v), testi(v).contains(s[3]));
        }

        // a category opens its programmes under its name, with the close button back to the channels
        tocca(-10);
        // The first category row reads as an upper-case name followed by the count in brackets.
        View riga = ((ListView) attuale().getView().findViewById(R.id.lista)).getChildAt(0);
        String categoria = ((TextView) riga.findViewById(R.id.categoria)).getText().toString();
        riga.performClick();
        idle();
        assertTrue(attuale() instanceof FragmentProgrammiTv);
        // The screen title is the category name, and its upper-case form plus " (" begins the row
        // text.
        assertTrue(categoria, categoria.startsWith(titolo().toUpperCase() + " ("));
        assertEquals(View.VISIBLE, main.findViewById(R.id.chiudiFragment).getVisibility());
        main.findViewById(R.id.chiudiFragment).performClick();
        idle();
        assertTrue(attuale() instanceof DraggableGridFragment);

        // at 23:45 Canale Uno's last programme (01:00) follows the one on air
        Canale uno = CentralizeMethods.leggiCanaliPerDataWithReturn(StaseraInTvApplication.dataSelezionata).get(0);
        ProgrammaTv inOnda = GetDatiUtils.getProgrammiTvInOndaOra(Arrays.asList(uno), "23:45").get(0);
        assertEquals("Porta Aperta", inOnda.getNome());
        // Porta Aperta (23:30) is on air at 23:45, and its nextProgramma is the 01:00 programme.
        assertEquals("Telegiornale Notte", inOnda.nextProgramma.getNome());
    }

    @Test
    public void suggestionsAndChatAskForLoginAndTheLoginSectionLeadsToIt() throws Exception {
        apriMain();

        // With no logged user, the suggestions tile only shows an alert and the grid stays in
        // place.
        tocca(-2);
        assertEquals(main.getString(R.string.bot_alert_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertTrue(attuale() instanceof DraggableGridFragment);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        tocca(-17);
        assertEquals(main.getString(R.string.elencochat_alert_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertTrue(attuale() instanceof DraggableGridFragment);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        // The login section starts AuthenticationActivity and finishes the main screen.
        tocca(-1);
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(AuthenticationActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void aLoggedInUserGetsSuggestionsFromTheStatisticsChatAndLogout() throws Exception {
        AskookUser utente = accedi();
        boolean[] fatto = {false, false};
        // Two tag subscriptions are made before the screen opens; the wait ensures both succeeded.
        StaseraInTvApplication.askookLibrary.getUser().subscribeStatistics(Robolectric.buildActivity(Activity.class).setup().get(),
                r -> fatto[0] = r.isSuccess(), "STAT", String.valueOf(utente.getId()), "22");   // Fantascienza
        StaseraInTvApplication.askookLibrary.getUser().subscribeStatistics(Robolectric.buildActivity(Activity.class).setup().get(),
                r -> fatto[1] = r.isSuccess(), "STAT", String.valueOf(utente.getId()), "20");   // Avventura
        waitFor(() -> fatto[0] && fatto[1]);
        apriMain();

        tocca(-2);
        waitFor(() -> attuale() instanceof FragmentProgrammiTv);
        // the film matches both tags and is suggested once
        List<ProgrammaTv> suggeriti = (List<ProgrammaTv>) attuale().getArguments().getSerializable("PROGRAMMI_TV");
        // Suggestions come from the user's subscribed tags; the one film that carries both appears
        // once.
        assertEquals(Arrays.asList("Il Pianeta Rosso"), suggeriti.stream().map(ProgrammaTv::getNome).collect(Collectors.toList()));

        tocca(-17);
        assertTrue(attuale() instanceof FragmentWebView);
        String url = shadowOf((WebView) attuale().getView().findViewById(R.id.webView)).getLastLoadedUrl();
        // The chat page address holds today's date and the user's id.
        assertTrue(url, url.contains("/wall/listchatsopen/" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + "/" + utente.getId() + "/"));

        tocca(-1);
        // A logged user tapping the login section gets the logout dialog instead.
        assertEquals(main.getString(R.string.LOGOUT), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void dateArrowsMoveAmongTheStoredDays() throws Exception {
        apriMain();
        View sx = main.findViewById(R.id.layoutFrecciaSx), dx = main.findViewById(R.id.layoutFrecciaDx);
        TextView data = main.findViewById(R.id.textData);
        // On the first stored day there is no earlier day, so the left arrow is hidden.
        assertEquals(View.INVISIBLE, sx.getVisibility());

        for (int giorno = 1; giorno <= 6; giorno++) {
            assertEquals(View.VISIBLE, dx.getVisibility());
            dx.performClick();
            idle();
            assertEquals(View.VISIBLE, sx.getVisibility());
            assertEquals(giornoVisto(giorno), data.getText().toString());
            // the prima serata list of that day: programme ids are channel + day + row
            List<ProgrammaTv> lista = (List<ProgrammaTv>) attuale().getArguments().getSerializable("PROGRAMMI_TV");
            // The first prima-serata programme of channel 101 on day n has id "101", then n, then
            // "09"; for day 3 that is "101309".
            assertEquals("101" + giorno + "09", lista.get(0).getId());
        }
        // On the seventh day there is no later day, so the right arrow is hidden.
        assertEquals(View.INVISIBLE, dx.getVisibility());

        for (int giorno = 5; giorno >= 0; giorno--) {
            sx.performClick();
            idle();
            assertEquals(giornoVisto(giorno), data.getText().toString());
        }
        assertEquals(View.INVISIBLE, sx.getVisibility());
        assertEquals(View.VISIBLE, dx.getVisibility());
        // Back on the first day the date label reads the oggi string.
        assertEquals(main.getString(R.string.oggi), ((TextView) main.findViewById(R.id.data)).getText().toString());
    }

    private static String giornoVisto(int giorno) {
        // The arrows' label format, built for today plus the given number of days in the default
        // time zone and locale.
        return new SimpleDateFormat("dd MMM yyyy").format(Date.from(LocalDate.now().plusDays(giorno).atStartOfDay(ZoneId.systemDefault()).toInstant()));
    }

    @Test
    public void backFromTheBackgroundOffersTheNewDaysAndYesDownloadsThem() throws Exception {
        apriMain();
        // The day that appears after shifting the sample week by one.
        String nuovoGiorno = LocalDate.now().plusDays(7).format(DateTimeFormatter.BASIC_ISO_DATE);
        // the feed now lists one day more (and one less)
        SampleWeek.write(dataDir, LocalDate.now().plusDays(1));
        try {
            controller.pause().stop();
            // Going to the background must not show the update dialog.
            assertEquals(null, ultimoDialog(androidx.appcompat.app.AlertDialog.class));
            controller.restart().start().resume();
            // Coming back checks the feed and offers the new days in an AlertDialog.
            waitFor(() -> ultimoDialog(androidx.appcompat.app.AlertDialog.class) != null);
            androidx.appcompat.app.AlertDialog avviso = (androidx.appcompat.app.AlertDialog) ultimoDialog(androidx.appcompat.app.AlertDialog.class);
            avviso.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

            waitFor(() -> StaseraInTvApplication.modelContainer.getCanaliModelloList().stream().anyMatch(c -> nuovoGiorno.equals(c.getData())));
            // The download is over once the model has a channel of the new day and the progress
            // dialog is gone.
            waitFor(() -> ultimoDialog(android.app.ProgressDialog.class) == null);
            // The new day becomes the seventh stored date.
            assertEquals(nuovoGiorno, StaseraInTvApplication.dateFileTxtFromShared.get(6));
        } finally {
            SampleWeek.write(dataDir, LocalDate.now());
        }
    }

    @Test
    public void backKeyClosesTheChildViewAndTwoPressesWithinTwoSecondsLeave() throws Exception {
        apriMain();
        tocca(101);
        assertTrue(attuale() instanceof FragmentPalinsesto);
        assertEquals(View.VISIBLE, main.findViewById(R.id.chiudiFragment).getVisibility());

        // The first back press closes the child view and hides the close button without leaving.
        indietro();
        assertFalse(attuale() instanceof FragmentPalinsesto);
        assertNotEquals(View.VISIBLE, main.findViewById(R.id.chiudiFragment).getVisibility());
        assertFalse(main.isFinishing());

        indietro();
        // The 2.1 s wait lets the earlier press expire, so the next one only shows the toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        indietro();
        assertFalse(main.isFinishing());
        assertEquals("Clicca due volte per uscire", ShadowToast.getTextOfLatestToast());
        // A second press within two seconds of the toast finishes the activity.
        indietro();
        assertTrue(main.isFinishing());
    }

    @Test
    public void sideMenuOpensTheFirstSevenSections() throws Exception {
        apriMain();
        Class<?>[] frammenti = {FragmentProgrammiTv.class, FragmentProgrammiTv.class, FragmentPrimoPiano.class, FragmentInOnda.class,
                DraggableGridFragment.class, FragmentCategorie.class, FragmentOpzioni.class};
        int[] voci = {R.string.Prima_Serata, R.string.Seconda_Serata, R.string.Primo_Piano, R.string.In_Onda, R.string.Canali,
                R.string.Filtra, R.string.Opzioni_e_Info};
        ListView lista = main.findViewById(R.id.left_drawer);
        assertEquals(7, lista.getCount());
        for (int riga = 0; riga < 7; riga++) {
            assertEquals(main.getString(voci[riga]), ((TextView) lista.getChildAt(riga).findViewById(R.id.itemText)).getText().toString());
            menu(riga);
            assertTrue(riga + ": " + attuale(), frammenti[riga].isInstance(attuale()));
            assertEquals(main.getString(voci[riga]), titolo());
        }
    }

    @Test
    public void optionsSetThemeStartPageAndNotifications() throws Exception {
        apriMain();
        // Notifications start on; the options page reads this flag for its checkbox.
        waitFor(() -> SharedPreferencesUtility.getBooleanSharedPreference(main, "NOTIFICHE_ON", false));
        menu(6);
        View opzioni = attuale().getView();

        ((CheckBox) opzioni.findViewById(R.id.checkBoxTemaChiaro)).performClick();
        // The light theme stores "bianco" and repaints the options background at once.
        assertEquals("bianco", SharedPreferencesUtil.getColoreBackground(main, "SHARED_PREFERENCERS_BACKGROUND"));
        assertEquals(main.getColor(R.color.backgroundColorLight), ((android.graphics.drawable.ColorDrawable) opzioni.findViewById(R.id.fragmentOpzioni).getBackground()).getColor());
        ((CheckBox) opzioni.findViewById(R.id.checkBoxTemaScuro)).performClick();
        // The dark theme sets both the static colour and the stored preference.
        assertEquals("nero", StaseraInTvApplication.coloreBackground);
        assertEquals("nero", SharedPreferencesUtil.getColoreBackground(main, "SHARED_PREFERENCERS_BACKGROUND"));

        Spinner pagina = opzioni.findViewById(R.id.spinnerSceltaPaginaApertura);
        List<Long> pagine = new ArrayList<>();
        for (int i = 0; i < pagina.getCount(); i++) pagine.add(pagina.getItemIdAtPosition(i));
        // the sections and the channels grid, without the login entry
        assertEquals(Arrays.asList(-17L, -16L, -15L, -14L, -13L, -12L, -11L, -10L, -9L, -8L, -7L, -6L, -5L, -4L, -3L, -2L), pagine);
        // Choosing the primo-piano section in the spinner saves -13 as the start page.
        pagina.setSelection(pagine.indexOf(-13L));
        idle();
        assertEquals(-13L, CentralizeMethods.getPaginaIniziale(main));

        CheckBox notifiche = opzioni.findViewById(R.id.checkBoxNotifiche);
        assertTrue(notifiche.isChecked());
        notifiche.performClick();
        // The flag flips only after the answer comes back, hence the wait, and a toast confirms
        // each change.
        waitFor(() -> !SharedPreferencesUtility.getBooleanSharedPreference(main, "NOTIFICHE_ON", true));
        assertEquals(main.getString(R.string.toast_notifiche_off), ShadowToast.getTextOfLatestToast());
        notifiche.performClick();
        waitFor(() -> SharedPreferencesUtility.getBooleanSharedPreference(main, "NOTIFICHE_ON", false));
        assertEquals(main.getString(R.string.toast_notifiche_on), ShadowToast.getTextOfLatestToast());

        // the user leaves before the answer comes: it is still stored
        notifiche.performClick();
        // The activity is destroyed before the answer comes back, and the flag must still turn
        // off.
        controller.pause().stop().destroy();
        waitFor(() -> !SharedPreferencesUtility.getBooleanSharedPreference(main, "NOTIFICHE_ON", true));
    }
}
