/*
 * Shows a switch-account confirmation as its own Activity: the confirm button logs out through
 * FqGameHandler.logout and closes, while cancel or back just closes. The layout and the button ids
 * are looked up by resource name through AppUtils rather than through generated R constants.
 */
package com.talvemex.fqgamesdk.common;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talvemex.fqgamesdk.utils.AppUtils;

/**
 * 切换账号确认弹窗
 */
public class FqDialogActivityForSwitchAccount extends Activity implements View.OnClickListener {

    protected TextView confirmTv, cancelTv;

    public void initViews() {
        // This must run after setContentView in onCreate: before that, findViewById returns null
        // and the setOnClickListener calls below would throw.
        confirmTv = findViewById(AppUtils.getResourceId("fq_co_dialog_confirm_tv", "id"));
        cancelTv = findViewById(AppUtils.getResourceId("fq_co_dialog_cancel_tv", "id"));
        confirmTv.setOnClickListener(this);
        cancelTv.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == AppUtils.getResourceId("fq_co_dialog_confirm_tv", "id")) {
            FqGameHandler.logout();
            finish();
        } else if(v.getId() == AppUtils.getResourceId("fq_co_dialog_cancel_tv", "id")) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppUtils.getLayoutIdByName("fq_dialog_activity_for_switch_account"));
        initViews();
    }

}
