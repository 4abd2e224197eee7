/*
 * Runs a quiz for one measure. initData requests the questions for measureApi's id and puts them
 * in a queue. setUpNextMeasure then shows them one at a time: it takes the next question and shows
 * either its title text or its cover image. It hands the question's audio to the player and builds
 * one tappable row per answer. onClick grades a tapped row against the question's right-answer ids
 * and counts it in rightNum or errorNum. A right answer moves on by itself after 500 ms, and a
 * wrong one waits for the next button. When the queue runs out, a result dialog shows the two
 * counts, and the counts are reset.
 */
package com.elritra.xuexiapp.ui.fragment.measure;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.elritra.xuexiapp.R;
import com.elritra.xuexiapp.service.entity.measure.AnswerItem;
import com.elritra.xuexiapp.service.entity.measure.MeasureAnswer;
import com.elritra.xuexiapp.service.entity.measure.MeasureApi;
import com.elritra.xuexiapp.service.manager.DataManager;
import com.elritra.xuexiapp.service.vo.measure.MeasureAnswerVo;
import com.elritra.xuexiapp.ui.dialog.MeasureResultDialog;
import com.elritra.xuexiapp.ui.fragment.base.BaseFragment;
import com.elritra.xuexiapp.utils.MediaPlayerManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import rx.Observer;

public class MeasureFragment extends BaseFragment {
    private static final String TAG = "MeasureFragment";
    /**
     * Questions not yet shown: onNext fills it and setUpNextMeasure removes them one at a time
     * with poll.
     */
    private Queue<MeasureAnswer> mMeasureAnswerList = new ConcurrentLinkedQueue<>();
    /**
     * Null before the data arrives and after the queue runs out, which is why the voice button
     * checks it before use.
     */
    private MeasureAnswer mCurrentMeasureAnswer;
    private LinearLayout mAnswerContents;
    /**
     * Gets each question's audio through setDataSource, both when the question is shown and when
     * the voice button is tapped, and is released in onDestroy.
     */
    private MediaPlayerManager playerManager = new MediaPlayerManager();
    /**
     * Must be set before initData runs, because its id is the contentId of the question request.
     * It is kept in the saved state, so a fragment the system recreates gets it back in initData.
     */
    public MeasureApi measureApi;
    private RelativeLayout mOperateBar;
    /**
     * rightNum and errorNum count answers since the last result dialog and go back to zero once
     * that dialog is built.
     */
    private int rightNum;
    private int errorNum;
    private TextView mTitleView;
    private LinearLayout llTitle;
    private ImageView imgTitle;
    private KProgressHUD hud;

    public MeasureFragment() {
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View initView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_measure, null);
        mTitleView = (TextView) view.findViewById(R.id.id_title);
        llTitle = (LinearLayout) view.findViewById(R.id.ll_title);
        imgTitle = (ImageView) view.findViewById(R.id.img_title);
        mAnswerContents = (LinearLayout) view.findViewById(R.id.id_answer_contents);
        mOperateBar = (RelativeLayout) view.findViewById(R.id.id_operate);
        view.findViewById(R.id.img_voice).setOnClickListener(this);
        view.findViewById(R.id.id_operate_next).setOnClickListener(this);
        return view;
    }

    @Override
    public void initData(Bundle bundle) {
        if (bundle != null) {
            measureApi = (MeasureApi) bundle.getSerializable("measureApi");
        }
        // The spinner shown here is dismissed in both onError and onNext.
        hud = KProgressHUD.create(getContext())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("加载中")
                .setMaxProgress(100)
                .show();

        Map<String, Object> query = new HashMap<String, Object>();
        query.put("contentId", measureApi.getId());
        DataManager.getInstance().getContentMeasureByContentId(query, new Observer<MeasureAnswerVo>() {
            @Override
            public void onCompleted() {
                Log.d(TAG, "onCompleted() called");
            }

            @Override
            public void onError(Throwable e) {
                Log.d(TAG, "onError() called with: e = [" + e + "]");
                hud.dismiss();
            }

            @Override
            public void onNext(MeasureAnswerVo measureAnswerVo) {
                Log.d(TAG, "onNext() called with: measureAnswerVo = [" + measureAnswerVo + "]");


                // Clearing first makes a repeated onNext replace the queue rather than append to
                // it. If the data list is empty, the first poll returns null, so the dialog shows
                // 0 right and 0 wrong at once.
                mMeasureAnswerList.clear();
                mMeasureAnswerList.addAll(measureAnswerVo.getData());
                hud.dismiss();
                setUpNextMeasure();

            }
        });
    }

    /**
     * Both the next button and the 500 ms delay after a right answer call this, so it must leave
     * the screen ready for one new tap.
     */
    private void setUpNextMeasure() {
        mCurrentMeasureAnswer = mMeasureAnswerList.poll();
        //显示测试结果
        if (mCurrentMeasureAnswer == null) {
            Toast.makeText(mContext, "没有测试题目了", Toast.LENGTH_SHORT).show();
            new MeasureResultDialog(mContext).builder()
                    .setRightMsg("正确：" + rightNum + "题")
                    .setErrorMsg("错误：" + errorNum + "题")
                    .setPositiveButton(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    })
                    .show();
            // The counters are reset only after the dialog texts are built, so the dialog shows
            // this round's totals and the next round starts at zero.
            rightNum = 0;
            errorNum = 0;

            return;
        }
        //显示文字
        if (TextUtils.isEmpty(mCurrentMeasureAnswer.getCover())) {
            imgTitle.setVisibility(View.GONE);
            llTitle.setVisibility(View.VISIBLE);
            mTitleView.setText(mCurrentMeasureAnswer.getTitle());
        }
        //显示图片
        else {
            imgTitle.setVisibility(View.VISIBLE);
            llTitle.setVisibility(View.GONE);
            Glide.with(mContext).load(mCurrentMeasureAnswer.getCover()).into(imgTitle);
        }

        playerManager.setDataSource(mCurrentMeasureAnswer.getAudio());
        // The old rows must be removed first, or the previous question's answers would stay under
        // the new ones. onClick finds the rows by R.id.id_answer_item, so the root of
        // layout_answer_item must carry that id. The AnswerItem tag is how onClick gets a row's
        // answer back.
        mAnswerContents.removeAllViews();
        for (AnswerItem answerItem : mCurrentMeasureAnswer.getAnswerList()) {
            View itemView = LayoutInflater.from(mAnswerContents.getContext()).inflate(R.layout.layout_answer_item, null);
            mAnswerContents.addView(itemView);
            itemView.setTag(answerItem);
            itemView.setOnClickListener(this);
            ((TextView) itemView.findViewById(R.id.id_name)).setText(answerItem.getTitle());
            answerNormalStyle(itemView);
        }
        // Hidden for each new question; only a wrong answer shows it again.
        mOperateBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_voice:
                if (mCurrentMeasureAnswer != null) {
                    playerManager.setDataSource(mCurrentMeasureAnswer.getAudio());
                }
                break;
            case R.id.id_operate_next:
                setUpNextMeasure();
                break;
            case R.id.id_answer_item: {
                Log.d(TAG, "onClick() called with: view = [" + v + "]");

                // Right answers arrive as ids in one string, for example "3,5", which gives
                // ["3","5"]. Each is matched as exact text against String.valueOf(id), so tapping
                // id 5 counts right and tapping id 4 counts wrong.
                List<String> rightAnswers = Arrays.asList(mCurrentMeasureAnswer.getAnswer().split(","));
                AnswerItem answerItem = (AnswerItem) v.getTag();
                // Every row is made unclickable, so each question takes only one answer. The
                // tapped row turns green or red. Each other row is reset and then turned green if
                // it is right, which shows the correct answers after a wrong tap.
                for (int i = 0; i < mAnswerContents.getChildCount(); i++) {
                    View item = mAnswerContents.getChildAt(i);
                    //第一步：锁定其他
                    item.setClickable(false);
                    AnswerItem other = (AnswerItem) item.getTag();
                    if (other.getId() == answerItem.getId()) {
                        //第二步：判断对错
                        if (rightAnswers.contains(String.valueOf(other.getId()))) {
                            //正确情况
                            answerSuccessStyle(item);
                            rightNum++;
                            // The delay leaves the green row on screen for 500 ms before the next
                            // question replaces it.
                            item.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    setUpNextMeasure();
                                }
                            }, 500);
                        }
                        //错误情况
                        else {
                            answerFailureStyle(item);
                            errorNum++;
                            //显示后续操作
                            mOperateBar.setVisibility(View.VISIBLE);
                        }
                    } else {
                        answerNormalStyle(item);
                        if (rightAnswers.contains(String.valueOf(other.getId()))) {
                            answerSuccessStyle(item);
                        }
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("measureApi", measureApi);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player's resources when the fragment is destroyed.
        playerManager.release();
    }

    /**
     * answerNormalStyle, answerFailureStyle and answerSuccessStyle set the same four views: row
     * background, icon background, text colour and icon. Only the normal style clears the icon, so
     * calling it before a highlight, as onClick does, resets a row fully.
     */
    private void answerNormalStyle(View itemView) {
        //正常情况
        FrameLayout id_item_bg = (FrameLayout) itemView.findViewById(R.id.id_item_bg);
        TextView id_name = (TextView) itemView.findViewById(R.id.id_name);
        FrameLayout id_item_icon_bg = (FrameLayout) itemView.findViewById(R.id.id_item_icon_bg);
        ImageView id_item_icon = (ImageView) itemView.findViewById(R.id.id_item_icon);
        //正常状态
        id_item_bg.setBackgroundResource(R.drawable.shaper_corner_measure_normal);
        id_item_icon_bg.setBackgroundResource(R.color.white);
        id_name.setTextColor(getResources().getColor(R.color.text2));
        id_item_icon.setImageDrawable(null);
    }

    private void answerFailureStyle(View item) {
        FrameLayout id_item_bg = (FrameLayout) item.findViewById(R.id.id_item_bg);
        TextView id_name = (TextView) item.findViewById(R.id.id_name);
        FrameLayout id_item_icon_bg = (FrameLayout) item.findViewById(R.id.id_item_icon_bg);
        ImageView id_item_icon = (ImageView) item.findViewById(R.id.id_item_icon);
        //错误状态
        id_item_bg.setBackgroundResource(R.drawable.shaper_corner_measure_failure);
        id_item_icon_bg.setBackgroundResource(R.drawable.shaper_corner_measure_failure_icon);
        id_name.setTextColor(getResources().getColor(R.color.white));
        id_item_icon.setImageDrawable(getResources().getDrawable(R.drawable.error));
    }

    private void answerSuccessStyle(View item) {
        FrameLayout id_item_bg = (FrameLayout) item.findViewById(R.id.id_item_bg);
        TextView id_name = (TextView) item.findViewById(R.id.id_name);
        FrameLayout id_item_icon_bg = (FrameLayout) item.findViewById(R.id.id_item_icon_bg);
        ImageView id_item_icon = (ImageView) item.findViewById(R.id.id_item_icon);
        //正确状态
        id_item_bg.setBackgroundResource(R.drawable.shaper_corner_measure_success);
        id_item_icon_bg.setBackgroundResource(R.drawable.shaper_corner_measure_success_icon);
        id_name.setTextColor(getResources().getColor(R.color.white));
        id_item_icon.setImageDrawable(getResources().getDrawable(R.drawable.success));
    }
}
