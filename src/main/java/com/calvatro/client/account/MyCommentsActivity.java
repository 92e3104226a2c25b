/*
 * Lists comment entries and lets each one be shared as a web page through the IWXAPI messaging
 * SDK. onCreate creates and registers api, fills comments with nine locally built items and hands
 * listener to CommentDetailAdapter. A share click at a row position calls share2weixin with that
 * row's fields, and onResp turns a response code into a text posted to handler.
 */
package com.calvatro.client.account;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.widget.ListView;

import com.calvatro.base.BaseActivity;
import com.calvatro.base.entity.CommentItem;
import com.calvatro.client.adapter.CommentDetailAdapter;
import com.mirodor.hairfamily.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

public class MyCommentsActivity extends BaseActivity implements
		IWXAPIEventHandler {

	private ListView coins;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("我的评价");
		// The transparent title background is applied only above API level 18.
		if (Build.VERSION.SDK_INT>18) {
			setTitleBg(R.color.transparent);
		}
		setContentView(R.layout.activity_comments);
		// api has to be created and registered here because share2weixin uses it without a null
		// check.
		api = WXAPIFactory.createWXAPI(MyCommentsActivity.this,
				"YOUR_WEIXIN_APP_ID", true);
		api.registerApp("YOUR_WEIXIN_APP_ID");

		coins = (ListView) findViewById(R.id.my_comments_list);
		comments = new ArrayList<CommentItem>();

		// i runs from 1 to 9, giving nine items; the star count is i%3+2, so it cycles 3, 4, 2
		// (i=1 gives 3, i=2 gives 4, i=3 gives 2).
		for (int i = 1; i < 10; i++) {
			CommentItem comment = new CommentItem();
			comment.setShopName("木子造型" + i + "店");
			comment.setCommentTime("2015-11-21");
			comment.setDesUrl("http://www.baidu.com");
			comment.setCommentDetail("这个店不错，还会再去的");
			comment.setStarNum(i%3 + 2);
			comments.add(comment);
		}
		// listener is a field initialiser, so it is already set when onCreate passes it to the
		// adapter.
		coins.setAdapter(new CommentDetailAdapter(this, comments, listener));
	}

	private IWXAPI api;
	private List<CommentItem> comments;

	private void share2weixin(int flag, String title, String content,
			String desUrl) {
		// If the app is not installed, a text is posted with code 65537 and no request is built.
		if (!api.isWXAppInstalled()) {
			handler.obtainMessage(65537,
					"未安装微信").sendToTarget();
		} else {
			api.handleIntent(getIntent(), this);
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = desUrl;
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = title;
			msg.description = content;
			Bitmap thumb = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_launcher);
			msg.setThumbImage(thumb);
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// The current time in milliseconds serves as the request's transaction id.
			req.transaction = String.valueOf(System.currentTimeMillis());
			req.message = msg;
			// scene is taken straight from flag; the listener always passes 1.
			req.scene = flag;
			api.sendReq(req);
		}
	}

	@Override
	protected boolean handler(Message msg) {
		// This activity has no message codes of its own, so anything super.handler does not take
		// is reported as unhandled.
		if (super.handler(msg)) {
			return true;
		}
		return false;
	}

	private ShareClickedHandler listener = new ShareClickedHandler() {

		@Override
		public void onShareBtnClicked(int pos) {
			// pos indexes comments directly, so it must be a valid row; the item's comment detail
			// goes in as title and its shop name as content.
			share2weixin(1, comments.get(pos).getCommentDetail(), comments
					.get(pos).getShopName(),
					"http://www.baidu.com");

		}
	};

	/**
	 * Implemented by listener and handed to CommentDetailAdapter, which reports a share press by
	 * row position.
	 */
	public interface ShareClickedHandler {
		public void onShareBtnClicked(int pos);
	}

	/**
	 * Incoming requests are ignored; only responses are handled.
	 */
	@Override
	public void onReq(BaseReq arg0) {
	}

	@Override
	public void onResp(BaseResp resp) {
		String result;

		// Each known error code maps to a fixed text, and any other code falls through to the
		// default text.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			result = "分享成功";
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = "取消分享";
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = "无法分享";
			break;
		default:
			result = "未知错误";
			break;
		}
		handler.obtainMessage(65537,
				result).sendToTarget();
	}
}
