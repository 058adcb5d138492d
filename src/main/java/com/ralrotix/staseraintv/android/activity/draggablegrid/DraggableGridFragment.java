/*
 * Builds the channel grid over the list exposed by MainActivity's provider. DraggableGridAdapter
 * reads ids from that list, the drag manager wraps the adapter, and the RecyclerView shows the
 * wrapper. A finished move reorders the shared list through the provider and writes a copy of it
 * to preferences. Setup happens in onViewCreated, onPause cancels any drag in progress, and
 * onDestroyView releases the manager and the wrapper, so these calls follow the fragment lifecycle
 * in that order.
 */
package com.ralrotix.staseraintv.android.activity.draggablegrid;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;
import com.ralrotix.staseraintv.R;
import com.ralrotix.staseraintv.android.activity.MainActivity;
import com.ralrotix.staseraintv.android.application.StaseraInTvApplication;
import com.ralrotix.staseraintv.android.custom.draggablegrid.common.data.AbstractDataProvider;
import com.ralrotix.staseraintv.utilities.CentralizeMethods;
import com.ralrotix.staseraintv.utilities.SharedPreferencesUtil;

import java.util.ArrayList;

/**
 * Sezione canali (-11): sections and channels as tiles in the saved order. A long press drags a
 * tile and the new order is saved; a tap opens the section or the channel's schedule.
 */
public class DraggableGridFragment extends Fragment {

    /**
     * Tiles per row of the GridLayoutManager.
     */
    private static final int NUMERO_COLONNE = 3;

    private RecyclerView mRecyclerView;
    private RecyclerViewDragDropManager mRecyclerViewDragDropManager;
    private RecyclerView.Adapter mWrappedAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_draggable_grid, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        CentralizeMethods.setViewBackgroundColor(getActivity(), StaseraInTvApplication.coloreBackground, view);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerViewCanali);
        mRecyclerViewDragDropManager = new RecyclerViewDragDropManager();
        // A drag begins only on a long press, not when the finger moves, so a swipe over a tile
        // scrolls the grid instead.
        mRecyclerViewDragDropManager.setInitiateOnLongPress(true);
        mRecyclerViewDragDropManager.setInitiateOnMove(false);

        // The provider fragment is committed before this one by MainActivity.prepareCanali.
        final MainActivity mainActivity = (MainActivity) getActivity();
        // The RecyclerView gets the wrapper, not DraggableGridAdapter itself; that wrapper is what
        // onDestroyView hands to WrapperAdapterUtils.
        mWrappedAdapter = mRecyclerViewDragDropManager.createWrappedAdapter(new DraggableGridAdapter(mainActivity, mainActivity.getDataProvider()));

        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), NUMERO_COLONNE));
        mRecyclerView.setAdapter(mWrappedAdapter);
        mRecyclerViewDragDropManager.attachRecyclerView(mRecyclerView);
        //riparte dall'ultima posizione scelta (goToSectionCanali la azzera)
        mRecyclerView.scrollToPosition(StaseraInTvApplication.posizioneScelta);
    }

    @Override
    public void onPause() {
        // Cancelled before super.onPause, so a tile is not left mid-drag while the fragment is
        // paused.
        mRecyclerViewDragDropManager.cancelDrag();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Release order: first the drag manager, then every wrapper layer; finally the adapter is
        // detached, so the destroyed view keeps no reference to them.
        mRecyclerViewDragDropManager.release();
        WrapperAdapterUtils.releaseAll(mWrappedAdapter);
        mRecyclerView.setAdapter(null);
        super.onDestroyView();
    }

    static class DraggableGridAdapter extends RecyclerView.Adapter<DraggableGridAdapter.ViewHolder> implements DraggableItemAdapter<DraggableGridAdapter.ViewHolder> {

        private final MainActivity mActivity;
        private final AbstractDataProvider mProvider;

        static class ViewHolder extends AbstractDraggableItemViewHolder {
            View mContainer;
            ImageView mImgSezione;
            TextView mTvIdSezione;

            ViewHolder(View itemView) {
                super(itemView);
                mContainer = itemView.findViewById(R.id.container);
                mImgSezione = (ImageView) itemView.findViewById(R.id.imgSezione);
                mTvIdSezione = (TextView) itemView.findViewById(R.id.tvIdSezione);
            }
        }

        DraggableGridAdapter(MainActivity activity, AbstractDataProvider provider) {
            mActivity = activity;
            mProvider = provider;
            // The drag manager tracks the dragged tile by its id.
            setHasStableIds(true);
        }

        @Override
        public long getItemId(int position) {
            // Each item is a numeric string, so its parsed value serves as the stable id, e.g.
            // "-11" gives -11; a non-numeric item would throw NumberFormatException here.
            return Long.parseLong(mProvider.getItem(position));
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_draggable_grid, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            final String id = mProvider.getItem(position);
            // Image and label depend on the position, not on the id.
            CentralizeMethods.setChannelImage(mActivity, position, holder.mTvIdSezione, holder.mImgSezione);
            CentralizeMethods.setTextColorByTheme(StaseraInTvApplication.coloreBackground, holder.mTvIdSezione, mActivity);

            holder.mContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is fixed when the tile is bound; it is stored so that onViewCreated
                    // scrolls back here when the grid is rebuilt.
                    StaseraInTvApplication.posizioneScelta = position;
                    long idSezione = Long.parseLong(id);
                    // Negative ids are sections and are passed on as the menu choice, e.g. -11
                    // goes to doOnMenuItemSelected(-11); zero or positive ids are channels.
                    if (idSezione < 0) {
                        mActivity.doOnMenuItemSelected(idSezione);
                    } else {
                        // A channel: doOnMenuItemSelected opens its schedule while idCanale is set.
                        StaseraInTvApplication.idCanale = id;
                        StaseraInTvApplication.nomeCanale = CentralizeMethods.getNomeCanaleFromId(id);
                        // Reopens the currently selected function, now bound to the channel just
                        // stored.
                        mActivity.doOnMenuItemSelected(StaseraInTvApplication.funzioneSelezionata);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mProvider.getCount();
        }

        @Override
        public boolean onCheckCanStartDrag(ViewHolder holder, int position, int x, int y) {
            // Every tile may start a drag, from anywhere on it.
            return true;
        }

        @Override
        public ItemDraggableRange onGetItemDraggableRange(ViewHolder holder, int position) {
            // No range is set, so a tile can move across the whole grid.
            return null;
        }

        @Override
        public void onMoveItem(int fromPosition, int toPosition) {
            // A drop on the same slot changes nothing and skips the save.
            if (fromPosition == toPosition) {
                return;
            }
            // Removes the item and then reinserts it in the shared list: moving 0 to 2 in [a, b,
            // c, d] gives [b, c, a, d].
            mProvider.moveItem(fromPosition, toPosition);
            // Saves a new ArrayList copy of the whole order after each move, so the saved order
            // matches what the grid shows.
            SharedPreferencesUtil.saveOrdinamentoCanali(mActivity, "SHARED_PREFERENCERS_ORDINAMENTO_CANALI", new ArrayList<>(StaseraInTvApplication.ordinamentoSceltoDeiCanali));
        }

        @Override
        public boolean onCheckCanDrop(int draggingPosition, int dropPosition) {
            // Any slot accepts a drop.
            return true;
        }

        @Override
        public void onItemDragStarted(int position) {
        }

        @Override
        public void onItemDragFinished(int fromPosition, int toPosition, boolean result) {
            // Rebinds the tiles, so each one's position and click target follow the new order.
            notifyDataSetChanged();
        }
    }
}
