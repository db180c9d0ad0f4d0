/*
 * Runs the silent-login flow. On creation it inflates the shared login layout, builds a model and
 * a presenter, and starts the presenter. The presenter then either logs in with the stored account
 * or asks this activity to show the auto-register fragment. The presenter registers itself through
 * accept, so the presenter field is filled during the presenter's constructor and must be set
 * before run is called. The activity finishes itself when the presenter calls closeView.
 */
package com.talvemex.fqgamesdk.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.talvemex.fqgamesdk.base.BaseActivity;
import com.talvemex.fqgamesdk.login.auto.AutoRegisterFragment;
import com.talvemex.fqgamesdk.login.auto.AutoRegisterPresenterImpl;
import com.talvemex.fqgamesdk.login.auto.AutoRegisterRepositoryImpl;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.FragmentUtils;
import com.talvemex.fqgamesdk.view.LoggingInDialog;

/**
 * 自动登录页
 */

public class AutoLoginActivity extends BaseActivity implements AutoLoginView {

    private AutoLoginPresenter presenter;

    private Handler handler = new Handler();
    /**
     * Starts the stored-account login again through the presenter; because it dereferences
     * presenter, it can only run after initPresenter has set it.
     */
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            presenter.doAutoLogin();
        }
    };

    private LoggingInDialog loggingInDialog;
    private boolean loginStarted = false;
    private boolean loginFinished = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppUtils.getResourceId("activity_login", "layout"));
        initPresenter();
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    public void initPresenter() {
        AutoLoginModelImpl model = new AutoLoginModelImpl();
        // The instance is not kept here; its constructor calls accept on this activity, which
        // stores it in presenter, and the next line relies on that callback having already run.
        new AutoLoginPresenterImpl(this, model);
        presenter.run();
    }

    @Override
    public void accept(AutoLoginPresenter presenter) {
        setPresenter(presenter);
    }

    public static Intent createIntent(Activity activity) {
        return new Intent(activity, AutoLoginActivity.class);
    }

    public void setPresenter(AutoLoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void dismissLoggingInDialog() {
        // Does nothing when no dialog exists or it is already hidden.
        if (loggingInDialog != null && loggingInDialog.isShowing()) {
            loggingInDialog.dismiss();
        }
    }

    @Override
    public void closeView() {
        finish();
    }

    @Override
    public void showAutoLoginFragment() {
        AutoRegisterFragment fragment = AutoRegisterFragment.newInstance();
        AutoRegisterRepositoryImpl repository = new AutoRegisterRepositoryImpl();
        new AutoRegisterPresenterImpl(fragment, repository);
        // The fragment goes into the content_fl container of the activity_login layout.
        FragmentUtils.addFragment(getSupportFragmentManager(), fragment, AppUtils.getResourceId("content_fl", "id"));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
