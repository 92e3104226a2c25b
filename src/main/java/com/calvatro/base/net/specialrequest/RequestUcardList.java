/*
 * Requests the card list for the current user near the device's location. request() sends the uid,
 * a page value and the static LocationUtils coordinates to post with a progress text.
 */
package com.calvatro.base.net.specialrequest;

import android.content.Context;

import com.calvatro.base.management.UserManager;
import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestPost;
import com.calvatro.base.net.result.UCardListResult;
import com.calvatro.base.utils.LocationUtils;

public class RequestUcardList extends RequestPost<UCardListResult> {

    private Context context;
    private String page;
    private RequestFinishCallback<UCardListResult> callback;

    public RequestUcardList(Context context, String page, RequestFinishCallback<UCardListResult> callback) {
        this.context = context;
        this.page = page;
        this.callback = callback;
    }

    @Override
    public UCardListResult request() {
        UCardListResult result = new UCardListResult();
        maps.put("uid", UserManager.getInstance().getUser().getUid());
        maps.put("page","1");
        // lat and lng are read from LocationUtils when request() runs and turned into strings by
        // concatenation with an empty string, so the values sent are whatever those statics hold
        // at that moment.
        maps.put("lat", LocationUtils.lat + "");
        maps.put("lng", LocationUtils.lng + "");
        post("http://api.salon.example/index.php?s=/app/userCard/fhCardList", context, "会员卡列表加载中", maps, false, result, callback, actionId);
        return result;
    }

    @Override
    public void setActionId(int actionId) {
        this.actionId = actionId;
    }

}
