/*
 * Base for SDK screens that keeps ActivityStack in step with each screen's lifetime: pushed once
 * created, removed just before destruction.
 */
package com.talvemex.fqgamesdk.base;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.talvemex.fqgamesdk.utils.ActivityStack;

//SDK 所有界面的基类，在 ActivityStack 中登记自己，以便退出游戏时一起关闭
public class BaseActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().push(this);
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy, while the activity is still alive.
        ActivityStack.getInstance().remove(this);
        super.onDestroy();
    }
}
