/*
 * Every constructor funnels into the three-argument one. That constructor picks the Impl once from
 * the API level and lets it build its content inside this FrameLayout through onInit; afterwards
 * setExpandedState only delegates.
 */
package com.ralrotix.staseraintv.android.custom.draggablegrid.common.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Expand/collapse indicator: picks the animated Impl where animated vector drawables are
 * available, the static one otherwise, and forwards setExpandedState to it.
 */
public class ExpandableItemIndicator extends FrameLayout {

    static abstract class Impl {
        /**
         * Receives the indicator itself, so the Impl can add its views to it.
         */
        public abstract void onInit(Context context, AttributeSet attrs, int defStyle, ExpandableItemIndicator self);

        public abstract void setExpandedState(boolean expanded, boolean useAnim);
    }

    private Impl mImpl;

    public ExpandableItemIndicator(Context context) {
        this(context, null, 0);
    }

    public ExpandableItemIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandableItemIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // LOLLIPOP is API 21; older devices get the static indicator.
        mImpl = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) ? new ExpandableItemIndicatorImplAnim() : new ExpandableItemIndicatorImplNoAnim();
        mImpl.onInit(context, attrs, defStyle, this);
    }

    public void setExpandedState(boolean expanded, boolean useAnim) {
        mImpl.setExpandedState(expanded, useAnim);
    }
}
