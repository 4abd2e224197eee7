// Stand-in for the com.jude.easyrecyclerview library: a list adapter with item clicks and a load-more / no-more footer.
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnMoreListener {
        void onMoreShow();

        void onMoreClick();
    }

    private static final int FOOTER_NONE = 0, FOOTER_MORE = -1, FOOTER_NO_MORE = -2;

    private final List<T> mObjects = new ArrayList<>();
    private OnItemClickListener mItemClickListener;
    private OnMoreListener mMoreListener;
    private int mMoreRes, mNoMoreRes;
    private int mFooter = FOOTER_NONE;
    private boolean mLoadingMore;

    /**
     * The context is ignored in this stub; the library's adapter stores it and hands it back from
     * getContext().
     */
    public RecyclerArrayAdapter(Context context) {
    }

    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setMore(int res, OnMoreListener listener) {
        mMoreRes = res;
        mMoreListener = listener;
    }

    public void setNoMore(int res) {
        mNoMoreRes = res;
    }

    /**
     * A null collection throws a NullPointerException here, while the library's addAll accepts
     * null and treats it as an empty batch.
     */
    public void addAll(Collection<? extends T> collection) {
        mObjects.addAll(collection);
        if (mMoreListener != null && !collection.isEmpty()) {
            showFooter(FOOTER_MORE);
        } else {
            showFooter(FOOTER_NO_MORE);
        }
    }

    public void removeAll() {
        mObjects.clear();
        showFooter(FOOTER_NONE);
    }

    public void stopMore() {
        showFooter(FOOTER_NO_MORE);
    }

    public void resumeMore() {
        showFooter(FOOTER_MORE);
    }

    private void showFooter(int footer) {
        if (footer == FOOTER_MORE && mMoreListener == null || footer == FOOTER_NO_MORE && mNoMoreRes == 0) {
            footer = FOOTER_NONE;
        }
        mFooter = footer;
        mLoadingMore = false;
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return mObjects.get(position);
    }

    public int getCount() {
        return mObjects.size();
    }

    @Override
    public int getItemCount() {
        return mObjects.size() + (mFooter == FOOTER_NONE ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        return position < mObjects.size() ? 0 : mFooter;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == FOOTER_MORE || viewType == FOOTER_NO_MORE) {
            return new BaseViewHolder<Object>(parent, viewType == FOOTER_MORE ? mMoreRes : mNoMoreRes);
        }
        return OnCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        if (position < mObjects.size()) {
            holder.setData(mObjects.get(position));
            if (mItemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int p = holder.getAdapterPosition();
                        if (p != RecyclerView.NO_POSITION && p < mObjects.size()) {
                            mItemClickListener.onItemClick(p);
                        }
                    }
                });
            }
        } else if (mFooter == FOOTER_MORE) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mMoreListener.onMoreClick();
                }
            });
            if (!mLoadingMore) {
                mLoadingMore = true;
                mMoreListener.onMoreShow();
            }
        }
    }
}
