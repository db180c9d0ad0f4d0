/*
 * Click listener that re-runs the login activity's initPresenter; activity must be assigned before
 * any click.
 */
package com.talvemex.fqgamesdk.login;

import android.view.View;

class InitPresenterListener implements View.OnClickListener {

    LoginActivity activity;

    @Override
    public void onClick(View v) {
        activity.initPresenter();
    }

}
