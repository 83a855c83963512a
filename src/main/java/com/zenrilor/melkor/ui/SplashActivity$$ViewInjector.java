/*
 * ButterKnife injector that looks up the three splash views by resource ID and stores them in
 * SplashActivity's package-private fields. findRequiredView fails when an ID is absent from the
 * layout, so the fields are non-null after inject. reset nulls them again so the target stops
 * holding the views.
 */
package com.zenrilor.melkor.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.zenrilor.melkor.R;

public class SplashActivity$$ViewInjector<T extends com.zenrilor.melkor.ui.SplashActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.splash_background, "field 'mSplashBackGround'");
    target.mSplashBackGround = finder.<RelativeLayout>castView(view, R.id.splash_background, "field 'mSplashBackGround'");
    view = finder.findRequiredView(source, R.id.splash_image, "field 'mSplashImage'");
    target.mSplashImage = finder.<ImageView>castView(view, R.id.splash_image, "field 'mSplashImage'");
    view = finder.findRequiredView(source, R.id.splash_logo, "field 'mSplashLogo'");
    target.mSplashLogo = finder.<ImageView>castView(view, R.id.splash_logo, "field 'mSplashLogo'");
  }

  @Override public void reset(T target) {
    target.mSplashBackGround = null;
    target.mSplashImage = null;
    target.mSplashLogo = null;
  }
}
