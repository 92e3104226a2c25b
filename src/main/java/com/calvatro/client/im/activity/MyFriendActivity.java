/*
 * Shows the user's friends under up to four tabs (all, partners, customers, staff), each a
 * fragment in the same container, with a search box above them. The all-friends fragment is added
 * in onCreate. The other three are created on the first tap of their tab with types 1, 2 and 3,
 * and are afterwards hidden and shown rather than replaced, so each keeps its list. position
 * records the current tab so typed text reaches only the visible fragment, and charSequence keeps
 * the last text so a newly shown tab gets it too. The all-friends fragment reports a count through
 * num, which goes into the title.
 */
package com.calvatro.client.im.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvatro.base.BaseActivity;
import com.calvatro.base.management.UserManager;
import com.calvatro.client.fragment.ZoneFragmentThree;
import com.calvatro.client.fragment.ZoneFragmentThreeItme;
import com.calvatro.client.im.activity.friend.AddFriendActivity;
import com.mirodor.hairfamily.R;

public class MyFriendActivity extends BaseActivity implements ZoneFragmentThree.Num, View.OnClickListener{

	private ImageButton addBtn;
	LinearLayout allLl,parterLl,customerLl,staffLl;
	TextView allTv,parTv,cusTv,staTv;
	ImageView allIv,parIv,cusIv,staIv;
	private FragmentManager fragmentManager;
    /**
     * Used only for the first commit in onCreate; onClick builds its own local transaction each
     * time.
     */
    private FragmentTransaction fragmentTransaction;
    //全部好友
    ZoneFragmentThree friendList;
    //合作伙伴
    ZoneFragmentThreeItme parItme;
    //客户
    ZoneFragmentThreeItme custItme;
    //员工
    ZoneFragmentThreeItme stafItme;
    //当前标签{1.全部好友2.合作伙伴3.客户4.员工}
    int position = 1;
    
    /**
     * Divider views, hidden together with their tabs so no stray line is left.
     */
    View parView,cusView,staView;
    
    private EditText query;
    private InputMethodManager inputMethodManager;
    private ImageButton clearSearch;
    /**
     * Starts empty so switching tabs before typing passes empty text to the fragment.
     */
    CharSequence charSequence = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("我的好友");
		setContentView(R.layout.activity_my_friend_n);
		
		addBtn = (ImageButton)actionBarView.findViewById(R.id.addBtn);
		
		allLl = (LinearLayout)findViewById(R.id.all_ll);
		parterLl = (LinearLayout)findViewById(R.id.partner_ll);
		customerLl = (LinearLayout)findViewById(R.id.customer_ll);
		staffLl = (LinearLayout)findViewById(R.id.staff_ll);
		
		allIv = (ImageView)findViewById(R.id.all_img);
		parIv = (ImageView)findViewById(R.id.partner_img);
		cusIv = (ImageView)findViewById(R.id.customer_img);
		staIv = (ImageView)findViewById(R.id.staff_img);
		
		allTv = (TextView)findViewById(R.id.all_tv);
		parTv = (TextView)findViewById(R.id.partner_tv);
		cusTv = (TextView)findViewById(R.id.customer_tv);
		staTv = (TextView)findViewById(R.id.staff_tv);
		
		parView = findViewById(R.id.partner_line);
		cusView = findViewById(R.id.customer_line);
		staView = findViewById(R.id.staff_line);
		
		//共享或供应商用户显示客户，只有供应商用户显示员工
		if(UserManager.getInstance().getUser().getIsShare().equals("1") || UserManager.getInstance().getUser().getIsSupplier().equals("1")){
			// Reached when the user shares or supplies: a sharing non-supplier (isShare "1",
			// isSupplier "0") keeps customers but loses staff, and a supplier keeps all four tabs.
			// Users with neither flag get only all and partners from the else branch.
			if(!UserManager.getInstance().getUser().getIsSupplier().equals("1")){
				staffLl.setVisibility(View.GONE);
    			staView.setVisibility(View.GONE);
			}
		}else{
			customerLl.setVisibility(View.GONE);
			cusView.setVisibility(View.GONE);
			staffLl.setVisibility(View.GONE);
			staView.setVisibility(View.GONE);
		}
		
        allLl.setOnClickListener(this);
        parterLl.setOnClickListener(this);
        customerLl.setOnClickListener(this);
        staffLl.setOnClickListener(this);

		addBtn.setVisibility(View.VISIBLE);
		// The add button shares this activity's onClick with the four tabs.
		addBtn.setOnClickListener(this);
		
		fragmentManager = this.getSupportFragmentManager();
		friendList = new ZoneFragmentThree();
        fragmentTransaction = fragmentManager.beginTransaction();
        // Added without a hide, so it starts as the visible list, matching position 1.
        fragmentTransaction.add(R.id.my_friend_frag,friendList);
        // Registers this activity for num callbacks, which update the title count.
        friendList.setNum(this);

        fragmentTransaction.commit();
        
        
        
        //搜素
        query = (EditText) this.findViewById(R.id.query);
        String strSearch = this.getResources().getString(R.string.search);
        query.setHint(strSearch);
        inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        
        clearSearch = (ImageButton) this.findViewById(R.id.search_clear);
        
        query.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            	charSequence = s;
            	// Sends the text only to the current tab's fragment; the null checks cover tabs
            	// not yet tapped, since their fragments are created lazily in onClick.
            	switch(position){
            		case 1:
            			if(friendList != null)
            				friendList.setStr(s);break;
            		case 2:
            			if(parItme != null)
            				parItme.setStr(s);break;
            		case 3:
            			if(custItme != null)
            				custItme.setStr(s);break;
            		case 4:
            			if(stafItme != null)
            				stafItme.setStr(s);break;
            	}
                // The clear button shows only while there is text, e.g. typing "a" shows it and
                // deleting back to "" hides it.
                if (s.length() > 0) {
                    clearSearch.setVisibility(View.VISIBLE);
                } else {
                    clearSearch.setVisibility(View.INVISIBLE);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void afterTextChanged(Editable s) {

            }
        });
        clearSearch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	// Clearing fires onTextChanged with empty text, which resets the current
            	// fragment's filter and hides this button.
            	query.getText().clear();
                hideSoftKeyboard();
            }
        });
      
	}
	
    /**
	 * 隐藏软键盘
	 */
	void hideSoftKeyboard() {
		// Hides the keyboard only when the window's soft input mode is not already the hidden
		// state and some view has focus to supply a window token.
		if(MyFriendActivity.this.getWindow().getAttributes().softInputMode !=
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if(MyFriendActivity.this.getCurrentFocus() != null)
				inputMethodManager.hideSoftInputFromWindow(MyFriendActivity.this.getCurrentFocus().getWindowToken(),
	                InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	public void num(int num) {
		// For a count of 12 the title becomes "我的好友(12)".
		setTitle("我的好友"+"("+num+")");
	}

	@Override
	public void onClick(View view) {
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// The add button opens AddFriendActivity; this transaction is never committed on that
		// path, so the hides below leave the current tab visible.
		if(view.getId() == R.id.addBtn){
			Intent intent = new Intent();
			intent.setClass(MyFriendActivity.this, AddFriendActivity.class);
			startActivity(intent);
		}
		// Every existing fragment is hidden first so that exactly one is shown after the matching
		// branch below runs.
		fragmentTransaction.hide(friendList);
		if(parItme !=null)
			fragmentTransaction.hide(parItme);
		if(custItme != null)
			fragmentTransaction.hide(custItme);
		if(stafItme!= null)
			fragmentTransaction.hide(stafItme);
		
		if(view.getId() == R.id.all_ll){
			position = 1;
			allLl.setBackgroundColor(getResources().getColor(R.color.white));
			parterLl.setBackgroundColor(getResources().getColor(R.color.custom_bg));
			customerLl.setBackgroundColor(getResources().getColor(R.color.custom_bg));
			staffLl.setBackgroundColor(getResources().getColor(R.color.custom_bg));
			
			allIv.setBackgroundResource(R.drawable.all_pre_icon);
			allTv.setTextColor(getResources().getColor(R.color.red));
			parIv.setBackgroundResource(R.drawable.partner_icon);
			parTv.setTextColor(getResources().getColor(R.color.gray));
			cusIv.setBackgroundResource(R.drawable.client_icon);
			cusTv.setTextColor(getResources().getColor(R.color.gray));
			staIv.setBackgroundResource(R.drawable.staff_icon);
			staTv.setTextColor(getResources().getColor(R.color.gray));
			
			fragmentTransaction.show(friendList);
			// Allows the commit even after the activity's state has been saved, without throwing,
			// at the cost of losing this change if the activity is later restored.
			fragmentTransaction.commitAllowingStateLoss();
			// Reapplies the current search text so the shown list matches the search box.
			friendList.setStr(charSequence);
		}
		if(view.getId() == R.id.partner_ll){
			position = 2;
			allLl.setBackgroundColor(getResources().getColor(R.color.custom_bg));
			parterLl.setBackgroundColor(getResources().getColor(R.color.white));
			customerLl.setBackgroundColor(getResources().getColor(R.color.custom_bg));
			staffLl.setBackgroundColor(getResources().getColor(R.color.custom_bg));
			
			allIv.setBackgroundResource(R.drawable.all_icon);
			allTv.setTextColor(getResources().getColor(R.color.gray));
			parIv.setBackgroundResource(R.drawable.partner_pre_icon);
			parTv.setTextColor(getResources().getColor(R.color.red));
			cusIv.setBackgroundResource(R.drawable.client_icon);
			cusTv.setTextColor(getResources().getColor(R.color.gray));
			staIv.setBackgroundResource(R.drawable.staff_icon);
			staTv.setTextColor(getResources().getColor(R.color.gray));
			
			// Created and added only once; later taps only show the existing instance, keeping its
			// loaded list.
			if(parItme == null){
				parItme = new ZoneFragmentThreeItme();
				parItme.setType(1);
		        fragmentTransaction.add(R.id.my_friend_frag,parItme);
			}
			fragmentTransaction.show(parItme);
			fragmentTransaction.commitAllowingStateLoss();
			parItme.setStr(charSequence);
		}
		if(view.getId() == R.id.customer_ll){
			position = 3;
			allLl.setBackgroundColor(getResources().getColor(R.color.custom_bg));
			parterLl.setBackgroundColor(getResources().getColor(R.color.custom_bg));
			customerLl.setBackgroundColor(getResources().getColor(R.color.white));
			staffLl.setBackgroundColor(getResources().getColor(R.color.custom_bg));
			
			allIv.setBackgroundResource(R.drawable.all_icon);
			allTv.setTextColor(getResources().getColor(R.color.gray));
			parIv.setBackgroundResource(R.drawable.partner_icon);
			parTv.setTextColor(getResources().getColor(R.color.gray));
			cusIv.setBackgroundResource(R.drawable.client_pre_icon);
			cusTv.setTextColor(getResources().getColor(R.color.red));
			staIv.setBackgroundResource(R.drawable.staff_icon);
			staTv.setTextColor(getResources().getColor(R.color.gray));
			
			if(custItme == null){
				custItme = new ZoneFragmentThreeItme();
				// Type 2 marks the customer list, against 1 for partners and 3 for staff.
				custItme.setType(2);
		        fragmentTransaction.add(R.id.my_friend_frag,custItme);
			}
			fragmentTransaction.show(custItme);
			fragmentTransaction.commitAllowingStateLoss();
			custItme.setStr(charSequence);
		}
		if(view.getId() == R.id.staff_ll){
			position = 4;
			allLl.setBackgroundColor(getResources().getColor(R.color.custom_bg));
			parterLl.setBackgroundColor(getResources().getColor(R.color.custom_bg));
			customerLl.setBackgroundColor(getResources().getColor(R.color.custom_bg));
			staffLl.setBackgroundColor(getResources().getColor(R.color.white));
			
			allIv.setBackgroundResource(R.drawable.all_icon);
			allTv.setTextColor(getResources().getColor(R.color.gray));
			parIv.setBackgroundResource(R.drawable.partner_icon);
			parTv.setTextColor(getResources().getColor(R.color.gray));
			cusIv.setBackgroundResource(R.drawable.client_icon);
			cusTv.setTextColor(getResources().getColor(R.color.gray));
			staIv.setBackgroundResource(R.drawable.staff_pre_icon);
			staTv.setTextColor(getResources().getColor(R.color.red));
			
			if(stafItme == null){
				stafItme = new ZoneFragmentThreeItme();
				// setType is called before the add so the fragment has its type when it is
				// attached.
				stafItme.setType(3);
		        fragmentTransaction.add(R.id.my_friend_frag,stafItme);
			}
			fragmentTransaction.show(stafItme);
			fragmentTransaction.commitAllowingStateLoss();
			stafItme.setStr(charSequence);
		}
	}

}
