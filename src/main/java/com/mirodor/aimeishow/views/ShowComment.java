/*
 * Shows one shared image with its details in a list header, pages its comments below, and lets a
 * logged-in user post a comment or a reply. The launching intent must first go through one of the
 * static initParams overloads, which hand over either a ready bean (through a static field) or
 * just an id that is fetched in the background. Each network call runs on a plain thread that
 * fills tmpList or lastSendBean and then posts a message, so the handler updates the views on the
 * main thread. nextPage tracks paging: refresh resets it to 1, and each successful non-empty load
 * moves it forward. A successful send can also award coins, with a daily count kept in shared
 * preferences.
 */
package com.mirodor.aimeishow.views;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.calvatro.widget.pulltorefresh.library.PullToRefreshBase;
import com.calvatro.widget.pulltorefresh.library.PullToRefreshBase.Mode;
import com.calvatro.widget.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.calvatro.widget.pulltorefresh.library.PullToRefreshListView;
import com.mirodor.aimeishow.adapter.AdpCommentList;
import com.mirodor.aimeishow.bean.CommentBean;
import com.mirodor.aimeishow.bean.ShareImageBean;
import com.mirodor.aimeishow.bean.UserInfoBean;
import com.mirodor.aimeishow.core.BaseActivity;
import com.mirodor.aimeishow.database.StoredData;
import com.mirodor.aimeishow.listener.OnInnerClickListener;
import com.mirodor.aimeishow.service.ShowService;
import com.mirodor.aimeishow.service.ShowService.Result;
import com.mirodor.aimeishow.service.impl.ShowServiceImpl;
import com.mirodor.aimeishow.utils.UIHelper;
import com.mirodor.aimeishow.views.common.PictureShow;
import com.mirodor.aimeishow.views.usercenter.Login;
import com.mirodor.aimeishow.views.usercenter.UserSpace;
import com.mirodor.aimeishow.widget.RecycleImageView;
import com.mirodor.aimeishow.widget.ZMarkedAvatar;
import com.mirodor.hairfamily.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the listener for list pulls, adapter row clicks, button clicks and header touches, so
 * every callback lands in this activity.
 */
public class ShowComment extends BaseActivity
	implements OnRefreshListener<ListView>, OnInnerClickListener, OnClickListener, OnTouchListener{

	private final String HINT_COMMENT = "对他说点什么!";
	/**
	 * Prefix for the hint in reply mode; switchMode appends the name of the author being replied
	 * to.
	 */
	private final String HINT_REPLY = "回复:";
	
	private ShareImageBean share;
	private List<CommentBean> listComments = new ArrayList<CommentBean>();
	/**
	 * Drawable resource ids for the 107 expression icons, indexed by grid position and refilled by
	 * createGridView each time the dialog opens.
	 */
	private int[] imageIds = new int[107];
	/**
	 * Buffer for one page of comments, created and filled on the worker thread in appendPage, then
	 * merged and set back to null by the handler.
	 */
	private List<CommentBean> tmpList;
	
	private final int WHAT_APPEND_OK = 1;
	private final int WHAT_APPEND_FAIL = 2;
	private final int WHAT_SEND_OK = 3;
	private final int WHAT_GET_SHARE_INFO_OK = 4;
	
	private EditText etContent;
	private ImageView expression;
	private Dialog builder; 

	private Button btnRemoveReply;
	
	private PullToRefreshListView lvComments;
	private AdpCommentList adpCommentList;
	
	private View header;
	private ZMarkedAvatar imgAvatar;
	private TextView tvUserName;
	private TextView tvTime;
	private TextView tvDesc;
	private RecycleImageView imgMain;
	private TextView tvCommentCnt;
	private TextView tvLikeCnt;
	
	private int cntComments;
	private boolean isReply = false;
	/**
	 * Index into listComments of the comment being answered; it only matters while isReply is
	 * true.
	 */
	private int indexToReply;
	
	/**
	 * Local copy of the comment just sent, built on the worker thread after success and consumed
	 * by WHAT_SEND_OK.
	 */
	private CommentBean lastSendBean;
	private long shareId;
	
	/**
	 * Page number the next appendPage call requests; pages start at 1.
	 */
	private int nextPage = 1;
	
	/**
	 * Only the expression icon is handled here; any other id falls through and does nothing.
	 */
	class MyClickListener implements OnClickListener { 
		  
        @Override 
        public void onClick(View v) { 
            switch (v.getId()) { 
                case R.id.team_singlechat_id_expression: { 
                	createExpressionDialog();
                    break; 
                } 
                
                default: 
            } 
        } 
    }
	
	
	/**
	 * Runs on the main thread and is the only place that touches the list adapter and the header
	 * views after background work.
	 */
	private Handler handler = new Handler(){
		
		@Override
		public void handleMessage(Message msg){
			switch(msg.what){
			case WHAT_APPEND_OK:{
				// Page 1 means a fresh load, so the old rows are cleared even when the new page
				// turns out empty.
				if(nextPage == 1){
					listComments.clear();
				}
				
				// An empty page means the end was reached, and nextPage is not advanced, so the
				// next pull asks for the same page again. For example, after pages 1 and 2,
				// nextPage is 3; an empty page 3 shows the toast and nextPage stays 3.
				if(tmpList.size() == 0){
					adpCommentList.notifyDataSetChanged();
					UIHelper.showToast("已全部加载!");
				}else{
					nextPage++;
					listComments.addAll(tmpList);
					adpCommentList.notifyDataSetChanged();
				}
				tmpList = null;
				lvComments.onRefreshComplete();
				break;
			}
			
			case WHAT_APPEND_FAIL:{
				tmpList = null;
				lvComments.onRefreshComplete();
				break;
			}
			
			case WHAT_SEND_OK:{
				// The sent comment is put first in the share's own comment list when that list
				// exists. The input then returns to plain-comment mode, the list reloads from page
				// 1, and the count goes up by one.
				if(lastSendBean != null && share.getComments() != null){
					share.getComments().add(0,lastSendBean);
					lastSendBean = null;
				}
				switchMode(false, 0);
				refresh();
				setCommentCnt(++cntComments);
				break;
			}
			
			case WHAT_GET_SHARE_INFO_OK:{
				fillView();
				break;
			}
			}
		}
		
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// Setup is skipped when isAppKilled is set. Otherwise initParams must run before fillView,
		// getShareInfo and refresh, since they read share and shareId.
		if(!isAppKilled){
			setContentView(R.layout.lo_comment, 0);
			setTitleString("评    论");
			initParams();
			initViews();
			if(type_inParams == TYPE_SHARE_BEAN){
				fillView();
			}else{
				getShareInfo();
			}
			refresh();
		}
	}
	
	/**
	 * Fills the existing share bean in place; the header is filled only on success, and a failure
	 * leaves it blank with no message.
	 */
	private void getShareInfo(){
		new Thread(){
			public void run(){
				Result rst = ShowServiceImpl.getThis().getShareInfo(shareId, share);
				if(ShowService.checkAvailable(rst)){
					handler.sendEmptyMessage(WHAT_GET_SHARE_INFO_OK);
				}
			}
		}.start();
	}
	
	/**
	 * Keeps the field, the label and the bean's count in step.
	 */
	private void setCommentCnt(int cnt){
		cntComments = cnt;
		tvCommentCnt.setText(cnt+"");
		share.setComment_count(cnt);
	}
	
	private void initViews(){
		etContent = (EditText)findViewById(R.id.etContent);
		expression = (ImageView)this.findViewById(R.id.team_singlechat_id_expression);
		expression.setOnClickListener(new MyClickListener());
		etContent.setHint(HINT_COMMENT);
		btnRemoveReply = (Button)findViewById(R.id.btnRemoveReply);
		
		findViewById(R.id.btnSend).setOnClickListener(this);
		btnRemoveReply.setOnClickListener(this);
		lvComments = (PullToRefreshListView)findViewById(R.id.lvComments);
		// Pulling up at the bottom of the list calls onRefresh, which loads the next page.
		lvComments.setMode(Mode.PULL_UP_TO_REFRESH);
		lvComments.setOnRefreshListener(this);
		ListView listView = lvComments.getRefreshableView();
		listView.setDividerHeight(0);
		header = LayoutInflater.from(this).inflate(R.layout.comment_head, null);
		header.setClickable(true);
		listView.addHeaderView(header);
		adpCommentList = new AdpCommentList(this, listComments, this);
		listView.setAdapter(adpCommentList);
		
		imgAvatar = (ZMarkedAvatar)findViewById(R.id.imgAvatar);
		tvUserName = (TextView)findViewById(R.id.tvUserName);
		tvTime = (TextView)findViewById(R.id.tvTime);
		tvDesc = (TextView)findViewById(R.id.tvDesc);
		imgMain = (RecycleImageView)findViewById(R.id.imgMain);
		tvCommentCnt = (TextView)findViewById(R.id.tvCommentCnt);
		tvLikeCnt = (TextView)findViewById(R.id.tvLikeCnt);
		imgAvatar.setOnClickListener(this);
		// Header touches are passed to the activity's own touch handling.
		header.setOnTouchListener(this);
	}
	
	/**
	 * Builds a new dialog and grid on every open. Tapping a cell appends a four-character code to
	 * the input, shown as the icon image, and closes the dialog.
	 */
	private void createExpressionDialog(){ 
    	builder = new Dialog(this); 
    	GridView gridView = createGridView();; 
    	builder.setContentView(gridView); 
    	builder.setTitle("默认表情"); 
    	builder.show(); 
    	//对话框监听事件，监听到响应后执行对应操作 
    	gridView.setOnItemClickListener(new OnItemClickListener() { 
    		@Override 
    		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) { 
    			//通过BitmapFactory获得对应的图片 
    			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), imageIds[arg2%imageIds.length]);
    			ImageSpan imageSpan = new ImageSpan(ShowComment.this, bitmap); 
    			String str; 
    			// The code is zero-padded to four characters: position 7 gives "f007", 42 gives
    			// "f042", 105 gives "f105". The span covers characters 0 to 4, so the field shows
    			// the image while getText().toString() still sends the code text.
    			if(arg2 < 10){ 
					str = "f00" + arg2; 
				}else if(arg2 < 100){ 
					str = "f0" + arg2; 
				}else{ 
					str = "f" + arg2; 
				} 
    			SpannableString spannableString = new SpannableString(str); 

    			spannableString.setSpan(imageSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); 
    			etContent.append(spannableString); 

    			builder.dismiss(); 
    		} 
    		 
    	}); 
    } 
	
	/**
	 * Looks up each icon's resource id by field name through reflection on R.drawable. If a lookup
	 * fails, the stack trace is printed and that slot keeps its earlier value, which is 0 on the
	 * first run.
	 */
	private GridView createGridView(){ 
    	GridView view = new GridView(this); 
    	List<Map<String,Object>> listItems = new ArrayList<Map<String,Object>>(); 
    	for(int i=0;i<107;i++){ 
    		try { 
    			if(i < 10){ 
    				imageIds[i] = Integer.parseInt(R.drawable.class.getDeclaredField("f00" + i).get(null).toString()); 
    			}else if(i < 100){ 
    				imageIds[i] = Integer.parseInt(R.drawable.class.getDeclaredField("f0" + i).get(null).toString()); 
    			}else{ 
    				imageIds[i] = Integer.parseInt(R.drawable.class.getDeclaredField("f" + i).get(null).toString()); 
    			} 
    		} catch (NumberFormatException e) { 
    			e.printStackTrace(); 
    		} catch (SecurityException e) { 
    			e.printStackTrace(); 
    		} catch (IllegalArgumentException e) { 
    			e.printStackTrace(); 
    		} catch (NoSuchFieldException e) { 
    			e.printStackTrace(); 
    		} catch (IllegalAccessException e) { 
    			e.printStackTrace(); 
    		} 

    		Map<String,Object> listItem = new HashMap<String,Object>(); 
    		listItem.put("image", imageIds[i]); 
    		listItems.add(listItem); 
    	} 

    	//创建适配器 
    	SimpleAdapter simpleAdapter = new SimpleAdapter(this, listItems, R.layout.team_layout_single_expression_cell, 
    			new String[]{"image"}, new int[]{R.id.image}); 
    	view.setAdapter(simpleAdapter); 
    	// 107 icons in 5 columns give 22 rows, with 2 icons in the last row.
    	view.setNumColumns(5); //设置对应的列数 
    	//参数设置 
    	view.setColumnWidth(84); 
    	view.setBackgroundColor(Color.parseColor("#e7e3e7")); 
    	view.setHorizontalSpacing(0); 
    	view.setVerticalSpacing(35); 
    	view.setVerticalScrollBarEnabled(false); 
    	view.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT)); 
    	view.setGravity(Gravity.CENTER); 

    	return view; 
    } 

	/**
	 * Passes the event to the activity's onTouchEvent and returns its result.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return super.onTouchEvent(event);
	}
	
	/**
	 * Needs share to be populated. The description row is hidden when its text is null or empty,
	 * and tapping the main image opens the picture viewer.
	 */
	private void fillView(){
		imgAvatar.setImageUri(share.getAvatar());
		imgAvatar.setGid(share.getGid());
		tvUserName.setText(share.getUser_name());
		tvTime.setText(share.getCreate_time());
		tvDesc.setText(share.getContent());
		imgMain.setImageUri(share.getSrc());
		setCommentCnt(share.getComment_count());
		tvLikeCnt.setText(String.valueOf(share.getCollect_count()));
		if(share.getContent() == null || share.getContent().equals("")){
			tvDesc.setVisibility(View.GONE);
		}
		
		imgMain.setOnClickListener(this);
	}
	
	/**
	 * Reads isReply and indexToReply on the worker thread; a replyId of 0 marks a plain comment
	 * rather than a reply.
	 */
	private void sendComment(){
		UIHelper.showProDialog(ShowComment.this, "发送中...");
		new Thread(){
			public void run(){
				long replyId = 0L;
				if(isReply){
					replyId = listComments.get(indexToReply).getComment_id();
				}
				Result rst = ShowServiceImpl.getThis()
					.sendComment(share.getShare_id(),
						StoredData.getThis().getLoginInfo().getUid(), 
						etContent.getText().toString(), replyId);
				// The progress dialog closes before the result is checked. On failure no message
				// is posted and the typed text stays.
				UIHelper.dismissProDialog();
				if(ShowService.checkAvailable(rst)){
					lastSendBean = new CommentBean();
					UserInfoBean myInfo = StoredData.getThis().getLoginInfo();
					lastSendBean.setUser_name(myInfo.getNickName());
					lastSendBean.setGid(myInfo.getGid());
					lastSendBean.setContent(etContent.getText().toString());
					if(replyId != 0){
						CommentBean replied = new CommentBean();
						replied.setUser_name(listComments.get(indexToReply).getUser_name());
						lastSendBean.setReplied(replied);
					}
					
					UIHelper.showToast("发送成功!");
					
					// yyyyMMdd strings compare in date order, so a later today means this is the
					// first comment of a new day. The default "00000000" makes the very first
					// comment count as a new day. The preferences file is named by uid and
					// nickname.
					SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd"); 
					String today = sdf.format(new Date()); 
					
					String loginday = getSharedPreferences(StoredData.getThis().getLoginInfo().getUid()+"_"+StoredData.getThis().getLoginInfo().getNickName(), 0).getString("commentday", "00000000");
					int proaddcount = getSharedPreferences(StoredData.getThis().getLoginInfo().getUid()+"_"+StoredData.getThis().getLoginInfo().getNickName(), 0).getInt("commentaddcount", 0);
					
					// On a new day, 0.5 coin is awarded, the day is stored and the counter
					// restarts at 1. On the same day, coins are awarded only while the counter is
					// below 20, capping awards at 20 per day. For example, a counter of 19 earns
					// an award and becomes 20, and the next comment that day earns nothing.
					if(today.compareTo(loginday)>0){
						Result rst2 = ShowServiceImpl.getThis().updateCoin(StoredData.getThis().getLoginInfo().getUid(),0.5);
						if(rst2.resultCode == 1){
							getSharedPreferences(StoredData.getThis().getLoginInfo().getUid()+"_"+StoredData.getThis().getLoginInfo().getNickName(), 0).edit().putString("commentday", today).commit();
							getSharedPreferences(StoredData.getThis().getLoginInfo().getUid()+"_"+StoredData.getThis().getLoginInfo().getNickName(), 0).edit().putInt("commentaddcount", 1).commit();
							String userName = getSharedPreferences(StoredData.getThis().getLoginInfo().getUid()+"_"+StoredData.getThis().getLoginInfo().getNickName(), 0).getString("username", "");
							String pwd = getSharedPreferences(StoredData.getThis().getLoginInfo().getUid()+"_"+StoredData.getThis().getLoginInfo().getNickName(), 0).getString("password", "");
							// After an award, it logs in again with the stored username and
							// password when both are non-empty; the result of that login is
							// ignored.
							if(!"".equals(userName)&&!"".equals(pwd)){
								ShowServiceImpl.getThis().loginIn(userName, pwd);
							}
						}
					}else{
						if(proaddcount<20){
							Result rst2 = ShowServiceImpl.getThis().updateCoin(StoredData.getThis().getLoginInfo().getUid(),0.5);
							if(rst2.resultCode == 1){
								getSharedPreferences(StoredData.getThis().getLoginInfo().getUid()+"_"+StoredData.getThis().getLoginInfo().getNickName(), 0).edit().putInt("commentaddcount", proaddcount+1).commit();
								String userName = getSharedPreferences(StoredData.getThis().getLoginInfo().getUid()+"_"+StoredData.getThis().getLoginInfo().getNickName(), 0).getString("username", "");
								String pwd = getSharedPreferences(StoredData.getThis().getLoginInfo().getUid()+"_"+StoredData.getThis().getLoginInfo().getNickName(), 0).getString("password", "");
								if(!"".equals(userName)&&!"".equals(pwd)){
									ShowServiceImpl.getThis().loginIn(userName, pwd);
								}
							}
						}
					}
					
					
					// Posted only after a successful send, and only after the coin steps finish,
					// so the list updates after them.
					handler.sendEmptyMessage(WHAT_SEND_OK);
				}
			}
		}.start();
	}
	
	@Override
	public void onClick(View v){
		switch(v.getId()){
		case R.id.btnSend:{
			
			// A user who is not logged in is sent to Login; nothing is sent and the text stays in
			// the field.
			if(!StoredData.getThis().isLogin()){
				startActivity(new Intent(this,Login.class));
			}else{
				sendComment();
			}
			
			break;
		}
		
		//在评论列表中取消回复的模式
		case R.id.btnRemoveReply:{
			switchMode(false, 0);
			break;
		}
		
		case R.id.imgAvatar:{
			// The poster's space opens only when the share has a positive uid.
			if(share.getUid() > 0L){
				Intent intent = new Intent(this, UserSpace.class);
				UserSpace.initParams(intent, share.getUid(), share.getGid(), share.getUser_name(),
						share.getAvatar());
				startActivity(intent);
			}
			break;
		}
		
		case R.id.imgMain:{
			PictureShow.showImg(this, share.getSrc());
		}
		}
	}
	
	/**
	 * The input text is cleared on every switch; the index is stored only when entering reply
	 * mode.
	 */
	private void switchMode(boolean isReply, int indexToReply){
		this.isReply = isReply;
		etContent.setText("");
		if(isReply){
			this.indexToReply = indexToReply;
			etContent.setHint(HINT_REPLY + listComments.get(indexToReply).getUser_name());
			btnRemoveReply.setVisibility(View.VISIBLE);
		}else{
			etContent.setHint(HINT_COMMENT);
			btnRemoveReply.setVisibility(View.GONE);
		}
	}
	
	//点击了头像或评论
	@Override
	public void onInnerClick(View v, int position){
		switch(v.getId()){
		case R.id.imgAvatar:{
			Intent intent = new Intent(this, UserSpace.class);
			CommentBean cmt = listComments.get(position);
			UserSpace.initParams(intent, cmt.getUid(), cmt.getGid(), cmt.getUser_name(),
					cmt.getAvatar());
			startActivity(intent);
			break;
		}
		
		//回复评论
		case R.id.loComment:{
			// The field gets focus and the soft keyboard is requested before the hint changes to
			// the reply target.
			etContent.requestFocus();
			InputMethodManager imMng = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			imMng.showSoftInput(etContent, InputMethodManager.SHOW_IMPLICIT);
			switchMode(true, position);
			break;
		}
		}
	}
	
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView){
		appendPage();
	}
	
	/**
	 * Resetting to page 1 makes the handler clear the list before adding the reloaded rows.
	 */
	private void refresh(){
		nextPage = 1;
		appendPage();
	}
	
	/**
	 * Each call allocates a fresh tmpList on its worker thread and then posts either APPEND_OK or
	 * APPEND_FAIL; both paths stop the pull-refresh indicator.
	 */
	private void appendPage(){
		UIHelper.showProDialog(ShowComment.this, "");
		new Thread(){
			public void run(){
				tmpList = new ArrayList<CommentBean>();
				Result rst = ShowServiceImpl.getThis().getComment(nextPage, shareId, tmpList);
				UIHelper.dismissProDialog();
				if(ShowService.checkAvailable(rst)){
					handler.sendEmptyMessage(WHAT_APPEND_OK);
				}else{
					handler.sendEmptyMessage(WHAT_APPEND_FAIL);
				}
			}
		}.start();
	}

	/*
	 * following vars and methods are for params transfer
	 */
	private static final int TYPE_SHAREID = 1;
	private static final int TYPE_SHARE_BEAN = 2;
	/**
	 * Defaults to bean mode until initParams reads the intent.
	 */
	private int type_inParams = 2;
	
	/**
	 * Static hand-off for the bean, set by initParams(Intent, ShareImageBean) and cleared once the
	 * activity reads it.
	 */
	private static ShareImageBean bridge_share;
	public static void initParams(Intent lpIntent, ShareImageBean share){
		lpIntent.putExtra("type", 2);
		bridge_share = share;
	}
	
	/**
	 * Id mode carries only the id; the bean is then fetched by getShareInfo.
	 */
	public static void initParams(Intent lpIntent, long shareId){
		lpIntent.putExtra("type", 1);
		lpIntent.putExtra("shareId", shareId);
	}
	
	private void initParams(){
		// getExtras() must hold "type", so one of the static initParams overloads must have been
		// applied to the launching intent.
		type_inParams = getIntent().getExtras().getInt("type");
		switch(type_inParams){
		case TYPE_SHAREID:{
			shareId = getIntent().getLongExtra("shareId", 0L);
			share = new ShareImageBean();
			break;
		}
		case TYPE_SHARE_BEAN:{
			// The static field is cleared after reading, so the hand-off is used only once.
			share = bridge_share;
			bridge_share = null;
			shareId = share.getShare_id();
			break;
		}
		}
	}
}
