/*
 * Shows a list of picture books, each row inflated from layout_huibenlist_item with its title and
 * a Glide-loaded cover.
 */
package com.elritra.xuexiapp.ui.adapter.learn;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.elritra.xuexiapp.R;
import com.elritra.xuexiapp.service.entity.learn.HuibenListInfo;

/**
 * 绘本列表适配器
 */
public class HuibenListAdapter extends RecyclerArrayAdapter<HuibenListInfo> {

    public HuibenListAdapter(Context context) {
        super(context);
    }


    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type uses the same holder.
        return new MeasureListViewHolder(parent);
    }


    static class MeasureListViewHolder extends BaseViewHolder<HuibenListInfo> {

        TextView mTitle;
        ImageView mImage;

        MeasureListViewHolder(ViewGroup parent) {
            super(parent, R.layout.layout_huibenlist_item);
            mTitle = $(R.id.id_title);
            mImage = $(R.id.id_image);
        }

        @Override
        public void setData(HuibenListInfo data) {
            mTitle.setText(data.getTitle());
            // The holder is static and has no adapter context, so Glide is bound to the image
            // view's own context.
            Glide.with(mImage.getContext()).load(data.getCover()).into(mImage);
        }
    }
}
