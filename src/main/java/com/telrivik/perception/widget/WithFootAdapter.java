/*
 * A base RecyclerView adapter that shows the data items followed by one footer row. Subclasses
 * supply item holders through createItemViewHolder and bind items through onBindItemViewHolder.
 * View type 0 is the footer at position data.size(), and type 1 is an item. A null list shows no
 * rows. An empty list still has the footer row, but it is hidden.
 */
package com.telrivik.perception.widget;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telrivik.perception.R;

import java.util.List;

/**
 * 带底部footer的列表适配器
 */

public abstract class WithFootAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * Created from the first parent's context and reused for every later footer.
   */
  protected LayoutInflater inflater;//用于初始化
  protected List<T> data;

  public WithFootAdapter(List<T> data) {
    this.data = data;
  }

  /**
   * Only replaces the list reference. The caller must notify the RecyclerView of the change.
   */
  public void setData(List<T> data) {
    this.data = data;
  }

  /**
   * Appends into the list already held, so data must be non-null. No notify is sent here.
   */
  public void addData(List<T> data) {
    this.data.addAll(data);
  }

  /**
   * Called for every view type other than 0, which is kept for the footer.
   */
  protected abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType);

  protected abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position,
      T t);

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    if (inflater == null) {
      inflater = LayoutInflater.from(parent.getContext());
    }
    RecyclerView.ViewHolder holder;
    if (viewType == 0) {
      View v = inflater.inflate(R.layout.item_list_foot, parent, false);
      holder = new FootViewHolder(v);
    } else {
      holder = createItemViewHolder(parent, viewType);
    }
    return holder;
  }

  /**
   * Example: with 3 items, positions 0 to 2 give 1 and position 3 gives 0 (the footer).
   */
  @Override public int getItemViewType(int position) {
    return data != null && position == data.size() ? 0 : 1;
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    if (data != null) {
      if (position == data.size()) {
        ((FootViewHolder) holder).bindView();
      } else if (data.size() >= position) {
        // Null items are skipped, so their holder keeps whatever it was last bound to.
        T t = data.get(position);
        if (t != null) {
          onBindItemViewHolder(holder, position, t);
        }
      }
    }
  }

  @Override public int getItemCount() {
    // One more than the list size, for the footer. An empty list gives 1.
    return data != null ? data.size() + 1 : 0;
  }

  public class FootViewHolder extends RecyclerView.ViewHolder {

    public FootViewHolder(View itemView) {
      super(itemView);
    }

    void bindView() {
      // The footer is hidden while the list is empty.
      itemView.setVisibility(data.size() == 0 ? View.GONE : View.VISIBLE);
    }
  }
}
