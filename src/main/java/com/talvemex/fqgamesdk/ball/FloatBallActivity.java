/*
 * Web panel opened from the floating ball. onCreate inflates the layout, turns on JavaScript and
 * DOM storage in the WebView, loads the panel page with the user's uid and name as URL-encoded
 * JSON, and wires up the close button. Navigation requests are matched against string resources to
 * switch accounts, dial a number, close the panel, pass payment or chat links to external apps, or
 * reload the panel page. Anything else loads normally. The back key steps through WebView history
 * except on the page matched by float_ball_web_view_bottom.
 */
package com.talvemex.fqgamesdk.ball;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import com.talvemex.fqgamesdk.base.BaseActivity;
import com.talvemex.fqgamesdk.common.FqGame;
import com.talvemex.fqgamesdk.config.SdkConfig;
import com.talvemex.fqgamesdk.config.UrlConfig;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.RequestBuilder;
import com.talvemex.fqgamesdk.utils.SoftKeyboardFixer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

//弹出界面
public class FloatBallActivity extends BaseActivity {
    private WebView webView;
    private Button closeButton;

    /**
     * Returns an empty string if UTF-8 encoding is rejected, so the request then carries an empty
     * jsonData value.
     */
    private String urlEncode(String msg) {
        String result = "";
        try {
            result = URLEncoder.encode(msg, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    private void init() {
        webView = findViewById(AppUtils.getResourceId("float_ball_wv", "id"));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollContainer(true);
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);

        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);

        webView.requestFocus(View.FOCUS_DOWN);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load instead of proceeding.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The activity finishes before FqGame.switchAccount runs, and the link itself is
                // never loaded.
                if (url.equals(AppUtils.getStringRes(AppUtils.getResourceId("switch_account_url", "string")))) {
                    FloatBallActivity.this.finish();
                    FqGame.switchAccount();
                    return true;
                }
                // Everything after the call_phone_url prefix is passed on as the number, so the
                // prefix followed by 12345 dials 12345.
                if (url.startsWith(AppUtils.getStringRes(AppUtils.getResourceId("call_phone_url", "string")))) {
                    AppUtils.dialPhone(url.substring(AppUtils.getStringRes(AppUtils.getResourceId("call_phone_url", "string")).length()));
                    return true;
                }

                // Download links are swallowed: returning true stops the WebView loading them and
                // nothing else happens.
                if (url.startsWith(AppUtils.getStringRes(AppUtils.getResourceId("download", "string")))) {
                    return true;
                }
                if (url.equals(AppUtils.getStringRes(AppUtils.getResourceId("app_back", "string"))) || url.equals(AppUtils.getStringRes(AppUtils.getResourceId("app_close", "string")))) {
                    FloatBallActivity.this.finish();
                    return true;
                }
                // Payment and chat schemes go to the system as ACTION_VIEW intents; if no app
                // handles them a toast asks the user to install the client, and the WebView never
                // loads them.
                if (url.startsWith("weixin:") || url.startsWith("alipays:") || url.startsWith("alipay")) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(FloatBallActivity.this, "请检查是否安装客户端", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                } else if (url.startsWith("mqqwpa:")) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(FloatBallActivity.this, "请检查是否安装客户端", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
                // A suffix match rebuilds the panel URL with fresh request data instead of
                // following the link.
                if (url.endsWith(AppUtils.getStringRes(AppUtils.getResourceId("return_game", "string")))) {
                    loadJsonUrl();
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    private void loadJsonUrl() {
        String jsonData = urlEncode(RequestBuilder.getInstance().buildFloatBallRequest(SdkConfig.uid, SdkConfig.userName));
        // UrlConfig.webUrl is a format string whose placeholder takes the local_str resource;
        // jsonData is appended as the only query parameter.
        String url = String.format(UrlConfig.webUrl, getString(AppUtils.getStringResourceId("local_str"))) + "?jsonData=" + jsonData;
        webView.loadUrl(url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppUtils.getResourceId("activity_float_ball", "layout"));
        init();
        loadJsonUrl();
        SoftKeyboardFixer.assistActivity(this);
        closeButton = findViewById(AppUtils.getResourceId("close_ball_btn", "id"));
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // Before any URL has loaded, or on the page whose URL contains
            // float_ball_web_view_bottom, back is passed to the superclass instead of navigating
            // history.
            if (webView.getUrl() != null && !webView.getUrl().contains(AppUtils.getStringRes(AppUtils.getResourceId("float_ball_web_view_bottom", "string")))) {
                if (webView.canGoBack()) {
                    webView.goBack();//返回上一页面
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
