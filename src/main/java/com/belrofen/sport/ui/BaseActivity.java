/*
 * Activity base with a shared subscription set that subclasses fill; the set is unsubscribed when
 * the activity is destroyed.
 */
package com.belrofen.sport.ui;

import android.support.v7.app.AppCompatActivity;

import rx.subscriptions.CompositeSubscription;

public class BaseActivity extends AppCompatActivity {
  protected CompositeSubscription mCompositeSubscription = new CompositeSubscription();

  @Override protected void onDestroy() {
    mCompositeSubscription.unsubscribe();
    super.onDestroy();
  }
}
