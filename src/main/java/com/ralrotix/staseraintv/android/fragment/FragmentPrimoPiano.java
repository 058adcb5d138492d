/*
 * Shows the featured items passed as DATI_PRIMO_PIANO in a vertical RecyclerView, or an
 * empty-state message when there are none. onCreate reads the arguments and onCreateView builds
 * the list, applies the theme colours and hides the activity's date bar and close button. It
 * reuses the layout of FragmentProgrammiTv, so both fragments rely on the same view ids.
 */
package com.ralrotix.staseraintv.android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrotix.staseraintv.R;
import com.ralrotix.staseraintv.android.activity.MainActivity;
import com.ralrotix.staseraintv.android.adapter.ListaPrimoPianoAdapter;
import com.ralrotix.staseraintv.android.application.StaseraInTvApplication;
import com.ralrotix.staseraintv.model.modelbean.PrimoPiano;
import com.ralrotix.staseraintv.utilities.CentralizeMethods;

import java.util.List;

public class FragmentPrimoPiano extends Fragment
{
    // Store instance variables
    private int mPage;

    private RelativeLayout mFragmentContainer;
    private RecyclerView lista;
    private TextView mTextViewNoItems;
    private RelativeLayout mLayoutNoItems;

    private List<PrimoPiano> primoPianoModelloList;

    View view;
    Context context;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getArguments();

        // The FUNZONE_SELEZIONATA argument is stored as a long and narrowed to int here.
        mPage = (int) getArguments().getLong("FUNZONE_SELEZIONATA");
        primoPianoModelloList = (List<PrimoPiano>) getArguments().getSerializable("DATI_PRIMO_PIANO");
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Shared list layout, also inflated by FragmentProgrammiTv.
        View view = inflater.inflate(R.layout.fragment_programmi_tv_list, container, false);

        mFragmentContainer = (RelativeLayout) view.findViewById(R.id.fragmentContainer);

        // initUIElement attaches the layout manager, so it must run before an adapter is set.
        initUIElement(view);
        setBackgroundColor(StaseraInTvApplication.coloreBackground);

        if(primoPianoModelloList != null && primoPianoModelloList.size() > 0)
        {
            // The Context field is cast, so the host must be an AppCompatActivity.
            ListaPrimoPianoAdapter adapter = new ListaPrimoPianoAdapter((AppCompatActivity) context, primoPianoModelloList);
            lista.setAdapter(adapter);

            CentralizeMethods.setListVisibility(true, lista, mLayoutNoItems);
        }
        else
        {
            CentralizeMethods.setListVisibility(false, lista, mLayoutNoItems);
        }

        CentralizeMethods.setTextColorByTheme(StaseraInTvApplication.coloreBackground, mTextViewNoItems, getActivity());

        // Throws ClassCastException if the host is not MainActivity; the date bar and close button
        // are hidden each time the view is created.
        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.mDateLayout.setVisibility(View.GONE);
        mainActivity.mChiudiFragment.setVisibility(View.GONE);

        return view;
    }

    private void initUIElement(View view) {
        this.lista = (RecyclerView) view.findViewById(R.id.lista);

        LinearLayoutManager llm = new LinearLayoutManager(context);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        lista.setLayoutManager(llm);

        this.mLayoutNoItems = (RelativeLayout) view.findViewById(R.id.layoutNoItems);

        this.mTextViewNoItems = (TextView) view.findViewById(R.id.textViewNoItems);
    }

    /**
     * Only "nero" gives the dark background; any other value gives the light one.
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
}
