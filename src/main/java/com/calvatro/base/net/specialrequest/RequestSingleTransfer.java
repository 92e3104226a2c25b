/*
 * Sends money from the current user to toUid as one POST with a progress text. The constructor
 * stores the values as given. request() builds the map, adds pay_pwd only when a password is
 * present, and passes everything to post.
 */
package com.calvatro.base.net.specialrequest;

import android.content.Context;
import android.text.TextUtils;

import com.calvatro.base.management.UserManager;
import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestPost;
import com.calvatro.base.net.result.RedPackageResult;

public class RequestSingleTransfer extends RequestPost<RedPackageResult> {
    Context context;
    private String toUid;
    private String money;
    private String payPsw;
    private String title;
    private RequestFinishCallback<RedPackageResult> callback;

    public RequestSingleTransfer(Context context, String toUid, String money,String payPsw, String title,
                                 RequestFinishCallback<RedPackageResult> callback) {
        this.context = context;
        this.toUid = toUid;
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
        maps.put("money", money);
        maps.put("title", title);
        // TextUtils.isEmpty is true for both null and "", so in either case the pay_pwd key is
        // left out of the map rather than sent empty.
        if (!TextUtils.isEmpty(payPsw)){
            maps.put("pay_pwd",payPsw);
        }
        post("http://api.salon.example/index.php?s=/app/transferMoney/addTransfer", context,"转账中", maps, false,result, callback,
                actionId);
        return result;
    }

    @Override
    public void setActionId(int actionId) {
        this.actionId = actionId;
    }

}
