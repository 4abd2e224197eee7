package com.elritra.xuexiapp.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elritra.xuexiapp.R;
import com.elritra.xuexiapp.service.RetrofitApiService;
import com.elritra.xuexiapp.ui.fragment.base.BaseToolBarFragment;

/**
 * Shows the page at the "url" argument under a toolbar titled by the "title" argument.
 */
public class WebViewFragemt extends BaseToolBarFragment {

    private WebView mWebView;

    public static WebViewFragemt newInstance(String title, String url) {
        WebViewFragemt fragment = new WebViewFragemt();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View initView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_web_view, null);
        mWebView = (WebView) view.findViewById(R.id.webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // Links open in this view rather than in a browser.
        mWebView.setWebViewClient(new WebViewClient());
        return view;
    }

    @Override
    public void initData(Bundle bundle) {
        // Pages on the app's server follow the configured server address.
        mWebView.loadUrl(getArguments().getString("url").replace(RetrofitApiService.API_SERVER_URL,
                System.getProperty("api.server.url", RetrofitApiService.API_SERVER_URL)));
    }

    @Override
    public void onClick(View v) {
    }
}
