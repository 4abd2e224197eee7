/*
 * Drives a side panel that shows the signed-in user's nickname and avatar, lets the user change
 * both, and turns taps on three menu rows into DrawerLayoutOpenEvent posts for other code to act
 * on. initView wires the click listeners, starts the update presenter and builds the photo helper.
 * initData then fills the nickname and avatar from the application's sign-in info. An avatar
 * change goes from a tap, to a popup choice, to a PermissionGen permission request, to a photo
 * taken or picked through LQRPhotoSelectUtils, and then to an upload followed by a profile update.
 * A nickname change is sent when a KeybordEvent arrives, using the field's current text; both
 * paths post UpDateUserInfoEvent when their update returns, the nickname path only for a success
 * code.
 */
package com.elritra.xuexiapp.ui.fragment.main;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.elritra.xuexiapp.R;
import com.elritra.xuexiapp.ZJApplication;
import com.elritra.xuexiapp.consts.Constans;
import com.elritra.xuexiapp.event.main.DrawerLayoutOpenEvent;
import com.elritra.xuexiapp.event.main.KeybordEvent;
import com.elritra.xuexiapp.event.main.UpDateUserInfoEvent;
import com.elritra.xuexiapp.service.entity.UpdateInfo;
import com.elritra.xuexiapp.service.entity.UserInfo;
import com.elritra.xuexiapp.service.manager.DataManager;
import com.elritra.xuexiapp.service.presenster.start.UpdateInfoPresenter;
import com.elritra.xuexiapp.service.view.start.UpdateView;
import com.elritra.xuexiapp.service.vo.homeschool.UploadFileVo;
import com.elritra.xuexiapp.ui.fragment.base.BaseToolBarFragment;
import com.elritra.xuexiapp.ui.popupwindow.PhotoPopupWindow;
import com.elritra.xuexiapp.utils.LQRPhotoSelectUtils;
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
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NavigationLeftFragment extends BaseToolBarFragment implements View.OnClickListener {
    /**
     * Holds the nickname shown to the user; its current text is what onKeybordEvent sends as the
     * new nick.
     */
    EditText edtUserName;
    private ZJApplication zjApplication;
    private UserInfo mUserInfo;
    private LQRPhotoSelectUtils mLqrPhotoSelectUtils;
    private static String TAG = "NavigationLeftFragment";
    InputMethodManager imm;
    ImageView imgUserHead;
    /**
     * Set to this in initView so the anonymous popup listeners can hand the fragment to
     * PermissionGen, which then calls the annotated permission methods on this class.
     */
    Fragment mFragment;
    /**
     * Replaced on every avatar tap; the choice listeners dismiss whichever popup is current
     * through this field.
     */
    PhotoPopupWindow mPhotoPopupWindow;
    /**
     * Started and given mUpdateView in initView, stopped in onDestroyView; its results come back
     * through mUpdateView.
     */
    private UpdateInfoPresenter mUpdateInfoPresenter = new UpdateInfoPresenter(mContext);
    private UpdateView mUpdateView = new UpdateView() {
        @Override
        public void onSuccess(UpdateInfo updateInfo) {
            // The user-info refresh event is posted only for code "I021000". Any other code, and
            // onError, toast the failure and leave the panel unchanged.
            if(TextUtils.equals(updateInfo.getCode(),Constans.CODE_SUCCESS)){
                EventBus.getDefault().post(new UpDateUserInfoEvent());
            }else{
                Toast.makeText(mContext, updateInfo.getMsg(), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(String error) {
            // Any failure of the nickname request ends in the same fixed toast, not the error
            // text.
            Toast.makeText(mContext, "昵称修改失败", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public View initView(LayoutInflater inflater) {
        mFragment = this;
        // The cast gives access to getUSignInfo, the source of the user data read in initData and
        // again when an avatar upload fails.
        zjApplication = (ZJApplication)getActivity().getApplication();
        View view = inflater.inflate(R.layout.fragment_navigation, null);
        edtUserName = (EditText)view.findViewById(R.id.edt_user_name);
        edtUserName.setOnClickListener(this);

        RelativeLayout rlLineMoney = (RelativeLayout)view.findViewById(R.id.rl_learn_money);
        rlLineMoney.setOnClickListener(this);

        RelativeLayout rlSetting = (RelativeLayout)view.findViewById(R.id.rl_setting);
        rlSetting.setOnClickListener(this);

        RelativeLayout rlChangePsw = (RelativeLayout) view.findViewById(R.id.rl_changepsw);
        rlChangePsw.setOnClickListener(this);


        imgUserHead = (ImageView) view.findViewById(R.id.img_user_head);
        imgUserHead.setOnClickListener(this);
        // The presenter is started and given its view here, before onKeybordEvent can ask it for
        // an update.
        mUpdateInfoPresenter.onCreate();
        mUpdateInfoPresenter.attachView(mUpdateView);

        // Builds the photo helper now, so takePhoto, selectPhoto and onActivityResult find it
        // already set.
        init();
        imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mUserInfo = zjApplication.getUSignInfo();
        // With no signed-in user or user data, the nickname and avatar keep their layout defaults.
        if(mUserInfo != null && mUserInfo.getData() != null){
            edtUserName.setText(mUserInfo.getData().getNick());
            // The placeholder shows while the avatar loads, and circleCrop draws it as a circle.
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.learn_c)
                    .circleCrop();
            Glide.with(mContext).load(mUserInfo.getData().getAvatars()).apply(options).into(imgUserHead);
        }
    }

    /**
     * Creates the photo helper bound to the host activity; its listener receives the file and the
     * URI of the photo that was taken or picked.
     */
    private void init() {
        mLqrPhotoSelectUtils = new LQRPhotoSelectUtils(((Activity)mContext), new LQRPhotoSelectUtils.PhotoSelectListener() {
            @Override
            public void onFinish(File outputFile, final Uri outputUri) {
                // There are two chained calls. The file is uploaded first, then the profile is
                // updated with the returned download URL. A failed upload stops the chain, toasts
                // and shows the saved avatar again.
                DataManager.getInstance().uploadFile(outputFile, new Observer<UploadFileVo>() {
                    @Override
                    public void onCompleted() {
                        Log.d(TAG, "onCompleted() called");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "onError() called with: e = [" + e + "]");
                        Toast.makeText(mContext, "头像上传失败", Toast.LENGTH_SHORT).show();
                        UserInfo info = zjApplication.getUSignInfo();
                        if (info != null && info.getData() != null) {
                            Glide.with(mContext).load(info.getData().getAvatars()).apply(new RequestOptions().circleCrop()).into(imgUserHead);
                        }
                    }

                    @Override
                    public void onNext(UploadFileVo uploadFileVo) {
                        Log.d(TAG, "onNext() called with: e = [" + uploadFileVo + "]");
                        // Reads the download URL from the upload response's data without a null
                        // check, so the response must carry data.
                        String downloadurl = uploadFileVo.getData().getDownloadurl();
                        Map<String, Object> map = new HashMap<>();
                        // This request names the user by Constans.ID and sends only the avatar
                        // field and the user type.
                        map.put("id", Constans.ID);
                        map.put("avatars",downloadurl);
                        map.put("type", Constans.USERTYPE);
                        // The update runs on the io scheduler and delivers on the main thread, so
                        // the event in onNext is posted from the UI thread.
                        DataManager.getInstance().updateInfo(map).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<UpdateInfo>() {
                            @Override
                            public void onCompleted() {
                                Log.d(TAG, "onCompleted() called");
                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.d(TAG, "onError() called with: e = [" + e + "]");
                            }

                            @Override
                            public void onNext(UpdateInfo updateInfo) {
                                Log.d(TAG, "onNext() called with: e = [" + updateInfo + "]");
                                // Posted for every update response, with no code check, unlike the
                                // nickname path in mUpdateView.
                                EventBus.getDefault().post(new UpDateUserInfoEvent());

                            }
                        });

                    }
                });

                // The local image is shown as soon as the photo is chosen, before the upload
                // finishes. A failed upload puts the saved avatar back; a failed update leaves it.
                RequestOptions options = new RequestOptions()
                        .circleCrop();
                Glide.with(mContext).load(outputUri).apply(options).into(imgUserHead);

            }
        }, true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the onCreate call in initView.
        mUpdateInfoPresenter.onStop();
    }

    public static NavigationLeftFragment newInstance() {
        return new NavigationLeftFragment();
    }

    /**
     * PermissionGen calls this once request 10001, the storage and camera request from the popup's
     * second button, is granted.
     */
    @PermissionSuccess(requestCode = 10001)
    private void takePhoto() {
        mLqrPhotoSelectUtils.takePhoto();
    }

    /**
     * Called once request 10002, the storage-only request from the popup's first button, is
     * granted.
     */
    @PermissionSuccess(requestCode = 10002)
    private void selectPhoto() {
        mLqrPhotoSelectUtils.selectPhoto();
    }

    /**
     * A denial of either request shows the same settings dialog.
     */
    @PermissionFail(requestCode = 10001)
    private void showTip1() {
        showDialog();
    }

    @PermissionFail(requestCode = 10002)
    private void showTip2() {
        showDialog();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards the system's answer so PermissionGen can call the @PermissionSuccess or
        // @PermissionFail method for this request code.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is handed to the photo helper; the chosen or taken photo comes
        // back through the onFinish listener set up in init.
        mLqrPhotoSelectUtils.attachToActivityForResult(requestCode, resultCode, data);
    }

    /**
     * Tells the user that camera and storage permissions are needed and offers to open this app's
     * system settings page; the cancel button only closes the dialog.
     */
    public void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setTitle("权限申请");
        builder.setMessage("在设置-应用-虎嗅-权限 中开启相机、存储权限，才能正常使用拍照或图片选择功能");
        builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent localIntent = new Intent();
                localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The package URI tells the settings screen which app's details page to open.
                localIntent.setData(Uri.fromParts("package", getContext().getPackageName(), null));
                startActivity(localIntent);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create().show();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edt_user_name:
                break;
            case R.id.rl_learn_money:
                // The three menu rows only post an event with a different constant; whatever
                // subscribes decides what to open.
                EventBus.getDefault().post(new DrawerLayoutOpenEvent(DrawerLayoutOpenEvent.OPEN_LEARN));
                break;
            case R.id.rl_setting:
                EventBus.getDefault().post(new DrawerLayoutOpenEvent(DrawerLayoutOpenEvent.OPEN_SETING));
                break;
            case R.id.rl_changepsw:
                EventBus.getDefault().post(new DrawerLayoutOpenEvent(DrawerLayoutOpenEvent.OPEN_CHANGEPSW));
                break;
            case R.id.img_user_head:
                // The first listener asks only for storage permissions under 10002 (pick a photo);
                // the second also asks for the camera under 10001 (take a photo).
                mPhotoPopupWindow = new PhotoPopupWindow(((Activity)mContext), new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        mPhotoPopupWindow.dismiss();
                        // needPermission follows the same request-code path as the builder chain
                        // in the second listener.
                        PermissionGen.needPermission(mFragment, 10002, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE});
                    }
                },new View.OnClickListener(){

                    @Override
                    public void onClick(View v) {
                        mPhotoPopupWindow.dismiss();
                        PermissionGen.with(mFragment)
                                .addRequestCode(10001)
                                .permissions(
                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.CAMERA)
                                .request();
                    }
                });
                // A new activity_main view is inflated only to give showAtLocation an anchor; the
                // popup sits at the bottom centre of the screen.
                View anchorView = LayoutInflater.from(mContext).inflate(R.layout.activity_main, null);
                mPhotoPopupWindow.showAtLocation(anchorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKeybordEvent(KeybordEvent event) {
        // The nickname request names the user by the stored login id, not by Constans.ID as the
        // avatar request does.
        int loginId = SharedPreferedUtils.getLoginId(mContext);
        // The field's current text is sent as it stands, even when it is empty.
        String nick = edtUserName.getText().toString();
        Map<String, Object> map = new HashMap<>();
        map.put("id",loginId);
        map.put("nick", nick);
        map.put("type", Constans.USERTYPE);
        // The outcome reaches mUpdateView, which posts the refresh event or toasts.
        mUpdateInfoPresenter.updateInfo(map);
    }
}
