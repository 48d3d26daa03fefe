/*
 * A base for fragments whose layout, views and data setup come from subclass hooks. Each fragment
 * has one subscription set, which is released when the fragment is destroyed.
 */
package com.belrofen.sport.commonView;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import rx.subscriptions.CompositeSubscription;

/**
 * Inflates getLayoutResource() into rootView, then runs initView() and initData().
 */
public abstract class BaseFragment extends Fragment {
  protected View rootView;
  protected Context mContext;
  /**
   * Subclasses add their requests here; after onDestroy unsubscribes the set, anything added later
   * is unsubscribed at once.
   */
  protected CompositeSubscription mCompositeSubscription = new CompositeSubscription();

  protected abstract int getLayoutResource();

  protected abstract void initView();

  protected abstract void initData();

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(getLayoutResource(), container, false);
    return rootView;
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Set before the hooks run, so initView and initData can already use mContext.
    mContext = getActivity();
    initView();
    initData();
  }

  @Override public void onDestroy() {
    mCompositeSubscription.unsubscribe();
    super.onDestroy();
  }
}
