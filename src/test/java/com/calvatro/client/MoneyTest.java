/*
 * Drives the wallet screens against the stub server: balance, recharge, withdrawal, transfers,
 * coins, bonus, red packets, shop and order payments, and giving a card. signedIn seeds user 1 on
 * both the server and the client with a hashed payment password and a bank card, and turns
 * password-free payment off, so paying steps that ask for a password show the PIN pad that
 * enterPin types on. Most tests start a screen with start or next, act through its views, wait for
 * it to finish, then check the server rows. assertMoved checks a payment from user 1 to user 2
 * through both balances and the newest bill of each.
 */
package com.calvatro.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.calvatro.base.entity.GoodsItem;
import com.calvatro.base.entity.OrderItem;
import com.calvatro.base.entity.UserInfo;
import com.calvatro.base.management.SwitchManager;
import com.calvatro.base.net.ServerTestSupport;
import com.calvatro.base.utils.MD5Utils;
import com.calvatro.base.utils.SerializableList;
import com.calvatro.client.account.MyCardOrTicketActivity;
import com.calvatro.client.account.MyCoinsActivity;
import com.calvatro.client.account.MyEqualActivity;
import com.calvatro.client.account.money.BatchTransferMoneyEnsureActivity;
import com.calvatro.client.account.money.RedPackDetailActivity;
import com.calvatro.client.account.money.SendGroupPayChecksActivity;
import com.calvatro.client.account.money.SendPayChecksActivity;
import com.calvatro.client.account.money.SupplierPayQrcodeNotifyActivity;
import com.calvatro.client.account.money.TransferKaActivity;
import com.calvatro.client.account.money.TransferMoneyActivity;
import com.calvatro.client.account.money.TransferXiuBiActivity;
import com.calvatro.client.account.payment.AccountDetailActivity;
import com.calvatro.client.account.payment.ChoosePaymentMethodActivity;
import com.calvatro.client.account.payment.RechargeAccountActivity;
import com.calvatro.client.account.payment.WithdrawlAccountActivity;
import com.calvatro.client.widget.PayModePopupWindow;
import com.calvatro.hairstyleshow.wxapi.WXPayEntryActivity;
import com.easemob.chat.EMMessage;
import com.calvatro.client.account.MyBalanceActivity;
import com.calvatro.client.account.payment.ChooseWithdrawlMethodActivity;
import com.calvatro.widget.pulltorefresh.library.PullToRefreshListView;
import com.mirodor.hairfamily.R;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import external.feiyangweilai.chinesesort.SortModel2;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;

@RunWith(RobolectricTestRunner.class)
public class MoneyTest extends ServerTestSupport {

    /**
     * Typed on the pad; the server stores only its lowercase hash, so any other digits are
     * refused.
     */
    private static final String PIN = "123456";

    /**
     * Live server rows for user 1, the payer, and user 2, the usual payee; tests read balances and
     * flags from them after each request.
     */
    private Map<String, String> me;
    private Map<String, String> payee;

    /** The seeded user 1 as a login leaves it in the app, with a payment password and a bank card. */
    @Before
    public void signedIn() {
        me = server.state().user("1");
        payee = server.state().user("2");
        // The server keeps the lowercased digest of PIN, the form that makes PIN accepted and
        // 654321 refused in the tests below.
        me.put("pay_pwd", MD5Utils.generatePassword(PIN).toLowerCase());
        me.put("is_bank", "1");
        me.put("bank_name", "中国银行");
        me.put("bank_num", "6222000011112222");
        UserInfo user = UserInfo.getInstance();
        user.setUid("1");
        user.setUserMobile("13800000000");
        // The client's own figures match what the screens show before any request, for example a
        // balance of 100.00 and a bonus of 12.50.
        user.setMoney("100.00");
        user.setCoin("20");
        user.setBonus("12.50");
        user.setIsPenny("0");
        user.setIsBank("1");
        user.setIsAlipay("0");
        user.setBankName("中国银行");
        user.setBankCardName("储蓄卡");
        user.setBankNumber("6222000011112222");
        // With the switch off, every password-protected payment shows the pad unless a test turns
        // it on.
        SwitchManager.getInstance().setPswFree(false);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Types the PIN on the payment password pad of the latest dialog. */
    private static void enterPin(String pin) {
        // Expects the pad in the most recently created dialog and requires it to be showing before
        // typing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Clicks one pad button per character; a label with no button makes findButton return
        // null, and the click then throws.
        for (char c : pin.toCharArray()) findButton(dialog.getWindow().getDecorView(), String.valueOf(c)).performClick();
    }

    /**
     * Depth-first search of the view tree that returns the first Button whose text equals label,
     * or null.
     */
    private static Button findButton(View v, String label) {
        if (v instanceof Button && label.equals(((Button) v).getText().toString())) return (Button) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = findButton(((ViewGroup) v).getChildAt(i), label);
                if (b != null) return b;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T next(Activity from) {
        // Takes and removes the next started intent, then builds and sets up that screen with the
        // same intent so it gets the extras the app passed.
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static <T extends Activity> T start(Class<T> type, Intent extras) {
        // Sets the component to the app package and the given class so the built screen receives
        // the test's extras as if the app had started it.
        return Robolectric.buildActivity(type, extras.setClassName("com.mirodor.hairfamily", type.getName()))
                .setup().get();
    }

    private static int rows(ListView list) {
        // The adapter count on a ListView with header or footer views includes them, so they are
        // subtracted to count data rows.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /**
     * Bills for one uid in the order the server holds them, so the last element is the newest.
     */
    private List<Map<String, String>> bills(String uid) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> b : server.state().bills) if (b.get("uid").equals(uid)) out.add(b);
        return out;
    }

    private void assertMoved(String paid, String payerMoney, String payeeMoney) {
        assertEquals(payerMoney, me.get("money"));
        assertEquals(payeeMoney, payee.get("money"));
        // Takes the newest bill of each user, so a test calls this right after the payment it
        // checks.
        Map<String, String> out = bills("1").get(bills("1").size() - 1);
        Map<String, String> in = bills("2").get(bills("2").size() - 1);
        // The payer's bill has sign -1 and the payee's sign 1, both for the same amount.
        assertEquals("-1", out.get("type_sign"));
        assertEquals(paid, out.get("money"));
        assertEquals("1", in.get("type_sign"));
        assertEquals(paid, in.get("money"));
    }

    @Test
    public void seeTheBalanceAndBillsThenChooseHowToWithdraw() {
        // Two server bills for user 1, one out and one in, so the list shows exactly 2 data rows.
        server.state().addBill("1", new java.math.BigDecimal("5"), "reward", -1, "打赏");
        server.state().addBill("1", new java.math.BigDecimal("8"), "transfer", 1, "转账");
        MyBalanceActivity balance = Robolectric.setupActivity(MyBalanceActivity.class);
        assertEquals("100.00", text(balance, R.id.my_remains_money));
        ListView list = ((PullToRefreshListView) balance.findViewById(R.id.my_remains_detail)).getRefreshableView();
        await(() -> list.getAdapter() != null && rows(list) == 2);

        // Withdraw only leads to the method choice screen; no amount is asked here.
        balance.findViewById(R.id.my_remains_withdraw).performClick();
        assertEquals(ChooseWithdrawlMethodActivity.class.getName(),
                shadowOf(balance).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rechargeIsUnpaidSoTheBalanceStaysAndWeChatsAnswerReachesTheScreen() {
        ChoosePaymentMethodActivity choose = Robolectric.setupActivity(ChoosePaymentMethodActivity.class);
        choose.findViewById(R.id.choose_payment_wechat).performClick();
        RechargeAccountActivity recharge = next(choose);
        assertEquals("微信支付", text(recharge, R.id.recharge_type));
        type(recharge, R.id.recharge_amount, "50");
        // The WeChat payment cannot complete under the test runtime, so the server holds one
        // recharge with status "0" and no bill, and the balance stays 100.00.
        recharge.findViewById(R.id.recharge_sure).performClick();
        awaitToast("微信支付未完成");
        assertEquals(1, server.state().recharges.size());
        assertEquals("0", server.state().recharges.values().iterator().next().get("status"));
        assertEquals("100.00", me.get("money"));
        assertTrue(bills("1").isEmpty());

        // WeChat's answer to a payment, as WXPayEntryActivity is given it
        WXPayEntryActivity result = start(WXPayEntryActivity.class, new Intent()
                .putExtra(WXAPIFactory.EXTRA_TYPE, 5).putExtra(WXAPIFactory.EXTRA_ERR_CODE, -2));
        // Error code -2 shows the failure text, finishes the result screen, and broadcasts the
        // code as a string.
        assertEquals("支付失败", text(result, R.id.wxpay_result_text));
        assertTrue(result.isFinishing());
        assertEquals("-2", shadowOf(result.getApplication()).getBroadcastIntents().get(0).getStringExtra("code"));
        awaitToast("支付失败");
        // The recharge screen shows the failure toast from that broadcast but stays open.
        assertFalse(recharge.isFinishing());
        start(WXPayEntryActivity.class, new Intent().putExtra(WXAPIFactory.EXTRA_TYPE, 5)
                .putExtra(WXAPIFactory.EXTRA_ERR_CODE, 0).putExtra(WXAPIFactory.EXTRA_ERR_STR, "充值完成"));
        // Error code 0 passes its error string through as the toast and finishes the recharge
        // screen.
        awaitToast("充值完成");
        assertTrue(recharge.isFinishing());
    }

    @Test
    public void withdrawToTheBankCard() {
        WithdrawlAccountActivity withdraw = start(WithdrawlAccountActivity.class,
                new Intent().putExtra("type", "bankcard"));
        // The label joins bank name and card name and adds the last four digits of the card
        // number, 6222000011112222, in brackets.
        assertEquals("中国银行储蓄卡(2222)", text(withdraw, R.id.withdrawl_type_account));
        withdraw.findViewById(R.id.withdrawl_type_account).performClick();
        // The account details go into the server row after the tap but before next() builds the
        // detail screen, which loads them after setup, as the await shows.
        me.put("bank_realname", "张三");
        me.put("bank_branch", "海淀支行");
        me.put("bank_area", "北京");
        AccountDetailActivity detail = next(withdraw);
        await(() -> text(detail, R.id.location_name).equals("北京"));
        assertEquals("6222000011112222 中国银行 张三 海淀支行", text(detail, R.id.num) + " " + text(detail, R.id.count_name)
                + " " + text(detail, R.id.user_name) + " " + text(detail, R.id.yinhang_name));
        assertFalse(detail.isFinishing());

        // over the balance: refused before any request
        type(withdraw, R.id.withdrawl_money, "300");
        withdraw.findViewById(R.id.withdrawl_finish).performClick();
        awaitToast("提现金额超出余额");

        withdraw.findViewById(R.id.send_verify).performClick();
        // The SMS code is read back from the server's record for this mobile number once the send
        // request has reached it.
        await(() -> server.state().smsCode(State.SMS_WITHDRAW, "13800000000") != null);
        type(withdraw, R.id.verify_code, server.state().smsCode(State.SMS_WITHDRAW, "13800000000"));
        type(withdraw, R.id.withdrawl_money, "30");
        withdraw.findViewById(R.id.withdrawl_finish).performClick();
        // With a valid code and 30 within the balance, the pad appears; 100.00 minus 30 leaves
        // 70.00 on both server and client, with an outgoing bill and a 30.00 withdrawal row.
        enterPin(PIN);
        await(withdraw::isFinishing);
        assertEquals("70.00", me.get("money"));
        assertEquals("70.00", UserInfo.getInstance().getMoney());
        assertEquals("-1", bills("1").get(0).get("type_sign"));
        assertEquals("30.00", server.state().withdrawals.get(0).get("money"));
    }

    @Test
    public void aWrongPaymentPasswordIsRefused() {
        TransferMoneyActivity transfer = start(TransferMoneyActivity.class,
                new Intent().putExtra("type", 1).putExtra("to_uid", "2"));
        type(transfer, R.id.transfer_amount, "10");
        transfer.findViewById(R.id.transfer).performClick();
        // A wrong PIN is refused on the server: the balance stays, no bill of any user is written,
        // and the screen stays open.
        enterPin("654321");
        awaitToast("支付密码错误");
        assertFalse(transfer.isFinishing());
        assertEquals("100.00", me.get("money"));
        assertTrue(server.state().bills.isEmpty());
    }

    @Test
    public void moveTheBonusToTheBalance() {
        MyEqualActivity equal = Robolectric.setupActivity(MyEqualActivity.class);
        // The bonus figure shown comes from the server; one bonus record is listed.
        await(() -> "12.50".equals(text(equal, R.id.money)));
        ListView list = ((com.calvatro.widget.pulltorefresh.library.PullToRefreshListView)
                equal.findViewById(R.id.my_equal_detail)).getRefreshableView();
        assertEquals(1, rows(list));
        equal.findViewById(R.id.transferToRemains).performClick();
        // Moving the bonus empties it and adds it to the balance, 100.00 plus 12.50 giving 112.50,
        // with an incoming bill.
        await(() -> "0".equals(text(equal, R.id.money)));
        assertEquals("0.00", me.get("bonus"));
        assertEquals("112.50", me.get("money"));
        assertEquals("112.50", UserInfo.getInstance().getMoney());
        assertEquals("1", bills("1").get(0).get("type_sign"));
    }

    @Test
    public void giveCoinsAndSeeTheCoinRecords() {
        TransferXiuBiActivity give = start(TransferXiuBiActivity.class,
                new Intent().putExtra("type", 1).putExtra("to_uid", "2"));
        type(give, R.id.transfer_amount, "5");
        // Coins move with no PIN pad: the giver goes from 20 to 15 and the payee ends with 5.
        give.findViewById(R.id.transfer).performClick();
        await(give::isFinishing);
        assertEquals("15", me.get("coin"));
        assertEquals("5", payee.get("coin"));

        MyCoinsActivity coins = Robolectric.setupActivity(MyCoinsActivity.class);
        // 20 is the count seeded into UserInfo in signedIn, while the server already holds 15.
        assertEquals("20", text(coins, R.id.tv_coin_num));
        ListView list = ((com.calvatro.widget.pulltorefresh.library.PullToRefreshListView)
                coins.findViewById(R.id.my_coins_detail)).getRefreshableView();
        await(() -> list.getAdapter() != null && rows(list) == 1);
        // Adapter positions include the header views, so the first data row is at
        // getHeaderViewsCount().
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        // The record for a gift shows the amount with a minus sign.
        assertEquals("-5", ((TextView) row.findViewById(R.id.my_coins_detail_count)).getText().toString());
    }

    @Test
    public void transferToAUserByUidOrPaymentCode() {
        TransferMoneyActivity transfer = start(TransferMoneyActivity.class,
                new Intent().putExtra("type", 1).putExtra("to_uid", "2"));
        type(transfer, R.id.transfer_amount, "10");
        transfer.findViewById(R.id.transfer).performClick();
        // With the pad: 100.00 minus 10 leaves 90.00, and the payee goes to 10.00.
        enterPin(PIN);
        await(transfer::isFinishing);
        assertMoved("10.00", "90.00", "10.00");
        Intent result = shadowOf(transfer).getResultIntent();
        // The returned id is the server's transfer id followed by a single space.
        assertEquals(server.state().transfers.keySet().iterator().next() + " ", result.getStringExtra("id"));

        // small password-free: at most 200 with the switch on, no pad
        UserInfo.getInstance().setMoney("90.00");
        SwitchManager.getInstance().setPswFree(true);
        // Password-free needs both the client switch and the server's is_penny flag; with both
        // set, 20 goes through with no pad, 90 to 70 and 10 to 30.
        me.put("is_penny", "1");
        TransferMoneyActivity byCode = start(TransferMoneyActivity.class, new Intent().putExtra("type", 2)
                .putExtra("to_uid", "2").putExtra("qr_result", "12345678"));
        type(byCode, R.id.transfer_amount, "20");
        byCode.findViewById(R.id.transfer).performClick();
        await(byCode::isFinishing);
        assertMoved("20.00", "70.00", "30.00");
        // The payment code from qr_result is recorded as used on the server.
        assertTrue(server.state().usedPaySns.contains("12345678"));

        // short balance: to the recharge choice
        TransferMoneyActivity tooMuch = start(TransferMoneyActivity.class,
                new Intent().putExtra("type", 1).putExtra("to_uid", "2"));
        // 500 exceeds the balance, so the screen starts the recharge choice instead of asking for
        // a PIN.
        type(tooMuch, R.id.transfer_amount, "500");
        tooMuch.findViewById(R.id.transfer).performClick();
        assertEquals(ChoosePaymentMethodActivity.class.getName(),
                shadowOf(tooMuch).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void batchTransferToFriends() {
        // the amount for one friend's row
        TransferMoneyActivity amount = start(TransferMoneyActivity.class,
                new Intent().putExtra("type", 0).putExtra("position", 0).putExtra("user_name", "小美发"));
        type(amount, R.id.transfer_amount, "6.5");
        amount.findViewById(R.id.transfer).performClick();
        // With type 0 the screen only returns the typed amount for that row as a string result,
        // moving no money.
        assertEquals("6.5", shadowOf(amount).getResultIntent().getStringExtra("money"));

        SortModel2 friend = new SortModel2();
        friend.setUid("2");
        friend.setName("小美发");
        friend.setMoney("6.5");
        SerializableList checked = new SerializableList();
        // The ensure screen takes the checked friends as a SerializableList extra, each carrying a
        // uid and an amount.
        checked.setList(new ArrayList<>(Collections.singletonList(friend)));
        BatchTransferMoneyEnsureActivity ensure = start(BatchTransferMoneyEnsureActivity.class,
                new Intent().putExtra("check_maps", checked));
        // The total is the sum of the rows' amounts, here the single 6.5.
        assertEquals("共6.5元", text(ensure, R.id.batch_transfer_amount));
        ensure.findViewById(R.id.batch_ensure_transfer).performClick();
        enterPin(PIN);
        await(ensure::isFinishing);
        assertTrue(shadowOf(ensure).getResultIntent().getBooleanExtra("bool", false));
        // One 6.5 transfer leaves 93.50 with user 1 and 6.50 with user 2.
        assertMoved("6.50", "93.50", "6.50");
    }

    @Test
    public void sendAndOpenAPrivateRedPacket() {
        SendPayChecksActivity send = start(SendPayChecksActivity.class, new Intent().putExtra("to_uid", "2"));
        type(send, R.id.package_amount, ".");
        // A bare "." is refused as below zero, and 250 as above the 200 limit; no dialog is ever
        // created, so no PIN pad was shown for either.
        send.findViewById(R.id.send_to_pag).performClick();
        awaitToast("金额不能小于0！");
        type(send, R.id.package_amount, "250");
        send.findViewById(R.id.send_to_pag).performClick();
        awaitToast("红包金额不能大于200元！");
        assertNull(ShadowDialog.getLatestDialog());

        type(send, R.id.package_amount, "8.88");
        // The preview follows the typed amount.
        await(() -> "¥ 8.88".equals(text(send, R.id.package_money)));
        type(send, R.id.package_title, "新年快乐");
        send.findViewById(R.id.send_to_pag).performClick();
        enterPin(PIN);
        await(send::isFinishing);
        String id = shadowOf(send).getResultIntent().getStringExtra("id");
        assertEquals("新年快乐", server.state().redPackets.get(id).row.get("title"));
        // 100.00 minus 8.88 leaves 91.12; the packet's title is stored on its server row under the
        // returned id.
        assertEquals("91.12", me.get("money"));

        // user 2 opens it from the chat bubble
        UserInfo.getInstance().setUid("2");
        RedPackDetailActivity open = start(RedPackDetailActivity.class, new Intent().putExtra("uid", "2")
                .putExtra("red_id", id).putExtra("money", "8.88").putExtra("name", "演示用户"));
        await(() -> "8.88".equals(text(open, R.id.money)));
        // The single share is claimed, so the line reads one of one and the full amount, and user
        // 2's balance holds 8.88.
        assertEquals("已领取1/1个，共8.88/8.88元", text(open, R.id.text_redpackage_detail));
        assertEquals("8.88", payee.get("money"));

        // a second look claims nothing more
        RedPackDetailActivity again = start(RedPackDetailActivity.class, new Intent().putExtra("uid", "2")
                .putExtra("red_id", id).putExtra("money", "8.88"));
        await(() -> "8.88".equals(text(again, R.id.money)));
        assertEquals("8.88", payee.get("money"));
        // A second open shows the same amount but adds no claim or money.
        assertEquals(1, server.state().redPackets.get(id).claims.size());
    }

    @Test
    public void aGroupRedPacketSplitsIntoSharesThatAddUp() {
        SendGroupPayChecksActivity send = start(SendGroupPayChecksActivity.class, new Intent().putExtra("to_uid", "g1"));
        type(send, R.id.paycheck_number_total, "3");
        type(send, R.id.package_amount, "10");
        send.findViewById(R.id.send_to_pag).performClick();
        enterPin(PIN);
        await(send::isFinishing);
        State.RedPacket p = server.state().redPackets.values().iterator().next();
        assertEquals("2", p.row.get("type"));
        // A group packet is stored with type "2" and three open shares that must add up to exactly
        // 10.00; the sender goes to 90.00.
        assertEquals(3, p.openShares.size());
        BigDecimal sum = BigDecimal.ZERO;
        for (String s : p.openShares) sum = sum.add(new BigDecimal(s));
        assertEquals(new BigDecimal("10.00"), sum);
        assertEquals("90.00", me.get("money"));
    }

    @Test
    public void payAShopBillPushedAsAChatMessage() {
        Map<String, String> charge = new HashMap<>();
        charge.put("sn", "S100");
        charge.put("merchant_uid", "2");
        charge.put("customer_uid", "1");
        charge.put("money", "40.00");
        charge.put("youhui_money", "5.00");
        charge.put("pay_money", "35.00");
        charge.put("status", "0");
        server.state().merchantCharges.put("S100", charge);
        EMMessage message = EMMessage.createTxtSendMessage("", "user_1");
        // The chat message carries the charge's serial, the amounts and the shop name as
        // attributes, as the notify screen reads them.
        for (String k : new String[] {"sn", "money", "youhui_money", "pay_money"}) message.setAttribute(k, charge.get(k));
        message.setAttribute("supplier_name", "小美发的店");

        SupplierPayQrcodeNotifyActivity pay = start(SupplierPayQrcodeNotifyActivity.class,
                new Intent().putExtra("message", message));
        // The screen shows pay_money, 35.00, which is 40.00 minus the 5.00 discount.
        assertEquals("35.00元", text(pay, R.id.pay_money));
        pay.findViewById(R.id.pay_btn).performClick();
        enterPin(PIN);
        await(pay::isFinishing);
        // Paying marks the charge status "1" and moves 35.00, leaving 65.00.
        assertEquals("1", charge.get("status"));
        assertMoved("35.00", "65.00", "35.00");
    }

    @Test
    public void payAnOrderFromTheBalance() {
        Map<String, String> order = new HashMap<>();
        order.put("order_no", "O100");
        order.put("uid", "1");
        order.put("shop_uid", "2");
        order.put("total_price", "25.00");
        order.put("status", "0");
        server.state().orders.put("O100", order);
        OrderItem item = new OrderItem();
        item.setId("1");
        item.setOrderNo("O100");
        item.setShopName("小美发的店");
        item.setTotalPrice("25.00");
        item.setGoods(new ArrayList<GoodsItem>());
        // the notify address as it arrives: base64 with its first 5 characters moved 10 from the end
        String b64 = Base64.encodeToString("http://v4.hairshop.example/index.php?s=/app/order/accountPay"
                .getBytes(), Base64.NO_WRAP);
        // Moves the first 5 characters of the encoded text to sit just before its last 5, so
        // ABCDE...VWXYZ becomes ...ABCDEVWXYZ.
        String encoded = b64.substring(5, b64.length() - 5) + b64.substring(0, 5) + b64.substring(b64.length() - 5);
        Map<String, String> map = new HashMap<>();
        map.put("account_notify_url", encoded);

        // Any started screen can host the popup; the order and notify map are passed to it
        // directly.
        Activity host = Robolectric.setupActivity(ChoosePaymentMethodActivity.class);
        PayModePopupWindow popup = new PayModePopupWindow(host, item, map);
        popup.getContentView().findViewById(R.id.pay_mode_account).performClick();
        enterPin(PIN);
        awaitToast("支付成功！");
        // Balance payment marks the order status "1" and moves 25.00 to the shop user, leaving
        // 75.00.
        assertEquals("1", order.get("status"));
        assertMoved("25.00", "75.00", "25.00");
    }

    /**
     * Builds the card screen for whichever uid UserInfo holds and returns the card name text of
     * each row in adapter order.
     */
    private static List<String> cards() {
        MyCardOrTicketActivity cards = Robolectric.setupActivity(MyCardOrTicketActivity.class);
        ListView list = cards.findViewById(R.id.card_list);
        await(() -> list.getAdapter() != null);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.card_id)).getText().toString());
        }
        return names;
    }

    @Test
    public void aGivenCardLeavesTheGiversCardsForTheReceivers() {
        TransferKaActivity give = start(TransferKaActivity.class, new Intent().putExtra("to_uid", "2"));
        GridView grid = give.findViewById(R.id.list);
        await(() -> grid.getAdapter() != null);
        // The first card in the grid is tapped through a freshly built row view, and the gift is
        // confirmed.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.card_linear).performClick();
        give.findViewById(R.id.sure).performClick();
        await(give::isFinishing);
        // After the gift the giver and the receiver each hold exactly one card, read by switching
        // the client uid.
        assertEquals(Collections.singletonList("凤凰联盟银卡"), cards());
        UserInfo.getInstance().setUid("2");
        assertEquals(Collections.singletonList("凤凰联盟金卡"), cards());
    }
}
