/*
 * Collects an amount and an optional note, then either hands them back to the caller or sends a
 * balance transfer to another user, depending on the intent's type. initData copies the recipient
 * display data, qr_result and type from the extras, and onCreate then shows the avatar and name.
 * On the transfer tap, type 0 returns the position and amount with no request. Type 1 sends a
 * direct transfer and type 2 a transfer tied to the scanned code, each after uid, network and
 * balance checks. When a password is needed, the dialog's confirm path sends the same request with
 * the hashed password, and both request callbacks return money and id to the caller and finish on
 * success.
 */
package com.calvatro.client.account.money;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvatro.base.BaseActivity;
import com.calvatro.base.management.SwitchManager;
import com.calvatro.base.management.UserManager;
import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestServerManager;
import com.calvatro.base.net.result.RedPackageResult;
import com.calvatro.base.net.specialrequest.RequestSingleTransfer;
import com.calvatro.base.net.specialrequest.RequestTransferMoneyFromUserPayQrcode;
import com.calvatro.base.utils.MD5Utils;
import com.calvatro.base.utils.Options;
import com.calvatro.base.utils.UIUtils;
import com.calvatro.client.account.payment.ChoosePaymentMethodActivity;
import com.mirodor.hairfamily.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import external.feiyangweilai.payui.DialogWidget;
import external.feiyangweilai.payui.PayPasswordView;

/**
 * 转账
 */
public class TransferMoneyActivity extends BaseActivity implements View.OnClickListener {

    private String qr_result;

    private ImageView avatar;
    private TextView userName;

    private EditText transferAmount;
    private EditText transferTitle;
    private Button transfer;

    private String avatarStr;
    private String userStr;
    /**
     * Selects the flow in onClick: 0, 1 or 2, or -1 when the extra is missing, in which case a
     * valid amount leads to no action.
     */
    private int type;
    private String uidStr;

    private ImageLoader mLoader;

    /**
     * Read from the extras only when type is 0, and returned unchanged to the caller.
     */
    private int position;

    private DialogWidget mDialogWidget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("转账");
        setContentView(R.layout.activity_transfer);

        avatar = (ImageView) findViewById(R.id.transfer_avatar);
        userName = (TextView) findViewById(R.id.user_name);
        transferAmount = (EditText) findViewById(R.id.transfer_amount);
        transferTitle = (EditText) findViewById(R.id.transfer_title);

        transfer = (Button) findViewById(R.id.transfer);

        transfer.setOnClickListener(this);

        mLoader = ImageLoader.getInstance();

        initData();

        // The avatar is loaded only when a URL string was passed; 40 dp is converted to pixels for
        // the display options.
        if (!TextUtils.isEmpty(avatarStr)) {
            mLoader.displayImage(avatarStr, avatar, Options.getOptions(UIUtils.dip2px(this, 40)));
        }
        userName.setText(userStr);
    }

    private void initData() {
        Bundle extras = getIntent().getExtras();
        // getExtras must be non-null here; each string extra defaults to empty.
        avatarStr = extras.getString("avatar", "");
        userStr = extras.getString("user_name", "");
        qr_result = extras.getString("qr_result", "");
        type = extras.getInt("type", -1);
        Log.i("=================", type + "");
        // Types 1 and 2 both need to_uid, while type 0 needs position instead.
        if (type == 0) {
            position = extras.getInt("position", -1);
        }
        else if (type == 1) {
            uidStr = extras.getString("to_uid", "");
        }
        else if (type == 2) {
            uidStr = extras.getString("to_uid", "");
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.transfer:
                String transferAmountStr = transferAmount.getText().toString();

                String transferTitleStr = "" + transferTitle.getText().toString();
                // Empty, non-numeric, zero and negative inputs are all rejected before any
                // type-specific step.
                if (TextUtils.isEmpty(transferAmountStr) || !isValidAmount(transferAmountStr)) {
                    handler.obtainMessage(65537, "转账金额输入不正确").sendToTarget();
                    return;
                }
                else {
                    // Type 0 only reports the choice: the caller gets back the original position
                    // and the amount text.
                    if (type == 0) {
                        Intent i = new Intent();
                        i.putExtra("position", position);
                        i.putExtra("money", transferAmountStr);
                        setResult(Activity.RESULT_OK, i);
                        finish();
                        return;
                    }
                    else if (type == 1) {// 交易给好友转账
                        // Checks run in the order uid, network, then balance, and the first
                        // failure posts a message and stops.
                        if (TextUtils.isEmpty(uidStr)) {
                            handler.obtainMessage(65537, "用户参数错误").sendToTarget();
                            return;
                        }
                        if (!isNetWorkAvailable()) {
                            handler.obtainMessage(65537, getResources().getString(R.string.no_network))
                                    .sendToTarget();
                            return;
                        }
                        // Amount and balance are both compared as floats; a larger amount opens
                        // the top-up screen instead of paying.
                        if (Float.parseFloat(transferAmountStr) > Float.parseFloat(UserManager.getInstance().getUser()
                                .getMoney())) {
                            handler.obtainMessage(65537, "余额不足，请先充值").sendToTarget();
                            baseStartActivity(ChoosePaymentMethodActivity.class, false);
                            return;
                        }
                        // When getIsPenny is not "0", amounts up to 200 are sent without a
                        // password (199 goes at once, 201 opens the dialog). When it is "0", the
                        // dialog always opens.
                        if (!UserManager.getInstance().getUser().getIsPenny().equals("0")) {
                            if (Float.parseFloat(transferAmountStr) > 200) {// 需要输入密码
                                mDialogWidget = new DialogWidget(this, getDecorViewDialog());
                                mDialogWidget.show();
                            }
                            else {
                                requestFinishSingleTransfer(transferAmountStr, transferTitleStr, "");
                            }
                        }
                        else {
                            mDialogWidget = new DialogWidget(this, getDecorViewDialog());
                            mDialogWidget.show();
                        }

                    }
                    else if (type == 2) {// 扫码转账给好友
                        if (TextUtils.isEmpty(uidStr)) {
                            handler.obtainMessage(65537, "用户参数错误").sendToTarget();
                            return;
                        }
                        if (!isNetWorkAvailable()) {
                            handler.obtainMessage(65537, getResources().getString(R.string.no_network))
                                    .sendToTarget();
                            return;
                        }

                        if (Float.parseFloat(transferAmountStr) > Float.parseFloat(UserManager.getInstance().getUser()
                                .getMoney())) {
                            handler.obtainMessage(65537, "余额不足，请先充值").sendToTarget();
                            baseStartActivity(ChoosePaymentMethodActivity.class, false);
                            return;
                        }

                        // For scanned-code transfers the password-free switch decides instead:
                        // with it on, 200 is sent directly and 200.01 opens the dialog; with it
                        // off, every amount asks for the password.
                        if (SwitchManager.getInstance().isPswFree() && !(Float.parseFloat(transferAmountStr) > 200)) {
                            // qr_result is passed as the sn argument of the scanned-code request.
                            requestFinishTransferMoneyFromUserPayCode(qr_result, transferAmountStr, transferTitleStr,
                                    "");
                        }
                        else {
                            mDialogWidget = new DialogWidget(this, getDecorViewDialog());
                            mDialogWidget.show();
                        }

                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Example: "12.5" is valid, while "0", "-3" and "abc" are not; "abc" is rejected through the
     * caught NumberFormatException.
     */
    private boolean isValidAmount(String amountStr) {
        try {
            return Float.parseFloat(amountStr) > 0;
        }
        catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Sends a direct transfer to uidStr, with psw empty when no password was asked. The server
     * description is always shown, and on success the amount and the response id (with a trailing
     * space) go back to the caller.
     */
    private void requestFinishSingleTransfer(String transferAmountStr, String transferTitleStr, String psw) {
        RequestServerManager.asyncRequest(
                0,
                new RequestSingleTransfer(TransferMoneyActivity.this, uidStr, transferAmountStr, psw, transferTitleStr,
                        new RequestFinishCallback<RedPackageResult>() {

                            @Override
                            public void onFinish(RedPackageResult response) {
                                handler.obtainMessage(65537, response.getDescription()).sendToTarget();
                                if (response.isSucceed()) {
                                    Intent i = new Intent();
                                    i.putExtra("money", transferAmountStr);
                                    i.putExtra("id", response.getId() + " ");
                                    setResult(Activity.RESULT_OK, i);
                                    finish();
                                }
                            }
                        }));
    }

    /**
     * Handles the result the same way as the direct transfer, but the request also carries the
     * scanned code as sn.
     */
    private void requestFinishTransferMoneyFromUserPayCode(String sn, String transferAmountStr,
            String transferTitleStr, String psw) {
        RequestServerManager.asyncRequest(
                0,
                new RequestTransferMoneyFromUserPayQrcode(TransferMoneyActivity.this, uidStr, sn, transferAmountStr,
                        psw, transferTitleStr, new RequestFinishCallback<RedPackageResult>() {

                            @Override
                            public void onFinish(RedPackageResult response) {
                                handler.obtainMessage(65537, response.getDescription()).sendToTarget();
                                if (response.isSucceed()) {
                                    Intent i = new Intent();
                                    i.putExtra("money", transferAmountStr);
                                    i.putExtra("id", response.getId() + " ");
                                    setResult(Activity.RESULT_OK, i);
                                    finish();
                                }
                            }
                        }));
    }

    /**
     * Builds the password view; its confirm and cancel paths dismiss mDialogWidget, which onClick
     * assigns right after this view is built.
     */
    protected View getDecorViewDialog() {
        PayPasswordView payView = PayPasswordView.getInstance(this, new PayPasswordView.OnPayListener() {

            @Override
            public void onSurePay(String password) {
                mDialogWidget.dismiss();
                mDialogWidget = null;

                // The amount and note are read again from the fields at confirm time and sent with
                // the hashed password to the request matching the type.
                if (type == 1) {
                    requestFinishSingleTransfer(transferAmount.getText().toString(), transferTitle.getText().toString(),
                            MD5Utils.generatePassword(password).toLowerCase());
                }
                else if (type == 2) {
                    requestFinishTransferMoneyFromUserPayCode(qr_result, transferAmount.getText().toString(),
                            transferTitle.getText().toString(), MD5Utils.generatePassword(password).toLowerCase());
                }

            }

            @Override
            public void onCancelPay() {
                mDialogWidget.dismiss();
                mDialogWidget = null;
                // Cancelling sends no request and posts a cancel message.
                handler.obtainMessage(65537, "取消转账").sendToTarget();
            }
        });
        View view = payView.getView();
        return view;
    }
}
