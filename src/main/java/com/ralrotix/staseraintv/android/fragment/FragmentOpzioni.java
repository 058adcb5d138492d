/*
 * Builds an options screen where the user picks a light or dark theme, the section to open on
 * startup, and whether push notifications are on. onCreateView runs four steps in order: it looks
 * up the views, applies the current state, sets typefaces, then attaches listeners. The theme
 * lives in the static StaseraInTvApplication.coloreBackground string, which the theme listeners
 * update and save before recoloring this screen, the back bar and the host activity's toolbar.
 * Toggling notifications sends an asynchronous register or remove request. onSimpleCallback saves
 * the outcome or reverts the checkbox, using skipAction so the revert does not start the opposite
 * request.
 */
package com.ralrotix.staseraintv.android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.ralrotix.staseraintv.R;
import com.ralrotix.staseraintv.android.activity.MainActivity;
import com.ralrotix.staseraintv.android.adapter.SpinnerSceltaHomeAdapter;
import com.ralrotix.staseraintv.android.application.StaseraInTvApplication;
import com.ralrotix.staseraintv.model.modelbean.Canale;
import com.ralrotix.staseraintv.push.interfaces.SimpleCallbackInterface;
import com.ralrotix.staseraintv.push.model.SimpleCallbackResult;
import com.ralrotix.staseraintv.push.utility.prefs.SharedPreferencesUtility;
import com.ralrotix.staseraintv.utilities.CentralizeMethods;
import com.ralrotix.staseraintv.utilities.ImageUtilities;
import com.ralrotix.staseraintv.utilities.SharedPreferencesUtil;
import com.ralrotix.staseraintv.utilities.Utility;

import java.util.ArrayList;

/**
 * Implements SimpleCallbackInterface so the fragment itself can be passed as the receiver of push
 * register and remove requests. Their results come back through onSimpleCallback, matched by
 * request code string.
 */
public class FragmentOpzioni extends Fragment implements SimpleCallbackInterface {

    private int mPage;
    private RelativeLayout mFragmentOpzioni;
    private TextView mTextViewPaginaApertura;
    private TextView mTextViewNotifiche;
    private CheckBox mCheckBoxNotifiche;
    private TextView mTemi;
    private TextView mInfo;
    private TextView mTemaChiaro;
    private TextView mTemaScuro;
    private CheckBox mCheckBoxTemaChiaro;
    private CheckBox mCheckBoxTemaScuro;
    private Spinner mSpinnerSceltaPaginaApertura;
    private ImageView mImageViewArrowDown;

    View view;

    /**
     * Holds the hosting activity, captured in onCreate. It is used for colors, preferences and
     * toasts, including in callbacks that arrive after the request was sent.
     */
    Context context;
    // Set when the checkbox is reverted programmatically, so the change listener ignores it once
    private boolean skipAction = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so context is already set when the color and listener
        // setup steps use it.
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false for attachToRoot uses the container only for layout parameters; the
        // fragment framework adds the returned view itself.
        View view = inflater.inflate(R.layout.fragment_opzioni, container, false);

        // findGuiElements must come first, since every later step dereferences the view fields it
        // fills. setListeners must come last, so the checkbox restored in preparaGUIElements does
        // not trigger the notification listener.
        findGuiElements(view);
        preparaGUIElements();
        settingTypeface();
        setListeners();

        return view;
    }

    private void findGuiElements(View view) {
        mFragmentOpzioni = (RelativeLayout) view.findViewById(R.id.fragmentOpzioni);
        mTextViewPaginaApertura = (TextView) view.findViewById(R.id.textViewPaginaApertura);
        mTextViewNotifiche = (TextView) view.findViewById(R.id.textViewNotifiche);
        mCheckBoxNotifiche = (CheckBox) view.findViewById(R.id.checkBoxNotifiche);
        mTemi = (TextView) view.findViewById(R.id.temi);
        mInfo = (TextView) view.findViewById(R.id.info);
        mTemaChiaro = (TextView) view.findViewById(R.id.temaChiaro);
        mTemaScuro = (TextView) view.findViewById(R.id.temaScuro);
        mCheckBoxTemaChiaro = (CheckBox) view.findViewById(R.id.checkBoxTemaChiaro);
        mCheckBoxTemaScuro = (CheckBox) view.findViewById(R.id.checkBoxTemaScuro);
        mSpinnerSceltaPaginaApertura = (Spinner) view.findViewById(R.id.spinnerSceltaPaginaApertura);
        mImageViewArrowDown = (ImageView) view.findViewById(R.id.imageViewArrowDown);
    }

    private void preparaGUIElements() {
        setTextColor(StaseraInTvApplication.coloreBackground);
        setBackgroundColor(StaseraInTvApplication.coloreBackground);
        // The active theme's box is checked and disabled so it cannot be unchecked, and the other
        // box is left enabled as the only way to switch. If the string is neither value, both
        // boxes keep their layout defaults.
        if(StaseraInTvApplication.coloreBackground.equals("bianco")){
            mCheckBoxTemaChiaro.setChecked(true);
            mCheckBoxTemaChiaro.setEnabled(false);
            mCheckBoxTemaScuro.setChecked(false);
            mCheckBoxTemaScuro.setEnabled(true);
        }else if(StaseraInTvApplication.coloreBackground.equals("nero")){
            mCheckBoxTemaChiaro.setChecked(false);
            mCheckBoxTemaChiaro.setEnabled(true);
            mCheckBoxTemaScuro.setChecked(true);
            mCheckBoxTemaScuro.setEnabled(false);
        }
        // The saved NOTIFICHE_ON flag is restored here. No change listener is attached yet, so no
        // register or remove request is sent.
        mCheckBoxNotifiche.setChecked(SharedPreferencesUtility.getBooleanSharedPreference(getActivity(), "NOTIFICHE_ON", false));


        final ArrayList<Canale> canaliSezioniForOpzioniPaginaApertura = CentralizeMethods.getCanaliSezioniForOpzioniPaginaApertura(getActivity());


        mSpinnerSceltaPaginaApertura.setAdapter(new SpinnerSceltaHomeAdapter(getActivity(), canaliSezioniForOpzioniPaginaApertura));
        mSpinnerSceltaPaginaApertura.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // Stores the id the adapter reports for the chosen row. The loop below reads the
                // same preference key back.
                SharedPreferencesUtility.setLongSharedPreference(getActivity(), "ID_SEZIONE_PAGINA_APERTURA_SHARED_PREFS", id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // The default of -11 applies when nothing is stored. The loop selects the first row whose
        // getIdSezione equals the stored id; for example, stored 5 with rows [2, 5, 9] selects
        // position 1. If nothing matches, the spinner keeps its default position.
        long idSezionePaginaAperturaSharedPrefs = SharedPreferencesUtility.getLongSharedPreference(getActivity(), "ID_SEZIONE_PAGINA_APERTURA_SHARED_PREFS", -11L);
        for(int y=0; y<canaliSezioniForOpzioniPaginaApertura.size(); y++){
            if(idSezionePaginaAperturaSharedPrefs == canaliSezioniForOpzioniPaginaApertura.get(y).getIdSezione()){
                mSpinnerSceltaPaginaApertura.setSelection(y);
                break;
            }
        }

        // Sizes the arrow to 5% of the screen width, multiplying before the integer division. With
        // a width of 1080 this gives 5400 / 100 = 54, whereas dividing first would give 10 * 5 =
        // 50.
        ImageUtilities.resizeImageViewFromWidth(mImageViewArrowDown, (StaseraInTvApplication.widthScreen*5)/100);

    }

    /**
     * The dark value gives white text and a white spinner with a white popup. The light value
     * gives black text and a gray spinner. Any other value leaves the current colors unchanged.
     */
    private void setTextColor(String coloreBackground) {
        if(coloreBackground.equals("nero")){
            mTemi.setTextColor(ContextCompat.getColor(context, R.color.textColorWhite));
            mTextViewPaginaApertura.setTextColor(ContextCompat.getColor(context, R.color.textColorWhite));
            mTextViewNotifiche.setTextColor(ContextCompat.getColor(context, R.color.textColorWhite));
            mInfo.setTextColor(ContextCompat.getColor(context, R.color.textColorWhite));
            mTemaChiaro.setTextColor(ContextCompat.getColor(context, R.color.textColorWhite));
            mTemaScuro.setTextColor(ContextCompat.getColor(context, R.color.textColorWhite));

            mSpinnerSceltaPaginaApertura.setBackgroundColor(ContextCompat.getColor(getActivity(), android.R.color.white));
            mSpinnerSceltaPaginaApertura.setPopupBackgroundResource(android.R.color.white);
        }else if(StaseraInTvApplication.coloreBackground.equals("bianco")){
            mTemi.setTextColor(ContextCompat.getColor(context, R.color.textColorBlack));
            mTextViewPaginaApertura.setTextColor(ContextCompat.getColor(context, R.color.textColorBlack));
            mTextViewNotifiche.setTextColor(ContextCompat.getColor(context, R.color.textColorBlack));
            mInfo.setTextColor(ContextCompat.getColor(context, R.color.textColorBlack));
            mTemaChiaro.setTextColor(ContextCompat.getColor(context, R.color.textColorBlack));
            mTemaScuro.setTextColor(ContextCompat.getColor(context, R.color.textColorBlack));

            mSpinnerSceltaPaginaApertura.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.gray_canale_sezione_rectangle));
            mSpinnerSceltaPaginaApertura.setPopupBackgroundResource(R.color.gray_canale_sezione_rectangle);
        }
    }

    /**
     * Any value other than "nero" falls back to the light background. The method also shows the
     * host activity's back bar and wires it to return to the channel section, which is why it runs
     * both at startup and on each theme switch.
     */
    private void setBackgroundColor(String coloreBackground) {
        if(coloreBackground.equals("nero")){
            mFragmentOpzioni.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.backgroundColorDark));
        }else{
            mFragmentOpzioni.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.backgroundColorLight));
        }

        View.OnClickListener onBackClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).goToSectionCanali();
            }
        };

        // Casting getActivity to MainActivity requires this fragment to be hosted by MainActivity.
        CentralizeMethods.setLayoutBackBarraFunzioneSceltaVisibilityAndListener(((MainActivity) getActivity()).mLayoutBackBarraFunzioneScelta, true, onBackClickListener);
    }

    /**
     * Headings use the bold face and option labels the regular one. Both typefaces are static
     * fields loaded by the application class.
     */
    private void settingTypeface() {
        mTextViewPaginaApertura.setTypeface(StaseraInTvApplication.OpenSansBold);
        mTextViewNotifiche.setTypeface(StaseraInTvApplication.OpenSansBold);
        mTemi.setTypeface(StaseraInTvApplication.OpenSansBold);
        mInfo.setTypeface(StaseraInTvApplication.OpenSansRegular);
        mTemaChiaro.setTypeface(StaseraInTvApplication.OpenSansRegular);
        mTemaScuro.setTypeface(StaseraInTvApplication.OpenSansRegular);
    }

    private void setListeners() {


        // A click listener is used rather than a checked-change listener, so the setChecked calls
        // in the other theme handler do not re-enter this code. Because the active box is
        // disabled, a click can only come from the unchecked box and leave it checked.
        mCheckBoxTemaChiaro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox cb = (CheckBox) v;
                if (cb.isChecked()) {
                    // The static field is set first because setTextColor, setBackgroundColor and
                    // preparaColoriToolbar read it. Saving it to preferences carries the choice to
                    // the next launch.
                    StaseraInTvApplication.coloreBackground = "bianco";
                    SharedPreferencesUtil.saveColoreBackground(context, "SHARED_PREFERENCERS_BACKGROUND", "bianco");

                    setTextColor(StaseraInTvApplication.coloreBackground);
                    setBackgroundColor(StaseraInTvApplication.coloreBackground);
                    preparaColoriToolbar();

                    mCheckBoxTemaChiaro.setEnabled(false);
                    mCheckBoxTemaScuro.setChecked(false);
                    mCheckBoxTemaScuro.setEnabled(true);

                }
            }
        });
        mCheckBoxTemaScuro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox cb = (CheckBox) v;
                if (cb.isChecked()) {
                    // Same sequence as the light handler, for the dark value. Here the light box
                    // is re-enabled and unchecked, and the dark box is disabled while checked.
                    StaseraInTvApplication.coloreBackground = "nero";
                    SharedPreferencesUtil.saveColoreBackground(context, "SHARED_PREFERENCERS_BACKGROUND", "nero");
                    setTextColor(StaseraInTvApplication.coloreBackground);
                    setBackgroundColor(StaseraInTvApplication.coloreBackground);
                    preparaColoriToolbar();
                    mCheckBoxTemaChiaro.setEnabled(true);
                    mCheckBoxTemaChiaro.setChecked(false);
                    mCheckBoxTemaScuro.setEnabled(false);

                }
            }
        });

        // A checked-change listener fires both for user taps and for setChecked calls made in
        // onSimpleCallback. skipAction tells the two apart. The request codes passed here are the
        // strings onSimpleCallback dispatches on.
        mCheckBoxNotifiche.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(!skipAction) {
                    if (isChecked) {
                        StaseraInTvApplication.askookLibrary.getPushNotification().registerDevice(getActivity(), FragmentOpzioni.this, "REGISTER_DEVICE_CALLBACK_REQUEST_CODE");
                    } else {
                        StaseraInTvApplication.askookLibrary.getPushNotification().removeDevice(getActivity(), FragmentOpzioni.this, "REMOVE_DEVICE_CALLBACK_REQUEST_CODE");
                    }
                }else{
                    // Clearing the flag consumes it after one skipped change, so the next user
                    // toggle is handled normally.
                    skipAction = false;
                }
            }
        });
    }

    /**
     * The toolbar, date labels, arrows and logo belong to the activity layout, not this fragment's
     * view, so they are looked up through getActivity and recolored from the static theme value.
     */
    private void preparaColoriToolbar() {
        TextView data = (TextView) getActivity().findViewById(R.id.data);
        TextView textData = (TextView) getActivity().findViewById(R.id.textData);
        Utility.setTextColorToolbar(context, StaseraInTvApplication.coloreBackground, data, textData);

        Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        Utility.setBackgroundColorToolbar(context, StaseraInTvApplication.coloreBackground, toolbar);

        ImageView frecciaSx = (ImageView) getActivity().findViewById(R.id.frecciaSx);
        ImageView frecciaDx = (ImageView) getActivity().findViewById(R.id.frecciaDx);
        ImageView logo = (ImageView) getActivity().findViewById(R.id.imageViewLogoToolbar);
        Utility.setImagesToolbar(StaseraInTvApplication.coloreBackground, frecciaSx, frecciaDx, logo);
    }

    @Override
    public void onSimpleCallback(SimpleCallbackResult result) {
        if ("REGISTER_DEVICE_CALLBACK_REQUEST_CODE".equals(result.getRequestCode())) {
            if (result.isSuccess()) {
                SharedPreferencesUtility.setBooleanSharedPreference(context, "NOTIFICHE_ON", true);
                Toast.makeText(context, context.getString(R.string.toast_notifiche_on), Toast.LENGTH_SHORT).show();
            } else {
                // The flag is set before setChecked, and only when the box is checked, because
                // setChecked calls the change listener straight away, and only on a change. The
                // listener then clears the flag instead of starting a removal for this revert.
                skipAction = mCheckBoxNotifiche.isChecked();
                mCheckBoxNotifiche.setChecked(false);
                Toast.makeText(context, context.getString(R.string.toast_errore_notifiche), Toast.LENGTH_SHORT).show();
            }
        } else if ("REMOVE_DEVICE_CALLBACK_REQUEST_CODE".equals(result.getRequestCode())) {
            if (result.isSuccess()) {
                SharedPreferencesUtility.setBooleanSharedPreference(context, "NOTIFICHE_ON", false);
                Toast.makeText(context, context.getString(R.string.toast_notifiche_off), Toast.LENGTH_SHORT).show();
            } else {
                // Mirrors the register-failure revert. The flag is set only when the box is
                // currently unchecked, because only then does setChecked(true) change the state
                // and fire the listener. The listener then clears the flag instead of registering
                // again.
                skipAction = !mCheckBoxNotifiche.isChecked();
                mCheckBoxNotifiche.setChecked(true);
                Toast.makeText(context, context.getString(R.string.toast_errore_notifiche), Toast.LENGTH_SHORT).show();
            }
        }
    }


}
