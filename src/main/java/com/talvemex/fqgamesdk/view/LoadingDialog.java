/*
 * A plain dialog showing a spinner beside a loading label.
 */
package com.talvemex.fqgamesdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talvemex.fqgamesdk.utils.AppUtils;

//请求进行中的等待框，不可取消
public class LoadingDialog extends Dialog {
    public LoadingDialog(Activity activity) {
        super(activity);
        // Back presses and outside taps can't close it, so the code that shows it must dismiss it.
        setCancelable(false);
        LinearLayout layout = new LinearLayout(activity);
        // Padding is in pixels, and the default horizontal layout puts the label to the right of
        // the spinner.
        layout.setPadding(32, 32, 32, 32);
        layout.addView(new ProgressBar(activity));
        TextView textView = new TextView(activity);
        textView.setText(AppUtils.getStringByName("loading"));
        layout.addView(textView);
        setContentView(layout);
    }
}
