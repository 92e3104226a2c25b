/*
 * Stand-in for the bundled EaseUI library: the conversation list fragment. A container for the
 * app's error/shortcut item above a list of the current user's conversations (pinned first, then
 * newest last message first) from the chat stand-in; refreshed on resume.
 */
package external.feiyangweilai.easemob.easeui.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.easemob.chat.EMChat;

import external.feiyangweilai.easemob.easeui.widget.EaseConversationList;

public class EaseConversationListFragment extends Fragment {

	protected FrameLayout errorItemContainer;
	protected EaseConversationList conversationListView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout layout = new LinearLayout(getActivity());
		layout.setOrientation(LinearLayout.VERTICAL);
		errorItemContainer = new FrameLayout(getActivity());
		layout.addView(errorItemContainer, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		conversationListView = new EaseConversationList(getActivity());
		layout.addView(conversationListView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		return layout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		setUpView();
	}

	protected void initView() {
	}

	protected void setUpView() {
		conversationListView.refresh();
		if (!EMChat.getInstance().isLoggedIn()) {
			onConnectionDisconnected();
		}
	}

	/**
	 * 与聊天服务器断开
	 */
	protected void onConnectionDisconnected() {
	}

	@Override
	public void onResume() {
		super.onResume();
		refresh();
	}

	public void refresh() {
		conversationListView.refresh();
	}
}
