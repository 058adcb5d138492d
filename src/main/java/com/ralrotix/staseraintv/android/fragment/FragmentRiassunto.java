/*
 * Builds a summary screen from three programme lists passed in the fragment arguments: prime time,
 * late evening and series. Each non-empty list gets a heading and up to three programme cards, in
 * that order, and a "no items" layout is shown when all three are null or empty. onCreate reads
 * the arguments and saves the host activity's header text. onCreateView then finds the views,
 * applies the chosen genre to the header, sets the theme background, builds the sections and
 * restores the scroll position. onResume writes the saved header text back.
 */
package com.ralrotix.staseraintv.android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrotix.staseraintv.R;
import com.ralrotix.staseraintv.android.activity.MainActivity;
import com.ralrotix.staseraintv.android.application.StaseraInTvApplication;
import com.ralrotix.staseraintv.model.modelbean.ProgrammaTv;
import com.ralrotix.staseraintv.utilities.CentralizeMethods;

import java.util.List;

public class FragmentRiassunto extends Fragment {

	private RecyclerView lista;
	private int mPage;
	private String mTitle;
	Context context;
	private String genereScelto;
	private RelativeLayout mFragmentContainer;
	private LayoutInflater inflater;
	private LinearLayout mLayoutRiassuntoContainer;
	private ScrollView mScrollViewRiassunto;
	private TextView mTextViewNoItems;
	private RelativeLayout mLayoutNoItems;

	private List<ProgrammaTv> programmiTvRiassuntoPrimaSerata;
	private List<ProgrammaTv> programmiTvRiassuntoSecondaSerata;
	private List<ProgrammaTv> programmiTvRiassuntoTelefilm;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The page number arrives as a long and is narrowed to int.
		mPage = (int) getArguments().getLong("FUNZONE_SELEZIONATA");
		// getSerializable returns null for a missing key, so each of the three lists may be null;
		// setGuiItems checks for null before using any of them.
		programmiTvRiassuntoPrimaSerata = (List<ProgrammaTv>) getArguments().getSerializable("PROGRAMMI_TV_RIASSUNTO_PRIMA_SERATA");
		programmiTvRiassuntoSecondaSerata = (List<ProgrammaTv>) getArguments().getSerializable("PROGRAMMI_TV_RIASSUNTO_SECONDA_SERATA");
		programmiTvRiassuntoTelefilm = (List<ProgrammaTv>) getArguments().getSerializable("PROGRAMMI_TV_RIASSUNTO_TELEFILM");
		// Defaults to an empty string, which setUIElements treats as "no genre chosen" and skips.
		genereScelto = getArguments().getString("GENERE_SELEZIONATO", "");

		context = getActivity();
		inflater = getActivity().getLayoutInflater();
		// The host activity must be a MainActivity. The header text is captured in onCreate;
		// setUIElements replaces it, and this copy, with the chosen genre, if any.
		mTitle = ((MainActivity) context).mTextFunzione.getText().toString();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_riassunto, container, false);
		mFragmentContainer = (RelativeLayout) v.findViewById(R.id.fragmentContainer);

		findGuiElements(v);
		// Must run before the sections are built; when a genre is set it also overwrites mTitle,
		// so onResume later restores the genre instead of the original header.
		setUIElements();
		setBackgroundColor(StaseraInTvApplication.coloreBackground);
		setGuiItems();
		// Runs last, after the content exists, so the scroll view has children to scroll over.
		setScroll();

		return v;
	}

	private void setScroll() {
		// Passes the application-wide stored position as the x coordinate, with y fixed at 0.
		mScrollViewRiassunto.scrollTo(StaseraInTvApplication.posizioneScelta, 0);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Puts back the header text captured in onCreate, or the genre. It is skipped when that
		// text was empty.
		if (mTitle != null && !mTitle.equals("")){
			((MainActivity) context).mTextFunzione.setText(mTitle);
		}
	}

	private void setGuiItems() {
		// Content is shown when at least one list is non-null and non-empty; otherwise the "no
		// items" layout is made visible instead.
		if ((programmiTvRiassuntoPrimaSerata != null && programmiTvRiassuntoPrimaSerata.size() > 0) 
				|| (programmiTvRiassuntoSecondaSerata != null && programmiTvRiassuntoSecondaSerata.size() > 0) 
				|| (programmiTvRiassuntoTelefilm != null && programmiTvRiassuntoTelefilm.size() > 0)){
			mLayoutNoItems.setVisibility(RelativeLayout.GONE);
			// Clears any existing children so the container holds only the sections added below.
			mLayoutRiassuntoContainer.removeAllViews();

			if (programmiTvRiassuntoPrimaSerata != null && programmiTvRiassuntoPrimaSerata.size() > 0){
				setGuiPrimaSerata();
			}

			if (programmiTvRiassuntoSecondaSerata != null && programmiTvRiassuntoSecondaSerata.size() > 0){
				setGuiSecondaSerata();
			}

			if (programmiTvRiassuntoTelefilm != null && programmiTvRiassuntoTelefilm.size() > 0) {
				setGuiTelefilm();
			}
			
		} else {
			mLayoutNoItems.setVisibility(RelativeLayout.VISIBLE);
			// Colours the empty-state text to match the current background theme.
			CentralizeMethods.setTextColorByTheme(StaseraInTvApplication.coloreBackground, mTextViewNoItems, getActivity());
		}
	}

	private void setGuiTelefilm() {
		setIntestazione(3);
		setProgrammiTv(3);
	}

	private void setGuiSecondaSerata() {
		setIntestazione(2);
		setProgrammiTv(2);
	}

	private void setGuiPrimaSerata() {
		setIntestazione(1);
		setProgrammiTv(1);
	}

	/**
	 * Maps 1, 2 and 3 to the prime-time, late-evening and series lists. Any other value gives
	 * null, and nothing is added.
	 */
	private void setProgrammiTv(int tipoSerata) {
		List<ProgrammaTv> programmiTv;
		
		switch (tipoSerata) {
		case 1:
			programmiTv = programmiTvRiassuntoPrimaSerata;
			break;
		case 2:
			programmiTv = programmiTvRiassuntoSecondaSerata;
			break;
		case 3:
			programmiTv = programmiTvRiassuntoTelefilm;
			break;

		default:
			programmiTv = null;
			break;
		}
		
		if (programmiTv != null){
			
			// Shows at most the first three programmes of the list
			for (int i = 0; i < 3 && i < programmiTv.size(); i++) {
				ProgrammaTv programmaTv = programmiTv.get(i);
				
				// The card is inflated against the container so it gets that parent's layout
				// params, but it is not attached until addView on the next line.
				View programmaTvView = inflater.inflate(R.layout.item_programma_tv, mLayoutRiassuntoContainer, false);
				mLayoutRiassuntoContainer.addView(programmaTvView);

				RelativeLayout cardItemProgrammaTvLayout;

				ImageView imgCanale;
				TextView textOraInizio;
				TextView canale;

				LinearLayout barraProgrammaLayout;

				ImageView imgProgramma;
				TextView titolo;
				TextView durata;
				TextView trama;

				cardItemProgrammaTvLayout = (RelativeLayout) programmaTvView.findViewById(R.id.cardItemProgrammaTvLayout);

				imgCanale = (ImageView) programmaTvView.findViewById(R.id.imgCanale);
				textOraInizio = (TextView) programmaTvView.findViewById(R.id.textOraInizio);
				canale = (TextView) programmaTvView.findViewById(R.id.canale);

				barraProgrammaLayout = (LinearLayout) programmaTvView.findViewById(R.id.barraProgrammaLayout);

				imgProgramma = (ImageView) programmaTvView.findViewById(R.id.imgProgramma);
				titolo = (TextView) programmaTvView.findViewById(R.id.titolo);
				durata = (TextView) programmaTvView.findViewById(R.id.durata);
				trama = (TextView) programmaTvView.findViewById(R.id.trama);

				// Filling and wiring the card is delegated to CentralizeMethods, which gets the
				// item's index, the whole list and the activity's fragment manager along with the
				// found views.
				CentralizeMethods.manageProgrammaTvLayout(programmaTv, getActivity(), imgCanale, textOraInizio, canale, imgProgramma, titolo, durata, trama, i, programmiTv, getActivity().getSupportFragmentManager(), barraProgrammaLayout, cardItemProgrammaTvLayout);
			}
		}
	}

	/**
	 * Adds one heading view to the container; it is always called just before setProgrammiTv with
	 * the same type, so each heading sits directly above its cards.
	 */
	private void setIntestazione(int tipo) {
		View intestazioneView = inflater.inflate(R.layout.intestazione_riassunto, mLayoutRiassuntoContainer, false);
		TextView textViewIntestazione = (TextView) intestazioneView.findViewById(R.id.textViewIntestazione);
		mLayoutRiassuntoContainer.addView(intestazioneView);

		String string = "";

		// A type outside 1 to 3 leaves the heading text empty.
		switch (tipo) {
		case 1:
			string = getString(R.string.Prima_Serata);
			break;
		case 2:
			string = getString(R.string.Seconda_Serata);
			break;
		case 3:
			string = getString(R.string.Telefilm);
			break;

		default:
			break;
		}

		textViewIntestazione.setText(string);
		textViewIntestazione.setTypeface(StaseraInTvApplication.OpenSansRegular);

		// coloreBackground must not be null here. "nero" gives white text for the dark background,
		// and any other value gives black.
		if (StaseraInTvApplication.coloreBackground.equals("nero")){
			textViewIntestazione.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.white));
		} else {
			textViewIntestazione.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.black));
		}
	}

	private void findGuiElements(View view) {
		mLayoutRiassuntoContainer = (LinearLayout) view.findViewById(R.id.layoutRiassuntoContainer);

		mLayoutNoItems = (RelativeLayout) view.findViewById(R.id.layoutNoItems);
		mTextViewNoItems = (TextView) view.findViewById(R.id.textViewNoItems);
				
		mScrollViewRiassunto = (ScrollView) view.findViewById(R.id.scrollViewRiassunto);
	}

	private void setBackgroundColor(String colore) {
		// "nero" selects the dark background colour; every other value selects the light one.
		if (colore.equals("nero")) {
			mFragmentContainer.setBackgroundColor(getResources().getColor(R.color.backgroundColorDark));
		} else {
			mFragmentContainer.setBackgroundColor(getResources().getColor(R.color.backgroundColorLight));
		}
	}

	private void setUIElements() {
		// Acts only when a genre was passed. It puts the genre in the activity header in bold,
		// records it as mTitle for onResume, shows the close button and hides both arrows.
		if (genereScelto != null && genereScelto.length() > 0){
			final TextView textFunzione = (TextView) getActivity().findViewById(R.id.textFunzione);  
			final ImageView chiudiFragment = (ImageView) getActivity().findViewById(R.id.chiudiFragment);  
			final ImageView frecciaSx = (ImageView) getActivity().findViewById(R.id.frecciaSx);  
			final ImageView frecciaDx = (ImageView) getActivity().findViewById(R.id.frecciaDx);  

			textFunzione.setText(genereScelto);
			mTitle = genereScelto;
			textFunzione.setTypeface(StaseraInTvApplication.OpenSansBold);

			chiudiFragment.setVisibility(ImageView.VISIBLE);
			frecciaSx.setVisibility(ImageView.INVISIBLE);
			frecciaDx.setVisibility(ImageView.INVISIBLE);	
		}
	}
}
