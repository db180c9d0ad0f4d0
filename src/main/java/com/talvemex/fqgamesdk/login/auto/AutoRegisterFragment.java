/*
 * Registers a visitor account with no user input and hands the result to the game's login
 * callback. A presenter must be passed in through accept before onActivityCreated, because that is
 * where start is called. The presenter then calls back either showError or onLoginSuccess on this
 * fragment. On success the callback gets a LoginInfo and the hosting activity is closed.
 */
package com.talvemex.fqgamesdk.login.auto;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvemex.fqgamesdk.base.BaseFragment;
import com.talvemex.fqgamesdk.bean.cp.LoginInfo;
import com.talvemex.fqgamesdk.common.FqGameHandler;
import com.talvemex.fqgamesdk.config.SdkConfig;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.ToastHelper;

public class AutoRegisterFragment extends BaseFragment implements AutoRegisterView {
    /**
     * Set only through accept. It stays null until a presenter is built with this fragment, and
     * onActivityCreated depends on it being set.
     */
    private AutoRegisterPresenter presenter;

    public static AutoRegisterFragment newInstance() {
        return new AutoRegisterFragment();
    }

    @Override
    public void goBack() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (backButton != null) {
            // The back button is hidden so this screen offers no way back while registration runs.
            backButton.setVisibility(View.GONE);
        }
        presenter.start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(AppUtils.getResourceId("fragment_auto_register", "layout"), container,
                false);
        v.setOnTouchListener(this);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the Back key's release is consumed, so the system does not leave this
                // screen. The key-down event and all other keys return false and pass through.
                if (KeyEvent.ACTION_UP == event.getAction()) {
                    if (KeyEvent.KEYCODE_BACK == keyCode) {
                        return true;
                    }
                }
                return false;
            }
        });

    }

    @Override
    public void accept(AutoRegisterPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showError(String errorMessage) {
        ToastHelper.showShortToast(errorMessage);
    }

    @Override
    public void onLoginSuccess(String uid, String token, String name, boolean isWhiteList) {
        LoginInfo loginInfo = new LoginInfo(uid, token, isWhiteList);
        if (FqGameHandler.loginCallback != null) {
            // The user name is written to SdkConfig only when a login callback is registered.
            SdkConfig.userName = name;
            FqGameHandler.loginCallback.onSuccess(loginInfo);
        }

        // The activity is finished even when no callback exists, so a successful registration
        // always closes the screen.
        getActivity().finish();
    }
}
