/*
 * Shows one card per ContentInfo row; binding a card asks DataManager.getdonhua for up to 50
 * entries of that row and fills a nested vertical list with a MyAdapter. When a reply has more
 * than three entries only the first three are shown, and an arrow switches between those and the
 * full list, building a new MyAdapter on each switch. Tapping a nested entry posts a
 * DonhuaSelectEvent on the default EventBus, so whatever subscriber is registered handles the
 * selection. Each holder keeps the row it shows in mData, and replies for any other row are
 * ignored.
 */
package com.elritra.xuexiapp.ui.adapter.learn;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.elritra.xuexiapp.R;
import com.elritra.xuexiapp.consts.Constans;
import com.elritra.xuexiapp.event.learn.DonhuaSelectEvent;
import com.elritra.xuexiapp.service.entity.learn.ContentInfo;
import com.elritra.xuexiapp.service.entity.learn.DonhuaInfo;
import com.elritra.xuexiapp.service.manager.DataManager;
import com.elritra.xuexiapp.service.vo.learn.DonhuaInfoVo;
import com.elritra.xuexiapp.utils.MyItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.Observer;

/**
 * 早教机学习--《动画识字》的适配器
 */
public class DonhuaAdapter extends RecyclerArrayAdapter<ContentInfo> {

    private static final String TAG = "DonhuaAdapter";
    Context mContext;
    /**
     * Last nested adapter built by any card holder; every reply and arrow tap overwrites it, so it
     * is not tied to one row.
     */
    MyAdapter myAdapter;


    /**
     * The context is kept for Glide loads, the nested layout managers and the failure toast.
     */
    public DonhuaAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same card holder, inflated from item_donhua.
        return new ContentViewHolder(parent);
    }

    // 每个条目内部列表的适配器
    public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
        /**
         * The list being shown; while a card toggles, this is the same list object that is cleared
         * and refilled, with a new MyAdapter set after each change.
         */
        private List<DonhuaInfo> donhuaInfos;

        public MyAdapter(List<DonhuaInfo> donhuaInfos) {
            this.donhuaInfos = donhuaInfos;
        }

        @Override
        public MyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_donhua_single, parent, false);
            return new MyAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyAdapter.ViewHolder holder, final int position) {
            // Null content and extra are shown as empty text; the picture URL is passed to Glide
            // as it is.
            String content = donhuaInfos.get(position).getContent() != null ?
                    donhuaInfos.get(position).getContent() : "";
            String extra = donhuaInfos.get(position).getExtra() != null ?
                    donhuaInfos.get(position).getExtra() : "";
            holder.tvEnglish.setText(content);
            holder.tvCN.setText(extra);
            Glide.with(mContext).load(donhuaInfos.get(position).getPicUrl()).into(holder.imgItem);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The entry is looked up by the bound position when tapped and handed to
                    // EventBus subscribers; the adapter itself does nothing more with the
                    // selection.
                    DonhuaInfo donhuaInfo = donhuaInfos.get(position);
                    EventBus.getDefault().post(new DonhuaSelectEvent(donhuaInfo));
                }
            });
        }


        @Override
        public int getItemCount() {
            return donhuaInfos.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView imgItem;
            TextView tvEnglish;
            TextView tvCN ;

            ViewHolder(View view) {
                super(view);
                imgItem = view.findViewById(R.id.img_donhua_item);
                tvEnglish = view.findViewById(R.id.tv_donhua_english);
                tvCN = view.findViewById(R.id.tv_donhua_cn);
            }
        }
    }

    class ContentViewHolder extends BaseViewHolder<ContentInfo> {

        /**
         * Number of entries shown while a card is collapsed; only cards with more entries than
         * this get the arrow.
         */
        static final int viewSize = 3;
        TextView tvName;
        RecyclerView recyclerView;
        ImageView mArrowImageView;
        /**
         * The row this holder shows now; a reply for an earlier binding of the recycled holder is
         * dropped.
         */
        ContentInfo mData;

        ContentViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_donhua);
            tvName = $(R.id.tv_donhua_storyname);
            recyclerView = $(R.id.recycler_donhua_item);
            mArrowImageView = $(R.id.id_arrow);
            // The decoration is added once here rather than in setData, so rebinding a recycled
            // holder does not stack decorations.
            recyclerView.addItemDecoration(new MyItemDecoration(2));

        }

        @Override
        public void setData(final ContentInfo data) {
            // Set before the request starts so both callbacks can check, by identity, that the
            // holder still shows this row.
            mData = data;
            tvName.setText(data.getTitle());
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL,false));//设置RecyclerView为垂直列表布局
            Map<String, Object> param = new HashMap<>();
            // For example, row id 7 with start 0 and length 50 asks for entries 0 to 49 of that
            // row for the user in Constans.ID.
            param.put("idxId", data.getId());
            param.put("userId", Constans.ID);
            param.put("start",0);
            param.put("length",50);
            DataManager.getInstance().getdonhua(param, new Observer<DonhuaInfoVo>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // On failure, the nested list is emptied only if this row is still shown, so
                    // the entries of an earlier row do not stay visible beside this title.
                    if (mData == data) {
                        recyclerView.setAdapter(null);
                        Toast.makeText(mContext, "加载失败", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onNext(DonhuaInfoVo donhuaInfoVo) {
                    if (mData != data) {
                        return;
                    }
                    final List<DonhuaInfo> donhuaInfos = donhuaInfoVo.getData();
                    final List<DonhuaInfo> shownDonhuaInfos = new ArrayList<>();
                    // With 5 entries the first 3 are shown and the arrow appears; with 3 or fewer
                    // the else branch shows them all.
                    if( donhuaInfos.size() >viewSize){
                        for (int i = 0; i < viewSize; i++) {
                            shownDonhuaInfos.add(donhuaInfos.get(i));
                        }
                        // Rotation 180 marks the collapsed state; the click listener reads the
                        // rotation back to decide which way to switch.
                        mArrowImageView.setRotation(180);
                        mArrowImageView.setVisibility(View.VISIBLE);
                        // 点击箭头在展开全部和只显示前几项之间切换
                        mArrowImageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A positive rotation means collapsed, so this expands: with 5
                                // entries one tap shows all 5 and sets rotation 0, and the next
                                // tap goes back to the first 3.
                                if (mArrowImageView.getRotation() > 0) {
                                    mArrowImageView.setRotation(0);
                                    shownDonhuaInfos.clear();
                                    shownDonhuaInfos.addAll(donhuaInfos);

                                } else {
                                    mArrowImageView.setRotation(180);
                                    shownDonhuaInfos.clear();
                                    for (int i = 0; i < viewSize; i++) {
                                        shownDonhuaInfos.add(donhuaInfos.get(i));
                                    }
                                }

                                // A new adapter is set rather than notifying the old one, since
                                // the shown list was changed in place.
                                myAdapter = new MyAdapter(shownDonhuaInfos);
                                recyclerView.setAdapter(myAdapter);

                            }
                        });
                    }else {
                        // Three or fewer entries: all are shown, and the arrow and click listener
                        // left from a longer row this holder showed before are dropped.
                        shownDonhuaInfos.addAll(donhuaInfos );
                        mArrowImageView.setVisibility(View.GONE);
                        mArrowImageView.setOnClickListener(null);
                    }


                    // Shows the first view, either the first three entries or all of them.
                    myAdapter = new MyAdapter(shownDonhuaInfos);
                    recyclerView.setAdapter(myAdapter);

                }
            });

        }
    }

}
