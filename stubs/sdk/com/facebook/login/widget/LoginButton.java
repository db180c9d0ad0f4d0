// Stand-in for Facebook's LoginButton (see com.facebook.AccessToken): a plain Button whose click
// starts the login for result from the fragment it was given, or else from its activity.
package com.facebook.login.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

public class LoginButton extends Button {
    private String[] permissions = {};
    private Fragment fragment;

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Facebook");
    }

    public void setReadPermissions(String... permissions) {
        this.permissions = permissions;
    }

    public void setPermissions(String... permissions) {
        this.permissions = permissions;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        LoginManager.getInstance().registerCallback(callbackManager, callback);
    }

    /**
     * Always starts a login, even when a user is signed in; Facebook's button offers to log out
     * then.
     */
    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (fragment != null) {
            LoginManager.getInstance().logIn(fragment, Arrays.asList(permissions));
        } else {
            LoginManager.getInstance().logIn((Activity) getContext(), Arrays.asList(permissions));
        }
        return handled;
    }
}
