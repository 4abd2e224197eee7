/*
 * Binds a list of ContentInfo to a grid of covers with titles, loading each cover with Glide. Taps
 * post a ContentSelectEvent on the EventBus instead of calling back, so the adapter holds no
 * listener.
 */
package com.elritra.xuexiapp.ui.adapter.index;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elritra.xuexiapp.R;
import com.elritra.xuexiapp.event.content.ContentSelectEvent;
import com.elritra.xuexiapp.service.entity.learn.ContentInfo;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Content grid of the BanMu and QuYi home screens. A tap posts the item with type 3, which only
 * those two screens handle.
 */
public class BanmuContentAdapter extends RecyclerView.Adapter<BanmuContentAdapter.ViewHolder> {

    private Context mContext;
    private List<ContentInfo> mList;

    public BanmuContentAdapter(Context context, List<ContentInfo> list) {
        this.mContext = context;
        // The list is kept by reference, so changes the caller makes show after a notify call.
        this.mList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the item layout's params apply and the
        // RecyclerView adds the row itself.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_banmu_content, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // final so the click listener captures this position's item; each rebind sets a new
        // listener that replaces the old one.
        final ContentInfo info = mList.get(position);
        holder.tvName.setText(info.getTitle());
        Glide.with(mContext).load(info.getCover()).into(holder.imgCover);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ContentSelectEvent(info, 3));
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads the list's size directly, so the list passed in must not be null.
        return mList.size();
    }

    /**
     * Holds the two child views found once per row, so binding does no view lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgCover;
        TextView tvName;

        ViewHolder(View view) {
            super(view);
            imgCover = (ImageView) view.findViewById(R.id.img_cover);
            tvName = (TextView) view.findViewById(R.id.tv_name);
        }
    }
}
