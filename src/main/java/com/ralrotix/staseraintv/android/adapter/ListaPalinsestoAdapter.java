/*
 * Lists the programs of a schedule, one row per ProgrammaTv, showing its start time and name. The
 * row at onAirPosition is drawn in red. The channel logo is shown only when
 * StaseraInTvApplication.idCanale is null or empty. Tapping a row opens the detail screen only for
 * programs flagged as prima or seconda serata. Rows are cached per position through the view id
 * and tag, as in the other list adapters.
 */
package com.ralrotix.staseraintv.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ralrotix.staseraintv.R;
import com.ralrotix.staseraintv.android.application.StaseraInTvApplication;
import com.ralrotix.staseraintv.constant.MainConstants;
import com.ralrotix.staseraintv.model.modelbean.ProgrammaTv;
import com.ralrotix.staseraintv.utilities.CentralizeMethods;

import java.util.List;

public class ListaPalinsestoAdapter extends BaseAdapter {

    private Activity mContext;
    private List<ProgrammaTv> mElements;
    /**
     * Index of the row drawn in red; a value outside 0 to count minus 1, such as -1, highlights no
     * row.
     */
    private int onAirPosition;
    private String idCanale;
    /**
     * Logo size in pixels, passed to CentralizeMethods when the logo is loaded.
     */
    private final int imageViewCanaleDim = MainConstants.IMAGE_CANALE_WIDTH;

    public ListaPalinsestoAdapter(Activity context,
                                  List<ProgrammaTv> programmiList,
                                  String idCanale,
                                  int onAirPosition) {
        mContext = context;
        mElements = programmiList;
        this.idCanale = idCanale;
        this.onAirPosition = onAirPosition;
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
        // Reuse is limited to a view built for this same position, so one row's red highlight
        // never carries over to another position.
        if (listItemView != null && listItemView.getId() == posizione) {
            // Carico la vista precedente dal tag
            viewHolder = (ViewHolder) listItemView.getTag();
        } else {
            // Inizializza la vista
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            listItemView = inflater.inflate(R.layout.item_palinsesto, parent, false);
            // Carico gli elementi del layout
            viewHolder = new ViewHolder();
            viewHolder.mItemPalinsestoLayout = (LinearLayout) listItemView.findViewById(R.id.itemPalinsestoLayout);
            viewHolder.mImageViewCanale = (ImageView) listItemView.findViewById(R.id.imageViewCanale);
            viewHolder.mOraInizio = (TextView) listItemView.findViewById(R.id.oraInizio);
            viewHolder.mTitolo = (TextView) listItemView.findViewById(R.id.titolo);
            //imposto l'id per questa vista
            listItemView.setId(posizione);
            // Aggiungo un tag su questa vista, cosi che non dobbiamo nuovamente riprendere gli elementi nel caso di update della listview
            listItemView.setTag(viewHolder);
        }

        final ProgrammaTv programmaTv = mElements.get(posizione);

        // The theme text color is applied before the on-air check, so red overrides it only on the
        // on-air row.
        setTypeFace(viewHolder);
        setTextColor(StaseraInTvApplication.coloreBackground, viewHolder);

        viewHolder.mOraInizio.setText(programmaTv.getOraInizio());
        viewHolder.mTitolo.setText(programmaTv.getNome());
        if (posizione == onAirPosition) {
            viewHolder.mOraInizio.setTextColor(ContextCompat.getColor(mContext, R.color.red_program_progress));
            viewHolder.mTitolo.setTextColor(ContextCompat.getColor(mContext, R.color.red_program_progress));
        }

        // With a channel already selected, the logo is hidden; INVISIBLE still keeps the image's
        // space in the layout.
        if (StaseraInTvApplication.idCanale != null && !StaseraInTvApplication.idCanale.equals("")) {
            viewHolder.mImageViewCanale.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.mImageViewCanale.setVisibility(View.VISIBLE);
            // Picking between a bundled resource and a URL for the logo is left to
            // CentralizeMethods.
            CentralizeMethods.setImgCanaleFromResourceOrUrl(mContext, imageViewCanaleDim, programmaTv, viewHolder.mImageViewCanale);

        }

        viewHolder.mItemPalinsestoLayout.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps on programs that are neither prima nor seconda serata do nothing.
                    // Detail receives the position and the whole list along with the program.
                    if (programmaTv.isPrimaSerata() || programmaTv.isSecondaSerata()) {
                        //mostro la pagina con la descrizione
                        CentralizeMethods.gotoDettaglioProgrammaTv(programmaTv, posizione, mElements, mContext);
                    }
                }
            }
        );
        return listItemView;
    }

    private void setTypeFace(ViewHolder viewHolder) {
        viewHolder.mOraInizio.setTypeface(StaseraInTvApplication.OpenSansBold);
        viewHolder.mTitolo.setTypeface(StaseraInTvApplication.OpenSansBold);
    }

    /**
     * White text for "nero", black text for any other value; throws if the value is null.
     */
    private void setTextColor(String coloreBackground, ViewHolder viewHolder) {
        if (coloreBackground.equals("nero")) {
            viewHolder.mOraInizio.setTextColor(mContext.getResources().getColor(R.color.textColorWhite));
            viewHolder.mTitolo.setTextColor(mContext.getResources().getColor(R.color.textColorWhite));
        } else {
            viewHolder.mOraInizio.setTextColor(mContext.getResources().getColor(R.color.textColorBlack));
            viewHolder.mTitolo.setTextColor(mContext.getResources().getColor(R.color.textColorBlack));
        }
    }

    //Viewholder per la lista, necessario per l'utilizzo di listview con ViewHolder
    static class ViewHolder {
        public LinearLayout mItemPalinsestoLayout;
        public ImageView mImageViewCanale;
        public TextView mOraInizio;
        public TextView mTitolo;
    }
}
