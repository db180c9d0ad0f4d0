/*
 * Hosts the H5 game in a WebView with JavaScript, DOM storage and script-opened windows enabled.
 * It takes the game URL from SdkConfig or from the stored preference and loads it in onCreate.
 * Every navigation stays inside the same WebView, and the back key steps through the WebView
 * history before handing off to FqGame.exit.
 */
package com.talvemex.fqgamesdk.init;

import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talvemex.fqgamesdk.base.BaseActivity;
import com.talvemex.fqgamesdk.common.FqGame;
import com.talvemex.fqgamesdk.common.FqGameHandler;
import com.talvemex.fqgamesdk.config.SdkConfig;
import com.talvemex.fqgamesdk.result.OnExitListener;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.SoftKeyboardFixer;

public class WebGameActivity extends BaseActivity {
    private WebView gameWebView;

    private String gameUrl;

    /**
     * Must run after setContentView, because it finds the WebView by its resource id; loadGameUrl
     * relies on the gameUrl set here.
     */
    private void init() {
        gameWebView = findViewById(AppUtils.getResourceId("web_game_view", "id"));
        // 设置与Js交互的权限
        gameWebView.getSettings().setJavaScriptEnabled(true);
        gameWebView.setScrollContainer(true);
        gameWebView.setVerticalScrollBarEnabled(true);
        gameWebView.setHorizontalScrollBarEnabled(true);
        // 允许JS弹窗
        gameWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        WebSettings webSettings = gameWebView.getSettings();
        webSettings.setDomStorageEnabled(true);
        gameWebView.requestFocus(View.FOCUS_DOWN);

        // SdkConfig.h5GameUrl is used when serverStatus is "1". Otherwise the stored URL is used, and a
        // stored value shorter than 10 chars, including the "" default, falls back to the fixed
        // address.
        if (SdkConfig.serverStatus.equals("1") && SdkConfig.h5GameUrl != null) {
            //直接加载游戏地址
            gameUrl = SdkConfig.h5GameUrl;
        } else {
            gameUrl = getSharedPreferences("data", MODE_PRIVATE).getString("sH5GameUrl", "");
            if (gameUrl.length() < 10) {
                gameUrl = "http://m.game.example/";
            }
        }

        gameWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling makes a page with a certificate error fail to load instead of going
                // on.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps every link inside this WebView
                // instead of opening another app.
                gameWebView.loadUrl(url);
                return true;
            }
        });
    }

    private void loadGameUrl() {
        gameWebView.loadUrl(gameUrl);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppUtils.getResourceId("activity_web_game", "layout"));
        init();
        loadGameUrl();
        SoftKeyboardFixer.assistActivity(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back first steps through the WebView's history; only when none is left does it call
        // FqGame.exit, whose listener finishes the activity held in FqGameHandler.activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) { //监控/拦截/屏蔽返回键
            if (gameWebView.canGoBack()) {
                gameWebView.goBack();
                return true;
            } else {
                FqGame.exit(this, new OnExitListener() {

                    @Override
                    public void onExit() {
                        FqGameHandler.activity.finish();
                    }
                });
            }
        }
        // Other keys and the exit case return false, so they are reported as not handled.
        return false;
    }
}
