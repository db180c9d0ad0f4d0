/*
 * Runs one account screen that switches between a register form and a login form, driven by the
 * isLoginView flag. The starting mode and a preset account come from the fragment arguments in
 * onCreate and are applied in onActivityCreated, once the views exist. Submitting hands validation
 * to the FqAccountPresenter, which calls back through the FqAccountView methods here;
 * showLoggingInDialog then hides the form and delays the real request so the user can still switch
 * accounts. A lazily built PopupWindow lists SdkConfig.nameList for quick account picking and is
 * closed on outside touches, the back key, keyboard display and goBack.
 */
package com.talvemex.fqgamesdk.login.fqaccount;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvemex.fqgamesdk.ball.FloatBallLandscapeActivity;
import com.talvemex.fqgamesdk.base.BaseFragment;
import com.talvemex.fqgamesdk.config.SdkConfig;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.ToastHelper;
import com.talvemex.fqgamesdk.view.LoggingInDialog;
import com.talvemex.fqgamesdk.view.RecyclerViewDivider;

import java.util.List;

/**
 * 输入粉柒账号注册或登陆
 */

public class FqAccountRegisterOrLoginFragment extends BaseFragment implements FqAccountView, View.OnClickListener {

    private TextView loginBtn;//登陆
    private TextView registerBtn;//注册
    private Button registerOrLoginBtn;//注册或登陆按钮
    private TextView forgetPwdTv;//忘记密码
    private EditText accountEt;//账号输入框
    private EditText pwdEt;//密码输入框
    private ImageView dropDownIv;//下拉箭头

    /**
     * Stays false when no arguments are given, so the register form is the default.
     */
    private boolean isLoginView;//false代表注册页面显示，true代表登陆页面显示
    private String presetAccount;//预设粉柒账号
    private FqAccountPresenter presenter;
    private LoggingInDialog loggingDialog;//注册或登陆时显示的弹窗，点击切换账号
    private LinearLayout accountLayout;//账号输入框
    /**
     * The popup and its adapter are created on the first drop-down click and reused after that.
     */
    private PopupWindow accountPopup;//账号下拉弹窗
    private RecyclerView accountRecyclerView;//账号下拉弹窗
    private FqAccountAdapter accountAdapter;


    public static FqAccountRegisterOrLoginFragment newInstance() {
        return new FqAccountRegisterOrLoginFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRootView = inflater.inflate(AppUtils.getResourceId("fragment_fq_account_register_or_login", "layout"), container, false);
        mRootView.setOnTouchListener(this);
        initViews(mRootView);
        return mRootView;
    }

    /**
     * 初始化控件
     *
     * @param mRootView 根布局
     */
    private void initViews(View mRootView) {
        //注册或登陆按钮
        registerBtn = mRootView.findViewById(AppUtils.getResourceId("tv_register_btn", "id"));
        loginBtn = mRootView.findViewById(AppUtils.getResourceId("tv_login_btn", "id"));
        forgetPwdTv = mRootView.findViewById(AppUtils.getResourceId("forget_pwd_tv", "id"));

        registerOrLoginBtn = mRootView.findViewById(AppUtils.getResourceId("register_or_login_btn", "id"));
        accountEt = mRootView.findViewById(AppUtils.getResourceId("fq_account_et", "id"));
        pwdEt = mRootView.findViewById(AppUtils.getResourceId("pwd_et", "id"));
        dropDownIv = mRootView.findViewById(AppUtils.getResourceId("drop_down_iv", "id"));
        accountLayout = mRootView.findViewById(AppUtils.getResourceId("account_ll", "id"));

        //添加点击事件
        registerBtn.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        forgetPwdTv.setOnClickListener(this);
        registerOrLoginBtn.setOnClickListener(this);
        dropDownIv.setOnClickListener(this);


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (null != bundle) {
            // ForgetPwdFragment uses the same string resource as its result key, so arguments and
            // results share one flag name.
            isLoginView = bundle.getBoolean(AppUtils.getStringRes(AppUtils.getResourceId("key_is_login_view", "string")));
            presetAccount = bundle.getString(AppUtils.getStringRes(AppUtils.getResourceId("key_fq_account", "string")));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (isLoginView) {
            showLoginUi();
            // Set after showLoginUi, which clears the field and may fill in the first nameList
            // entry, so a preset account always wins over that default.
            if (!TextUtils.isEmpty(presetAccount)) {
                accountEt.setText(presetAccount);
            }
        } else {
            showRegisterUi();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK; only request code 1 with non-null data changes the flag, and
        // this method does not redraw the form.
        if (-1 == resultCode && 1 == requestCode && null != data) {
            isLoginView = data.getBooleanExtra(AppUtils.getStringRes(AppUtils.getResourceId("key_is_login_view", "string")), false);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == AppUtils.getResourceId("tv_login_btn", "id")) {
            switchToLogin();
        } else if (v.getId() == AppUtils.getResourceId("tv_register_btn", "id")) {
            switchToRegister();
        } else if (v.getId() == AppUtils.getResourceId("forget_pwd_tv", "id")) {
            openForgetPwd();
        } else if (v.getId() == AppUtils.getResourceId("register_or_login_btn", "id")) {
            submitAccount();
        } else if (v.getId() == AppUtils.getResourceId("drop_down_iv", "id")) {
            toggleAccountPopup();
        }
    }

    /**
     * Posted by showLoggingInDialog and removed if the user taps switch account first, so the
     * presenter request starts only once the delay passes without a switch. It reads isLoginView
     * when it runs, not when it was posted.
     */
    private Runnable loginRunnable = new Runnable() {
        @Override
        public void run() {
            presenter.registerOrLogin(isLoginView);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        //点击外面关闭账号下拉弹窗
        FrameLayout viewGroup = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        // Touches on the activity's first content child close the account popup; returning false
        // lets the touch carry on to its normal targets.
        viewGroup.getChildAt(0).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismissPopup();
                return false;
            }
        });
        // Replaces the listener set in onCreateView with one that handles nothing, so touches on
        // this fragment's root are not consumed here.
        getView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        // The root must be focusable and focused to get key events; the back key then closes the
        // popup, and returning false leaves the back press to its usual handling.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_BACK == keyCode) {
                    dismissPopup();
                }
                return false;
            }
        });
    }

    @Override
    public void goBack() {
        // Back from the login form returns to the register form instead of leaving; only from the
        // register form does the base class handle back.
        if (isLoginView) {
            isLoginView = false;
            showRegisterUi();
        } else {
            super.goBack();
        }
        //关闭账号下拉弹窗
        dismissPopup();
    }

    @Override
    public String getAccount() {
        // Trimmed, so an input of "  abc " is passed on as "abc" and an all-space entry becomes
        // empty.
        return accountEt.getText().toString().trim();
    }

    @Override
    public void onKeyboardShown() {
        dismissPopup();
    }

    @Override
    public String getPassword() {
        // Trimmed like the account, so leading and trailing spaces never reach the presenter.
        return pwdEt.getText().toString().trim();
    }

    @Override
    public void closeView() {
        // Finishes the whole host activity, not just this fragment.
        getActivity().finish();
    }

    @Override
    public void accept(FqAccountPresenter presenter) {
        setPresenter(presenter);
    }

    @Override
    public void showLoggingInDialog() {
        // Choosing switch account cancels the pending request and brings the form back, so that
        // attempt sends nothing.
        loggingDialog = new LoggingInDialog(activity, new LoggingInDialog.OnSwitchAccountListener() {
            @Override
            public void onClick(LoggingInDialog dialog) {
                handler.removeCallbacks(loginRunnable);
                showFragment();
            }
        });
        loggingDialog.show();
        // The form stays hidden while the dialog is up; dismissLoggingInDialog or switch account
        // shows it again.
        hideFragment();

        // The delay in milliseconds comes from the integer resource delayed_login_duration, which
        // is the window the user has to switch accounts.
        handler.postDelayed(loginRunnable, AppUtils.getIntegerRes(AppUtils.getResourceId("delayed_login_duration", "integer")));
    }


    public void setPresenter(FqAccountPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showToast(String errorInfo) {
        ToastHelper.showShortToast(errorInfo);

    }

    @Override
    public void dismissLoggingInDialog() {
        // The null and isShowing checks let this run when no dialog was ever created or it is
        // already closed; the form is shown again in every case.
        if (null != loggingDialog && loggingDialog.isShowing()) {
            loggingDialog.dismiss();
        }
        showFragment();
    }

    /**
     * 关闭账号下拉列表弹窗
     */
    private void dismissPopup() {
        if (null != accountPopup && accountPopup.isShowing()) {
            accountPopup.dismiss();
        }

    }

    /**
     * 展示注册的Ui,修改对应的注册按钮、登陆按钮及其背景显示，并隐藏账号下拉箭头
     */
    private void showRegisterUi() {
        // Both fields are cleared on every switch, so text typed in one mode never carries into
        // the other.
        accountEt.setText("");
        pwdEt.setText("");
        registerBtn.setBackgroundResource(AppUtils.getResourceId("shape_white_radius_14dp", "drawable"));
        registerBtn.setTextColor(AppUtils.getColorRes(AppUtils.getResourceId("main_purple", "color")));
        loginBtn.setBackgroundResource(AppUtils.getResourceId("shape_ece4ec_top_end_radius_14dp", "drawable"));
        loginBtn.setTextColor(AppUtils.getColorRes(AppUtils.getResourceId("black_text_color", "color")));
        // The int overload of setText treats the value as a string resource id.
        registerOrLoginBtn.setText(AppUtils.getResourceId("register", "string"));
        dropDownIv.setVisibility(View.GONE);


    }

    /**
     * 展示登陆的Ui,修改对应的注册按钮、登陆按钮及其背景显示，及显示账号下拉箭头
     */
    private void showLoginUi() {
        accountEt.setText("");
        pwdEt.setText("");
        registerBtn.setBackgroundResource(AppUtils.getResourceId("shape_ece4ec_top_start_radius_14dp", "drawable"));
        registerBtn.setTextColor(AppUtils.getColorRes(AppUtils.getResourceId("black_text_color", "color")));
        loginBtn.setBackgroundResource(AppUtils.getResourceId("shape_white_radius_14dp", "drawable"));
        loginBtn.setTextColor(AppUtils.getColorRes(AppUtils.getResourceId("main_purple", "color")));
        registerOrLoginBtn.setText(AppUtils.getResourceId("login", "string"));
        List<String> whitelist = SdkConfig.nameList;

        // With a null or empty nameList the method stops here, leaving the arrow's visibility
        // unchanged and the account field empty.
        if (whitelist == null || whitelist.size() <= 0) {
            return;
        }

        dropDownIv.setVisibility(View.VISIBLE);
        // Prefills the first entry; with nameList ["a", "b"] the account field shows "a".
        accountEt.setText(SdkConfig.nameList.get(0));

    }

    /**
     * 切换到注册页面
     */
    private void switchToRegister() {
        isLoginView = false;
        showRegisterUi();
    }

    /**
     * 切换到登陆页面
     */
    private void switchToLogin() {
        isLoginView = true;
        showLoginUi();
    }

    /**
     * 打开忘记密码
     */
    private void openForgetPwd() {
        Intent intent = new Intent(activity, FloatBallLandscapeActivity.class);
        // Password help goes through FloatBallLandscapeActivity, launched with the isFloatBall
        // extra set to false.
        intent.putExtra("isFloatBall", false);
        activity.startActivity(intent);
    }

    /**
     * 提交账号信息（注册或登陆）
     */
    private void submitAccount() {
        // The presenter gets the current mode; the register or login call itself runs later from
        // loginRunnable through presenter.registerOrLogin.
        presenter.validateInput(isLoginView);
    }

    /**
     * 打开账号下拉菜单
     */
    private void toggleAccountPopup() {
        // After the first call the same popup is only toggled and never rebuilt, so it keeps the
        // adapter made when it was created.
        if (null != accountPopup) {
            if (accountPopup.isShowing()) {
                accountPopup.dismiss();
            } else {
                accountPopup.showAsDropDown(accountLayout, 0, (int) AppUtils.getDimension(AppUtils.getResourceId("popup_window_drop_distance", "dimen")));
            }
        } else {
            showAccountPopup();
        }
    }

    /**
     * 展示账号下拉菜单
     */
    private void showAccountPopup() {

        // Click positions index straight into SdkConfig.nameList, the list the adapter was built
        // from, so picking row 1 puts the second name in the account field and closes the popup.
        accountAdapter = new FqAccountAdapter(SdkConfig.nameList, new FqAccountAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                accountEt.setText(SdkConfig.nameList.get(position));
                dismissPopup();
            }
        });
        accountRecyclerView = new RecyclerView(AppUtils.getContext());
        accountRecyclerView.setBackgroundResource(AppUtils.getResourceId("shape_popup_window", "drawable"));
        // The same rv_padding dimension is applied to all four sides.
        accountRecyclerView.setPadding((int) AppUtils.getDimension(AppUtils.getResourceId("rv_padding", "dimen")),
                (int) AppUtils.getDimension(AppUtils.getResourceId("rv_padding", "dimen")),
                (int) AppUtils.getDimension(AppUtils.getResourceId("rv_padding", "dimen")),
                (int) AppUtils.getDimension(AppUtils.getResourceId("rv_padding", "dimen")));
        accountRecyclerView.setLayoutManager(new LinearLayoutManager(AppUtils.getContext()));
        accountRecyclerView.setAdapter(accountAdapter);
        accountRecyclerView.setItemAnimator(new DefaultItemAnimator());
        //给RecyclerView添加分割线
        RecyclerViewDivider recyclerViewDivider = new RecyclerViewDivider(1);
        recyclerViewDivider.setSize(1);
        recyclerViewDivider.setColor(0xFFDDDDDD);
        accountRecyclerView.addItemDecoration(recyclerViewDivider);
        // Width comes from right_common_width and height wraps the list; the popup is anchored
        // under accountLayout, pushed down by popup_window_drop_distance.
        accountPopup = new PopupWindow(accountRecyclerView,
                (int) AppUtils.getDimension(AppUtils.getResourceId("right_common_width", "dimen")),
                LinearLayout.LayoutParams.WRAP_CONTENT);
        accountPopup.showAsDropDown(accountLayout, 0, (int) AppUtils.getDimension(AppUtils.getResourceId("popup_window_drop_distance", "dimen")));

    }
}
