/*
 * Supplies spinner rows from a list of Canale entries, each shown by its name in the OpenSans
 * regular font. getView inflates item_spinner_scelta_home, keeps a ViewHolder in the view's tag
 * and the position in its id, and reuses an offered view only when that id matches the requested
 * position. Item ids come from each entry's getIdSezione value, not from the position. The font is
 * read from a static field of StaseraInTvApplication, so its onCreate must have run before any row
 * is drawn.
 */
package com.ralrotix.staseraintv.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrotix.staseraintv.R;
import com.ralrotix.staseraintv.android.application.StaseraInTvApplication;
import com.ralrotix.staseraintv.model.modelbean.Canale;

import java.util.ArrayList;

public class SpinnerSceltaHomeAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<Canale> sezioniApribiliDiDefault;


    public SpinnerSceltaHomeAdapter(Context pContext, ArrayList<Canale> pSezioniApribiliDiDefault) {

        //initialize data
        this.mContext       = pContext;
        this.sezioniApribiliDiDefault	= pSezioniApribiliDiDefault;

    }


    @Override
    public int getCount() {
        return sezioniApribiliDiDefault.size();
    }


    @Override
    public Object getItem(int position) {
        return sezioniApribiliDiDefault.get(position);
    }


    @Override
    public long getItemId(int position) {
        // Returns the section id, so a listener gets, for example, -15 for an entry built with
        // setIdSezione(-15) rather than the row index.
        return sezioniApribiliDiDefault.get(position).getIdSezione();
    }



    @Override
    public View getView(final int position, View listItemView, ViewGroup pViewGroup) {


        //create new view holder
        final ViewHolder holder;
        //controllo se listItemView a null
        if ((listItemView == null) || (listItemView.getId() != position)){

            //initialize view
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            listItemView = inflater.inflate(R.layout.item_spinner_scelta_home, pViewGroup, false);

            holder = new ViewHolder();

            //set main elements

            //recupero root
            holder.mLayoutRoot = 	(RelativeLayout) listItemView.findViewById(R.id.layoutRoot);

            //recupero elementi della view
            holder.mTextViewSceltaHome = (TextView) listItemView.findViewById(R.id.textViewSceltaHome);

            // The id records the position this view was built for and the tag carries the holder;
            // the check above reads both on later calls.
            listItemView.setId(position);
            listItemView.setTag(holder);

        }

        else{
            //recupero holder con i dati
            holder = (ViewHolder) listItemView.getTag();
        }



        //prendo l'oggetto corrente
        final Canale item = sezioniApribiliDiDefault.get(position);

        // Text and font are set on every call, reused view or not, so a row always shows the entry
        // for the current position.
        holder.mTextViewSceltaHome.setText(item.getNome());
        holder.mTextViewSceltaHome.setTypeface(StaseraInTvApplication.OpenSansRegular);

        return listItemView;
    }

    //inner class
    static class ViewHolder {

        public  RelativeLayout  mLayoutRoot;
        public  TextView mTextViewSceltaHome;

    }
}
