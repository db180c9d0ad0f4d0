/*
 * Shows the first login screen, where every login choice is blocked until the privacy checkbox is
 * ticked. onClick checks the checkbox tag first, then passes the choice to the LoginPresenter or
 * to a Facebook or Google SDK helper. Facebook and Google results return through onActivityResult
 * and go to their helpers. Their success callbacks pass the tokens on to the presenter. The
 * account button asks the presenter about saved user names, and setHasUserNames then opens the
 * account fragment in login or register mode. Back is swallowed, so this screen is left only by
 * the close button or when the activity finishes.
 */
package com.talvemex.fqgamesdk.login.first;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.talvemex.fqgamesdk.base.BaseFragment;
import com.talvemex.fqgamesdk.bean.cp.LoginInfo;
import com.talvemex.fqgamesdk.common.FqGame;
import com.talvemex.fqgamesdk.common.FqGameHandler;
import com.talvemex.fqgamesdk.login.LoginActivity;
import com.talvemex.fqgamesdk.login.fqaccount.AccountDataSourceImpl;
import com.talvemex.fqgamesdk.login.fqaccount.FqAccountPresenterImpl;
import com.talvemex.fqgamesdk.login.fqaccount.FqAccountRegisterOrLoginFragment;
import com.talvemex.fqgamesdk.login.third.GoogleLoginHelper;
import com.talvemex.fqgamesdk.result.ICallBack;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.FqLogger;
import com.talvemex.fqgamesdk.utils.FragmentUtils;
import com.talvemex.fqgamesdk.utils.ToastHelper;

public class FirstLoginFragment extends BaseFragment implements FirstLoginView, View.OnClickListener {
    private LoginButton facebookButton;
    private View visitorLoginButton;
    private ImageView googleLoginButton;
    /**
     * Set through accept or setPresenter. Every login path calls it, so it must be set before the
     * user can click.
     */
    private LoginPresenter presenter;
    private ImageView fqAccountButton;
    private ImageView lineLoginButton;
    private LinearLayout facebookLayout;
    private ProgressBar progressBar;
    private ImageView checkBox;
    private TextView privacyText;
    /**
     * Created in initViews, so it is null until the view exists, which is why onActivityResult
     * checks it.
     */
    private CallbackManager callbackManager;

    public static FirstLoginFragment newInstance() {
        return new FirstLoginFragment();
    }

    /**
     * Sign-in starts from this fragment, so the result comes back to its onActivityResult with
     * GoogleLoginHelper.REQ_CODE_GOOGLE_LOGIN. From there it goes back to the helper, which calls
     * one of these listener methods. A failure goes straight to the game's callback as login_fail,
     * and a success sends the token to the presenter.
     */
    private void loginWithGoogle() {
        GoogleLoginHelper.getInstance().signInWithFragment(this, new GoogleLoginHelper.LoginResultListener() {
            @Override
            public void onFailed(String errorMsg) {
                ICallBack<LoginInfo> loginCallback = FqGameHandler.loginCallback;
                if (loginCallback != null) {
                    loginCallback.onFail(AppUtils.getStringRes(AppUtils.getResourceId("login_fail", "string")));
                }
            }

            @Override
            public void onSuccess(String token) {
                presenter.googleLogin(token);
            }
        });
    }

    @Override
    public void showLoading() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        if (progressBar != null) progressBar.setVisibility(View.GONE);
    }


    public void resetLoginState() {
    }

    public void loginWithFacebook() {
        // Clicking the Facebook LoginButton in code lets the custom layout start the SDK login
        // with the permission and callback set in initViews.
        facebookButton.performClick();
    }

    @Override
    public void finish() {
        // getActivity returns null once the fragment is detached, so finishing is skipped in that
        // case.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only these two request codes are forwarded. Any other result is seen only by the
        // superclass.
        if (requestCode == GoogleLoginHelper.REQ_CODE_GOOGLE_LOGIN) {
            GoogleLoginHelper.getInstance().onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == 64206) {
            // the result must reach the manager the login callback was registered with
            if (callbackManager != null) {
                callbackManager.onActivityResult(requestCode, resultCode, data);
            }

        }
    }

    @Override
    public void onClick(View v) {
        // The checkbox tag holds the agreement state. While it reads "unselected", every button
        // routed here only shows a reminder toast.
        if (checkBox.getTag().equals("unselected")) {
            ToastHelper.showShortToastRes(AppUtils.getResourceId("please_agree_privacy_agreement", "string"));
            return;
        }
        // IDs are resolved by name on each click and compared with the same names used in
        // initViews, so renaming a layout ID must be done in both places.
        if (v.getId() == AppUtils.getResourceId("visitor_login_iv", "id")) {
            presenter.visitorRegister();
        } else if (v.getId() == AppUtils.getResourceId("line_login_iv", "id")) {
            resetLoginState();
        } else if (v.getId() == AppUtils.getResourceId("linearlayout_fackbook", "id")) {
            loginWithFacebook();
        } else if (v.getId() == AppUtils.getResourceId("google_login_iv", "id")) {
            loginWithGoogle();
        } else if (v.getId() == AppUtils.getResourceId("fq_account_login_iv", "id")) {
            // setHasUserNames is the view method that later opens the account screen with the
            // answer.
            presenter.checkUserNames();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(AppUtils.getResourceId("fragment_first_login", "layout"), container,
                false);
        v.setOnTouchListener(this);
        initViews(v);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Same Back handling as the auto-register screen: only the release of Back is
                // consumed.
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
    public void accept(LoginPresenter presenter) {
        setPresenter(presenter);
    }

    private void initViews(View v) {
        visitorLoginButton = v.findViewById(AppUtils.getResourceId("visitor_login_iv", "id"));
        lineLoginButton = v.findViewById(AppUtils.getResourceId("line_login_iv", "id"));
        fqAccountButton = v.findViewById(AppUtils.getResourceId("fq_account_login_iv", "id"));
        progressBar = v.findViewById(AppUtils.getResourceId("pb", "id"));
        facebookLayout = v.findViewById(AppUtils.getResourceId("linearlayout_fackbook", "id"));
        facebookButton = v.findViewById(AppUtils.getResourceId("facebook_btn", "id"));
        // Asks only for the email read permission. setFragment makes the Facebook SDK start its
        // login from this fragment, so the result arrives in this fragment's onActivityResult.
        facebookButton.setReadPermissions("email");
        facebookButton.setFragment(this);
        googleLoginButton = v.findViewById(AppUtils.getResourceId("google_login_iv", "id"));

        lineLoginButton.setOnClickListener(this);
        visitorLoginButton.setOnClickListener(this);
        facebookLayout.setOnClickListener(this);
        fqAccountButton.setOnClickListener(this);
        googleLoginButton.setOnClickListener(this);
        Button closeBtn = v.findViewById(AppUtils.getResourceId("fq_game_switch_account_close", "id"));
        // The close button shows only when LoginActivity.isSwitchAccount is set. Closing reports
        // FqGame.ACCOUNT_LOGIN_DIALOG_CLOSE to the game as a failure, then finishes.
        if (LoginActivity.isSwitchAccount) {
            closeBtn.setVisibility(View.VISIBLE);
        } else {
            closeBtn.setVisibility(View.GONE);
        }
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ICallBack<LoginInfo> loginCallback = FqGameHandler.loginCallback;
                if (loginCallback != null) {
                    loginCallback.onFail(FqGame.ACCOUNT_LOGIN_DIALOG_CLOSE);
                }
                finish();
            }
        });

        //facebook
        callbackManager = CallbackManager.Factory.create();
        // On success the Facebook user ID, access token and application ID go to the presenter.
        // Cancel and error are only logged, so the game's login callback hears nothing in those
        // cases.
        facebookButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                FqLogger.logError("FQSDK_LOG", " here is facebook login success");
                String userId = loginResult.getAccessToken().getUserId();
                String token = loginResult.getAccessToken().getToken();
                String applicationId = loginResult.getAccessToken().getApplicationId();
                FqLogger.logError("FQSDK_LOG", " facebook userid is " + userId);
                presenter.facebookLogin(userId, token, applicationId);
            }

            @Override
            public void onCancel() {
                FqLogger.logError("FQSDK_LOG", "facebook login cancel");
            }

            @Override
            public void onError(FacebookException e) {
                //handle facebook login error
                FqLogger.logError("FQSDK_LOG", "facebook login error:" + e.toString());
            }
        });
        checkBox = v.findViewById(AppUtils.getResourceId("iv_checkbox", "id"));
        privacyText = v.findViewById(AppUtils.getResourceId("user_privacy", "id"));
        // Switches between the two tags and swaps the drawable to match. onClick reads the tag, so
        // the tag, not the image, is what allows login.
        checkBox.setOnClickListener(v1 -> {
            if (checkBox.getTag().equals("selected")) {
                checkBox.setImageResource(AppUtils.getResourceId("iv_checkbox_unselected", "drawable"));
                checkBox.setTag("unselected");
            } else {
                checkBox.setImageResource(AppUtils.getResourceId("iv_checkbox_selected", "drawable"));
                checkBox.setTag("selected");
            }

        });

        privacyText.setOnClickListener(v1 -> {
            Intent intent = new Intent(getActivity(), UserPrivacy.class);
            startActivity(intent);
        });
        // Sets up the Google helper with this fragment's context every time the views are built,
        // before any Google click can use it.
        GoogleLoginHelper.getInstance().init(getContext());
    }


    public void setPresenter(LoginPresenter presenter) {
        this.presenter = presenter;
    }


    @Override
    public void setHasUserNames(boolean hasUserNames) {
        FqAccountRegisterOrLoginFragment fragment = FqAccountRegisterOrLoginFragment.newInstance();
        Bundle arguments = new Bundle();
        arguments.putBoolean(AppUtils.getStringRes(AppUtils.getResourceId("key_is_login_view", "string")), hasUserNames);
        fragment.setArguments(arguments);
        AccountDataSourceImpl accountLoginDataSource = new AccountDataSourceImpl();
        new FqAccountPresenterImpl(fragment, accountLoginDataSource);
        FragmentUtils.addFragment(getFragmentManager(), fragment, AppUtils.getResourceId("content_fl", "id"));
    }
}
