/*
 * Lists purchasable goods fetched from the server and starts a payment for the one the user taps.
 * initView attaches a RechargeView to RechargeInfoPresenter, and initData asks it for the pay page
 * using Constans.ID. On a success code, the view callback fills the ListView through
 * MyListviewAdapter and installs the item click handler. A tap by a logged-in user places an order
 * through DataManager.payOrder. A successfully placed order opens GdPay.requestPay with the
 * returned order number. When the pay result comes back, it is toasted, the host activity
 * refreshes user info, and an UpDateUbEvent is posted so LearnBiFragment can redraw its coin
 * balance.
 */
package com.elritra.xuexiapp.ui.fragment.navigation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.clock.intel.GdPay;
import com.clock.intel.GdPayListener;
import com.elritra.xuexiapp.R;
import com.elritra.xuexiapp.consts.Constans;
import com.elritra.xuexiapp.event.main.UpDateUbEvent;
import com.elritra.xuexiapp.service.entity.PayOrderInfo;
import com.elritra.xuexiapp.service.entity.RechargeInfo;
import com.elritra.xuexiapp.service.entity.UserInfo;
import com.elritra.xuexiapp.service.manager.DataManager;
import com.elritra.xuexiapp.service.presenster.start.RechargeInfoPresenter;
import com.elritra.xuexiapp.service.view.start.RechargeView;
import com.elritra.xuexiapp.ui.activity.base.BaseActivity;
import com.elritra.xuexiapp.ui.fragment.base.BaseToolBarFragment;
import com.elritra.xuexiapp.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.Observer;

public class RechargeFragment extends BaseToolBarFragment {


    ListView lvRecharge;
    /**
     * Starts empty and is replaced by the server's list on success; that same list is handed to
     * the adapter, so a clicked position indexes the item the row shows.
     */
    List<RechargeInfo.DataBean.GoodsListBean> goodsList=new ArrayList<>();
    MyListviewAdapter myListviewAdapter;

    /**
     * Created with the fragment; initView starts it and attaches mRechargeView before initData
     * requests the pay page.
     */
    private RechargeInfoPresenter mRechargeInfoPresenter=new RechargeInfoPresenter(mContext);
    private RechargeView mRechargeView=new RechargeView() {
        @Override
        public void onSuccess(RechargeInfo rechargeInfo) {
            // A non-success code changes nothing, and onError below is empty, so a failed fetch
            // leaves the list without an adapter or click handler.
            if(TextUtils.equals("I021000",rechargeInfo.getCode())){
                goodsList=rechargeInfo.getData().getGoodsList();
                 myListviewAdapter=new MyListviewAdapter(mContext,goodsList);
                lvRecharge.setAdapter(myListviewAdapter);
                lvRecharge.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // When Util.checkLogin returns false, nothing further happens for this
                        // tap.
                        if(Util.checkLogin(mContext)){
                             RechargeInfo.DataBean.GoodsListBean item = goodsList.get(position);
                            // The order is built from the user id, fixed type and cat values, and
                            // the tapped item's id, title and fee, which are sent as contentId,
                            // extro and price.
                            Map<String, Object> params = new HashMap<String, Object>();
                            params.put("userId", Constans.ID);
                            params.put("type", 0);
                            params.put("cat", 32);
                            params.put("contentId", item.getId());
                            params.put("extro", item.getTitle());
                            params.put("price", item.getFee());
                            DataManager.getInstance().payOrder(params, new Observer<PayOrderInfo>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    Toast.makeText(mContext, "下单失败", Toast.LENGTH_SHORT).show();

                                }

                                @Override
                                public void onNext(PayOrderInfo payOrderInfo) {
                                    if (TextUtils.equals("I021000", payOrderInfo.getCode())) {
                                        // The item's fee is passed both as a number and as its
                                        // string form, together with the server's order number,
                                        // which ties the payment to the order just placed.
                                        GdPay.requestPay(getActivity(), false, item.getFee(), 1,
                                                String.valueOf(item.getFee()), item.getTitle(), payOrderInfo.getData().getOrderNumber(), 1,
                                                "", new GdPayListener() {
                                                    @Override
                                                    public void onPayResult(int requestCode, int resultCode, Intent intent) {
                                                        // Without a result intent, the method returns before
                                                        // the user-info refresh, so the coin balance is not
                                                        // updated in that case.
                                                        if (intent == null) {
                                                            return;
                                                        }
                                                        Bundle b = intent.getExtras();
                                                        if (b != null) {
                                                            // result code 100 means the payment went through
                                                            boolean success = (resultCode == 100);
                                                            // Each extra is concatenated with "", so a missing
                                                            // string turns into the text "null" rather than a
                                                            // null reference, and a missing order_price reads as
                                                            // 0.
                                                            String price = b.getInt("order_price") + "";
                                                            String userOrderId = b.getString("order_id") + "";
                                                            String payOrderId = b.getString("pay_order_id") + "";
                                                            String payResultId = b.getString("pay_result_id") + "";
                                                            String errorMsg = b.getString("pay_result_msg") + "";
                                                            Log.d("Pay", "user_order_id :" + userOrderId + "   pay_order_id" + payOrderId + " error_msg" +errorMsg);
                                                            // On success the toast shows the payment message
                                                            // itself; on failure the same message is shown after
                                                            // a failure prefix.
                                                            if (success) {
                                                                Toast.makeText(mContext,errorMsg,Toast.LENGTH_LONG).show();
                                                            } else {
                                                                Toast.makeText(mContext,"支付失败3:" + errorMsg ,Toast.LENGTH_LONG).show();
                                                            }
                                                        }

                                                        ((BaseActivity) getActivity()).refreshUserInfo(new BaseActivity.OnRefreshUserInfoListener() {
                                                            @Override
                                                            public void onRefreshComplete(UserInfo userInfo) {
                                                                // Only a completed refresh posts the event that
                                                                // makes LearnBiFragment re-read the balances; a
                                                                // failed refresh posts nothing.
                                                                EventBus.getDefault().post(new UpDateUbEvent());
                                                            }

                                                            @Override
                                                            public void onRefreshFail() {

                                                            }
                                                        });
                                                    }
                                                });
                                    } else {
                                        Toast.makeText(mContext,payOrderInfo.getMsg(),Toast.LENGTH_SHORT).show();
                                    }

                                }
                            });
                        }

                    }
                });
            }

        }

        @Override
        public void onError(String msg) {

        }
    };

    @Override
    public View initView(LayoutInflater inflater) {
        View view=inflater.inflate(R.layout.fragment_navigation_recharge,null);
        lvRecharge = (ListView) view.findViewById(R.id.lv_recharge);

        mRechargeInfoPresenter.onCreate();
        mRechargeInfoPresenter.attachView(mRechargeView);
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", Constans.ID);
        mRechargeInfoPresenter.getPayPage(params);
    }

    public static RechargeFragment newInstance(){
        RechargeFragment rechargeFragment=new RechargeFragment();
        Bundle bundle=new Bundle();
        bundle.putString("title", "充值");
        rechargeFragment.setArguments(bundle);
        return rechargeFragment;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Renders each goods item with one of two row layouts, chosen by the item's pay type.
     */
    public class MyListviewAdapter extends BaseAdapter {

        private Context ctx;
        private LayoutInflater inflater;
        private List<RechargeInfo.DataBean.GoodsListBean> goodsList;
        /**
         * The two view types are 0 and 1 because getItemViewType must return values from 0 up to,
         * but not including, getViewTypeCount(), which is 2.
         */
        private final int TYPE1 = 0;
        private final int TYPE2 = 1;

        public MyListviewAdapter(Context ctx, List<RechargeInfo.DataBean.GoodsListBean> goodsList) {
            this.ctx = ctx;
            this.goodsList = goodsList;
            this.inflater = LayoutInflater.from(this.ctx);
        }

        @Override
        public int getCount() {
            return goodsList.size();
        }

        @Override
        public RechargeInfo.DataBean.GoodsListBean getItem(int position) {
            return goodsList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is simply the position; items carry their own ids through getId, which
            // the click handler uses.
            return position;
        }
        @Override
        public int getItemViewType(int position) {
            // A pay type of 1 selects the TYPE2 layout; any other value, including 0, selects
            // TYPE1.
            int payType = goodsList.get(position).getPayType();

            int type = 0;
            if (payType == 1) {
                type = TYPE2;
            } else {
                type = TYPE1;
            }
            return type;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        /**
         * Uses the view-holder pattern. ListView only recycles a convertView created for the same
         * view type, so the holder read back from the tag matches the type computed here.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder1 holder1 = null;
            ViewHolder2 holder2 = null;
            int type = getItemViewType(position);
            if (convertView == null) {
                switch (type) {
                    case TYPE1:
                        convertView = inflater.inflate(R.layout.item_recharge, null, false);
                        holder1 = new ViewHolder1();
                        holder1.tvGoodName = (TextView) convertView.findViewById(R.id.tv_goodName);
                        holder1.tvGoodPrice = (TextView) convertView.findViewById(R.id.tv_goodPrice);
                        convertView.setTag(holder1);
                        break;
                    case TYPE2:
                        convertView = inflater.inflate(R.layout.item_recharge_vip, null, false);
                        holder2 = new ViewHolder2();
                        holder2.tvGoodName = (TextView) convertView.findViewById(R.id.tv_vip_type);
                        holder2.tvGoodPrice = (TextView) convertView.findViewById(R.id.tv_vip_price);
                        holder2.tvGoodDescribe = (TextView) convertView.findViewById(R.id.tv_vip_des);
                        convertView.setTag(holder2);
                        break;
                }

            } else {
                switch (type) {
                    case TYPE1:

                        holder1 = (ViewHolder1) convertView.getTag();
                        break;
                    case TYPE2:

                        holder2 = (ViewHolder2) convertView.getTag();
                        break;
                }
            }
            switch (type) {
                case TYPE1:
                    holder1.tvGoodName.setText(goodsList.get(position).getTitle());
                    // Integer division drops the remainder: a fee of 1990 gives 19, shown as
                    // "￥19".
                    int price = goodsList.get(position).getFee() / 100;
                    holder1.tvGoodPrice.setText("￥" + price);
                    break;
                case TYPE2:
                    holder2.tvGoodName.setText(goodsList.get(position).getTitle());
                    int vipPrice = goodsList.get(position).getFee() / 100;
                    holder2.tvGoodPrice.setText("￥" + vipPrice);
                    // Only TYPE2 rows have a description field; it shows getExtra() converted to a
                    // string.
                    holder2.tvGoodDescribe.setText(goodsList.get(position).getExtra().toString());
                    break;
            }
            return convertView;
        }

        public class ViewHolder1 {
            TextView tvGoodName;
            TextView tvGoodPrice;

        }

        public class ViewHolder2 {
            TextView tvGoodName;
            TextView tvGoodPrice;
            TextView tvGoodDescribe;

        }
    }
}
