/*
 * Displays a list of categories built from the programs passed in the fragment arguments, or a
 * no-items message when there are none. onCreate reads the programs, derives and sorts the
 * category names and prepares a flag per program. onCreateView inflates the layout, applies the
 * theme background and text color, and attaches a ListaCategorieAdapter fed with both lists.
 */
package com.ralrotix.staseraintv.android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ralrotix.staseraintv.R;
import com.ralrotix.staseraintv.android.adapter.ListaCategorieAdapter;
import com.ralrotix.staseraintv.android.application.StaseraInTvApplication;
import com.ralrotix.staseraintv.model.modelbean.ProgrammaTv;
import com.ralrotix.staseraintv.utilities.CentralizeMethods;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FragmentCategorie extends Fragment {


    private RelativeLayout mLayoutNoItems;
    private RelativeLayout mFragmentContainer;
    private TextView mTextViewNoItems;
    private ListView lista;
    private List<ProgrammaTv> mElements;
    private List<String> mCategorie;
    private List<Boolean> booleanmElements;
    private int mPage;
    View view;
    Context context;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
        mElements = (List<ProgrammaTv>) getArguments().getSerializable("PROGRAMMI_TV");
        // The value read here is replaced on the next statement by categories derived from the
        // programs, so the CATEGORIE argument does not reach the adapter.
        mCategorie = getArguments().getStringArrayList("CATEGORIE");
        //elimino le categorie doppione (il backend lavora sui programmi tv)
        mCategorie = CentralizeMethods.preparaGeneri(mElements);

        //metto le categorie in ordine alfabetico
        Collections.sort(mCategorie);

        //creo un array paralello di oggetti fatti a boolean
        booleanmElements = new ArrayList<Boolean>();
        // One false flag per program, in the same order: three programs give [false, false,
        // false].
        for (int i = 0; i < mElements.size(); i++) {
            booleanmElements.add(false);
        }
        context = getActivity();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_categorie, container, false);
        mFragmentContainer = (RelativeLayout) v.findViewById(R.id.fragmentContainer);
        // Views must be looked up before the background and visibility calls below use them;
        // mFragmentContainer is assigned just above for the same reason.
        initUIElement(v);
        setBackgroundColor(StaseraInTvApplication.coloreBackground);

        // A null or empty program list skips the adapter and shows the no-items layout instead.
        if(mElements != null && mElements.size() > 0){
            ListaCategorieAdapter adapter = new ListaCategorieAdapter(context, mCategorie, mElements);
            lista.setAdapter(adapter);
            CentralizeMethods.setListVisibility(true, lista, mLayoutNoItems);
        }else{
            CentralizeMethods.setListVisibility(false, lista, mLayoutNoItems);
        }
        // The message is set in both branches, so it is ready whenever the empty layout is shown.
        mTextViewNoItems.setText(getString(R.string.text_no_filters));
        CentralizeMethods.setTextColorByTheme(StaseraInTvApplication.coloreBackground, mTextViewNoItems, getActivity());

        return v;
    }

    private void initUIElement(View view){
        lista = (ListView) view.findViewById(R.id.lista);
        mLayoutNoItems = (RelativeLayout) view.findViewById(R.id.layoutNoItems);
        mTextViewNoItems = (TextView) view.findViewById(R.id.textViewNoItems);
    }

    private void setBackgroundColor(String color) {
        // Only the exact string "nero" selects the dark background; any other value gets the light
        // one.
        if (color.equals("nero")) {
            mFragmentContainer.setBackgroundColor(getResources().getColor(R.color.backgroundColorDark));
        } else {
            mFragmentContainer.setBackgroundColor(getResources().getColor(R.color.backgroundColorLight));
        }
    }
}
