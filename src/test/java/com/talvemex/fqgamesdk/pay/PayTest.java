/*
 * Tests the SDK's payment paths: Google Play through FqGame.pay, Xiaomi through miPay, PayPal
 * through payPalPay, and the web pay page. Both store clients are stocked and reset through static
 * methods, so stockStores runs before each test and resetStores after it. item builds an order
 * with a bill number unique to each call. payResult appends "success …" or "fail …" to paid, and
 * awaitPayResult takes the oldest entry. orderFor finds the server order by bill number so its
 * paid flag can be checked.
 */
package com.talvemex.fqgamesdk.pay;

import android.content.Intent;
import android.webkit.WebView;

import com.braintreepayments.api.BraintreeFragment;
import com.facebook.appevents.AppEventsLogger;
import com.talvemex.fqgamesdk.GameTest;
import com.talvemex.fqgamesdk.bean.cp.PaymentInfo;
import com.talvemex.fqgamesdk.common.FqGame;
import com.talvemex.fqgamesdk.config.SdkConfig;
import com.talvemex.fqgamesdk.result.IResult;
import com.talvemex.fqgamesdk.utils.AppUtils;
import com.talvemex.fqgamesdk.web.WebPayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import accountserver.AccountServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PayTest extends GameTest {
    /**
     * Results in arrival order; awaitPayResult removes them from the front.
     */
    private final List<String> paid = new ArrayList<>();
    private int bill;

    @Before
    public void stockStores() {
        // Prices are in micros: 4990000 is 4.99 USD, which is why the Facebook purchase event
        // later reads "purchase:4.99 USD".
        com.android.billingclient.api.BillingClient.addProduct("gem_100", "inapp", 4990000L, "USD");
        com.android.billingclient.api.BillingClient.addProduct("vip_month", "subs", 9990000L, "USD");
        com.xiaomi.billingclient.api.BillingClient.addSku("mi_gem", "inapp", 1990000L, "EUR");
    }

    @After
    public void resetStores() {
        // Google's BillingClient keeps owned purchases, products and the next-purchase flag in
        // static fields. Without this reset they would carry into the next test.
        com.android.billingclient.api.BillingClient.reset();
        com.xiaomi.billingclient.api.BillingClient.reset();
    }

    private PaymentInfo item(String product) {
        PaymentInfo info = new PaymentInfo();
        info.setProductCode(product);
        info.setOrderAmount("0.99");
        // ++bill runs first, so the first call gives "bill-gem-1-" followed by nanoTime. Two
        // orders for the same product therefore still differ.
        info.setCpBillNo("bill-" + product + "-" + (++bill) + "-" + System.nanoTime());
        // SdkConfig.uid is read when the item is built, so an item built before login carries
        // whatever uid was set then.
        info.setUid(SdkConfig.uid);
        info.setRoleName("hero");
        info.setServerId("s1");
        return info;
    }

    private IResult<String> payResult() {
        return new IResult<String>() {
            @Override
            public void onSuccess(String s) {
                paid.add("success " + s);
            }

            @Override
            public void onFail(String s) {
                paid.add("fail " + s);
            }
        };
    }

    private void awaitPayResult(String expected) {
        // Fails if no result arrives within 10000 ms. Removes the checked result, so the next
        // await sees the one after it.
        assertTrue(harness.runUntil(() -> !paid.isEmpty(), 10000));
        assertEquals(expected, paid.remove(0));
    }

    private AccountServer.Order orderFor(PaymentInfo info) {
        // Linear scan of every server order; returns null when none has this bill number.
        for (AccountServer.Order order : server.orders.values()) {
            if (order.cpBillNo.equals(info.getCpBillNo())) {
                return order;
            }
        }
        return null;
    }

    @Test
    public void payingLoggedOutOnlyAsksToLogIn() {
        FqGame.pay(game, item("gem"), payResult());
        harness.assertToast("Please log in first");
        FqGame.miPay(game, item("gem"), payResult());
        harness.assertToast("Please log in first");
        FqGame.payPalPay(game, item("gem"), payResult());
        harness.assertToast("Please log in first");
        // Half a second of running must still deliver no result for any of the three calls.
        harness.run(500);
        assertTrue(paid.isEmpty());
    }

    @Test
    public void googlePurchaseIsCancelledUntilPaidThenConsumedAndConfirmed() {
        loginAsGuest();
        PaymentInfo incomplete = item("gem_100");
        // An empty bill number fails with "Please fill in completely", both to the callback and as
        // a toast.
        incomplete.setCpBillNo("");
        FqGame.pay(game, incomplete, payResult());
        awaitPayResult("fail Please fill in completely");
        harness.assertToast("Please fill in completely");

        PaymentInfo unknown = item("gem_unsold");
        // gem_unsold was never stocked, so the store reports it as unfetched. The test expects a
        // shown text ending with that list.
        FqGame.pay(game, unknown, payResult());
        awaitPayResult("fail pay request fail");
        assertTrue(harness.runUntil(() -> harness.texts().stream().anyMatch(t -> t.endsWith("unfetched=[gem_unsold]")), 5000));

        PaymentInfo cancelled = item("gem_100");
        // setNextPurchase has not been called, so the billing flow is cancelled and the server
        // order stays unpaid.
        FqGame.pay(game, cancelled, payResult());
        awaitPayResult("fail pay request fail");
        assertFalse(orderFor(cancelled).paid);

        // Only the next billing flow pays; the flag is cleared as soon as a flow reads it.
        com.android.billingclient.api.BillingClient.setNextPurchase(true);
        PaymentInfo bought = item("gem_100");
        FqGame.pay(game, bought, payResult());
        awaitPayResult("success pay success");
        assertTrue(orderFor(bought).paid);
        assertTrue(AppEventsLogger.events.contains("purchase:4.99 USD"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The store still owns a purchase made for the cancelled order: it is consumed and confirmed.
        com.android.billingclient.api.BillingClient.ownPurchase("gem_100", "inapp", game.getPackageName(),
                SdkConfig.uid, orderFor(cancelled).orderId);
        // The owned gem_100 carries the uid as account id and the cancelled order's id as profile
        // id. The BillingClient here would answer ITEM_ALREADY_OWNED to a new flow for it, yet
        // this call is expected to succeed and mark the cancelled order paid.
        FqGame.pay(game, item("gem_100"), payResult());
        awaitPayResult("success pay success");
        assertTrue(orderFor(cancelled).paid);
    }

    @Test
    public void subscriptionIsAcknowledgedAndThenHeld() {
        loginAsGuest();
        // Makes vip_month a subscription on the server; before buying, getSubscribeType must
        // report false.
        server.subscriptionProducts.add("vip_month");
        List<String> held = new ArrayList<>();
        IResult<Boolean> subscribed = new IResult<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                held.add(String.valueOf(result));
            }

            @Override
            public void onFail(String message) {
                held.add("fail " + message);
            }
        };
        FqGame.getSubscribeType(game, "vip_month", subscribed);
        assertTrue(harness.runUntil(() -> held.size() == 1, 10000));
        assertEquals("false", held.get(0));
        com.android.billingclient.api.BillingClient.setNextPurchase(true);
        PaymentInfo info = item("vip_month");
        FqGame.pay(game, info, payResult());
        awaitPayResult("success pay success");
        // The order must be recorded as a paid subscription, after which the same query reports
        // true.
        assertTrue(orderFor(info).sub && orderFor(info).paid);
        FqGame.getSubscribeType(game, "vip_month", subscribed);
        assertTrue(harness.runUntil(() -> held.size() == 2, 10000));
        assertEquals("true", held.get(1));
    }

    @Test
    public void payAddressOpensTheBrowserAndResumeClosesTheDialog() {
        loginAsGuest();
        // A web-pay product opens the browser at the server's pay.html. The dialog stays up until
        // onResume closes it.
        server.webPayProducts.add("web_gem");
        FqGame.pay(game, item("web_gem"), payResult());
        assertTrue(harness.runUntil(() -> harness.outsideIntents.stream()
                .anyMatch(i -> Intent.ACTION_VIEW.equals(i.getAction()) && i.getDataString().startsWith(server.baseUrl() + "pay.html")), 10000));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        FqGame.onResume(game);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void xiaomiPurchaseGoesThroughMiConsume() {
        loginAsGuest();
        // mi_unsold is not stocked and mi_gem is not yet paid, so both fail the same way.
        FqGame.miPay(game, item("mi_unsold"), payResult());
        awaitPayResult("fail pay request fail");
        FqGame.miPay(game, item("mi_gem"), payResult());
        awaitPayResult("fail pay request fail");
        com.xiaomi.billingclient.api.BillingClient.setNextPurchase(true);
        PaymentInfo bought = item("mi_gem");
        FqGame.miPay(game, bought, payResult());
        awaitPayResult("success pay success");
        assertTrue(orderFor(bought).paid);
        // 1990000 micros reads as 1.99 EUR in the event.
        assertTrue(AppEventsLogger.events.contains("purchase:1.99 EUR"));

        server.webPayProducts.add("mi_web_gem");
        // Web-pay products also go to the browser through miPay.
        FqGame.miPay(game, item("mi_web_gem"), payResult());
        assertTrue(harness.runUntil(() -> harness.outsideIntents.stream().anyMatch(i -> Intent.ACTION_VIEW.equals(i.getAction())), 10000));
        FqGame.onResume(game);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void payPalCancelsUntilANonceIsGivenThenConfirms() {
        loginAsGuest();
        PaymentInfo incomplete = item("pp_gem");
        incomplete.setCpBillNo("");
        FqGame.payPalPay(game, incomplete, payResult());
        awaitPayResult("fail Please fill in completely");
        // An incomplete order produces exactly one result; another second must bring nothing
        // further.
        harness.run(1000);
        assertTrue(paid.isEmpty());
        FqGame.payPalPay(game, item("pp_gem"), payResult());
        // With no nonce set, the PayPal step ends as a user cancel.
        awaitPayResult("fail user cancel pay");
        BraintreeFragment.setNextNonce("fake-valid-nonce");
        PaymentInfo bought = item("pp_gem");
        FqGame.payPalPay(game, bought, payResult());
        awaitPayResult("success pay success");
        assertTrue(orderFor(bought).paid);
    }

    @Test
    public void webPayLoadsThePayPageAndReportsThroughThePayCallback() {
        loginAsGuest();
        // The activity is built directly rather than through FqGame.pay, so the pay callback is
        // set by hand.
        FqGame.sIResultPay = payResult();
        PaymentInfo info = item("web_gem2");
        Intent intent = new Intent(game, WebPayActivity.class)
                .putExtra("paymentInfo", info)
                .putExtra("paymentAddress", server.baseUrl() + "pay.html");
        // setup() takes the activity through create, start and resume, so the page has been
        // loaded.
        WebPayActivity activity = Robolectric.buildActivity(WebPayActivity.class, intent).setup().get();
        WebView page = activity.findViewById(AppUtils.getIdByName("pay_wv"));
        String url = Shadows.shadowOf(page).getLastLoadedUrl();
        // The loaded address must be pay.html followed by an adId query, and it must carry the
        // bill number.
        assertTrue(url, url.startsWith(server.baseUrl() + "pay.html?adId=") && url.contains("cpBillNo=" + info.getCpBillNo()));
        android.webkit.WebViewClient client = Shadows.shadowOf(page).getWebViewClient();
        client.shouldOverrideUrlLoading(page, server.baseUrl() + "p/ok.html");
        client.shouldOverrideUrlLoading(page, "app://returnGame");
        awaitPayResult("success pay success");
        assertTrue(activity.isFinishing());
    }
}
