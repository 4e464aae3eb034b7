// Replacement for the com.github.library two-layout adapter (not served in a form that fits): only
// the members this app calls. Rows use layoutResId (type 4888, list) or layoutResId2 (type 4889,
// grid); an optional header sits at adapter position 0.
package com.github.library;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    private static final int TYPE_LIST = 4888;
    private static final int TYPE_GRID = 4889;
    private static final int HEADER_VIEW = 0x00000111;

    private final List<T> mData;
    private final int mLayoutResId;
    private final int mLayoutResId2;
    private int mLayoutType = TYPE_LIST;
    private View mHeaderView;

    /**
     * The list is kept by reference; the caller may change it and notify.
     */
    public BaseQuickAdapter(List<T> data, @LayoutRes int layoutResId, @LayoutRes int layoutResId2) {
        mData = data;
        mLayoutResId = layoutResId;
        mLayoutResId2 = layoutResId2;
    }

    protected abstract void convert(K helper, T item);

    public void addHeaderView(View header) {
        mHeaderView = header;
        notifyItemInserted(0);
    }

    /**
     * 4888 shows the rows with the first layout, 4889 with the second.
     */
    public void setLayoutType(int layoutType) {
        mLayoutType = layoutType;
        notifyDataSetChanged();
    }

    /**
     * position is a data index.
     */
    public void remove(int position) {
        mData.remove(position);
        notifyItemRemoved(position + getHeaderCount());
    }

    private int getHeaderCount() {
        return mHeaderView == null ? 0 : 1;
    }

    /**
     * With a GridLayoutManager the header takes the whole row.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) == HEADER_VIEW ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeaderCount()) {
            return HEADER_VIEW;
        }
        return mLayoutType;
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == HEADER_VIEW) {
            ViewGroup oldParent = (ViewGroup) mHeaderView.getParent();
            if (oldParent != null) {
                oldParent.removeView(mHeaderView);
            }
            return (K) new BaseViewHolder(mHeaderView);
        }
        int layoutResId = viewType == TYPE_GRID ? mLayoutResId2 : mLayoutResId;
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        return (K) new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (holder.getItemViewType() != HEADER_VIEW) {
            convert(holder, mData.get(position - getHeaderCount()));
        }
    }
}
