package com.talvemex.fqgamesdk.ball;

import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.talvemex.fqgamesdk.base.BaseActivity;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.common.FqGame;
import com.talvemex.fqgamesdk.config.SdkConfig;
import com.talvemex.fqgamesdk.config.UrlConfig;
import com.talvemex.fqgamesdk.login.third.GoogleLoginHelper;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.FqLogger;
import com.talvemex.fqgamesdk.utils.PageParser;
import com.talvemex.fqgamesdk.utils.RequestBuilder;
import com.talvemex.fqgamesdk.utils.RetrofitUtils;
import com.talvemex.fqgamesdk.utils.SoftKeyboardFixer;
import com.talvemex.fqgamesdk.utils.ToastHelper;
import com.talvemex.fqgamesdk.view.LoadingDialog;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

/*
 *游戏内个人中心页面
 */
public class FloatBallLandscapeActivity extends BaseActivity implements View.OnClickListener{
    private WebView webView;
    /**
     * Defaults to true and is overwritten in onCreate from the "isFloatBall" extra; when false,
     * loadPersonalCenter loads the emailPwdUrl page instead and skips the Google helper init.
     */
    private boolean isFloatBall=true;//区分悬浮框和启动按钮

    /**
     * Set in onPageFinished to the opposite of loadFailed and read by onClick, so tab clicks do
     * nothing until a load ends with no error.
     */
    private boolean pageLoaded;
    /**
     * Reset before every load in loadPersonalCenter; onReceivedError sets it for any failed
     * request during that load, so one failed resource marks the whole load as failed.
     */
    private boolean loadFailed=false;

    /**
     * These request codes are compared in onActivityResult to decide which SDK receives an
     * activity result.
     */
    protected static final int REQ_CODE_LINE_LOGIN = 3212;
    protected static final int REQ_CODE_GOOGLE_LOGIN = 5630;
    protected static final int REQ_CODE_FACEBOOK_LOGIN = 64206;

//facebook登录相关
    private LoginButton facebookButton;
    /**
     * onActivityResult forwards Facebook results here, so it must exist before the login flow
     * returns; initFacebookLogin creates it during onCreate.
     */
    private CallbackManager callbackManager;


    /**
     * Created in onCreate before loadPersonalCenter shows it; onPageFinished dismisses it whether
     * the load succeeded or failed.
     */
    private LoadingDialog loadingDialog;

    /**
     * 集成facebook登录
     */

    private void initFacebookLogin() {
        // The current token is read twice; a token that exists but has expired leaves the session
        // in place without a logout.
        if (AccessToken.getCurrentAccessToken() != null && !AccessToken.getCurrentAccessToken().isExpired()) {
            LoginManager.getInstance().logOut();//已登录则先注销
        }

        callbackManager = CallbackManager.Factory.create();//会在收到activity回调的时候，负责通知facebookSDK
        // This LoginManager callback does nothing; the results that matter are handled by the
        // callback registered on the button below with the same callbackManager.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
            }
        });
        // The page never shows its own Facebook control: clickFacebookButton performs a click on
        // this layout button, and the button asks for the "email" read permission.
        facebookButton = findViewById(AppUtils.getResourceId("facebook_btn","id"));
        facebookButton.setReadPermissions("email");
        facebookButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                FqLogger.logError("FQSDK_LOG"," here is facebook login success");
                // The user id, token string and application id taken from the same access token
                // become the account, token and appid arguments of bindFacebook.
                String userId = loginResult.getAccessToken().getUserId();
                String accessToken = loginResult.getAccessToken().getToken();
                String appId=loginResult.getAccessToken().getApplicationId();

                FqLogger.logError("FQSDK_LOG"," facebook userid is "+userId);
                bindFacebook(userId,accessToken,appId);

            }

            @Override
            public void onCancel() {
                FqLogger.logError("FQSDK_LOG","facebook login cancel");

            }

            @Override
            public void onError(FacebookException error) {
                FqLogger.logError("FQSDK_LOG","facebook login error:"+error.toString());

            }
        });
        facebookButton.setPermissions();
    }
    
    //判断横竖屏再做处理
    private void initViews(){
        // The close button is chosen by screen shape: with 1920 wide and 1080 high, height < width
        // holds, so the right-side button shows and the bottom one is hidden; a portrait screen
        // gets the bottom one.
        WindowManager wm = (WindowManager) this.getSystemService(WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;
        Button btnCloseBottom=findViewById(AppUtils.getResourceId("fq_float_ball_wv_close_bottom","id"));
        Button  btnCloseRight=findViewById(AppUtils.getResourceId("fq_float_ball_wv_close_right","id"));

        if (height < width) {
            btnCloseBottom.setVisibility(View.GONE);
            btnCloseRight.setVisibility(View.VISIBLE);

        }else{
            btnCloseBottom.setVisibility(View.VISIBLE);
            btnCloseRight.setVisibility(View.GONE);
        }


        // webView must be assigned here before init and loadPersonalCenter use it, which
        // onCreate's call order ensures.
        webView=findViewById(AppUtils.getResourceId("fq_float_ball_wv","id"));

        initFacebookLogin();

    }

    //加载个人中心页面
    private void loadPersonalCenter(){

        // Both flags are cleared before loading, so an error from an earlier load does not leave
        // pageLoaded false for this one.
        loadingDialog.show();
        pageLoaded=false;
        loadFailed=false;
        // Both URL templates are formatted with the local_str string resource as their one
        // argument.
        String webCentreUrl=String.format(UrlConfig.webUrl, getString(AppUtils.getStringResourceId("local_str")));
        String pageUrl=String.format(UrlConfig.emailPwdUrl, getString(AppUtils.getStringResourceId("local_str")));
        if(isFloatBall){
            // In float-ball mode the request JSON built from SdkConfig.uid and userName is
            // URL-encoded into the jsonData parameter, and the current time in milliseconds is
            // appended as t, so each call produces a different URL.
            pageUrl=webCentreUrl+"?jsonData="+encodeUrl(RequestBuilder.getInstance().buildFloatBallRequest(SdkConfig.uid,SdkConfig.userName))
                    +"&t="+System.currentTimeMillis();

            // Google sign-in is set up only in float-ball mode; bindGoogle, reached from the page,
            // uses this helper.
            GoogleLoginHelper.getInstance().init(this);
        }
        FqLogger.logInfo("FQSDK_LOG","个人中心:"+pageUrl);
        webView.loadUrl(pageUrl);
        // Asks the page's script to show page 1, the same page onClick shows for tag "1".
        showPage(1);
    }
    private void init(){
        // JavaScript must be on for the page's scripts and for the javascript:showPage calls that
        // showPage issues.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollContainer(true);
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);//允许js打开新窗口
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

       /* 拦截js的alert、confirm和prompt弹框 */
        webView.setWebChromeClient(new WebChromeClient() {
            // Returning true marks the alert as handled, so the WebView shows no dialog of its
            // own; the alert is answered at once, and confirm and prompt are answered as
            // cancelled, so the page's script goes on.
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                result.confirm();
                return true;
            }
            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                result.cancel();
                return true;
            }
            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                result.cancel();
                return true;
            }
        });

        webView.requestFocus(View.FOCUS_DOWN);

        webView.setWebViewClient(new WebViewClient(){
//          页面加载完毕
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                pageLoaded=!loadFailed;
                FqLogger.logInfo("FQSDK_LOG","加载成功:"+pageLoaded);
                loadingDialog.dismiss();
            }
//          页面加载错误
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                loadFailed=true;
                FqLogger.logInfo("FQSDK_LOG","error:"+error.getDescription().toString());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if(url.equals("app://switchAccount")){
                    // The activity finishes before the account switch is started.
                    finish();
                    FqGame.switchAccount();
                    return true;
                }
                if(url.startsWith("tel:")){
                    // The "tel:" prefix is stripped, so "tel:12345" dials "12345".
                    AppUtils.dialPhone(url.substring("tel:".length()));
                    return true;
                }
                if(url.startsWith("app://download")){
                    return true;
                }
                if(url.equals("app://back")||url.equals("app://close")){
                    finish();
                    return true;
                }
                // External app schemes open through an ACTION_VIEW intent; if no app can handle
                // the URL, a toast is shown and the WebView still does not navigate.
                if(url.startsWith("weixin:")||url.startsWith("alipays:")||url.startsWith("alipay")){
                    try{
                        startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(url)));
                    }catch (ActivityNotFoundException e){
                        Toast.makeText(FloatBallLandscapeActivity.this,"请检查是否安装客户端",Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
                if(url.startsWith("mqqwpa:")){
                    try{
                        startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(url)));
                    }catch (ActivityNotFoundException e){
                        Toast.makeText(FloatBallLandscapeActivity.this,"请检查是否安装客户端",Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }

                if(url.equals("app://returnGame")){
                    // Reloads the personal center, resetting the flags and showing the loading
                    // dialog again.
                    loadPersonalCenter();
                    return true;
                }
                if(url.startsWith("app://setMaskOn")){
                    setMaskVisible(true);
                    return true;
                }
                if(url.startsWith("app://setMaskOff")){
                    setMaskVisible(false);
                    return true;
                }

                if(url.startsWith("app://showPage")){
                    String[] parts=url.split("-");
                    if(parts.length==2){
                        int page= PageParser.parsePage(parts[1]);
                        showPage(page);
                    }
                    return true;
                }

                if(url.startsWith("app://bindFackBook")){
                    clickFacebookButton();
                    return true;
                }
                if(url.startsWith("app://bindGoogle")){
                    bindGoogle();
                    return true;
                }
                if(url.startsWith("app://bindLine")){
                    bindLine();
                    return true;
                }

                if(url.startsWith("fb://")){
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(Uri.parse(url));
                    startActivity(intent);

                    return true;
                }

                if(url.startsWith("copy://")){
                    String str=url.substring("copy://".length())
                            .concat("[fengqicopy]")
                            .concat(getString(AppUtils.getStringResourceId("copy_success")));
                    String []strings=str.split("\\[fengqicopy\\]");
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setText(strings[0]);
                    Toast.makeText(FloatBallLandscapeActivity.this, strings[1], Toast.LENGTH_LONG).show();
                    return true;
                }
                if(url.startsWith("app://backToLogin")){
                    finish();
                    return true;
                }
                if(url.startsWith("app://")){
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    private void clickFacebookButton(){
        // The click starts the Facebook login flow; its result comes back through onActivityResult
        // to callbackManager, then to the button's callback, and from there to bindFacebook.
        facebookButton.performClick();
    }
    private void bindGoogle(){
        FqLogger.logErrorMessage("bindGoogle");
        // A successful sign-in passes its access token to bindGoogleAccount; a failure is only
        // logged.
        GoogleLoginHelper.getInstance().signInWithActivity(this, new GoogleLoginHelper.LoginResultListener() {
            @Override
            public void onSuccess(String accessToken) {
                bindGoogleAccount(accessToken);
            }

            @Override
            public void onFailed(String msg) {
                FqLogger.logError("FQSDK_LOG","google login error:"+msg);
            }
        });
    }
    private void bindLine(){

    }
    public void setMaskVisible(boolean isVisible){
    }
    /**
     * Public with a View parameter, the signature a layout click handler needs;
     * overridePendingTransition(0, 0) turns off the exit animation.
     */
    public void close(View view){
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Results are routed by request code; a code matching none of the three is left to the
     * superclass call above.
     */
    protected void onActivityResult(int requestCode, int responseCode, Intent intent)
    {
        super.onActivityResult(requestCode, responseCode, intent);

        if (requestCode == REQ_CODE_FACEBOOK_LOGIN)
        {
            callbackManager.onActivityResult(requestCode, responseCode, intent);
        }
        else if (requestCode == REQ_CODE_LINE_LOGIN)
        {
            handleLoginResult(intent);
        }
        else if (requestCode == REQ_CODE_GOOGLE_LOGIN)
        {
            GoogleLoginHelper.getInstance().onActivityResult(requestCode, responseCode, intent);
        }

    }
    private void handleLoginResult(Intent intent)
    {
    }

    @Override
    public void onClick(View view) {
        // Clicks are ignored until a load finishes without error. Tag "1" shows the home page, "2"
        // the toolbox, and any other tag shows page 3; each clickable view must carry a tag for
        // the comparison.
        if(pageLoaded){
            if(view.getTag().equals("1")){//主页
                showPage(1);
            }else if(view.getTag().equals("2")){//工具箱
                showPage(2);
            }else{
                showPage(3);
            }
        }

    }
        @Override
        protected void onCreate(Bundle savedInstanceState){
            // Order matters: the layout must be set before initViews looks up views, the dialog
            // must exist before loadPersonalCenter shows it, and init must install the WebView
            // clients before the first load so its callbacks fire.
            super.onCreate(savedInstanceState);
            overridePendingTransition(AppUtils.getResourceId("fq_anim_in_left","anim"),AppUtils.getResourceId("fq_anim_out_left","anim"));
            setContentView(AppUtils.getResourceId("fq_activity_float_ball_landspace","layout"));
            isFloatBall = this.getIntent().getBooleanExtra("isFloatBall",true);//区分悬浮框和启动按钮

            loadingDialog=new LoadingDialog(this);
            initViews();
            init();
            loadPersonalCenter();

            SoftKeyboardFixer.assistActivity(this);

        }


    @Override
    public boolean onKeyDown(int keyCode,KeyEvent event){
        return super.onKeyDown(keyCode,event);
    }
    @Override
    protected void onResume(){
        super.onResume();
    }

    /**
     * 绑定google登陆
     * @param token
     */
    private void bindGoogleAccount(final String token){
        // The bind request carries SdkConfig.uid and the Google token. onError and onComplete only
        // log, so a network failure shows the user no toast.
        RetrofitUtils.getInstance().googleBind(RequestBuilder.getInstance().buildGoogleBindRequest(
                SdkConfig.uid, token
        ), new Observer<ResultContent<JSONObject>>() {
            @Override
            public void onSubscribe(Disposable d) {
                FqLogger.logError("FQSDK_LOG","Google bind onsubscedibe "+d.toString());
            }

            @Override
            public void onNext(ResultContent<JSONObject> r) {
                FqLogger.logError("FQSDK_LOG","Google bind onnext "+r.toString());
                // Response code "00000" shows bind_third_success and reloads the personal center,
                // "30212" shows bind_third_exist, and any other code shows bind_third_fail.
                switch (r.getHead().getResponseCode()){
                    case "00000":
                        ToastHelper.showShortToastRes(AppUtils.getResourceId("bind_third_success","string"));
//                        跳转到个人中心
                        loadPersonalCenter();
                        break;
                    case "30212":
                        ToastHelper.showShortToastRes(AppUtils.getResourceId("bind_third_exist","string"));
                        break;
                    default:
                        ToastHelper.showShortToastRes(AppUtils.getResourceId("bind_third_fail","string"));
                        break;
                }
            }

            @Override
            public void onError(Throwable e) {
                FqLogger.logError("FQSDK_LOG","Google bind onerror");
            }

            @Override
            public void onComplete() {
                FqLogger.logError("FQSDK_LOG","Google bind oncomplete");
            }
        });
    }




    /**
     * Encodes for a query parameter, so {"a":1} becomes %7B%22a%22%3A1%7D. Java platforms are
     * required to support UTF-8, so the catch branch that returns "" is not reached in practice.
     */
    private String encodeUrl(String url){
        try {
            return URLEncoder.encode(url,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 调用html js改变页面显示
     * @param page
     */
    private void showPage(int page){
        // For page 2 this loads "javascript:showPage(2)", which calls the page's own showPage
        // function rather than navigating away.
        String url="javascript:showPage(" + page +")";
        webView.loadUrl(url);
    }
    /**
     * 调用后台绑定接口
     * @param account
     * @param token
     * @param appid
     */
    private void bindFacebook(String account, String token,String appid){
        // The request carries SdkConfig.uid, the Facebook user id, token and application id, and a
        // fixed "0". Responses are handled the same way as in bindGoogleAccount: "00000" reloads
        // the page after the success toast, "30212" shows bind_third_exist, any other code shows
        // bind_third_fail.
        RetrofitUtils.getInstance().faceBookBind(RequestBuilder.getInstance().buildFaceBookBindRequest(
                SdkConfig.uid, account, token,appid,"0"
        ), new Observer<ResultContent<JSONObject>>() {
            @Override
            public void onSubscribe(Disposable d) {
                FqLogger.logError("FQSDK_LOG"," Facebook bind onsubscedibe "+d.toString());
            }

            @Override
            public void onNext(ResultContent<JSONObject> r) {
                FqLogger.logError("FQSDK_LOG"," Facebook bind onnext "+r.toString());
                switch (r.getHead().getResponseCode()){
                    case "00000":
                        ToastHelper.showShortToastRes(AppUtils.getResourceId("bind_third_success","string"));
//                        跳转到个人中心
                        loadPersonalCenter();
                        break;
                    case "30212":
                        ToastHelper.showShortToastRes(AppUtils.getResourceId("bind_third_exist","string"));
                        break;
                    default:
                        ToastHelper.showShortToastRes(AppUtils.getResourceId("bind_third_fail","string"));
                        break;
                }
            }

            @Override
            public void onError(Throwable e) {
                FqLogger.logError("FQSDK_LOG"," Facebook bind  onerror");

            }

            @Override
            public void onComplete() {
                FqLogger.logError("FQSDK_LOG"," Facebook bind  oncomplete");
            }
        });
    }

}
