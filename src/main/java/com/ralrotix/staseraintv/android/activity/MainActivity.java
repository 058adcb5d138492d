/*
 * Hosts the main screen: a toolbar with a date and left/right arrows, a side drawer of sections, a
 * banner ad and one fragment container whose content is chosen by a negative section id.
 * doOnMenuItemSelected is the hub. Drawer clicks, arrows, the goToSection methods, close and back
 * handling and the asynchronous callbacks all set a section id and call it, and it builds a Bundle
 * from the program lists and swaps in the matching fragment. The selected date, section, channel
 * and model containers live in static fields of StaseraInTvApplication, which this class reads and
 * overwrites. onCreate must bind views and reset that state before the first dispatch; background
 * loads and push-library requests report back through handleCallBackEvent and the callback
 * interfaces, matched by request-code strings.
 */
package com.ralrotix.staseraintv.android.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.ralrotix.staseraintv.R;
import com.ralrotix.staseraintv.android.activity.draggablegrid.DraggableGridFragment;
import com.ralrotix.staseraintv.android.adapter.LeftDrawerAdapter;
import com.ralrotix.staseraintv.android.application.StaseraInTvApplication;
import com.ralrotix.staseraintv.android.asynctask.BotCalculationsAsyncTask;
import com.ralrotix.staseraintv.android.asynctask.SommarioAsyncTask;
import com.ralrotix.staseraintv.android.custom.draggablegrid.common.data.AbstractDataProvider;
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
import com.ralrotix.staseraintv.android.myModel.CurrentModelContainer;
import com.ralrotix.staseraintv.backend.loaddatalogic.ImportDataLogic;
import com.ralrotix.staseraintv.constant.MainConstants;
import com.ralrotix.staseraintv.interfaces.EventCallbackClass;
import com.ralrotix.staseraintv.model.modelbean.Canale;
import com.ralrotix.staseraintv.model.modelbean.ModelContainer;
import com.ralrotix.staseraintv.model.modelbean.ProgrammaTv;
import com.ralrotix.staseraintv.push.exception.UserIdException;
import com.ralrotix.staseraintv.push.interfaces.GetStatsTagListCallbackInterface;
import com.ralrotix.staseraintv.push.interfaces.GetTagListCallbackInterface;
import com.ralrotix.staseraintv.push.interfaces.SimpleCallbackInterface;
import com.ralrotix.staseraintv.push.interfaces.TagOperationCallbackInterface;
import com.ralrotix.staseraintv.push.model.AskookUser;
import com.ralrotix.staseraintv.push.model.GetStatsTagListCallbackResult;
import com.ralrotix.staseraintv.push.model.GetTagListCallbackResult;
import com.ralrotix.staseraintv.push.model.SimpleCallbackResult;
import com.ralrotix.staseraintv.push.model.TagOperationCallbackResult;
import com.ralrotix.staseraintv.push.utility.DialogUtility;
import com.ralrotix.staseraintv.push.utility.prefs.SharedPreferences;
import com.ralrotix.staseraintv.push.utility.prefs.SharedPreferencesUtility;
import com.ralrotix.staseraintv.utilities.CentralizeMethods;
import com.ralrotix.staseraintv.utilities.DateUtility;
import com.ralrotix.staseraintv.utilities.EventCallback;
import com.ralrotix.staseraintv.utilities.GetDatiUtils;
import com.ralrotix.staseraintv.utilities.ImageUtilities;
import com.ralrotix.staseraintv.utilities.SharedPreferencesUtil;
import com.ralrotix.staseraintv.utilities.Utility;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.listeners.OnLogoutListener;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Receives background task results through handleCallBackEvent and push library results through
 * the four callback interfaces. Each result is recognised only by the string code passed when the
 * request was made, so a code changed on one side and not the other is silently ignored.
 */
public class MainActivity extends BackgroundCheckerActivity implements EventCallbackClass, SimpleCallbackInterface, GetTagListCallbackInterface, TagOperationCallbackInterface, GetStatsTagListCallbackInterface {

    private DrawerLayout mDrawerLayout;
    private Toolbar mToolbar;
    private ImageView mImageViewLogoToolbar;
    private TextView mData;
    private TextView mTextData;
    public RelativeLayout mDateLayout;
    private RelativeLayout mLayoutFrecciaSx;
    private ImageView mFrecciaSx;
    private RelativeLayout mLayoutFrecciaDx;
    private ImageView mFrecciaDx;
    public ImageView mChiudiFragment;
    /**
     * Shared by most branches of doOnMenuItemSelected and by the bot callback to hold the
     * arguments of the next fragment. Each branch replaces it with a new Bundle before use, and
     * two branches declare a local of the same name instead.
     */
    private Bundle bundle;
    public FrameLayout mIdFragmentContainer;
    /**
     * Day offset handed to the date lookup by the arrows: -1 for the left arrow, 1 for the right
     * one; only those two values are ever stored.
     */
    int giorniAggiunti;
    /**
     * Id of the section currently shown, mirrored in StaseraInTvApplication.funzioneSelezionata.
     * All ids are negative, e.g. -15 prima serata, -12 in onda, -11 canali, and
     * doOnMenuItemSelected branches on it.
     */
    private long mIdItemSelected;
    public RelativeLayout mLayoutBackBarraFunzioneScelta;
    public ImageView mImageViewBackBarraFunzioneScelta;
    public TextView mTextFunzione;
    private SimpleFacebook mSimpleFacebook;

    public AdView mAdView;

    /**
     * Key under which onSaveInstanceState stores the selected date and onCreate reads it back.
     */
    static final String DATA_SELEZIONATA = "DATA_SELEZIONATA";
    /**
     * Set by the first back press and cleared by a delayed task after 2000 ms; a second press
     * while it is true finishes the activity.
     */
    boolean doubleBackToExitPressedOnce = false;

    /**
     * Tag of the view-less data provider fragment. prepareCanali adds it and getDataProvider finds
     * it by this tag, so both must use the same value.
     */
    private static final String FRAGMENT_TAG_DATA_PROVIDER = "data provider";
    /**
     * Tag given to each draggable grid that prepareCanali adds to the container.
     */
    private static final String FRAGMENT_LIST_VIEW = "list view";

    /**
     * Called by SimpleFacebook once a Facebook logout finishes, so the library logout in
     * doOnLogout runs only after the Facebook session is closed.
     */
    private OnLogoutListener onLogoutListener = new OnLogoutListener() {
        @Override
        public void onLogout() {
            MainActivity.this.doOnLogout();
        }
    };

    /**
     * Fetches the SimpleFacebook instance again on every resume and resumes the banner. Unless
     * StaseraInTvApplication.isPopupEseguito is already true, it also starts a data import whose
     * result comes back to handleCallBackEvent as EVENT_CALLBACK_MAIN and redraws the current
     * section.
     */
    @Override
    protected void onResume() {
        super.onResume();

        //PRENDO LA SIMPLE CLASS DI FB
        mSimpleFacebook = SimpleFacebook.getInstance(this);

        if (mAdView != null) {
            mAdView.resume();
        }
        if (!StaseraInTvApplication.isPopupEseguito) {
            EventCallback oEventCallback = new EventCallback(this, "EVENT_CALLBACK_MAIN");
            new ImportDataLogic(this, oEventCallback, false, false).startLogic();
        }
    }

    /**
     * Every start resets the selected date to today, refreshes the toolbar and reloads the current
     * section. It then sets the arrows from where today falls in the stored date list.
     */
    @Override
    protected void onStart() {
        super.onStart();

        //IMPOSTO SEMPRE LA DATA CON IL GIORNO CORRENTE
        Calendar calendar = Calendar.getInstance();
        //FORMATO DD/MM/YYYY
        DateFormat dtFormat = new SimpleDateFormat("dd/MM/yyyy");
        // The dd/MM/yyyy pattern is the one the rest of this class slices by position, e.g.
        // substring(6) for the year, so the format must not change here alone.
        Date date = calendar.getTime();
        StaseraInTvApplication.dataSelezionata = dtFormat.format(date);
        CentralizeMethods.setCampomDataInToolbar(MainActivity.this, mData, StaseraInTvApplication.dataSelezionata);
        CentralizeMethods.setTestoDatainToolBar(mTextData, StaseraInTvApplication.dataSelezionata);
        CentralizeMethods.leggiCanaliPerData(StaseraInTvApplication.dataSelezionata);

        //CHIAMO IL DO ON ITEM SELECTED SOLO SE NON STO NEL FRAGMENT WEBVIEW
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.id_fragment_container);
        // A FragmentWebView on top is left alone, so returning to the app does not replace an open
        // chat page with section content; any other fragment, or none, is rebuilt.
        boolean skip = false;
        if (fragment != null) {
            if (fragment instanceof FragmentWebView) {
                skip = true;
            }
        }
        if (!skip) {
            doOnMenuItemSelected(mIdItemSelected);
        }


        int indexOfSelectedDate;

        // Offset 0 asks for the index of the selected date itself. A result of -1 means it is not
        // in the list, and then the arrows keep whatever visibility they had.
        indexOfSelectedDate = DateUtility.controlloConDateInShared(StaseraInTvApplication.dataSelezionata, 0, StaseraInTvApplication.dateFileTxtFromShared);
        // Index 0 is the earliest stored date, so there is nothing to go back to. With three
        // stored dates, index 0 hides the left arrow, index 2 hides the right one and index 1
        // shows both. The booleans are stored too, so later calls to preparaFreccette receive the
        // same state.
        if (indexOfSelectedDate > -1) {
            //ho trovato la data nell'array delle date
            if (indexOfSelectedDate == 0) {
                mLayoutFrecciaSx.setVisibility(View.INVISIBLE);
                StaseraInTvApplication.booleanmFrecciaSx = false;
            } else {
                StaseraInTvApplication.booleanmFrecciaSx = true;
                mLayoutFrecciaSx.setVisibility(View.VISIBLE);
            }

            if (indexOfSelectedDate < StaseraInTvApplication.dateFileTxtFromShared.size() - 1) {
                mLayoutFrecciaDx.setVisibility(View.VISIBLE);
                StaseraInTvApplication.booleanmFrecciaDx = true;
            } else {
                StaseraInTvApplication.booleanmFrecciaDx = false;
                mLayoutFrecciaDx.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Forwards every result to SimpleFacebook before the superclass, since that library completes
     * its login and logout flows from activity results.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        mSimpleFacebook.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Banner pause here, resume in onResume and destroy in onDestroy follow the activity
     * lifecycle, each guarded against a null AdView.
     */
    @Override
    public void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Finds the data provider fragment by tag. It exists only after prepareCanali has added it, so
     * this must be called once the channel grid has been set up.
     */
    public AbstractDataProvider getDataProvider() {
        final DataProviderFragment fragment = (DataProviderFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_DATA_PROVIDER);
        return fragment.getDataProvider();
    }


    /**
     * Only the selected date goes into the bundle; onCreate restores the model container from
     * shared preferences instead.
     */
    @Override
    public void onSaveInstanceState(final Bundle outState) {
        outState.putString(DATA_SELEZIONATA, StaseraInTvApplication.dataSelezionata);
        super.onSaveInstanceState(outState);
    }

    /**
     * Chooses the start page, restores saved state, sets up the banner and builds the screen, then
     * shows the first section. It then fires the tag, stats and device-registration requests and a
     * background load of further days.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // A result can arrive before the first onResume, after a recreation.
        mSimpleFacebook = SimpleFacebook.getInstance(this);

        //***DETERMINO LA PAGINA INIZIALE DA CARICARE ALL'AVVIO DELL'APPLICAZIONE***
        StaseraInTvApplication.funzioneSelezionata = CentralizeMethods.getPaginaIniziale(this);


        // After a recreation the date comes from the saved bundle and the model container from
        // shared preferences; on a fresh start both keep their current static values.
        if (savedInstanceState != null) {
            StaseraInTvApplication.dataSelezionata = savedInstanceState.getString(DATA_SELEZIONATA);
            StaseraInTvApplication.modelContainer = (ModelContainer) SharedPreferencesUtil.getObjFromShared(this, "MODEL_CONTAINER", ModelContainer.class);
        }
        // The channel order chosen by the user is read on every creation, not only after a
        // recreation.
        StaseraInTvApplication.ordinamentoSceltoDeiCanali = SharedPreferencesUtil.getOrdinamentoCanali(this, "SHARED_PREFERENCERS_ORDINAMENTO_CANALI");

        //LEGGO LE DATE DELLA STRINGA DI QUANI VANNO FATTI L'UPDATE NELLO SHARED PREFERENCES
        StaseraInTvApplication.dateFileTxtFromShared = (List) SharedPreferencesUtil.getObjFromShared(this, "UPDATE_DATES", List.class);
        // The list is reassigned to its converted copy, so every later use in this class sees the
        // converted form and never null.
        StaseraInTvApplication.dateFileTxtFromShared = returnDateWithoutHoursAndSeconds(StaseraInTvApplication.dateFileTxtFromShared);

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        Bundle extras = new Bundle();
        // This content rating goes into the network extras of the banner request built below.
        extras.putString("max_ad_content_rating", "G");
        //This will request an ad that is appropriate for all audiences and has been correctly classified.

        mAdView = (AdView) findViewById(R.id.ad_view);
        AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        mAdView.loadAd(adRequest);

        // Order matters. Views are bound before anything touches them, and initAree creates a
        // fresh currentModelContainer before any branch of doOnMenuItemSelected fills it.
        // ricezioneDati sets the arrow flags before preparaGUIElements uses them, and
        // letturaDatiDiElaborazione copies the start page into mIdItemSelected before the first
        // dispatch.
        findGUIElements();
        initAree();
        ricezioneDati();
        letturaDatiDiElaborazione();
        preparaGUIElements();
        setToolBar();
        setListeners();
        doOnMenuItemSelected(mIdItemSelected);

        //GET USER TAGS LIST
        getTagList();

        //GET STATS TAG LIST
        CentralizeMethods.getStatsTagList(this, this, "GET_USER_STATS_CALLBACK_REQUEST_CODE");

        //REGISTER DEVICE
        StaseraInTvApplication.askookLibrary.getPushNotification().registerDevice(this, this, "REGISTER_DEVICE_CALLBACK_REQUEST_CODE");

        doOnFirstAppStart();

        //DOPO LA PRIMA INIZIALIZZAZIONE INIZIO A PESCARE ALTRI GIORNI PER AVERLI DI SCORTA
        EventCallback oEventCallbackProgrammazione = new EventCallback(this, "EVENT_CALLBACK_PROGRAMMAZIONE");
        // Starts a load of further days once the first screen is up. Its
        // EVENT_CALLBACK_PROGRAMMAZIONE result redraws the list only when prima or seconda serata
        // is showing.
        new ImportDataLogic(this, oEventCallbackProgrammazione, true, false).startOtherDaysLogic();
    }

    private void doOnFirstAppStart() {
        SharedPreferencesUtil.readBooleanPreferences(this, "PRIMO_AVVIO_SHARED_PREFS", true);

    }

    /**
     * Asks for the combined tag list only for a logged-in user; the answer arrives in
     * onGetTagListCallback under TAGS_COMBINED_CALLBACK_REQUEST_CODE.
     */
    private void getTagList() {
        AskookUser askookUser = SharedPreferences.getAskookUser(this);
        if (askookUser.isUserLogged()) {
            StaseraInTvApplication.askookLibrary.getApplication().getTagsCombined(this, this, "TAGS_COMBINED_CALLBACK_REQUEST_CODE");
        }
    }

    /**
     * Wires the close icon to closeFragment and builds the drawer. The drawer adapter also
     * receives funzioneSelezionata as set in onCreate from the start page.
     */
    private void setListeners() {
        mChiudiFragment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeFragment();
            }

        });

        // Menu laterale: le righe 0..6, con le icone di LeftDrawerAdapter, aprono queste sezioni.
        final long[] sezioniMenuLaterale = {-15, -14, -13, -12, -11, -10, -9};
        ListView listaMenuLaterale = (ListView) findViewById(R.id.left_drawer);
        listaMenuLaterale.setAdapter(new LeftDrawerAdapter(this, new String[]{getString(R.string.Prima_Serata), getString(R.string.Seconda_Serata), getString(R.string.Primo_Piano),
                getString(R.string.In_Onda), getString(R.string.Canali), getString(R.string.Filtra), getString(R.string.Opzioni_e_Info)}, StaseraInTvApplication.funzioneSelezionata));
        listaMenuLaterale.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The channel is cleared first because doOnMenuItemSelected gives a non-empty
                // idCanale priority over the section id and would open that channel's schedule
                // instead. The drawer closes after the new fragment has been requested.
                StaseraInTvApplication.idCanale = "";
                doOnMenuItemSelected(sezioniMenuLaterale[position]);
                mDrawerLayout.closeDrawers();
            }
        });
    }

    /**
     * Handles both the close icon and back presses while the close icon is visible. It clears the
     * channel and shows both arrow layouts, then lets the top fragment decide the rest. Detail and
     * schedule are popped, a web view steps back in its own history, and anything else falls back
     * to the channel grid.
     */
    private void closeFragment() {
        StaseraInTvApplication.idCanale = "";
        StaseraInTvApplication.nomeCanale = "";
        mLayoutFrecciaSx.setVisibility(View.VISIBLE);
        mLayoutFrecciaDx.setVisibility(View.VISIBLE);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.id_fragment_container);
        if (fragment instanceof FragmentDettaglioProgrammaTv) {
            // popBackStackImmediate performs the pop now, so the lookup on the next line already
            // sees the fragment left on top; the back bar reappears unless that fragment is the
            // schedule grid.
            getSupportFragmentManager().popBackStackImmediate();
            //SE NON SEI SULLA GRIGLIA PALINSESTO
            if (!(getSupportFragmentManager().findFragmentById(R.id.id_fragment_container) instanceof FragmentPalinsesto)) {
                mLayoutBackBarraFunzioneScelta.setVisibility(View.VISIBLE);
            }

            if (mAdView != null) {
                mAdView.setVisibility(View.VISIBLE);
            }
        } else if (fragment instanceof FragmentPalinsesto) {
            getSupportFragmentManager().popBackStackImmediate();
        } else if (fragment instanceof FragmentWebView) {
            ((FragmentWebView) fragment).goBack();
        } else {
            goToSectionCanali();
        }
    }

    /**
     * ASSOCIA LE VARIABILI AI RISPETTIVI ELEMENTI DEL LAYOUT
     */
    private void findGUIElements() {
        mDrawerLayout = (DrawerLayout) findViewById(R.id.id_drawer_layout);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mImageViewLogoToolbar = (ImageView) findViewById(R.id.imageViewLogoToolbar);
        mData = (TextView) findViewById(R.id.data);
        mTextData = (TextView) findViewById(R.id.textData);
        mDateLayout = (RelativeLayout) findViewById(R.id.dateLayout);
        mLayoutFrecciaSx = (RelativeLayout) findViewById(R.id.layoutFrecciaSx);
        mFrecciaSx = (ImageView) findViewById(R.id.frecciaSx);
        mLayoutFrecciaDx = (RelativeLayout) findViewById(R.id.layoutFrecciaDx);
        mFrecciaDx = (ImageView) findViewById(R.id.frecciaDx);
        mTextFunzione = (TextView) findViewById(R.id.textFunzione);
        mChiudiFragment = (ImageView) findViewById(R.id.chiudiFragment);
        mIdFragmentContainer = (FrameLayout) findViewById(R.id.id_fragment_container);
        mLayoutBackBarraFunzioneScelta = (RelativeLayout) findViewById(R.id.layoutBackBarraFunzioneScelta);
        mImageViewBackBarraFunzioneScelta = (ImageView) findViewById(R.id.imageViewBackBarraFunzioneScelta);
    }

    /**
     * PREAPARA LE COMPONENTI GRAFICHE
     */
    private void preparaGUIElements() {
        //PREPARA LE FRECCE DELLA DATA
        CentralizeMethods.preparaFreccette(StaseraInTvApplication.booleanmFrecciaSx, StaseraInTvApplication.booleanmFrecciaDx, mLayoutFrecciaSx, mLayoutFrecciaDx, StaseraInTvApplication.funzioneSelezionata);
        //RIDIMENSIONAMENTO DEL LOGO IN PROPORZIONE
        ImageUtilities.resizeImageViewFromWidth(mImageViewLogoToolbar, MainConstants.TOOLBAR_LOGO_WIDTH);
        // Only the value "nero" selects logo_esteso; any other colour value gets
        // logo_esteso_black.
        if(StaseraInTvApplication.coloreBackground.equals("nero")){
            mImageViewLogoToolbar.setImageResource(R.mipmap.logo_esteso);

        }else
            mImageViewLogoToolbar.setImageResource(R.mipmap.logo_esteso_black);

        //viene settato il colore del textview contenente il testo e del background della toolbar
        Utility.setTextColorToolbar(this,StaseraInTvApplication.coloreBackground,mData,mTextData);
        Utility.setBackgroundColorToolbar(this,StaseraInTvApplication.coloreBackground,mToolbar);
        Utility.setImagesToolbar(StaseraInTvApplication.coloreBackground,mFrecciaSx,mFrecciaDx,mImageViewLogoToolbar);
    }

    /**
     * METODO CHE MODIFICA LA BARRA FUNZIONI INSERENDO A SEGUITO AD UNA COMPONENTE SELEZIONATA IL TEXTVIEW CON IL RESPETTIVO NOME E IL TASTO PER RISALIRE IL FRAGMENT STACK
     * INOLTRE CONTROLLA CHE LA SELEZIONE DI UN ITEM NON SIA DA RICONDURSI AL MENU' CANALI POICHE' IN EVENTUALITA' MOSTREREBBE DELLE INFORMAZIONI SUPERFLUE O INUTILI
     */
    private void setBarraFunzione(final TextView oTextFunzione_iT) {
        // Three cases. An open channel puts its name in the bar. Section -11 shows the channels
        // title and hides the back bar. Any other section has its name looked up in canaliSezioni
        // and gets a visible back bar.
        if (StaseraInTvApplication.idCanale == null || StaseraInTvApplication.idCanale.length() == 0) {
            //PRELEVA IL NOME DELLA SEZIONE E LA SETTA NELLA TEXTVIEW SECONDO COME DATI ESPOSTI IN INPUT
            if (-11L != StaseraInTvApplication.funzioneSelezionata) {
                boolean sezioneTrovata = false;
                // The first Canale whose getIdSezione equals the selected section supplies the
                // title; with funzioneSelezionata -6, for example, only an entry with section id
                // -6 matches.
                for (Canale canale : StaseraInTvApplication.canaliSezioni) {
                    if (canale.getIdSezione() == StaseraInTvApplication.funzioneSelezionata) {
                        oTextFunzione_iT.setText(canale.getNome());
                        sezioneTrovata = true;
                        break;
                    }
                }
                //se la sezione non esiste la barra resta invariata
                if (!sezioneTrovata) {
                    return;
                }

                // The listener is rebuilt on every call and reads the top fragment when clicked,
                // not when it is set, so it acts on whatever is showing at that moment.
                callSetLayoutBackBarraFunzioneSceltaVisibilityAndListener(true, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.id_fragment_container);

                        // Detail and schedule are popped off the back stack; any other fragment is
                        // replaced by the channel grid through goToSectionCanali.
                        if ((fragment instanceof FragmentDettaglioProgrammaTv) || (fragment instanceof FragmentPalinsesto)) {
                            getSupportFragmentManager().popBackStackImmediate();
                            if (fragment instanceof FragmentPalinsesto) {
                                // Back from a schedule returns to In onda (-12). It returns to
                                // channels (-11) instead for emoji sections and the bot (-2). The
                                // channel is cleared and the stored id changes, but the section is
                                // not reloaded.
                                StaseraInTvApplication.idCanale = "";
                                StaseraInTvApplication.nomeCanale = "";
                                if (!CentralizeMethods.isEmojiSection() && StaseraInTvApplication.funzioneSelezionata != -2) {
                                    oTextFunzione_iT.setText(getString(R.string.In_Onda));
                                    mLayoutBackBarraFunzioneScelta.setVisibility(View.GONE);
                                    mIdItemSelected = -12;

                                } else {
                                    oTextFunzione_iT.setText(getString(R.string.title_funzione_canali));
                                    mLayoutBackBarraFunzioneScelta.setVisibility(View.GONE);
                                    mIdItemSelected = -11;
                                }

                            }

                        } else {
                            goToSectionCanali();
                        }
                    }
                });

            } else {
                //sto visualizzando la sezione canali
                oTextFunzione_iT.setText(getString(R.string.title_funzione_canali));
                callSetLayoutBackBarraFunzioneSceltaVisibilityAndListener(false, null);
            }
        } else {
            //PRELEVA IL NOME DEL PALINSESTO, SEMPRE SETTATO NELLA STESSA TEXTVIEW
            oTextFunzione_iT.setText(StaseraInTvApplication.nomeCanale);
        }
    }

    public void callSetLayoutBackBarraFunzioneSceltaVisibilityAndListener(final boolean visibility, final View.OnClickListener clickListener) {
        CentralizeMethods.setLayoutBackBarraFunzioneSceltaVisibilityAndListener(mLayoutBackBarraFunzioneScelta, visibility, clickListener);
    }

    /**
     * METODO CHIAMATO PER CHIAMARE LA SEZIONE 'CANALI' IN MODO CENTRALIZZATO IN ALTRI FRAMMENTI
     */
    public void goToSectionCanali() {
        // Resets the channel, the section and the channel region's scroll position
        // posizioneScelta. Both mIdItemSelected and funzioneSelezionata are set because
        // doOnMenuItemSelected and the helpers it calls read them separately.
        StaseraInTvApplication.idCanale = "";
        StaseraInTvApplication.nomeCanale = "";
        StaseraInTvApplication.posizioneScelta = 0;
        mIdItemSelected = -11;
        StaseraInTvApplication.funzioneSelezionata = -11;
        doOnMenuItemSelected(mIdItemSelected);
    }

    /**
     * Same pattern as goToSectionCanali for -15, and in the next two methods for -14 and -12, but
     * the scroll position is left as it is.
     */
    public void goToSectionPrimaserata() {
        StaseraInTvApplication.idCanale = "";
        StaseraInTvApplication.nomeCanale = "";
        mIdItemSelected = -15;
        StaseraInTvApplication.funzioneSelezionata = -15;
        doOnMenuItemSelected(mIdItemSelected);
    }

    public void goToSectionSecondaserata() {
        StaseraInTvApplication.idCanale = "";
        StaseraInTvApplication.nomeCanale = "";
        mIdItemSelected = -14;
        StaseraInTvApplication.funzioneSelezionata = -14;
        doOnMenuItemSelected(mIdItemSelected);
    }

    /**
     * Clears the channel but keeps mIdItemSelected, so the current section is redrawn without a
     * channel; an open schedule, for instance, gives way to the section that was showing.
     */
    public void goToSectonTypes() {
        StaseraInTvApplication.idCanale = "";
        StaseraInTvApplication.nomeCanale = "";
        doOnMenuItemSelected(mIdItemSelected);
    }

    public void goToSectionInonda() {
        StaseraInTvApplication.idCanale = "";
        StaseraInTvApplication.nomeCanale = "";
        mIdItemSelected = -12;
        StaseraInTvApplication.funzioneSelezionata = -12;
        doOnMenuItemSelected(mIdItemSelected);
    }

    /**
     * SETTA LA TOOLBAR CON LE PREROGATIVE IMPOSTATE
     */
    private void setToolBar() {
        // Called from onCreate and again after each EVENT_CALLBACK_MAIN result. setOnClickListener
        // replaces earlier listeners, so repeated calls do not stack handlers.
        setSupportActionBar(mToolbar);
        //NASCONDE IL TITLE
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        CentralizeMethods.setCampomDataInToolbar(MainActivity.this, mData, StaseraInTvApplication.dataSelezionata);
        CentralizeMethods.setTestoDatainToolBar(mTextData, StaseraInTvApplication.dataSelezionata);
        //IMPOSTA IL FONT DELLE SCRITTE
        mData.setTypeface(StaseraInTvApplication.OpenSansRegular);
        mTextData.setTypeface(StaseraInTvApplication.OpenSansBold);
        //LISTENER CHE RIGUARDA IL LOGO E LE FRECCE DI SINISTRA E DESTRA
        mImageViewLogoToolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToSectionCanali();
            }
        });
        // Moves one day back through the stored date list. On a valid index the right arrow is
        // always shown again, since a later day now exists, and the left arrow hides at index 0.
        // The toolbar, channel data and current section are then refreshed from dataSelezionata.
        mLayoutFrecciaSx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                giorniAggiunti = -1;
                int indexOfSelectedDate = DateUtility.controlloConDateInShared(StaseraInTvApplication.dataSelezionata, giorniAggiunti, StaseraInTvApplication.dateFileTxtFromShared);
                if (indexOfSelectedDate > -1) {
                    if (indexOfSelectedDate == 0) {
                        mLayoutFrecciaSx.setVisibility(View.INVISIBLE);
                        StaseraInTvApplication.booleanmFrecciaSx = false;
                    } else {
                        StaseraInTvApplication.booleanmFrecciaSx = true;
                        mLayoutFrecciaSx.setVisibility(View.VISIBLE);
                    }

                    mLayoutFrecciaDx.setVisibility(View.VISIBLE);
                    StaseraInTvApplication.booleanmFrecciaDx = true;

                    CentralizeMethods.setCampomDataInToolbar(MainActivity.this, mData, StaseraInTvApplication.dataSelezionata);
                    CentralizeMethods.setTestoDatainToolBar(mTextData, StaseraInTvApplication.dataSelezionata);
                    CentralizeMethods.leggiCanaliPerData(StaseraInTvApplication.dataSelezionata);
                    doOnMenuItemSelected(mIdItemSelected);


                } else {
                    //ERRORE
                    mLayoutFrecciaSx.setVisibility(View.INVISIBLE);
                    // With no index the left arrow is hidden and the flags are set as if at the
                    // first date; nothing is reloaded.
                    StaseraInTvApplication.booleanmFrecciaSx = false;
                    StaseraInTvApplication.booleanmFrecciaDx = true;
                }
            }
        });

        // Mirror of the left arrow. The right arrow hides when the index reaches size() - 1, e.g.
        // index 4 of five stored dates, and the left arrow is always shown.
        mLayoutFrecciaDx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                giorniAggiunti = 1;
                int indexOfSelectedDate = DateUtility.controlloConDateInShared(StaseraInTvApplication.dataSelezionata, giorniAggiunti, StaseraInTvApplication.dateFileTxtFromShared);
                if (indexOfSelectedDate > -1) {
                    if (indexOfSelectedDate == StaseraInTvApplication.dateFileTxtFromShared.size() - 1) {
                        mLayoutFrecciaDx.setVisibility(View.INVISIBLE);
                        StaseraInTvApplication.booleanmFrecciaDx = false;
                    } else {
                        mLayoutFrecciaDx.setVisibility(View.VISIBLE);
                        StaseraInTvApplication.booleanmFrecciaDx = true;
                    }
                    mLayoutFrecciaSx.setVisibility(View.VISIBLE);
                    StaseraInTvApplication.booleanmFrecciaSx = true;

                    CentralizeMethods.setCampomDataInToolbar(MainActivity.this, mData, StaseraInTvApplication.dataSelezionata);
                    CentralizeMethods.setTestoDatainToolBar(mTextData, StaseraInTvApplication.dataSelezionata);
                    CentralizeMethods.leggiCanaliPerData(StaseraInTvApplication.dataSelezionata);
                    doOnMenuItemSelected(mIdItemSelected);
                } else {
                    //ERRORE
                    mLayoutFrecciaDx.setVisibility(View.INVISIBLE);
                    // No index: the right arrow hides and the flags are set as if at the last
                    // date, again without a reload.
                    StaseraInTvApplication.booleanmFrecciaSx = true;
                    StaseraInTvApplication.booleanmFrecciaDx = false;
                }
            }
        });
    }

    /**
     * While the close icon is visible, a back press acts like tapping it. Otherwise the first
     * press only arms doubleBackToExitPressedOnce and shows a toast. A second press within 2000 ms
     * finishes the activity; after that delay the next press starts the cycle again.
     */
    @Override
    public void onBackPressed() {
        if (mChiudiFragment.getVisibility() == View.VISIBLE) {
            closeFragment();
        } else {
            if (doubleBackToExitPressedOnce) {
                finish();
                return;
            }

            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(this, "Clicca due volte per uscire", Toast.LENGTH_SHORT).show();

            // The Handler is created on the main thread, so the reset runs there, on the same
            // thread as onBackPressed.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }

    }

    /**
     * Central dispatch for every section change, and it does nothing while the program detail is
     * on top. Otherwise it stores the new id and updates the bar and the date and close controls,
     * then picks the content. An open channel always wins and shows its schedule. Otherwise the id
     * selects a list, a grid, a web view, a dialog or an asynchronous task whose callback shows
     * the result later. Ids matched by no branch change only the stored id, bar and controls.
     */
    public void doOnMenuItemSelected(long idItemSelected_iT) {

        // While FragmentDettaglioProgrammaTv is on top the whole call is skipped,
        // funzioneSelezionata included. Arrows and callbacks that dispatch meanwhile leave the
        // content as it is until the detail is closed.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.id_fragment_container);
        //con il dettaglio del programma aperto non cambio sezione
        if (fragment != null) {
            if (fragment instanceof FragmentDettaglioProgrammaTv) {
                return;
            }
        }


        StaseraInTvApplication.funzioneSelezionata = idItemSelected_iT;
        CentralizeMethods.leggiCanaliPerData(StaseraInTvApplication.dataSelezionata);

        //vedo che funzione sto selezionando per modificare la data
        if (StaseraInTvApplication.funzioneSelezionata == -12) {
            // In onda always starts from today. The date is reset before setBarraFunzione and
            // setVisibilitaElementigrafici run, and the -12 branch below may still move it one
            // stored day back.
            StaseraInTvApplication.dataSelezionata = DateUtility.getCurrentDate();
            CentralizeMethods.setTestoDatainToolBar(mTextData, StaseraInTvApplication.dataSelezionata);
        }


        // Stored after the date change but before the branches, since every branch below tests
        // mIdItemSelected rather than the parameter.
        mIdItemSelected = idItemSelected_iT;

        //METODO CHE RIMPIAZZA IL NOME DELLA FUNZIONE NELLA BARRA FUNZIONI
        setBarraFunzione(mTextFunzione);

        setVisibilitaElementigrafici(StaseraInTvApplication.idCanale, StaseraInTvApplication.funzioneSelezionata);

        // Schedule of a single channel. Its programs for the selected date go into
        // currentModelContainer and, with the channel id, into the FragmentPalinsesto arguments;
        // the banner is hidden for this view.
        if (StaseraInTvApplication.idCanale != null && StaseraInTvApplication.idCanale.length() > 0) {
            //PRELEVA I PROGRAMMI TV
            StaseraInTvApplication.currentModelContainer.setProgrammiList(GetDatiUtils.getProgrammiInTvFiltratiPerCanale(StaseraInTvApplication.dataSelezionata, StaseraInTvApplication.idCanale));

            //PREPARA UN BUNDLE CONTENENTE UN OGGETTO SERIALIZZABILE ALLA FUNZIONE PALINSESTO DEL FRAGMENT
            final Bundle bundle = new Bundle();
            bundle.putSerializable("PROGRAMMI_TV", (Serializable) StaseraInTvApplication.currentModelContainer.getProgrammiList());
            bundle.putString("CANALE_PALINSESTO", StaseraInTvApplication.idCanale);
            //UTILIZZATO UN METODO PER RIDURRE LE RIGHE DI CODICE
            callFragment(new FragmentPalinsesto(), bundle);
            if (mAdView != null) {
                mAdView.setVisibility(View.GONE);
            }

        } else if (mIdItemSelected == -12) {
            //INONDA
            StaseraInTvApplication.dataSelezionata = DateUtility.getCurrentDate();

            String oraCorrente = CentralizeMethods.calcolaOraCorrente();
            //TRA LE 00:00 E LE 05:59 bisogna restituire come In onda lo spazio del giorno prima solo se c'è
            if (oraCorrente.split(":")[0].compareTo("06") < 0) {
                // Before 06:00 the previous stored day is shown when there is one. The hour is
                // compared as text, which orders correctly for two-digit hours: "05" is below
                // "06", while "06" and later are not. The date dd/MM/yyyy is rebuilt as yyyyMMdd
                // to match the stored list. If it sits at an index above 0, the entry before it is
                // turned back into dd/MM/yyyy; if today is the first entry or absent, today stays.
                String stringaDataAnnoMeseGiorno = StaseraInTvApplication.dataSelezionata.substring(6) + StaseraInTvApplication.dataSelezionata.substring(3, 5) + StaseraInTvApplication.dataSelezionata.substring(0, 2);
                for (int indexOfDateFile = 0; indexOfDateFile < StaseraInTvApplication.dateFileTxtFromShared.size(); indexOfDateFile++) {
                    if (stringaDataAnnoMeseGiorno.equals(StaseraInTvApplication.dateFileTxtFromShared.get(indexOfDateFile))) {
                        //se il suo predecessore esiste
                        if (indexOfDateFile > 0) {
                            String dataForInonda = StaseraInTvApplication.dateFileTxtFromShared.get(indexOfDateFile - 1);
                            StaseraInTvApplication.dataSelezionata = dataForInonda.substring(6) + "/" + dataForInonda.substring(4, 6) + "/" + dataForInonda.substring(0, 4);
                        }
                        break;
                    }
                }
            }

            CentralizeMethods.setCampomDataInToolbar(MainActivity.this, mData, StaseraInTvApplication.dataSelezionata);
            CentralizeMethods.setTestoDatainToolBar(mTextData, StaseraInTvApplication.dataSelezionata);

            //necessario per il controllo del canale
            CentralizeMethods.leggiCanaliPerData(StaseraInTvApplication.dataSelezionata);

            //estrae i programmi in onda all'ora corrente
            ArrayList<ProgrammaTv> programmiTvListInOnda = GetDatiUtils.getProgrammiTvInOndaOra(StaseraInTvApplication.currentModelContainer.getCanaliList(), oraCorrente);
            // Programs on air at oraCorrente are taken from the channel list currently held in
            // currentModelContainer and passed to FragmentInOnda with the section id.
            StaseraInTvApplication.currentModelContainer.setProgrammiList(programmiTvListInOnda);

            bundle = new Bundle();
            bundle.putLong("FUNZONE_SELEZIONATA", idItemSelected_iT);
            bundle.putSerializable("PROGRAMMI_TV", (Serializable) StaseraInTvApplication.currentModelContainer.getProgrammiList());
            callFragment(new FragmentInOnda(), bundle);
            if (mAdView != null) {
                mAdView.setVisibility(View.VISIBLE);
            }

        } else if ((mIdItemSelected == -15) || (mIdItemSelected == -14)) {
            // Prima and seconda serata share one fragment. The id, -15 or -14, goes both to the
            // filter and into the arguments under FUNZONE_SELEZIONATA, a key spelled the same way
            // in every branch.
            StaseraInTvApplication.currentModelContainer.setProgrammiList(GetDatiUtils.getProgrammiInTvFiltrati(StaseraInTvApplication.dataSelezionata, idItemSelected_iT));

            bundle = new Bundle();
            bundle.putLong("FUNZONE_SELEZIONATA", idItemSelected_iT);
            bundle.putSerializable("PROGRAMMI_TV", (Serializable) StaseraInTvApplication.currentModelContainer.getProgrammiList());
            callFragment(new FragmentProgrammiTv(), bundle);
            if (mAdView != null) {
                mAdView.setVisibility(View.VISIBLE);
            }
        } else if (mIdItemSelected == -13) {
            //***PRIMO PIANO***
            StaseraInTvApplication.dataSelezionata = DateUtility.getCurrentDate();
            // Primo piano also forces today's date, but its data comes from
            // modelContainer.getPrimoPianoModelloList rather than from the per-date program lists.
            CentralizeMethods.setCampomDataInToolbar(MainActivity.this, mData, StaseraInTvApplication.dataSelezionata);
            CentralizeMethods.setTestoDatainToolBar(mTextData, StaseraInTvApplication.dataSelezionata);

            //LA DATA SELEZIONATA PER IL PRIMO PIANO DEVE AVERE IL VALORE DATO DALLA DATA CORRENTE DI SISTEMA

            bundle = new Bundle();
            bundle.putLong("FUNZONE_SELEZIONATA", idItemSelected_iT);
            bundle.putSerializable("DATI_PRIMO_PIANO", (Serializable) StaseraInTvApplication.modelContainer.getPrimoPianoModelloList());
            callFragment(new FragmentPrimoPiano(), bundle);

            if (mAdView != null) {
                mAdView.setVisibility(View.VISIBLE);
            }
        } else if (mIdItemSelected == -11) {
            // The channel grid is added rather than replaced, with no back stack entry;
            // prepareCanali handles the details.
            prepareCanali();
        } else if (mIdItemSelected == -9) {
            final Bundle bundle = new Bundle();
            //UTILIZZATO UN METODO PER RIDURRE LE RIGHE DI CODICE
            callFragment(new FragmentOpzioni(), bundle);
            if (mAdView != null) {
                mAdView.setVisibility(View.GONE);
            }
        } else if (mIdItemSelected == -10) {
            // The category list is replaced with an empty one before the fragment receives it, so
            // no categories from an earlier visit are passed along.
            StaseraInTvApplication.categorieList = new ArrayList<>();

            StaseraInTvApplication.currentModelContainer.setProgrammiList(GetDatiUtils.getProgrammiInTvFiltrati(StaseraInTvApplication.dataSelezionata, idItemSelected_iT));

            bundle = new Bundle();
            bundle.putSerializable("PROGRAMMI_TV", (Serializable) StaseraInTvApplication.currentModelContainer.getProgrammiList());
            bundle.putStringArrayList("CATEGORIE", StaseraInTvApplication.categorieList);
            callFragment(new FragmentCategorie(), bundle);

            if (mAdView != null) {
                mAdView.setVisibility(View.GONE);
            }
        } else if (mIdItemSelected == -8) {
            //il fragment riassunto viene aperto al ritorno del task
            new SommarioAsyncTask(this, new EventCallback(this, "EVENT_CALLBACK_SOMMARIO")).execute();

        } else if (mIdItemSelected == -1) {
            // Logout section: a logged-in user is asked to confirm, and anyone else is sent to
            // authentication. On confirm, a Facebook login is logged out of Facebook first and
            // doOnLogout follows from onLogoutListener; any other login calls doOnLogout at once.
            // Cancelling returns to the channel grid.
            AskookUser askookUser = SharedPreferences.getAskookUser(this);
            if (askookUser != null && askookUser.isUserLogged()) {
                DialogInterface.OnClickListener okEvent = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        if (askookUser.isLoggedWithFacebook()) {
                            mSimpleFacebook.logout(onLogoutListener);

                        } else {
                            doOnLogout();
                        }

                    }
                };

                DialogInterface.OnClickListener cancelEvent = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        doOnMenuItemSelected(-11);
                        dialog.cancel();
                    }
                };

                //chiamo il dialog message
                DialogUtility.showAlertDialog(MainActivity.this, getString(R.string.LOGOUT), getString(R.string.alert_logout_message),
                        getString(R.string.ESCI), okEvent, getString(R.string.CHIUDI), cancelEvent);


            } else {
                CentralizeMethods.doWhenUserRedirectToAuthentication(MainActivity.this);

            }
        } else if (mIdItemSelected == -3) {
            //Preferiti
            StaseraInTvApplication.currentModelContainer.setProgrammiList(GetDatiUtils.getProgrammiInTvFiltrati(StaseraInTvApplication.dataSelezionata, idItemSelected_iT));
            // Preferiti, id -3, uses the same id-based filter as the evening lists and
            // FragmentProgrammiTv, but leaves the banner visibility as it was.
            bundle = new Bundle();
            bundle.putLong("FUNZONE_SELEZIONATA", idItemSelected_iT);
            bundle.putSerializable("PROGRAMMI_TV", (Serializable) StaseraInTvApplication.currentModelContainer.getProgrammiList());
            callFragment(new FragmentProgrammiTv(), bundle);

        } else if (mIdItemSelected == -6) {
            //ALIEN
            StaseraInTvApplication.currentModelContainer.setProgrammiList(GetDatiUtils.getProgrammiInTvFiltratiPerSmiley(StaseraInTvApplication.dataSelezionata, "ALIEN"));

            // Emoji sections -6, -16, -7, -5 and -4 differ only in the mood string given to
            // getProgrammiInTvFiltratiPerSmiley; each shows the filtered programs in
            // FragmentProgrammiTv.
            bundle = new Bundle();
            bundle.putLong("FUNZONE_SELEZIONATA", idItemSelected_iT);
            bundle.putSerializable("PROGRAMMI_TV", (Serializable) StaseraInTvApplication.currentModelContainer.getProgrammiList());
            callFragment(new FragmentProgrammiTv(), bundle);

        } else if (mIdItemSelected == -16) {
            //ORRORE
            StaseraInTvApplication.currentModelContainer.setProgrammiList(GetDatiUtils.getProgrammiInTvFiltratiPerSmiley(StaseraInTvApplication.dataSelezionata, "ORRORE"));

            bundle = new Bundle();
            bundle.putLong("FUNZONE_SELEZIONATA", idItemSelected_iT);
            bundle.putSerializable("PROGRAMMI_TV", (Serializable) StaseraInTvApplication.currentModelContainer.getProgrammiList());
            callFragment(new FragmentProgrammiTv(), bundle);

        } else if (mIdItemSelected == -17) {
            //ChatCommunity
            AskookUser askookUser = SharedPreferences.getAskookUser(MainActivity.this);
            // Chat needs a logged-in user. Without one, a dialog offers authentication and the
            // current fragment stays. With one, a FragmentWebView opens; onStart then leaves it in
            // place, and since -17 keeps the close icon visible, back presses step through its
            // history via closeFragment.
            if (askookUser == null || !askookUser.isUserLogged()) {
                //DEVE ACCEDERE CON UN UTENTE AMMESSO
                DialogInterface.OnClickListener okEvent = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        CentralizeMethods.doWhenUserRedirectToAuthentication(MainActivity.this);
                    }
                };
                DialogInterface.OnClickListener cancelEvent = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                };

                //chiamo il dialog message
                DialogUtility.showAlertDialog(this, getString(R.string.elencochat_alert_title), getString(R.string.elencochat_alert_message),
                        getString(R.string.Accedi).toUpperCase(), okEvent, getString(R.string.CHIUDI), cancelEvent);

            } else {
                bundle = new Bundle();
                bundle.putLong("FUNZONE_SELEZIONATA", idItemSelected_iT);
                callFragment(new FragmentWebView(), bundle);
            }

        } else if (mIdItemSelected == -7) {
            //NERD
            StaseraInTvApplication.currentModelContainer.setProgrammiList(GetDatiUtils.getProgrammiInTvFiltratiPerSmiley(StaseraInTvApplication.dataSelezionata, "NERD"));

            bundle = new Bundle();
            bundle.putLong("FUNZONE_SELEZIONATA", idItemSelected_iT);
            bundle.putSerializable("PROGRAMMI_TV", (Serializable) StaseraInTvApplication.currentModelContainer.getProgrammiList());
            callFragment(new FragmentProgrammiTv(), bundle);

        } else if (mIdItemSelected == -5) {
            //HAPPY
            StaseraInTvApplication.currentModelContainer.setProgrammiList(GetDatiUtils.getProgrammiInTvFiltratiPerSmiley(StaseraInTvApplication.dataSelezionata, "HAPPY"));

            bundle = new Bundle();
            bundle.putLong("FUNZONE_SELEZIONATA", idItemSelected_iT);
            bundle.putSerializable("PROGRAMMI_TV", (Serializable) StaseraInTvApplication.currentModelContainer.getProgrammiList());
            callFragment(new FragmentProgrammiTv(), bundle);

        } else if (mIdItemSelected == -4) {
            //LOVE
            StaseraInTvApplication.currentModelContainer.setProgrammiList(GetDatiUtils.getProgrammiInTvFiltratiPerSmiley(StaseraInTvApplication.dataSelezionata, "LOVE"));

            bundle = new Bundle();
            bundle.putLong("FUNZONE_SELEZIONATA", idItemSelected_iT);
            bundle.putSerializable("PROGRAMMI_TV", (Serializable) StaseraInTvApplication.currentModelContainer.getProgrammiList());
            callFragment(new FragmentProgrammiTv(), bundle);

        } else if (mIdItemSelected == -2) {
            //BOT
            AskookUser askookUser = SharedPreferences.getAskookUser(MainActivity.this);
            // Bot, id -2: for a logged-in user only the stats request is sent here, and
            // onGetStatsTagListCallback starts the calculation if -2 is still selected when it
            // answers. Without a user a login dialog is shown and the channel grid is dispatched
            // right away beneath it.
            if (askookUser != null && askookUser.isUserLogged()) {
                //il calcolo del bot parte al ritorno delle statistiche
                CentralizeMethods.getStatsTagList(this, this, "GET_USER_STATS_CALLBACK_REQUEST_CODE");

            } else {
                //DEVE ACCEDERE CON UN UTENTE AMMESSO
                DialogInterface.OnClickListener okEvent = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        CentralizeMethods.doWhenUserRedirectToAuthentication(MainActivity.this);
                    }
                };
                DialogInterface.OnClickListener cancelEvent = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                };

                //chiamo il dialog message
                DialogUtility.showAlertDialog(this, getString(R.string.bot_alert_title), getString(R.string.bot_alert_message),
                        getString(R.string.Accedi).toUpperCase(), okEvent, getString(R.string.CHIUDI), cancelEvent);
                //reimposto su canali
                doOnMenuItemSelected(-11);
            }

        }
    }

    /**
     * true shows the banner; false removes it from the layout with GONE, the same value
     * doOnMenuItemSelected uses when hiding it.
     */
    public void setAdViewVisibility(final boolean isFragmentDettaglioProgrammaTvVisible) {
        if (mAdView != null) {
            mAdView.setVisibility(isFragmentDettaglioProgrammaTvVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * METODO CHE MOSTRA IL PALINSESTO DEL CANALE SCELTO CON LA LISTA PASSATA IN INPUT
     *
     * @param programmiTvList
     */
    private void setFragmentPalinsestoByGenere(final List<ProgrammaTv> programmiTvList) {
        // Builds the same arguments as the channel branch of doOnMenuItemSelected, but for a list
        // passed in. It uses commit rather than commitAllowingStateLoss, so it must run before the
        // activity saves its state.
        final Bundle bundle = new Bundle();
        bundle.putSerializable("PROGRAMMI_TV", (Serializable) programmiTvList);
        bundle.putString("CANALE_PALINSESTO", StaseraInTvApplication.idCanale);
        //CREO IL FRAGMENT
        FragmentPalinsesto palinsesto = new FragmentPalinsesto();
        //PASSO I PARAMETRI AL NUOVO FRAGMENT
        palinsesto.setArguments(bundle);
        //SOSTITUISCO IL FRAGMENT ATTUALE DEL FRAGMENT CONTAINER
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.id_fragment_container, palinsesto);
        transaction.addToBackStack(null);
        transaction.commit();
    }


    /**
     * A loaded ad is shown. An ad that is neither loaded nor loading starts a load without being
     * shown, so showing it takes a later call. While a load runs nothing happens, and a null ad is
     * ignored.
     */
    private void showInterstitial(final InterstitialAd interstitialAd) {
        if (interstitialAd != null) {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            } else if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        }
    }


    /**
     * METODO CHE PERMETTE L'INZIO ALLA CREAZIONE DEL FRAGMENT ATTINENTE ALLA SELEZIONE DELLA SEZIONE CANALI
     */
    private void prepareCanali() {
        final FragmentManager fm = this.getSupportFragmentManager();
        // The data provider fragment has no view and is looked up by FRAGMENT_TAG_DATA_PROVIDER in
        // getDataProvider. It is added once, committed before the grid fragment so the grid can
        // find it. Both use add without the back stack, unlike callFragment; a grid already on top
        // gives way to the new one, so grids do not pile up.
        if (fm.findFragmentByTag(FRAGMENT_TAG_DATA_PROVIDER) == null) {
            fm.beginTransaction()
                    .add(new DataProviderFragment(), FRAGMENT_TAG_DATA_PROVIDER)
                    .commit();
        }

        final Fragment grigliaAttuale = fm.findFragmentById(R.id.id_fragment_container);
        FragmentTransaction transaction = fm.beginTransaction();
        // The removal and the new add share one transaction, so the container never holds two
        // grids between commits.
        if (grigliaAttuale instanceof DraggableGridFragment) {
            transaction.remove(grigliaAttuale);
        }
        transaction
                .add(R.id.id_fragment_container, new DraggableGridFragment(), FRAGMENT_LIST_VIEW)
                .commit();

        if (mAdView != null) {
            mAdView.setVisibility(View.GONE);
        }
    }

    /**
     * METODO PER CHIAMARE UN FRAMMENTO ALL'INTERNO DEL FRAGMENT CONTAINER
     *
     * @param fragment
     * @param bundle
     */
    private void callFragment(final Fragment fragment, final Bundle bundle) {
        // Every call replaces the container content and pushes one back stack entry, which
        // closeFragment and the back bar later pop. commitAllowingStateLoss lets the asynchronous
        // callbacks here switch fragments even after onSaveInstanceState, but such a switch is not
        // kept if the activity is then recreated.
        fragment.setArguments(bundle);
        //sostituisco il fragment attuale con quello desiderato
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.id_fragment_container, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Decides whether the toolbar shows the date or the close icon. Every id in the two listed
     * groups, and any open channel, shows the date and hides the close icon; the two groups behave
     * the same. Any other id, such as -17 or -1, hides the date and shows the close icon, which
     * also makes onBackPressed call closeFragment instead of counting toward exit.
     */
    public void setVisibilitaElementigrafici(final String idCanale, final long funzioneSelezionata) {
        CentralizeMethods.preparaFreccette(StaseraInTvApplication.booleanmFrecciaSx, StaseraInTvApplication.booleanmFrecciaDx, mLayoutFrecciaSx, mLayoutFrecciaDx, funzioneSelezionata);
        if ((funzioneSelezionata == -15 || funzioneSelezionata == -14 || funzioneSelezionata == -10 || funzioneSelezionata == -9 || funzioneSelezionata == -11 || funzioneSelezionata == -8 || funzioneSelezionata == -3) || (idCanale != null && idCanale.length() > 0)) {
            mDateLayout.setVisibility(View.VISIBLE);
            mChiudiFragment.setVisibility(View.INVISIBLE);
        } else if ((funzioneSelezionata == -12 || funzioneSelezionata == -13 || funzioneSelezionata == -7 || funzioneSelezionata == -6 || funzioneSelezionata == -16 || funzioneSelezionata == -5 || funzioneSelezionata == -4 || funzioneSelezionata == -2)) {
            mDateLayout.setVisibility(View.VISIBLE);
            mChiudiFragment.setVisibility(View.INVISIBLE);
        } else {
            //nascondo la data e mostro il tasto di chiusura
            mDateLayout.setVisibility(View.INVISIBLE);
            mChiudiFragment.setVisibility(View.VISIBLE);
        }
    }

    /**
     * METODO CHE LEGGE DATI
     */
    private void letturaDatiDiElaborazione() {
        //vedo che funzione sto selezionando per modificare la data

        if (StaseraInTvApplication.funzioneSelezionata == -12) {
            // A start page of in onda begins on today's date. mIdItemSelected is then copied from
            // the start page, so the first dispatch in onCreate opens it.
            StaseraInTvApplication.dataSelezionata = DateUtility.getCurrentDate();
        }

        mIdItemSelected = StaseraInTvApplication.funzioneSelezionata;
    }

    /**
     * METODO CHE INIZIALIZZA VARIABILI
     */
    private void initAree() {
        // Clears the channel, category and genre choices left in the static fields, and gives the
        // screen a new CurrentModelContainer for doOnMenuItemSelected to fill.
        StaseraInTvApplication.currentModelContainer = new CurrentModelContainer();
        StaseraInTvApplication.idCanale = "";

        StaseraInTvApplication.categorieList = new ArrayList<>();
        StaseraInTvApplication.categoriaScelta = "";

        StaseraInTvApplication.genereScelto = "";

        StaseraInTvApplication.booleanBannerCanaliDaVisualizzare = true;

        //***POSIZIONE DI SCORRIMENTO DALLA TAB PANE NELLA REGIONE CANALI***
        StaseraInTvApplication.posizioneScelta = 0;
    }

    /**
     * RICEZIONE DATI PASSATI NELL'INTENT
     */
    private void ricezioneDati() {
        //***PRENDO LA FRECCIA SINISTRA E DESTRA DALL'INTENT
        Intent intent = getIntent();
        // Both arrow flags default to false when the launching intent does not carry them.
        StaseraInTvApplication.booleanmFrecciaSx = intent.getBooleanExtra("FRECCIA_SX", false);
        StaseraInTvApplication.booleanmFrecciaDx = intent.getBooleanExtra("FRECCIA_DX", false);

    }

    private void showToast(String message) {
        Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Routes background results by the context string given to each EventCallback.
     * EVENT_CALLBACK_MAIN applies the downloaded date update, redraws arrows and toolbar and
     * reloads the section. EVENT_CALLBACK_PROGRAMMAZIONE reloads only the evening lists, and the
     * sommario and bot results open their fragments; an unknown context is ignored.
     */
    @Override
    public void handleCallBackEvent(EventCallback oEventCallback) {
        if ("EVENT_CALLBACK_MAIN".equals(oEventCallback.getContextCallback())) {
            CentralizeMethods.handleReturnDownloadedDateFromDateUpdate(this, oEventCallback);

            CentralizeMethods.preparaFreccette(StaseraInTvApplication.booleanmFrecciaSx, StaseraInTvApplication.booleanmFrecciaDx, mLayoutFrecciaSx, mLayoutFrecciaDx, StaseraInTvApplication.funzioneSelezionata);
            setToolBar();

            doOnMenuItemSelected(mIdItemSelected);
        } else if ("EVENT_CALLBACK_PROGRAMMAZIONE".equals(oEventCallback.getContextCallback())) {
            // Only -15 and -14 are redrawn; any other section keeps its fragment until the next
            // dispatch.
            if (mIdItemSelected == -15 || mIdItemSelected == -14) {
                CentralizeMethods.leggiCanaliPerData(StaseraInTvApplication.dataSelezionata);
                doOnMenuItemSelected(mIdItemSelected);
            }
        } else if ("EVENT_CALLBACK_SOMMARIO".equals(oEventCallback.getContextCallback())) {
            //RITORNA I BUNDLE DA PASSARE AL FRAGMENT RIASSUNTO
            HashMap<String, Object> oExecutionResult_iT = (HashMap) oEventCallback.getDataToShare();
            // An empty or missing result map opens nothing and leaves the current fragment in
            // place.
            if (oExecutionResult_iT != null && oExecutionResult_iT.size() > 0) {
                Bundle bundleSommario = (Bundle) oExecutionResult_iT.get("EVENT_CALLBACK_KEY_BUNDLE_SOMMARIO");
                callFragment(new FragmentRiassunto(), bundleSommario);
                if (mAdView != null) {
                    mAdView.setVisibility(View.VISIBLE);
                }
            }
        } else if ("EVENT_CALLBACK_BOT".equals(oEventCallback.getContextCallback())) {
            HashMap<String, Object> oExecutionResult_iT = (HashMap) oEventCallback.getDataToShare();
            if (oExecutionResult_iT != null && oExecutionResult_iT.size() > 0) {
                // The bot list is shown through the same fragment as the other program lists,
                // tagged with section -2.
                ArrayList<ProgrammaTv> programmiTvList = (ArrayList) oExecutionResult_iT.get("EVENT_CALLBACK_KEY_BOT_LIST");

                bundle = new Bundle();
                bundle.putLong("FUNZONE_SELEZIONATA", -2);
                bundle.putSerializable("PROGRAMMI_TV", programmiTvList);
                callFragment(new FragmentProgrammiTv(), bundle);
            }
        }
    }


    /**
     * Converts each stored date with returnDateForWebService, keeping the order; a null input
     * yields an empty list rather than null.
     */
    private List<String> returnDateWithoutHoursAndSeconds(final List<String> oDateFromShared_iT) {
        List<String> oDateToReturn_oT = new ArrayList<>();
        if (oDateFromShared_iT != null) {
            for (String stringDate : oDateFromShared_iT) {
                oDateToReturn_oT.add(CentralizeMethods.returnDateForWebService(stringDate));
            }
        }
        return oDateToReturn_oT;
    }

    @Override
    public void onSimpleCallback(SimpleCallbackResult result) {
        // A successful device registration turns NOTIFICHE_ON on; a failure leaves that preference
        // as it was.
        if ("REGISTER_DEVICE_CALLBACK_REQUEST_CODE".equals(result.getRequestCode())) {
            if (result.isSuccess()) {
                SharedPreferencesUtility.setBooleanSharedPreference(MainActivity.this, "NOTIFICHE_ON", true);
            }
        } else if ("USER_LOGOUT_CALLBACK_REQUEST_CODE".equals(result.getRequestCode())) {
            // On a successful logout the stored user is replaced, the channel grid is shown and a
            // confirmation dialog appears; a failed logout changes nothing on screen.
            if (result.isSuccess()) {
                //SI RIDUCE AD UN GHOST USER
                SharedPreferences.setAskookUser(MainActivity.this, new AskookUser());
                doOnMenuItemSelected(-11);
                DialogUtility.showAlertDialog(MainActivity.this, getString(R.string.LOGOUT), getString(R.string.logout_effettuato_con_successo));
            }
        }
    }

    @Override
    public void onGetTagListCallback(GetTagListCallbackResult result) {
        // Only a successful combined tag list is saved; on failure the previously saved list is
        // kept.
        if ("TAGS_COMBINED_CALLBACK_REQUEST_CODE".equals(result.getRequestCode())) {
            if (result.isSuccess()) {
                //SAVE IL TAGLIST
                CentralizeMethods.saveTagListToPrefs(MainActivity.this, result.getTagList());
            }
        }
    }

    @Override
    public void onTagOperationCallback(TagOperationCallbackResult result) {

    }

    /**
     * Sends the library logout for the stored user's id; the outcome returns to onSimpleCallback
     * under USER_LOGOUT_CALLBACK_REQUEST_CODE.
     */
    private void doOnLogout() {
        AskookUser askookUser = SharedPreferences.getAskookUser(MainActivity.this);
        String userId = String.valueOf(askookUser.getId());
        try {
            StaseraInTvApplication.askookLibrary.getUser().doOnUsersLogout(this, this, "USER_LOGOUT_CALLBACK_REQUEST_CODE", userId);

        } catch (UserIdException e) {
            // If the library rejects the id, only the stack trace is printed. No callback follows,
            // so the stored user is kept and the screen is unchanged.
            e.printStackTrace();
        }
    }

    /**
     * The stats are saved on every successful answer, whether requested at startup or by the bot
     * section. The bot calculation starts only when -2 is the current section, so a startup answer
     * that arrives while the bot is selected starts it too. Its result returns as
     * EVENT_CALLBACK_BOT.
     */
    @Override
    public void onGetStatsTagListCallback(GetStatsTagListCallbackResult result) {
        if ("GET_USER_STATS_CALLBACK_REQUEST_CODE".equals(result.getRequestCode())) {
            if (result.isSuccess()) {
                //SALVA LO STATSTAGLIST
                CentralizeMethods.saveStatsTagListToPrefs(MainActivity.this, result.getStatsTagList());
                if (mIdItemSelected == -2) {
                    new BotCalculationsAsyncTask(MainActivity.this, new EventCallback(MainActivity.this, "EVENT_CALLBACK_BOT")).execute();
                }
            }
        }
    }
}
