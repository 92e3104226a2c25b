/*
 * Draws the rows that MobileFriendActivity.bindAdapter builds: positions listed in mListSectionPos
 * show a section letter, and the other positions show a contact with an action button. On each
 * getView the server reply JSON is parsed again and looked up by the row's phone number to choose
 * between invite, add and already-added. Button actions report back through the given handler:
 * REQUEST_FRIEND_URL to check the server again, and 0x00010001 to show the result text. Header
 * rows are pinned and disabled.
 */
package com.calvatro.client.im.activity.friend;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvatro.base.management.UserManager;
import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestResult;
import com.calvatro.base.net.RequestServerManager;
import com.calvatro.base.net.specialrequest.RequestAddFriend;
import com.calvatro.base.utils.Options;
import com.calvatro.base.utils.UIUtils;
import com.calvatro.widget.pinnedlistview.PinnedSectionListView;
import com.mirodor.hairfamily.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import external.feiyangweilai.chinesesort.SortModel;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PinnedHeaderAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {
    
    Context mContext;
    List<SortModel> mListItems;
    List<Integer> mListSectionPos;
    LayoutInflater mLayoutInflater;
    Handler handler;
    String resultData;
    private String uid;
    /**
     * The lists are kept by reference, so the activity's later changes to sectionPos are seen
     * here.
     */
    public PinnedHeaderAdapter(Context context, List<SortModel> listItems, List<Integer> listSectionPos,String resultData,Handler handler) {
        mContext = context;
        mListItems = listItems;
        mListSectionPos = listSectionPos;
        this.resultData = resultData;
        this.handler = handler;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService (Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mListItems.size();
    }
    
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }
    
    @Override
    public boolean isEnabled(int position) {
        // Header rows cannot be clicked; contains scans the list on each call.
        return (!mListSectionPos.contains(position));
    }
    
    @Override
    public int getViewTypeCount() {
        return TYPE_MAX_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        return mListSectionPos.contains(position) ? TYPE_SECTION : TYPE_ITEM;
    }

    @Override
    public Object getItem(int position) {
        return mListItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // A header and the first item of its section are the same object, so they share an id.
        return mListItems.get(position).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SortModel item = (SortModel) getItem(position);
        int type = getItemViewType(position);
        ViewHolder holder;
        // ListView recycles views per view type, so a reused convertView already has the holder
        // fields for this type.
        if (convertView == null) {
            holder = new ViewHolder();            
            switch (type) {                
            // 主item内容
            case TYPE_ITEM:
                convertView = mLayoutInflater.inflate(R.layout.contact_row_item, null);
                holder.headimg = (ImageView) convertView.findViewById(R.id.headimg);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.btnAction = (Button) convertView.findViewById(R.id.btnAction);
                break;
                
            // 分类title
            case TYPE_SECTION:
                convertView = mLayoutInflater.inflate(R.layout.contact_section_item, null);
                holder.section = (TextView) convertView.findViewById(R.id.section);
                break;
                
            default: break;
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        switch (type) {        
        case TYPE_ITEM:
        	holder.name.setText(item.getName());
        	// 0 = invite by SMS (number unknown to the server), 1 = add (registered but not a
        	// friend), 2 = already a friend.
        	int btnType = 0;
        	// 本行对应的用户uid，供添加按钮使用
        	String rowUid = null;
        	if (resultData != null ) {
        			JSONObject jo;
					try {
						jo = new JSONObject(resultData);
						// A missing entry, or an is_friend value other than "0" or "1", leaves
						// btnType 0.
						JSONObject mobileBean = jo.optJSONObject(item.getUid());
						if (mobileBean == null) 
							btnType = 0;
						else if (mobileBean.optString("is_friend").equals("0"))
        				{
        					uid = mobileBean.optString("uid");
        					// The click handler captures the per-row copy because the uid field is
        					// overwritten as later rows are drawn.
        					rowUid = uid;
							btnType = 1;
	            			// This writes into the shared SortModel, so the server avatar replaces
	            			// the contact photo URI and is kept across rebinds.
	            			item.setImgUrl(mobileBean.optString("avatar"));
        				} else if (mobileBean.optString("is_friend").equals("1")) {
        					btnType = 2;
        					item.setImgUrl(mobileBean.optString("avatar"));
        				}
					} catch (JSONException e) {
						// A reply that does not parse only logs, and the row falls back to the
						// invite button.
						e.printStackTrace();
					}
        	}
        	ImageLoader.getInstance().displayImage(item.getImgUrl(), 
        			holder.headimg, Options.getOptions(UIUtils.dip2px(mContext, 20), R.drawable.ico_user_default_small));
        	switch (btnType) {
			case 0:
				holder.btnAction.setBackgroundResource(R.drawable.btn_mobilefriend_invite);
				holder.btnAction.setText("邀请");
				holder.btnAction.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Opens the SMS app addressed to the row's number, with a body that
						// contains the current user's QR code string.
						Uri uri=Uri.parse("smsto:" + item.getUid());  
						Intent it=new Intent(Intent.ACTION_SENDTO, uri);      
						it.putExtra("sms_body", "我在用专业美业平台“秀发型”，你也来试试吧："+UserManager.getInstance().getUser().getQrCode());      
						mContext.startActivity(it);   
						// The new server check is posted right after the SMS screen is started.
						handler.sendEmptyMessage(MobileFriendActivity.REQUEST_FRIEND_URL);
					}
				});
				break;
			case 1:
				holder.btnAction.setBackgroundResource(R.drawable.btn_mobilefriend_add);
				holder.btnAction.setText("添加");
				final String friendUid = rowUid;
				holder.btnAction.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						RequestServerManager.asyncRequest(0, new RequestAddFriend(mContext,
								friendUid, "", new RequestFinishCallback<RequestResult>() {

									@Override
									public void onFinish(RequestResult result) {
										if (result.isSucceed()) {
											handler.sendEmptyMessage(MobileFriendActivity.REQUEST_FRIEND_URL);
											// 0x00010001 is MobileFriendActivity's SHOW_TOAST
											// value; on success the friend states are refreshed as
											// well.
											handler.obtainMessage(0x00010001, result.getDescription()).sendToTarget();
										} else {
											handler.obtainMessage(0x00010001, result.getDescription()).sendToTarget();
										}
									}
								}));
					}
				});
				break;
			case 2:
				holder.btnAction.setBackgroundResource(R.drawable.btn_mobilefriend_hasadded);
				holder.btnAction.setText("已添加");
				// A recycled added-row view becomes clickable again later, because
				// setOnClickListener in cases 0 and 1 turns clicking back on.
				holder.btnAction.setClickable(false);
				break;
			default:
				break;
			}
            break;
            
        case TYPE_SECTION:
        	// The header shows the letter of the item that opens its section.
        	String zimu = item.getSortLetters();
        	holder.section.setText(zimu);
            break;
            
        default: break;
        }
        
        return convertView;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return (TYPE_SECTION == viewType);
    }
    
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_SECTION = 1;
    /**
     * Must stay one more than the highest type value, because getViewTypeCount returns it.
     */
    private static final int TYPE_MAX_COUNT = TYPE_SECTION + 1;

    public static class ViewHolder {
        public ImageView headimg;
        public TextView section;
        public TextView name;
        public Button btnAction;
    }
}
