/*
 * Fills the side-menu ListView with one row per string in the array. Each row shows that string
 * next to a fixed icon chosen by its position, from 0 to 6. Rows are inflated from
 * item_menu_laterale and their views are kept in a ViewHolder in the row's tag. The row id stores
 * the position it was built for, so a recycled row is reused only for that same position.
 */
package com.ralrotix.staseraintv.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrotix.staseraintv.R;
import com.ralrotix.staseraintv.android.application.StaseraInTvApplication;
import com.ralrotix.staseraintv.constant.MainConstants;
import com.ralrotix.staseraintv.utilities.ImageUtilities;

public class LeftDrawerAdapter extends BaseAdapter {

    private Context mContext;
    private String[] mDrawerItems;
    private long mFunzioneSelezionata;

    public LeftDrawerAdapter(Context context,
                             String[] elements,
                             long funzioneSelezionata){
        mContext = context;
        mDrawerItems = elements;
        mFunzioneSelezionata = funzioneSelezionata;
    }

    /**
     * Asks the ListView to rebind every visible row through getView.
     */
    public void setItemSelectedAndRefreshData(long funzioneSelezionata) {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // One row per array element; the array's order decides which icon each label gets.
        return mDrawerItems.length;
    }

    @Override
    public Object getItem(int position) {
        return mDrawerItems[position];
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int posizione, View listItemView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled view is kept only if its id equals this position, because each new row's id
        // is set to its position below. For example, a view built for row 2 and offered for row 5
        // is discarded and a new one is inflated.
        if (listItemView != null && listItemView.getId() == posizione) {
            // Carico la vista precedente dal tag
            viewHolder = (ViewHolder) listItemView.getTag();
        } else {
            // Inizializza la vista
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The parent is passed for layout parameters, but attachToRoot is false because the
            // ListView adds the row itself.
            listItemView = inflater.inflate(R.layout.item_menu_laterale, parent, false);
            // Carico gli elementi del layout
            viewHolder = new ViewHolder();
            viewHolder.mItemLayout = (LinearLayout) listItemView.findViewById(R.id.itemLayout);
            viewHolder.mItemImg = (ImageView) listItemView.findViewById(R.id.itemImg);
            viewHolder.mItemText = (TextView) listItemView.findViewById(R.id.itemText);
            //imposto l'id per questa vista
            listItemView.setId(posizione);
            // Aggiungo un tag su questa vista, cosi che non dobbiamo nuovamente riprendere gli elementi nel caso di update della listview
            listItemView.setTag(viewHolder);
        }

        //inizializzo i riferimenti
        final String opzioneMenuLaterale;
        opzioneMenuLaterale = (String) getItem(posizione);
        // Icon and label are set only for positions 0 to 6; a row at any other position keeps the
        // layout's defaults.
        preparaLayout(posizione, opzioneMenuLaterale, viewHolder.mItemImg, viewHolder.mItemText);
        // The icon is resized to IMAGE_ICON_WIDTH on every bind, including for reused rows.
        ImageUtilities.resizeImageViewFromWidth(viewHolder.mItemImg, MainConstants.IMAGE_ICON_WIDTH);
        viewHolder.mItemText.setTypeface(StaseraInTvApplication.OpenSansBold);

        return listItemView;
    }

    /**
     * Maps each position to its own mipmap: 0 prima_serata, 1 seconda_serata, 2 primo_piano, 3
     * in_onda, 4 canali, 5 filtra, 6 opzioni. The strings array must follow this order.
     */
    private void preparaLayout(int posizione, String elemento, ImageView itemImg, TextView itemText) {
        if(posizione == 0){
            itemImg.setImageResource(R.mipmap.prima_serata);
            itemText.setText(elemento);
        }
        else if(posizione == 1)
        {
            itemImg.setImageResource(R.mipmap.seconda_serata);
            itemText.setText(elemento);
        }
        else if(posizione == 2)
        {
            itemImg.setImageResource(R.mipmap.primo_piano);
            itemText.setText(elemento);
        }
        else if(posizione == 3)
        {
            itemImg.setImageResource(R.mipmap.in_onda);
            itemText.setText(elemento);
        }
        else if(posizione == 4)
        {
            itemImg.setImageResource(R.mipmap.canali);
            itemText.setText(elemento);
        }
        else if(posizione == 5)
        {
            itemImg.setImageResource(R.mipmap.filtra);
            itemText.setText(elemento);
        }
        else if(posizione == 6)
        {
            itemImg.setImageResource(R.mipmap.opzioni);
            itemText.setText(elemento);
        }

    }

    //Viewholder per la lista, necessario per l'utilizzo di listview con ViewHolder
    static class ViewHolder {
        /**
         * Views are looked up once, when the row is inflated, and reached later through the row's
         * tag.
         */
        public LinearLayout mItemLayout;
        public TextView mItemText;
        public ImageView mItemImg;
    }
}
