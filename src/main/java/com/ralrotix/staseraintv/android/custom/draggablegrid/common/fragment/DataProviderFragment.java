package com.ralrotix.staseraintv.android.custom.draggablegrid.common.fragment;

import androidx.fragment.app.Fragment;

import com.ralrotix.staseraintv.android.application.StaseraInTvApplication;
import com.ralrotix.staseraintv.android.custom.draggablegrid.common.data.AbstractDataProvider;

import java.util.List;

/**
 * Fragment without a view that holds the grid's data provider. The provider works on
 * StaseraInTvApplication.ordinamentoSceltoDeiCanali as it is at each call, so it follows a list
 * replaced after new data.
 */
public class DataProviderFragment extends Fragment {

    private final AbstractDataProvider mDataProvider = new AbstractDataProvider() {
        @Override
        public int getCount() {
            return StaseraInTvApplication.ordinamentoSceltoDeiCanali.size();
        }

        @Override
        public String getItem(int index) {
            return StaseraInTvApplication.ordinamentoSceltoDeiCanali.get(index);
        }

        @Override
        public void moveItem(int fromPosition, int toPosition) {
            List<String> ordinamento = StaseraInTvApplication.ordinamentoSceltoDeiCanali;
            ordinamento.add(toPosition, ordinamento.remove(fromPosition));
        }
    };

    public AbstractDataProvider getDataProvider() {
        return mDataProvider;
    }
}
