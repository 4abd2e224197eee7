/*
 * Shows a web page in a full-screen WebView, reading its url and orientation flag from the
 * launching intent and forcing landscape when that flag is set and the screen is portrait. A
 * progress bar tracks loading until it reaches 100. The back key first walks back through the page
 * history, via a message to a handler; with no history left it falls through to the activity. On
 * destroy the user info is refreshed and an UpDateUbEvent is posted once that completes.
 */
package com.elritra.xuexiapp.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.elritra.xuexiapp.R;
import com.elritra.xuexiapp.event.main.UpDateUbEvent;
import com.elritra.xuexiapp.service.entity.UserInfo;
import com.elritra.xuexiapp.ui.activity.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;

public class GameWebActivity extends BaseActivity {
	protected View mRootView;
	/**
	 * This screen's own web view; the key listener reaches it as a field of the activity.
	 */
	WebView webview;
	private ProgressBar progress;
	private String title;
	private String url;
	boolean isLandscape;
	Context mContext;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				webview.goBack();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		mRootView = View.inflate(this, R.layout.activity_webviewgame, null);
		setContentView(mRootView);
		title = getIntent().getStringExtra("title");
		url = getIntent().getStringExtra("url");
		isLandscape = getIntent().getBooleanExtra("isLandscape", false);
		// Only a portrait start is changed; a landscape start leaves the requested orientation
		// unset.
		if (isLandscape) {
			int orientation = getResources().getConfiguration().orientation;
			if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				// 横屏
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		}
		initView();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {
		progress = (ProgressBar) mRootView.findViewById(R.id.progress_web);
		webview = (WebView) mRootView.findViewById(R.id.web_content);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setDomStorageEnabled(true);
		// 设置Application caches缓存目录
		webview.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
		String appCachePath = mContext.getApplicationContext().getCacheDir()
				.getAbsolutePath();
		webview.getSettings().setAppCachePath(appCachePath);
		// 设置支持访问文件
		webview.getSettings().setAllowFileAccess(true);
		// 开启Application Cache功能
		webview.getSettings().setAppCacheEnabled(true);

		webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			webview.getSettings().setMediaPlaybackRequiresUserGesture(false);
		}
		// A plain WebViewClient keeps followed links loading inside this WebView instead of
		// handing them to another app.
		webview.setWebViewClient(new WebViewClient());
		webview.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The bar is hidden at exactly 100 and shown with the current value at any other
				// progress.
				if (newProgress == 100) {
					progress.setVisibility(View.GONE);
				} else {
					progress.setVisibility(View.VISIBLE);
					progress.setProgress(newProgress);
				}
			}

		});
		webview.loadUrl(url);
		webview.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				if (keyCode == KeyEvent.KEYCODE_BACK
						&& webview.canGoBack()) { // 表示按返回键
					handler.sendEmptyMessage(1);
					return true; // 已处理
				}
				// With no page history the key is not consumed, so the activity handles back and
				// closes.
				return false;
			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			webview.onPause();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			webview.onResume();
		}
	}

	@Override
	public void onDestroy() {
		// 销毁前刷新用户信息，完成后发送更新事件
		refreshUserInfo(new OnRefreshUserInfoListener() {

			@Override
			public void onRefreshComplete(UserInfo userInfo) {
				EventBus.getDefault().post(new UpDateUbEvent());
			}

			@Override
			public void onRefreshFail() {

			}
		});

		// resumeTimers acts on every WebView in the process, so JavaScript timers run again for
		// the rest of the app before this view is destroyed.
		webview.resumeTimers();
		webview.destroy();
		super.onDestroy();
	}

}
