/*
 * Hosts the main login screen. onCreate inflates the layout, and initPresenter builds a
 * LoginPresenterImpl, which stores itself here via accept and then chooses between the first-login
 * fragment and a logging-in dialog. While that dialog is up, a delayed task starts the automatic
 * login. If the user presses switch account first, the task is cancelled and this activity
 * restarts in switch-account mode. Every screen is added as a fragment into the content_fl
 * container.
 */
package com.talvemex.fqgamesdk.login;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;

import com.talvemex.fqgamesdk.base.BaseActivity;
import com.talvemex.fqgamesdk.bean.AccountInfo;
import com.talvemex.fqgamesdk.login.first.FirstLoginFragment;
import com.talvemex.fqgamesdk.login.first.FirstLoginPresenterImpl;
import com.talvemex.fqgamesdk.login.first.RetrofitLoginModel;
import com.talvemex.fqgamesdk.login.fqaccount.AccountDataSourceImpl;
import com.talvemex.fqgamesdk.login.fqaccount.FqAccountPresenterImpl;
import com.talvemex.fqgamesdk.login.fqaccount.FqAccountRegisterOrLoginFragment;
import com.talvemex.fqgamesdk.login.phone.PhoneLoginFragment;
import com.talvemex.fqgamesdk.login.phone.PhoneLoginModelImpl;
import com.talvemex.fqgamesdk.login.phone.PhoneLoginPresenterImpl;
import com.talvemex.fqgamesdk.login.phone.bind.AskBindPhoneFragment;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.FqLogger;
import com.talvemex.fqgamesdk.utils.FragmentUtils;
import com.talvemex.fqgamesdk.utils.ToastHelper;
import com.talvemex.fqgamesdk.view.LoggingInDialog;

/**
 * Activity class的任务只有: 显示与更新UI, 响应用户操作事件与通知presenter
 */
public class LoginActivity extends BaseActivity implements LoginView {

    /**
     * Static so that LoginPresenterImpl.run can read it; each initPresenter call rewrites it from
     * the intent extra, defaulting to false.
     */
    public static boolean isSwitchAccount;
    private LoginPresenter presenter;

    private Handler handler = new Handler();
    /**
     * Posted by showLoggingInDialog; it starts the automatic login with the saved account once the
     * delay expires.
     */
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            presenter.autoLogin();
        }
    };

    /**
     * 初始化presenter
     */
    final void initPresenter() {
        // Read before building the presenter, because run checks it immediately.
        isSwitchAccount = getIntent().getBooleanExtra("isSwitchAccount", false);
        LoginModelImpl model = new LoginModelImpl();
        // The constructor calls accept, which sets presenter; the next line depends on that
        // assignment.
        new LoginPresenterImpl(this, model);
        presenter.run();
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FqLogger.logInfo("FQ_SDK", "onActivityResult: " + requestCode);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        FqLogger.logError("fq1", "onBackPressed");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppUtils.getResourceId("activity_login", "layout"));
        initPresenter();
    }

    /**
     * 打开悬浮窗权限设置页
     */
    public void requestOverlayPermission() {
        // From API 26 the settings intent is sent without a package URI; below that, the URI
        // targets this app's own entry. Both use request code 9611, and onActivityResult only logs
        // the code it gets.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION), 9611);
        } else {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent, 9611);
        }
    }

    @Override
    public void dismissLoggingInDialog() {
        // Does nothing when no dialog has been shown yet or it is already hidden, so presenter
        // error paths may call it at any point.
        if (loggingInDialog != null && loggingInDialog.isShowing()) {
            loggingInDialog.dismiss();
        }
    }

    @Override
    public void closeView() {
        finish();
    }

    @Override
    public void accept(LoginPresenter presenter) {
        setPresenter(presenter);
    }

    public static Intent createIntent(Activity activity, boolean isSwitchAccount) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("isSwitchAccount", isSwitchAccount);
        return intent;
    }

    public void setPresenter(LoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showFirstLoginFragment() {
        FirstLoginFragment fragment = FirstLoginFragment.newInstance();
        RetrofitLoginModel dataSource = new RetrofitLoginModel();
        new FirstLoginPresenterImpl(fragment, dataSource);
        FragmentUtils.addFragment(getSupportFragmentManager(), fragment, AppUtils.getResourceId("content_fl", "id"));
    }

    @Override
    public void showFqAccountLogin(AccountInfo accountInfo) {
        dismissLoggingInDialog();
        showFirstLoginFragment();
        FqAccountRegisterOrLoginFragment fragment = FqAccountRegisterOrLoginFragment.newInstance();
        Bundle bundle = new Bundle();
        // Bundle keys are string resources, so the fragment must read them through the same
        // resource names.
        bundle.putBoolean(AppUtils.getStringRes(AppUtils.getResourceId("key_is_login_view", "string")), true);
        bundle.putString(AppUtils.getStringRes(AppUtils.getResourceId("key_fq_account", "string")), accountInfo.getAccount());
        fragment.setArguments(bundle);
        AccountDataSourceImpl dataSource = new AccountDataSourceImpl();
        new FqAccountPresenterImpl(fragment, dataSource);
        FragmentUtils.addFragment(getSupportFragmentManager(), fragment, AppUtils.getResourceId("content_fl", "id"));
    }

    @Override
    public void showPhoneLogin(AccountInfo accountInfo) {
        dismissLoggingInDialog();
        showFirstLoginFragment();
        PhoneLoginFragment fragment = PhoneLoginFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putString(AppUtils.getStringRes(AppUtils.getResourceId("key_phone_num", "string")), accountInfo.getPhone());
        fragment.setArguments(bundle);
        PhoneLoginModelImpl dataSource = new PhoneLoginModelImpl();
        new PhoneLoginPresenterImpl(fragment, dataSource);
        FragmentUtils.addFragment(getSupportFragmentManager(), fragment, AppUtils.getResourceId("content_fl", "id"));
    }

    @Override
    public void showAskBindPhone(AccountInfo accountInfo) {
        // Passes the whole account as a Parcelable and, unlike the other screens, builds no
        // presenter or first-login fragment here.
        AskBindPhoneFragment fragment = new AskBindPhoneFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(AppUtils.getStringRes(AppUtils.getResourceId("key_account_info", "string")), accountInfo);
        fragment.setArguments(bundle);
        FragmentUtils.addFragment(getSupportFragmentManager(), fragment, AppUtils.getResourceId("content_fl", "id"));
    }

    @Override
    public void restartActivity(AccountInfo accountInfo) {
        // Starts a fresh instance with isSwitchAccount true, so its presenter shows the
        // first-login fragment instead of logging in again; finishing this instance leaves a
        // single login screen.
        Intent intent = createIntent(LoginActivity.this, true);
        startActivity(intent);
        finish();
    }

    @Override
    public void showToast(String text) {
        ToastHelper.showShortToast(text);
    }

    private LoggingInDialog loggingInDialog;

    @Override
    public void showLoggingInDialog() {
        // Each call replaces the dialog field. Its switch-account button cancels the pending
        // timeout before asking the presenter to switch, so autoLogin does not also run.
        loggingInDialog = new LoggingInDialog(this, new LoggingInDialog.OnSwitchAccountListener() {
            @Override
            public void onClick(LoggingInDialog dialog) {
                handler.removeCallbacks(timeoutTask);
                presenter.onSwitchAccount();
            }
        });
        loggingInDialog.show();
        // The delay, in milliseconds, comes from the delayed_login_duration integer resource.
        handler.postDelayed(timeoutTask, AppUtils.getIntegerRes(AppUtils.getResourceId("delayed_login_duration", "integer")));
    }
}
