package com.ralrotix.staseraintv.android.custom.draggablegrid.common.data;

/**
 * The items of the draggable grid: ids of sections (negative) and channels, in the order shown.
 */
public abstract class AbstractDataProvider {

    public abstract int getCount();

    public abstract String getItem(int index);

    public abstract void moveItem(int fromPosition, int toPosition);
}
