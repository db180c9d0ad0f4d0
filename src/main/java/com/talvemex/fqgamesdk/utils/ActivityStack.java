/*
 * Keeps one process-wide stack of activities so they can be closed together: callers push and
 * remove activities as they start and end, finishAll or exitApp finishes every tracked one, and
 * all access goes through the lazily built singleton.
 */
package com.talvemex.fqgamesdk.utils;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Stack;

public class ActivityStack {

    private static volatile Stack<Activity> activityStack;
    private static volatile ActivityStack instance;

    public static ActivityStack getInstance() {
        if (instance == null) {
            synchronized (ActivityStack.class) {
                if (instance == null) {
                    // The shared stack is created under the same lock as the instance, so it
                    // exists before any caller can reach push or remove.
                    activityStack = new Stack<>();
                    instance = new ActivityStack();
                }
            }
        }
        return instance;
    }

    private ActivityStack() {
    }

    public void push(Activity activity) {
        activityStack.add(activity);
    }
    public void remove(Activity activity) {
        activityStack.remove(activity);
    }

    public void finishAll() {
        // 遍历副本，finishActivity 会从栈中移除元素
        for (Activity activity : new ArrayList<>(activityStack)) {
            finishActivity(activity);
        }
        activityStack.clear();
    }

    public void exitApp(Context context) {
        finishAll();
        AppUtils.exitApp(context);
    }

    public void finishActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            activity.finish();
        }
    }
}
