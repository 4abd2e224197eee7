/*
 * Lets a user answer a homework exercise with text plus at most one attachment: a voice recording,
 * a photo or a recorded video. Each media button first asks for runtime permissions through
 * PermissionGen. On success it opens the recorder, posts a photo-selection event or launches the
 * camera; on failure it shows a dialog leading to the app's settings page. A finished attachment
 * arrives through a callback or an EventBus event, is shown as a removable row, hides the media
 * bar, and is kept in mCommonType and mCommonFile. Submitting uploads that file first, if any,
 * then sends the answer form with the returned URL.
 */
package com.elritra.xuexiapp.ui.fragment.homeschool;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.elritra.xuexiapp.R;
import com.elritra.xuexiapp.event.homeschool.CommonSubmitSuccessEvent;
import com.elritra.xuexiapp.event.homeschool.DoHomeWorkSelectPhotoCompleteEvent;
import com.elritra.xuexiapp.event.homeschool.DoHomeWorkSelectPhotoEvent;
import com.elritra.xuexiapp.event.homeschool.VideoSelectEvent;
import com.elritra.xuexiapp.service.entity.homeschool.ExerciseInfo;
import com.elritra.xuexiapp.service.manager.DataManager;
import com.elritra.xuexiapp.service.vo.base.BaseVo;
import com.elritra.xuexiapp.service.vo.homeschool.UploadFileVo;
import com.elritra.xuexiapp.ui.activity.base.BaseActivity;
import com.elritra.xuexiapp.ui.fragment.base.BaseFragment;
import com.elritra.xuexiapp.ui.popupwindow.CommentVoicePopupWindow;
import com.elritra.xuexiapp.utils.IMMUtil;
import com.elritra.xuexiapp.utils.Mp4Util;
import com.elritra.xuexiapp.utils.SharedPreferedUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observer;

/**
 * Acts as the click handler for every button, the touch listener for the text box and the listener
 * the voice popup reports back to.
 */
public class DoHomeWorkFragment extends BaseFragment implements View.OnTouchListener, CommentVoicePopupWindow.OnRecordCompleteListener {
    private static final String TAG = "DoHomeWorkFragment";
    private EditText mEditText;
    /**
     * Request code passed to startActivityForResult for the camera intent; distinct from
     * REQ_VOICE_VIDEO, which only tags the permission request.
     */
    public static final int REQ_CODE_VOICE_VIDEO = 10;
    public static final int REQ_SELECT_PHOTO = 20000;
    public static final int REQ_VOICE_RECORD = 20001;
    public static final int REQ_VOICE_VIDEO = 20002;
    /**
     * Bar holding the voice, photo and video buttons; hidden while an attachment is present so
     * that at most one can be added.
     */
    private LinearLayout mOperate;
    /**
     * Container to which each attachment row is appended and from which close buttons remove it.
     */
    private LinearLayout mWorkContentLinearLayout;
    /**
     * Kinds of attachment stored in mCommonType; submitExerciseKey picks the form key from them.
     */
    public static final int COMMON_NONE = 0;
    public static final int COMMON_VOICE = 1;
    public static final int COMMON_IMAGE = 2;
    public static final int COMMON_VIDEO = 3;
    /**
     * Current attachment kind and file; both are set together when an attachment is accepted and
     * reset together when it is removed or rejected.
     */
    public int mCommonType = COMMON_NONE;
    public File mCommonFile;
    private ExerciseInfo exerciseInfo;
    /**
     * Progress dialog created on submit and dismissed by the upload or submit callback that ends
     * the request.
     */
    private KProgressHUD hud;
    /**
     * Minimum length in whole seconds; a length equal to it is still rejected, since both checks
     * use <=.
     */
    public static final int RECORD_MINLENGTH = 3;
    /**
     * Recording length in seconds, sent as voiceSize only for voice answers; removing the voice
     * row does not clear it, but onRecordComplete overwrites it before the type becomes voice
     * again.
     */
    public long mAudioLenSecond = 0;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View initView(LayoutInflater inflater) {
        // Inflated without a parent, so the inflater ignores the root's layout_ attributes.
        View view = inflater.inflate(R.layout.fragment_dohomework, null);
        mEditText = (EditText) view.findViewById(R.id.edittext);
        // The touch listener lets the multi-line box scroll inside a scrolling parent; see
        // onTouch.
        mEditText.setOnTouchListener(this);
        ImageView voice = (ImageView) view.findViewById(R.id.voice);
        ImageView pic = (ImageView) view.findViewById(R.id.pic);
        ImageView video = (ImageView) view.findViewById(R.id.video);
        // All buttons route to onClick below, which switches on the view id.
        voice.setOnClickListener(this);
        pic.setOnClickListener(this);
        video.setOnClickListener(this);
        mOperate = (LinearLayout) view.findViewById(R.id.id_operate);
        view.findViewById(R.id.id_submit).setOnClickListener(this);
        mWorkContentLinearLayout = view.findViewById(R.id.work_content);
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(View v) {
        // Media buttons hide the keyboard and only request permissions; the real action runs in
        // the matching @PermissionSuccess method once PermissionGen has the result.
        switch (v.getId()) {
            case R.id.pic:
                //pic
                IMMUtil.forceHideInput((BaseActivity) getContext());
                PermissionGen.needPermission(this, REQ_SELECT_PHOTO, new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                });
                break;
            case R.id.video:
                //video
                IMMUtil.forceHideInput((BaseActivity) getContext());
                PermissionGen.needPermission(this, REQ_VOICE_VIDEO,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA,
                                Manifest.permission.RECORD_AUDIO
                        }
                );
                break;
            case R.id.voice:
                //voice
                IMMUtil.forceHideInput((BaseActivity) getContext());
                PermissionGen.needPermission(this, REQ_VOICE_RECORD,
                        new String[]{
                                Manifest.permission.RECORD_AUDIO,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        }
                );
                break;
            // Close buttons belong to the inflated attachment rows: each removes its row, shows
            // the button bar again and clears the attachment so it is not uploaded.
            case R.id.id_close_voice:
                View voiceView = view.findViewById(R.id.work_content_voice);
                ViewGroup parentVoice = (ViewGroup) voiceView.getParent();
                parentVoice.removeView(voiceView);
                mOperate.setVisibility(View.VISIBLE);
                mCommonType = COMMON_NONE;
                mCommonFile = null;
                break;
            case R.id.id_close_image:
                View imageView = view.findViewById(R.id.work_content_image);
                ViewGroup parentImage = (ViewGroup) imageView.getParent();
                parentImage.removeView(imageView);
                mOperate.setVisibility(View.VISIBLE);
                mCommonType = COMMON_NONE;
                mCommonFile = null;
                break;
            case R.id.id_close_video:
                View videoView = view.findViewById(R.id.work_content_video);
                ViewGroup parentVideo = (ViewGroup) videoView.getParent();
                parentVideo.removeView(videoView);
                mOperate.setVisibility(View.VISIBLE);
                mCommonType = COMMON_NONE;
                mCommonFile = null;
                break;
            case R.id.id_submit:
                Log.d(TAG, "onClick() called with: 提交 view = [" + v + "]");
                // Final so the upload observer can capture it and pass it on after the upload
                // finishes.
                final String keyText = mEditText.getText().toString();
                // Submission needs text or a non-empty existing file. Example: empty text with a
                // 0-byte voice file shows the toast and sends nothing; empty text with a 20 KB
                // photo goes ahead.
                if (TextUtils.isEmpty(keyText) && !(mCommonFile != null && mCommonFile.exists() && mCommonFile.length() > 0)) {
                    Toast.makeText(getContext(), "评论的(语音/视频/图片)和文字必须选择一样", Toast.LENGTH_SHORT).show();
                    return;
                }
                //显示进度提示框
                hud = KProgressHUD.create(this.getContext())
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                        .setLabel("提交中")
                        .setMaxProgress(100)
                        .show();
                // With a file, submission is two requests: the upload returns a download URL, then
                // submitExerciseKey sends the form with it; without one, the form carries text
                // only.
                if (mCommonFile != null && mCommonFile.exists() && mCommonFile.length() > 0) {
                    //上传文件
                    DataManager.getInstance().uploadFile(mCommonFile, new Observer<UploadFileVo>() {
                        @Override
                        public void onCompleted() {
                            Log.d(TAG, "onCompleted() called");
                        }

                        @Override
                        public void onError(Throwable e) {
                            // The upload's error path dismisses the HUD here; on success the HUD
                            // stays up until submitExerciseKey's request reports back.
                            hud.dismiss();
                            Toast.makeText(getContext(), "提交失败", Toast.LENGTH_SHORT).show();
                            Log.d(TAG, "onError() called with: e = [" + e + "]");
                        }

                        @Override
                        public void onNext(UploadFileVo uploadFileVo) {
                            //上传习题答案
                            submitExerciseKey(mCommonType, uploadFileVo.getData().getDownloadurl(), keyText);
                        }
                    });
                } else {
                    // COMMON_NONE and a null URL make submitExerciseKey add no media key.
                    submitExerciseKey(COMMON_NONE, null, keyText);
                }
                break;
        }
    }

    /**
     * Builds the answer form and posts it; exerciseInfo must have been set through setExerciseInfo
     * beforehand. voiceSize is always sent, 0 unless the answer is a voice recording. Example: a
     * 5-second recording uploaded to a URL gives keyText, keyVoice set to that URL and voiceSize
     * 5; an image gives keyImage and voiceSize 0.
     */
    private void submitExerciseKey(int commonType, String messageUrl, String keyText) {
        //上传习题答案
        Map<String, Object> formData = new HashMap<>();
        formData.put("exerciseId", exerciseInfo.getId());
        formData.put("userId", SharedPreferedUtils.getLoginId(mContext));
        formData.put("keyText", keyText);
        formData.put("voiceSize", 0);
        // An empty or null URL adds no media key even if commonType names one.
        if (!TextUtils.isEmpty(messageUrl)) {
            if (commonType == COMMON_IMAGE) {
                formData.put("keyImage", messageUrl);
            } else if (commonType == COMMON_VIDEO) {
                formData.put("keyVideo", messageUrl);
            } else if (commonType == COMMON_VOICE) {
                formData.put("keyVoice", messageUrl);
                formData.put("voiceSize", mAudioLenSecond);
            }
        }
        DataManager.getInstance().submitExerciseKey(formData, new Observer<BaseVo>() {
            @Override
            public void onCompleted() {
                Log.d(TAG, "onCompleted() called");
            }

            @Override
            public void onError(Throwable e) {
                Log.d(TAG, "onError() called with: e = [" + e + "]");
                Toast.makeText(getContext(), "提交失败", Toast.LENGTH_SHORT).show();
                hud.dismiss();
            }

            @Override
            public void onNext(BaseVo baseVo) {
                Log.d(TAG, "onNext() called with: baseVo = [" + baseVo + "]");
                // The HUD is dismissed on success here and on error above, ending the spinner
                // started in onClick.
                hud.dismiss();
                Toast.makeText(getContext(), "提交成功", Toast.LENGTH_SHORT).show();
                //发送提交成功事件
                EventBus.getDefault().post(new CommonSubmitSuccessEvent());
            }
        });
    }

    /**
     * Runs on the main thread because it adds views. Appends an image row, loads the chosen image
     * circle-cropped with a placeholder shown while loading, and records the event's output file
     * as the image attachment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDoHomeWorkSelectPhotoCompleteEvent(DoHomeWorkSelectPhotoCompleteEvent event) {
        View rootAddImage = LayoutInflater.from(getContext()).inflate(R.layout.view_homework_image_withclose, null);
        mWorkContentLinearLayout.addView(rootAddImage);
        ImageView imageView = rootAddImage.findViewById(R.id.id_image);
        RequestOptions option = new RequestOptions()
                .placeholder(R.mipmap.learn_c)
                .circleCrop();
        Glide.with(imageView.getContext())
                .load(event.getOutputUri())
                .apply(option)
                .into(imageView);
        rootAddImage.findViewById(R.id.id_close_image).setOnClickListener(this);
        // Hiding the bar is what limits the answer to one attachment.
        mOperate.setVisibility(View.GONE);
        mCommonType = COMMON_IMAGE;
        mCommonFile = event.getOutputFile();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoSelectEvent(VideoSelectEvent event) {
        // Mp4Util's length is divided by 1000.0 and the cast truncates toward zero. Example: 3999
        // gives 3.999, cast to 3, rejected as too short; 4000 gives 4, accepted.
        long len = (long) (Mp4Util.getMp4Length(event.getOutFilePath()) / 1000.0);
        if (len <= RECORD_MINLENGTH) {
            Toast.makeText(getActivity(), "视频太短", Toast.LENGTH_SHORT).show();
            // A rejected video also clears the stored attachment state, and no row is added.
            mCommonType = COMMON_NONE;
            mCommonFile = null;
            return;
        }
        View rootAddVideo = LayoutInflater.from(getContext()).inflate(R.layout.view_homework_video_withclose, null);
        mWorkContentLinearLayout.addView(rootAddVideo);
        ImageView imageView = rootAddVideo.findViewById(R.id.id_image);
        // The first frame of the file serves as the thumbnail.
        imageView.setImageBitmap(Mp4Util.getMp4FirstFrame(event.getOutFilePath()));
        rootAddVideo.findViewById(R.id.id_close_video).setOnClickListener(this);
        mOperate.setVisibility(View.GONE);
        mCommonType = COMMON_VIDEO;
        // Built from the event's path; submit re-checks that the file exists and is non-empty
        // before uploading it.
        mCommonFile = new File(event.getOutFilePath());
        Log.d(TAG, "onVideoSelectEvent() called with: event = [" + event + "]");
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // While the text box can scroll, its parent is told not to intercept the gesture so a drag
        // scrolls the text instead of the outer container; the hold is released on ACTION_UP.
        if (v.getId() == R.id.edittext) {
            if (canVerticalScroll(mEditText)) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
        }
        // Returning false leaves the event to the EditText's own handling, such as cursor
        // placement and its own scrolling.
        return false;
    }

    /**
     * Reports whether the text has room to scroll vertically. Example: text laid out at 600 px in
     * a 400 px view with 20 px compound padding top and bottom gives an extent of 360 and a
     * difference of 240; at scrollY 0 this returns true because 0 < 239. Text shorter than the
     * view gives a negative difference, so the result at scrollY 0 is false.
     */
    private boolean canVerticalScroll(EditText editText) {
        //滚动的距离
        int scrollY = editText.getScrollY();
        //控件内容的总高度
        int scrollRange = editText.getLayout().getHeight();
        //控件实际显示的高度
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        //控件内容总高度与实际显示高度的差值
        int scrollDifference = scrollRange - scrollExtent;
        if (scrollDifference == 0) {
            return false;
        }
        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onRecordComplete(File recordFile, long recordTimeMill) {
        Log.d(TAG, "onRecordComplete() called");
        long len = recordTimeMill / 1000;
        if (len <= RECORD_MINLENGTH) {
            Toast.makeText(getActivity(), "录音太短", Toast.LENGTH_SHORT).show();
            mCommonType = COMMON_NONE;
            this.mCommonFile = null;
            return;
        }
        View rootAddVoice = LayoutInflater.from(getContext()).inflate(R.layout.view_homework_voice_withclose, null);
        mWorkContentLinearLayout.addView(rootAddVoice);
        rootAddVoice.findViewById(R.id.id_close_voice).setOnClickListener(this);
        ((TextView) rootAddVoice.findViewById(R.id.id_voice_len)).setText(len + "s");
        mOperate.setVisibility(View.GONE);
        // Stored so submitExerciseKey can send it as voiceSize.
        this.mAudioLenSecond = len;
        this.mCommonType = COMMON_VOICE;
        this.mCommonFile = recordFile;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards the system result to PermissionGen, which invokes the annotated success or fail
        // method for this requestCode.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionSuccess(requestCode = REQ_SELECT_PHOTO)
    private void selectPhoto() {
        // Only posts a request event; a chosen photo is handled in
        // onDoHomeWorkSelectPhotoCompleteEvent.
        EventBus.getDefault().post(new DoHomeWorkSelectPhotoEvent());
    }

    @PermissionFail(requestCode = REQ_SELECT_PHOTO)
    private void showSelectPhotoTip() {
        showSelectPhotoDialog();
    }

    /**
     * Shown after storage permission is refused; the positive button opens this app's details page
     * in system settings, where permissions can be granted by hand, and the negative button only
     * closes the dialog.
     */
    public void showSelectPhotoDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setTitle("权限申请");
        builder.setMessage("在设置-应用-权限 中开启相机、存储权限，才能正常使用拍照或图片选择功能");

        //设置正面按钮
        builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //跳转系统设置页
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // A package URI naming this app selects its own details page.
                Uri uri = Uri.fromParts("package", getContext().getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @PermissionSuccess(requestCode = REQ_VOICE_RECORD)
    private void recordVoice() {
        // The fragment is passed as the listener, so a finished recording reaches
        // onRecordComplete.
        CommentVoicePopupWindow voiceWindow = new CommentVoicePopupWindow(getActivity(), this);
        // 设置layout在PopupWindow中显示的位置
        voiceWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @PermissionFail(requestCode = REQ_VOICE_RECORD)
    private void showRecordVoiceTip() {
        showRecordVoiceDialog();
    }

    /**
     * Same settings-redirect dialog as showSelectPhotoDialog, with a message about audio and
     * storage permissions.
     */
    public void showRecordVoiceDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setTitle("权限申请");
        builder.setMessage("在设置-应用-权限 中开启录音、存储权限，才能正常使用录音功能");

        //设置正面按钮
        builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //跳转系统设置页
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getContext().getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @PermissionSuccess(requestCode = REQ_VOICE_VIDEO)
    private void recordVideo() {
        // The name is the current time in milliseconds, at the root of external storage, so
        // recordings started in different milliseconds get different files.
        String videoPath = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + File.separator + System.currentTimeMillis() + ".mp4";
        File videoFile = new File(videoPath);
        Uri videoUri = Uri.fromFile(videoFile);
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE) ;
        intent.putExtra(MediaStore.EXTRA_OUTPUT,videoUri);
        // Caps capture at 600 seconds (10 * 60); quality 1 asks the camera app for high quality.
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT,10 * 60);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        // Started from the hosting activity, so the result with code REQ_CODE_VOICE_VIDEO is
        // delivered to the activity's onActivityResult rather than this fragment's.
        getActivity().startActivityForResult(intent,REQ_CODE_VOICE_VIDEO);
        Log.d(TAG, "recordVideo() called");
    }

    @PermissionFail(requestCode = REQ_VOICE_VIDEO)
    private void showRecordVideoTip() {
        showRecordVideoDialog();
    }

    /**
     * Settings-redirect dialog for the video permissions (storage, camera, audio), built like the
     * other two.
     */
    public void showRecordVideoDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setTitle("权限申请");
        builder.setMessage("在设置-应用-权限 中开启录音,录像,存储权限,才能正常使用录音功能");

        //设置正面按钮
        builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //跳转系统设置页
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getContext().getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Sets the exercise whose id submitExerciseKey sends; must be called before the user submits.
     */
    public void setExerciseInfo(ExerciseInfo exerciseInfo) {
        this.exerciseInfo = exerciseInfo;
    }
}
