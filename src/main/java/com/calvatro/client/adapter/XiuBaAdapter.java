/*
 * Backs a scrolling list of video entries, binding each row's texts, avatar and cover image from
 * an item and choosing row extras from the constructor's type flag, where 1 shows the zhibo_ll
 * block and adds chat extras to the player intent. Tapping a row either opens PlayerActivity at
 * once or, depending on the item's permission string, first shows a ConfirmDialog whose input is
 * sent with RequestViewXiuBaAdd, and the player opens only when the reply's error code is 0. Rows
 * owned by the signed-in user get a delete button that posts an update request and drops the item
 * from the shared list on success. The list given to the constructor is kept by reference, so add,
 * clear and delete change the caller's list in place.
 */
package com.calvatro.client.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calvatro.base.entity.XiuBaItem;
import com.calvatro.base.management.UserManager;
import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestResult;
import com.calvatro.base.net.RequestServerManager;
import com.calvatro.base.net.specialrequest.RequestByCommonFormat;
import com.calvatro.base.net.specialrequest.RequestViewXiuBaAdd;
import com.calvatro.base.utils.Options;
import com.calvatro.base.utils.StringUtil;
import com.calvatro.base.utils.UIUtils;
import com.calvatro.client.hairstyleshow.PlayerActivity;
import com.calvatro.client.hairstyleshow.ZoneFragmentActivity;
import com.calvatro.client.widget.ConfirmDialog;
import com.mirodor.hairfamily.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import external.feiyangweilai.volley.manager.RequestMap;

import java.util.List;

public class XiuBaAdapter extends BaseAdapter {
    /**
     * The backing list read by every getter and changed in place by add, clear and a successful
     * delete.
     */
    private List<XiuBaItem> dynamics;
    private ImageLoader mLoader;
    Context context;
    private static int zoneImgWidth = 0;
    /**
     * Row mode: 1 shows zhibo_ll and puts the chat extras into the player intent; any other value
     * shows huifang_ll and omits them.
     */
    int type;
    private Handler mHandler;
    /**
     * One dialog reference shared by all rows; each gated tap replaces it, and its button
     * listeners read it when clicked, so they act on the most recently created dialog.
     */
    ConfirmDialog confirmDialog;
    String name;
    String url;
    public XiuBaAdapter(Context context, List<XiuBaItem> dynamics,int type) {
        this.context = context;
        this.dynamics = dynamics;
        mLoader = ImageLoader.getInstance();
        this.type = type;
    }
    
    /**
     * Adopts the given list when none is held yet, otherwise appends to the held list, so the
     * argument must be non-null in that case; either way the view refreshes.
     */
    public void add(List<XiuBaItem> dynamics){
        if (this.dynamics == null) {
            this.dynamics = dynamics;
        }else {
            this.dynamics.addAll(dynamics);
        }
        notifyDataSetChanged();
    }
    
    /**
     * Empties the held list in place rather than replacing it, so any other holder of the same
     * list sees it empty too.
     */
    public void clear(){
        if (this.dynamics != null) {
            this.dynamics.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dynamics.size();
    }

    @Override
    public XiuBaItem getItem(int position) {
        return dynamics.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift down by one for every row after a deleted
        // item.
        return position;
    }

    /**
     * Builds or recycles a row, then rebinds every field and every listener on each call, because
     * a recycled view still carries the previous position's state and listeners.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        // Views are inflated and looked up only for a new row; recycled rows get their cached
        // holder from the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_xiuba_layout, null);
            mHolder = new ViewHolder();
            mHolder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
            mHolder.money = (ImageView) convertView.findViewById(R.id.money);
            mHolder.userName = (TextView) convertView.findViewById(R.id.user_name);
            mHolder.rewardTv = (TextView) convertView.findViewById(R.id.reward_num);
            mHolder.viewNumTv = (TextView) convertView.findViewById(R.id.view_num);
            mHolder.img = (ImageView) convertView.findViewById(R.id.img);
            mHolder.del = (TextView) convertView.findViewById(R.id.del);
            mHolder.zhibo_ll = (LinearLayout) convertView.findViewById(R.id.zhibo_ll);
            mHolder.huifang_ll = (LinearLayout) convertView.findViewById(R.id.huifang_ll);
            mHolder.zan_num = (TextView) convertView.findViewById(R.id.zan_num);
            mHolder.people_num = (TextView) convertView.findViewById(R.id.people_num);
            mHolder.view_name = (TextView) convertView.findViewById(R.id.view_name);
            mHolder.time = (TextView) convertView.findViewById(R.id.time);
            convertView.setTag(mHolder);
        } else
            mHolder = (ViewHolder) convertView.getTag();
        // Made final so every listener created below captures the item of this position; the next
        // bind of this view installs fresh listeners for its new item.
        final XiuBaItem currentItem = (XiuBaItem) dynamics.get(position);
        mHolder.userName.setText(currentItem.getUser_name());
        mHolder.rewardTv.setText(currentItem.getRewardRowCount());
        mHolder.viewNumTv.setText(currentItem.getViewRowCount());
        mHolder.zan_num.setText(currentItem.getSupportRowCount());
        mHolder.people_num.setText(currentItem.getOnline_count());
        mHolder.view_name.setText(currentItem.getDes());
        mHolder.time.setText(currentItem.getLength_str());
        // An image load failure is caught and logged so that it cannot stop the rest of the row
        // from being bound; the avatar uses display options built from 20 dp converted to pixels.
        try {
            mLoader.displayImage(
                    currentItem.getAvatar(),
                    mHolder.avatar,
                    Options.getOptions(UIUtils.dip2px(context, 20)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The cover image is loaded with the loader's default options.
            mLoader.displayImage(currentItem.getPic(), mHolder.img);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        convertView.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Plays directly when getIs_permission is "1" or the permission is "0"; for
                // example is_permission "0" with permission "2" falls through to the payment
                // dialog below.
                if (currentItem.getIs_permission().equals("1")||currentItem.getPermission().equals("0")) {
                    // These extras are built the same way in all three places that open the
                    // player, so a new extra must be added to each of them.
                    Intent intent = new Intent();
                    intent.setClass(context, PlayerActivity.class);
                    intent.putExtra("vid", currentItem.getVid());
                    intent.putExtra("uid", currentItem.getUid());
                    intent.putExtra("id", currentItem.getId());
                    intent.putExtra("support", currentItem.getSupport());
                    intent.putExtra("name", currentItem.getUser_name());
                    intent.putExtra("num", currentItem.getView_count());
                    intent.putExtra("url", currentItem.getAvatar());
                    intent.putExtra("share", currentItem.getUrl());
                    // Chat id and online data go in only for type 1 rows.
                    if (type == 1) {
                        intent.putExtra("chat_id", currentItem.getChatroom_id());
                        intent.putExtra("online", currentItem.getOnline_count());
                        intent.putExtra("onlineuser", currentItem.getOnline_users());
                    }
                    context.startActivity(intent);
                }else {
                    // Permission "1" asks for a password; the three checks that follow are
                    // independent, so a permission value outside "1", "2" and "3" does nothing on
                    // tap.
                    if (currentItem.getPermission().equals("1")) {
                        confirmDialog = new ConfirmDialog(context, new OnClickListener() {
                            
                            @Override
                            public void onClick(View v) {
                                // Empty input only shows a toast; the dialog stays open and no
                                // request is sent.
                                if (StringUtil.isEmpty(confirmDialog.getContent())) {
                                    Toast.makeText(context, "密码不可以为空", 0).show();
                                }else {
                                    // The entered text goes in the first of the three trailing
                                    // request arguments; the other two are null.
                                    RequestServerManager.asyncRequest(
                                            0,
                                            new RequestViewXiuBaAdd(
                                                    context, 
                                                    currentItem.getId(), 
                                                    new RequestFinishCallback<RequestResult>() {

                                                        @Override
                                                        public void onFinish(RequestResult result) {
                                                            // Error code 0 closes the dialog and opens the
                                                            // player with the same extras as the direct path;
                                                            // any other code shows a fixed toast and leaves the
                                                            // dialog open for another try.
                                                            if (result.getErrorCode() == 0) {
                                                                confirmDialog.cancel();
                                                                Intent intent = new Intent();
                                                                intent.setClass(context, PlayerActivity.class);
                                                                intent.putExtra("vid", currentItem.getVid());
                                                                intent.putExtra("uid", currentItem.getUid());
                                                                intent.putExtra("id", currentItem.getId());
                                                                intent.putExtra("support", currentItem.getSupport());
                                                                intent.putExtra("name", currentItem.getUser_name());
                                                                intent.putExtra("num", currentItem.getView_count());
                                                                intent.putExtra("url", currentItem.getAvatar());
                                                                intent.putExtra("share", currentItem.getUrl());
                                                                if (type == 1) {
                                                                    intent.putExtra("chat_id", currentItem.getChatroom_id());
                                                                    intent.putExtra("online", currentItem.getOnline_count());
                                                                    intent.putExtra("onlineuser", currentItem.getOnline_users());
                                                                }
                                                                context.startActivity(intent);
                                                            }else {
                                                                Toast.makeText(context, "密码不对请重新输入", 0).show();
                                                            }
                                                            
                                                        }
                                            }, confirmDialog.getContent(),null,null));
                                }
                                
                            }
                        }, new OnClickListener() {
                            
                            @Override
                            public void onClick(View v) {
                                // The cancel button only closes the dialog; nothing is sent.
                                confirmDialog.cancel();
                            }
                        }, "请输入密码");
                        confirmDialog.show();
                        
                    }
                    // Permission "2" asks for a payment password through the same dialog flow.
                    if (currentItem.getPermission().equals("2")) {
                        confirmDialog = new ConfirmDialog(context, new OnClickListener() {
                            
                            @Override
                            public void onClick(View v) {
                                if (StringUtil.isEmpty(confirmDialog.getContent())) {
                                    Toast.makeText(context, "密码不可以为空", 0).show();
                                }else {
                                    // Unlike the "1" case, the entered text goes in the last
                                    // argument and the item's money in the one before it, with
                                    // null in the slot the "1" case uses.
                                    RequestServerManager.asyncRequest(
                                            0,
                                            new RequestViewXiuBaAdd(
                                                    context, 
                                                    currentItem.getId(), 
                                                    new RequestFinishCallback<RequestResult>() {

                                                        @Override
                                                        public void onFinish(RequestResult result) {
                                                            if (result.getErrorCode() == 0) {
                                                                confirmDialog.cancel();
                                                                Intent intent = new Intent();
                                                                intent.setClass(context, PlayerActivity.class);
                                                                intent.putExtra("vid", currentItem.getVid());
                                                                intent.putExtra("uid", currentItem.getUid());
                                                                intent.putExtra("id", currentItem.getId());
                                                                intent.putExtra("support", currentItem.getSupport());
                                                                intent.putExtra("name", currentItem.getUser_name());
                                                                intent.putExtra("num", currentItem.getView_count());
                                                                intent.putExtra("url", currentItem.getAvatar());
                                                                intent.putExtra("share", currentItem.getUrl());
                                                                if (type == 1) {
                                                                    intent.putExtra("chat_id", currentItem.getChatroom_id());
                                                                    intent.putExtra("online", currentItem.getOnline_count());
                                                                    intent.putExtra("onlineuser", currentItem.getOnline_users());
                                                                }
                                                                context.startActivity(intent);
                                                            }else {
                                                                // On failure this branch shows the server's
                                                                // description instead of a fixed message.
                                                                Toast.makeText(context, result.getDescription(), 0).show();
                                                            }
                                                            
                                                        }
                                            }, null,currentItem.getMoney(),confirmDialog.getContent()));
                                }
                                
                            }
                        }, new OnClickListener() {
                            
                            @Override
                            public void onClick(View v) {
                                confirmDialog.cancel();
                            }
                        }, "请输入支付密码");
                        confirmDialog.show();
                    }
                    if (currentItem.getPermission().equals("3")) {
                        // Permission "3" only shows a toast and opens no dialog.
                        Toast.makeText(context, "只有好友可以观看", 0).show();
                    }
                }
            }
        });
        
        // The delete button appears only on rows whose uid equals the signed-in user's uid; the
        // else branch hides it again on recycled views.
        if (currentItem.getUid().equals(UserManager.getInstance().getUser().getUid())) {
            mHolder.del.setVisibility(View.VISIBLE);
            mHolder.del.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    // Sends the item id with type "-1" to the update endpoint, showing the given
                    // progress text while the request runs.
                    RequestMap map = new RequestMap();
                    map.put("id", currentItem.getId());
                    map.put("type", "-1");
                    RequestServerManager.asyncRequest(
                            0,
                            new RequestByCommonFormat(
                                    context, map,"删除中...","http://v4.service.example/index.php?s=/app/XbVideo/update",new RequestFinishCallback<RequestResult>() {

                                        @Override
                                        public void onFinish(RequestResult result) {
                                            // Removes the row of the item bound to this view when the
                                            // delete succeeded, then shows the server's description.
                                            if (result.isSucceed()) {
                                                dynamics.remove(currentItem);
                                                notifyDataSetChanged();
                                            }
                                            // The server's description is shown whether or not the
                                            // delete succeeded.
                                            Toast.makeText(context, result.getDescription(), 0).show();
                                            
                                        }
                            }));
                    
                }
            });
        }else {
            mHolder.del.setVisibility(View.GONE);
        }
        
        mHolder.avatar.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,ZoneFragmentActivity.class);
                // The owner's uid travels under the "id" key.
                intent.putExtra("id", currentItem.getUid());
                intent.putExtra("name", currentItem.getUser_name());
                intent.putExtra("url", currentItem.getAvatar());
                context.startActivity(intent);
            }
        });
        
        // Picks the badge: null or "0" hides it, while "1", "2" and "3" each select a drawable;
        // any other non-null value leaves it visible with the background it already had.
        if (currentItem.getPermission() != null) {
            mHolder.money.setVisibility(View.VISIBLE);
            if (currentItem.getPermission().equals("2")) {
                mHolder.money.setBackgroundResource(R.drawable.yzb_fufei);
            }
            if (currentItem.getPermission().equals("1")) {
                mHolder.money.setBackgroundResource(R.drawable.yzb_lock_icon);
            }
            if (currentItem.getPermission().equals("3")) {
                mHolder.money.setBackgroundResource(R.drawable.yzb_friends_icon);
            }
            if (currentItem.getPermission().equals("0")) {
                mHolder.money.setVisibility(View.GONE);
            }
        }else {
            mHolder.money.setVisibility(View.GONE);
        }
        
        // Both blocks are set on every bind so a recycled row never keeps the other mode's
        // visibility.
        if (type == 1) {
            mHolder.zhibo_ll.setVisibility(View.VISIBLE);
            mHolder.huifang_ll.setVisibility(View.GONE);
        }else {
            mHolder.zhibo_ll.setVisibility(View.GONE);
            mHolder.huifang_ll.setVisibility(View.VISIBLE);
        }
        

        return convertView;
    }

    /**
     * Caches the row's child views so findViewById runs only once per inflated row.
     */
    private static class ViewHolder {
        ImageView avatar;
        ImageView money;
        TextView userName;
        ImageView img;
        TextView rewardTv;
        TextView viewNumTv;
        TextView del;
        LinearLayout zhibo_ll;
        LinearLayout huifang_ll;
        TextView zan_num;
        TextView people_num;
        TextView view_name;
        TextView time;
    }
}
