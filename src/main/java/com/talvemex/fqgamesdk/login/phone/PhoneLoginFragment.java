/*
 * Shows the first phone login step: a number input, a next-step button and a way back to other
 * login methods. Next-step clicks go to the presenter, which calls back into navigateToLoginAgain
 * or navigateToRegister. Each of these builds the next fragment and passes the number under the
 * key_phone_num string key. It then wires that fragment's model and presenter and hands it to
 * FragmentUtils.replaceFragment with the content_fl container. A number passed in through the
 * arguments is put back into the input.
 */
package com.talvemex.fqgamesdk.login.phone;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talvemex.fqgamesdk.base.BaseFragment;
import com.talvemex.fqgamesdk.login.phone.again.AgainLoginModelImpl;
import com.talvemex.fqgamesdk.login.phone.again.PhoneAgainLoginPresenterImpl;
import com.talvemex.fqgamesdk.login.phone.again.PhoneLoginAgainFragment;
import com.talvemex.fqgamesdk.login.phone.register.PhoneRegisterFragment;
import com.talvemex.fqgamesdk.login.phone.register.PhoneRegisterModelImpl;
import com.talvemex.fqgamesdk.login.phone.register.PhoneRegisterPresenterImpl;
import com.talvemex.fqgamesdk.utils.FragmentUtils;
import com.talvemex.fqgamesdk.utils.ToastHelper;
import com.talvemex.fqgamesdk.utils.AppUtils;

public class PhoneLoginFragment extends BaseFragment implements PhoneLoginView, View.OnClickListener {

    private TextView titleView;
    private EditText phoneNumEdit;
    private Button nextStepButton;
    private ImageView otherLoginWayView;
    /**
     * Read from the arguments in onCreate and written into the input in onActivityCreated; null
     * when no arguments were given.
     */
    private String phoneNumber;

    /**
     * Set only through accept, which PhoneLoginPresenterImpl's constructor calls; onClick uses it,
     * so the presenter must exist before the user taps next.
     */
    private PhoneLoginPresenter presenter;

    public static PhoneLoginFragment newInstance() {
        return new PhoneLoginFragment();
    }

    @Override
    public void showToast(String message) {
        ToastHelper.showShortToast(message);
    }

    @Override
    public String getPhoneNumber() {
        // Trimmed, so surrounding spaces never reach the presenter's empty and format checks.
        return phoneNumEdit.getText().toString().trim();
    }

    @Override
    public void navigateToLoginAgain(String phoneNumber) {
        PhoneLoginAgainFragment phoneLoginAgainFragment = PhoneLoginAgainFragment.newInstance();
        Bundle bundle = new Bundle();
        // The key is the value of the key_phone_num string resource; PhoneLoginAgainFragment reads
        // the number back with the same key.
        bundle.putString(AppUtils.getStringRes(AppUtils.getResourceId("key_phone_num", "string")), phoneNumber);
        phoneLoginAgainFragment.setArguments(bundle);
        AgainLoginModelImpl model = new AgainLoginModelImpl();
        PhoneAgainLoginPresenterImpl presenter = new PhoneAgainLoginPresenterImpl(model, phoneLoginAgainFragment);
        FragmentUtils.replaceFragment(getFragmentManager(), phoneLoginAgainFragment, AppUtils.getResourceId("content_fl", "id"));
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        titleView.setText(getString(AppUtils.getResourceId("phone_login", "string")));
        // This runs after onCreateView, so the input found in initViews already exists when the
        // saved number is filled in.
        if (!TextUtils.isEmpty(phoneNumber)) {
            phoneNumEdit.setText(phoneNumber);
        }
    }

    @Override
    public void onClick(View v) {
        // Ids are resolved by name on each click through AppUtils.getResourceId, so these names
        // must match the ids in the layout.
        if (v.getId() == AppUtils.getResourceId("next_step_btn", "id")) {
            presenter.onNextClick();
        } else if (v.getId() == AppUtils.getResourceId("other_login_way_iv", "id")) {
            goBack();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            phoneNumber = bundle.getString(AppUtils.getStringRes(AppUtils.getResourceId("key_phone_num", "string")));
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(AppUtils.getResourceId("fragment_phone_login", "layout"), container, false);
        root.setOnTouchListener(this);
        initViews(root);
        return root;
    }

    @Override
    public void navigateToRegister(String phoneNumber) {
        PhoneRegisterFragment phoneRegisterFragment = PhoneRegisterFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putString(AppUtils.getStringRes(AppUtils.getResourceId("key_phone_num", "string")), phoneNumber);
        phoneRegisterFragment.setArguments(bundle);
        // Same hand-off as navigateToLoginAgain, except that the register presenter takes the view
        // before the model.
        PhoneRegisterModelImpl model = new PhoneRegisterModelImpl();
        PhoneRegisterPresenterImpl presenter = new PhoneRegisterPresenterImpl(phoneRegisterFragment, model);
        FragmentUtils.replaceFragment(getFragmentManager(), phoneRegisterFragment, AppUtils.getResourceId("content_fl", "id"));
    }


    /**
     * Must run before onActivityCreated and any click, because the fields it fills are used there
     * directly.
     */
    private void initViews(View v) {
        titleView = v.findViewById(AppUtils.getResourceId("title_tv", "id"));
        phoneNumEdit = v.findViewById(AppUtils.getResourceId("phone_num_et", "id"));
        nextStepButton = v.findViewById(AppUtils.getResourceId("next_step_btn", "id"));
        otherLoginWayView = v.findViewById(AppUtils.getResourceId("other_login_way_iv", "id"));

        // Both clickable views share this fragment as their listener; onClick tells them apart by
        // id.
        nextStepButton.setOnClickListener(this);
        otherLoginWayView.setOnClickListener(this);
    }

    @Override
    public void accept(PhoneLoginPresenter presenter) {
        this.presenter = presenter;
    }

}
