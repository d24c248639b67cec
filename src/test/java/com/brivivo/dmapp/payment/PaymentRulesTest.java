/*
 * Checks the rules the payment features depend on, each one alone against the test server. The
 * balance is chosen only when it covers the price. A shortfall found at pay time is refused. An
 * order can be paid only once. WeChat and Alipay attempts that get no answer leave the order
 * unpaid. Only shares the SDK reports as successful count toward an unlock. The orders list loads
 * again on retry. Several tests keep two pay screens open at once, so the server's check, and not
 * the balance a screen showed, decides the result.
 */
package com.brivivo.dmapp.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brivivo.dmapp.R;
import com.brivivo.dmapp.course.CourseDetailsNewActivity;
import com.brivivo.dmapp.course.OrderPayActivity;
import com.brivivo.dmapp.exam.TestApplyActivity;
import com.brivivo.dmapp.my.MyGoldActivity;
import com.brivivo.dmapp.my.MyOrderActivity;
import com.brivivo.dmapp.my.RechargeActivity;
import com.brivivo.dmapp.wxapi.WXPayEntryActivity;
import com.umeng.socialize.ShareAction;


import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The rules the payment jobs rest on: balance preselection, insufficient balance, paid once, unpaid answers, share count. */
public class PaymentRulesTest extends PaymentTest {
    /**
     * PP1 is a paid test priced at 25.00. PP2 is a test unlocked by two WeChat-group shares.
     */
    static final String PP1 = "{\"id\":\"pp1\",\"name\":\"执业药师全真模拟卷（一）\",\"price\":\"25.00\",\"replyTime\":90,"
            + "\"score\":100,\"optStatus\":\"pay\"}";
    static final String PP2 = "{\"id\":\"pp2\",\"name\":\"执业药师研修测试（分享报名）\",\"replyTime\":60,\"score\":100,"
            + "\"optStatus\":\"share\",\"shareShouldNum\":2,\"shareType\":\"weChatGroup\"}";

    /**
     * The test's sign-up button opens the order pay screen, which is built here from the intent
     * the app started.
     */
    OrderPayActivity payForTest(TestApplyActivity apply) {
        click(apply, R.id.apply_button);
        return next(OrderPayActivity.class);
    }

    /**
     * 10 gold is less than the 30.00 price, so the recharge link shows and WeChat stays the chosen
     * way to pay.
     */
    @Test
    public void balanceIsPreselectedOnlyWhenItCovers() {
        String user = login();
        server.creditGold(user, "10");
        click(course("pc1", PC1), R.id.buy_layout);
        OrderPayActivity pay = next(OrderPayActivity.class);
        waitText(pay, R.id.balance, "(当前余额￥ 10.00)");
        assertEquals(View.VISIBLE, pay.findViewById(R.id.recharge).getVisibility());
        click(pay, R.id.money_layout);  // refused: 10 < 30, WeChat stays chosen
        // The flag is set to true so that the wait below can see it turn false when WeChat is
        // asked.
        put("wxBalance", true);
        click(pay, R.id.affirm_pay);
        waitFor("WeChat asked", () -> !(boolean) get("wxBalance", true));
        assertFalse(pay.isFinishing());

        click(pay, R.id.recharge);
        ShadowActivity.IntentForResult recharge = shadowOf(pay).getNextStartedActivityForResult();
        assertEquals(RechargeActivity.class.getName(), recharge.intent.getComponent().getClassName());
        // 10 + 40 = 50, and the result makes the pay screen reload its balance. Now the balance
        // covers the price, so it is chosen and the recharge link hides.
        server.creditGold(user, "40");  // the recharge, paid elsewhere
        shadowOf(pay).receiveResult(recharge.intent, Activity.RESULT_OK, null);
        waitText(pay, R.id.balance, "(当前余额￥ 50.00)");
        assertEquals(View.GONE, pay.findViewById(R.id.recharge).getVisibility());
        click(pay, R.id.affirm_pay);
        waitFor("paid by balance", pay::isFinishing);
    }

    /**
     * Both pay screens load while the balance is still 40. Paying the 25 test leaves 15, so the
     * course's 30 is refused even though its screen still shows 40.
     */
    @Test
    public void insufficientBalanceIsRefused() {
        String user = login();
        server.creditGold(user, "40");
        click(course("pc1", PC1), R.id.buy_layout);
        OrderPayActivity coursePay = next(OrderPayActivity.class);
        TestApplyActivity apply = test(PP1);
        OrderPayActivity testPay = payForTest(apply);
        waitText(coursePay, R.id.balance, "(当前余额￥ 40.00)");
        waitText(testPay, R.id.balance, "(当前余额￥ 40.00)");
        click(testPay, R.id.affirm_pay);
        waitFor("test paid", apply::isFinishing);

        click(coursePay, R.id.affirm_pay);
        waitToast("学币余额不足，请先充值");
        assertFalse(coursePay.isFinishing());
        MyOrderActivity orders = open(MyOrderActivity.class, new Intent());
        // Newest first: row 0 is the test order that was paid and row 1 is the course order left
        // unpaid.
        assertEquals("去支付", text(row(orders, 1), R.id.order_state));
        assertEquals("交易成功", text(row(orders, 0), R.id.order_state));
    }

    /**
     * Both screens pay the same unpaid order for the test. The second one pays it, and the first
     * is refused even though it still shows 100.
     */
    @Test
    public void anOrderIsPaidOnce() {
        String user = login();
        server.creditGold(user, "100");
        OrderPayActivity first = payForTest(test(PP1));
        TestApplyActivity apply = test(PP1);
        OrderPayActivity second = payForTest(apply);  // the same unpaid order again
        waitText(second, R.id.balance, "(当前余额￥ 100.00)");
        click(second, R.id.affirm_pay);
        waitFor("paid", apply::isFinishing);
        waitText(first, R.id.balance, "(当前余额￥ 100.00)");
        click(first, R.id.affirm_pay);
        waitToast("订单已支付，请勿重复支付");

        // Signing up again for a test already bought closes the page without a new order.
        TestApplyActivity again = test(PP1);
        click(again, R.id.apply_button);
        waitFor("already bought", again::isFinishing);
        MyGoldActivity gold = open(MyGoldActivity.class, new Intent());
        // 100 − 25 = 75, and the orders list holds exactly one order.
        waitText(gold, R.id.gold_price, "75.00");
        MyOrderActivity orders = open(MyOrderActivity.class, new Intent());
        assertEquals("交易成功", text(row(orders, 0), R.id.order_state));
        assertEquals(1, orders.<RecyclerView>findViewById(R.id.recyclerView).getAdapter().getItemCount());
    }

    @Test
    public void weChatAndAlipayEndUnpaid() {
        login();
        TestApplyActivity apply = test(PP1);
        OrderPayActivity pay = payForTest(apply);
        waitText(pay, R.id.balance, "(当前余额￥ 0.00)");
        put("wxBalance", true);
        click(pay, R.id.affirm_pay);
        waitFor("WeChat asked", () -> !(boolean) get("wxBalance", true));
        // Opened with no payment answer, the WeChat callback activity finishes at once.
        assertTrue(open(WXPayEntryActivity.class, new Intent()).isFinishing());  // no answer from WeChat
        click(pay, R.id.pay_layout);
        click(pay, R.id.affirm_pay);
        waitToast("支付失败");
        // Neither the pay screen nor the sign-up page closes, and the order is still waiting to be
        // paid.
        assertFalse(pay.isFinishing() || apply.isFinishing());
        MyOrderActivity orders = open(MyOrderActivity.class, new Intent());
        assertEquals("去支付", text(row(orders, 0), R.id.order_state));
    }

    /** Taps until the server answers the toast (a share report and a tap travel apart). */
    static void untilToast(Activity activity, int id, String expected) {
        // The first pass always taps, and later passes repeat while the latest toast differs, for
        // at most 20 taps. Each pass clears the toasts before it taps, so the wait only sees the
        // answer to that tap.
        for (int i = 0; i < 20 && (i == 0 || !expected.equals(ShadowToast.getTextOfLatestToast())); i++) {
            ShadowToast.reset();
            click(activity, id);
            waitFor("an answer", () -> ShadowToast.getTextOfLatestToast() != null);
        }
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onlyReportedSharesCount() {
        login();
        CourseDetailsNewActivity details = course("pc2", PC2);
        untilToast(details, R.id.liji_buy, "还需分享2次才能解锁");
        click(details, R.id.buy_layout);
        dialogButton(true, "分享2次微信群解锁");  // not shared
        untilToast(details, R.id.liji_buy, "还需分享2次才能解锁");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        TestApplyActivity apply = test(PP2);
        click(apply, R.id.apply_button);
        // On the test, a share that fails leaves the sign-up page open.
        ShadowDialog.getLatestDialog().findViewById(R.id.share_button).performClick();  // not shared
        assertFalse(apply.isFinishing());
        ShareAction.setShareSucceeds(true);
        try {
            click(details, R.id.buy_layout);
            dialogButton(true, "分享2次微信群解锁");
            // One successful share brings the course down to one share still needed.
            untilToast(details, R.id.liji_buy, "还需分享1次才能解锁");
            // Two successful shares meet PP2's count of 2, so the sign-up page closes.
            for (int i = 0; i < 2; i++) {
                click(apply, R.id.apply_button);
                ShadowDialog.getLatestDialog().findViewById(R.id.share_button).performClick();
            }
        } finally {
            ShareAction.setShareSucceeds(false);
        }
        assertTrue(apply.isFinishing());
    }

    @Test
    public void ordersComeBackOnRetry() {
        server.addPaidOrder(login(), "payExam", "pp1");
        server.setAvailable(false);
        try {
            MyOrderActivity orders = open(MyOrderActivity.class, new Intent());
            View screen = orders.getWindow().getDecorView();
            waitFor("the retry", () -> shows(screen, "加载失败，点击重试"));
            server.setAvailable(true);
            showing(screen, "加载失败，点击重试").performClick();
            assertEquals("交易成功", text(row(orders, 0), R.id.order_state));
            assertFalse(shows(screen, "加载中..."));
        } finally {
            server.setAvailable(true);
        }
    }
}
