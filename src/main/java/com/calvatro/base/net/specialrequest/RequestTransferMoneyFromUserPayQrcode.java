/*
 * Pays toUid from the current user against a payment code sn as one POST with a progress text. It
 * builds the same map as a single transfer plus the sn key, adds pay_pwd only when a password is
 * given, and returns the RedPackageResult handed to post.
 */
package com.calvatro.base.net.specialrequest;

import android.content.Context;
import android.text.TextUtils;

import com.calvatro.base.management.UserManager;
import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestPost;
import com.calvatro.base.net.result.RedPackageResult;

public class RequestTransferMoneyFromUserPayQrcode extends RequestPost<RedPackageResult> {
    Context context;
    private String toUid;
    private String sn;
    private String money;
    private String payPsw;
    private String title;
    private RequestFinishCallback<RedPackageResult> callback;

    /**
     * Argument order is toUid, sn, money, payPsw, title; sn and money are both strings, so
     * swapping them compiles without error.
     */
    public RequestTransferMoneyFromUserPayQrcode(Context context, String toUid,String sn, String money,String payPsw, String title,
                                 RequestFinishCallback<RedPackageResult> callback) {
        this.context = context;
        this.toUid = toUid;
        this.sn = sn;
        this.money = money;
        this.payPsw = payPsw;
        this.title = title;
        this.callback = callback;
    }

    @Override
    public RedPackageResult request() {
        RedPackageResult result = new RedPackageResult();

        maps.put("uid", UserManager.getInstance().getUser().getUid());
        maps.put("to_uid", toUid);
        maps.put("sn", sn);
        maps.put("money", money);
        maps.put("title", title);
        // A null or empty payPsw leaves pay_pwd out of the map entirely.
        if (!TextUtils.isEmpty(payPsw)){
            maps.put("pay_pwd",payPsw);
        }
        post("http://api.salon.example/index.php?s=/app/payQrcode/userPay", context,"转账中", maps, false,result, callback,
                actionId);
        return result;
    }

    @Override
    public void setActionId(int actionId) {
        this.actionId = actionId;
    }

}
