/*
 * Shows a fixed page that tells the user how to get a password changed, then lets them go back.
 * onCreateView inflates the layout and wires the back button, onActivityCreated fills in the
 * message text, and onDestroy reports to the target fragment so it knows to show the login form
 * next.
 */
package com.talvemex.fqgamesdk.login.fqaccount;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.talvemex.fqgamesdk.base.BaseFragment;
import com.talvemex.fqgamesdk.config.SdkConfig;
import com.talvemex.fqgamesdk.utils.AppUtils;

/**
 * 忘记密码说明页面
 */

public class ForgetPwdFragment extends BaseFragment implements View.OnClickListener {

    private TextView customerServiceTv;//请联系游戏客服
    private Button backLoginButton;//返回登陆

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRootView = inflater.inflate(AppUtils.getResourceId("fragment_forget_pwd", "layout"), container, false);
        mRootView.setOnTouchListener(this);
        initViews(mRootView);

        return mRootView;
    }

    private void initViews(View mRootView) {
        customerServiceTv = mRootView.findViewById(AppUtils.getResourceId("please_call_customer_service_tv", "id"));
        backLoginButton = mRootView.findViewById(AppUtils.getResourceId("back_login", "id"));
        backLoginButton.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only the exact value "1" selects the SdkConfig.linkTel text; any other value, including
        // an empty one, falls to the SdkConfig.linkQq branch.
        String isShowCustomerServicePhone = AppUtils.getStringRes(AppUtils.getResourceId("is_show_customer_service_phone", "string"));
        if ("1".equals(isShowCustomerServicePhone)) {
            String frontStr = AppUtils.getStringRes(AppUtils.getResourceId("please_call_customer_service", "string"));
            String rearStr = AppUtils.getStringRes(AppUtils.getResourceId("customer_service_will_change_your_pwd", "string"));
            String content = frontStr + SdkConfig.linkTel + rearStr;
            SpannableStringBuilder builder = new SpannableStringBuilder(content);
            ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
            // The span covers just the inserted contact text: with a 5-character frontStr and a
            // 4-character linkTel it colours indices 5 up to but not including 9, and
            // EXCLUSIVE_EXCLUSIVE leaves text added at either edge uncoloured.
            builder.setSpan(redSpan, frontStr.length(), frontStr.length() + SdkConfig.linkTel.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            customerServiceTv.setText(builder);
        } else {
            String frontStr = AppUtils.getStringRes(AppUtils.getResourceId("please_contact_customer_service", "string"));
            String rearStr = AppUtils.getStringRes(AppUtils.getResourceId("customer_service_will_change_your_pwd", "string"));
            String content = frontStr + SdkConfig.linkQq + rearStr;
            SpannableStringBuilder builder = new SpannableStringBuilder(content);
            ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
            builder.setSpan(redSpan, frontStr.length(), frontStr.length() + SdkConfig.linkQq.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            customerServiceTv.setText(builder);

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs on every destruction, however the page was left, so the target fragment always gets
        // RESULT_OK with the login-view flag set to true; the register/login fragment in this
        // package acts on such a result only for request code 1.
        Intent intent = new Intent();
        intent.putExtra(AppUtils.getStringRes(AppUtils.getResourceId("key_is_login_view", "string")), true);
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == AppUtils.getResourceId("back_login", "id")) {
            // Leaving through the back stack ends in onDestroy, which sends the result above.
            getFragmentManager().popBackStack();
        }

    }

}
