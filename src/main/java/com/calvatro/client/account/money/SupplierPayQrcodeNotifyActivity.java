/*
 * Shows a merchant payment request that arrived as a chat message and pays it from the user's
 * account balance. onCreate registers a receiver for command broadcasts and binds the views.
 * initData then reads the amounts and the merchant sn from the intent's message and fills the text
 * views. Tapping the pay button runs pay, which checks the displayed amount against the balance.
 * It then either sends the request at once with an empty password or opens a password dialog,
 * whose confirm path sends it with the hashed password; success closes the screen and failure
 * leaves it open for another try.
 */
package com.calvatro.client.account.money;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;
import com.calvatro.base.BaseActivity;
import com.calvatro.base.management.UserManager;
import com.calvatro.base.net.RequestResult;
import com.calvatro.base.net.RequestServerManager;
import com.calvatro.base.net.specialrequest.RequestQrcodeUserPayShop;
import com.calvatro.base.utils.MD5Utils;
import com.calvatro.client.account.payment.ChoosePaymentMethodActivity;
import com.calvatro.client.widget.CustomToast;
import com.mirodor.hairfamily.R;

import external.feiyangweilai.payui.DialogWidget;
import external.feiyangweilai.payui.PayPasswordView;

/**
 * 商家二维码支付信息
 */
public class SupplierPayQrcodeNotifyActivity extends BaseActivity implements android.view.View.OnClickListener {

    private Parcelable actionType;

    private ImageView ivShopAvatar;
    private TextView tvShopName;
    private TextView tvMoney;
    private TextView tvYouhui;
    private TextView tvPayMoney;

    private Button payBtn;

    private RadioButton rbBalance;
    private RadioButton rbAlipay;
    private RadioButton rbWxpay;

    /**
     * Codes that onClick stores in pay_mode when a radio button is tapped.
     */
    private final int PAY_MOD_BALANCE = 1;
    private final int PAY_MOD_ALIPAY = 2;
    private final int PAY_MOD_WXPAY = 3;

    /**
     * Stays 0 until one of the three radio buttons is tapped.
     */
    private int pay_mode = 0;

    /**
     * Set last in initData, so it stays null if any attribute read there throws; pay receives this
     * value.
     */
    private String sn;//商家sn

    private DialogWidget mDialogWidget;

    /**
     * Built on the first payment request and reused by every later one, so retries after a failure
     * share one instance.
     */
    private com.calvatro.base.net.RequestFinishCallback<RequestResult> callback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_qrcode);

        // 注册一个cmd消息的BroadcastReceiver
        initListener();

        ivShopAvatar = (ImageView) findViewById(R.id.shop_avatar);
        tvShopName = (TextView) findViewById(R.id.shop_name);
        tvMoney = (TextView) findViewById(R.id.money);
        tvYouhui = (TextView) findViewById(R.id.youhui_money);
        tvPayMoney = (TextView) findViewById(R.id.pay_money);
        payBtn = (Button) findViewById(R.id.pay_btn);
        rbBalance = (RadioButton) findViewById(R.id.rb_pay_mode_balance);
        rbAlipay = (RadioButton) findViewById(R.id.rb_pay_mode_alipay);
        rbWxpay = (RadioButton) findViewById(R.id.rb_pay_mode_wxpay);

        payBtn.setOnClickListener(this);
        rbBalance.setOnClickListener(this);
        rbAlipay.setOnClickListener(this);
        rbWxpay.setOnClickListener(this);

        RadioGroup rg = (RadioGroup) findViewById(R.id.rg_pay_mode);

        initData();
    }

    /**
     * Registers an anonymous receiver for the chat SDK's command-message broadcast action; each
     * received command's action text is logged and shown as a short toast.
     */
    private void initListener() {
        IntentFilter cmdFilter = new IntentFilter(EMChatManager.getInstance().getCmdMessageBroadcastAction());
        BroadcastReceiver cmdMessageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String msgid = intent.getStringExtra("msgid");
                // The message arrives as a parcelable extra, and its body is cast to
                // CmdMessageBody to read the command's action field.
                EMMessage message = intent.getParcelableExtra("message");
                // 获取消息body
                CmdMessageBody cmdMsgBody = (CmdMessageBody) message.getBody();
                String action = cmdMsgBody.action;// 获取自定义action

                Log.i("==========", action);
                Toast.makeText(context, action, Toast.LENGTH_SHORT).show();
            }
        };

        // 注册广播接收者
        registerReceiver(cmdMessageReceiver, cmdFilter);
    }

    /**
     * Fills the screen from the message passed in the intent and keeps its sn for payment.
     */
    private void initData() {
        Intent intent = getIntent();
        actionType = intent.getParcelableExtra("actionType");
        try {
            EMMessage message = intent.getParcelableExtra("message");

            String sn = message.getStringAttribute("sn");
            String money = message.getStringAttribute("money");
            // shop_name defaults to empty and youhui_money to 0.00; the other attributes are read
            // without a default, and an EaseMobException from any read is caught below.
            String shop_name = message.getStringAttribute("shop_name", "");
            String supplier_name = message.getStringAttribute("supplier_name");
            String youhui_money = message.getStringAttribute("youhui_money", "0.00");
            String pay_money = message.getStringAttribute("pay_money");

            // A non-empty shop name replaces the supplier name, and the fixed fallback label is
            // shown only when the result is empty. Example: shop_name "" and supplier_name "A"
            // shows A; both "" shows the fallback.
            if (!"".equals(shop_name)) {
                supplier_name = shop_name;
            }

            String sn_name = "".equals(supplier_name) ? "秀发型" : supplier_name;
            tvShopName.setText(sn_name);
            // Each amount gets the 元 suffix; pay strips that suffix to parse the payable amount
            // back out of tvPayMoney, so this format and that parsing must stay in step.
            tvMoney.setText(money + "元");
            tvYouhui.setText(youhui_money + "元");
            tvPayMoney.setText(pay_money + "元");
            this.sn = sn;
        } catch (EaseMobException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.pay_btn) {
            // 去支付吧
            pay(sn);
        } else if (v.getId() == R.id.rb_pay_mode_balance) {
            // Each radio button unchecks the other two by hand and records its own mode code.
            pay_mode = PAY_MOD_BALANCE;
            rbBalance.setChecked(true);
            rbAlipay.setChecked(false);
            rbWxpay.setChecked(false);
        } else if (v.getId() == R.id.rb_pay_mode_alipay) {
            pay_mode = PAY_MOD_ALIPAY;
            rbBalance.setChecked(false);
            rbAlipay.setChecked(true);
            rbWxpay.setChecked(false);
        } else if (v.getId() == R.id.rb_pay_mode_wxpay) {
            pay_mode = PAY_MOD_WXPAY;
            rbBalance.setChecked(false);
            rbAlipay.setChecked(false);
            rbWxpay.setChecked(true);
        }
    }

    /**
     * 支付
     * 
     * @param sn
     *            商户id
     */
    public void pay(String sn) {
        // The payable amount is parsed back from the displayed text ("88.50元" becomes 88.5) and
        // compared with the user's balance string parsed as a float. If the amount is larger, a
        // message is posted, the top-up screen is opened and nothing is paid.
        if (Float.valueOf(tvPayMoney.getText().toString().replace("元", "")) > Float.parseFloat(UserManager
                .getInstance().getUser().getMoney())) {
            handler.obtainMessage(65537, "余额不足，请先充值").sendToTarget();
            baseStartActivity(ChoosePaymentMethodActivity.class, false);
            return;
        }
        // When getIsPenny is not "0", amounts up to 200 are paid at once with an empty password
        // (150 pays directly, 250 asks). When it is "0", every amount opens the password dialog.
        if (!UserManager.getInstance().getUser().getIsPenny().equals("0")) {
            if (Float.valueOf(tvPayMoney.getText().toString().replace("元", "")) > 200) {// 需要输入密码
                mDialogWidget = new DialogWidget(this, getDecorViewDialog());
                mDialogWidget.show();
            }
            else {
                requestFinishAccountPay("");
            }
        }
        else {
            mDialogWidget = new DialogWidget(this, getDecorViewDialog());
            mDialogWidget.show();
        }
    }

    /**
     * Builds the password-entry view shown inside DialogWidget. pay assigns mDialogWidget right
     * after building this view, before the user can type, so the field is set whenever a listener
     * method runs.
     */
    protected View getDecorViewDialog() {
        PayPasswordView payView = PayPasswordView.getInstance(this, new PayPasswordView.OnPayListener() {

            @Override
            public void onSurePay(String password) {
                mDialogWidget.dismiss();
                mDialogWidget = null;
                // The password is sent as the lower-cased result of MD5Utils.generatePassword, not
                // as typed.
                requestFinishAccountPay(MD5Utils.generatePassword(password).toLowerCase());
            }

            @Override
            public void onCancelPay() {
                mDialogWidget.dismiss();
                mDialogWidget = null;
            }
        });
        View view = payView.getView();
        return view;
    }

    /**
     * Sends the QR-code payment for the stored sn with payPwd, which is empty when no password was
     * asked. Success shows a toast and finishes; failure shows a toast and keeps the screen for
     * another attempt.
     */
    public void requestFinishAccountPay(String payPwd) {
        if (callback == null) {
            callback = new com.calvatro.base.net.RequestFinishCallback<RequestResult>() {

                @Override
                public void onFinish(RequestResult response) {
                    if (response.isSucceed()) {
                        CustomToast.makeText(SupplierPayQrcodeNotifyActivity.this, "支付成功！", 1000).show();
                        finish();
                    }
                    else {
                        CustomToast.makeText(SupplierPayQrcodeNotifyActivity.this, "支付失败！请重试！", 1000).show();
                    }
                }
            };
        }
        RequestServerManager.asyncRequest(0,
                new RequestQrcodeUserPayShop(this, sn, payPwd, callback));
    }

}
