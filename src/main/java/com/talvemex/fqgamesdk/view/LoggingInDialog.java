/*
 * Builds a non-cancellable dialog with a logging-in label and a switch-account button that reports
 * its clicks to the listener.
 */
package com.talvemex.fqgamesdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvemex.fqgamesdk.utils.AppUtils;

//自动登录等待框，提供切换账号按钮
public class LoggingInDialog extends Dialog {
    public interface OnSwitchAccountListener {
        void onClick(LoggingInDialog dialog);
    }

    public LoggingInDialog(Activity activity, OnSwitchAccountListener listener) {
        super(activity);
        // Only the button closes it; the back key does nothing.
        setCancelable(false);
        LinearLayout layout = new LinearLayout(activity);
        // Vertical, so the button sits under the label.
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(32, 32, 32, 32);
        TextView textView = new TextView(activity);
        textView.setText(AppUtils.getStringByName("logging_in"));
        layout.addView(textView);
        Button switchButton = new Button(activity);
        switchButton.setText(AppUtils.getStringByName("switch_account"));
        switchButton.setOnClickListener(v -> {
            // Dismissed before the callback runs, so the listener gets an already closed dialog
            // and can open other UI right away.
            dismiss();
            listener.onClick(this);
        });
        layout.addView(switchButton);
        setContentView(layout);
    }
}
