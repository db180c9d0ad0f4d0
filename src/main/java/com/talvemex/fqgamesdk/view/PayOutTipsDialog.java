/*
 * Asks for confirmation with confirm and cancel buttons; only confirm calls the return listener.
 */
package com.talvemex.fqgamesdk.view;

import android.app.Activity;
import android.app.AlertDialog;

import com.talvemex.fqgamesdk.utils.AppUtils;

//离开网页支付前的确认框，确认后回到游戏
public class PayOutTipsDialog {
    public interface OnReturnListener {
        void onReturn();
    }

    private final AlertDialog dialog;

    public PayOutTipsDialog(Activity activity, OnReturnListener listener) {
        // AlertDialog closes itself after either button, so the listener need not dismiss it, and
        // cancel only closes it.
        dialog = new AlertDialog.Builder(activity)
                .setMessage(AppUtils.getStringByName("pay_out_tips"))
                .setPositiveButton(AppUtils.getStringByName("confirm"), (d, which) -> listener.onReturn())
                .setNegativeButton(AppUtils.getStringByName("cancel"), null)
                .create();
    }

    public void show() {
        dialog.show();
    }
}
