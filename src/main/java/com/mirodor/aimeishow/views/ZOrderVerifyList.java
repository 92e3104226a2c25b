/*
 * Shows orders for verification in two pager pages, pending and verified, switched by a two-button
 * segmented title bar. onCreate builds the layout, wires verifyAdapter to the pager and a hidden
 * indicator, then loadTabs fills tabs and notifies both. A segment change maps the checked button
 * to a page index, sends the page message stored for that index to tabHandler and moves the
 * indicator. onResume replays the current segment.
 */
package com.mirodor.aimeishow.views;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.mirodor.aimeishow.session.Account;
import com.mirodor.aimeishow.session.AppSession;
import com.mirodor.aimeishow.bean.FilterItem;
import com.mirodor.aimeishow.bean.OrderState;
import com.mirodor.aimeishow.core.BaseActivity;
import com.mirodor.aimeishow.utils.SegmentedRadioGroup;
import com.mirodor.aimeishow.views.usercenter.Login;
import com.mirodor.hairfamily.R;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ZOrderVerifyList extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    
    /**
     * Filter items appended by loadTabs: index 0 is pending and index 1 is verified, matching the
     * segment buttons.
     */
    List tabs = new ArrayList();
    /**
     * Objects keyed by tab index; only an index with an entry produces message 1000 on tabHandler.
     */
    HashMap<Integer, Object> pageMessages = new HashMap<Integer, Object>();
    private String emptyText = "";
    private ViewPager pager;
    private TabPageIndicator tabIndicator;
    private VerifyPagerAdapter verifyAdapter;
    String remark = "";
    private OrderState emptyBean = new OrderState();
    private int selectedTab = 0;
    private List orderTabs;
    private Account session = AppSession.getInstance().getSession();
    SharedPreferences prefs;
    Handler tabHandler = new VerifyHandler(this);
    
    /**
     * Returns the id of whichever of the two buttons is checked, or 0 when neither is, which
     * onCheckedChanged maps to index 0. It also re-registers this activity as the listener.
     */
    private int getCheckedId() {
        SegmentedRadioGroup segText = (SegmentedRadioGroup) findViewById(R.id.segment_text);
        segText.setOnCheckedChangeListener(this);
        RadioButton rb1 = (RadioButton) segText.findViewById(R.id.button_one);
        RadioButton rb2 = (RadioButton) segText.findViewById(R.id.button_two);

        int checkedId = 0;
        if (rb1.isChecked()) {
            checkedId = R.id.button_one;
        } else if (rb2.isChecked()){
            checkedId = R.id.button_two;
        }

        return checkedId;
    }

    /**
     * The verified tab uses a comma-joined filter value "3,4,5" rather than a single value. Each
     * call appends both items again, and it needs verifyAdapter and tabIndicator from onCreate.
     */
    public void loadTabs(){
        this.orderTabs = new ArrayList();
        this.orderTabs.add(new FilterItem("2", "待验证"));
        this.orderTabs.add(new FilterItem("3,4,5", "已验证"));
        
    	tabs.addAll(orderTabs);
    	verifyAdapter.notifyDataSetChanged();
    	tabIndicator.notifyDataSetChanged();
    	orderTabs = null;
    }

    /**
     * Request 0 comes from the login launched in onClick; a result other than cancel (code 0) goes
     * on to the post screen.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != 0) {
            switch (requestCode) {
                case 0:
                    startActivity(new Intent(this, ZeroBuyPost.class));
                    break;
            }
        }
    }

    /**
     * Any unmatched id, including 0 from getCheckedId, falls back to index 0; group is never read,
     * so onResume passes null.
     */
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int index = 0;
        if (checkedId == R.id.button_one) {
            index = 0;
        } else if (checkedId == R.id.button_two) {
            index = 1;
        } else if (checkedId == R.id.button_three) {
            index = 2;
        }
        if (this.pageMessages.containsKey(index)) {
            Message msg = this.tabHandler.obtainMessage(1000, this.pageMessages.get(index));
            this.tabHandler.sendMessage(msg);
        }
        this.tabIndicator.setCurrentItem(index);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnRight:
                if (!AppSession.getInstance().isLoggedIn()) {
                    startActivityForResult(new Intent(this, Login.class), 0);
                    return;
                }
                startActivity(new Intent(this, ZeroBuyPost.class));
                return;
            default:
                return;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When BaseActivity's skipSetup is set, no views or adapter are created.
        if (!skipSetup) {
            requestWindowFeature(1);
            setContentLayout(R.layout.lo_orderverify_list, 0);
            setTitleLayout(R.layout.seg_two);
            SegmentedRadioGroup segText = (SegmentedRadioGroup) findViewById(R.id.segment_text);
            segText.setOnCheckedChangeListener(this);
            RadioButton rb1 = (RadioButton) segText.findViewById(R.id.button_one);
            RadioButton rb2 = (RadioButton) segText.findViewById(R.id.button_two);
            rb1.setText("  待验证  ");
            rb2.setText("  已验证  ");
            if (AppSession.getInstance().getAccount() != null) {
                // Per-account preferences named from the account id plus "_hairer"; prefs stays
                // null when no account is present.
                this.prefs = getSharedPreferences(new StringBuilder(String.valueOf(AppSession.getInstance().getAccount().getId())).append("_hairer").toString(), 0);
            }
            this.pager = (ViewPager) findViewById(R.id.pager);
            this.tabIndicator = (TabPageIndicator) findViewById(R.id.indicator);
            // The indicator stays hidden (View.GONE); it only tracks the current page behind the
            // segment buttons.
            this.tabIndicator.setVisibility(8);
            this.verifyAdapter = new VerifyPagerAdapter(this);
            this.pager.setAdapter(this.verifyAdapter);
            this.tabIndicator.setViewPager(this.pager);
            loadTabs();
        }
    }

    protected void onResume() {
        super.onResume();
        // Replays the checked segment so the page message is resent and the indicator realigned on
        // every return.
        onCheckedChanged(null, getCheckedId());
    }
}
