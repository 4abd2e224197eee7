/*
 * Binds MeasureApi items to list rows that show a title and a cover image fetched with Glide. The
 * adapter makes one view holder per row. Each holder finds its two views once, when it is built.
 * setData then fills those views every time the row is bound to an item.
 */
package com.elritra.xuexiapp.ui.adapter.measure;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.elritra.xuexiapp.R;
import com.elritra.xuexiapp.service.entity.measure.MeasureApi;

public class MeasureListAdapter extends RecyclerArrayAdapter<MeasureApi> {

    public MeasureListAdapter(Context context){
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new MeasureListViewHolder(parent);
    }

    static class MeasureListViewHolder extends BaseViewHolder<MeasureApi>{

        TextView  mTitle;
        ImageView mImage;
        public MeasureListViewHolder(ViewGroup parent) {
            // The super constructor inflates layout_measurelist_item, and $ looks up child views
            // inside it. The lookups run once here, so rebinding a recycled row reuses the same
            // views.
            super(parent, R.layout.layout_measurelist_item);
            mTitle = $(R.id.id_title);
            mImage = $(R.id.id_image);
        }

        @Override
        public void setData(MeasureApi data) {
            mTitle.setText(data.getTitle());
            // Glide loads the cover asynchronously into the image view, tied to that view's
            // context. A recycled row starts a new load into the same view.
            Glide.with(mImage.getContext()).load(data.getCover()).into(mImage);
        }
    }

}
