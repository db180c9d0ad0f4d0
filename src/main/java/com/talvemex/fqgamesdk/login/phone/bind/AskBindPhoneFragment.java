/*
 * Shows a prompt that offers to bind a phone number, with a continue button and a do-not-remind
 * toggle. The account info arrives in the fragment arguments and is forwarded unchanged to
 * BindPhoneFragment, whose model and presenter are wired here before it is added to the content_fl
 * container. The toggle state lives only in a field, starts unchecked each time the activity is
 * created, and is written to PreferenceStore only in onDestroy. The back key is consumed, so the
 * buttons are the only way out.
 */
package com.talvemex.fqgamesdk.login.phone.bind;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talvemex.fqgamesdk.base.BaseFragment;
import com.talvemex.fqgamesdk.bean.AccountInfo;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.utils.FragmentUtils;
import com.talvemex.fqgamesdk.utils.PreferenceStore;

/**
 * 询问是否绑定手机号
 */
public class AskBindPhoneFragment extends BaseFragment implements View.OnClickListener {
    private AccountInfo accountInfo;
    private Button bindPhoneButton;
    private Button continueLoginButton;
    private LinearLayout noRemindLayout;
    private ImageView noRemindImage;
    /**
     * Mirrors the toggle image. This class only writes the preference and never reads it back.
     */
    private boolean noRemindAgain = false;

    /**
     * 显示绑定手机号页面
     */
    private void showBindPhonePage() {
        BindPhoneFragment fragment = BindPhoneFragment.newInstance();
        Bundle args = new Bundle();
        // The same string-resource key is read back in BindPhoneFragment.onCreate. Both sides must
        // use key_account_info, or the account does not arrive.
        args.putParcelable(AppUtils.getStringRes(AppUtils.getResourceId("key_account_info","string")), accountInfo);
        fragment.setArguments(args);

        // 绑定 Presenter
        BindPhoneModelImpl model = new BindPhoneModelImpl();
        // The presenter constructor calls fragment.accept, so the fragment keeps the reference and
        // no local is needed. This must run before the fragment can receive clicks.
        new BindPhonePresenterImpl(fragment, model);

        // 显示绑定手机下一个页面
        FragmentUtils.addFragment(getFragmentManager(), fragment, AppUtils.getResourceId("content_fl","id"));
    }

    /**
     * 切换「不再提醒」
     */
    private void toggleNoRemind() {
        if (noRemindAgain) {
            noRemindAgain = false;
            noRemindImage.setImageResource(AppUtils.getResourceId("iv_unselected","drawable"));
        } else {
            noRemindAgain = true;
            noRemindImage.setImageResource(AppUtils.getResourceId("iv_selected","drawable"));
        }
    }

    private void initViews(View root) {
        noRemindImage = root.findViewById(AppUtils.getResourceId("no_remind_again_iv","id"));
        bindPhoneButton = root.findViewById(AppUtils.getResourceId("bind_phone_btn","id"));
        continueLoginButton = root.findViewById(AppUtils.getResourceId("continue_login_btn","id"));
        noRemindLayout = root.findViewById(AppUtils.getResourceId("no_remind_again_ll","id"));

        bindPhoneButton.setOnClickListener(this);
        continueLoginButton.setOnClickListener(this);
        noRemindLayout.setOnClickListener(this);
    }

    /**
     * 关闭当前页面
     */
    private void closeFragment() {
        // Continuing finishes the whole activity rather than just this fragment.
        getActivity().finish();
    }

    /**
     * 默认不勾选「不再提醒」
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The reset runs even after recreation, so the image always matches the field and a
        // previously toggled choice starts unchecked again.
        noRemindAgain = false;
        noRemindImage.setImageResource(AppUtils.getResourceId("iv_unselected","drawable"));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == AppUtils.getResourceId("bind_phone_btn","id")) {
            // 绑定手机号
            showBindPhonePage();
        } else if (v.getId() == AppUtils.getResourceId("continue_login_btn","id")) {
            // 继续登录 - 关闭页面
            closeFragment();
        } else if (v.getId() == AppUtils.getResourceId("no_remind_again_ll","id")) {
            // 切换「不再提醒」状态
            toggleNoRemind();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (null != getArguments()) {
            accountInfo = getArguments().getParcelable(AppUtils.getStringRes(AppUtils.getResourceId("key_account_info", "string")));
        }
    }


    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View root = inflater.inflate(AppUtils.getResourceId("fragment_ask_bind_phone","layout"), container, false);
        // The root forwards touches to this fragment as its OnTouchListener, a role it gets from
        // BaseFragment since this class declares only OnClickListener.
        root.setOnTouchListener(this); // 分发触摸事件
        initViews(root);

        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // 保存「不再提醒」状态
        PreferenceStore.getInstance().putBoolean(AppUtils.getStringRes(AppUtils.getResourceId("key_no_remind_again","string")), noRemindAgain);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The root view must be focusable and focused for its key listener to receive the back
        // key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the back key's ACTION_UP is consumed. Its ACTION_DOWN and all other keys
                // return false and pass on.
                if (event.ACTION_UP == event.getAction()) {
                    if (KeyEvent.KEYCODE_BACK == keyCode) {
                        // 「返回键」按下监听

                        return true; // 屏蔽「返回」键
                    }
                }

                return false;
            }
        });
    }
}
