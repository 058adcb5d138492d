/*
 * onCreate reads the programme and the channel name from the arguments. For a logged-in user it
 * also starts the genre statistics call with this fragment as callback. onCreateView fills the
 * layout from the programme, and onResume switches MainActivity's chrome to detail mode. Texts
 * taken from the programme are rendered as HTML, and the info block is assembled only from the
 * fields that have a value. Callback results are received and ignored.
 */
package com.ralrotix.staseraintv.android.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ralrotix.staseraintv.R;
import com.ralrotix.staseraintv.android.activity.MainActivity;
import com.ralrotix.staseraintv.android.application.StaseraInTvApplication;
import com.ralrotix.staseraintv.constant.MainConstants;
import com.ralrotix.staseraintv.model.modelbean.ProgrammaTv;
import com.ralrotix.staseraintv.push.interfaces.SimpleCallbackInterface;
import com.ralrotix.staseraintv.push.model.AskookUser;
import com.ralrotix.staseraintv.push.model.SimpleCallbackResult;
import com.ralrotix.staseraintv.push.utility.prefs.SharedPreferences;
import com.ralrotix.staseraintv.utilities.CentralizeMethods;
import com.ralrotix.staseraintv.utilities.ImageUtilities;

/**
 * Detail of one programme (arguments PROGRAMMA_TV and NOME_CANALE). Opening it subscribes the
 * statistics of the programme's genres for a logged-in user.
 */
public class FragmentDettaglioProgrammaTv extends Fragment implements SimpleCallbackInterface {

    private ProgrammaTv programmaTv;
    private String nomeCanale;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both arguments must be set; programmaTv is cast back from Serializable and is used
        // without a null check in onCreateView.
        programmaTv = (ProgrammaTv) getArguments().getSerializable("PROGRAMMA_TV");
        nomeCanale = getArguments().getString("NOME_CANALE");

        AskookUser askookUser = SharedPreferences.getAskookUser(getActivity());
        // Logged means an email or Facebook login succeeded; a ghost user subscribes to nothing.
        if (askookUser.isUserLogged()) {
            // The last two arguments reach subscribeStatistics as request code and user id.
            CentralizeMethods.callStatisticsForGeneriOfProgrammaTv(getActivity(), programmaTv, this, "SUBSCRIBE_STATISTICS_CALLBACK_REQUEST_CODE", String.valueOf(askookUser.getId()));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dettaglio_programma_tv, container, false);
        // The theme colour goes on the inner fragmentDettaglio view, not on the inflated root.
        CentralizeMethods.setViewBackgroundColor(getActivity(), StaseraInTvApplication.coloreBackground, view.findViewById(R.id.fragmentDettaglio));

        ImageView imgProgramma = (ImageView) view.findViewById(R.id.imgProgramma);
        TextView titolo = (TextView) view.findViewById(R.id.titolo);
        TextView canaleOra = (TextView) view.findViewById(R.id.canaleOra);
        TextView durata = (TextView) view.findViewById(R.id.durata);
        TextView info = (TextView) view.findViewById(R.id.info);
        TextView trama = (TextView) view.findViewById(R.id.trama);

        titolo.setTypeface(StaseraInTvApplication.OpenSansBold);
        canaleOra.setTypeface(StaseraInTvApplication.OpenSansBold);
        durata.setTypeface(StaseraInTvApplication.OpenSansRegular);
        info.setTypeface(StaseraInTvApplication.OpenSansRegular);
        trama.setTypeface(StaseraInTvApplication.OpenSansRegular);
        // All five texts take the text colour that matches the background colour.
        for (TextView textView : new TextView[]{titolo, canaleOra, durata, info, trama}) {
            CentralizeMethods.setTextColorByTheme(StaseraInTvApplication.coloreBackground, textView, getActivity());
        }

        //immagine di dettaglio, in mancanza quella della scheda
        String suffisso = programmaTv.getSuffissoUrlImmagineDetail() != null ? programmaTv.getSuffissoUrlImmagineDetail() : programmaTv.getSuffissoUrlImmagine();
        // The image view is sized in pixels before loading, to the same 128 by 96 dp box that is
        // passed to the loader.
        imgProgramma.getLayoutParams().width = MainConstants.PROGR_TV_IMG_WIDTH;
        imgProgramma.getLayoutParams().height = MainConstants.PROGR_TV_IMG_HEIGHT;
        // The suffix is appended to a fixed image host; with neither suffix the loader gets a null
        // URL.
        ImageUtilities.caricaImmagine(getActivity(), imgProgramma, suffisso != null ? "http://images.example/" + suffisso : null, MainConstants.PROGR_TV_IMG_WIDTH, MainConstants.PROGR_TV_IMG_HEIGHT);

        titolo.setText(Html.fromHtml(programmaTv.getNome()));
        // With channel name X, channel number 5 and start 21:00, the text is X, a dash, the CH
        // string, 5, a dash and 21:00.
        canaleOra.setText(nomeCanale + " - " + getString(R.string.CH) + " " + CentralizeMethods.getCanaleNumFromId(programmaTv.getIdCanale()) + " - " + programmaTv.getOraInizio());
        // Without a duration the view gets a single space instead of the label.
        durata.setText(programmaTv.getMinutiDurata() != null ? getString(R.string.Durata) + ": " + programmaTv.getMinutiDurata() + " " + getString(R.string.min) : " ");

        // Each present field adds a bold label line ending in <br/>, and the whole block is
        // rendered as HTML once; with no field set, the info text is empty.
        StringBuilder testoInfo = new StringBuilder();
        addInfo(testoInfo, R.string.Categoria, programmaTv.getCategoria());
        addInfo(testoInfo, R.string.Genere, programmaTv.getGenere());
        addInfo(testoInfo, R.string.Regia, programmaTv.getRegia());
        addInfo(testoInfo, R.string.Cast, programmaTv.getCast());
        addInfo(testoInfo, R.string.Anno, programmaTv.getAnno());
        addInfo(testoInfo, R.string.Paese, programmaTv.getPaese());
        info.setText(Html.fromHtml(testoInfo.toString()));

        // A null plot leaves the text empty.
        trama.setText(programmaTv.getTrama() != null ? Html.fromHtml(programmaTv.getTrama()) : "");
        return view;
    }

    /**
     * Appends "label: value" on its own line, only for a non-empty value.
     */
    private void addInfo(StringBuilder testoInfo, int label, String valore) {
        if (valore != null && valore.length() > 0) {
            // The value is appended as is, so any HTML in it is rendered too.
            testoInfo.append("<b>").append(getString(label)).append(":</b> ").append(valore).append("<br/>");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The close button (and the back key) pop this detail; closeFragment shows the arrows and
        // the back bar again.
        MainActivity mainActivity = (MainActivity) getActivity();
        // Shows the close button and hides the back bar; the arrows become INVISIBLE rather than
        // GONE, so they keep their space.
        mainActivity.mChiudiFragment.setVisibility(View.VISIBLE);
        mainActivity.mLayoutBackBarraFunzioneScelta.setVisibility(View.GONE);
        mainActivity.findViewById(R.id.layoutFrecciaSx).setVisibility(View.INVISIBLE);
        mainActivity.findViewById(R.id.layoutFrecciaDx).setVisibility(View.INVISIBLE);
        // Asks MainActivity to show the ad view.
        mainActivity.setAdViewVisibility(true);
    }

    /**
     * The subscription result is not used.
     */
    @Override
    public void onSimpleCallback(SimpleCallbackResult result) {
    }
}
