/*
 * Feeds a RecyclerView with one card per ProgrammaTv, taken from a list held by reference.
 * onCreateViewHolder inflates the item_programma_tv layout, and the ViewHolder looks up its
 * subviews once. onBindViewHolder then hands the element, its position, those views, the whole
 * list and the activity's support fragment manager to CentralizeMethods.manageProgrammaTvLayout,
 * which fills the card.
 */
package com.ralrotix.staseraintv.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrotix.staseraintv.R;
import com.ralrotix.staseraintv.model.modelbean.ProgrammaTv;
import com.ralrotix.staseraintv.utilities.CentralizeMethods;

import java.util.List;

public class ListaProgrammiTvAdapter extends RecyclerView.Adapter<ListaProgrammiTvAdapter.ViewHolder>{


    /**
     * Kept as an AppCompatActivity rather than a plain Context because binding needs its support
     * fragment manager.
     */
    private AppCompatActivity mContext;
    private List<ProgrammaTv> mElements;


    /**
     * Caches the card's subviews so binding does not repeat findViewById; each id must exist in
     * item_programma_tv, or the matching field stays null.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        RelativeLayout mCardItemProgrammaTvLayout;
        ImageView mImgCanale;
        TextView mTextOraInizio;
        TextView mCanale;
        LinearLayout mBarraProgrammaLayout;
        ImageView mImgProgramma;
        TextView mTitolo;
        TextView mDurata;
        TextView mTrama;


        public ViewHolder(View itemView) {
            super(itemView);
            mCardItemProgrammaTvLayout = (RelativeLayout) itemView.findViewById(R.id.cardItemProgrammaTvLayout);
            mImgCanale = (ImageView) itemView.findViewById(R.id.imgCanale);
            mTextOraInizio = (TextView) itemView.findViewById(R.id.textOraInizio);
            mCanale = (TextView) itemView.findViewById(R.id.canale);
            mBarraProgrammaLayout = (LinearLayout) itemView.findViewById(R.id.barraProgrammaLayout);
            mImgProgramma = (ImageView) itemView.findViewById(R.id.imgProgramma);
            mTitolo = (TextView) itemView.findViewById(R.id.titolo);
            mDurata = (TextView) itemView.findViewById(R.id.durata);
            mTrama = (TextView) itemView.findViewById(R.id.trama);

        }

        @Override
        public void onClick(View v) {

        }
    }

    public ListaProgrammiTvAdapter(AppCompatActivity context, List<ProgrammaTv> elementi){
        // The caller's list is stored, not copied, so later edits to it reach getItemCount and
        // binding once the adapter is notified.
        mElements = elementi;
        mContext = context;
    }

    //inflate a new view and return new viewholder
    @Override
    public ListaProgrammiTvAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Passing the parent with attachToRoot false lets the RecyclerView supply the root's
        // layout params while leaving the attaching to the RecyclerView.
        View itemLayoutView = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_programma_tv, parent, false);
        return new ViewHolder(itemLayoutView);
    }

    //used to modify contents of viewholder
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Binding does nothing itself: every view of the holder, including the card root and the
        // programme bar, goes to the helper, so what a card shows is decided there.
        CentralizeMethods.manageProgrammaTvLayout(
                mElements.get(position),
                mContext,
                holder.mImgCanale,
                holder.mTextOraInizio,
                holder.mCanale,
                holder.mImgProgramma,
                holder.mTitolo,
                holder.mDurata,
                holder.mTrama,
                position,
                mElements,
                mContext.getSupportFragmentManager(),
                holder.mBarraProgrammaLayout,
                holder.mCardItemProgrammaTvLayout);
    }


    @Override
    public int getItemCount() {
        return mElements.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it names a slot, not a programme; after items move, the same
        // id refers to a different element.
        return position;
    }

}
