/*
 * Collects a verification message and sends a friend request for the user id passed in as "uid".
 * onClick checks, in order, that the "name" extra is not the signed-in user's name, that the uid
 * is non-empty, that the message is non-empty and that the network is up. At the first failed
 * check it posts a text under code 65537 and stops. Only when all checks pass does
 * RequestAddFriend go out asynchronously.
 */
package com.calvatro.client.im.activity.friend;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.calvatro.base.BaseActivity;
import com.calvatro.base.management.UserManager;
import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestResult;
import com.calvatro.base.net.RequestServerManager;
import com.calvatro.base.net.specialrequest.RequestAddFriend;
import com.mirodor.hairfamily.R;

public class AddFriendReasonActivity extends BaseActivity implements OnClickListener{
	
	private EditText reason;
	private static final int MESSAGE_BIND_SEARCH_RESULT = 0x20001;
	private String toAddUserId;
	private Button sendBtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setTitle("朋友验证");
		
		// The send button is looked up in the inherited actionBarView rather than in the content
		// layout, so this lookup does not depend on setContentView having run.
		sendBtn = (Button) actionBarView
				.findViewById(R.id.sendBtn);
		sendBtn.setVisibility(View.VISIBLE);
		sendBtn.setText("发送");
		sendBtn.setOnClickListener(this);
		
		setContentView(R.layout.activity_add_friend_reason);
		reason = (EditText) findViewById(R.id.add_reason);
		// A missing uid becomes "" so the empty check in onClick rejects it instead of building a
		// request for it.
		toAddUserId = getIntent().getExtras().getString("uid", "");
	}

	@Override
	public void onClick(View v) {
		if (v == sendBtn) {
			// Self-add is detected here by display name, not by uid; a missing "name" extra
			// becomes "" and so does not match a non-empty user name.
			if (getIntent().getExtras().getString("name", "")
                    .equals(UserManager.getInstance().getUser().getUserName())) {
                handler.obtainMessage(
                        65537,
                        "不能添加自己为好友").sendToTarget();
                return;
            }
			if(TextUtils.isEmpty(toAddUserId)){
				handler.obtainMessage(
						65537,
						"用户参数错误").sendToTarget();
				return;
			}
			if(TextUtils.isEmpty(reason.getText().toString())){
				handler.obtainMessage(
						65537,
						"输入不能为空").sendToTarget();
				return;
			}
			if(!isNetWorkAvailable()){
				handler.obtainMessage(
						65537,
						getResources().getString(R.string.no_network))
						.sendToTarget();
			}else{
				RequestServerManager.asyncRequest(0, new RequestAddFriend(this, toAddUserId, reason.getText().toString(), new RequestFinishCallback<RequestResult>() {

					@Override
					public void onFinish(RequestResult result) {
						 // Both outcomes are handled the same way: the server's description is
						 // posted and the screen is left.
						 if (result.isSucceed()) {
                             handler.obtainMessage(
                                     65537,
                                     result.getDescription()).sendToTarget();
                             onBackPressed();
                         }else{
                        	 handler.obtainMessage(
                                     65537,
                                     result.getDescription()).sendToTarget();
                        	 onBackPressed();
                         }
						
					}
				}));
			}
		}
	}
}
