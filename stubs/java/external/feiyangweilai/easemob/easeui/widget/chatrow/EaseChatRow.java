/*
 * Stand-in for the bundled EaseUI library: one message row of the chat list. A subclass inflates
 * its layout into the row (onInflatView), finds its views, fills them (onSetUpView); a tap on the
 * row (the bubble) reaches onBubbleClick.
 */
package external.feiyangweilai.easemob.easeui.widget.chatrow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.easemob.chat.EMMessage;

public abstract class EaseChatRow extends LinearLayout {

	protected Context context;
	protected LayoutInflater inflater;
	protected EMMessage message;
	protected int position;
	protected BaseAdapter adapter;
	protected View bubbleLayout;

	public EaseChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
		super(context);
		this.context = context;
		this.message = message;
		this.position = position;
		this.adapter = adapter;
		this.inflater = LayoutInflater.from(context);
		onInflatView();
		bubbleLayout = this;
		onFindViewById();
	}

	/** 填充消息内容 */
	public void setUpView() {
		onSetUpView();
		onUpdateView();
	}

	/** 点击气泡 */
	public void bubbleClicked() {
		onBubbleClick();
	}

	public EMMessage getMessage() {
		return message;
	}

	protected abstract void onInflatView();

	protected abstract void onFindViewById();

	protected abstract void onUpdateView();

	protected abstract void onSetUpView();

	protected abstract void onBubbleClick();
}
