/*
 * Shows the expand/collapse arrow of an ExpandableItemIndicator, animating between the two states
 * when asked. onInit inflates the shared indicator layout into the host view and keeps its image
 * view, which setExpandedState then updates.
 */
package com.ralrotix.staseraintv.android.custom.draggablegrid.common.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.ralrotix.staseraintv.R;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
class ExpandableItemIndicatorImplAnim extends ExpandableItemIndicator.Impl {
    private AppCompatImageView mImageView;

    @Override
    public void onInit(Context context, AttributeSet attrs, int defStyle, ExpandableItemIndicator self) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is true, so the returned view is self and the lookup below searches the
        // freshly inflated children.
        final View view = inflater.inflate(R.layout.widget_expandable_item_indicator, self, true);
        mImageView = (AppCompatImageView) view.findViewById(R.id.image_view);
    }

    @Override
    public void setExpandedState(boolean expanded, boolean useAnim) {
        if (useAnim) {
            // Expanding picks the more-to-less transition and collapsing the reverse; the drawable
            // must be Animatable or the cast on the next line fails.
            final int resId = (expanded) ? R.drawable.ic_expand_more_to_expand_less : R.drawable.ic_expand_less_to_expand_more;
            mImageView.setImageResource(resId);
            ((Animatable) mImageView.getDrawable()).start();
        } else {
            final int resId = (expanded) ? R.drawable.ic_expand_less : R.drawable.ic_expand_more;
            mImageView.setImageResource(resId);
        }
    }
}
