/*
 * Collects a payment password in a dialog and pays an order from the account balance. pay() shows
 * a DialogWidget holding a PayPasswordView; confirming dismisses it, hashes the password with
 * MD5Utils, lowercases it and passes it to requestFinishAccountPay, which sends an asynchronous
 * RequestOrderAccountPay with the notify URL, uid and order number. Cancelling only dismisses the
 * dialog.
 */
package external.feiyangweilai.payment.accountpay;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestServerManager;
import com.calvatro.base.net.result.OrderAccountPayResult;
import com.calvatro.base.net.specialrequest.RequestOrderAccountPay;
import com.calvatro.base.utils.MD5Utils;
import com.calvatro.client.widget.CustomToast;

import external.feiyangweilai.payui.DialogWidget;
import external.feiyangweilai.payui.PayPasswordView;

public class AccountPay {

    private final Context context;
    private final String uid;
    private final String notify_url;
    private final String order_no;
    private RequestFinishCallback callback;
    private DialogWidget mDialogWidget;

    public AccountPay(Context context,
                      String notify_url, String uid, String order_no, RequestFinishCallback callback) {
        super();
        this.context = context;
        this.notify_url = notify_url;
        this.uid = uid;
        this.order_no = order_no;
        this.callback = callback;
    }


    public void pay() {
        // The context is cast to Activity, so constructing this with a non-Activity context makes
        // pay() throw ClassCastException.
        mDialogWidget = new DialogWidget((Activity) context,
                getDecorViewDialog());
        mDialogWidget.show();
    }


    protected View getDecorViewDialog() {
        return PayPasswordView.getInstance(context,
                new PayPasswordView.OnPayListener() {

                    @Override
                    public void onSurePay(String password) {
                        // Both listener methods dismiss and null the dialog, so each pay() call
                        // builds a fresh dialog and the listener relies on pay() having set it
                        // first.
                        mDialogWidget.dismiss();
                        mDialogWidget = null;
                        requestFinishAccountPay(MD5Utils.generatePassword(password).toLowerCase());
                    }

                    @Override
                    public void onCancelPay() {
                        mDialogWidget.dismiss();
                        mDialogWidget = null;
                    }
                }).getView();
    }

    public void requestFinishAccountPay(String password) {
        // With no caller callback, a default one that only toasts on success is stored in the
        // field and reused by later calls.
        if (callback == null) {

            callback = new RequestFinishCallback<OrderAccountPayResult>() {
                @Override
                public void onFinish(OrderAccountPayResult result) {
                    // 处理数据

                    if (result.isSucceed()) {
                        CustomToast.makeText(context, "支付成功！", 1000L).show();
                    }
                }
            };
        }
        Log.i("===========", notify_url + "==" + order_no + "==" + uid);
        RequestServerManager.asyncRequest(0,
                new RequestOrderAccountPay(context, notify_url, uid, order_no,
                        password, callback));

    }
}
