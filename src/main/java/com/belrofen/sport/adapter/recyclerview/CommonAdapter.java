/*
 * A generic RecyclerView adapter that inflates one row layout for every item and leaves filling
 * each row to a subclass's convert. The item list is held by reference, not copied, so callers
 * change it in place and then notify the adapter.
 */
package com.belrofen.sport.adapter.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.belrofen.sport.adapter.ViewHolder;

import java.util.List;

public abstract class CommonAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
  private final Context mContext;
  private final int mLayoutId;
  private final List<T> mDatas;

  public CommonAdapter(Context context, int layoutId, List<T> datas) {
    mContext = context;
    mLayoutId = layoutId;
    mDatas = datas;
  }

  public abstract void convert(ViewHolder holder, T t);

  @Override public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new ViewHolder(LayoutInflater.from(mContext).inflate(mLayoutId, parent, false));
  }

  @Override public void onBindViewHolder(ViewHolder holder, int position) {
    // Binds by position into the shared list, so the list must still have the size that
    // getItemCount last reported.
    convert(holder, mDatas.get(position));
  }

  @Override public int getItemCount() {
    return mDatas.size();
  }
}
