/*
 * Loads one chat group's details from the server when the screen opens, shows its name, owner and
 * description, and lets the user join it or ask to join it. onCreate reads the "groupid" extra,
 * shows a loading dialog and fetches the group on a background thread into the shared group field.
 * It then switches to the UI thread to fill the views and dismiss the dialog. addToGroup reads
 * that same field, so it expects the fetch to have filled it first. Failures go to the inherited
 * handler or appear as a toast.
 */
package com.calvatro.client.im.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.calvatro.base.BaseActivity;
import com.calvatro.client.widget.LoadingFragment;
import com.mirodor.hairfamily.R;

/**
 * 群聊简单信息
 * 
 */
public class GroupSimpleDetailActivity extends BaseActivity{
    private String groupid;
    private TextView tv_name,tv_admin,tv_introduction;
    private Button btn_add_group;
    private LoadingFragment dialog;
    /**
     * Written by the fetch thread in onCreate, then read on the UI thread by showGroupDetail and
     * addToGroup.
     */
    private EMGroup group;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setTitle("群聊资料");
        setContentView(R.layout.em_activity_group_simle_details);
        tv_name = (TextView) findViewById(R.id.name);
        tv_admin = (TextView) findViewById(R.id.tv_admin);
        btn_add_group = (Button) findViewById(R.id.btn_add_to_group);
        tv_introduction = (TextView) findViewById(R.id.tv_introduction);
        
        // Defaults to "" when the key is absent, so a missing id takes the error branch below
        // instead of a server call.
        groupid = getIntent().getExtras().getString("groupid","");
        if(!TextUtils.isEmpty(groupid)){
            dialog = new LoadingFragment();
            dialog.setMsg("群聊信息加载中");
            dialog.show(getSupportFragmentManager(),"loading");
            new Thread(new Runnable() {
                public void run() {
                    try {
                        // Blocking network call, which is why it runs on a new thread rather than
                        // the main thread.
                        group = EMGroupManager.getInstance().getGroupFromServer(groupid);
                        // Views may only be changed on the UI thread, so the results are posted
                        // back here.
                        runOnUiThread(new Runnable() {
                            
                            public void run() {
                                showGroupDetail();
                                dialog.dismiss();
                                // Relabels the button only when the current user is already in the
                                // group's member list.
                                if(group != null && group.getMembers().contains(EMChatManager.getInstance().getCurrentUser())){
                                    btn_add_group.setText("您已在群中");
                                }
                            }
                        });
                    } catch (final EaseMobException e) {
                        e.printStackTrace();
                        // The text is read before leaving this thread, and the shown message is
                        // this prefix followed by the exception's message.
                        final String st1 = getResources().getString(R.string.Failed_to_get_group_chat_information);
                        runOnUiThread(new Runnable() {
                            public void run() {
                                dialog.dismiss();
                                handler.obtainMessage(65537, st1+e.getMessage()).sendToTarget();
                            }
                        });
                    }
                }
            }).start();
            
        }else{
            // Reports a bad id through the same handler message code used for a failed fetch.
            handler.obtainMessage(65537, "用户参数错误").sendToTarget();
        }
        
    }
    
    public void addToGroup(View view){
        final String st1 = getResources().getString(R.string.Is_sending_a_request);
        final String st2 = getResources().getString(R.string.Request_to_join);
        final String st3 = getResources().getString(R.string.send_the_request_is);
        final String st4 = getResources().getString(R.string.Join_the_group_chat);
        final String st5 = getResources().getString(R.string.Failed_to_join_the_group_chat);
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage(st1);
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        new Thread(new Runnable() {
            public void run() {
                try {
                    // Members-only groups get an application carrying st2 as its reason, and other
                    // groups are joined directly, which is why the success toast below also
                    // branches on isMembersOnly.
                    if(group.isMembersOnly()){
                        EMGroupManager.getInstance().applyJoinToGroup(groupid, st2);
                    }else{
                        EMGroupManager.getInstance().joinGroup(groupid);
                    }
                    runOnUiThread(new Runnable() {
                        public void run() {
                            pd.dismiss();
                            if(group.isMembersOnly()){
                                Toast.makeText(GroupSimpleDetailActivity.this, st3, Toast.LENGTH_SHORT).show();
                            }else{
                                Toast.makeText(GroupSimpleDetailActivity.this, st4, Toast.LENGTH_SHORT).show();
                            }
                            // Disabled only after success so the user cannot send the same request
                            // twice; on failure it stays usable for a retry.
                            btn_add_group.setEnabled(false);
                        }
                    });
                } catch (final EaseMobException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        public void run() {
                            pd.dismiss();
                            Toast.makeText(GroupSimpleDetailActivity.this, st5 + e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();
    }
    
    private void showGroupDetail() {
        // Enables joining only for non-members; for members the button keeps its layout state and
        // the label set in onCreate.
        if(!group.getMembers().contains(EMChatManager.getInstance().getCurrentUser())){
            btn_add_group.setEnabled(true);
        }
        tv_name.setText(group.getGroupName());
        tv_admin.setText(group.getOwner());
        tv_introduction.setText(group.getDescription());
    }
    
    public void back(View view) {
        finish();
    }
}
