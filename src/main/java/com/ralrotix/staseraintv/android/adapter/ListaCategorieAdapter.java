/*
 * Lists genre names, each row showing the genre in upper case and how many programs
 * CentralizeMethods.preparaProgrammiPrimaESecondaSerataPerGenere returns for it from the full
 * program list. Tapping a row stores the genre and position in StaseraInTvApplication, sorts that
 * genre's programs by channel id and shows them in a FragmentProgrammiTv. The fragment replaces
 * the content of id_fragment_container and the change goes on the back stack. The context must be
 * a FragmentActivity for the tap to work. Rows are cached per position through the view id and
 * tag, as in the other list adapters.
 */
package com.ralrotix.staseraintv.android.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.ralrotix.staseraintv.R;
import com.ralrotix.staseraintv.android.application.StaseraInTvApplication;
import com.ralrotix.staseraintv.android.fragment.FragmentProgrammiTv;
import com.ralrotix.staseraintv.model.modelbean.ProgrammaTv;
import com.ralrotix.staseraintv.utilities.CentralizeMethods;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ListaCategorieAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Genre labels, one per row; their order sets row positions.
     */
    private List<String> mElements;
    /**
     * Full program list; each row filters it again for its own genre.
     */
    private List<ProgrammaTv> programmiList;

    public ListaCategorieAdapter(Context context,
                                 List<String> genereList,
                                 List<ProgrammaTv> programmiList) {
        mContext = context;
        mElements = genereList;
        this.programmiList = programmiList;
    }

    /**
     * Asks the ListView to rebind every visible row, which recomputes each genre's count.
     */
    public void setItemSelectedAndRefreshData(long funzioneSelezionata) {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mElements.size();
    }

    @Override
    public Object getItem(int position) {
        return mElements.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int posizione, View listItemView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled view is reused only when its id matches this position; otherwise a new row is
        // inflated.
        if (listItemView != null && listItemView.getId() == posizione) {
            // Carico la vista precedente dal tag
            viewHolder = (ViewHolder) listItemView.getTag();
        } else {
            // Inizializza la vista
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            listItemView = inflater.inflate(R.layout.item_categoria, parent, false);
            // Carico gli elementi del layout
            viewHolder = new ViewHolder();
            viewHolder.mItemCategoriaLayout = (RelativeLayout) listItemView.findViewById(R.id.itemCategoriaLayout);
            viewHolder.mCategoria = (TextView) listItemView.findViewById(R.id.categoria);
            //imposto l'id per questa vista
            listItemView.setId(posizione);
            // Aggiungo un tag su questa vista, cosi che non dobbiamo nuovamente riprendere gli elementi nel caso di update della listview
            listItemView.setTag(viewHolder);
        }

        final String categoria = mElements.get(posizione);

        // The filter runs on every bind. The same list feeds both the count in the label and the
        // programs sent on tap, so the two always match.
        final ArrayList<ProgrammaTv> filteredTvProgram = CentralizeMethods.preparaProgrammiPrimaESecondaSerataPerGenere(categoria, programmiList);

        // For example, genre "cinema" with 3 matching programs shows "CINEMA (3)"; upper-casing
        // uses the default locale.
        String scritta = categoria.toUpperCase()+ " ("+filteredTvProgram.size()+")";
        viewHolder.mCategoria.setText(scritta);

        setTypeFace(viewHolder);
        // Both color helpers throw if coloreBackground is null; "nero" selects the dark colors.
        setTextColor(StaseraInTvApplication.coloreBackground, viewHolder);
        setBackgroundColor(StaseraInTvApplication.coloreBackground, viewHolder);

        // A new listener is set on each bind and captures this row's genre, position and filtered
        // list.
        viewHolder.mItemCategoriaLayout.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The choice is written to application-wide static fields before the fragment
                    // is built; GENERE_SELEZIONATO is then read back from that field.
                    StaseraInTvApplication.genereScelto = categoria;
                    StaseraInTvApplication.posizioneScelta = posizione;

                    // Sorts the filtered list in place by the natural order of the channel id; a
                    // null id throws NullPointerException.
                    Collections.sort(filteredTvProgram, new Comparator<ProgrammaTv>() {
                        @Override public int compare(ProgrammaTv p1, ProgrammaTv p2) {
                            return p1.getIdCanale().compareTo(p2.getIdCanale());
                        }
                    });

                    Bundle args = new Bundle();
                    // The ArrayList type is needed here because putSerializable takes a
                    // Serializable and List is not one.
                    args.putSerializable("PROGRAMMI_TV", filteredTvProgram);
                    args.putSerializable("GENERE_SELEZIONATO", StaseraInTvApplication.genereScelto);
                    FragmentProgrammiTv fragProgrammiTv = new FragmentProgrammiTv();
                    fragProgrammiTv.setArguments(args);

                    // Casting the context throws ClassCastException unless the adapter was built
                    // with a FragmentActivity.
                    FragmentTransaction ft = ((FragmentActivity) mContext).getSupportFragmentManager().beginTransaction();
                    ft.replace(R.id.id_fragment_container, fragProgrammiTv);
                    // With the transaction on the back stack, Back returns to the category list.
                    ft.addToBackStack(null);

                    // commit schedules the replacement on the main thread instead of doing it at
                    // once.
                    ft.commit();
                }
            }
        );

        return listItemView;
    }

    private void setTypeFace(ViewHolder viewHolder) {
        viewHolder.mCategoria.setTypeface(StaseraInTvApplication.OpenSansRegular);
    }

    /**
     * White text for "nero", black text for any other value.
     */
    private void setTextColor(String coloreBackground, ViewHolder viewHolder) {
        if (coloreBackground.equals("nero")) {
            viewHolder.mCategoria.setTextColor(mContext.getResources().getColor(R.color.textColorWhite));
        } else
            viewHolder.mCategoria.setTextColor(mContext.getResources().getColor(R.color.textColorBlack));
    }

    private void setBackgroundColor(String coloreBackground, ViewHolder viewHolder) {
        if(coloreBackground.equals("nero")){
            viewHolder.mItemCategoriaLayout.setBackgroundColor(mContext.getResources().getColor(R.color.backgroundColorDark));
        } else {
            viewHolder.mItemCategoriaLayout.setBackgroundColor(mContext.getResources().getColor(R.color.backgroundColorLight));
        }
    }

    //Viewholder per la lista, necessario per l'utilizzo di listview con ViewHolder
    static class ViewHolder {
        TextView mCategoria;
        RelativeLayout mItemCategoriaLayout;
    }
}
