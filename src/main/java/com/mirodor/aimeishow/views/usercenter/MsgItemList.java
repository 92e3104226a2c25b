/*
 * Runs a private-message conversation with one other user: it loads pages of dialog history, adds
 * older pages on pull-down, sends text and images, and shows an emoticon picker and an attachment
 * menu. Service calls run on short-lived worker threads, which post their results as Message codes
 * to the handler; only the handler and refresh touch listMsgItem and the views on the main thread.
 * nextPage, img, totalSize and sendingImg are shared between the worker threads and the handler.
 * applyParams needs etContent bound, and initMenu must bind msg_menu before the resize listener or
 * any handler message reads it.
 */
package com.mirodor.aimeishow.views.usercenter;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.calvatro.widget.pulltorefresh.library.PullToRefreshBase;
import com.calvatro.widget.pulltorefresh.library.PullToRefreshListView;
import com.mirodor.aimeishow.adapter.AdpMsgItems;
import com.mirodor.aimeishow.adapter.AdpMsgQQFace;
import com.mirodor.aimeishow.adapter.AdpQQFace;
import com.mirodor.aimeishow.bean.MessageItemBean;
import com.mirodor.aimeishow.bean.MsgSendMenuBean;
import com.mirodor.aimeishow.core.BaseActivity;
import com.mirodor.aimeishow.database.StoredData;
import com.mirodor.aimeishow.listener.ETWatchLinstener;
import com.mirodor.aimeishow.listener.OnInnerClickListener;
import com.mirodor.aimeishow.service.ShowService;
import com.mirodor.aimeishow.service.impl.ShowServiceImpl;
import com.mirodor.aimeishow.service.impl.UploadProgressListener;
import com.mirodor.aimeishow.utils.SmileyParser;
import com.mirodor.aimeishow.utils.UIHelper;
import com.mirodor.aimeishow.views.LoadingCircleView;
import com.mirodor.aimeishow.widget.HackyViewPager;
import com.mirodor.aimeishow.widget.ResizeLayout;
import com.mirodor.hairfamily.R;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MsgItemList extends BaseActivity implements View.OnClickListener,
        OnInnerClickListener, PullToRefreshBase.OnRefreshListener<ListView>,
        UploadProgressListener {
    /**
     * Handler code that hides msg_menu, also handed to the text watcher; 100 keeps it apart from
     * the WHAT_ codes 1 to 8 that share the same handler switch.
     */
    public static final int MESSAGE_KEYBROADSHUT = 100;
    public static final String PARAM_TO_UID = "toUid";
    /**
     * Backing list of AdpMsgItems, oldest row first; older pages are inserted at index 0 and new
     * sends appended at the end.
     */
    private List<MessageItemBean> listMsgItem = new ArrayList<MessageItemBean>();
    /**
     * 发送消息的对方uid
     */
    private long toUid;
    /**
     * Page the next append will request: refresh resets it to 1 and the handler advances it only
     * when a page comes back with rows, so an empty or failed page is asked for again on the next
     * pull.
     */
    private int nextPage = 1;
    private static final int WHAT_SEND_TEXT_OK = 1;
    private static final int WHAT_APPEND_OK = 2;
    private static final int WHAT_APPEND_FAIL = 3;
    /**
     * Request codes matched in onActivityResult; their values overlap WHAT_ codes, but these only
     * travel through startActivityForResult and never reach the handler.
     */
    private final int REQ_FROM_GALLERY = 1;
    private final int REQ_FROM_CAM = 2;
    private static final int REQ_GET_IMG = 4;
    private static final int WHAT_SEND_IMG_OK = 4;
    private static final int WHAT_SCROLLTOBOTTOM = 5;
    private static final int WHAT_SEND_IMG_UPDATE_COUNT = 6;
    private static final int WHAT_UPDATE_PROGRESS = 7;
    private static final int WHAT_SEND_IMG_FAIL = 8;
    /** The image row shown while it uploads; a failed upload takes it out again. */
    private MessageItemBean sendingImg;

    private PullToRefreshListView lvMsgItems;
    private AdpMsgItems adpMsgItemList;
    private EditText etContent;
    private LoadingCircleView loadingCircleView;
    private View msg_menu;
    private View sendmsg_menuview;
    private View qqface_selectview;
    /**
     * MediaStore row created just before the camera is launched; the camera writes its picture
     * there and onActivityResult reads its DATA path.
     */
    private Uri photoUri;
    private HackyViewPager vp_qqface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When BaseActivity's isAppKilled flag is set, no views are bound and nothing is loaded.
        if (!isAppKilled) {
            setContentView(R.layout.lo_msgitemlist, 0);
            etContent = (EditText) findViewById(R.id.etContent);
            etContent.addTextChangedListener(new ETWatchLinstener(
                    MESSAGE_KEYBROADSHUT));

            // 底部MENU
            findViewById(R.id.btnSend).setOnClickListener(this);
            findViewById(R.id.btnGetImage).setOnClickListener(this);
            findViewById(R.id.qqface).setOnClickListener(this);
            findViewById(R.id.picture).setOnClickListener(this);
            findViewById(R.id.video).setOnClickListener(this);
            // Must follow the etContent lookup, since it writes the draft text from the intent
            // into that field.
            applyParams();
            lvMsgItems = (PullToRefreshListView) findViewById(R.id.coment_listView);
            ListView listView = lvMsgItems.getRefreshableView();
            listView.setDividerHeight(0);
            adpMsgItemList = new AdpMsgItems(this, listMsgItem);
            listView.setAdapter(adpMsgItemList);
            // Only pulling down from the top is enabled; that gesture calls onRefresh, which loads
            // the next older page.
            lvMsgItems.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
            lvMsgItems.setOnRefreshListener(this);
            loadingCircleView = (LoadingCircleView) findViewById(R.id.loading_cirle_view);
            loadingCircleView.setVisibility(View.GONE);
            imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            ResizeLayout rl = (ResizeLayout) findViewById(R.id.rootLay);
            rl.setOnResizeListener(new ResizeLayout.OnResizeListener() {
                @Override
                public void OnResize(int w, int h, int oldw, int oldh) {
                    // A smaller new height while the attachment or emoticon menu is open closes
                    // that menu through the handler.
                    if (h < oldh) {
                        if (msg_menu.getVisibility() == View.VISIBLE) {
                            handler.sendEmptyMessage(MESSAGE_KEYBROADSHUT);
                        }
                    }
                }
            });
            // Binds msg_menu and the panels before refresh; the handler cases that follow a load
            // or send read msg_menu.
            initMenu();
            refresh();
            Log.e("info", "onCreate!!!");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets applyParams read the new extras, so a reused activity
        // switches to the new conversation; refresh then clears the list and loads page 1 for the
        // new toUid.
        setIntent(intent);
        applyParams();
        refresh();
    }

    /**
     * Filesystem path of the image being sent; set in onActivityResult, then read by the
     * sendMsgImg thread and by the handler when it adds the placeholder row.
     */
    private String img = "";
    private File imgFile = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or capture returns before data or photoUri is read.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
            case REQ_FROM_GALLERY: {
                Uri uri = data.getData();
                // The picked content URI is queried for its DATA column to get a file path; if
                // that lookup throws, the URI's own path is used instead.
                Cursor cursor = getContentResolver().query(uri, null, null,
                        null, null);
                try {
                    cursor.moveToFirst();
                    String imgPath = cursor.getString(cursor
                            .getColumnIndex(MediaStore.Images.Media.DATA));
                    img = imgPath;
                } catch (Exception e) {
                    e.printStackTrace();
                    img = uri.getPath();
                }
                if (cursor != null) {
                    cursor.close();
                }
                sendMsgImg();
            }
            break;
            // photoUri is the row inserted before the camera was launched. Its DATA column is read
            // as the image path.
            case REQ_FROM_CAM:
                ContentResolver cr = getContentResolver();
                Cursor cursor = cr.query(photoUri, null, null, null, null);
                cursor.moveToFirst();
                if (cursor != null) {
                    String path = cursor.getString(cursor
                            .getColumnIndex(MediaStore.Images.Media.DATA));
                    cursor.close();
                    img = path;
                    sendMsgImg();
                }
        }
    }

    /**
     * 从服务器取回的私信内容,为防止接收线程直接操作主UI,先存入tmpList
     */
    private List<MessageItemBean> tmpList;
    /**
     * Created as a field on the main thread, so handleMessage runs there; every change to
     * listMsgItem and to the views after a background call goes through it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_SEND_TEXT_OK: {
                    // Builds a local echo of the sent text from the logged-in uid and the field's
                    // current text; the field is cleared only after this read, so the echoed text
                    // matches what was sent.
                    MessageItemBean msgItem = new MessageItemBean();
                    msgItem.setUid(StoredData.getThis().getLoginInfo()
                            .getUid());
                    msgItem.setMessage(etContent.getText().toString());
                    msgItem.setTime("刚刚");
                    listMsgItem.add(msgItem);
                    adpMsgItemList.notifyDataSetChanged();
                    etContent.setText("");
                    if (msg_menu.getVisibility() == View.VISIBLE) {
                        msg_menu.setVisibility(View.GONE);
                    }
                    // Posts a second scroll to the bottom about 300 ms later, after the closed
                    // menu and the new row have been laid out; the setSelection below scrolls
                    // right away.
                    new Thread() {
                        public void run() {
                            try {
                                sleep(300);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            handler.sendEmptyMessage(WHAT_SCROLLTOBOTTOM);
                        }
                    }.start();
                    lvMsgItems.getRefreshableView().setSelection(
                            listMsgItem.size() - 1);
                    break;
                }
                case WHAT_APPEND_OK:
                    tmpList = (List<MessageItemBean>) msg.obj;
                    // Page 1 replaces whatever is shown; later pages keep the existing rows.
                    if (nextPage == 1) {
                        listMsgItem.clear();
                    }
                    // An empty page means no older messages: a toast is shown and nextPage stays
                    // as it is.
                    if (tmpList.size() == 0) {
                        adpMsgItemList.notifyDataSetChanged();
                        UIHelper.showToast("已全部加载!");
                        lvMsgItems.onRefreshComplete();
                    } else {
                        // Fetched pages hold older messages, so they go in front of the current
                        // rows.
                        listMsgItem.addAll(0, tmpList);
                        adpMsgItemList.notifyDataSetChanged();
                        lvMsgItems.onRefreshComplete();
                        // Page 1 jumps to the newest row; a later page puts index tmpList.size()+1
                        // at the top, so with 20 rows inserted row 21 is shown first, keeping the
                        // view near the rows seen before the pull rather than at the new top.
                        if (nextPage == 1) {
                            lvMsgItems.getRefreshableView()
                                    .setSelectionFromTop(
                                            listMsgItem.size() - 1, 0);
                        } else {
                            lvMsgItems.getRefreshableView()
                                    .setSelectionFromTop(tmpList.size() + 1, 0);
                        }
                        nextPage++;
                    }
                    tmpList = null;
                    break;
                // Only stops the pull spinner; with nextPage unchanged, the next pull retries the
                // same page.
                case WHAT_APPEND_FAIL:
                    tmpList = null;
                    lvMsgItems.onRefreshComplete();
                    break;
                // The row was added before the upload started, so success only scrolls and hides
                // the progress circle.
                case WHAT_SEND_IMG_OK: {
                    lvMsgItems.getRefreshableView().setSelection(
                            listMsgItem.size() - 1);
                    loadingCircleView.setVisibility(View.GONE);
                    break;
                }
                case WHAT_SEND_IMG_FAIL: {
                    // Removes the placeholder by identity, so other rows with the same content
                    // stay.
                    listMsgItem.remove(sendingImg);
                    adpMsgItemList.notifyDataSetChanged();
                    loadingCircleView.setVisibility(View.GONE);
                    break;
                }
                case WHAT_SCROLLTOBOTTOM: {
                    lvMsgItems.getRefreshableView().setSelection(
                            listMsgItem.size() - 1);
                    break;
                }
                case WHAT_SEND_IMG_UPDATE_COUNT: {
                    // 先把待发送的图片加入列表
                    MessageItemBean msgItem = new MessageItemBean();
                    msgItem.setUid(StoredData.getThis().getLoginInfo()
                            .getUid());
                    msgItem.setSrc("file://" + img);
                    msgItem.setTime("刚刚");
                    sendingImg = msgItem;
                    listMsgItem.add(msgItem);
                    adpMsgItemList.notifyDataSetChanged();
                    lvMsgItems.getRefreshableView().setSelection(
                            listMsgItem.size() - 1);
                    // 显示上传进度
                    loadingCircleView.setVisibility(View.VISIBLE);
                    msg_menu.setVisibility(View.GONE);
                    break;
                }
                case WHAT_UPDATE_PROGRESS: {
                    // arg1 holds the percentage, 0 to 100, computed in transferred.
                    loadingCircleView.setProgress(msg.arg1);
                    break;
                }
                case MESSAGE_KEYBROADSHUT: {
                    msg_menu.setVisibility(View.GONE);
                    break;
                }
            }
        }
    };

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        append();
    }

    /**
     * Starts the conversation over: empties the list and requests page 1.
     */
    private void refresh() {
        listMsgItem.clear();
        adpMsgItemList.notifyDataSetChanged();
        nextPage = 1;
        append();
    }

    /**
     * Shows a progress dialog, then a worker thread asks the service for page nextPage of the
     * dialog with toUid and hands the result to the handler as WHAT_APPEND_OK or WHAT_APPEND_FAIL.
     */
    private void append() {
        UIHelper.showProDialog(MsgItemList.this, "");
        new Thread() {
            public void run() {
                // A new list is created for every request and filled by getDialogList. The handler
                // picks it up from the message.
                final List<MessageItemBean> items = new ArrayList<MessageItemBean>();
                ShowService.Result rst = ShowServiceImpl.getThis().getDialogList(toUid,
                        nextPage, items);
                UIHelper.dismissProDialog();
                if (ShowService.checkAvailable(rst)) {
                    handler.obtainMessage(WHAT_APPEND_OK, items).sendToTarget();
                } else {
                    handler.sendEmptyMessage(WHAT_APPEND_FAIL);
                }
            }
        }.start();
    }

    /**
     * Sends the field's text on a worker thread; on success it toasts and posts WHAT_SEND_TEXT_OK,
     * and otherwise it only dismisses the progress dialog.
     */
    private void sendMsgText() {
        UIHelper.showProDialog(MsgItemList.this, "发送中...");
        new Thread() {
            public void run() {
                ShowService.Result rst = ShowServiceImpl.getThis().sendMsgText(toUid,
                        etContent.getText().toString());
                UIHelper.dismissProDialog();
                if (ShowService.checkAvailable(rst)) {
                    UIHelper.showToast("发送成功!");
                    handler.sendEmptyMessage(WHAT_SEND_TEXT_OK);
                }
            }
        }.start();
    }

    InputMethodManager imm;
    /**
     * Icons per emoticon page; with the 7-column grid this gives 4 full rows.
     */
    private static final int EVERYPAGEBITMAPS = 28;
    /**
     * Number of emoticon pages, set in initMenu.
     */
    private int pageCount = 0;
    /**
     * Pager adapter that builds one 7-column GridView of emoticons per page and removes it when
     * the page is destroyed.
     */
    private PagerAdapter adpQQface = new PagerAdapter() {
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            GridView gridView = new GridView(MsgItemList.this);
            gridView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            gridView.setSelector(android.R.color.transparent);
            gridView.setNumColumns(7);
            gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            gridView.setGravity(Gravity.CENTER);
            gridView.setBackgroundColor(getResources().getColor(
                    R.color.gridviewbackgroud));
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int location, long id) {
                    // The page and cell are turned into a global emoticon index,
                    // position*28+location; on page 1, cell 3 gives index 31.
                    CharSequence convertContent = SmileyParser.getInstance()
                            .addSmileySpans(
                                    SmileyParser.mSmileyTexts[position
                                            * EVERYPAGEBITMAPS + location]);
                    etContent.append(convertContent);
                }
            });
            // Slice of icons for this page, clamped on the last page; with 60 icons, page 2 covers
            // indexes 56 to 59, four icons.
            int startIndex = position * EVERYPAGEBITMAPS;
            int endIndex = startIndex + EVERYPAGEBITMAPS;
            if (endIndex > SmileyParser.mSmileyIcons.length) {
                endIndex = SmileyParser.mSmileyIcons.length;
            }

            int count = 0;
            Bitmap[] bitmaps = new Bitmap[endIndex - startIndex];
            for (int i = startIndex; i < endIndex; i++) {
                bitmaps[count] = SmileyParser.mSmileyIcons[i];
                count++;
            }
            AdpMsgQQFace adpfacemenu = new AdpMsgQQFace(MsgItemList.this,
                    bitmaps);
            gridView.setAdapter(adpfacemenu);
            container.addView(gridView);
            return gridView;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager rebuild every page when notifyDataSetChanged is
            // called.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    };

    public void initMenu() {
        // Rounds the page count up: 60 icons give 60/28 = 2 plus 1 for the 4 left over, 3 pages;
        // 56 icons give exactly 2.
        pageCount = SmileyParser.mSmileyIcons.length % EVERYPAGEBITMAPS == 0 ? SmileyParser.mSmileyIcons.length
                / EVERYPAGEBITMAPS
                : SmileyParser.mSmileyIcons.length / EVERYPAGEBITMAPS + 1;
        List<MsgSendMenuBean> beans = new ArrayList<MsgSendMenuBean>();
        beans.add(new MsgSendMenuBean(R.drawable.app_panel_expression_icon,
                "表情"));
        beans.add(new MsgSendMenuBean(R.drawable.app_panel_pic_icon, "图片"));
        beans.add(new MsgSendMenuBean(R.drawable.app_panel_video_icon, "拍照"));
        msg_menu = findViewById(R.id.msg_menu);
        sendmsg_menuview = findViewById(R.id.sendmsg_menuview);
        qqface_selectview = findViewById(R.id.qqface_selectview);
        vp_qqface = (HackyViewPager) findViewById(R.id.vp_qqface);
        // The adapter gets this activity as its inner-click listener, so emoticon taps arrive in
        // onInnerClick with a global index.
        vp_qqface.setAdapter(new AdpQQFace(this, SmileyParser.mSmileyIcons,
                EVERYPAGEBITMAPS, this));
        CirclePageIndicator pi_qqface = (CirclePageIndicator) findViewById(R.id.pi_qqface);
        // Colours are ARGB ints: grey for inactive pages and stroke, pink for the current page.
        pi_qqface.setViewPager(vp_qqface);
        pi_qqface.setPageColor(0xffc2c2c2);
        pi_qqface.setStrokeColor(0xffc2c2c2);
        pi_qqface.setFillColor(0xffff548b);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSend: {
                sendMsgText();
                break;
            }
            // Toggles the bottom menu: closes it if open; otherwise hides the keyboard, shows the
            // attachment panel in place of the emoticon panel, and opens the menu.
            case R.id.btnGetImage: {
                if (msg_menu.getVisibility() == View.VISIBLE) {
                    msg_menu.setVisibility(View.GONE);
                } else {
                    imm.hideSoftInputFromWindow(getCurrentFocus()
                            .getApplicationWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    if (sendmsg_menuview.getVisibility() == View.GONE) {
                        sendmsg_menuview.setVisibility(View.VISIBLE);
                    }
                    if (qqface_selectview.getVisibility() == View.VISIBLE) {
                        qqface_selectview.setVisibility(View.GONE);
                    }
                    msg_menu.setVisibility(View.VISIBLE);
                }
                break;
            }
            case R.id.qqface:
                // Only works while the attachment panel is shown; it swaps in the emoticon panel
                // and returns the pager to its first page.
                if (sendmsg_menuview.getVisibility() == View.VISIBLE) {
                    sendmsg_menuview.setVisibility(View.GONE);
                    qqface_selectview.setVisibility(View.VISIBLE);
                    vp_qqface.setCurrentItem(0);
                }
                break;
            case R.id.picture: {
                Intent intent = new
                        Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, REQ_FROM_GALLERY);
                break;
            }
            case R.id.video: {
                // An empty MediaStore row is inserted and passed as EXTRA_OUTPUT so the camera
                // saves into it; the literal request code 2 equals REQ_FROM_CAM.
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                ContentValues values = new ContentValues();
                photoUri = this.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                startActivityForResult(intent, 2);
                break;
            }
        }
    }

    /**
     * Posts the placeholder message first, then records the file size in totalSize before the
     * upload starts, because transferred divides by it; this activity is passed as the upload
     * progress listener.
     */
    private void sendMsgImg() {
        new Thread() {
            public void run() {
                handler.sendEmptyMessage(WHAT_SEND_IMG_UPDATE_COUNT);
                Log.e("INFO", "img -> " + img);
                imgFile = new File(img);
                totalSize = imgFile.length();
                ShowService.Result rst = ShowServiceImpl.getThis().sendMsgImage(toUid, img,
                        MsgItemList.this);
                if (ShowService.checkAvailable(rst)) {
                    handler.sendEmptyMessage(WHAT_SEND_IMG_OK);
                    Log.e("info", "图片发送成功");
                } else {
                    handler.sendEmptyMessage(WHAT_SEND_IMG_FAIL);
                }
            }
        }.start();
    }

    /**
     * Writes the extras that applyParams reads: uid for the other user, msg as draft text and
     * userName_to as the title; call it on the intent before starting this activity.
     */
    public static void initParams(Intent lpIntent, long uid,
                                  String userName_to, String msg) {
        lpIntent.putExtra("uid", uid);
        lpIntent.putExtra("msg", msg);
        lpIntent.putExtra("userName_to", userName_to);
    }

    private void applyParams() {
        Bundle params = getIntent().getExtras();
        // Bundle.getLong gives 0 when the uid extra is absent.
        toUid = params.getLong("uid");
        etContent.setText(params.getString("msg"));
        setTitleString(params.getString("userName_to"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean bResult = false;
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            if (msg_menu.getVisibility() == View.VISIBLE) {
                msg_menu.setVisibility(View.GONE);
                bResult = true;
            }
        }
        return bResult ? bResult : super.onKeyDown(keyCode, event);
    }

    @Override
    public void onInnerClick(View v, int position) {
        CharSequence convertContent = SmileyParser.getInstance()
                .addSmileySpans(SmileyParser.mSmileyTexts[position]);
        etContent.append(convertContent);
    }

    /**
     * Byte length of the image being uploaded, set by sendMsgImg before the upload begins.
     */
    private long totalSize = 0;

    @Override
    public void transferred(long transferred) {
       Log.e("INFO", "上传进度：" + transferred);
        // The percentage is computed in long before the cast, so large byte counts can't overflow
        // int: 51200 of 204800 bytes gives 25; it is posted to the handler, which updates the view
        // on the main thread.
        int progress = (int) (transferred * 100 / totalSize);
        Log.e("INFO", "上传百分比：" + transferred * 100 / totalSize + "%");
        Message message = new Message();
        message.what = WHAT_UPDATE_PROGRESS;
        message.arg1 = progress;
        handler.sendMessage(message);
    }
}
