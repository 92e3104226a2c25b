/*
 * Shows a paged list of users near the device, filtered by a typed keyword, a group id read from
 * the checked tab's tag and a sort key picked from a popup menu. onCreate asks MapManager for a
 * position, and onGetPos stores it in the shared location record and calls refresh. refresh resets
 * nextPage to 1 and calls append, which runs the blocking search on a worker thread and posts the
 * page to handler tagged with a sequence number. handler drops stale replies, clears the list on
 * page 1, appends rows and advances nextPage. Row buttons open the user's space, toggle following
 * on a worker thread, or open a dialog to message or dial the user.
 */
package com.mirodor.aimeishow.views;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.baidu.location.BDLocation;
import com.calvatro.widget.pulltorefresh.library.PullToRefreshBase;
import com.calvatro.widget.pulltorefresh.library.PullToRefreshListView;
import com.mirodor.aimeishow.adapter.AdpSearchAroundList;
import com.mirodor.aimeishow.bean.UserInfoBean;
import com.mirodor.aimeishow.core.BaseActivity;
import com.mirodor.aimeishow.database.StoredData;
import com.mirodor.aimeishow.listener.OnInnerClickListener;
import com.mirodor.aimeishow.service.ShowService;
import com.mirodor.aimeishow.service.impl.ShowServiceImpl;
import com.mirodor.aimeishow.utils.AppConfig;
import com.mirodor.aimeishow.utils.MapManager;
import com.mirodor.aimeishow.utils.UIHelper;
import com.mirodor.aimeishow.views.usercenter.Login;
import com.mirodor.aimeishow.views.usercenter.MsgItemList;
import com.mirodor.aimeishow.views.usercenter.UserSpace;
import com.mirodor.hairfamily.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class SearchAround extends BaseActivity implements View.OnClickListener,
        OnInnerClickListener, PullToRefreshBase.OnRefreshListener<ListView>,RadioGroup.OnCheckedChangeListener,MapManager.OnGetPos {

    /**
     * Message codes for handler; both kinds carry the request's sequence number in arg2 and that
     * request's page list in obj.
     */
    private static final int REFRESH_LIST = 1;
    private static final int REFRESH_LIST_FAILED = 2;

    private AdpSearchAroundList adpUsers;

    private EditText etKeyWord;

    private List<UserInfoBean> listUsers = new ArrayList<UserInfoBean>();

    private PullToRefreshListView lvUsers;

    /**
     * 1-based page asked for by the next append; refresh sets it back to 1, and only handler
     * advances it, after a non-empty page.
     */
    private int nextPage = 1;

    /**
     * Changed only when the search button is pressed, so text typed without pressing search does
     * not affect later pages or tab changes.
     */
    private String keyword = "";

    /**
     * Taken by handler from the message of the latest request, read and then set to null. Each
     * request creates a new list on its worker thread in append().
     */
    private List<UserInfoBean> tmpList;

    /**
     * Incremented by each append(). Results whose number no longer matches are ignored.
     */
    private int requestSeq;
    
    private RadioGroup tabSearch;
    /**
     * Parsed from the checked RadioButton's tag, so every tab's tag must be integer text or
     * Integer.parseInt throws NumberFormatException.
     */
    private int gid;
    private RadioButton btnCustomer;
    
    LayoutInflater inflater;
    PopupWindow menu;
    View layout;
    private String sort;// sort order: distance, price or credits


	private MapManager locMnger = MapManager.getThis();
	/**
	 * Shared location record; onGetPos writes it, and append's worker thread reads lng and lat
	 * from it.
	 */
	private StoredData.MyLoc myLoc = StoredData.getThis().getMyLoc();

	/**
	 * Login is started with this code from the follow button, so a login that returns a non-zero
	 * result reloads the list from page 1.
	 */
	private final int REQ_REFESH_HAIRERS = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); 
        // Returns before any view or listener is set when the base class flags isAppKilled.
        if (isAppKilled) {
			return;
		}
        setContentView(R.layout.lo_search_around,0);
		setTitleString("\u5468    \u8fb9");
        showRightButton(0, "\u6392\u5e8f", this);
        
        etKeyWord = (EditText) findViewById(R.id.etKeyWord);
        tabSearch = (RadioGroup) findViewById(R.id.tabSearch);
        btnCustomer = (RadioButton) findViewById(R.id.btnCustomer);
        
        findViewById(R.id.btnMap).setOnClickListener(this);
        findViewById(R.id.btnSearch).setOnClickListener(this);
        findViewById(R.id.btnClear).setOnClickListener(this);
        tabSearch.setOnCheckedChangeListener(this);
        
        lvUsers = (PullToRefreshListView) findViewById(R.id.listView);
        lvUsers.setOnRefreshListener(this);
        // Pull-up only: each pull calls onRefresh and then append, without resetting nextPage, so
        // a pull loads the following page.
        lvUsers.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
        adpUsers = new AdpSearchAroundList(this, listUsers, this);
        lvUsers.setAdapter(adpUsers);
        lvUsers.getRefreshableView().setDivider(
                new ColorDrawable(-2631721));
        lvUsers.getRefreshableView().setDividerHeight(
                (int) (2));
		
        sort = "distance";
        // Needs a tab checked in the layout, or findViewById gets -1, returns null, and getTag
        // throws.
        gid = Integer.parseInt((tabSearch.findViewById(tabSearch.getCheckedRadioButtonId())).getTag().toString());
        
        // locate first, then load the list
    	UIHelper.showProDialog(this, "\u5b9a\u4f4d\u4e2d...");
        // No search runs here; the first page is requested only once onGetPos delivers a position.
        locMnger.requestPos(this);
        if (AppConfig.appType == "mingfashijia") {
            btnCustomer.setBackgroundResource(R.drawable.sa_searchcustomer_mfsj);
        }
    }
    @Override
	public void onGetPos(BDLocation loc) {
		
		UIHelper.dismissProDialog();
		// Stored before refresh so the first search already uses these coordinates.
		myLoc.setValue(loc.getLongitude(), loc.getLatitude());
		refresh();
    }
    

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 0 is Activity.RESULT_CANCELED, so a cancelled login does not reload.
        if(resultCode==0)
            return;
        switch (requestCode) {
        case REQ_REFESH_HAIRERS:
            refresh();
            break;
        default:
            break;
        }
    }
    /* sort menu */
    private void show(){
    	 // Builds a new popup on each call; its three entries are handled in onClick, which
    	 // dismisses it and sets menu to null.
    	 inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
         layout = inflater.inflate(R.layout.menu, null);
       
         layout.findViewById(R.id.tvBydistence).setOnClickListener(this);
         layout.findViewById(R.id.tvByprice).setOnClickListener(this);
         layout.findViewById(R.id.tvBystart).setOnClickListener(this);	
         
         // Fixed 220 by 300 pixel size; setting a background together with focusable and
         // outside-touchable lets a tap outside or the back key dismiss it.
         menu = new PopupWindow(layout, 220, 300);
         
        menu.setBackgroundDrawable(new BitmapDrawable());
        menu.setFocusable(true);
        menu.setOutsideTouchable(true);
        menu.showAsDropDown(findViewById(R.id.btnRight));
    }
    
    @Override
	public boolean onTouchEvent(MotionEvent event) {
		// Clearing menu makes the next sort-button press build a fresh popup through show().
		if (menu != null && menu.isShowing()) {
            menu.dismiss();
            menu = null;
        }
    	
		return super.onTouchEvent(event);
	}
    
	/* RadioButton.OnCheckedChangeListener */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// A tab change reloads from page 1 with the new gid, still using the keyword from the last
		// search press.
		gid= Integer.parseInt((findViewById(checkedId)).getTag().toString());
		refresh();
	}
    private void showAttention(final int position, long uid) {
        // Runs on the worker thread from onInnerClick, so the blocking service call stays off the
        // UI thread; the row and adapter are changed only inside runOnUiThread.
        final boolean isToFollow = !listUsers.get(position).isFollowed();
        
        final ShowService.Result rst = ShowServiceImpl.getThis().showAttention(isToFollow,StoredData.getThis().getLoginInfo().getUid(),uid);
        UIHelper.dismissProDialog();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (ShowService.checkAvailable(rst)) {
                    listUsers.get(position).setFollowed(isToFollow);
                    UIHelper.showToast(isToFollow ? "\u5173\u6ce8\u6210\u529f!" : "\u53d6\u6d88\u5173\u6ce8\u6210\u529f!");
                    adpUsers.notifyDataSetChanged();
                } else {
                    // On failure the flag is set back to its value before the request, and there
                    // is no toast or adapter refresh.
                    listUsers.get(position).setFollowed(!isToFollow);
                }
            }
        });
    }
	    
    private void bindTarget(final int position) {
    	new Thread() {
			@Override
			public void run() {
			}
		}.start();
    }
    
    @Override
    public void onInnerClick(final View v, final int position) {
        switch (v.getId()) {
        case R.id.btnShowAttention:
            // Guests are sent to Login first; nothing is followed on this tap.
            if (!StoredData.getThis().isLogin()) {
                startActivityForResult(new Intent(this, Login.class), REQ_REFESH_HAIRERS);
            } else {
            	UIHelper.showProDialog(this, "\u8bf7\u6c42\u4e2d...");
            	new Thread(){
            		
					@Override
					public void run() {
						showAttention(position, ((UserInfoBean)listUsers.get(position)).getUid());
					}
            		
            	}.start();
            }
            break;
        case R.id.loMain:
            // Opens the user's space, passing uid, gid, nickname and avatar from the row.
            UserInfoBean user = listUsers.get(position);
            Intent intent = new Intent(this, UserSpace.class);
            UserSpace.initParams(intent, user.getUid(), user.getGid(), user.getNickName()
                    , user.getAvatar());
            startActivity(intent);
            break;
            
        case R.id.order:
            final UserInfoBean userinfo = listUsers.get(position);
			// Untitled dialog with two actions, send a message or dial; each action closes the
			// dialog first.
			final Dialog dialog = new Dialog(SearchAround.this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			final View myView = (View) LayoutInflater.from(SearchAround.this).inflate(R.layout.order, null);
			myView.findViewById(R.id.sendMsg).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.cancel();
					
					if (!StoredData.getThis().isLogin()) {
						// Request code 0 matches no case in onActivityResult, so logging in from
						// here does not reload the list.
						startActivityForResult(new Intent(SearchAround.this, Login.class), 0);
					} else {
						Intent intent1  =  new Intent(SearchAround.this, MsgItemList.class);
						MsgItemList.initParams(intent1, userinfo.getUid(), userinfo.getNickName(),"");
						startActivity(intent1);
					}
				}
			});
			myView.findViewById(R.id.call).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.cancel();
					
					String tel = userinfo.getMobile();
					
					Log.e("info", "tel = " + tel);
					// only an 11-digit mobile number can be dialled
					if(!TextUtils.isEmpty(tel) && Pattern.compile("^[0-9]{11}$").matcher(tel).matches()) {
						Log.e("info", "\u542f\u52a8\u62e8\u53f7\u754c\u9762");
						// ACTION_DIAL only opens the dialer with the number filled in; nothing is
						// dialled until the user does so.
						Intent intent=new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+tel));
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
						startActivity(intent);
					}
					else
						UIHelper.showToast("\u5f88\u62b1\u6b49,\u5bf9\u65b9\u6ca1\u6709\u63d0\u4f9b\u624b\u673a\u53f7\u6216\u63d0\u4f9b\u7684\u624b\u673a\u53f7\u4e0d\u5408\u6cd5!");
				}
			});
					
			dialog.setContentView(myView);
			Window dialogWindow = dialog.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			dialogWindow.setGravity(Gravity.CENTER);	
			
			// Fixed 300 by 300 pixel size, centred on screen.
			lp.width = (int) (300); // width
			lp.height = (int) (300); // height

			dialogWindow.setAttributes(lp);
			dialog.show();
            break;
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Keeps the current nextPage, so a pull continues from the last page loaded.
        append();
    }
    
    @Override
    protected void onPause() {
		super.onPause();
		// Closes the sort popup so it does not stay attached when the activity pauses.
		if (menu != null && menu.isShowing()) {
            menu.dismiss();
            menu = null;
        }
	}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btnMap:
        	startActivity(new Intent(this, ShowMap.class));
        	break;
        case R.id.btnClear:
            etKeyWord.setText("");
            break;
        case R.id.btnSearch:
            keyword = etKeyWord.getText().toString();
            // Reads the keyword and current tab again, then reloads from page 1.
            gid = Integer.parseInt((tabSearch.findViewById(tabSearch.getCheckedRadioButtonId())).getTag().toString());
            refresh();
            break;
        case R.id.tvBydistence:
        	Log.e("info", "\u8ddd\u79bb\u6392\u5e8f");
        	// Each sort entry stores its key, closes the popup and reloads from page 1 with that
        	// order.
        	sort = "distance";
        	menu.dismiss();
            menu = null;
        	refresh();
        	break;
        case R.id.tvByprice:
        	Log.e("info", "\u4ef7\u683c\u6392\u5e8f");
        	sort = "price";
        	menu.dismiss();
            menu = null;
        	refresh();
        	break;
        case R.id.tvBystart:
        	Log.e("info", "\u661f\u7ea7\u6392\u5e8f");
        	sort = "credits";
        	menu.dismiss();
            menu = null;
            refresh();
            break;
        case R.id.btnRight:// sort
        	// Toggles the popup: builds it when absent or hidden, and dismisses it when it is
        	// showing.
        	if(menu == null)
        		show();
        	else if(menu.isShowing()) {
        		menu.dismiss();
        		menu = null;
        	}
        	else
        		show();
        	break;
        }
    }

    private void append() {
        UIHelper.showProDialog(this, "");
        // Incremented on the UI thread before the worker starts, and handler compares arg2 with
        // it. Example: a pull posts seq 3 and a tab change then posts seq 4; when reply 3 arrives,
        // requestSeq is 4, so it is ignored.
        final int seq = ++requestSeq;
        new Thread() {
            @Override
            public void run() {
                long myUid;
                if(StoredData.getThis().isLogin())
                    myUid = StoredData.getThis().getLoginInfo().getUid();
                else
                    myUid = 0;
                // A new list for each request, so a reply that handler ignores never reaches
                // listUsers.
                final List<UserInfoBean> pageList = new ArrayList<UserInfoBean>();
                // Blocking call that fills pageList with one page. The arguments are keyword, page,
                // gid, 1, viewer uid, target list, longitude, latitude and sort key.
                ShowService.Result rst = ShowServiceImpl.getThis().searchForUsers(keyword, nextPage, gid, 1, myUid, pageList
                         ,myLoc.lng, myLoc.lat, sort
                		);
                UIHelper.dismissProDialog();
                if (ShowService.checkAvailable(rst)) {
                    // Success and failure messages have the same shape; only what differs.
                    handler.obtainMessage(REFRESH_LIST, 0, seq, pageList).sendToTarget();
                } else {
                    handler.obtainMessage(REFRESH_LIST_FAILED, 0, seq, pageList).sendToTarget();
                }
            }
        }.start();
    }

    private void refresh() {
        // Old rows stay visible until page 1 arrives, because handler clears listUsers only then.
        nextPage = 1;
        append();
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Only the reply to the latest append is used; older replies do not even stop the pull
            // indicator.
            if (msg.arg2 != requestSeq)
                return;
            tmpList = (List<UserInfoBean>) msg.obj;
            switch (msg.what) {
            case REFRESH_LIST:
                // Cleared only when page 1 succeeds; a failed reload keeps the old rows.
                if (nextPage == 1)
                    listUsers.clear();
                // An empty page shows a toast and leaves nextPage unchanged, so the next pull asks
                // for the same page again; the list is told, as page 1 may have cleared it.
                if (tmpList.size() == 0) {
                    UIHelper.showToast("\u5df2\u5168\u90e8\u52a0\u8f7d!");
                    adpUsers.notifyDataSetChanged();
                } else {
                    listUsers.addAll(tmpList);
                    adpUsers.notifyDataSetChanged();
                    if (nextPage == 1)
                        ((ListView) lvUsers.getRefreshableView()).setSelection(0);
                    // Example: page 1 returns 10 rows, so nextPage becomes 2 and the next pull
                    // asks for page 2.
                    nextPage++;
                }
            // There is no break above, so a successful reply falls through here too: in both cases
            // tmpList is released and the pull indicator stops.
            case REFRESH_LIST_FAILED:
                tmpList = null;
                lvUsers.onRefreshComplete();
                break;
            }
        }
    };


}
