/*
 * Shows the privacy agreement page in a WebView in its own activity, opened from the first login
 * screen's privacy text. The page loads once in onCreate after the layout is set. The close button
 * finishes the activity. Back first steps through the page history, as described on onKeyDown.
 */
package com.talvemex.fqgamesdk.login.first;

import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;

import com.talvemex.fqgamesdk.utils.AppUtils;

public class UserPrivacy extends FragmentActivity {

    private Button closeButton;
    private WebView webView;

    /**
     * Must run after setContentView, because the WebView is found in that layout. JavaScript,
     * script-opened windows and DOM storage are all enabled for the page.
     */
    private void init() {
        webView = findViewById(AppUtils.getResourceId("user_privacy_webview", "id"));
        webView.getSettings().setJavaScriptEnabled(true);//支持js
        webView.setScrollContainer(true);
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        webView.getSettings().setDomStorageEnabled(true); // 设置可以使用localStorage
        webView.requestFocus(View.FOCUS_DOWN);

        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels the request instead of continuing to load the page.
                handler.cancel();  // 平常通常用这句去取消加载
            }

        });
        webView.loadUrl("https://sdk.example/userPrivacyProtocol.html");

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppUtils.getResourceId("activity_user_privacy", "layout"));
        init();
        // Finishes only this activity, leaving the login screen that started it in place.
        closeButton = findViewById(AppUtils.getResourceId("user_close_ball_btn", "id"));
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserPrivacy.this.finish();
            }
        });
    }

    /**
     * Back moves through WebView history unless no URL has loaded yet, the URL contains the
     * float_ball_web_view_bottom string or there is no history, and then the activity handles it
     * normally.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.getUrl() != null && !webView.getUrl().contains(AppUtils.getStringRes(AppUtils.getResourceId("float_ball_web_view_bottom", "string")))) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
