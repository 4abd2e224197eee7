/*
 * Shows the submissions (user keys) for one exercise and lets the user like them or open their
 * comments. initData fetches one page of up to 30 keys and appends them to mUserKeyInfos, the same
 * list the adapter was built on in initView, so notifyDataSetChanged is enough to show them. The
 * @Subscribe handlers run on the main thread: a comment event opens CommentActivity for the tapped
 * key, a comment-complete event clears that key's loaded-comment flag, and a like event calls
 * either the remove-like or add-like request depending on the key's current like status.
 * exerciseInfo must come from setExerciseInfo or the saved state before initData runs, and the
 * shared player is released in onDestroy.
 */
package com.elritra.xuexiapp.ui.fragment.homeschool;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.elritra.xuexiapp.R;
import com.elritra.xuexiapp.consts.Constans;
import com.elritra.xuexiapp.event.homeschool.CommentCompleteEvent;
import com.elritra.xuexiapp.event.homeschool.CommentEvent;
import com.elritra.xuexiapp.event.homeschool.GreatEvent;
import com.elritra.xuexiapp.service.entity.homeschool.ExerciseInfo;
import com.elritra.xuexiapp.service.entity.homeschool.UserKeyInfo;
import com.elritra.xuexiapp.service.manager.DataManager;
import com.elritra.xuexiapp.service.vo.base.BaseVo;
import com.elritra.xuexiapp.service.vo.homeschool.UserKeyInfoVo;
import com.elritra.xuexiapp.ui.activity.homeschool.CommentActivity;
import com.elritra.xuexiapp.ui.adapter.homeschool.HomeWorkListAdapter;
import com.elritra.xuexiapp.ui.fragment.base.BaseFragment;
import com.elritra.xuexiapp.utils.MediaPlayerManager;
import com.elritra.xuexiapp.utils.SharedPreferedUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observer;

public class HomeWorkListFragment extends BaseFragment {
    private static final String TAG = "HomeWorkListFragment";
    /**
     * The adapter holds this same list instance, so rows must be added to it in place; assigning a
     * new list here would leave the adapter showing the old one.
     */
    private List<UserKeyInfo> mUserKeyInfos = new ArrayList<>();
    private HomeWorkListAdapter mWorkListAdapter;
    /**
     * Must be set through setExerciseInfo before initData runs, because initData reads its id
     * without a null check. It is kept in the saved state, so a fragment the system recreates
     * gets it back in initData.
     */
    private ExerciseInfo exerciseInfo;
    /**
     * Handed to the adapter for playback in the rows; the fragment owns it and frees it in
     * onDestroy.
     */
    private MediaPlayerManager playerManager = new MediaPlayerManager();

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View initView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_homeworklist, null);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        mWorkListAdapter = new HomeWorkListAdapter(mUserKeyInfos,playerManager);
        recyclerView.setAdapter(mWorkListAdapter);
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Restores the exercise saved in onSaveInstanceState when the system recreates the
        // fragment, since setExerciseInfo is not called again then.
        if (savedInstanceState != null) {
            exerciseInfo = (ExerciseInfo) savedInstanceState.getSerializable("exerciseInfo");
        }
        Map<String, Object> map = new HashMap<>();
        map.put("exerciseId", exerciseInfo.getId());
        map.put("userId", SharedPreferedUtils.getLoginId(mContext));
        // Only the first page, offset 0 with 30 rows, is requested; this fragment fetches no later
        // pages.
        map.put("start", "0");
        map.put("length", "30");
        DataManager.getInstance().getKeyByExerciseId(map, new Observer<UserKeyInfoVo>() {
            @Override
            public void onCompleted() {
                Log.d(TAG, "onCompleted() called");
            }

            @Override
            public void onError(Throwable e) {
                // A failed request is only logged, so the list stays as it was, empty on first
                // load.
                Log.d(TAG, "onError() called with: e = [" + e + "]");
            }

            @Override
            public void onNext(UserKeyInfoVo userKeyInfoVo) {
                // Appends rather than replaces, so each further call to initData adds its rows
                // after those already shown.
                mUserKeyInfos.addAll(userKeyInfoVo.getData());
                mWorkListAdapter.notifyDataSetChanged();
                Log.d(TAG, "onNext() called with: userKeyInfoVo = [" + userKeyInfoVo + "]");
            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same key that initData reads back.
        outState.putSerializable("exerciseInfo", exerciseInfo);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        playerManager.release();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentCompleteEvent(CommentCompleteEvent event) {
        Log.d(TAG, "onCommentCompleteEvent() called with: event = [" + event + "]");
        for (UserKeyInfo userKeyInfo : mUserKeyInfos) {
            // Stops at the first key with the matching id; if none matches, no key changes but the
            // adapter still refreshes.
            if (userKeyInfo.getId() == event.getKeyId()) {
                userKeyInfo.setHaveLoadComment(false);
                break;
            }
        }
        mWorkListAdapter.notifyDataSetChanged();
    }

    /**
     * Request code passed when CommentActivity is started from onCommentEvent.
     */
    public static final int KEY_REQUESTCODE_COMMENT = 2000;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentEvent(CommentEvent event) {
        Log.d(TAG, "onCommentEvent() called with: event = [" + event + "]");
        Intent intent = new Intent(getContext(), CommentActivity.class);
        // Only the key id is passed to CommentActivity, under the extra name "ARG_KEY_KEY".
        intent.putExtra("ARG_KEY_KEY", event.getUserKeyInfo().getId());
        startActivityForResult(intent, KEY_REQUESTCODE_COMMENT);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGreatEvent(GreatEvent event) {
        Log.d(TAG, "onGreatEvent() called with: event = [" + event + "]");
        Map<String, Object> map = new HashMap<>();
        map.put("keyId", event.getUserKeyInfo().getId());
        map.put("likeUserId", SharedPreferedUtils.getLoginId(mContext));
        // A like status of 1 means the user already likes this key, so the like is removed; any
        // other value sends a new like.
        if (event.getUserKeyInfo().getLikeStatus() == 1) {
            //取消点赞
            DataManager.getInstance().delKeyLike(map, new Observer<BaseVo>() {
                @Override
                public void onCompleted() {
                    Log.d(TAG, "onCompleted() called");
                }

                @Override
                public void onError(Throwable e) {
                    Log.d(TAG, "onError() called with: e = [" + e + "]");
                    Toast.makeText(mContext, "取消点赞失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onNext(BaseVo baseVo) {
                    // Local count and status change only when the server returns the success code;
                    // for example likeSize 5 with status 1 becomes 4 with status 0.
                    if (baseVo.getCode().equals(Constans.CODE_SUCCESS)) {
                        event.getUserKeyInfo().setLikeSize(event.getUserKeyInfo().getLikeSize() - 1);
                        event.getUserKeyInfo().setLikeStatus(0);
                        mWorkListAdapter.notifyDataSetChanged();
                        Toast.makeText(mContext, "取消点赞成功", Toast.LENGTH_SHORT).show();
                    }else{
                        // Both the error path and a non-success code show the same fixed failure
                        // text.
                        Toast.makeText(mContext, "取消点赞失败", Toast.LENGTH_SHORT).show();
                    }
                    Log.d(TAG, "onNext() called with: baseVo = [" + baseVo + "]");
                }
            });
        } else {
            //点赞
            DataManager.getInstance().addKeyLike(map, new Observer<BaseVo>() {
                @Override
                public void onCompleted() {
                    Log.d(TAG, "onCompleted() called");
                }

                @Override
                public void onError(Throwable e) {
                    Log.d(TAG, "onError() called with: e = [" + e + "]");
                    Toast.makeText(mContext, "点赞失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onNext(BaseVo baseVo) {
                    if (baseVo.getCode().equals(Constans.CODE_SUCCESS)) {
                        // The key object from the event is changed directly, so the row shows the
                        // new count after the refresh; for example 5 with status 0 becomes 6 with
                        // status 1.
                        event.getUserKeyInfo().setLikeSize(event.getUserKeyInfo().getLikeSize() + 1);
                        event.getUserKeyInfo().setLikeStatus(1);
                        mWorkListAdapter.notifyDataSetChanged();
                        Toast.makeText(mContext, "点赞成功", Toast.LENGTH_SHORT).show();
                    }else{
                        // Unlike the remove path, a non-success code here shows the server's own
                        // message.
                        Toast.makeText(mContext, baseVo.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                    Log.d(TAG, "onNext() called with: baseVo = [" + baseVo + "]");
                }
            });

        }
    }

    public void setExerciseInfo(ExerciseInfo exerciseInfo) {
        this.exerciseInfo = exerciseInfo;
    }
}
