/*
 * Shows the week's clock-in card: a month label, seven day cells from Sunday to Saturday, the
 * reward earned this week and a button to clock in today. onAttach takes a cached SignInfo from
 * ZJApplication; initData uses it or fetches the user's list on an io thread, caches a successful
 * result and then calls init, which fills the views found in initView. The clock-in button marks
 * today locally and sends ClickPresenter.clockOn; mClickView then adds the returned reward and
 * refreshes the user's info, or undoes the mark on error. The other button hides this fragment and
 * shows a single LearnBiFragment in the R.id.main container.
 */
package com.elritra.xuexiapp.ui.fragment.learn;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.elritra.xuexiapp.R;
import com.elritra.xuexiapp.ZJApplication;
import com.elritra.xuexiapp.consts.Constans;
import com.elritra.xuexiapp.event.main.UpDateUbEvent;
import com.elritra.xuexiapp.service.entity.UserInfo;
import com.elritra.xuexiapp.service.entity.learn.ClickInfo;
import com.elritra.xuexiapp.service.entity.learn.SignInfo;
import com.elritra.xuexiapp.service.manager.DataManager;
import com.elritra.xuexiapp.service.presenster.learn.ClickPresenter;
import com.elritra.xuexiapp.service.view.learn.ClickView;
import com.elritra.xuexiapp.ui.activity.base.BaseActivity;
import com.elritra.xuexiapp.ui.fragment.base.BaseToolBarFragment;
import com.elritra.xuexiapp.ui.fragment.navigation.LearnBiFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 首页签到打卡
 */

public class SignFragment extends BaseToolBarFragment {

    TextView tvDakaiUb;
    Button btJinridaka;
    TextView date;
    TextView tvAddUb;
    RecyclerView signRecyclerView;
    Fragment mFragment;
    SignInfo mSignInfo;
    /**
     * Day-of-month numbers of the seven days, Sunday first, appended by init and read by MyAdapter
     * by position.
     */
    List<Integer> weeks = new ArrayList<>();
    /**
     * Index of the last list entry, which init and the clock-in path treat as today; the list runs
     * from the week's Sunday, so an entry's index is also its weekday cell.
     */
    int todayPosition;
    /**
     * Week's reward total: 20 for each clocked-in day counted in init, plus the umoney returned by
     * each successful clock-in.
     */
    int benzhouUb;
    /**
     * Cell labels indexed by adapter position, Sunday at 0 to match the order of getWeekDayList.
     */
    String[] weekCN = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    String[] weekENG = {"SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT",};
    //打卡请求
    private ClickPresenter mClickPresenter = new ClickPresenter(mContext);
    List<SignInfo.DataBean> dataList = new ArrayList<>();
    private ZJApplication zjApplication;
    private UserInfo mUserInfo;
    /**
     * Kept so onDestroyView can unsubscribe a list request that is still running.
     */
    private Subscription mListSubscription;

    /**
     * 初始化
     *
     * @param context
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mClickView reaches the hosting activity through this reference.
        mFragment = this;
        ZJApplication jApplication = (ZJApplication) getActivity().getApplication();
        // A null cached SignInfo makes initData fetch the list from the server.
        mSignInfo = jApplication.getSignInfo();
        mUserInfo = jApplication.getUSignInfo();
    }

    @Override
    public View initView(LayoutInflater inflater) {
        zjApplication = (ZJApplication) getActivity().getApplication();
        View view = inflater.inflate(R.layout.fragment_learn_sign, null);
        tvDakaiUb = (TextView) view.findViewById(R.id.tv_dakaiUb);
        Button btMyUb = (Button) view.findViewById(R.id.bt_myUb);
        btMyUb.setOnClickListener(this);
        btJinridaka = (Button) view.findViewById(R.id.bt_jinridaka);
        btJinridaka.setOnClickListener(this);
        date = (TextView) view.findViewById(R.id.tv_month_date);
        tvAddUb = (TextView) view.findViewById(R.id.tv_add_ub);
        signRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_sign);
        signRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 7));
        mClickPresenter.onCreate();
        mClickPresenter.attachView(mClickView);
        return view;
    }

    @Override
    public void initData(Bundle bundle) {
        if (mSignInfo == null) {
            Map<String, Object> params = new HashMap<>();
            params.put("userId", Constans.ID);
            // Runs the request on the io scheduler and delivers results on the main thread, so the
            // callbacks may touch views.
            mListSubscription = DataManager.getInstance()
                    .getUserClockOnList(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<SignInfo>() {
                        @Override
                        public void onCompleted() {
                            // onNext only stores the response; it is cached in the application and
                            // drawn only if its code equals CODE_SUCCESS, so any other code leaves
                            // the card unfilled.
                            if (mSignInfo != null && TextUtils.equals(mSignInfo.getCode(), Constans.CODE_SUCCESS)) {
                                zjApplication.setSignInfo(mSignInfo);
                                init();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            Toast.makeText(mContext, "加载失败", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onNext(SignInfo signInfo) {
                            mSignInfo = signInfo;
                        }
                    });
        } else {
            init();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mListSubscription != null) {
            mListSubscription.unsubscribe();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mClickPresenter.onStop();
    }

    private void init() {
        // Needs a non-empty list whose censusDay values are "yyyy-MM-dd"; the first entry gives
        // the month and the last gives today.
        dataList = mSignInfo.getData();
        todayPosition = dataList.size() - 1;
        //设置月份
        String[] dates = dataList.get(0).getCensusDay().split("-");
        // Splitting on "-" gives year, month and day; the label is "year.month" from the week's
        // first entry, so a week that crosses a month end shows the earlier month.
        date.setText(dates[0] + "." + dates[1]);
        //设置星期
        List<Long> weekList = new ArrayList<>();
        weekList = getWeekDayList(dataList.get(todayPosition).getCensusDay(), "yyyy-MM-dd");
        for (int i = 0; i < weekList.size(); i++) {
            Log.e("日期", formatDate(weekList.get(i), "yyyy-MM-dd EEEE"));
            // Each midnight stamp is formatted back to yyyy-MM-dd and its day part parsed, so
            // "…-05" is stored as 5.
            String[] dayParts = formatDate(weekList.get(i), "yyyy-MM-dd").split("-");
            weeks.add(Integer.valueOf(dayParts[2]));
        }
        // The week's total is counted afresh, as a rebuilt view calls init again.
        benzhouUb = 0;
        for (SignInfo.DataBean dataBean : dataList) {
            // Status 0 means clocked in; for example three such days give a label of +60.
            if (dataBean.getClockOnStatus() == 0) {
                benzhouUb += 20;
            }
        }
        tvDakaiUb.setText("+" + benzhouUb);
        // If today is already clocked in when the card is drawn, the button is greyed and the
        // reward hint hidden.
        if (dataList.get(todayPosition).getClockOnStatus() == 0) {
            btJinridaka.setText("今日已打卡");
            btJinridaka.setBackgroundResource(R.drawable.shape_button_gray);
            tvAddUb.setVisibility(View.GONE);
        }
        signRecyclerView.setAdapter(new MyAdapter(dataList));
    }

    /**
     * 获取指定日期所在周（周日为第一天）每一天的毫秒时间戳
     */
    static long M24HOURMS = 24 * 60 * 60 * 1000L;

    public static List<Long> getWeekDayList(String time, String patten) {
        List<Long> longList = new ArrayList<>();
        long currentStamp = 0;
        try {
            currentStamp = getMillis(time, patten);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Calendar.getInstance uses the same default time zone as the SimpleDateFormat in
        // getMillis, so stepping by calendar days stays on local midnights; DAY_OF_WEEK runs from
        // 1 for Sunday to 7 for Saturday.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentStamp);
        int week = calendar.get(Calendar.DAY_OF_WEEK);// 本周中的第几天,周日为一周的第一天
        Log.e("本周第几天", week + "");
        // A Wednesday gives DAY_OF_WEEK 4, so the week starts three calendar days earlier; calendar
        // days keep each stamp at local midnight across a daylight-saving change.
        // If parsing fails, the stamp stays 0 and the week around the epoch is returned.
        calendar.add(Calendar.DAY_OF_MONTH, 1 - week);// 获得本礼拜的第一天
        for (int i = 0; i < 7; i++) {
            longList.add(calendar.getTimeInMillis());// 将本礼拜的每天的毫秒时间戳装入list中
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return longList;
    }

    /**
     * 将时间字符转成毫秒
     *
     * @param timestr 例如：2016-07-01
     * @param format  例如： yyyy-MM-dd
     * @return
     * @throws ParseException
     */
    public static long getMillis(String timestr, String format) throws ParseException {
        // Parses with the default locale and time zone, so a date-only pattern yields local
        // midnight; text that does not match the pattern throws ParseException.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        final Date date = simpleDateFormat.parse(timestr);
        return date.getTime();// 毫秒
    }

    /**
     * 将毫秒转成时间格式
     *
     * @param ms     例如：1541407458000L
     * @param format 例如：yyyy-MM-dd
     * @return String
     */
    public static String formatDate(Long ms, String format) {
        // Formats in the default time zone, the reverse of getMillis for the same pattern.
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        return formatter.format(ms);
    }

    /**
     * 对外公开创建SignFragment的方法
     */
    public static SignFragment newInstance() {
        return new SignFragment();
    }

    @Override
    public void onClick(View v) {
        // Both buttons route here because initView registers this fragment as their click
        // listener.
        switch (v.getId()) {
            case R.id.bt_myUb:
                FragmentManager supportFragmentManager = getFragmentManager();
                LearnBiFragment fragment =
                        (LearnBiFragment) supportFragmentManager.findFragmentByTag(LearnBiFragment.class.getName());
                if (fragment == null) {
                    fragment = LearnBiFragment.newInstance();
                }
                // The entry named after this class and every entry above it are popped, so repeated
                // taps do not pile up back-stack entries.
                supportFragmentManager.popBackStackImmediate(SignFragment.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                //未添加则添加，否则直接显示
                if (!fragment.isAdded()) {
                    // The back-stack entry is named after SignFragment, so pressing back reverses
                    // the transaction and shows this card again.
                    transaction.hide(this)
                            .add(R.id.main, fragment, LearnBiFragment.class.getName())
                            .addToBackStack(SignFragment.class.getName())
                            .commit();
                } else {
                    transaction.hide(this)
                            .show(fragment)
                            .addToBackStack(SignFragment.class.getName())
                            .commit();
                }
                break;
            case R.id.bt_jinridaka:
                // This runs only when the week's list has loaded and today is not yet clocked in.
                // The UI is marked first and the adapter rebuilt, then the request is sent.
                // onError shows a toast and undoes the mark.
                if (dataList.size() > 0 && dataList.get(dataList.size() - 1).getClockOnStatus() != 0) {
                    btJinridaka.setText("今日已打卡");
                    // The current background drawable is kept in the button's tag so onError can
                    // restore it.
                    btJinridaka.setTag(btJinridaka.getBackground());
                    btJinridaka.setBackgroundResource(R.drawable.shape_button_gray);
                    tvAddUb.setVisibility(View.GONE);
                    //本地标记今日已打卡，并提交打卡请求
                    dataList.get(todayPosition).setClockOnStatus(0);
                    // A new adapter over the changed list redraws today's cell in green.
                    signRecyclerView.setAdapter(new MyAdapter(dataList));
                    Map<String, Object> params = new HashMap<>();
                    params.put("userId", Constans.ID);
                    mClickPresenter.clockOn(params);
                }
                break;
        }
    }

    private ClickView mClickView = new ClickView() {
        @Override
        public void onSuccess(ClickInfo info) {
            // Only a success code adds the returned umoney to the total and refreshes user info.
            if (TextUtils.equals(info.getCode(), Constans.CODE_SUCCESS)) {
                benzhouUb = benzhouUb + info.getData().getUmoney();
                tvDakaiUb.setText("+" + benzhouUb);
                ((BaseActivity) mFragment.getActivity()).refreshUserInfo(new BaseActivity.OnRefreshUserInfoListener() {
                    @Override
                    public void onRefreshComplete(UserInfo userInfo) {
                        EventBus.getDefault().post(new UpDateUbEvent());
                    }

                    @Override
                    public void onRefreshFail() {

                    }
                });
            }
        }

        @Override
        public void onError(String error) {
            Toast.makeText(mContext,error,Toast.LENGTH_SHORT).show();
            // Today is not clocked in after all, so the mark is undone and a tap can try again.
            dataList.get(todayPosition).setClockOnStatus(1);
            btJinridaka.setText("今日打卡");
            // Restores the background saved in the tag by the clock-in tap.
            btJinridaka.setBackground((Drawable) btJinridaka.getTag());
            tvAddUb.setVisibility(View.VISIBLE);
            signRecyclerView.setAdapter(new MyAdapter(dataList));
        }
    };

    /**
     * Draws seven cells from the day list; positions past the list's end are future days and get
     * only their labels and date.
     */
    public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
        private List<SignInfo.DataBean> list;

        public MyAdapter(List<SignInfo.DataBean> list) {
            this.list = list;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sign, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.tvWeekCN.setText(weekCN[position]);
            holder.tvWeekENG.setText(weekENG[position]);
            holder.tvWeekDate.setText(String.valueOf(weeks.get(position)));
            // For example, with four entries (Sunday to Wednesday): a clocked-in day gets a green
            // circle, an earlier missed day a grey circle, and today, if not yet clocked in, no
            // circle with text2 colour.
            if (position < list.size()) {
                holder.tvWeekDate.setTextColor(getResources().getColor(R.color.white));
                if (list.get(position).getClockOnStatus() == 0) {
                    holder.tvWeekDate.setBackgroundResource(R.drawable.background_circle_green);
                } else {
                    if (position == list.size() - 1) {
                        holder.tvWeekDate.setTextColor(getResources().getColor(R.color.text2));
                    } else {
                        holder.tvWeekDate.setBackgroundResource(R.drawable.background_circle_gray);
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            // Always seven cells, one per weekday, which fills exactly one row of the 7-span
            // GridLayoutManager.
            return 7;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView tvWeekCN;
            TextView tvWeekENG;
            TextView tvWeekDate;

            ViewHolder(View itemView) {
                super(itemView);
                tvWeekCN = (TextView) itemView.findViewById(R.id.tv_week_cn);
                tvWeekENG = (TextView) itemView.findViewById(R.id.tv_week_eng);
                tvWeekDate = (TextView) itemView.findViewById(R.id.tv_week_date);
            }
        }
    }
}
