/*
 * Lists books as a cover image with a title, using an EasyRecyclerView array adapter. When
 * registered as its own item click listener, it posts the tapped book in a BookSelectEvent, and
 * whatever subscribes on the EventBus chooses what happens next.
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
import com.elritra.xuexiapp.event.content.BookSelectEvent;
import com.elritra.xuexiapp.service.entity.learn.BookInfo;

import org.greenrobot.eventbus.EventBus;

public class BooksAdapter extends RecyclerArrayAdapter<BookInfo> implements RecyclerArrayAdapter.OnItemClickListener {

    /**
     * Kept so Glide can load covers in setData, which runs inside the inner holder.
     */
    Context mContext;

    public BooksAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ContentViewHolder(parent);
    }

    @Override
    public void onItemClick(int position) {
        // The position indexes the adapter's own item list, so the posted book matches the tapped
        // row.
        BookInfo item = getItem(position);
        EventBus.getDefault().post(new BookSelectEvent(item));
    }

    class ContentViewHolder extends BaseViewHolder<BookInfo> {
        /**
         * These fields are filled while the holder's view is created from item_learn_english.
         */
        ImageView imgCover = $(R.id.img_cover);
        TextView tvBookName = $(R.id.tv_bookName);

        ContentViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_learn_english);
        }

        @Override
        public void setData(BookInfo book) {
            // The cover value goes straight to Glide, which loads it into the image view
            // asynchronously.
            Glide.with(mContext).load(book.getCover()).into(imgCover);
            tvBookName.setText(book.getName());
        }

    }
}
