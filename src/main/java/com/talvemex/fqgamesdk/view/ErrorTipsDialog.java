/*
 * Wraps a one-button alert with a fixed title and the given message; show displays it.
 */
package com.talvemex.fqgamesdk.view;

import android.app.Activity;
import android.app.AlertDialog;

import com.talvemex.fqgamesdk.utils.AppUtils;

//支付出错提示
public class ErrorTipsDialog {
    private final AlertDialog dialog;

    public ErrorTipsDialog(Activity activity, String tip) {
        // The null click listener means confirm only closes the dialog.
        dialog = new AlertDialog.Builder(activity)
                .setTitle(AppUtils.getStringByName("pay_error_tips"))
                .setMessage(tip)
                .setPositiveButton(AppUtils.getStringByName("confirm"), null)
                .create();
    }

    public void show() {
        dialog.show();
    }
}
