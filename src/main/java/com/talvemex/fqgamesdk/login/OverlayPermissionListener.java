/*
 * Click listener that opens overlay-permission settings through LoginActivity; activity must be
 * assigned before any click.
 */
package com.talvemex.fqgamesdk.login;

import android.view.View;

/**
 * 悬浮窗口权限
 */
class OverlayPermissionListener implements View.OnClickListener{

    LoginActivity activity;

    @Override
    public void onClick(View v) {
        activity.requestOverlayPermission();
    }
}
