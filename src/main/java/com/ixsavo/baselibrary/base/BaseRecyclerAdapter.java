/*
 * RecyclerView adapter base that owns an ArrayList of items and leaves layout choice, holder
 * creation and binding to subclasses. setItems and addItems change the list and then refresh the
 * whole view with notifyDataSetChanged.
 */
package com.ixsavo.baselibrary.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixsavo.baselibrary.util.CollectionUtils;

import java.util.ArrayList;

public abstract class BaseRecyclerAdapter<E extends BaseRecyclerAdapter.BaseViewHolder, T>
        extends RecyclerView.Adapter<BaseRecyclerAdapter.BaseViewHolder> {
    public ArrayList<T> items;

    public BaseRecyclerAdapter() {
        items = new ArrayList<>();
    }

    public void addItems(ArrayList<T> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public abstract E createItemHolder(View view, int i);

    public ArrayList<T> getItems() {
        return this.items;
    }

    @Override
    public int getItemCount() {
        if (CollectionUtils.isListEmpty(items)) {
            return 0;
        }
        return items.size();
    }

    public abstract int getItemLayoutId(int i);

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder viewHolder, int i) {
        bindItem((E) viewHolder, i, getItemViewType(i));
    }

    /**
     * RecyclerView passes the view type here, not a position, so getItemLayoutId and
     * createItemHolder receive the type. Unless getItemViewType is overridden, the type is 0 for
     * every row.
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        return createItemHolder(LayoutInflater.from(parent.getContext()).inflate(getItemLayoutId(i), parent, false), i);
    }

    public abstract void bindItem(E holder, int i, int type);

    public void setItems(ArrayList<T> items) {
        // If the adapter's own list were passed in, clear() would empty it before addAll ran, so
        // it is copied first.
        if (items == this.items) {
            items = new ArrayList<>(items);
        }
        if (this.items.size() > 0) {
            this.items.clear();
        }
        if (!CollectionUtils.isListEmpty(items)) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * initViews runs inside the constructor, before any field of a subclass holder has been
     * assigned.
     */
    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View view) {
            super(view);
            initViews();
        }

        public void initViews() {
        }
    }
}
