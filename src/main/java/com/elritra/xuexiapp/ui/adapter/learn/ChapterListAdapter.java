/*
 * Shows a book's units as a simple list, one row per unit built from its name. A tap posts a
 * ChapterListItemEvent carrying only the row position, so the receiver must index the same unit
 * list to find the unit.
 */
package com.elritra.xuexiapp.ui.adapter.learn;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elritra.xuexiapp.R;
import com.elritra.xuexiapp.event.learn.ChapterListItemEvent;
import com.elritra.xuexiapp.service.entity.UnitInfo;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChapterListAdapter extends RecyclerView.Adapter<ChapterListAdapter.ChapterListViewHolder> {

    /**
     * The list is held by reference, so later changes to it show up after the adapter is notified.
     */
    private List<UnitInfo.UnitsBean> units;

    public ChapterListAdapter(List<UnitInfo.UnitsBean> list) {
        this.units = list;
    }

    @NonNull
    @Override
    public ChapterListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with no parent, so the item root gets no layout params from the RecyclerView at
        // inflation.
        return new ChapterListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_chapterlist_item, null));
    }

    @Override
    public void onBindViewHolder(@NonNull ChapterListViewHolder holder, final int position) {
        // A fresh listener is set on every bind, so a recycled row always posts its current
        // position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the index is sent, not the unit object.
                EventBus.getDefault().post(new ChapterListItemEvent(position));
            }
        });
        holder.tvtitle.setText(units.get(position).getUnitName());
        holder.tvDesc.setText(units.get(position).getUnitName());
    }

    @Override
    public int getItemCount() {
        return units.size();
    }

    static class ChapterListViewHolder extends RecyclerView.ViewHolder {

        ImageView imgCover;
        TextView tvtitle;
        TextView tvDesc;

        ChapterListViewHolder(View view) {
            super(view);
            imgCover = (ImageView) view.findViewById(R.id.img_cover);
            tvtitle = (TextView) view.findViewById(R.id.tv_title);
            tvDesc = (TextView) view.findViewById(R.id.tv_desc);
        }
    }
}
