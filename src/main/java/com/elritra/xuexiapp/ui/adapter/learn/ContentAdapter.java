/*
 * Lists content entries as an icon, a title, a summary and a read button. Only a tap on the button
 * posts a ContentSelectEvent, carrying the entry and this adapter's type, so subscribers can tell
 * which list mode the tap came from.
 */
package com.elritra.xuexiapp.ui.adapter.learn;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.elritra.xuexiapp.R;
import com.elritra.xuexiapp.event.content.ContentSelectEvent;
import com.elritra.xuexiapp.service.entity.learn.ContentInfo;

import org.greenrobot.eventbus.EventBus;

public class ContentAdapter extends RecyclerArrayAdapter<ContentInfo> {

    /**
     * Mode values for the type field, passed unchanged in every ContentSelectEvent.
     */
    public static final int TYPE_CONTENT = 0;
    public static final int TYPE_READ = 1;
    int type;
    Context mContext;

    public ContentAdapter(Context context, int type) {
        super(context);
        mContext = context;
        this.type = type;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ContentViewHolder(parent);
    }

    class ContentViewHolder extends BaseViewHolder<ContentInfo> {
        ImageView imgIcon = $(R.id.img_read_icon);
        TextView tvTitle = $(R.id.tv_read_title);
        TextView tvDesc = $(R.id.tv_read_desc);
        /**
         * The click target is this button, not the whole row.
         */
        Button btRead =$(R.id.bt_read);

        ContentViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_read);
        }

        @Override
        public void setData(ContentInfo contentInfo) {
            tvTitle.setText(contentInfo.getTitle());
            tvDesc.setText(contentInfo.getAbs());
            Glide.with(mContext).load(contentInfo.getCover()).into(imgIcon);
            // The listener is replaced on each setData, so a recycled holder posts the entry it
            // now shows.
            btRead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new ContentSelectEvent(contentInfo,type));
                }
            });
        }
    }
}
