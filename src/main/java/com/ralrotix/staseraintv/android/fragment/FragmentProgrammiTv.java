/*
 * Lists the TV programmes passed as PROGRAMMI_TV in a RecyclerView, with an optional genre as the
 * screen title. The first visible row is kept in StaseraInTvApplication.recyclerPosition: the
 * scroll listener writes it, and each new view scrolls back to it. onCreateView sets the genre
 * header, the theme, the same preference-backed dialog counter as the schedule screen and the
 * list. onResume rebuilds the activity's function bar on each visit, with a back action to the
 * channels section.
 */
package com.ralrotix.staseraintv.android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrotix.staseraintv.R;
import com.ralrotix.staseraintv.android.activity.MainActivity;
import com.ralrotix.staseraintv.android.adapter.ListaProgrammiTvAdapter;
import com.ralrotix.staseraintv.android.application.StaseraInTvApplication;
import com.ralrotix.staseraintv.model.modelbean.ProgrammaTv;
import com.ralrotix.staseraintv.push.utility.DialogUtility;
import com.ralrotix.staseraintv.utilities.CentralizeMethods;
import com.ralrotix.staseraintv.utilities.SharedPreferencesUtil;

import java.util.Calendar;
import java.util.List;

public class FragmentProgrammiTv extends Fragment
{
    // Store instance variables
    private int mPage;

    private RelativeLayout mFragmentContainer;
    private RecyclerView lista;
    /**
     * The layout manager the scroll listener reads from; it is only set when the list has items.
     */
    LinearLayoutManager llm;

    private TextView mTextViewNoItems;
    private RelativeLayout mLayoutNoItems;

    private List<ProgrammaTv> programmiList;

    View view;
    Context context;
    /**
     * Genre from the arguments; with the default "" an absent key gives an empty string, never
     * null.
     */
    private String genereScelto;
    /**
     * Bar title cached by setBarraFunzione on its first run and restored on later resumes.
     */
    private String mTitle;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getArguments();

        mPage = (int) getArguments().getLong("FUNZONE_SELEZIONATA");
        programmiList = (List<ProgrammaTv>) getArguments().getSerializable("PROGRAMMI_TV");
        genereScelto = getArguments().getString("GENERE_SELEZIONATO", "");

        context = getActivity();
    }

    /**
     * onCreateView runs before onResume, so with a genre, setUIElements has already written it
     * into mTextFunzione, and that genre is the title cached here. Later resumes write the cached
     * title back over whatever another screen left in the bar.
     */
    private void setBarraFunzione(){
        final MainActivity mainActivity = (MainActivity) context;
        if(mTitle == null || mTitle.equals("")) {
            mTitle = mainActivity.mTextFunzione.getText().toString();
        }
        mainActivity.mTextFunzione.setText(mTitle);
        // This listener replaces the one other fragments register on the same back bar; here back
        // always leads to channels.
        mainActivity.callSetLayoutBackBarraFunzioneSceltaVisibilityAndListener(true, new View.OnClickListener()
        {
            @Override
            public void onClick (View v) {
                mainActivity.goToSectionCanali();
            }

        });
        mainActivity.mDateLayout.setVisibility(View.VISIBLE);
        // The close button stays shown for a genre (setUIElements). Otherwise INVISIBLE keeps its
        // space in the bar, so the title does not shift.
        mainActivity.mChiudiFragment.setVisibility(genereScelto.length() > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The function bar belongs to the activity and other screens change it, so it is rebuilt on
     * each resume, not once.
     */
    @Override
    public void onResume() {
        super.onResume();
        setBarraFunzione();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Shared layout, also inflated by FragmentPrimoPiano.
        View view = inflater.inflate(R.layout.fragment_programmi_tv_list, container, false);

        mFragmentContainer = (RelativeLayout) view.findViewById(R.id.fragmentContainer);

        initUIElement(view);
        // Runs before the list setup, and onResume later caches the title it sets.
        setUIElements();
        setBackgroundColor(StaseraInTvApplication.coloreBackground);

        //controllo bot
        if (StaseraInTvApplication.funzioneSelezionata == -2L) {
            // Same count, messages and preference keys as in FragmentPalinsesto, so both screens
            // share one counter and one 24-hour window. Here it runs each time the view is
            // created, not only when the fragment is created.
            int botCount = SharedPreferencesUtil.readBotCountPreferences
                    (context, "SHARED_PREFERENCERS_BOTCOUNT", 0);

            //recupero il milliTimes dell ultima notifica
            long currentTimeMillis = Calendar.getInstance().getTimeInMillis();
            long dataUltimaRichiesta = SharedPreferencesUtil.readLongMillisBotPreferences
                    (context, "SHARED_PREFERENCERS_BOTMILLIS", 0L);
            // With no stored time this is the full current time, which is far above the limit, so
            // a dialog is due.
            long intervallo = currentTimeMillis - dataUltimaRichiesta;

            //lo confronto col milli time corrente e vedo se la discrepanza e' > di 24 h
            if (intervallo > 86400000L) {
                if (botCount == 0) {
                    //alert
                    DialogUtility.showAlertDialog(
                            context,
                            getString(R.string.bot_alert_title),
                            getString(R.string.bot_unknown_message));

                    botCount++;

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

            //aggiorno ogni volta che va in onCreateView
            SharedPreferencesUtil.saveBotCountPreferences(context,
                    "SHARED_PREFERENCERS_BOTCOUNT", botCount);
        }

        // A null or empty list skips the adapter, the layout manager and the scroll listener,
        // leaving llm null.
        if(programmiList != null && programmiList.size() > 0)
        {
            ListaProgrammiTvAdapter adapter =
                    new ListaProgrammiTvAdapter((AppCompatActivity) context, programmiList);

            lista.setAdapter(adapter);

            lista.setLayoutManager(new LinearLayoutManager(getActivity()));

            CentralizeMethods.setListVisibility(true, lista, mLayoutNoItems);

            // The manager set just above is replaced, and llm must be the one attached, because the
            // scroll listener reads positions from llm.
            llm = new LinearLayoutManager(getActivity());
            lista.setLayoutManager(llm);

            // recyclerPosition is app-wide, so it restores the first visible row saved by any list
            // using it, not only this one.
            lista.getLayoutManager().scrollToPosition(StaseraInTvApplication.recyclerPosition);

            lista.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // findFirstVisibleItemPosition gives RecyclerView.NO_POSITION (-1) when no row
                    // is laid out, and that value is then stored.
                    StaseraInTvApplication.recyclerPosition = llm.findFirstVisibleItemPosition();
                }
            });
        }
        else
        {
            // No items: the empty-state layout is shown instead of the list.
            CentralizeMethods.setListVisibility(false, lista, mLayoutNoItems);
        }

        CentralizeMethods.setTextColorByTheme(StaseraInTvApplication.coloreBackground, mTextViewNoItems, getActivity());

        return view;
    }

    private void initUIElement(View view) {
        this.lista = (RecyclerView) view.findViewById(R.id.lista);

        this.mLayoutNoItems = (RelativeLayout) view.findViewById(R.id.layoutNoItems);

        this.mTextViewNoItems = (TextView) view.findViewById(R.id.textViewNoItems);
    }

    /**
     * Only the exact string "nero" gives the dark background.
     */
    private void setBackgroundColor(String coloreBackground)
    {
        if(coloreBackground.equals("nero"))
        {
            mFragmentContainer.setBackgroundColor(getResources().getColor(R.color.backgroundColorDark));
        }
        else
        {
            mFragmentContainer.setBackgroundColor(getResources().getColor(R.color.backgroundColorLight));
        }
    }

    /**
     * Acts only for a non-empty genre: it puts the genre in the title in bold, shows the close
     * icon and hides both arrows. INVISIBLE keeps the arrows' space, so the title does not move.
     */
    private void setUIElements(){
        if(genereScelto != null && genereScelto.length() > 0) {
            ImageView imgChiudiFragment = (ImageView) getActivity().findViewById(R.id.chiudiFragment);
            ImageView imgFrecciaSx = (ImageView) getActivity().findViewById(R.id.frecciaSx);
            ImageView imgFrecciaDx = (ImageView) getActivity().findViewById(R.id.frecciaDx);

            TextView textFunzione = (TextView) getActivity().findViewById(R.id.textFunzione);
            textFunzione.setText(genereScelto);
            textFunzione.setTypeface(StaseraInTvApplication.OpenSansBold);


            imgChiudiFragment.setVisibility(View.VISIBLE);
            imgFrecciaSx.setVisibility(View.INVISIBLE);
            imgFrecciaDx.setVisibility(View.INVISIBLE);
        }
    }
}
