/*
 * Shows the TV programmes currently on air as a list of rows, one for each programme passed in the
 * fragment arguments. onCreate reads those arguments and adjusts the header of the host
 * MainActivity. onCreateView inflates the layout, applies the theme background and computes each
 * programme's progress values through CentralizeMethods. It then builds the rows in
 * setProgrammiInOnda, or shows the empty-state layout when there are no programmes. Every theme
 * choice depends on StaseraInTvApplication.coloreBackground being "nero" or any other value, and
 * tapping a row's channel logo swaps this fragment for FragmentPalinsesto on the back stack.
 */
package com.ralrotix.staseraintv.android.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ralrotix.staseraintv.R;
import com.ralrotix.staseraintv.android.activity.MainActivity;
import com.ralrotix.staseraintv.android.application.StaseraInTvApplication;
import com.ralrotix.staseraintv.constant.MainConstants;
import com.ralrotix.staseraintv.model.modelbean.Canale;
import com.ralrotix.staseraintv.model.modelbean.ProgrammaTv;
import com.ralrotix.staseraintv.utilities.CentralizeMethods;
import com.ralrotix.staseraintv.utilities.GetDatiUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FragmentInOnda extends Fragment {

    /**
     * Read from the "FUNZONE_SELEZIONATA" argument, which is stored as a long and narrowed to int.
     */
    private int mPage;
    View view;
    private RelativeLayout mFragmentContainer;
    private List<ProgrammaTv> programmiList;
    /**
     * Filled with one false for each entry of programmiList, so the two lists have the same
     * length.
     */
    private List<Boolean> booleanProgrammiList;
    private LinearLayout mLayoutOnAirContainer;
    private RelativeLayout mLayoutNoItems;
    private TextView mTextViewNoItems;
    /**
     * The activity's inflater, kept so that setProgrammiInOnda can inflate rows outside
     * onCreateView.
     */
    private LayoutInflater inflater;
    /**
     * The host activity, used for colours, strings and the support fragment manager.
     */
    AppCompatActivity context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must be set before the fragment is created, because getArguments() is
        // dereferenced here without a check.
        mPage = (int) getArguments().getLong("FUNZONE_SELEZIONATA");
        // The "PROGRAMMI_TV" argument is required: its size() is read on the next line even though
        // onCreateView checks it for null.
        programmiList = (List<ProgrammaTv>) getArguments().getSerializable("PROGRAMMI_TV");
        booleanProgrammiList = new ArrayList<>();
        for (int i = 0; i < programmiList.size(); i++) {
            booleanProgrammiList.add(false);
        }
        context = (AppCompatActivity) getActivity();
        inflater = getActivity().getLayoutInflater();
        // The host must be a MainActivity, otherwise this cast throws ClassCastException.
        MainActivity mainActivity = ((MainActivity) getActivity());

        // Hides the host's date layout and close control and sets the header title to the on-air
        // label.
        mainActivity.mDateLayout.setVisibility(View.GONE);
        mainActivity.mChiudiFragment.setVisibility(View.GONE);
        mainActivity.mTextFunzione.setText(getString(R.string.In_Onda));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with attachToRoot false; the fragment manager adds the returned view to the
        // container.
        View view = inflater.inflate(R.layout.fragment_programmi_in_onda, container, false);
        mFragmentContainer = view.findViewById(R.id.fragmentContainer);
        // Must run before the code below, because it assigns mLayoutOnAirContainer and
        // mLayoutNoItems.
        initUIElement(view);
        setBackgroundColor(StaseraInTvApplication.coloreBackground);
        if (programmiList != null && programmiList.size() > 0) {
            for (ProgrammaTv programmaTv : programmiList) {
                // The progress values must be computed before the rows are built, because
                // setProgrammiInOnda reads getMinutesPassed, getFrameWidthOnAir and
                // getFrameColorOnAir, which are scaled to the screen width.
                CentralizeMethods.setProgramProgressAndMinPassed(programmaTv, StaseraInTvApplication.widthScreen);
            }
            setProgrammiInOnda();
            mLayoutNoItems.setVisibility(View.GONE);
        } else {
            mLayoutNoItems.setVisibility(View.VISIBLE);
        }
        // The empty-state text colour is set in both branches, so it follows the theme even when
        // the message is hidden.
        CentralizeMethods.setTextColorByTheme(StaseraInTvApplication.coloreBackground, mTextViewNoItems, getActivity());

        return view;
    }

    /**
     * Inflates one item_in_onda row for each programme, in list order, and fills in start time,
     * channel number, title, next programme, elapsed minutes and the progress bar. It also wires
     * the logo click that opens the channel schedule.
     */
    private void setProgrammiInOnda() {
        // Clears the previous rows so that calling this again does not duplicate them.
        mLayoutOnAirContainer.removeAllViews();

        for (int i = 0; i < programmiList.size(); i++) {
            final ProgrammaTv programmaTv = programmiList.get(i);
            // The container is passed for layout params only; the row is attached explicitly on
            // the next line.
            View convertView = inflater.inflate(R.layout.item_in_onda, mLayoutOnAirContainer, false);
            mLayoutOnAirContainer.addView(convertView);

            RelativeLayout barraCanaleLayout = convertView.findViewById(R.id.barraCanaleLayout);
            ImageView imgCanale = convertView.findViewById(R.id.imgCanale);
            TextView textOraInizio = convertView.findViewById(R.id.textOraInizio);
            TextView canale = convertView.findViewById(R.id.canale);
            TextView textviewIniziatoDaTotMin = convertView.findViewById(R.id.textviewIniziatoDaTotMin);
            TextView titolo = convertView.findViewById(R.id.titolo);
            TextView textNextProgramma = convertView.findViewById(R.id.textNextProgramma);
            FrameLayout frameProgramProgress = convertView.findViewById(R.id.frameProgramProgress);
            RelativeLayout layoutProgramProgressBackground = convertView.findViewById(R.id.layoutProgramProgressBackground);

            textOraInizio.setTypeface(StaseraInTvApplication.OpenSansBold);
            canale.setTypeface(StaseraInTvApplication.OpenSansRegular);
            textviewIniziatoDaTotMin.setTypeface(StaseraInTvApplication.OpenSansRegular);
            titolo.setTypeface(StaseraInTvApplication.OpenSansBold);
            textNextProgramma.setTypeface(StaseraInTvApplication.OpenSansRegular);
            // The "nero" theme uses white and yellow text; every other value uses black for all
            // five fields.
            if (StaseraInTvApplication.coloreBackground.equals("nero")) {

                textOraInizio.setTextColor(ContextCompat.getColor(context, R.color.textColorWhite));
                canale.setTextColor(ContextCompat.getColor(context, R.color.textColorYellow));
                textviewIniziatoDaTotMin.setTextColor(ContextCompat.getColor(context, R.color.textColorYellow));
                titolo.setTextColor(ContextCompat.getColor(context, R.color.textColorWhite));
                textNextProgramma.setTextColor(ContextCompat.getColor(context, R.color.textColorWhite));

            } else {
                textOraInizio.setTextColor(ContextCompat.getColor(context, R.color.textColorBlack));
                titolo.setTextColor(ContextCompat.getColor(context, R.color.textColorBlack));
                canale.setTextColor(ContextCompat.getColor(context, R.color.textColorBlack));
                textviewIniziatoDaTotMin.setTextColor(ContextCompat.getColor(context, R.color.textColorBlack));
                textNextProgramma.setTextColor(ContextCompat.getColor(context, R.color.textColorBlack));
            }
            //set background color by theme
            if (StaseraInTvApplication.coloreBackground.equals("nero")) {
                barraCanaleLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.backgroundItemProgrammaTvBackgroudDark));

            } else {
                barraCanaleLayout.setBackgroundColor(ContextCompat.getColor(context, android.R.color.white));
            }

            CentralizeMethods.setImgCanaleFromResourceOrUrl(context, MainConstants.IMAGE_CANALE_WIDTH, programmaTv, imgCanale);

            textOraInizio.setText(programmaTv.getOraInizio());
            // When there is no next programme, the text keeps its layout default; otherwise the
            // italic "a seguire" label is followed by the next programme's name.
            if (!(programmaTv.nextProgramma == null))
                textNextProgramma.setText(Html.fromHtml("<i>" + context.getString(R.string.a_seguire) + "</i> "
                        + programmaTv.nextProgramma.getNome()));
            // Stays empty when no channel id matches, so the label then shows only the CH prefix.
            String numeroCanale = "";

            // Linear scan of the channel list for every row, stopping at the first channel whose
            // id equals the programme's idCanale.
            for (int p = 0; p < StaseraInTvApplication.currentModelContainer.getCanaliList().size(); p++) {

                Canale canaleItem = StaseraInTvApplication.currentModelContainer.getCanaliList().get(p);

                if (canaleItem.getId().equals(programmaTv.getIdCanale())) {
                    numeroCanale = canaleItem.getNumeroCanale();
                    break;
                }
            }
            canale.setText(context.getResources().getString(R.string.CH) + " " + numeroCanale);
            titolo.setText(programmaTv.getNome());
            String durataText;
            if (programmaTv.getMinutiDurata() != null)
                durataText = context.getResources().getString(R.string.Durata) + ": " + programmaTv.getMinutiDurata() + " " + context.getResources().getString(R.string.min);
            else
                durataText = context.getResources().getString(R.string.Durata) + ": " + "0" + " " + context.getResources().getString(R.string.min);

            // Copies the loop index into a final variable so the anonymous listener can capture
            // it.
            final int finalI = i;
            imgCanale.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Stores the selected channel and row position in application-wide static
                    // state before building the arguments.
                    StaseraInTvApplication.idCanale = programmaTv.getIdCanale();
                    StaseraInTvApplication.nomeCanale = CentralizeMethods.getNomeCanaleFromId(programmaTv.getIdCanale());
                    //save position of the clicked item
                    StaseraInTvApplication.posizioneScelta = finalI;

                    // Overwrites the shared model container's programme list with that channel's
                    // schedule for dataSelezionata, so other readers of currentModelContainer see
                    // the filtered list from then on.
                    StaseraInTvApplication.currentModelContainer.setProgrammiList(GetDatiUtils.getProgrammiInTvFiltratiPerCanale(StaseraInTvApplication.dataSelezionata,
                            programmaTv.getIdCanale()));

                    Bundle args = new Bundle();
                    // The cast relies on the list returned by GetDatiUtils being a Serializable
                    // implementation.
                    args.putSerializable("PROGRAMMI_TV", (Serializable) StaseraInTvApplication.currentModelContainer.getProgrammiList());
                    args.putString("CANALE_PALINSESTO", StaseraInTvApplication.idCanale);
                    args.putString("NOME_CANALE", StaseraInTvApplication.nomeCanale);

                    FragmentPalinsesto fragmentPalinsesto = new FragmentPalinsesto();
                    fragmentPalinsesto.setArguments(args);
                    FragmentTransaction transaction = context.getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.id_fragment_container, fragmentPalinsesto);
                    // Adding the transaction to the back stack lets Back return to this on-air
                    // list.
                    transaction.addToBackStack(null);
                    transaction.commit();
                }
            });


            // The track behind the progress bar is white on the "nero" theme and grey otherwise,
            // so it contrasts with the row.
            if (StaseraInTvApplication.coloreBackground.equals("nero")) {
                layoutProgramProgressBackground.setBackgroundColor(ContextCompat.getColor(context, android.R.color.white));
            } else {
                layoutProgramProgressBackground.setBackgroundColor(ContextCompat.getColor(context, R.color.gray_canale_sezione_rectangle));

            }

            // The HTML is used only for italics, for example "iniziato da 25 min" in italic.
            textviewIniziatoDaTotMin.setText(Html.fromHtml("<i>" + context.getString(R.string.iniziato_da) + " "
                    + programmaTv.getMinutesPassed() + " " + context.getString(R.string.min) + "</i>"));

            // Mutates the existing layout params in place; the new width applies when the freshly
            // added row is laid out.
            frameProgramProgress.getLayoutParams().width = programmaTv.getFrameWidthOnAir();
            frameProgramProgress.setBackgroundColor(programmaTv.getFrameColorOnAir());
        }
    }

    /**
     * Looks up the views that onCreateView toggles between the list and the empty-state message.
     */
    private void initUIElement(View view) {
        mLayoutOnAirContainer = view.findViewById(R.id.layoutOnAirContainer);
        mLayoutNoItems = view.findViewById(R.id.layoutNoItems);
        mTextViewNoItems = view.findViewById(R.id.textViewNoItems);
    }

    /**
     * Any value other than "nero" falls through to the light background.
     */
    private void setBackgroundColor(String coloreBackground) {

        if (coloreBackground.equals("nero")) {
            mFragmentContainer.setBackgroundColor(getResources().getColor(R.color.backgroundColorDark));
        } else {
            mFragmentContainer.setBackgroundColor(getResources().getColor(R.color.backgroundColorLight));
        }
    }


}
