/*
 * Second phone login step: the user logs in with a password or a verification code, or opens the
 * RecoverPwdFragment page. Clicks go to the AgainLoginPresenter, which calls back into the view
 * methods here. Two of these swap the layout between the password and code rows and set the
 * loginByCode flag that checkInput and the delayed login receive. A code request starts a
 * countdown that locks the code button. proceedToLogin shows a dialog, hides the page and runs the
 * login after a delay that the dialog can cancel.
 */
package com.talvemex.fqgamesdk.login.phone.again;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talvemex.fqgamesdk.base.BaseFragment;
import com.talvemex.fqgamesdk.login.phone.recover.RecoverPwdFragment;
import com.talvemex.fqgamesdk.login.phone.recover.RecoverPwdModelImpl;
import com.talvemex.fqgamesdk.login.phone.recover.RecoverPwdPresenterImpl;
import com.talvemex.fqgamesdk.utils.FragmentUtils;
import com.talvemex.fqgamesdk.utils.ToastHelper;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.view.LoggingInDialog;

public class PhoneLoginAgainFragment extends BaseFragment implements AgainLoginView, View.OnClickListener {

    private TextView phoneNumTv;
    private TextView verificationCodeLoginTv;
    private TextView pwdLoginTv;
    private LinearLayout enterPwdLl;
    private LinearLayout enterVerificationCodeLl;
    private ImageView forgetPwdIv;
    private View splitLineView;
    private ImageView showStatusIv;
    private Button getVerificationCodeBtn;
    private EditText verificationCodeEt;
    private EditText pwdEt;
    private Button loginBtn;

    /**
     * Set from the key_phone_num argument in onCreateView; shown in the header and passed to the
     * code request, the recovery page and login.
     */
    private String phone;
    private AgainLoginPresenter presenter;
    /**
     * Stays true only while the countdown runs, and decides whether the split line appears when
     * switching to code entry.
     */
    private boolean codeSent = false;//是否发过验证码
    private boolean loginByCode = true;
    /**
     * Reads presenter, phone and loginByCode when it runs, not when it is posted, so a change made
     * during the delay reaches login. It is kept in a field so removeCallbacks can match the same
     * instance.
     */
    private Runnable loginRunnable = new Runnable() {
        @Override
        public void run() {
            presenter.login(phone, loginByCode);
        }
    };

    /**
     * Null until the first proceedToLogin; each call replaces it with a new dialog.
     */
    private LoggingInDialog loggingInDialog;

    public static PhoneLoginAgainFragment newInstance() {
        return new PhoneLoginAgainFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are read here, before initViews, so phone is set by the time onActivityCreated
        // writes it into the header.
        Bundle bundle = getArguments();
        if (bundle != null) {
            phone = bundle.getString(AppUtils.getStringRes(AppUtils.getResourceId("key_phone_num", "string")));
        }
        // Inflate the layout for this fragment
        View root = inflater.inflate(AppUtils.getResourceId("fragment_phone_login_again", "layout"), container, false);
        root.setOnTouchListener(this);
        initViews(root);
        return root;
    }

    /**
     * Passes the number to the recovery page under the same key_phone_num key and wires that
     * page's model and presenter before the swap.
     */
    private void navigateToRecoverPwd() {
        Bundle bundle = new Bundle();
        bundle.putString(AppUtils.getStringRes(AppUtils.getResourceId("key_phone_num", "string")), phone);
        RecoverPwdFragment recoverPwdFragment = RecoverPwdFragment.newInstance();
        recoverPwdFragment.setArguments(bundle);
        RecoverPwdModelImpl model = new RecoverPwdModelImpl();
        RecoverPwdPresenterImpl presenter = new RecoverPwdPresenterImpl(recoverPwdFragment, model);
        FragmentUtils.replaceFragment(getFragmentManager(), recoverPwdFragment, AppUtils.getResourceId("content_fl", "id"));
    }

    @Override
    public String getPassword() {
        // Trimmed like the code field, so spaces around the input are dropped before the presenter
        // sees them.
        return pwdEt.getText().toString().trim();
    }

    /**
     * Switches to the code row: it highlights the code tab and hides the password row and the
     * forgot-password icon. The split line shows only if a countdown is running.
     */
    @Override
    public void showVerificationCodeLoginUi() {
        loginByCode = false;
        verificationCodeLoginTv.setTextColor(AppUtils.getColorRes(AppUtils.getResourceId("green_text_color", "color")));
        pwdLoginTv.setTextColor(AppUtils.getColorRes(AppUtils.getResourceId("grey_text_color", "color")));
        showStatusIv.setBackgroundResource(AppUtils.getResourceId("iv_verification_code_login", "drawable"));
        enterVerificationCodeLl.setVisibility(View.VISIBLE);
        enterPwdLl.setVisibility(View.GONE);
        forgetPwdIv.setVisibility(View.GONE);
        if (codeSent) splitLineView.setVisibility(View.VISIBLE);
    }


    @Override
    public String getVerificationCode() {
        return verificationCodeEt.getText().toString().trim();
    }

    /**
     * Finishes the host activity, not just this fragment.
     */
    @Override
    public void onLoginSuccess() {
        getActivity().finish();
    }

    @Override
    public void closePage() {
        getActivity().finish();
    }


    /**
     * Switches to the password row and always hides the split line; onActivityCreated calls this
     * so the page opens in this state.
     */
    @Override
    public void updateLoginTypeUi() {
        loginByCode = true;
        verificationCodeLoginTv.setTextColor(AppUtils.getColorRes(AppUtils.getResourceId("grey_text_color", "color")));
        pwdLoginTv.setTextColor(AppUtils.getColorRes(AppUtils.getResourceId("green_text_color", "color")));
        showStatusIv.setBackgroundResource(AppUtils.getResourceId("iv_pwd_login", "drawable"));
        enterPwdLl.setVisibility(View.VISIBLE);
        enterVerificationCodeLl.setVisibility(View.GONE);
        forgetPwdIv.setVisibility(View.VISIBLE);
        splitLineView.setVisibility(View.GONE);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        phoneNumTv.setText(AppUtils.getStringRes(AppUtils.getResourceId("the_account_number_to_be_logged_in", "string"))
                + phone);
        updateLoginTypeUi();
    }


    @Override
    public void onClick(View v) {
        // The code tab switches the UI directly, while the password tab goes through
        // presenter.toggleLoginType.
        if (v.getId() == AppUtils.getResourceId("verification_code_login_tv", "id")) { //验证码登录
            showVerificationCodeLoginUi();
        } else if (v.getId() == AppUtils.getResourceId("pwd_login_tv", "id")) {  //密码登录
            presenter.toggleLoginType();
        } else if (v.getId() == AppUtils.getResourceId("get_verification_code_btn", "id")) {   //获取验证码
            presenter.requestVerificationCode(phone);
        } else if (v.getId() == AppUtils.getResourceId("login_btn", "id")) {  //登录
            // Sends the current loginByCode flag to the presenter's input check.
            presenter.checkInput(loginByCode);
        } else if (v.getId() == AppUtils.getResourceId("forget_pwd_iv", "id")) { //忘记密码
            navigateToRecoverPwd();
        }
    }

    @Override
    public void hideLoading() {
        // The dialog is null before any proceedToLogin, so both checks guard the dismiss.
        if (loggingInDialog != null && loggingInDialog.isShowing()) {
            loggingInDialog.dismiss();
        }
        //显示fragment
        showFragment();
    }

    @Override
    public void proceedToLogin() {
        //显示登录中的Dialog
        loggingInDialog = new LoggingInDialog(activity, new LoggingInDialog.OnSwitchAccountListener() {
            @Override
            public void onClick(LoggingInDialog dialog) {
                // Removing the pending runnable stops login from running for this attempt; if it
                // has already run, there is nothing to remove.
                handler.removeCallbacks(loginRunnable);
                //取消延时登录，显示fragment
                showFragment();
            }
        });
        loggingInDialog.show();
        //隐藏fragment
        hideFragment();
        //延时执行真正的登录操作
        handler.postDelayed(loginRunnable, AppUtils.getIntegerRes(AppUtils.getResourceId("delayed_login_duration", "integer")));
    }

    @Override
    public void startCountDown() {
        codeSent = true;
        splitLineView.setVisibility(View.VISIBLE);
        getVerificationCodeBtn.setEnabled(false);
        getVerificationCodeBtn.setTextColor(Color.BLACK);
        getVerificationCodeBtn.setBackgroundColor(Color.WHITE);
        // Shows the full count, the sms_count_down integer resource, before the first tick.
        getVerificationCodeBtn.setText((AppUtils.getIntegerRes(AppUtils.getResourceId("sms_count_down", "integer"))) + "");
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getVerificationCodeBtn.getLayoutParams();
        // Captured before widening so onFinish can restore the button's width; it is final so the
        // timer's anonymous class can read it.
        final int originalWidth = layoutParams.width;
        layoutParams.width = (int) AppUtils.getDimension(AppUtils.getResourceId("btn_count_down_width", "dimen"));
        // requestLayout makes the changed LayoutParams width take effect.
        getVerificationCodeBtn.requestLayout();
        // The total time is the resource in seconds times 1000 ms, ticking once a second; with a
        // resource of 60, the timer runs 60000 ms.
        new CountDownTimer((AppUtils.getIntegerRes(AppUtils.getResourceId("sms_count_down", "integer"))) * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 42700 ms remaining shows 42.
                getVerificationCodeBtn.setText(millisUntilFinished / 1000 + "");
            }

            @Override
            public void onFinish() {
                resetCountDown(originalWidth);
            }
        }.start();
    }

    @Override
    public void accept(AgainLoginPresenter presenter) {
        // Delegates to bindPresenter; presenter stays null until one of them is called, and every
        // click and loginRunnable use it.
        bindPresenter(presenter);
    }

    /**
     * Every clickable view shares this fragment as its listener; the split line, the edit texts
     * and the status icon get none.
     */
    private void initViews(View v) {
        phoneNumTv = v.findViewById(AppUtils.getResourceId("phone_num_tv", "id"));
        verificationCodeLoginTv = v.findViewById(AppUtils.getResourceId("verification_code_login_tv", "id"));
        pwdLoginTv = v.findViewById(AppUtils.getResourceId("pwd_login_tv", "id"));
        enterPwdLl = v.findViewById(AppUtils.getResourceId("enter_pwd_ll", "id"));
        enterVerificationCodeLl = v.findViewById(AppUtils.getResourceId("enter_verification_code_ll", "id"));
        forgetPwdIv = v.findViewById(AppUtils.getResourceId("forget_pwd_iv", "id"));
        splitLineView = v.findViewById(AppUtils.getResourceId("split_line_view", "id"));
        showStatusIv = v.findViewById(AppUtils.getResourceId("show_status_iv", "id"));
        getVerificationCodeBtn = v.findViewById(AppUtils.getResourceId("get_verification_code_btn", "id"));
        verificationCodeEt = v.findViewById(AppUtils.getResourceId("verification_code_et", "id"));
        pwdEt = v.findViewById(AppUtils.getResourceId("pwd_et", "id"));
        loginBtn = v.findViewById(AppUtils.getResourceId("login_btn", "id"));
        verificationCodeLoginTv.setOnClickListener(this);
        pwdLoginTv.setOnClickListener(this);
        getVerificationCodeBtn.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        forgetPwdIv.setOnClickListener(this);
    }

    public void bindPresenter(AgainLoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showToast(String message) {
        ToastHelper.showShortToast(message);
    }

    /**
     * Undoes startCountDown: it re-enables the button, restores its width, colours and label,
     * clears codeSent and hides the split line.
     */
    private void resetCountDown(int originalWidth) {
        codeSent = false;
        getVerificationCodeBtn.setEnabled(true);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getVerificationCodeBtn.getLayoutParams(); //计时结束后
        layoutParams.width = originalWidth;
        getVerificationCodeBtn.setBackgroundColor(AppUtils.getColorRes(AppUtils.getResourceId("orange", "color")));
        getVerificationCodeBtn.setTextColor(Color.WHITE);
        getVerificationCodeBtn.requestLayout();
        getVerificationCodeBtn.setText(AppUtils.getStringRes(AppUtils.getResourceId("get_verification_code", "string")));
        splitLineView.setVisibility(View.GONE);
    }
}
