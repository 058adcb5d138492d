/*
 * Static variant of the expand/collapse arrow: it inflates the same indicator layout into the host
 * view and swaps between two fixed icons.
 */
package com.ralrotix.staseraintv.android.custom.draggablegrid.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.ralrotix.staseraintv.R;

class ExpandableItemIndicatorImplNoAnim extends ExpandableItemIndicator.Impl {
    private AppCompatImageView mImageView;

    @Override
    public void onInit(Context context, AttributeSet attrs, int defStyle, ExpandableItemIndicator self) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.widget_expandable_item_indicator, self, true);
        mImageView = (AppCompatImageView) view.findViewById(R.id.image_view);
    }

    @Override
    public void setExpandedState(boolean expanded, boolean useAnim) {
        // useAnim is ignored; expanded shows ic_expand_less and collapsed shows ic_expand_more,
        // matching the end states of the animated variant.
        final int resId = (expanded) ? R.drawable.ic_expand_less : R.drawable.ic_expand_more;
        mImageView.setImageResource(resId);
    }
}
