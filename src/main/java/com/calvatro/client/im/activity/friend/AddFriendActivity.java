/*
 * Serves as the entry screen for adding friends. It lists the stored invite messages from
 * InviteMessgeDao and resets the unread invite count once that list is shown. Clicks lead to a
 * text search, a scan screen or MobileFriendActivity. initViews looks up and wires the views
 * before initData fills the list, and each navigation fills the inherited dataBundle before it
 * calls baseStartActivity.
 */
package com.calvatro.client.im.activity.friend;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.calvatro.base.BaseActivity;
import com.calvatro.base.entity.InviteMessage;
import com.calvatro.base.enviroment.DebugLog;
import com.calvatro.base.utils.UIUtils;
import com.calvatro.client.account.money.MipcaCaptureActivity;
import com.calvatro.client.adapter.NewFriendsMsgAdapter;
import com.calvatro.client.im.db.InviteMessgeDao;
import com.calvatro.client.widget.ClearEditText;
import com.mirodor.hairfamily.R;

import java.util.List;

public class AddFriendActivity extends BaseActivity implements OnClickListener{
    
    private LinearLayout addByScan,addContact;
    private ListView addNotifyList;
    private Button startSearch;
    private ClearEditText friendEdit;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("添加好友");
        setContentView(R.layout.activity_add_friend);
        initViews();
    }

    private void initViews() {
        addByScan=(LinearLayout) findViewById(R.id.add_by_scan);
        addContact=(LinearLayout) findViewById(R.id.add_contact);
        addNotifyList=(ListView) findViewById(R.id.add_notify_list);
        startSearch=(Button) findViewById(R.id.start_search);
        friendEdit=(ClearEditText) findViewById(R.id.search_friend);
        startSearch.setOnClickListener(this);
        addByScan.setOnClickListener(this);
        addContact.setOnClickListener(this);
        initData();
    }
    /**
     * Loads every stored invite with getMessagesList and hands the list to NewFriendsMsgAdapter.
     * The unread count is set to 0 only after the adapter is bound, so opening this screen resets
     * it.
     */
    private void initData(){
        InviteMessgeDao dao = new InviteMessgeDao(this);
        List<InviteMessage> msgs = dao.getMessagesList();
        DebugLog.e("size", msgs.size()+"==================>");
        NewFriendsMsgAdapter adapter = new NewFriendsMsgAdapter(this, 1, msgs);
        addNotifyList.setAdapter(adapter);
        dao.saveUnreadMessageCount(0);
    }
    @Override
    public void onBackPressed() {
        // 隐藏输入法
        UIUtils.hideSoftInput(this, friendEdit);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.start_search:
            // An empty query is refused before any screen opens: the empty_str resource text is
            // posted under code 65537 and nothing is started.
            if (TextUtils.isEmpty(friendEdit.getText().toString())) {
                handler.obtainMessage(
                        65537,
                        getResources().getString(R.string.empty_str))
                        .sendToTarget();
                return;
            }
            // A fresh bundle is built on each click, and its "search_str" key is the one
            // AddFriendSearchResultListActivity reads from its extras.
            dataBundle = new Bundle();
            dataBundle.putString("search_str", friendEdit.getText()
                    .toString());
            baseStartActivity(
                    AddFriendSearchResultListActivity.class, false);
            break;
        case R.id.add_by_scan:
            dataBundle= new Bundle();
            dataBundle.putString("type", "add_friend");
            baseStartActivity(
                    MipcaCaptureActivity.class, false);
            break;
        case R.id.add_contact:
            // Unlike the other two cases, this case builds no new bundle before starting the
            // activity.
            baseStartActivity(MobileFriendActivity.class, false);
            break;
        default:
            break;
        }
    
        
    }
    
}
