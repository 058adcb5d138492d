/*
 * Connects the two @BindView fields of SplashActivity to their views by id and clears them again
 * on unbind. The one-argument constructor searches the activity window's decor view, so the
 * content view must already be set.
 */
package com.ralrotix.staseraintv.android.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrotix.staseraintv.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has another type; the quoted field name appears in
    // that error.
    target.mSplashRoot = Utils.findRequiredViewAsType(source, R.id.splashRoot, "field 'mSplashRoot'", RelativeLayout.class);
    target.mImageViewSplashLogoWdw = Utils.findRequiredViewAsType(source, R.id.imageViewSplashLogoWdw, "field 'mImageViewSplashLogoWdw'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    // Unbinding works once; target is cleared on the first call, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSplashRoot = null;
    target.mImageViewSplashLogoWdw = null;
  }
}
