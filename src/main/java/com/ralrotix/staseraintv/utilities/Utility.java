/*
 * Styles a toolbar's texts, background and images from a background-colour string, where "nero"
 * selects the dark variant. Each method is static and works only on the views passed in. Text and
 * image methods read the argument only to test "nero"; otherwise they check the shared field
 * StaseraInTvApplication.coloreBackground for "bianco". So a non-"nero" argument can leave views
 * unchanged when that field holds another value.
 */
package com.ralrotix.staseraintv.utilities;

import android.content.Context;
import android.content.res.Resources;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ralrotix.staseraintv.R;
import com.ralrotix.staseraintv.android.application.StaseraInTvApplication;
import com.ralrotix.staseraintv.constant.MainConstants;

public class Utility {

    /**
     * In base al colore nel background setto il colore dei caratteri della toolbar.
     */
    public static void setTextColorToolbar(Context context, String coloreBackground, TextView txtDataScuraToolbar, TextView txtDataToolbar){
        // Both dates get the same colour. A null colour string throws NullPointerException at the
        // equals call.
        Resources mResources = context.getResources();
        if(coloreBackground.equals("nero")){
            txtDataScuraToolbar.setTextColor(mResources.getColor(R.color.textColorWhite));
            txtDataToolbar.setTextColor(mResources.getColor(R.color.textColorWhite));
        }else{
            // Any other value of the application field leaves both text colours as they were.
            if(StaseraInTvApplication.coloreBackground.equals("bianco")){
                txtDataScuraToolbar.setTextColor(mResources.getColor(R.color.textColorBlack));
                txtDataToolbar.setTextColor(mResources.getColor(R.color.textColorBlack));
            }
        }
    }

    /**
     * In base al colore nel background setto il colore del background della toolbar.
     */
    public static void setBackgroundColorToolbar(Context context, String coloreBackground, Toolbar toolbar){
        Resources mResources = context.getResources();
        // Unlike the other two methods, any value other than "nero" selects the light background
        // here.
        if(coloreBackground.equals("nero")){
            toolbar.setBackgroundColor(mResources.getColor(R.color.backgroundColorDark));
        }else{
            toolbar.setBackgroundColor(mResources.getColor(R.color.backgroundColorLight));
        }
    }

    /**
     * In base al colore nel background utilizzo frecce (nere o bianche) e carico
     * il logo da utilizzare al centro della toolbar.
     */
    public static void setImagesToolbar(String coloreInputBackground, ImageView imgFrecciaToolbarSx, ImageView imgFrecciaToolbarDx, ImageView imgToolBar){
        // A colour value of 0 makes the left arrow's background fully transparent.
        imgFrecciaToolbarSx.setBackgroundColor(0);
        if(coloreInputBackground.equals("nero")){
            imgFrecciaToolbarSx.setImageResource(R.mipmap.freccia_data_sx_white);
            imgFrecciaToolbarDx.setImageResource(R.mipmap.freccia_data_dx_white);
            imgToolBar.setImageResource(R.mipmap.logo_esteso);
        }else{
            if(StaseraInTvApplication.coloreBackground.equals("bianco")){
                imgFrecciaToolbarSx.setImageResource(R.mipmap.freccia_data_sx_black);
                imgFrecciaToolbarDx.setImageResource(R.mipmap.freccia_data_dx_black);
                imgToolBar.setImageResource(R.mipmap.logo_esteso_black);
            }
        }
        // Both arrows are resized to the same fixed height even when no image branch ran.
        ImageUtilities.resizeImageViewFromHeight(imgFrecciaToolbarSx, MainConstants.FRECCE_DATA_LAYOUT_HEIGHT);
        ImageUtilities.resizeImageViewFromHeight(imgFrecciaToolbarDx, MainConstants.FRECCE_DATA_LAYOUT_HEIGHT);
    }
}
