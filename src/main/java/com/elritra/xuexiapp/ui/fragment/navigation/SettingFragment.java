/*
 * Builds the settings screen and handles its taps: logging out, checking for a newer app version
 * and offering to download and install it, opening the about and user-agreement pages in a web
 * view fragment, and clearing the Glide image caches. A version check runs from onClick through
 * DataManager.appVersion into showUpdateDialog. That dialog hands the download to InstallUtils,
 * and once the file arrives it checks install permission before installApk runs. Two fields carry
 * state between these callbacks: isForce is written from the version response before the dialog
 * reads it, and apkDownloadPath is written when a download completes and read by the permission
 * callbacks. downLoadAndInstall offers a separate route through the system DownloadManager and a
 * broadcast receiver.
 */
package com.elritra.xuexiapp.ui.fragment.navigation;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.maning.updatelibrary.InstallUtils;
import com.elritra.xuexiapp.R;
import com.elritra.xuexiapp.consts.Constans;
import com.elritra.xuexiapp.event.login.LoginOutEvent;
import com.elritra.xuexiapp.service.entity.VersionInfo;
import com.elritra.xuexiapp.service.manager.DataManager;
import com.elritra.xuexiapp.ui.fragment.WebViewFragemt;
import com.elritra.xuexiapp.ui.fragment.base.BaseToolBarFragment;
import com.elritra.xuexiapp.utils.FragmentUtil;
import com.elritra.xuexiapp.utils.SharedPreferedUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.Observer;

public class SettingFragment extends BaseToolBarFragment {
    private static final String TAG = "SettingFragment";

    /**
     * Inflates the layout and makes this fragment the click listener of every tappable view, so
     * each tap lands in onClick and is told apart there by view id. The version label is set from
     * a fixed string rather than read from the installed package.
     */
    @Override
    public View initView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_navigation_setting,null);
        Button btLoginOut = (Button)view.findViewById(R.id.bt_login_out);
        btLoginOut.setOnClickListener(this);
        TextView tvAbout = (TextView)view.findViewById(R.id.tv_setting_about);
        tvAbout.setOnClickListener(this);
        TextView tvXieYi = (TextView)view.findViewById(R.id.tv_user_xieyi);
        tvXieYi.setOnClickListener(this);
        TextView tvClaar = (TextView)view.findViewById(R.id.tv_setting_clear);
        tvClaar.setOnClickListener(this);

        TextView tvVersion = (TextView)view.findViewById(R.id.tv_setting_version);
        tvVersion.setText("V2.1");
        RelativeLayout rlVersion = (RelativeLayout)view.findViewById(R.id.rl_setting_version);
        rlVersion.setOnClickListener(this);
        return view;
    }

    @Override
    public void initData(Bundle bundle) {

    }

    /**
     * Stores the screen title in the arguments under "title"; creating the fragment with the plain
     * constructor would leave the arguments unset.
     */
    public static SettingFragment newInstance(){
        SettingFragment settingFragment = new SettingFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title","系统设置");
        settingFragment.setArguments(bundle);
        return settingFragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_login_out:
                // Logging out stores -1 as the login id, pops the top back stack entry and then
                // posts LoginOutEvent on the default EventBus so subscribers elsewhere can react.
                SharedPreferedUtils.saveLoginId(mContext, -1);
                getFragmentManager().popBackStack();
                EventBus.getDefault().post(new LoginOutEvent());
                break;
            case R.id.rl_setting_version:
                // The request carries a fixed osVersionId parameter, and the answer arrives
                // asynchronously on the Observer below.
                Map<String,Object> params = new HashMap<>();
                params.put("osVersionId",7);
                DataManager.getInstance().appVersion(params, new Observer<VersionInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure of the request ends here with a short toast, and no retry is
                        // made.
                        Toast.makeText(mContext, "未获取到新版本", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(VersionInfo versionInfo) {

                       // Only a response whose code equals Constans.CODE_SUCCESS is acted on, and
                       // any other code is dropped without a message. An empty download URL means
                       // there is no update, while a non-empty one opens the dialog. isForce must
                       // be stored before that call because showUpdateDialog reads it to decide
                       // whether a cancel button exists.
                       if(TextUtils.equals(versionInfo.getCode(),Constans.CODE_SUCCESS)){
                           String url = versionInfo.getData().getOsDownloadurl();
                           isForce = versionInfo.getData().getOsIsforce();
                           if(TextUtils.isEmpty(url)){
                               Toast.makeText(mContext, "已经是最新版本", Toast.LENGTH_SHORT).show();
                           }else{

                               showUpdateDialog(url,"");
                           }
                       }

                    }
                });
                break;
            case R.id.tv_setting_about:
                // About and user agreement each open a WebViewFragemt with a title and a fixed
                // page address, swapped into the R.id.main container through
                // FragmentUtil.switchContent, and each uses its own fresh transaction.
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                FragmentUtil.switchContent(this, WebViewFragemt.newInstance("关于我们","https://app.example/content-index/getContent?id=203"), null,transaction,R.id.main);
                break;
            case R.id.tv_user_xieyi:
                FragmentTransaction transaction2 = getFragmentManager().beginTransaction();
                FragmentUtil.switchContent(this, WebViewFragemt.newInstance("用户协议","https://app.example/content-index/getContent?id=209"), null,transaction2,R.id.main);
                break;
            case R.id.tv_setting_clear:
                // The memory cache is cleared on the calling main thread, while clearDiskCache
                // runs on a new thread because Glide requires disk clearing off the main thread.
                // The success toast appears at once, before the disk clearing has finished.
                final Glide glide = Glide.get(mContext);
                glide.clearMemory();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        glide.clearDiskCache();
                    }
                }).start();
                Toast.makeText(mContext, "清理成功", Toast.LENGTH_SHORT).show();
                break;
        }
    }
    /**
     * Force-update flag copied from the last version response. A value of 1 leaves the cancel
     * button out in showUpdateDialog, and any other value, including the default 0 before any
     * response, adds it.
     */
    int isForce;


    /**
     * Shows a non-cancelable update prompt whose positive button starts the APK download, and the
     * message argument is replaced by a string resource. For example, isForce 1 gives a dialog
     * with only OK, so the back key, an outside tap and the missing cancel button all leave the
     * user no way to decline.
     */
    private void showUpdateDialog(String url,String message) {
        message = mContext.getResources().getString(R.string.str_update_tip_message);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                .setTitle(mContext.getResources().getString(R.string.str_update_tip_title))
                .setMessage(message)
                .setCancelable(false);

        if (isForce != 1) {
            builder.setNegativeButton(R.string.str_cancel, null);
        }

            builder.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try{
                        // InstallUtils fetches the file at url, and onComplete stores the path and
                        // asks for install permission. If permission is granted the file installs
                        // directly; if denied, a second dialog opens the system setting and
                        // installs if the user then grants it. Exceptions thrown while setting up
                        // the download are logged.
                        InstallUtils.with(mContext)
                                    //必须-下载地址
                                .setApkUrl(url)
                                    //非必须-下载回调
                                .setCallBack(new InstallUtils.DownloadCallBack() {
                                        @Override
                                        public void onStart() {
                                        }

                                    @Override
                                    public void onComplete(final String path) {
                                        // The path is kept in a field so the nested permission
                                        // callbacks, which may fire after the user comes back from
                                        // the settings page, can read it.
                                        apkDownloadPath = path;
                                        // The cast requires mContext to be an Activity, otherwise
                                        // a ClassCastException is thrown inside this download
                                        // callback.
                                        InstallUtils.checkInstallPermission((Activity) mContext, new InstallUtils.InstallPermissionCallBack() {
                                            @Override
                                            public void onGranted() {
                                                //有安装权限
                                                installApk(apkDownloadPath);
                                            }

                                            @Override
                                            public void onDenied() {
                                                //没有安装权限,会弹出设置页面让用户授权

                                                AlertDialog ad = new AlertDialog
                                                        .Builder(mContext)
                                                        .setTitle("温馨提示")
                                                        .setMessage("必须授权才能安装APK，请设置允许安装")
                                                        .setNegativeButton("取消",null)
                                                        .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                InstallUtils.openInstallPermissionSetting((Activity) mContext, new InstallUtils.InstallPermissionCallBack() {
                                                                    @Override
                                                                    public void onGranted() {
                                                                        //有安装权限
                                                                        installApk(apkDownloadPath);
                                                                    }

                                                                    @Override
                                                                    public void onDenied() {
                                                                        //没有安装权限,提示用户
                                                                        Toast.makeText(mContext,"不允许安装咋搞？强制更新就退出应用程序吧！",Toast.LENGTH_SHORT).show();
                                                                    }
                                                                });
                                                            }
                                                        })
                                                        .create();
                                                ad.show();

                                            }
                                        });
                                }

                                // Progress, failure and cancellation callbacks are empty, so none
                                // of them is reported to the user.
                                @Override
                                public void onLoading(long total, long current) {
                                }

                                @Override
                                public void onFail(Exception e) {
                                }

                                @Override
                                public void cancle() {
                                }
                            })
                                    //必须-开始下载
                                .startDownload();
                    } catch(Exception e){
                        Log.e(TAG, "onClick: ",e );
                    }
                    // The prompt is dismissed as soon as the download has been started or has
                    // failed to start, without waiting for the download to finish.
                    dialog.dismiss();
                }
            });

        final AlertDialog alertDialog = builder.create();
        alertDialog.show();

            alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
    }

    /**
     * Path of the last downloaded APK, null until a download completes.
     */
    private String apkDownloadPath;

    /**
     * 安装app
     *
     * @param filePath
     */
    private void installApk(final String filePath) {
        // Hands the file to InstallUtils with the hosting activity. Both result callbacks are
        // empty, so a failed install gives no feedback here.
        InstallUtils.installAPK(getActivity(), filePath, new InstallUtils.InstallCallBack() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFail(Exception e) {
                //安装失败,如果外面处理了失败逻辑，这里可以什么都不用写
            }
        });
    }
    /**
     * Saves the APK under the public "download" directory with a fixed file name and shows it in
     * the notification bar and the downloads list. The id returned by enqueue is captured so the
     * completion receiver can pick out this download among all ACTION_DOWNLOAD_COMPLETE
     * broadcasts.
     */
    private void downLoadAndInstall(String url){
        Log.d(TAG, "downLoadAndInstall: "+url);
        DownloadManager downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri=Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setDestinationInExternalPublicDir("download", "wu_comic.apk");//设置在本地的下载目录
        request.setDescription("吾师新版本下载");//任务描述
        // The SDK check guards setNotificationVisibility, which exists only from Honeycomb on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);//android 3.0以后支持设置是否通知栏显示通知

        }

        request.setVisibleInDownloadsUi(true);//是否在界面下载列展示
        request.setMimeType("application/vnd.android.package-archive");//设置下载文件的类型

        request.allowScanningByMediaScanner();//允许MediaScanner扫描到这个文件

        request.setVisibleInDownloadsUi(true);//是否在界面下载列展示
        final long refernece = downloadManager.enqueue(request); //将此下载请求放入队列中 并且返回一个下载编号


        //注册广播后，当下载完成后根据之前记录的下载编号，查找下载好的文件直接安装
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent broadcastIntent) {
                try {
                    long id = broadcastIntent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                    // The broadcast fires for every completed download on the device. Comparing
                    // its EXTRA_DOWNLOAD_ID, which defaults to -1 when missing, with the captured
                    // id makes only this download launch the installer. Example: enqueue returned
                    // 42 and some other download with id 17 completes; the ids differ and nothing
                    // happens.
                    if (refernece == id) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);

                        // getUriForDownloadedFile turns the id into a URI, and with the
                        // package-archive MIME type ACTION_VIEW routes it to the system installer.
                        // Any exception on the way is logged.
                        intent.setDataAndType(downloadManager.getUriForDownloadedFile(refernece), "application/vnd.android.package-archive");//安装
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }catch (Exception e){
                    Log.e(TAG, "onReceive: ",e);
                }
            }
        };
        // Each call registers a new receiver on mContext, and it stays registered as long as that
        // registration lasts.
        mContext.registerReceiver(receiver, filter);
    }


}
