/*
 * Shows two paged lists in one pull-to-refresh list: private messages and notifications, switched
 * by radio buttons in the top bar, plus a button that opens reservation management. Each page is
 * fetched on a background thread, and the chosen service call depends on which radio is checked.
 * The result goes to a main-thread Handler, which clears the list on page one, appends the rest
 * and advances a single nextPage counter that both tabs share. A long press deletes an item on the
 * server first, and then the Handler removes it locally by position. Tapping a notification opens
 * a screen chosen by its numeric type.
 */
package com.mirodor.aimeishow.views.usercenter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calvatro.widget.pulltorefresh.library.PullToRefreshBase;
import com.calvatro.widget.pulltorefresh.library.PullToRefreshListView;
import com.mirodor.aimeishow.adapter.AdpMsgList;
import com.mirodor.aimeishow.bean.GeTuiBean;
import com.mirodor.aimeishow.bean.MessageBean;
import com.mirodor.aimeishow.core.BaseActivity;
import com.mirodor.aimeishow.core.MyApplication;
import com.mirodor.aimeishow.database.StoredData;
import com.mirodor.aimeishow.listener.OnInnerClickListener;
import com.mirodor.aimeishow.listener.OnInnerLongClickListener;
import com.mirodor.aimeishow.service.ShowService;
import com.mirodor.aimeishow.service.impl.ShowServiceImpl;
import com.mirodor.aimeishow.utils.UIHelper;
import com.mirodor.aimeishow.views.ShowComment;
import com.mirodor.aimeishow.views.reserve.ReserveManager;
import com.mirodor.aimeishow.views.reserve.ReserveMng_Customer;
import com.mirodor.aimeishow.widget.RecycleImageView;
import com.mirodor.aimeishow.widget.ZMarkedAvatar;
import com.mirodor.hairfamily.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is itself the inner click and long-click listener for message rows, since it passes
 * itself to AdpMsgList. Notification rows use the separate onInnerClick_notify and
 * innerLongClickListener fields instead.
 */
public class MsgActivity extends BaseActivity implements OnInnerClickListener,View.OnClickListener,OnInnerLongClickListener {

    private RadioGroup tab;
    private RadioButton radMsg, radNotify,showOrder;

    private PullToRefreshListView lvMsgs;
    private BaseAdapter adpNotify = new AdpNotify();
    private AdpMsgList adpMsgs;

    /**
     * Both backing lists are held by their adapters, so items are added to or removed from them
     * only inside handler, followed by notifyDataSetChanged.
     */
    private List<MessageBean> listMsgs = new ArrayList<MessageBean>();
    private List<GeTuiBean> listNotifies = new ArrayList<GeTuiBean>();

    /**
     * Page number sent with the next request. It is shared by both tabs and reset to 1 by refresh.
     * It grows only when a non-empty page arrives: after pages 1 and 2 load it is 3, and an empty
     * or failed page leaves it at 3.
     */
    private int nextPage = 1;
    /**
     * Holds a received page only while handler processes it, and is nulled right after.
     */
    private List<MessageBean> tmpMsgs;
    private List<GeTuiBean> tmpNotifies;

    /**
     * Message codes exchanged between the worker threads and handler.
     */
    private final int WHAT_APPEND_MSG_OK = 1,
            WHAT_APPEND_MSG_FAIL = 2,
            WHAT_APPEND_NOTIFY_OK = 3,
            WHAT_APPEND_NOTIFY_FAIL = 4,
            WHAT_DEL_MESSAGE_OK = 5,
            WHAT_DEL_Notify_OK = 6;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setup stops early when the inherited isAppKilled flag is set, so none of the fields
        // below are initialised in that case.
        if (isAppKilled) return;
        setContentView(R.layout.common_ptrlist, R.layout.topbar_with_tab);
        // Must run before the adapter is chosen below, because it sets toNotify from the launching
        // intent.
        applyParams();
        tab = (RadioGroup) findViewById(R.id.topbar_radGrp);
        radMsg = (RadioButton) findViewById(R.id.topbar_btn_left);
        radNotify = (RadioButton) findViewById(R.id.topbar_btn_right);
        showOrder = (RadioButton) findViewById(R.id.topbar_btn_showOrder);
        radMsg.setText("私信");
        radNotify.setText("消息");
        showOrder.setText("显示预约");

        radMsg.setOnClickListener(this);
        radNotify.setOnClickListener(this);
        showOrder.setOnClickListener(this);

        // The cast relies on the inherited vMiddle being the PullToRefreshListView from
        // common_ptrlist.
        lvMsgs = (PullToRefreshListView) vMiddle;
        // BOTH enables the two gestures in onRefresh: pull down reloads from page 1, and pull up
        // appends the next page.
        lvMsgs.setMode(PullToRefreshBase.Mode.BOTH);
        ListView listIn = lvMsgs.getRefreshableView();
        listIn.setDivider(new ColorDrawable(0xffe0e0e0));
        listIn.setDividerHeight(1);

        // The adapter is built over the same listMsgs instance that handler fills. This activity
        // is passed twice, once as the click listener and once as the long-click listener.
        adpMsgs = new AdpMsgList(this, listMsgs, this, this);

        lvMsgs.setOnRefreshListener(onRefresh);

        // toNotify selects the starting tab. refresh then loads page 1 for whichever radio is
        // checked.
        if (toNotify) {
            radNotify.setChecked(true);
            lvMsgs.setAdapter(adpNotify);
        } else
            lvMsgs.setAdapter(adpMsgs);
        refresh();
    }

    /**
     * The new intent is stored first so that applyParams reads its extras. A radio is then checked
     * explicitly, because appendPage decides what to fetch from radMsg.isChecked().
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        applyParams();
        if (toNotify) {
            radNotify.setChecked(true);
            lvMsgs.setAdapter(adpNotify);
        } else {
            radMsg.setChecked(true);
            lvMsgs.setAdapter(adpMsgs);
        }
        refresh();
    }

    /**
     * Restarts paging; the page-one branch in handler later clears the old items.
     */
    private void refresh() {
        nextPage = 1;
        appendPage();
    }

    /**
     * By the time this runs, the clicked radio is already checked. Swapping the adapter and
     * calling refresh therefore fetches the list that matches the visible tab.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topbar_btn_left:
                lvMsgs.setAdapter(adpMsgs);
                refresh();
                break;
            case R.id.topbar_btn_right:
                lvMsgs.setAdapter(adpNotify);
                refresh();
                break;
            case R.id.topbar_btn_showOrder:
                startActivity(new Intent(this, ReserveManager.class));
                break;
        }

    }

    /**
     * Pull down restarts at page 1, and pull up requests nextPage without resetting it.
     */
    private PullToRefreshBase.OnRefreshListener2<ListView> onRefresh = new PullToRefreshBase.OnRefreshListener2<ListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            refresh();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            appendPage();
        }
    };

    // 来自控件
    @Override
    public void onInnerClick(View v, int position) {
        // Handles clicks forwarded by AdpMsgList. The avatar opens the sender's UserSpace, and the
        // row body opens MsgItemList for the conversation with that sender.
        MessageBean msg = listMsgs.get(position);
        switch (v.getId()) {
            case R.id.imgAvatar: {
                msg = listMsgs.get(position);
                Intent intent = new Intent(this, UserSpace.class);
                UserSpace.initParams(intent, msg.gettUid(), msg.gettGid(),
                        msg.gettUserName(), msg.gettAvatar());
                startActivity(intent);
            }
            break;
            case R.id.loIr: {
                Intent intent = new Intent(this, MsgItemList.class);
                MsgItemList.initParams(intent, msg.gettUid(), msg.gettUserName(), "");
                startActivity(intent);
            }
            break;
        }
    }

    /**
     * The worker thread reads nextPage when it calls the service, which fills the local list
     * passed in. On success it records the current time under "millsecond" in the "timestamp"
     * preferences and posts the list to handler. On failure it posts only the FAIL code.
     */
    private void appendPage() {
        UIHelper.showProDialog(this, "");
        new Thread() {
            @Override
            public void run() {
                ShowService.Result rst = null;
                if (radMsg.isChecked()) {
                    final List<MessageBean> msgs = new ArrayList<MessageBean>();
                    rst = ShowServiceImpl.getThis().getMessageList(
                            StoredData.getThis().getLoginInfo().getUid(), nextPage, msgs);
                    // The dialog is dismissed before the result check, so it closes on both
                    // success and failure.
                    UIHelper.dismissProDialog();
                    if (ShowService.checkAvailable(rst)) {
                        SharedPreferences sp = MyApplication.getThis().getSharedPreferences(
                                "timestamp", MODE_PRIVATE);
                        sp.edit().putLong("millsecond", System.currentTimeMillis()).apply();

                        handler.obtainMessage(WHAT_APPEND_MSG_OK, msgs).sendToTarget();
                    } else
                        handler.sendEmptyMessage(WHAT_APPEND_MSG_FAIL);
                } else {
                    final List<GeTuiBean> notifies = new ArrayList<GeTuiBean>();
                    // The notification call takes the list before the page number, which is the
                    // reverse order of getMessageList.
                    rst = ShowServiceImpl.getThis().getNotifyList(notifies, nextPage);
                    UIHelper.dismissProDialog();
                    if (ShowService.checkAvailable(rst)) {
                        handler.obtainMessage(WHAT_APPEND_NOTIFY_OK, notifies).sendToTarget();
                        SharedPreferences sp = MyApplication.getThis()
                                .getSharedPreferences("timestamp", MODE_PRIVATE);
                        sp.edit().putLong("millsecond", (long) System.currentTimeMillis()).apply();
                    } else
                        handler.sendEmptyMessage(WHAT_APPEND_NOTIFY_FAIL);

                }

            }
        }.start();
    }

    /**
     * Lets callers set the "toNotify" extra that applyParams reads. Passing true opens the screen
     * on the notification tab.
     */
    public static void initParams(Intent intent, boolean toNF) {
        intent.putExtra("toNotify", toNF);
    }

    /**
     * Defaults to false. If a new intent has no extras at all, the previous value is kept, because
     * applyParams changes it only when the extras bundle is non-null.
     */
    private boolean toNotify = false;

    private void applyParams() {
        Bundle params = getIntent().getExtras();
        if (params != null) {
            toNotify = params.getBoolean("toNotify");
        }
    }

    /**
     * Created on the thread that builds the activity, so list changes and adapter updates run
     * there. Example: refresh returns 20 messages, so the list is cleared, 20 rows are added, the
     * view scrolls to the top and nextPage becomes 2. A pull-up that then returns 0 items shows
     * the "all loaded" toast and leaves nextPage at 2.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_APPEND_MSG_OK:
                    tmpMsgs = (List<MessageBean>) msg.obj;
                    // The clear happens before the empty check, so a refresh whose first page is
                    // empty still empties the screen.
                    if (nextPage == 1) {
                        listMsgs.clear();
                        adpMsgs.notifyDataSetChanged();
                    }
                    if (tmpMsgs.size() == 0) {
                        UIHelper.showToast("已全部加载!");
                    } else {
                        listMsgs.addAll(tmpMsgs);
                        adpMsgs.notifyDataSetChanged();
                        if (nextPage == 1)
                            lvMsgs.getRefreshableView().setSelection(0);
                        nextPage++;
                    }
                    tmpMsgs = null;
                    // Every branch calls onRefreshComplete so the pull indicator stops whether or
                    // not data arrived.
                    lvMsgs.onRefreshComplete();
                    break;
                // On failure the existing rows and nextPage stay unchanged, so the next pull-up
                // asks for the same page again.
                case WHAT_APPEND_MSG_FAIL:
                    tmpMsgs = null;
                    lvMsgs.onRefreshComplete();
                    break;
                case WHAT_APPEND_NOTIFY_OK:
                    tmpNotifies = (List<GeTuiBean>) msg.obj;
                    if (nextPage == 1) {
                        listNotifies.clear();
                        adpNotify.notifyDataSetChanged();
                    }
                    if (tmpNotifies.size() == 0) {
                        UIHelper.showToast("已全部加载!");
                    } else {
                        listNotifies.addAll(tmpNotifies);
                        adpNotify.notifyDataSetChanged();
                        if (nextPage == 1)
                            lvMsgs.getRefreshableView().setSelection(0);
                        nextPage++;
                    }
                    tmpNotifies = null;
                    lvMsgs.onRefreshComplete();
                    break;
                case WHAT_APPEND_NOTIFY_FAIL:
                    tmpNotifies = null;
                    lvMsgs.onRefreshComplete();
                    break;
                // arg1 is the position captured when the long press happened. The row at that
                // index is removed after the server confirms the delete.
                case WHAT_DEL_MESSAGE_OK: {
                    listMsgs.remove(msg.arg1);//删除私信
                    adpMsgs.notifyDataSetChanged();
                }
                break;
                case WHAT_DEL_Notify_OK: {
                    listNotifies.remove(msg.arg1);
                    adpNotify.notifyDataSetChanged();
                }
                break;
            }
        }
    };

    /**
     * Caches the views of one notification row. It is stored as the row's tag so recycled rows
     * skip findViewById.
     */
    class ViewHolder_notify {
        LinearLayout loIr;
        ZMarkedAvatar imgAvatar;
        TextView tvContent;
        RecycleImageView imgDetail;
    }

    /**
     * Shows a one-item dialog for a message row. Choosing the item deletes the message at that
     * position, identified on the server by its getMlid value.
     */
    @Override
    public void onInnerLongClick(View v, final int position) {
        new AlertDialog.Builder(MsgActivity.this)
                .setItems(new String[]{
                                "删除本条私信"},
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog,
                                    int which) {
                                delMessage(
                                        StoredData.getThis()
                                                .getLoginInfo()
                                                .getUid(),
                                        listMsgs.get(position)
                                                .getMlid(),
                                        position);
                            }
                        }).create().show();
    }

    /**
     * On success, posts WHAT_DEL_MESSAGE_OK with the local position. On failure only the dialog is
     * dismissed, and the row stays in the list.
     */
    private void delMessage(final long uid, final long tLid, final int localPostion) {
        UIHelper.showProDialog(this, "删除中...");
        new Thread(){
            @Override
            public void run() {
                ShowService.Result rst = ShowServiceImpl.getThis().deleteMessage(uid, tLid);
                UIHelper.dismissProDialog();
                if (ShowService.checkAvailable(rst)) {
                    Message message = new Message();
                    message.what = WHAT_DEL_MESSAGE_OK;
                    message.arg1 = localPostion;
                    handler.sendMessage(message);
                }
            }
        }.start();
    }

    /**
     * Same flow as the message long press, but it targets listNotifies, uses the notification's
     * getId and calls delNotify.
     */
    OnInnerLongClickListener innerLongClickListener = new OnInnerLongClickListener() {
        @Override
        public void onInnerLongClick(View v, final int position) {
            new AlertDialog.Builder(MsgActivity.this)
                    .setItems(new String[]{"删除本条消息"},
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    delNotify(StoredData.getThis().getLoginInfo().getUid(),
                                            listNotifies.get(position).getId(), position);
                                }
                            }).create().show();
        }
    };


    /**
     * Mirrors delMessage for notifications. Only a successful result removes the row through
     * WHAT_DEL_Notify_OK.
     */
    private void delNotify(final long uid, final long notifyId, final int localPostion) {
        UIHelper.showProDialog(this, "删除中...");
        new Thread() {
            @Override
            public void run() {
                ShowService.Result rst = ShowServiceImpl.getThis().deleteNotify(uid, notifyId);
                UIHelper.dismissProDialog();
                if (ShowService.checkAvailable(rst)) {
                    Message message = new Message();
                    message.what = WHAT_DEL_Notify_OK;
                    message.arg1 = localPostion;
                    handler.sendMessage(message);
                }
            }
        }.start();
    }


    /**
     * Routes notification taps. The avatar always opens the sender's UserSpace, while a tap on the
     * row body is dispatched on the notification's type code.
     */
    private OnInnerClickListener onInnerClick_notify = new OnInnerClickListener() {

        @Override
        public void onInnerClick(View v, final int position) {
            GeTuiBean gtBean = listNotifies.get(position);
            switch (v.getId()) {
                case R.id.imgAvatar: {
                    Intent intent = new Intent(MsgActivity.this, UserSpace.class);
                    UserSpace.initParams(intent, gtBean.getUid_from(), gtBean.getGid_from(),
                            gtBean.getUserName_from(), gtBean.getAvatar_from());
                    startActivity(intent);
                }
                break;

                case R.id.loIr: {
                    // Type codes not listed here fall through, and the tap does nothing.
                    switch (gtBean.getType()) {
                        /*
                         * 个推用到的 type
                         */
                        case 1001:
                        case 1002:
                        case 1011: {
                            // A share id of 0 is treated as a deleted share, so a toast is shown
                            // instead of opening ShowComment.
                            if (gtBean.getShare().getShare_id() != 0) {
                                Intent intent = new Intent(MsgActivity.this, ShowComment.class);
                                ShowComment.initParams(intent, gtBean.getShare().getShare_id());
                                startActivity(intent);
                            } else
                                UIHelper.showToast("这个分享貌似已被你删除哦!");
                        }
                        break;
                        case 1003: {
                            Intent intent = new Intent(MsgActivity.this, UserSpace.class);
                            UserSpace.initParams(intent, gtBean.getUid_from(), gtBean.getGid_from(),
                                    gtBean.getUserName_from(), gtBean.getAvatar_from());
                            startActivity(intent);
                        }
                        break;
                        case 1005: {
                            Intent intent = new Intent(MsgActivity.this, CommentMe.class);
                            CommentMe.initParams(intent, StoredData.getThis().getLoginInfo()
                                    .getUid());
                            startActivity(intent);
                        }
                        break;

                        case 1008: {
                            startActivity(new Intent(MsgActivity.this, ReserveManager.class));
                        }
                        break;
                        case 1009: {
                            // A login group id of 7 opens ReserveMng_Customer; any other group id
                            // opens ReserveManager.
                            if (StoredData.getThis().getLoginInfo().getGid() == 7)
                                startActivity(new Intent(MsgActivity.this, ReserveMng_Customer.class));
                            else
                                startActivity(new Intent(MsgActivity.this, ReserveManager.class));
                        }
                        break;
                        case 1010: {
                            startActivity(new Intent(MsgActivity.this, ReserveMng_Customer.class));
                        }
                        break;
                    }
                }
            }
        }
    };

    /**
     * Adapter over listNotifies that uses the row position as the item id. Rows forward clicks to
     * onInnerClick_notify and long presses to innerLongClickListener.
     */
    private class AdpNotify extends BaseAdapter {
        @Override
        public int getCount() {
            return listNotifies.size();
        }

        @Override
        public Object getItem(int position) {
            return listNotifies.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            final ViewHolder_notify holder;
            // New listeners are made on every getView call so they capture this position. A
            // recycled row is rebound each time and gets handlers for its new index.
            View.OnClickListener onClick = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onInnerClick_notify.onInnerClick(v, position);
                }
            };

            View.OnLongClickListener longClickListener = new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    innerLongClickListener.onInnerLongClick(v, position);
                    return true;
                }
            };

            // Inflates a row only when no recycled view is offered, and stores the holder as the
            // row's tag.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.notify_ir, null);
                holder = new ViewHolder_notify();
                holder.loIr = (LinearLayout) convertView.findViewById(R.id.loIr);
                holder.imgAvatar = (ZMarkedAvatar) convertView.findViewById(R.id.imgAvatar);
                holder.tvContent = (TextView) convertView.findViewById(R.id.tvContent);
                holder.imgDetail = (RecycleImageView) convertView.findViewById(R.id.imgDetail);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder_notify) convertView.getTag();
            }

            GeTuiBean gtBean = listNotifies.get(position);

            holder.imgAvatar.setImageUri(gtBean.getAvatar_from());
            holder.imgAvatar.setGid(gtBean.getGid_from());
            holder.tvContent.setText(gtBean.getDisContent());

            // The thumbnail shows only when the share's uid is non-zero. Visibility is set in both
            // cases so a recycled row does not keep a thumbnail from an earlier item.
            boolean toShowShare = (gtBean.getShare().getUid() != 0);
            if (toShowShare)
                holder.imgDetail.setImageUri(gtBean.getShare().getThumb());
            holder.imgDetail.setVisibility(toShowShare ? View.VISIBLE : View.GONE);

            // The avatar and the row share one listener. onInnerClick_notify tells them apart by
            // view id.
            holder.imgAvatar.setOnClickListener(onClick);
            holder.loIr.setOnClickListener(onClick);

            // Returning true consumes the long press, so a normal click is not also delivered to
            // the row.
            holder.loIr.setOnLongClickListener(longClickListener);
            return convertView;
        }
    }

}
