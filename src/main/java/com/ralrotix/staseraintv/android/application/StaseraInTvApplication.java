/*
 * Sets up process-wide state at start-up and exposes it through public static fields that other
 * classes read and write. onCreate stores the application context, measures the screen, loads two
 * OpenSans typefaces from assets, and builds the fixed sections as Canale entries with negative
 * ids. It then reads the background colour and the last channel-update date through
 * CentralizeMethods, and finally sets up the push library and the Facebook login settings. Android
 * calls onCreate before any activity starts, so code reading these fields from an activity finds
 * them already set.
 */
package com.ralrotix.staseraintv.android.application;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import androidx.multidex.MultiDexApplication;

import com.ralrotix.staseraintv.R;
import com.ralrotix.staseraintv.android.myModel.CurrentModelContainer;
import com.ralrotix.staseraintv.model.modelbean.Canale;
import com.ralrotix.staseraintv.model.modelbean.ModelContainer;
import com.ralrotix.staseraintv.model.modelbean.ProgrammaTv;
import com.ralrotix.staseraintv.push.exception.AskookApiKeyException;
import com.ralrotix.staseraintv.push.exception.ProjectNumberException;
import com.ralrotix.staseraintv.push.general.AskookLibrary;
import com.ralrotix.staseraintv.utilities.CentralizeMethods;
import com.sromku.simple.fb.Permission;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.SimpleFacebookConfiguration;
import com.sromku.simple.fb.entities.Profile;

import java.util.ArrayList;
import java.util.List;

public class StaseraInTvApplication extends MultiDexApplication {

    /**
     * Default colour name; onCreate does not read it, and the loaded colour goes into
     * coloreBackground instead.
     */
    public static String                                        coloreBackgroundDefault                     = "nero";
    public static String                                        coloreBackground;
    public static String                                        dataUltimoAggiornamentoCanali;
    public static List<String>                                  dateFileTxtFromShared;
    public static long                                          funzioneSelezionata;
    public static String                                        idCanale;
    public static String                                        nomeCanale;
    public static ModelContainer                                modelContainer;
    public static CurrentModelContainer                         currentModelContainer;
    public static AskookLibrary                                 askookLibrary;
    public static SharedPreferences                             prefs;
    /**
     * Assigned first in onCreate, so the steps after it and other classes can use a context that
     * lasts as long as the process rather than an activity.
     */
    public static Context                                       appContext;
    /**
     * Starts true, and nothing in this class changes it.
     */
    public static boolean                                       isPopupEseguito                             = true;
    public static String                                        dataSelezionata;
    public static boolean                                       booleanBannerCanaliDaVisualizzare;

    public static Typeface                                      OpenSansRegular;
    public static Typeface                                      OpenSansBold;

    public static ArrayList<Canale>                             canaliSezioni;//Contiene le sezioni fisse dell'applicazione


    public static List<String>                                  ordinamentoSceltoDeiCanali;
    public static ArrayList<String>                             categorieList;
    public static String                                        categoriaScelta;
    public static String                                        genereScelto;
    public static boolean                                       booleanmFrecciaDx;
    public static boolean                                       booleanmFrecciaSx;
    public static int                                           recyclerPosition;

    public static int                                           posizioneScelta                             = 0;   //di default e' 0



    /**
     * configuration for Facebook
     */
    public static SimpleFacebookConfiguration 					simpleFacebookConfiguration;
    public static com.sromku.simple.fb.entities.Profile.Properties 		facebookProfileProperties;
    public static List<ProgrammaTv>        programmiList;
    /**
     * Filled by getScreenSizes. The dp values come from the raw metrics, while widthScreen and
     * heightScreen are pixel sizes in which the width is always the shorter side.
     */
    public static float                                         density;
    public static float                                         dpHeight;
    public static float                                         dpWidth;
    public static int                                           widthScreen;
    public static int                                           heightScreen;




    //override of onCreate
    @Override
    public void onCreate(){

        //call superclass oncreate
        super.onCreate();

        //set context of the application
        appContext = getApplicationContext();

        //Ottengo le misure in pixel dello schermo e la density
        getScreenSizes();

        /** setto Fonts */
        setFonts();

        /** setto Sezioni Fisse */
        setSezioni();

        /** carico il colore da shared */
        coloreBackground = CentralizeMethods.caricaColoreBackgroundDaShared(this);
        // Like the colour, this date is read only once at start-up into a static field, so a later
        // change in preferences shows here only if other code reassigns the field.
        dataUltimoAggiornamentoCanali = CentralizeMethods.caricaDataUltimoAggiornamentoCanaliDaShared(this);

        /** init Notifiche Push */
        initAskookLibrary();

        /** init login fb */
        initSimpleFacebook();

    }





    /**
     * Builds the Facebook settings. These are the permissions requested at login, the app id from
     * the app_id string resource and the package name as namespace. It installs them globally in
     * the library and keeps a Profile.Properties set naming the profile fields to fetch, stored
     * statically for when a profile is requested.
     */
    private void initSimpleFacebook() {

        // Create a new Feature Configuration
        Permission[] permissions = new Permission[] {
                Permission.USER_PHOTOS,
                Permission.USER_FRIENDS,
                Permission.READ_INSIGHTS,
                Permission.EMAIL,
                Permission.USER_ABOUT_ME,
                Permission.READ_AUDIENCE_NETWORK_INSIGHTS,
                Permission.READ_CUSTOM_FRIENDLISTS,
                Permission.USER_STATUS,
                Permission.ADS_READ,
                Permission.PUBLISH_ACTION,
                Permission.USER_BIRTHDAY
        };

        // Create a configuration
        simpleFacebookConfiguration = new SimpleFacebookConfiguration.Builder()
                .setAppId(this.getResources().getString(R.string.app_id))
                .setNamespace(this.getApplicationContext().getPackageName())
                .setPermissions(permissions)
                .build();

        // Registers the configuration globally in the library, so it applies wherever
        // SimpleFacebook is used in the app.
        SimpleFacebook.setConfiguration(simpleFacebookConfiguration);

        //Properties
        facebookProfileProperties = new Profile.Properties.Builder()
                .add("id")
                .add("name")
                .add("first_name")
                .add("last_name")
                .add("email")
                .add("picture")
                .add("cover")
                .add("work")
                .add("education")
                .add("birthday")
                .build();
    }


    /**
     * Creates the push library instance from the application context. If getInstance throws either
     * exception, the stack trace is printed and askookLibrary is not assigned, which leaves it
     * null in a fresh process, so its users must handle null.
     */
    private void initAskookLibrary(){

        try {

            askookLibrary = AskookLibrary.getInstance(getApplicationContext(),
                    "YOUR_ASKOOK_API_KEY", "YOUR_PROJECT_NUMBER");

        } catch (AskookApiKeyException e) {
            e.printStackTrace();
        } catch (ProjectNumberException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills canaliSezioni with sixteen fixed entries: four programme sections, the side-menu
     * sections, a spacer with an empty name and the chat list. Each has a distinct negative id in
     * the range -1 to -17, and -11 is not used. Names come from string resources, so they follow
     * the device language. List order is insertion order, not id order; for example, Horror (-16)
     * sits between Happy (-5) and Love (-4).
     */
    private void setSezioni(){


        // A new list replaces any previous one, so calling this again does not duplicate entries.
        canaliSezioni = new ArrayList<>();

        /** Programmi **/

        Canale primaSerata = new Canale();
        primaSerata.setIdSezione(-15);
        primaSerata.setNome(getString(R.string.Prima_Serata));
        canaliSezioni.add(primaSerata);

        Canale secondaSerata = new Canale();
        secondaSerata.setIdSezione(-14);
        secondaSerata.setNome(getString(R.string.Seconda_Serata));
        canaliSezioni.add(secondaSerata);

        Canale primoPiano = new Canale();
        primoPiano.setIdSezione(-13);
        primoPiano.setNome(getString(R.string.Primo_Piano));
        canaliSezioni.add(primoPiano);

        Canale inOnda = new Canale();
        inOnda.setIdSezione(-12);
        inOnda.setNome(getString(R.string.In_Onda));
        canaliSezioni.add(inOnda);

        /** Menu Laterale **/

        Canale filtra = new Canale();
        filtra.setIdSezione(-10);
        filtra.setNome(getString(R.string.Filtra));
        canaliSezioni.add(filtra);

        Canale opzioni = new Canale();
        opzioni.setIdSezione(-9);
        opzioni.setNome(getString(R.string.Opzioni_e_Info));
        canaliSezioni.add(opzioni);

        Canale sommario = new Canale();
        sommario.setIdSezione(-8);
        sommario.setNome(getString(R.string.Sommario));
        canaliSezioni.add(sommario);

        Canale nerd = new Canale();
        nerd.setIdSezione(-7);
        nerd.setNome(getString(R.string.Nerd));
        canaliSezioni.add(nerd);

        Canale alien = new Canale();
        alien.setIdSezione(-6);
        alien.setNome(getString(R.string.Alien));
        canaliSezioni.add(alien);

        Canale happy = new Canale();
        happy.setIdSezione(-5);
        happy.setNome(getString(R.string.Happy));
        canaliSezioni.add(happy);

        Canale horror = new Canale();
        horror.setIdSezione(-16);
        horror.setNome(getString(R.string.Horror));
        canaliSezioni.add(horror);

        Canale love = new Canale();
        love.setIdSezione(-4);
        love.setNome(getString(R.string.Love));
        canaliSezioni.add(love);

        Canale telefilm = new Canale();
        telefilm.setIdSezione(-3);
        telefilm.setNome(getString(R.string.Telefilm));
        canaliSezioni.add(telefilm);

        Canale suggerimenti = new Canale();
        suggerimenti.setIdSezione(-2);
        suggerimenti.setNome(getString(R.string.Suggerimenti));
        canaliSezioni.add(suggerimenti);

        Canale spazioVuoto = new Canale();
        spazioVuoto.setIdSezione(-1);
        // The spacer gets an empty name instead of a resource string, so a row that shows it has
        // blank text.
        spazioVuoto.setNome("");
        canaliSezioni.add(spazioVuoto);

        Canale ChatDaMettereInHome = new Canale();
        ChatDaMettereInHome.setIdSezione(-17);
        ChatDaMettereInHome.setNome(getString(R.string.elenco_chat));
        canaliSezioni.add(ChatDaMettereInHome);
    }

    /** Ottengo le misure in pixel dello schermo e la density */
    public void getScreenSizes(){

        // Reads the default display's metrics; on a landscape 1920x1080 screen, widthPixels is
        // 1920 and heightPixels is 1080.
        WindowManager 		wm 		= (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        Display 			display 	= wm.getDefaultDisplay();
        DisplayMetrics 		metrics 	= new DisplayMetrics();

        display.getMetrics(metrics);

        widthScreen = metrics.widthPixels;
        heightScreen = metrics.heightPixels;

        /** controllo larghezza per caso palmare rispetto a tavoletta */
        if (heightScreen < widthScreen){

            // Swapping makes widthScreen the shorter side and heightScreen the longer one in
            // either orientation, so 1920 wide by 1080 high becomes widthScreen 1080 and
            // heightScreen 1920.
            int appoggioWidthScreen = widthScreen;
            widthScreen = heightScreen;
            heightScreen = appoggioWidthScreen;

        }

        /** prendo i dp */
        density 	= getResources().getDisplayMetrics().density;
        // The dp values divide the unswapped metrics, so they follow the current orientation; with
        // density 3.0, the example gives dpHeight 1080/3 = 360 and dpWidth 1920/3 = 640.
        dpHeight 	= metrics.heightPixels / density;
        dpWidth 	= metrics.widthPixels / density;


    }

    /**
     * Loads both typefaces once at start-up, so adapters such as SpinnerSceltaHomeAdapter share
     * the same Typeface objects instead of reading the asset files for each view.
     */
    private void setFonts(){

        OpenSansRegular = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Regular.ttf");
        OpenSansBold  =   Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Bold.ttf");

    }

}
