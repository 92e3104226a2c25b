/*
 * Shows the members of an IM group in a list, where a tap opens a member's profile, a long press
 * offers removal (group owner only) and the add button picks more members. onCreate takes the
 * member list from the "member" extra and shows only the entries from index 15 onward. When no
 * list was passed, a background thread loads the group from the server, stores its members locally
 * and requests member details. The callback for that request replaces grouplist and grouplists and
 * installs a fresh adapter. grouplist supplies the uids handed to GroupPickContactsActivity.
 * grouplists backs the rows, and deletion indexes into it. The picker's result reaches
 * addMembersToGroup through onActivityResult, and addMembersToGroup reloads member details the
 * same way.
 */
package com.calvatro.client.im.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.util.NetUtils;
import com.calvatro.base.BaseActivity;
import com.calvatro.base.entity.MemberInfo;
import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestServerManager;
import com.calvatro.base.net.specialrequest.RequestGroupInfo;
import com.calvatro.base.utils.Options;
import com.calvatro.base.utils.UIUtils;
import com.calvatro.client.im.activity.friend.FriendInformationActivity;
import com.calvatro.client.im.db.GroupMemberDao;
import com.calvatro.client.widget.DeleteDialog;
import com.mirodor.hairfamily.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import external.feiyangweilai.easemob.easeui.widget.EaseAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * onClick passes the literal 0 to startActivityForResult, which equals this code, so the
	 * picker's result lands in the REQUEST_CODE_ADD_USER case.
	 */
	private static final int REQUEST_CODE_ADD_USER = 0;

	public static final String TAG = "GroupsActivity";

	private GridAdapter groupAdapter;
	private ProgressDialog progressDialog;

	private ListView groupListView;

	/**
	 * Full member list, from the intent or the server; onClick sends every uid in it to the
	 * picker, including members not shown as rows.
	 */
	protected List<MemberInfo.MemberItem> grouplist;

	boolean add;
	String idString;
	private EMGroup group;
	DeleteDialog deleteDialog;
	/**
	 * Rows actually displayed; list positions from clicks and long presses index into this list.
	 */
	List<MemberInfo.MemberItem> grouplists;
	private static final int MESSAGE_REFRESH_LAYOUT = 0x00020001;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The "add" extra only decides whether the button is visible; the click listener is
		// attached either way.
		add = getIntent().getBooleanExtra("add", false);
		idString = getIntent().getStringExtra("id");
		grouplist = (List<MemberInfo.MemberItem>) getIntent()
				.getSerializableExtra("member");
		addBtn = (ImageButton) actionBarView.findViewById(R.id.addBtn);
		if (add) {
			addBtn.setVisibility(View.VISIBLE);
		}
		addBtn.setOnClickListener(this);
		setTitle("全部成员");
		setContentView(R.layout.member_layout);
		groupListView = (ListView) findViewById(R.id.list);
		grouplists=new ArrayList<MemberInfo.MemberItem>();
		// Copies from index 15 onward: a list of 20 members gives rows for items 15 to 19 (5
		// rows), and 15 or fewer members, or a null extra, give an empty list; the null test in
		// the condition keeps a missing extra from throwing.
		for (int i = 15; grouplist != null && i < grouplist.size(); i++) {
			grouplists.add(grouplist.get(i));
		}
		groupAdapter = new GridAdapter(this, grouplists);
		groupListView.setAdapter(groupAdapter);
		// Local copy of the group; onclick compares its owner with the current user, and the
		// server thread may replace it.
		group = EMGroupManager.getInstance().getGroup(idString);
		groupListView
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, final int position, long id) {
					// The listener captures the item and position at the moment of the long press;
					// the deleteDialog field keeps the dialog so onclick can cancel it.
					deleteDialog = new DeleteDialog(GroupMemberActivity.this,
							new onclick(grouplists.get(position), position));
					deleteDialog.show();
					return true;
				}
			});
		
		groupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				Bundle bun = new Bundle();
				// the row's member comes from the list the adapter currently shows
				bun.putString("uid", groupAdapter.getItem(position).getUid());
				bun.putInt("type", 1);
				Intent intent = new Intent();
				intent.setClass(GroupMemberActivity.this,
						FriendInformationActivity.class);
				intent.putExtras(bun);
				startActivity(intent);
			}
		});
		// Only taken when the intent had no list; grouplist gets an empty list first so onClick
		// can read it before the load completes.
		if (grouplist == null) {
			grouplist = new ArrayList<MemberInfo.MemberItem>();
			new Thread(new Runnable() {
				public void run() {
					try {
						// 从服务器获取群信息
						final EMGroup returnGroup = EMGroupManager
								.getInstance().getGroupFromServer(idString);
						group = returnGroup;

						// The callback installs a new adapter rather than calling
						// notifyDataSetChanged, because grouplists is replaced by a different list
						// object that the old adapter does not hold.
						runOnUiThread(new Runnable() {
							public void run() {
								if (!isNetWorkAvailable()) {
									handler.obtainMessage(65537,
											getResources().getString(
													R.string.no_network))
											.sendToTarget();
								} else {
									RequestServerManager
											.asyncRequest(
													0,
													new RequestGroupInfo(
															GroupMemberActivity.this,
															returnGroup
																	.getMembers(),
															new RequestFinishCallback<MemberInfo>() {

																@Override
																public void onFinish(
																		MemberInfo result) {
																	if (result
																			.isSucceed()) {
																		grouplist
																				.clear();
																		grouplist
																				.addAll(result
																						.getMemberItemList());
																		groupAdapter = null;
																		// The new adapter wraps the result list itself, so
																		// later removals from grouplists change what the
																		// adapter shows.
																		grouplists = result.getMemberItemList();
																		groupAdapter = new GridAdapter(
																				GroupMemberActivity.this,
																				grouplists);
																		groupListView
																				.setAdapter(groupAdapter);
																	}

																}
															}));

								}
							}
						});
						// The members are saved locally and the local group is updated on the
						// background thread right after the request is queued, whatever the
						// request's outcome.
						GroupMemberDao dao = new GroupMemberDao(
								GroupMemberActivity.this);
						dao.saveGroup(returnGroup.getMembers(), idString);

						EMGroupManager.getInstance()
								.createOrUpdateLocalGroup(returnGroup);

					} catch (final Exception e) {
						// A failure is reported to the user with the error message.
						runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(getApplicationContext(),
										String.valueOf(e.getMessage()),
										Toast.LENGTH_LONG).show();
							}
						});
					}
				}
			}).start();
		}
	}
    /**
     * Removes username from the group on a background thread, then drops the row at position from
     * grouplists on the UI thread and refreshes the adapter; position must still point at the same
     * row. Inside this method the local ProgressDialog named deleteDialog hides the field of that
     * name.
     */
    protected void deleteMembersFromGroup(final String username,final int position) {
        final String removingMessage = getResources().getString(R.string.Are_removed);
        final String deleteFailedMessage = getResources().getString(R.string.Delete_failed);
        final ProgressDialog deleteDialog = new ProgressDialog(this);
        deleteDialog.setMessage(removingMessage);
        deleteDialog.setCanceledOnTouchOutside(false);
        deleteDialog.show();

        new Thread(new Runnable() {
            public void run() {
                try {
                    EMGroupManager.getInstance().removeUserFromGroup(idString,
                             username);

                    runOnUiThread(new Runnable() {
                        public void run() {
                            deleteDialog.dismiss();
                            grouplists.remove(position);
                            groupAdapter.notifyDataSetChanged();
                        }
                    });
                } catch (final Exception e) {
                    deleteDialog.dismiss();
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(GroupMemberActivity.this.getApplicationContext(),
                                    deleteFailedMessage + e.getMessage(), 1).show();
                        }
                    });
                }
            }
        }).start();

    }

	// 查看公共群组
	public void onPublicGroups(View view) {
	}

	/**
	 * Only RESULT_OK with REQUEST_CODE_ADD_USER leads to any action; progressDialog is created on
	 * the first result and reused after that.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String addingMessage = getResources().getString(R.string.being_added);
		String quitgroupMessage = getResources().getString(
				R.string.is_quit_the_group_chat);
		String deletegroupMessage = getResources().getString(
				R.string.chatting_is_dissolution);
		String noNewsMessage = getResources().getString(
				R.string.are_empty_group_of_news);
		String confirmMessage = getResources().getString(
				R.string.is_modify_the_group_name);
		String modifysuccessMessage = getResources().getString(
				R.string.Modify_the_group_name_successful);
		String modifyfailMessage = getResources().getString(
				R.string.change_the_group_name_failed_please);
		if (resultCode == RESULT_OK) {
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(this);
				progressDialog.setMessage(addingMessage);
				progressDialog.setCanceledOnTouchOutside(false);
			}
			switch (requestCode) {
			case REQUEST_CODE_ADD_USER:// 添加群成员
				// The picker builds these names as "user_" plus a uid.
				final String[] newmembers = data
						.getStringArrayExtra("newmembers");
				progressDialog.setMessage(addingMessage);
				progressDialog.show();
				addMembersToGroup(newmembers);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 增加群成员
	 * 
	 * @param newmembers
	 */
	private void addMembersToGroup(final String[] newmembers) {
		final String st6 = getResources().getString(
				R.string.Add_group_members_fail);
		// Re-reads the group locally. The owner adds the users directly and any other member sends
		// invitations, then member details are reloaded for the group's member names.
		new Thread(new Runnable() {
			public void run() {
				try {
					group = EMGroupManager.getInstance().getGroup(idString);
					// 创建者调用add方法
					if (EMChatManager.getInstance().getCurrentUser()
							.equals(group.getOwner())) {
						EMGroupManager.getInstance().addUsersToGroup(idString,
								newmembers);
					} else {
						// 一般成员调用invite方法
						EMGroupManager.getInstance().inviteUser(idString,
								newmembers, null);
					}
					// Member details are requested for the group object read at the top of this
					// thread, and its list is swapped in the same way as in onCreate.
					runOnUiThread(new Runnable() {
						public void run() {
							if (!isNetWorkAvailable()) {
								handler.obtainMessage(65537,
										getResources().getString(
												R.string.no_network))
										.sendToTarget();
							} else {
								RequestServerManager
										.asyncRequest(
												0,
												new RequestGroupInfo(
														GroupMemberActivity.this,
														group.getMembers(),
														new RequestFinishCallback<MemberInfo>() {

															@Override
															public void onFinish(
																	MemberInfo result) {
																if (result
																		.isSucceed()) {
																	grouplist
																			.clear();
																	grouplist
																			.addAll(result
																					.getMemberItemList());
																	groupAdapter = null;
																	grouplists = result.getMemberItemList();
																	groupAdapter = new GridAdapter(
																			GroupMemberActivity.this,
																			grouplists);
																	groupListView
																			.setAdapter(groupAdapter);
																}

															}
														}));

							}
							// The progress dialog closes as soon as the request is queued, not
							// when its callback runs.
							progressDialog.dismiss();
						}
					});
				} catch (final Exception e) {
					runOnUiThread(new Runnable() {
						public void run() {
							progressDialog.dismiss();
							Toast.makeText(
									getApplicationContext(),
									st6
											+ e.getMessage(),
									Toast.LENGTH_LONG).show();
						}
					});
				}
			}
		}).start();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	/**
	 * ArrayAdapter over the list it is given; getView inflates em_member itself, so the resource
	 * id 0 passed to super is not used for layout.
	 */
	private class GridAdapter extends ArrayAdapter<MemberInfo.MemberItem> {

		public boolean isInDeleteMode;
		private List<MemberInfo.MemberItem> objects;
		Context context;

		public GridAdapter(Context context, List<MemberInfo.MemberItem> objects) {
			// With a List argument, ArrayAdapter works on that list, so getItem, getCount and
			// remove operate on the caller's list.
			super(context, 0, objects);
			this.objects = objects;
			isInDeleteMode = false;
			this.context = context;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			// A new row gets a ViewHolder stored as its tag; a recycled row reuses the holder and
			// skips the view lookups.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getContext()).inflate(
						R.layout.em_member, null);
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.iv_avatar);
				holder.textView = (TextView) convertView
						.findViewById(R.id.tv_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The launcher icon is set first so a recycled row does not keep the previous member's
			// avatar while the new one loads.
			holder.imageView.setImageResource(R.drawable.ic_launcher);
			MemberInfo.MemberItem item = getItem(position);
			
				holder.textView.setText(item.getUser_name());

				// The display options are built from 20dp converted to pixels for this context.
				ImageLoader.getInstance().displayImage(item.getAvatar(),
						holder.imageView, Options.getOptions(UIUtils.dip2px(context, 20)));
			
			return convertView;
		}

		@Override
		public int getCount() {
			return super.getCount();
		}
	}

	private static class ViewHolder {
		ImageView imageView;
		TextView textView;
	}

	/**
	 * Defers to the base handler and handles no codes of its own, so any other message returns
	 * false.
	 */
	@Override
	protected boolean handler(Message msg) {
		if (super.handler(msg)) {
			return true;
		}
		switch (msg.what) {
		default:
			return false;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.addBtn:
			// The uids of the whole grouplist go to the picker under "member", with the current
			// group id under "groupId".
			ArrayList<String> member = new ArrayList<String>();
			if (grouplist != null) {
				for (int i = 0; i < grouplist.size(); i++) {
					member.add(grouplist.get(i).getUid());
				}
			}
			startActivityForResult(
					new Intent(this, GroupPickContactsActivity.class)
							.putExtra("groupId", idString).putStringArrayListExtra(
									"member", member), 0);
			break;
		}

	}
	
	/**
	 * Click listener for the delete dialog. Checks in order that the current user owns the group,
	 * that the target is not the current user, and that a network is available, then removes
	 * "user_" plus the uid.
	 */
	class onclick implements android.view.View.OnClickListener{
		MemberInfo.MemberItem username;
		int position;
		public onclick(MemberInfo.MemberItem username,int position){
			this.username=username;
			this.position=position;
		}
		@Override
		public void onClick(View v) {
			// The dialog is cancelled first so that it closes on every return path.
			deleteDialog.cancel();
			String st3 = getResources().getString(
					R.string.not_delete_myself);
			if (!EMChatManager.getInstance().getCurrentUser()
					.equals(group.getOwner())) {
				Toast.makeText(
						getApplicationContext(),
						"只有管理员才可以删除", 1).show();
				return;
			}
			// IM user names take the form "user_" plus the uid, so the comparison with the current
			// user uses that form.
			if (EMChatManager.getInstance().getCurrentUser()
					.equals("user_"+username.getUid())) {
				new EaseAlertDialog(GroupMemberActivity.this, st3).show();
				return;
			}
			if (!NetUtils.hasNetwork(getApplicationContext())) {
				Toast.makeText(
						getApplicationContext(),
						getString(R.string.network_unavailable),
						Toast.LENGTH_SHORT).show();
				return;
			}
			deleteMembersFromGroup("user_"+username.getUid(),position);
			
		}
		
	}
	

}
