/*
 * Shows a two-step password recovery screen. Step one collects a phone number and an SMS code, and
 * step two collects a new password. Button taps and the back key go to a presenter that arrives
 * through accept. The presenter reads the trimmed field values through the getters and tells the
 * fragment when to switch step, show a toast or start the resend countdown. The isFirstStep flag
 * is set only by the two step methods, and it decides whether back returns to step one or leaves
 * the screen.
 */
package com.talvemex.fqgamesdk.login.phone.recover;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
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

public class RecoverPwdFragment extends BaseFragment implements RecoverPwdView, View.OnClickListener {
    private RecoverPwdPresenter presenter;
    /**
     * Phone number taken from the fragment arguments and copied into the phone field once the
     * views exist; it stays null when there are no arguments or the key is absent.
     */
    private String phoneNum;
    /**
     * True while the phone and code fields are shown; the back key listener and goBack read it to
     * decide whether back stays within this screen.
     */
    private boolean isFirstStep;
    private LinearLayout phoneNumLayout;
    private LinearLayout verificationCodeLayout;
    private LinearLayout pwdLayout;
    private TextView titleView;
    private Button nextStepButton;
    private Button finishButton;
    private Button getCodeButton;
    private EditText phoneNumEdit;
    private EditText verificationCodeEdit;
    private EditText newPwdEdit;
    private View splitLine;

    public static RecoverPwdFragment newInstance() {
        return new RecoverPwdFragment();
    }

    /**
     * Returns to the phone and code step without clearing those fields, so the user can edit and
     * resubmit them.
     */
    private void showFirstStep() {
        isFirstStep = true;
        nextStepButton.setVisibility(View.VISIBLE);
        phoneNumLayout.setVisibility(View.VISIBLE);
        verificationCodeLayout.setVisibility(View.VISIBLE);
        finishButton.setVisibility(View.GONE);
        pwdLayout.setVisibility(View.GONE);
    }

    @Override
    public String getPassword() {
        // Trimmed, so leading or trailing spaces never count toward the presenter's minimum length
        // check.
        return newPwdEdit.getText().toString().trim();
    }

    @Override
    public String getVerificationCode() {
        return verificationCodeEdit.getText().toString().trim();
    }

    @Override
    public String getPhoneNum() {
        return phoneNumEdit.getText().toString().trim();
    }

    /**
     * Called by the presenter once the number and code pass its checks; it clears any earlier new
     * password so each visit starts empty.
     */
    @Override
    public void showPasswordStep() {
        isFirstStep = false;
        nextStepButton.setVisibility(View.GONE);
        phoneNumLayout.setVisibility(View.GONE);
        verificationCodeLayout.setVisibility(View.GONE);
        finishButton.setVisibility(View.VISIBLE);
        pwdLayout.setVisibility(View.VISIBLE);
        newPwdEdit.setText("");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are bound in onCreateView, which runs before this callback, so the fields used
        // here already exist.
        titleView.setText(this.getString(AppUtils.getResourceId("recover_pwd", "string")));
        // Fills the field only when the arguments carried a non-empty number; otherwise the field
        // keeps its layout default.
        if (!TextUtils.isEmpty(phoneNum)) {
            phoneNumEdit.setText(phoneNum);
        }
        showFirstStep();
    }

    @Override
    public void onClick(View view) {
        // Ids are looked up by name at runtime rather than being constants, so an if chain is used
        // instead of a switch, and any other id is ignored. The presenter must already be set
        // through accept before any tap.
        if (view.getId() == AppUtils.getResourceId("next_step_btn", "id")) {
            presenter.onNextStep();
        } else if (view.getId() == AppUtils.getResourceId("finish_btn", "id")) {
            presenter.resetPassword();
        } else if (view.getId() == AppUtils.getResourceId("get_verification_code_btn", "id")) {
            presenter.requestVerificationCode();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, so phoneNum is ready by the time onActivityCreated fills the
        // field.
        if (null != getArguments()) {
            phoneNum = getArguments().getString(AppUtils.getStringRes(AppUtils.getResourceId("key_phone_num", "string")));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppUtils.getResourceId("fragment_recover_pwd", "layout"), container, false);
        // The fragment itself is registered as the touch listener for the root view.
        view.setOnTouchListener(this);
        bindViews(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The root view must be focusable in touch mode and hold focus, or it receives no key
        // events and the back handler below never fires.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on key release, so each press is handled once. On the password step
                // the back key is consumed and step one is shown; on step one false is returned so
                // normal back handling proceeds.
                if (KeyEvent.ACTION_UP == event.getAction()) {
                    if (KeyEvent.KEYCODE_BACK == keyCode) {
                        if (!isFirstStep) {
                            showFirstStep();
                            return true;
                        }
                    }
                }
                return false;
            }
        });
    }

    /**
     * Follows the same rule as the back key listener: it leaves the screen through the back stack
     * only from step one.
     */
    @Override
    public void goBack() {
        if (isFirstStep) {
            //如果当前是第一步，则直接返回，否则显示第一步页面
            getFragmentManager().popBackStack();
        } else {
            showFirstStep();
        }
    }

    @Override
    public void startCountDown() {
        splitLine.setVisibility(View.VISIBLE);
        // Disabling the button stops repeated taps from starting a second timer while one is still
        // running.
        getCodeButton.setEnabled(false);
        getCodeButton.setTextColor(Color.BLACK);
        getCodeButton.setBackgroundColor(Color.WHITE);
        // Shows the full count straight away, before the first tick arrives.
        getCodeButton.setText(AppUtils.getIntegerRes(AppUtils.getResourceId("sms_count_down", "integer")) + "");
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getCodeButton.getLayoutParams();
        // Captured before the width changes so that onFinish can put the button back to its layout
        // width.
        final int originalWidth = layoutParams.width;
        layoutParams.width = (int) AppUtils.getDimension(AppUtils.getResourceId("btn_count_down_width", "dimen"));
        getCodeButton.requestLayout();
        // The duration is the sms_count_down integer in seconds times 1000, with a tick each
        // second; a value of 60 gives a 60000 ms timer.
        new CountDownTimer(AppUtils.getIntegerRes(AppUtils.getResourceId("sms_count_down", "integer")) * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 59400 ms left shows 59.
                getCodeButton.setText(millisUntilFinished / 1000 + "");
            }

            @Override
            public void onFinish() {
                restoreGetCodeButton(originalWidth);
            }
        }.start();
    }

    /**
     * Every lookup here must find its view, because the fields are used later without null checks.
     */
    private void bindViews(View view) {
        titleView = view.findViewById(AppUtils.getResourceId("title_tv", "id"));
        phoneNumLayout = view.findViewById(AppUtils.getResourceId("enter_phone_num_ll", "id"));
        verificationCodeLayout = view.findViewById(AppUtils.getResourceId("enter_verification_code_ll", "id"));
        pwdLayout = view.findViewById(AppUtils.getResourceId("enter_pwd_ll", "id"));
        nextStepButton = view.findViewById(AppUtils.getResourceId("next_step_btn", "id"));
        finishButton = view.findViewById(AppUtils.getResourceId("finish_btn", "id"));
        phoneNumEdit = view.findViewById(AppUtils.getResourceId("phone_num_et", "id"));
        verificationCodeEdit = view.findViewById(AppUtils.getResourceId("verification_code_et", "id"));
        newPwdEdit = view.findViewById(AppUtils.getResourceId("new_pwd_et", "id"));
        getCodeButton = view.findViewById(AppUtils.getResourceId("get_verification_code_btn", "id"));
        splitLine = view.findViewById(AppUtils.getResourceId("split_line_view", "id"));
        nextStepButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
    }

    @Override
    public void showToast(String toast) {
        ToastHelper.showShortToast(toast);
    }

    /**
     * Undoes every change made by startCountDown: enabled state, width, colours, label and
     * divider.
     */
    private void restoreGetCodeButton(int originalWidth) {
        getCodeButton.setEnabled(true);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getCodeButton.getLayoutParams();
        layoutParams.width = originalWidth;
        getCodeButton.setBackgroundColor(AppUtils.getColorRes(AppUtils.getResourceId("orange", "color")));
        getCodeButton.setTextColor(Color.WHITE);
        getCodeButton.requestLayout();
        getCodeButton.setText(AppUtils.getStringRes(AppUtils.getResourceId("get_verification_code", "string")));
        splitLine.setVisibility(View.GONE);
    }

    @Override
    public void accept(RecoverPwdPresenter presenter) {
        this.presenter = presenter;
    }
}
