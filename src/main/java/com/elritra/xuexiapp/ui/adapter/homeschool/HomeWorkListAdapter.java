/*
 * Builds a homework feed of two header rows plus one content row per UserKeyInfo. Position 0 is
 * the "my homework" header, position 1 is the first entry, position 2 is the classmates header,
 * and later positions hold the remaining entries. Binding a content row fills in the avatar, name,
 * text and like info, then rebuilds its image, voice and video attachments and its comment list.
 * Clicks are wired to EventBus events or to the shared MediaPlayerManager. The first bind of an
 * entry also fetches its comments through DataManager and refreshes that row when any arrive.
 */
package com.elritra.xuexiapp.ui.adapter.homeschool;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.elritra.xuexiapp.R;
import com.elritra.xuexiapp.event.ImagePreviewEvent;
import com.elritra.xuexiapp.event.homeschool.CommentEvent;
import com.elritra.xuexiapp.event.homeschool.GreatEvent;
import com.elritra.xuexiapp.event.homeschool.VideoPreviewEvent;
import com.elritra.xuexiapp.service.entity.homeschool.CommonInfo;
import com.elritra.xuexiapp.service.entity.homeschool.UserKeyInfo;
import com.elritra.xuexiapp.service.manager.DataManager;
import com.elritra.xuexiapp.service.vo.homeschool.CommonInfoVo;
import com.elritra.xuexiapp.utils.MediaPlayerManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.greenrobot.eventbus.EventBus;

import rx.Observer;

public class HomeWorkListAdapter extends RecyclerView.Adapter<BaseHomeWorkListVH>
{
    private static final String TAG = HomeWorkListAdapter.class.getSimpleName();
    private List<UserKeyInfo> mUserKeyInfos;
    private MediaPlayerManager playerManager;
    /**
     * Voice icons switched to the playing image. resetAllHistoryVoiceImageView polls them back to
     * the idle sound drawable before a new clip starts.
     */
    private Queue<AppCompatImageView> mAllVoiceImgeView = new ConcurrentLinkedQueue<AppCompatImageView>();

    /**
     * The list is kept by reference, so changes made to it by the caller or by the comment
     * callback show up on the next bind.
     */
    public HomeWorkListAdapter(@NonNull List<UserKeyInfo> userKeyInfos, MediaPlayerManager mediaPlayerManager)
    {
        this.mUserKeyInfos = userKeyInfos;
        this.playerManager = mediaPlayerManager;
    }

    /**
     * View types returned by getItemViewType: positions 0 and 2 are headers, and every other
     * position is content.
     */
    private static final int VH_TYPE_HEAD = 100;
    private static final int VH_TYPE_CONTENT = 101;


    @Override
    @NonNull
    public BaseHomeWorkListVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // The layout is chosen by view type. onBindViewHolder later casts the holder by position,
        // which works only because getItemViewType uses the same positions.
        if (viewType == VH_TYPE_HEAD)
        {
            return new HomeWorkListHeadVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_homeworklist_head, null));
        }
        return new HomeWorkListContentVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_homeworklist_content, null));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull BaseHomeWorkListVH holder, int position)
    {
        if (0 == position)
        {
            ((HomeWorkListHeadVH) holder).mTitleView.setText("我的作业");
            return;
        }
        if (2 == position)
        {
            ((HomeWorkListHeadVH) holder).mTitleView.setText("同学作业");
            return;
        }
        // Maps adapter position to list index. Position 1 gives index 0, and from position 3 on
        // the index is position minus 2. So position 3 gives index 1, and the last position, size
        // + 1, gives size - 1.
        int index = 0;
        if (position < 2)
        {
            index = 0;
        }
        else
        {
            index = position - 2;
        }
        final UserKeyInfo userKeyInfo = mUserKeyInfos.get(index);
        final HomeWorkListContentVH itemHolder = (HomeWorkListContentVH) holder;

        // Like and comment taps only post events carrying this entry; subscribers on the EventBus
        // handle them.
        itemHolder.mGreat.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                EventBus.getDefault().post(new GreatEvent(
                        userKeyInfo
                ));
            }
        });

        itemHolder.mComment.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                EventBus.getDefault().post(new CommentEvent(
                        userKeyInfo
                ));
            }
        });

        if (TextUtils.isEmpty(userKeyInfo.getAvatars()))
        {
            itemHolder.mAvatorImageView.setImageResource(
                    R.drawable.shaper_corner_user_default_icon);
        }
        else
        {
            // Avatars are circle-cropped and bypass both Glide caches, so each bind loads the
            // image again.
            RequestOptions options =
                    RequestOptions.circleCropTransform()
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true);
            Glide.with(itemHolder.mKeyView.getContext())
                    .load(userKeyInfo.getAvatars())
                    .apply(options)
                    .into(itemHolder.mAvatorImageView);
        }
        itemHolder.mUserNameView.setText(userKeyInfo.getUserName());
        itemHolder.mKeyView.setText(userKeyInfo.getKeyText());
        itemHolder.mGreatNumsView.setText("你获得了" + userKeyInfo.getLikeSize() + "个赞");
        // A like status of exactly 1 shows the liked label; any other value shows the like prompt.
        if (userKeyInfo.getLikeStatus() == 1)
        {
            itemHolder.mGreatStatusView.setText("已赞");
        }
        else
        {
            itemHolder.mGreatStatusView.setText("点赞");
        }
        // Holders are recycled, so attachment views left from a previously bound entry must be
        // removed before this entry's views are added.
        itemHolder.mKeyContents.removeAllViews();
        if (!TextUtils.isEmpty(userKeyInfo.getKeyImage()))
        {
            View view = LayoutInflater.from(itemHolder.mKeyContents.getContext())
                    .inflate(R.layout.view_homework_image_withclose, null);
            itemHolder.mKeyContents.addView(view);
            RequestOptions options =
                    RequestOptions.centerCropTransform()
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true);
            ImageView imageView = (ImageView) view.findViewById(R.id.id_image);
            Glide.with(imageView.getContext())
                    .load(userKeyInfo.getKeyImage())
                    .apply(options)
                    .into(imageView);
            // The close button in the shared attachment layout is hidden here. Tapping the
            // attachment instead posts a preview event with the image URL.
            view.findViewById(R.id.id_close_image).setVisibility(View.GONE);
            view.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    EventBus.getDefault().post(new ImagePreviewEvent(
                            userKeyInfo.getKeyImage()
                    ));
                }
            });
        }

        if (!TextUtils.isEmpty(userKeyInfo.getKeyVoice()))
        {
            View view = LayoutInflater.from(itemHolder.mKeyContents.getContext())
                    .inflate(R.layout.view_homework_voice_withclose, null);
            itemHolder.mKeyContents.addView(view);
            ((TextView) view.findViewById(R.id.id_voice_len)).setText(userKeyInfo.getVoiceSize() + "s");
            view.findViewById(R.id.id_close_voice).setVisibility(View.GONE);

            // The icon is final so the click and completion callbacks can change it later.
            final AppCompatImageView voiceIcon = (AppCompatImageView) view.findViewById(R.id.id_voice_icon);
            view.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // The order matters. Earlier playing icons are reset first, then this icon is
                    // queued and shown as playing, then the completion listener is set to restore
                    // it, and only then is the clip handed to the player.
                    resetAllHistoryVoiceImageView();
                    mAllVoiceImgeView.add(voiceIcon);
                    voiceIcon.setImageResource(R.mipmap.vioce);
                    Log.d(TAG, "onClick() called with: 播放音频 = [" + userKeyInfo.getKeyVoice() + "]");
                    playerManager.setOnCompletionListener(new MediaPlayerManager.OnCompletionListener()
                    {
                        @Override
                        public void onComplete()
                        {
                            voiceIcon.setImageResource(R.drawable.sound);
                        }
                    });
                    playerManager.setDataSource(userKeyInfo.getKeyVoice());
                }
            });
        }
        if (!TextUtils.isEmpty(userKeyInfo.getKeyVideo()))
        {
            View view = LayoutInflater.from(itemHolder.mKeyContents.getContext())
                    .inflate(R.layout.view_homework_video_withclose, null);
            itemHolder.mKeyContents.addView(view);
            // The video URL is passed straight to Glide for the preview image. Tapping the view
            // posts a VideoPreviewEvent with the same URL.
            RequestOptions options =
                    RequestOptions.centerCropTransform()
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true);
            ImageView imageView = (ImageView) view.findViewById(R.id.id_image);
            Glide.with(imageView.getContext())
                    .load(userKeyInfo.getKeyVideo())
                    .apply(options)
                    .into(imageView);
            view.findViewById(R.id.id_close_video).setVisibility(View.GONE);

            view.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    EventBus.getDefault().post(new VideoPreviewEvent(
                            userKeyInfo.getKeyVideo()
                    ));
                }
            });

        }
        // The separator shows only when the entry already holds at least one comment.
        itemHolder.mSep.setVisibility(userKeyInfo.getCommonInfoList().size() <= 0 ? View.GONE : View.VISIBLE);

        // Cleared for the same recycling reason as the attachment container.
        itemHolder.mCommentContents.removeAllViews();

        for (final CommonInfo commonInfo : userKeyInfo.getCommonInfoList())
        {
            View view = LayoutInflater.from(itemHolder.mKeyView.getContext()).inflate(R.layout.layout_comment_item, null);
            itemHolder.mCommentContents.addView(view);
            // Null comment text falls back to empty, so a comment with no text still reads
            // "name:".
            view.findViewById(R.id.id_close_voice).setVisibility(View.GONE);
            ((TextView) view.findViewById(R.id.id_comment)).setText(
                    commonInfo.getCommentUserName() + ":" + (commonInfo.getCommentText() == null ? "" : commonInfo.getCommentText())
            );

            // A comment without voice hides its voice area and skips the playback listener.
            if (TextUtils.isEmpty(commonInfo.getCommentVoice()))
            {
                view.findViewById(R.id.work_content_voice).setVisibility(View.GONE);
                continue;
            }
            ((TextView) view.findViewById(R.id.id_voice_len)).setText(commonInfo.getVoiceSize() + "s");

            final AppCompatImageView voiceIcon = (AppCompatImageView) view.findViewById(R.id.id_voice_icon);

            // Same play sequence as the entry's voice, but the player gets the comment's own voice
            // URL.
            view.findViewById(R.id.work_content_voice).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    resetAllHistoryVoiceImageView();
                    mAllVoiceImgeView.add(voiceIcon);
                    voiceIcon.setImageResource(R.mipmap.vioce);
                    Log.d(TAG, "onClick() called with: 播放音频 = [" + userKeyInfo.getKeyVoice() + "]");
                    playerManager.setOnCompletionListener(new MediaPlayerManager.OnCompletionListener()
                    {
                        @Override
                        public void onComplete()
                        {
                            voiceIcon.setImageResource(R.drawable.sound);
                        }
                    });
                    playerManager.setDataSource(commonInfo.getCommentVoice());
                }
            });
        }
        // The loaded flag is set before the request. So rebinding this entry, including the rebind
        // triggered by notifyItemChanged below, never starts another fetch. A failed request is
        // only logged and is not retried.
        if (!userKeyInfo.isHaveLoadComment())
        {
            userKeyInfo.setHaveLoadComment(true);
            Map<String, Object> requestParam = new HashMap<>();
            requestParam.put("keyId", userKeyInfo.getId());
            // Asks for comments from offset 0 with a length of 1000, as a single request.
            requestParam.put("start", 0);
            requestParam.put("length", 1000);

            DataManager.getInstance().getCommentByKeyId(requestParam, new Observer<CommonInfoVo>()
            {
                @Override
                public void onCompleted()
                {
                    Log.d(TAG, "onCompleted() called");
                }

                @Override
                public void onError(Throwable e)
                {
                    Log.d(TAG, "onError() called with: e = [" + e + "]");
                }

                @Override
                public void onNext(CommonInfoVo commonInfoVo)
                {
                    // Fetched comments replace the entry's list in place. The row is redrawn only
                    // when the result is non-empty, using the position captured at bind time.
                    userKeyInfo.commonInfoList.clear();
                    userKeyInfo.commonInfoList.addAll(
                            commonInfoVo.getData()
                    );
                    if (commonInfoVo.getData().size() > 0)
                    {
                        notifyItemChanged(position);
                    }
                    Log.d(TAG, "onNext() called with: commonInfoVo = [" + commonInfoVo + "]");
                }
            });
        }
    }

    /**
     * Polls icons off the queue and sets each polled one back to the idle sound drawable. The loop
     * bound is re-read as the queue shrinks, so with three queued icons two are polled and one
     * stays queued.
     */
    private void resetAllHistoryVoiceImageView()
    {
        for (int i = 0; i < mAllVoiceImgeView.size(); i++)
        {
            AppCompatImageView view = mAllVoiceImgeView.poll();
            if (view == null) break;
            view.setImageResource(R.drawable.sound);
        }
    }


    @Override
    public int getItemCount()
    {
        // An empty list shows nothing, not even the headers. Otherwise two header rows are added,
        // so 5 entries give 7 rows.
        if (mUserKeyInfos.size() <= 0)
        {
            return 0;
        }
        return mUserKeyInfos.size() + 2;
    }

    @Override
    public int getItemViewType(int position)
    {
        // Must agree with the header checks in onBindViewHolder, which casts holders by these same
        // positions.
        if (position == 0 || position == 2)
        {
            return VH_TYPE_HEAD;
        }
        return VH_TYPE_CONTENT;
    }
}
