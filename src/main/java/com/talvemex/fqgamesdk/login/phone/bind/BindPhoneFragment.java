/*
 * Implements the bind-phone screen. It reads the phone number and code from its edit texts,
 * forwards button clicks to the presenter, and runs the countdown on the code button. The
 * presenter arrives through accept, which the presenter's constructor calls, and the account info
 * comes from the arguments set by the page that opens this one. onClick needs both to be present
 * before any click. Back navigation is disabled: the back image is hidden and the back key is
 * consumed.
 */
package com.talvemex.fqgamesdk.login.phone.bind;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvemex.fqgamesdk.base.BaseFragment;
import com.talvemex.fqgamesdk.bean.AccountInfo;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.ToastHelper;

/**
 * View
 */
public class BindPhoneFragment extends BaseFragment implements BindPhoneView, View.OnClickListener {
    private AccountInfo accountInfo;
    private Button getCodeButton;
    private Button finishButton;
    private View splitLineView;
    private EditText phoneEditText;
    private EditText verificationCodeEditText;
    private ImageView backImage;

    private TextView titleText;
    /**
     * Set only through accept and bindPresenter, and null until a presenter is constructed with
     * this fragment.
     */
    private BindPhonePresenter presenter;

    public static BindPhoneFragment newInstance() {
        return new BindPhoneFragment();
    }

    @Override
    public void accept(BindPhonePresenter bindPhonePresenter) {
        bindPresenter(bindPhonePresenter);
    }

    @Override
    public String getPhoneNumber() {
        // The text is trimmed, so leading or trailing spaces never reach the presenter's format
        // check or the request.
        return phoneEditText.getText().toString().trim();
    }

    @Override
    public String getVerificationCode() {
        return verificationCodeEditText.getText().toString().trim();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // setText with an int loads the string resource that has this id.
        titleText.setText(AppUtils.getResourceId("bind_phone","string"));
        if (null != backImage) {
            // 「返回」按钮不可用
            backImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == AppUtils.getResourceId("finish_btn","id")) {
            // Binding needs accountInfo from the fragment arguments, since the account is taken
            // from it here.
            presenter.bindPhone(accountInfo.getAccount());
        } else if (v.getId() == AppUtils.getResourceId("get_verification_code_btn","id")) {
            presenter.sendVerificationCode();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (null != getArguments()) {
            accountInfo = getArguments().getParcelable(AppUtils.getStringRes(AppUtils.getResourceId("key_account_info", "string")));
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View root = inflater.inflate(AppUtils.getResourceId("fragment_bind_phone","layout"), container, false);
        root.setOnTouchListener(this); // 分发触摸事件
        initViews(root);

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();

        // This blocks the back key the same way AskBindPhoneFragment does. Within this class, only
        // closePage, which runs after a successful bind, leaves the page.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.ACTION_UP == event.getAction()) {
                    if (KeyEvent.KEYCODE_BACK == keyCode) {
                        // 「返回键」按下监听

                        return true; // 屏蔽「返回」键
                    }
                }

                return false;
            }
        });
    }

    @Override
    public void startCountDown() {
        splitLineView.setVisibility(View.VISIBLE);
        // Disabling the button stops repeat sends while the countdown runs.
        getCodeButton.setEnabled(false);
        getCodeButton.setTextColor(Color.BLACK);
        getCodeButton.setBackgroundColor(Color.WHITE);
        // The label starts at the full count so a number shows before the first tick.
        getCodeButton.setText("" + AppUtils.getIntegerRes(AppUtils.getResourceId("sms_count_down","integer")));

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getCodeButton.getLayoutParams();
        // The original width is kept in a local so onFinish can restore it after the button is
        // resized to btn_count_down_width.
        int tempWidth = params.width; // 缓存原始宽度
        params.width = (int) AppUtils.getDimension(AppUtils.getResourceId("btn_count_down_width","dimen"));
        getCodeButton.requestLayout();

        // Runs for sms_count_down seconds with one-second ticks. For example, with a value of 60
        // the timer lasts 60000 ms, and a tick at 42700 ms left shows 42 because the division
        // truncates.
        new CountDownTimer(1000 * AppUtils.getIntegerRes(AppUtils.getResourceId("sms_count_down","integer")), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                getCodeButton.setText("" + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                // Restores the cached width and the enabled orange look, so the button becomes
                // clickable again only after the full countdown.
                resetCountDownButton(tempWidth);
            }
        }.start();
    }

    private void initViews(View root) {
        titleText = root.findViewById(AppUtils.getResourceId("title_tv","id"));
        getCodeButton = root.findViewById(AppUtils.getResourceId("get_verification_code_btn","id"));
        finishButton = root.findViewById(AppUtils.getResourceId("finish_btn","id"));
        splitLineView = root.findViewById(AppUtils.getResourceId("split_line_view","id"));
        phoneEditText = root.findViewById(AppUtils.getResourceId("phone_num_et","id"));
        verificationCodeEditText = root.findViewById(AppUtils.getResourceId("verification_code_et","id"));

        finishButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);

        // backImage is looked up last and may be absent from this layout, which is why
        // onActivityCreated checks it for null.
        backImage = root.findViewById(AppUtils.getResourceId("back_iv","id"));
    }

    public void bindPresenter(BindPhonePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showToast(String toast) {
        ToastHelper.showShortToast(toast);
    }

    @Override
    public void closePage() {
        getActivity().finish();
    }

    /**
     * Undoes every change startCountDown made: enabled state, width, colours, label and the split
     * line.
     */
    private void resetCountDownButton(int width) {
        getCodeButton.setEnabled(true);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getCodeButton.getLayoutParams();
        params.width = width;
        getCodeButton.setBackgroundColor(AppUtils.getColorRes(AppUtils.getResourceId("orange","color")));
        getCodeButton.setTextColor(Color.WHITE);
        getCodeButton.requestLayout();
        getCodeButton.setText(AppUtils.getStringRes(AppUtils.getResourceId("get_verification_code","string")));
        splitLineView.setVisibility(View.GONE);
    }
}
