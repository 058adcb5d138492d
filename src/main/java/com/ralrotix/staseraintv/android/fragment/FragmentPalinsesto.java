/*
 * Shows one channel's schedule, passed in the fragment arguments. Two cards on top show the
 * prime-time and second-evening programmes, and the full list below is scrolled to the programme
 * on air. onCreate reads the arguments and, when StaseraInTvApplication.funzioneSelezionata is -2,
 * runs a dialog counter kept in shared preferences. onCreateView fills the cards, loads their
 * images through Picasso cache-first and fills the list. onResume wires the activity's back bar to
 * a section picked from funzioneSelezionata. onCreateView also writes the app-wide idCanale and
 * nomeCanale, so other screens see the channel shown here.
 */
package com.ralrotix.staseraintv.android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ralrotix.staseraintv.R;
import com.ralrotix.staseraintv.android.activity.MainActivity;
import com.ralrotix.staseraintv.android.adapter.ListaPalinsestoAdapter;
import com.ralrotix.staseraintv.android.application.StaseraInTvApplication;
import com.ralrotix.staseraintv.model.modelbean.ProgrammaTv;
import com.ralrotix.staseraintv.push.utility.DialogUtility;
import com.ralrotix.staseraintv.utilities.CentralizeMethods;
import com.ralrotix.staseraintv.utilities.SharedPreferencesUtil;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.Calendar;
import java.util.List;

public class FragmentPalinsesto extends Fragment
{
    // Store instance variables
    private int mPage;

    private RelativeLayout mFragmentPalinsesto;
    private RelativeLayout mLayoutNoItems;
    private ListView mListaPalinsesto;
    private TextView mTextViewNoItems;

    /**
     * Programmes from the PROGRAMMI_TV argument; null when the Bundle has no such key.
     */
    private List<ProgrammaTv> programmiList;
    /**
     * Channel id from the CANALE_PALINSESTO argument; it goes to the list adapter unchanged.
     */
    private String idCanale;
    private String nomeCanale;
    /**
     * Card containers for the two evening slots; onCreateView makes each one open the matching
     * programme's detail.
     */
    private RelativeLayout mRlPrimaSerata;
    private RelativeLayout mRlSecondaSerata;

    View view;
    /**
     * The hosting activity, captured in onCreate; onResume casts it to MainActivity, so the
     * fragment must live in that activity.
     */
    Context context;

    /**
     * The last programme in the list flagged for each slot; each stays null when none is flagged,
     * and the card click handlers check for that.
     */
    ProgrammaTv primaSerata;
    ProgrammaTv secondaSerata;

    // null until a flagged programme fills it: Picasso then shows only the placeholder, while it
    // rejects an empty path.
    String urlPrimaSerata = null;
    String urlSecondaSerata = null;

    /**
     * getArguments() is dereferenced directly, so the fragment must be created with a Bundle set,
     * or this throws.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getArguments();

        programmiList = (List<ProgrammaTv>) getArguments().getSerializable("PROGRAMMI_TV");
        idCanale = getArguments().getString("CANALE_PALINSESTO");
        nomeCanale = getArguments().getString("NOME_CANALE");

        context = getActivity();

        //controllo bot
        if (StaseraInTvApplication.funzioneSelezionata == -2L) {
            // Number of dialogs already shown, shared across visits; 0 when never stored.
            int botCount = SharedPreferencesUtil.readBotCountPreferences
                    (context, "SHARED_PREFERENCERS_BOTCOUNT", 0);

            //recupero il milliTimes dell ultima notifica
            long currentTimeMillis = Calendar.getInstance().getTimeInMillis();
            // Time the last dialog was shown; 0 when never stored, so on the first check the
            // interval is always above the 24-hour limit.
            long dataUltimaRichiesta = SharedPreferencesUtil.readLongMillisBotPreferences
                    (context, "SHARED_PREFERENCERS_BOTMILLIS", 0L);
            long intervallo = currentTimeMillis - dataUltimaRichiesta;

            //lo confronto col milli time corrente e vedo se la discrepanza e' > di 24 h
            if (intervallo > 86400000L) {
                // Counts 0, 1 and 2 each show their own message, add one to the counter and
                // restart the window; from 3 on no branch matches, so no dialog appears again.
                // Example: a first visit shows the first message and stores 1; a visit an hour
                // later finds an interval below 86400000 and shows nothing.
                if (botCount == 0) {
                    //alert
                    DialogUtility.showAlertDialog(
                            context,
                            getString(R.string.bot_alert_title),
                            getString(R.string.bot_unknown_message));

                    botCount++;

                    // The time is stored only when a dialog shows, so each later message waits at
                    // least 24 hours after the previous one, however often the screen is opened.
                    SharedPreferencesUtil.saveLongMillisBotPreferences
                            (context, "SHARED_PREFERENCERS_BOTMILLIS", currentTimeMillis);
                }
                else if (botCount == 1) {
                    //alert
                    DialogUtility.showAlertDialog(
                            context,
                            getString(R.string.bot_alert_title),
                            getString(R.string.bot_unknown_message_bis));

                    botCount++;

                    SharedPreferencesUtil.saveLongMillisBotPreferences
                            (context, "SHARED_PREFERENCERS_BOTMILLIS", currentTimeMillis);
                }
                else if (botCount == 2) {
                    //alert
                    DialogUtility.showAlertDialog(
                            context,
                            getString(R.string.bot_alert_title),
                            getString(R.string.bot_unknown_message_tris));

                    botCount++;

                    SharedPreferencesUtil.saveLongMillisBotPreferences
                            (context, "SHARED_PREFERENCERS_BOTMILLIS", currentTimeMillis);
                }
            }

            //aggiorno ogni volta che va in onCreate
            SharedPreferencesUtil.saveBotCountPreferences(context,
                    "SHARED_PREFERENCERS_BOTCOUNT", botCount);
        }
    }

    /**
     * Builds the view in this order: the app-wide channel, the header texts and colours, the two
     * cards and their images, then the list with its on-air selection, and finally the card click
     * handlers.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // This local view shadows the field of the same name; the field is never assigned here.
        View view = inflater.inflate(R.layout.fragment_palinsesto, container, false);

        // Kept in a field because setBackgroundColor paints it later in this method.
        mFragmentPalinsesto = (RelativeLayout) view.findViewById(R.id.fragmentPalinsesto);

        mRlPrimaSerata = (RelativeLayout) view.findViewById(R.id.rlPrimaSerata);
        mRlSecondaSerata = (RelativeLayout) view.findViewById(R.id.rlSecondaSerata);

        // Sets the app-wide channel from the first programme. The check further down reads this
        // value to decide whether to look for the programme on air.
        if(programmiList != null && programmiList.size() > 0)
        {
            StaseraInTvApplication.idCanale = programmiList.get(0).getIdCanale();
            StaseraInTvApplication.nomeCanale = CentralizeMethods.getNomeCanaleFromId(StaseraInTvApplication.idCanale);
        }

        // The close icon and the section title belong to the activity layout, so they are found
        // through getActivity() and not in this fragment's view.
        ImageView imgChiudiFragment = (ImageView) getActivity().findViewById(R.id.chiudiFragment);
        TextView textFunzione = (TextView) getActivity().findViewById(R.id.textFunzione);
        CentralizeMethods.setChiudiAndTitoloBySezioneEmoji(getActivity(), imgChiudiFragment, textFunzione);

        TextView  titoloPrima = (TextView) view.findViewById(R.id.titoloPrima);
        TextView  titoloSeconda = (TextView) view.findViewById(R.id.titoloSeconda);

        TextView  descrPrima = (TextView) view.findViewById(R.id.descrPrima);
        TextView  canalePrima = (TextView) view.findViewById(R.id.canalePrima);
        TextView  txtOrarioPrima = (TextView) view.findViewById(R.id.txtOrarioPrima);

        TextView  descrSeconda = (TextView) view.findViewById(R.id.descrSeconda);
        TextView  canaleSeconda = (TextView) view.findViewById(R.id.canaleSeconda);
        TextView  txtOrarioSeconda = (TextView) view.findViewById(R.id.txtOrarioSeconda);

        ImageView imgSecondaSerata = (ImageView) view.findViewById(R.id.imgSecondaSerata);
        ImageView imgPrimaSerata = (ImageView) view.findViewById(R.id.imgPrimaSerata);

        titoloPrima.setTypeface(StaseraInTvApplication.OpenSansBold);
        titoloSeconda.setTypeface(StaseraInTvApplication.OpenSansBold);

        // Only the exact string "nero" gives white text with yellow channel numbers; any other
        // value gives black text with white channel numbers.
        if(StaseraInTvApplication.coloreBackground.equals("nero"))
        {
            titoloPrima.setTextColor(getActivity().getResources().getColor(R.color.textColorWhite));
            titoloSeconda.setTextColor(getActivity().getResources().getColor(R.color.textColorWhite));
            descrPrima.setTextColor(getActivity().getResources().getColor(R.color.textColorWhite));
            txtOrarioPrima.setTextColor(getActivity().getResources().getColor(R.color.textColorWhite));
            descrSeconda.setTextColor(getActivity().getResources().getColor(R.color.textColorWhite));
            txtOrarioSeconda.setTextColor(getActivity().getResources().getColor(R.color.textColorWhite));

            canalePrima.setTextColor(getActivity().getResources().getColor(R.color.textColorYellow));
            canaleSeconda.setTextColor(getActivity().getResources().getColor(R.color.textColorYellow));
        }
        else
        {
            titoloPrima.setTextColor(getActivity().getResources().getColor(R.color.textColorBlack));
            titoloSeconda.setTextColor(getActivity().getResources().getColor(R.color.textColorBlack));

            titoloSeconda.setTextColor(getActivity().getResources().getColor(R.color.textColorBlack));
            descrSeconda.setTextColor(getActivity().getResources().getColor(R.color.textColorBlack));
            txtOrarioSeconda.setTextColor(getActivity().getResources().getColor(R.color.textColorBlack));

            descrPrima.setTextColor(getActivity().getResources().getColor(R.color.textColorBlack));
            txtOrarioPrima.setTextColor(getActivity().getResources().getColor(R.color.textColorBlack));

            canalePrima.setTextColor(getActivity().getResources().getColor(R.color.textColorWhite));
            canaleSeconda.setTextColor(getActivity().getResources().getColor(R.color.textColorWhite));
        }

        // A programme flagged for both slots fills both cards; with several flagged programmes,
        // the later one in the list wins. A card whose slot has no flagged programme keeps the
        // layout's own texts.
        for (ProgrammaTv programmaTv : programmiList)
        {
            if (programmaTv.isPrimaSerata())
            {
                primaSerata = programmaTv;

                titoloPrima.setText(programmaTv.getNome());
                // The image address is a fixed prefix plus the programme's URL suffix.
                urlPrimaSerata = "http://www.palinsesto-immagini.example/" + programmaTv.getSuffissoUrlImmagine();

                descrPrima.setText(programmaTv.getTrama());
                txtOrarioPrima.setText(programmaTv.getOraInizio());

                // Shows "CH " followed by the number CentralizeMethods maps from the programme's
                // own channel id, not from the fragment's argument.
                canalePrima.setText("CH " + CentralizeMethods.getCanaleNumFromId(programmaTv.getIdCanale()));
            }
            if (programmaTv.isSecondaSerata())
            {
                secondaSerata = programmaTv;

                titoloSeconda.setText(programmaTv.getNome());

                urlSecondaSerata = "http://www.palinsesto-immagini.example/" + programmaTv.getSuffissoUrlImmagine();

                descrSeconda.setText(programmaTv.getTrama());
                txtOrarioSeconda.setText(programmaTv.getOraInizio());

                canaleSeconda.setText("CH " + CentralizeMethods.getCanaleNumFromId(programmaTv.getIdCanale()));
            }
        }

        // NetworkPolicy.OFFLINE lets Picasso answer only from its caches, so a cached image shows
        // without a request; only on failure does onError repeat the load with the network
        // allowed.
        Picasso
                .get()
                .load(urlPrimaSerata)
                .networkPolicy(NetworkPolicy.OFFLINE)
                .placeholder(R.mipmap.img_placeholder_programmatv)
                .into(imgPrimaSerata,
                        new Callback()
                        {
                            // Nothing to do: the image is already in the view.
                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onError(Exception e) {
                                //Try again online if cache failed
                                Picasso.get()
                                        .load(urlPrimaSerata)
                                        .placeholder(R.mipmap.img_placeholder_programmatv)
                                        .into(imgPrimaSerata);
                            }
                        });

        //////secondaSerata/////

        Picasso
                .get()
                .load(urlSecondaSerata)
                .networkPolicy(NetworkPolicy.OFFLINE)
                .placeholder(R.mipmap.img_placeholder_programmatv)
                .into(imgSecondaSerata,
                        new Callback()
                        {
                            // A cache hit leaves nothing more to do.
                            @Override
                            public void onSuccess()
                            {

                            }

                            // The retry has no callback, so a network failure leaves the
                            // placeholder in place.
                            @Override
                            public void onError(Exception e)
                            {
                                //Try again online if cache failed
                                Picasso.get()
                                        .load(urlSecondaSerata)
                                        .placeholder(R.mipmap.img_placeholder_programmatv)
                                        .into(imgSecondaSerata);
                            }
                        });

        // The list views are looked up here, so this must run before the list code below.
        // setBackgroundColor relies on mFragmentPalinsesto found at the top of this method.
        initUIElement(view);
        setBackgroundColor(StaseraInTvApplication.coloreBackground);

        // Checked again because the list, the adapter and the on-air position all need at least
        // one programme.
        if(programmiList != null && programmiList.size() > 0)
        {
            // Stays -1 when the app-wide channel id is null or empty, so no on-air lookup is made.
            int positionOfProgramOnAir = -1;

            if (StaseraInTvApplication.idCanale != null && !StaseraInTvApplication.idCanale.equals(""))
            {
                // CentralizeMethods works out the on-air position from the programme list itself.
                positionOfProgramOnAir = CentralizeMethods.getPositionOfProgramOnAir(programmiList);
            }

            // The adapter gets the channel id passed in the arguments, not the app-wide one set
            // above.
            ListaPalinsestoAdapter adapter =
                    new ListaPalinsestoAdapter(getActivity(), programmiList, idCanale, positionOfProgramOnAir);

            mListaPalinsesto.setAdapter(adapter);

            // Scrolls so the on-air programme is the first visible row.
            mListaPalinsesto.setSelection(positionOfProgramOnAir);

            // With true, CentralizeMethods.setListVisibility switches to mListaPalinsesto rather
            // than the empty-state layout.
            CentralizeMethods.setListVisibility(true, mListaPalinsesto, mLayoutNoItems);
        }
        else
        {
            CentralizeMethods.setListVisibility(false, mListaPalinsesto, mLayoutNoItems);
         }

        // Colours the empty-state message to suit the theme, whichever of the two layouts is
        // showing.
        CentralizeMethods.setTextColorByTheme(StaseraInTvApplication.coloreBackground, mTextViewNoItems, getActivity());

        // The listener is set even with no flagged programme, so the null check inside is what
        // keeps a tap from opening a detail.
        mRlPrimaSerata.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // primaSerata is null if no item was flagged as prime time: then there is no detail.
                if (primaSerata != null)
                {
                    CentralizeMethods.gotoDettaglioProgrammaTv(primaSerata, 0, null, getActivity());
                }
            }
        });

        // Same rule as the prime-time card, for the second-evening slot.
        mRlSecondaSerata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (secondaSerata != null) {
                    CentralizeMethods.gotoDettaglioProgrammaTv(secondaSerata, 0, null, getActivity());
                }
            }
        });

        return view;
    }

    /**
     * Finds the list and the empty-state views; both are needed by the list code in onCreateView.
     */
    private void initUIElement(View view) {
        this.mListaPalinsesto = (ListView) view.findViewById(R.id.listPalinsesto);

        this.mLayoutNoItems = (RelativeLayout) view.findViewById(R.id.layoutNoItems) ;

        this.mTextViewNoItems = (TextView) view.findViewById(R.id.textViewNoItems);
    }

        /**
         * Runs on each return to the screen because FragmentProgrammiTv registers its own listener
         * on the same back bar, and this call puts this fragment's listener back.
         */
        @Override
        public void onResume()
        {
            super.onResume();

            // Throws ClassCastException if the host is not MainActivity.
            final MainActivity mainActivity = (MainActivity) context;

            // funzioneSelezionata is read when the back button is tapped, not when the listener is
            // set, so a later change to it still picks the target.
            mainActivity.callSetLayoutBackBarraFunzioneSceltaVisibilityAndListener(true, new View.OnClickListener() {
                @Override
                public void onClick (View v)
                {
                    // Back target by section code: -15 goes to prima serata, -14 to seconda serata, -12 to "in onda",
                    // and -3, -16, -7, -4, -6 and -5 go to the types section.
                    if(StaseraInTvApplication.funzioneSelezionata == -15L)
                    {
                        mainActivity.goToSectionPrimaserata();
                    }
                    else if(StaseraInTvApplication.funzioneSelezionata == -14L)
                    {
                        mainActivity.goToSectionSecondaserata();
                    }
                    else if(StaseraInTvApplication.funzioneSelezionata == -12L)
                    {
                        mainActivity.goToSectionInonda();
                    }
                    else if(StaseraInTvApplication.funzioneSelezionata == -3L ||
                            StaseraInTvApplication.funzioneSelezionata == -16L ||
                            StaseraInTvApplication.funzioneSelezionata == -7L ||
                            StaseraInTvApplication.funzioneSelezionata == -4L ||
                            StaseraInTvApplication.funzioneSelezionata == -6L ||
                            StaseraInTvApplication.funzioneSelezionata == -5L)
                    {
                        mainActivity.goToSectonTypes();
                    }
                    else
                    {
                        // Any other code, including -2, goes back to the channels section.
                        mainActivity.goToSectionCanali();
                    }
                }
            });
        }


    /**
     * Requires mFragmentPalinsesto to be set already; only the exact string "nero" picks the dark
     * background.
     */
    private void setBackgroundColor(String coloreBackground)
    {
        if(coloreBackground.equals("nero"))
        {
            mFragmentPalinsesto.setBackgroundColor(getResources().getColor(R.color.backgroundColorDark));
        }
        else
        {
            mFragmentPalinsesto.setBackgroundColor(getResources().getColor(R.color.backgroundColorLight));
        }
    }
}
