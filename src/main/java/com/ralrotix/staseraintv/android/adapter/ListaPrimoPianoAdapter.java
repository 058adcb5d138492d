/*
 * Binds featured items to a RecyclerView. Each card shows an image loaded from the item's URL, a
 * title and a plot text, colored by StaseraInTvApplication.coloreBackground. Tapping the card's
 * bar opens the item's web link with an ACTION_VIEW intent. The ViewHolder looks up its views once
 * in its constructor, and onBindViewHolder fills them for each position.
 */
package com.ralrotix.staseraintv.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrotix.staseraintv.R;
import com.ralrotix.staseraintv.android.application.StaseraInTvApplication;
import com.ralrotix.staseraintv.constant.MainConstants;
import com.ralrotix.staseraintv.model.modelbean.PrimoPiano;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ListaPrimoPianoAdapter extends RecyclerView.Adapter<ListaPrimoPianoAdapter.ViewHolder>
{


    private AppCompatActivity mContext;
    List<PrimoPiano> mElements;
    int width;
    int height;
    int newWidth;
    int newHeight;

    public ListaPrimoPianoAdapter(AppCompatActivity context,
                                  List<PrimoPiano> primoPianoList) {
        mElements = primoPianoList;
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {
        // Inflates with the parent's context rather than the stored activity, and lets
        // RecyclerView attach the view itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_primo_piano, parent, false);
        width = 0;
        height = 0;
        newWidth = 0;
        newHeight = 0;

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {

        final PrimoPiano primoPiano = mElements.get(position);

        setTypeFace(viewHolder);
        setTextColor(StaseraInTvApplication.coloreBackground, viewHolder);
        setBackgroundColor(StaseraInTvApplication.coloreBackground, viewHolder);

        String urlImmagine = primoPiano.getUrlImmagine();
        // Height is the width divided by 1.666, cut to an int. If the width were 600, 600 / 1.666
        // is about 360.1, so the image is 600 by 360. centerCrop needs this resize, and the
        // placeholder shows until the image loads.
        Picasso.get()
                .load(urlImmagine)
                .resize(MainConstants.IMAGE_PRIMOPIANO_WIDTH, (int) (MainConstants.IMAGE_PRIMOPIANO_WIDTH / 1.666))
                .centerCrop()
                .placeholder(R.mipmap.img_placeholder_programmatv)
                .into(viewHolder.mImgPrimoPiano);

        viewHolder.mTitolo.setText(primoPiano.getTitolo());
        String trama = primoPiano.getTrama();
        viewHolder.mTrama.setText(trama);

        // A new listener is set on every bind, so a recycled holder always opens the link of the
        // item it currently shows.
        viewHolder.mBarraPrimoPianoLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uri.parse throws on a null link, and startActivity throws
                        // ActivityNotFoundException if no app can open the URI.
                        Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(primoPiano.getLinkSitoWeb()));
                        mContext.startActivity(webIntent);
                    }
                }
        );
    }

    private int getImageResource(Context context, String immagine) {
        // Looks up a mipmap by name in the app's package; getIdentifier returns 0 when no such
        // resource exists.
        return context.getResources().getIdentifier(immagine, "mipmap", "com.ralrotix.staseraintv");
    }

    @Override
    public int getItemCount() {
        return mElements.size();
    }

    private void setTypeFace(ViewHolder viewHolder) {
        viewHolder.mTitolo.setTypeface(StaseraInTvApplication.OpenSansBold);
        viewHolder.mTrama.setTypeface(StaseraInTvApplication.OpenSansRegular);
    }

    private void setTextColor(String coloreBackground, ViewHolder viewHolder) {
        if (coloreBackground.equals("nero")) {
            viewHolder.mTitolo.setTextColor(mContext.getResources().getColor(R.color.textColorWhite));
            viewHolder.mTrama.setTextColor(mContext.getResources().getColor(R.color.textColorWhite));
        } else {
            viewHolder.mTitolo.setTextColor(mContext.getResources().getColor(R.color.textColorBlack));
            viewHolder.mTrama.setTextColor(mContext.getResources().getColor(R.color.textColorBlack));
        }
    }

    /**
     * For "nero" the bar gets backgroundItemProgrammaTvBackgroudDark, otherwise plain white.
     */
    private void setBackgroundColor(String coloreBackground, ViewHolder viewHolder) {
        if (coloreBackground.equals("nero")) {
            viewHolder.mBarraPrimoPianoLayout.setBackgroundColor(mContext.getResources().getColor(R.color.backgroundItemProgrammaTvBackgroudDark));
        } else {
            viewHolder.mBarraPrimoPianoLayout.setBackgroundColor(mContext.getResources().getColor(android.R.color.white));
        }
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    //Viewholder per la lista, necessario per l'utilizzo di listview con ViewHolder
    public static class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        /**
         * Views found once when the holder is created and reused on every later bind.
         */
        LinearLayout mBarraPrimoPianoLayout;
        ImageView mImgPrimoPiano;
        TextView mTitolo;
        TextView mTrama;

        public ViewHolder(View parent) {
            super(parent);
            mBarraPrimoPianoLayout = (LinearLayout) parent.findViewById(R.id.barraPrimoPianoLayout);
            mImgPrimoPiano = (ImageView) parent.findViewById(R.id.imgPrimoPiano);
            mTitolo = (TextView) parent.findViewById(R.id.titolo);
            mTrama = (TextView) parent.findViewById(R.id.trama);
        }

        /**
         * Taps reach the listener set on mBarraPrimoPianoLayout in onBindViewHolder; the
         * constructor does not register the holder as a click listener.
         */
        @Override
        public void onClick(View view) {
        }
    }
}
