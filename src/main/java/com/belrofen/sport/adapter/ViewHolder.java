/*
 * Wraps one RecyclerView row so adapters can look up and fill its child views by id.
 */
package com.belrofen.sport.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

public class ViewHolder extends RecyclerView.ViewHolder {
  public ViewHolder(View itemView) {
    super(itemView);
  }

  public <T extends View> T getView(int viewId) {
    return itemView.findViewById(viewId);
  }

  /**
   * The view is cast to TextView, so an id that names any other kind of view throws
   * ClassCastException here.
   */
  public void setText(int viewId, String text) {
    ((TextView) getView(viewId)).setText(text);
  }

  public View getConvertView() {
    return itemView;
  }
}
