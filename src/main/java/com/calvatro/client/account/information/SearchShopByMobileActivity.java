/*
 * Searches shops by mobile number and returns the one the user picks. The current binding from the
 * "shop" extra is shown at the top. A valid phone number starts an async search, and its callback
 * stores the shops it gets back before posting MESSAGE_BIND_SHOP_RESULT. handler() then turns
 * those shops into a name list. Tapping a row sets a RESULT_OK result with that shop's id and name
 * and leaves the screen, so a row can only be picked after at least one successful search has
 * filled the list.
 */
package com.calvatro.client.account.information;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.calvatro.base.BaseActivity;
import com.calvatro.base.entity.HairShopItem;
import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestServerManager;
import com.calvatro.base.net.result.HairShopListResult;
import com.calvatro.base.net.specialrequest.RequestHairShopListByMobile;
import com.calvatro.base.utils.StringUtil;
import com.mirodor.hairfamily.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchShopByMobileActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Private message code that handler() handles by binding the stored shop list to the ListView.
     */
    private static final int MESSAGE_BIND_SHOP_RESULT = 131073;

    private EditText searchShopEdit;

    private Button searchShopBtn;

    private TextView shopBelongTxt;

    private ListView shopResultList;

    /**
     * Filled only by a successful search. Its order matches the adapter rows, which is what lets a
     * click position index back into it.
     */
    private List<HairShopItem> shops;

    private String shop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("搜索门店");
        setContentView(R.layout.activity_personal_choose_shop);

        searchShopEdit = (EditText) findViewById(R.id.search_shop_edit);
        searchShopBtn = (Button) findViewById(R.id.search_shop_btn);
        searchShopBtn.setOnClickListener(this);
        shopBelongTxt = (TextView) findViewById(R.id.belong_to);
        shopResultList = (ListView) findViewById(R.id.search_shop_result);

        shop = getIntent().getStringExtra("shop");
        // Shows the passed shop name, or the "not yet bound" placeholder when the extra is null or
        // empty.
        if (!TextUtils.isEmpty(shop)) {
            shopBelongTxt.setText(shop);
        } else {
            shopBelongTxt.setText("暂未绑定");
        }

        shopResultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                Intent inttent = new Intent();
                // Positions line up with shops because the adapter rows were built from it in
                // order. If the second row is tapped, shops.get(1) supplies both the id and the
                // name.
                inttent.putExtra("shop_id",shops.get(position).getId());
                inttent.putExtra("shop_name", shops.get(position).getShopName());
                SearchShopByMobileActivity.this.setResult(RESULT_OK, inttent);
                // runOnUiThread runs the action at once when called on the UI thread, so leaving
                // the screen happens right after setResult has stored the choice.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SearchShopByMobileActivity.this.onBackPressed();
                    }
                });
            }
        });
    }

    @Override
    protected boolean handler(Message msg) {
        // Messages the base activity consumes, such as 65537, are handled there first and never
        // reach the switch.
        if (super.handler(msg)) {
            return true;
        }
        boolean isConsume = false;

        switch (msg.what) {
            default:
                break;
            case MESSAGE_BIND_SHOP_RESULT:
                // Each shop becomes a one-entry map under "name", which the SimpleAdapter maps to
                // text1. For example, shops [A, B] become [{name:A}, {name:B}], and two rows show
                // A and B.
                List<Map<String, Object>> lists = new ArrayList<Map<String, Object>>();
                for (int i = 0; i < shops.size(); i++) {
                    Map<String, Object> item = new HashMap<String, Object>();
                    item.put("name", shops.get(i).getShopName());
                    lists.add(item);
                }
                SimpleAdapter adapter = new SimpleAdapter(SearchShopByMobileActivity.this, lists, android.R.layout.simple_list_item_1, new String[] {"name"}, new int[] {android.R.id.text1});
                shopResultList.setAdapter(adapter);
                break;
        }
        // Returns false even after binding, so only the base class's result can report a message
        // as consumed.
        return isConsume;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_shop_btn:
                String searchStr = searchShopEdit.getText().toString();
                // The number format is checked before the network, so a bad number never triggers
                // a request.
                if (!StringUtil.isPhoneNumber(searchStr)) {
                    handler.obtainMessage(65537, "手机号码格式不正确")
                    .sendToTarget();
                } else {
                    if (!isNetWorkAvailable()) {
                        handler.obtainMessage(65537, getResources().getString(R.string.no_network))
                        .sendToTarget();
                    } else {
                        RequestServerManager.asyncRequest(0,
                                new RequestHairShopListByMobile(SearchShopByMobileActivity.this, searchStr, "1", new RequestFinishCallback<HairShopListResult>() {
                                    @Override
                                    public void onFinish(HairShopListResult result) {
                                        if (result.isSucceed()) {
                                            // The list is only stored here. Binding is done
                                            // through the message so that it runs inside handler()
                                            // rather than inside the request callback.
                                            shops = result.getHairShops();
                                            handler.sendEmptyMessage(MESSAGE_BIND_SHOP_RESULT);
                                        } else {
                                            // On failure shops keeps its previous value, so the
                                            // rows from an earlier search stay clickable.
                                            handler.obtainMessage(65537, result.getDescription())
                                            .sendToTarget();
                                        }
                                    }
                                }));
                    }
                }
                break;

            default:
                break;
        }
    }

}
