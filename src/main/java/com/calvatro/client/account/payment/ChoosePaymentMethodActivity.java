/*
 * Lets the user pick WeChat or Alipay for a top-up. Both option layouts use this activity as their
 * click listener. onClick puts the chosen channel under the key "type" in a new dataBundle, then
 * opens RechargeAccountActivity with baseStartActivity.
 */
package com.calvatro.client.account.payment;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.calvatro.base.BaseActivity;
import com.mirodor.hairfamily.R;

/**
 *
 * 选择充值方式界面
 *
 */
public class ChoosePaymentMethodActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout payByWechat, payByAlipay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择充值方式");
        setContentView(R.layout.activity_choose_payment_method);
        payByWechat = (LinearLayout) findViewById(R.id.choose_payment_wechat);
        payByAlipay = (LinearLayout) findViewById(R.id.choose_payment_alipay);
        payByWechat.setOnClickListener(this);
        payByAlipay.setOnClickListener(this);
    }

    @Override
    protected boolean handler(Message msg) {
        if (super.handler(msg)) {
            return true;
        }
        switch (msg.what) {
            default:
                break;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; the two ids match the layouts registered in onCreate, and any
        // other id does nothing.
        switch (v.getId()) {
            case R.id.choose_payment_alipay:
                // A new Bundle is built on each tap, so no value from an earlier choice is carried
                // along with this one.
                dataBundle = new Bundle();
                dataBundle.putString("type", "alipay");
                baseStartActivity(RechargeAccountActivity.class, false);
                break;
            case R.id.choose_payment_wechat:
                dataBundle = new Bundle();
                dataBundle.putString("type", "wechat");
                baseStartActivity(RechargeAccountActivity.class, false);
                break;
            default:
                break;
        }
    }
}
