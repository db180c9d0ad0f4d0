package com.talvemex.fqgamesdk.paypal;

import com.talvemex.fqgamesdk.base.ValueCallback;
import com.talvemex.fqgamesdk.bean.result.ResultPayPalInit;

/**
 * Screen side of the flow; the presenter arrives through accept from ValueCallback.
 */
public interface PayPalView extends ValueCallback<PayPalPresenter> {

    void onPayFailed(String reason);

    String getUid();

    void onPaySuccess();

    void onPayPalInit(ResultPayPalInit resultPayPalInit);
}
