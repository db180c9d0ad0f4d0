/*
 * Screen where a user enters an SMS code for a phone number passed in the fragment arguments. It
 * sends every request to the presenter it receives through accept(). The code button asks the
 * presenter to send a code, and the presenter calls back startCountDown, which locks and widens
 * the button until the timer ends. The login button asks the presenter to validate, and the
 * presenter calls back showLoggingInDialog, which hides the fragment and posts delayedLoginTask on
 * the inherited handler. presenter.login therefore runs only after the configured delay, unless
 * the dialog's cancel removes the task first. presenter must be set before any click.
 */
package com.talvemex.fqgamesdk.login.phone.register;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvemex.fqgamesdk.base.BaseFragment;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.ToastHelper;
import com.talvemex.fqgamesdk.view.LoggingInDialog;

/**
 * 手机号验证码填写UI层
 */

public class PhoneRegisterFragment extends BaseFragment implements PhoneRegisterView, View.OnClickListener {
    //请求登录的手机号
    private String phoneNum;

    private EditText verificationCodeEditText;
    //显示要登录的手机号
    private TextView phoneNumTextView;
    //获取验证码按钮
    private Button getVerificationCodeButton;
    //分割线
    private View splitLineView;
    //登录按钮
    private Button loginButton;

    private TextView titleTextView;
    private PhoneRegisterPresenter presenter;

    /**
     * Reads phoneNum and presenter when it runs, not when it is posted. The same instance goes to
     * removeCallbacks, so cancelling from the dialog removes exactly this pending login.
     */
    private Runnable delayedLoginTask = new Runnable() {
        @Override
        public void run() {
            presenter.login(phoneNum);
        }
    };
    private LoggingInDialog loggingInDialog;

    public static PhoneRegisterFragment newInstance() {

        return new PhoneRegisterFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        titleTextView.setText(AppUtils.getResourceId("verification_login", "string"));
        // Appends the number to the label text. With no arguments phoneNum stays null, and Java
        // string concatenation then shows the word null.
        phoneNumTextView.setText(AppUtils.getStringRes(AppUtils.getResourceId("the_account_number_to_be_logged_in", "string")) + phoneNum);
    }

    @Override
    public void onClick(View v) {
        // Ids are looked up by name at runtime, so the click handler compares them with if/else
        // rather than switching on constants.
        if (v.getId() == AppUtils.getResourceId("get_verification_code_btn", "id")) {
            presenter.sendVerificationCode(phoneNum);
        } else if (v.getId() == AppUtils.getResourceId("login_btn", "id")) {
            presenter.validateAndLogin();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            // The bundle key is itself the value of a string resource, so whoever fills the
            // arguments must use that same resource as the key.
            phoneNum = args.getString(AppUtils.getStringRes(AppUtils.getResourceId("key_phone_num", "string")));
        }

        View view = inflater.inflate(AppUtils.getResourceId("fragment_phone_register", "layout"), container, false);
        view.setOnTouchListener(this);
        initViews(view);
        return view;
    }

    @Override
    public String getVerificationCode() {
        return verificationCodeEditText.getText().toString().trim();
    }

    @Override
    public void finishActivity() {
        getActivity().finish();
    }

    @Override
    public void showLoggingInDialog() {
        // A new dialog is built on each call. Its cancel listener drops the pending login and
        // shows the fragment again, but does nothing once the delayed task has already run.
        loggingInDialog = new LoggingInDialog(activity, new LoggingInDialog.OnSwitchAccountListener() {
            @Override
            public void onClick(LoggingInDialog dialog) {
                //取消登录
                handler.removeCallbacks(delayedLoginTask);
                showFragment();
            }
        });
        loggingInDialog.show();
        hideFragment();
        // postDelayed takes milliseconds, so the integer resource is read as a millisecond count.
        handler.postDelayed(delayedLoginTask, AppUtils.getIntegerRes(AppUtils.getResourceId("delayed_login_duration", "integer")));
    }

    /**
     * 开始倒计时
     */
    @Override
    public void startCountDown() {
        splitLineView.setVisibility(View.VISIBLE);
        getVerificationCodeButton.setEnabled(false);
        getVerificationCodeButton.setTextColor(Color.BLACK);
        getVerificationCodeButton.setBackgroundColor(Color.WHITE);
        getVerificationCodeButton.setText(AppUtils.getIntegerRes(AppUtils.getResourceId("sms_count_down", "integer")) + "");
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getVerificationCodeButton.getLayoutParams();
        // Saved before the width is overwritten, and final so the timer's onFinish can restore it.
        final int originalWidth = layoutParams.width;
        layoutParams.width = (int) AppUtils.getDimension(AppUtils.getResourceId("btn_count_down_width", "dimen"));
        getVerificationCodeButton.requestLayout();

        //开始倒计时
        new CountDownTimer(AppUtils.getIntegerRes(AppUtils.getResourceId("sms_count_down", "integer")) * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                getVerificationCodeButton.setText(millisUntilFinished / 1000 + "");
            }

            @Override
            public void onFinish() {
                resetVerificationButton(originalWidth);
            }
        }.start();
    }

    private void initViews(View rootView) {
        titleTextView = rootView.findViewById(AppUtils.getResourceId("title_tv", "id"));
        phoneNumTextView = rootView.findViewById(AppUtils.getResourceId("phone_num_tv", "id"));
        getVerificationCodeButton = rootView.findViewById(AppUtils.getResourceId("get_verification_code_btn", "id"));
        splitLineView = rootView.findViewById(AppUtils.getResourceId("split_line_view", "id"));
        loginButton = rootView.findViewById(AppUtils.getResourceId("login_btn", "id"));
        verificationCodeEditText = rootView.findViewById(AppUtils.getResourceId("verification_code_et", "id"));

        getVerificationCodeButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
    }

    @Override
    public void dismissLoggingInDialog() {
        // Guards against no dialog having been created and against repeated calls; on the success
        // path the presenter calls this twice.
        if (loggingInDialog != null && loggingInDialog.isShowing()) {
            loggingInDialog.dismiss();
        }
        // Runs even when no dialog was open, and undoes the hideFragment done in
        // showLoggingInDialog.
        showFragment();
    }

    @Override
    public void showToast(String msg) {
        ToastHelper.showShortToast(msg);
    }

    @Override
    public void accept(PhoneRegisterPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * 重置按钮状态
     */
    private void resetVerificationButton(int originalWidth) {
        getVerificationCodeButton.setEnabled(true);
        //当前布局参数
        LinearLayout.LayoutParams buttonLayoutParams = (LinearLayout.LayoutParams) getVerificationCodeButton.getLayoutParams();
        //恢复默认宽度
        buttonLayoutParams.width = originalWidth;
        getVerificationCodeButton.setBackgroundColor(AppUtils.getColorRes(AppUtils.getResourceId("orange", "color")));
        getVerificationCodeButton.setTextColor(Color.WHITE);
        // requestLayout applies the restored width. The split line shown for the countdown is
        // hidden again.
        getVerificationCodeButton.requestLayout();
        getVerificationCodeButton.setText(AppUtils.getStringRes(AppUtils.getResourceId("get_verification_code", "string")));
        splitLineView.setVisibility(View.GONE);
    }

}
