/*
 * Opens the PayPal payment screen only when the Braintree library is on the classpath, probing for
 * it once when this class loads.
 */
package com.talvemex.fqgamesdk.utils;

import android.app.Activity;

import com.talvemex.fqgamesdk.bean.cp.PaymentInfo;
import com.talvemex.fqgamesdk.paypal.PayPalActivity;

public class PayPalLauncher {
    private static boolean isBraintreeAvailable = false;

    static {
        try {
            Class.forName("com.braintreepayments.api.BraintreeFragment");
            isBraintreeAvailable = true;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        FqLogger.logError("sIsBraintreeReport", isBraintreeAvailable+"");
    }

    public static void startPayPalActivity( Activity activity,PaymentInfo paymentInfo){
        // Without Braintree the request is dropped silently, and the caller gets no callback or
        // error.
        if (!isBraintreeAvailable) {
            return;
        }
        activity.startActivity(PayPalActivity.createIntent(activity,paymentInfo));
    }
}
