/*
 * Runs each payment feature once against the test server, as a user would. These features are
 * buying a course from the gold balance, unlocking a course by shares, viewing and recharging
 * gold, paying an unpaid order from the orders list, and a refused course card. Every test logs in
 * a new user with no gold and credits gold on the server where it is needed. Share and Alipay
 * outcomes come from static test flags, which each test sets back in a finally block.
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
import android.widget.EditText;

import com.alipay.sdk.app.PayTask;
import com.brivivo.dmapp.R;
import com.brivivo.dmapp.activity.WebViewActivity;
import com.brivivo.dmapp.course.CourseDetailsNewActivity;
import com.brivivo.dmapp.course.OrderPayActivity;
import com.brivivo.dmapp.dialogs.MessageDialog;
import com.brivivo.dmapp.my.ActivateCourseCardActivity;
import com.brivivo.dmapp.my.MyGoldActivity;
import com.brivivo.dmapp.my.MyOrderActivity;
import com.brivivo.dmapp.my.RechargeActivity;
import com.umeng.socialize.ShareAction;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** One test per job: J23 buy, J24 unlock by shares, J25 gold and recharge, J26 my orders, J35 course card. */
public class PaymentJobsTest extends PaymentTest {

    /**
     * The user gets 50 gold against a course price of 30, so the balance covers the price and the
     * confirm button pays with it.
     */
    @Test
    public void buyCourseWithBalance() {
        String user = login();
        server.creditGold(user, "50");
        CourseDetailsNewActivity details = course("pc1", PC1);
        click(details, R.id.buy_layout);
        OrderPayActivity pay = next(OrderPayActivity.class);
        assertEquals("￥ 30.00", text(pay, R.id.price));
        // The balance is filled in only when the server's answer arrives, so the test waits for
        // it.
        waitText(pay, R.id.balance, "(当前余额￥ 50.00)");
        click(pay, R.id.affirm_pay);
        waitFor("paid", pay::isFinishing);
        assertTrue(ShadowToast.showedToast("支付成功"));

        // The history now shows 50 − 30 = 20 left, with a −30.00 spending row at the top.
        MyGoldActivity gold = open(MyGoldActivity.class, new Intent());
        waitText(gold, R.id.gold_price, "20.00");
        assertEquals("消费", text(row(gold, 0), R.id.content));
        assertEquals("-30.00", text(row(gold, 0), R.id.state));
    }

    /**
     * Course PC2 needs two shares to a WeChat group. The first attempt runs with shares failing,
     * so the failure toast appears and the count is left as it was.
     */
    @Test
    public void unlockCourseBySharing() {
        login();
        CourseDetailsNewActivity details = course("pc2", PC2);
        click(details, R.id.buy_layout);
        dialogButton(true, "分享2次微信群解锁");
        waitToast("分享失败WeChat can't be reached here, so nothing was shared");
        ShareAction.setShareSucceeds(true);
        try {
            click(details, R.id.buy_layout);
            dialogButton(true, "分享2次微信群解锁");
            assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
            // After one success the course is still locked and no price is shown.
            assertEquals("", text(details, R.id.money));
            click(details, R.id.buy_layout);
            // The dialog now asks for one share, which shows the server counted the earlier one.
            dialogButton(true, "分享1次微信群解锁");
        } finally {
            ShareAction.setShareSucceeds(false);
        }
        // With both shares in, the course can be bought, and its price is shown as 0.00.
        assertEquals("购买课程", text(details, R.id.buy_state));
        assertEquals("(￥ 0.00)", text(details, R.id.money));
        assertEquals(View.VISIBLE, details.findViewById(R.id.money).getVisibility());
    }

    /**
     * A new user starts with 0.00 gold and an empty history, and the strategy link opens the web
     * page of type 2.
     */
    @Test
    public void goldBalanceAndRecharge() {
        String user = login();
        MyGoldActivity gold = open(MyGoldActivity.class, new Intent());
        waitFor("empty history", () -> shows(gold.getWindow().getDecorView(), "暂无数据"));
        assertEquals("0.00", text(gold, R.id.gold_price));
        click(gold, R.id.gold_strategy);
        assertEquals(2, next(WebViewActivity.class).getIntent().getIntExtra("type", 0));

        // The recharge screen is started for a result, so it is built here from the intent that
        // was captured and sent back to the gold screen later.
        click(gold, R.id.recharge_button);
        ShadowActivity.IntentForResult started = shadowOf(gold).getNextStartedActivityForResult();
        RechargeActivity recharge = open(RechargeActivity.class, started.intent);
        click(recharge, R.id.price_two);
        click(recharge, R.id.alipay_layout);
        click(recharge, R.id.confirm_order);
        // Alipay fails while its test flag is off.
        waitToast("支付失败");
        click(recharge, R.id.input_price);
        ((EditText) recharge.findViewById(R.id.input_price)).setText("abc");
        click(recharge, R.id.confirm_order);
        waitToast("请输入正确的充值金额");
        ((EditText) recharge.findViewById(R.id.input_price)).setText("12.5");
        click(recharge, R.id.wxpay_layout);
        click(recharge, R.id.confirm_order);
        // The stored wxBalance entry, checked with a default of false, becomes true once the
        // WeChat request is made.
        waitFor("WeChat asked", () -> (boolean) get("wxBalance", false));
        click(recharge, R.id.alipay_layout);

        server.creditGold(user, "12.5");  // the recharge paid at Alipay's end
        // The server is credited first, so the gold screen that reloads after a successful Alipay
        // call finds 12.5.
        PayTask.setPaidForTests(true);
        try {
            click(recharge, R.id.confirm_order);
            waitFor("paid", recharge::isFinishing);
        } finally {
            PayTask.setPaidForTests(false);
        }
        assertEquals(Activity.RESULT_OK, shadowOf(recharge).getResultCode());
        // The result is delivered by hand, and RESULT_OK makes the gold screen reload its balance.
        shadowOf(gold).receiveResult(started.intent, Activity.RESULT_OK, null);
        waitText(gold, R.id.gold_price, "12.50");
    }

    /**
     * A paid exam order already exists. Opening the course's pay screen and closing it leaves an
     * unpaid course order.
     */
    @Test
    public void myOrdersPayAnUnpaidOne() {
        String user = login();
        server.addPaidOrder(user, "payExam", "pp1");
        CourseDetailsNewActivity details = course("pc1", PC1);
        click(details, R.id.buy_layout);
        next(OrderPayActivity.class).finish();

        server.creditGold(user, "30");
        MyOrderActivity orders = open(MyOrderActivity.class, new Intent());
        // The newest order comes first, so row 0 is the unpaid course and row 1 is the paid exam.
        assertEquals("交易成功", text(row(orders, 1), R.id.order_state));
        assertEquals("执业药师全真模拟卷（一）", text(row(orders, 1), R.id.name));
        assertEquals("去支付", text(row(orders, 0), R.id.order_state));
        assertEquals("药事管理与法规精讲", text(row(orders, 0), R.id.name));
        assertEquals("￥ 30.00", text(row(orders, 0), R.id.price));
        // The state of a paid order starts nothing when tapped.
        row(orders, 1).findViewById(R.id.order_state).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        row(orders, 0).findViewById(R.id.order_state).performClick();
        OrderPayActivity pay = next(OrderPayActivity.class);
        // The 30 credited just before covers the 30.00 price, so paying from the list succeeds,
        // and the orders screen reloads to show the order as paid.
        waitText(pay, R.id.balance, "(当前余额￥ 30.00)");
        click(pay, R.id.affirm_pay);
        waitFor("paid", pay::isFinishing);
        waitFor("reloaded", () -> "交易成功".equals(text(row(orders, 0), R.id.order_state)));
    }

    @Test
    public void courseCardIsRefused() {
        login();
        ActivateCourseCardActivity card = open(ActivateCourseCardActivity.class, new Intent());
        click(card, R.id.activateButton);
        assertEquals("请输入卡号", ShadowToast.getTextOfLatestToast());
        ((EditText) card.findViewById(R.id.cardNumberEdit)).setText("DM20240001");
        click(card, R.id.activateButton);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        ((EditText) card.findViewById(R.id.passwordEdit)).setText("884512");
        click(card, R.id.activateButton);
        waitToast("课程卡服务暂不可用，无法查询此卡");
        assertFalse(ShadowDialog.getLatestDialog() instanceof MessageDialog);
    }
}
