/*
 * Shows a pull-to-refresh list of posts fetched page by page from the server. The list is filtered
 * by the type given at construction plus at most one of four filters set through the setters. Each
 * load goes through requestList, whose network callback stores the page in dynamics and posts a
 * message to fragHandler; the handler rebuilds the adapter for the first page or appends to it for
 * later ones. The page field is shared state: refresh, resume, pull-down, every filter setter and
 * a successful delete reset it to 1, and each accepted page advances it. A DELETE_ITEM message
 * carrying the item id starts a deletion, which ends by reloading the first page.
 */
package com.calvatro.client.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.calvatro.base.entity.XiuBaItem;
import com.calvatro.base.enviroment.Environment;
import com.calvatro.base.management.UserManager;
import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestServerManager;
import com.calvatro.base.net.result.DeleteItemResult;
import com.calvatro.base.net.result.XiuBaListResult;
import com.calvatro.base.net.specialrequest.RequestDeleteItem;
import com.calvatro.base.net.specialrequest.RequestXiuBaList;
import com.calvatro.client.adapter.XiuBaAdapter;
import com.calvatro.client.widget.CustomToast;
import com.calvatro.client.widget.PayChecksPopup;
import com.calvatro.widget.pulltorefresh.library.ILoadingLayout;
import com.calvatro.widget.pulltorefresh.library.PullToRefreshBase;
import com.calvatro.widget.pulltorefresh.library.PullToRefreshBase.Mode;
import com.calvatro.widget.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.calvatro.widget.pulltorefresh.library.PullToRefreshListView;
import com.mirodor.hairfamily.R;

import java.util.List;

public class XiubaFragmentNew extends Fragment {

    /* dialog layout */
    private PayChecksPopup pop;
    /** 修吧列表 */
    private PullToRefreshListView zoneLists;
    /**
     * Message codes for fragHandler; the shifts and offsets keep them distinct, e.g. SHOW_TOAST is
     * 65537 while DELETE_ITEM, MESSAGE_BIND_ZONE_LIST and MESSAGE_BIND_ZONE_LIST_NO are 131073,
     * 131074 and 131075.
     */
    private static final int SHOW_TOAST = (1 << 16) + 1;
    private static final int MESSAGE_BIND_ZONE_LIST = (1 << 17) + 2;
    private static final int MESSAGE_BIND_ZONE_LIST_NO = (1 << 17) + 3;
    private static final int DELETE_ITEM = (1 << 17) + 1;
    private static final int MESSAGE_UPDATE_DYNAMIC_LIST = (1 << 17) + 4;
    /**
     * Sent with every list request as a string; stays 0 when the no-argument constructor is used,
     * which is also the one the framework calls when it re-creates a fragment.
     */
    int type;
    private static final int REQUEST_CODE_PUBLISH_DYNAMIC = 1;
    private View rootView;
    private static final int MESSAGE_DISMISS_POP = (1 << 17) + 5;
    /**
     * Set in onCreateView and null until then, which the filter setters check to hold back their
     * request.
     */
    private Context activity;

    public XiubaFragmentNew() {
    }
    public XiubaFragmentNew(int type){
        this.type=type;
    }
    /**
     * Next page to load, shared by every request path; the list callback reads this field, not its
     * page argument, to choose between binding and appending.
     */
    private int page = 1;

    // 获取修吧列表的请求参数
    private String is_hot;
    private String is_new;
    private String des;

    /**
     * Each filter setter starts again at page 1 and clears the other three filters, so at most one
     * filter is sent besides type. Before onCreateView has run the value is only stored, and the
     * request made in onResume picks it up.
     */
    public void setIs_hot(String is_hot) {
        page = 1;
        is_new = null;
        des = null;
        type_id = null;
        this.is_hot = is_hot;
        if (activity != null) {
            requestList(page);
        }
    }

    public void setIs_new(String is_new) {
        page = 1;
        des = null;
        type_id = null;
        is_hot = null;
        this.is_new = is_new;
        if (activity != null) {
            requestList(page);
        }
    }

    public void setDes(String des) {
        page = 1;
        type_id = null;
        is_hot = null;
        is_new = null;
        this.des = des;
        if (activity != null) {
            requestList(page);
        }
    }

    public void setType_id(String type_id) {
        page = 1;
        is_hot = null;
        is_new = null;
        des = null;
        this.type_id = type_id;
        if (activity != null) {
            requestList(page);
        }
    }

    private String type_id;

    public interface PaycheckPopListener{
        public void onSendPaycheckBtnClicked(int id, String sum, String to_uid,
                String name);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        activity = getActivity();
        // The inflated view is kept across view re-creation, so the list and its labels are set up
        // once and the bound adapter survives.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_xiuba, null);
            zoneLists = (PullToRefreshListView) rootView
                    .findViewById(R.id.xiuba_list);

            zoneLists.setOnRefreshListener(refreshListener);
            // BOTH turns on pull-down to reload and pull-up for the next page; the first proxy
            // carries the header labels, the second the footer labels.
            zoneLists.setMode(Mode.BOTH);
            ILoadingLayout startLabels = zoneLists.getLoadingLayoutProxy(true,
                    false);
            startLabels.setPullLabel("下拉刷新");
            startLabels.setRefreshingLabel("正在刷新...");
            startLabels.setReleaseLabel("放开刷新...");

            ILoadingLayout startLabel = zoneLists.getLoadingLayoutProxy(false,
                    true);
            startLabel.setPullLabel("上拉加载");
            startLabel.setRefreshingLabel("正在加载...");
            startLabel.setReleaseLabel("放开加载更多...");
        }

        // A kept view can still be attached to the container of an earlier view, and a View may
        // have only one parent, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    private OnRefreshListener2<ListView> refreshListener = new OnRefreshListener2<ListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Pull-down starts again at the first page, so the answer replaces the rows.
            page = 1;
            requestList(page);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Pull-up sends the current page value, which after an accepted page already points to
            // the next one; e.g. after page 1 loads, page is 2.
            requestList(page);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads the first page, including the first display, since onResume follows
        // onCreateView.
        page = 1;
        requestList(page);
    }

    public void refresh() {
        page = 1;
        requestList(page);
    }

    /**
     * Built without a Looper argument, so messages run on the thread that created the fragment;
     * the network callbacks post here for their view work.
     */
    Handler fragHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case SHOW_TOAST:
                CustomToast.makeText(activity, (String) msg.obj,
                        3500L).show();
                break;
            case DELETE_ITEM:
                deleteItem((String) msg.obj);
                break;

            // A first page replaces the adapter, an empty one too, so a search with no match shows
            // an empty list. A null first page leaves the previous adapter bound.
            case MESSAGE_BIND_ZONE_LIST:
                if (dynamics != null) {
                    dynamicAdapter = new XiuBaAdapter(activity, dynamics,type);
                    zoneLists.setAdapter(dynamicAdapter);
                }
                break;
            // Appends a later page to the bound adapter; a null or empty page leaves the rows as
            // they are.
            case MESSAGE_BIND_ZONE_LIST_NO:
                if (dynamics != null && dynamics.size() > 0) {
                    dynamicAdapter.add(dynamics);
                }

                break;
            case MESSAGE_UPDATE_DYNAMIC_LIST:
                dynamicAdapter.notifyDataSetChanged();
                break;
            // After closing the popup, if one is showing, the adapter rows are redrawn as well.
            case MESSAGE_DISMISS_POP:
                if (pop != null && pop.isShowing()) {
                    pop.dismiss();
                }
                dynamicAdapter.notifyDataSetChanged();
                break;
            default:
                break;
            }
        }
    };

    private List<XiuBaItem> dynamics;
    private XiuBaAdapter dynamicAdapter;
    /** Number of list requests sent; only the answer to the latest one is shown. */
    private int requestCount;

    /** 请求修吧列表 */
    public void requestList(int page) {
        // Without a network only a toast is shown and the pull indicator is stopped; page keeps
        // its value.
        if (!isNetWorkAvailable()) {
            fragHandler
                    .obtainMessage(
                            SHOW_TOAST,
                            activity.getResources().getString(
                                    R.string.no_network))
                    .sendToTarget();
            zoneLists.onRefreshComplete();

        } else {
            // A successful response to any request but the latest one is dropped. Otherwise the
            // callback checks the page field to choose between binding and appending. The four
            // filters are sent as given, null where unset.
            final int request = ++requestCount;
            RequestServerManager.asyncRequest(
                    0,
                    new RequestXiuBaList(activity, page + "",
                            new RequestFinishCallback<XiuBaListResult>() {

                                @Override
                                public void onFinish(XiuBaListResult result) {
                                    if (result.isSucceed()) {
                                        if (request == requestCount) {
                                            dynamics = result.getDynamics();
                                            if (XiubaFragmentNew.this.page == 1) {
                                                fragHandler
                                                        .sendEmptyMessage(MESSAGE_BIND_ZONE_LIST);
                                            } else {
                                                fragHandler
                                                        .sendEmptyMessage(MESSAGE_BIND_ZONE_LIST_NO);

                                            }
                                            // Runs after either branch, so the next pull-up asks
                                            // for the page just loaded plus one; e.g. three
                                            // accepted loads starting from page 1 leave page at 4.
                                            ++XiubaFragmentNew.this.page;
                                        }
                                    } else {
                                        // A failed answer is not compared with requestCount; if
                                        // the first page was wanted the current rows are cleared,
                                        // and page is not advanced.
                                        if (XiubaFragmentNew.this.page == 1) {
                                            if (dynamicAdapter != null) {
                                                dynamicAdapter.clear();
                                            }
                                        }
                                    }
                                    // Runs for every answer, stale or failed ones included, so the
                                    // pull indicator always stops.
                                    zoneLists.onRefreshComplete();
                                }
                            }, type+ "", is_hot, is_new, des, type_id));
        }
    }

    public boolean isNetWorkAvailable() {
        // Reads network state from the shared Environment singleton.
        boolean network = Environment.getInstance().isNetworkAvailable();
        return network;
    }

    public interface CommentLayoutListener{
        public void show(int id, String comment, String uid, String name);
    }

    /** 删除一条修吧信息 */
    private void deleteItem(String id) {
        // Reached through a DELETE_ITEM message whose obj is the item id; the request also carries
        // the logged-in user's uid.
        if (!isNetWorkAvailable()) {
            fragHandler
                    .obtainMessage(
                            SHOW_TOAST,
                            activity.getResources().getString(
                                    R.string.no_network))
                    .sendToTarget();

        } else {
            RequestServerManager.asyncRequest(
                    0,
                    new RequestDeleteItem(activity, UserManager.getInstance()
                            .getUser().getUid(), id,
                            new RequestFinishCallback<DeleteItemResult>() {

                                @Override
                                public void onFinish(DeleteItemResult result) {
                                    // Error code 0 means success: the cached page is dropped, the
                                    // server's description is shown and the list reloads from page
                                    // 1 so the removed item disappears.
                                    if (result.getErrorCode() == 0) {
                                        dynamics = null;
                                        fragHandler
                                                .obtainMessage(SHOW_TOAST,
                                                        result.getDescription())
                                                .sendToTarget();
                                        page = 1;
                                        requestList(page);
                                    } else {
                                        // Any other code only shows the server's description; the
                                        // list stays unchanged.
                                        fragHandler
                                        .obtainMessage(SHOW_TOAST,
                                                result.getDescription())
                                        .sendToTarget();
                                    }
                                }

                            }));
        }

    }

    public interface DynamicsBtnListener{
        public void onRewardBtnClicked(int id);
        public void onSupportBtnClicked(int id, String uid);
        public void onCommentDelete(int type, String id);
        public void onCommentBtnClicked(int type, String id, String uid,
                String to_uid, String name);
    }
}
