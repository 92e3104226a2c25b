/*
 * Shows a full-screen red-packet popup with the sender's avatar, name and message, and reports a
 * tap on its panel to a RedPackageListener. The constructor stores the ids needed for that
 * callback and loads the avatar through the shared ImageLoader. It then wires two paths: onClick
 * handles taps on the panel by calling onUnpackClicked and then dismissing, and a touch listener
 * on the root dismisses the popup on a release outside the panel.
 */
package com.calvatro.client.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calvatro.base.utils.Options;
import com.calvatro.base.utils.UIUtils;
import com.mirodor.hairfamily.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import external.feiyangweilai.easemob.easeui.widget.chatrow.EaseRedPackageAndTransferChatRow;

public class UnpackRedPopup extends PopupWindow implements OnClickListener{
	Context mContext;
	private LinearLayout fullLinear;
	View mShareView;
	/**
	 * Receives onUnpackClicked; onClick calls it without a null check, so it has to be set before
	 * the panel is tapped.
	 */
	private EaseRedPackageAndTransferChatRow.RedPackageListener listener;
	private String toUserId;
	private String fromUserName;
	private String fromUserAvatar;
	private String fromUserDetail;
	private ImageLoader mLoader;
	private ImageView userAvatar;
	private TextView redpackDetail;
	private TextView redpackName;
	private String redpackId;

	public UnpackRedPopup (Context context,String toUserId,String fromUsername,String fromUserAvatar,String fromUserDetail,String redpackId,EaseRedPackageAndTransferChatRow.RedPackageListener listener) {
		this.mContext = context;
		this.toUserId = toUserId;
		this.fromUserName = fromUsername;
		this.fromUserAvatar = fromUserAvatar;
		this.fromUserDetail = fromUserDetail;
		this.listener = listener;
		this.redpackId = redpackId;
		mLoader = ImageLoader.getInstance();
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mShareView = inflater.inflate(R.layout.pop_unpack_red, null);
		fullLinear = (LinearLayout) mShareView.findViewById(R.id.content_pop);
		// Tapping anywhere on the panel counts as opening the red packet.
		fullLinear.setOnClickListener(this);
		userAvatar = (ImageView) mShareView.findViewById(R.id.unpack_avatar);
		redpackDetail = (TextView) mShareView.findViewById(R.id.unpack_detail);
		redpackName = (TextView) mShareView.findViewById(R.id.unpack_username);
		// The avatar URL goes to the shared ImageLoader together with display options built from
		// 39dp converted to pixels and the default_avatar drawable.
		mLoader.displayImage(fromUserAvatar, userAvatar, Options.getOptions(true,
				UIUtils.dip2px(context, 39), R.drawable.default_avatar));
		// Builds the title as 来自 ("from"), then the sender name, then 的红包 ("red packet").
		redpackName.setText("来自"+fromUsername+"的红包");
		redpackDetail.setText(fromUserDetail);
		// 设置弹出窗体的View
		this.setContentView(mShareView);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.FILL_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.FILL_PARENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 实例化一个透明的ColorDrawable
		ColorDrawable dw = new ColorDrawable(0);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// mShareView添加OnTouchListener监听判断获取触屏位置 如果在选择框外面则销毁弹出框
		mShareView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Same outside-tap rule as the share popup: only an ACTION_UP outside the panel
				// bounds dismisses, with edges counting as inside, and all events are consumed.
				int top = fullLinear.getTop();
				int left = fullLinear.getLeft();
				int right = fullLinear.getRight();
				int bottom = fullLinear.getBottom();
				int y = (int) event.getY();
				int x = (int) event.getX();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < top || y > bottom || x < left || x > right) {
						dismiss();
					}
				}
				return true;
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.content_pop:
			// The listener gets the recipient id and the red-packet id before the popup closes.
			listener.onUnpackClicked(toUserId, redpackId);
			dismiss();
			break;
		default:
			break;
		}
	}

}
