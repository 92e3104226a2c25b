/*
 * Shows one zone post in full and lets the user reward it, support or unsupport it, share it, open
 * the author's profile and reply to it or to a single comment. onCreate binds the views and calls
 * requestList, which loads the post into the dynamics field. Every network callback reports to
 * fragHandler by message code rather than changing views itself, and handleMessage does all the
 * view updates. The code is 0 to render the loaded post, 1 to toast the text in obj, 2 when a
 * reward succeeds, 3 and 4 when support is removed or added, and 5 when a new comment is appended.
 * The click handlers act only after dynamics is set, and they change it before posting their
 * message.
 */
package com.calvatro.client.hairstyleshow;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvatro.base.HairStyleShowApplication;
import com.calvatro.base.entity.ReplyItem;
import com.calvatro.base.entity.ZoneDynamicItem;
import com.calvatro.base.enviroment.Environment;
import com.calvatro.base.management.UserManager;
import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestResult;
import com.calvatro.base.net.RequestServerManager;
import com.calvatro.base.net.result.ZoneDetailResult;
import com.calvatro.base.net.specialrequest.RequestDeleteDynamic;
import com.calvatro.base.net.specialrequest.RequestReplyComment;
import com.calvatro.base.net.specialrequest.RequestSendAward;
import com.calvatro.base.net.specialrequest.RequestSupportDynamic;
import com.calvatro.base.net.specialrequest.RequestZoneDetail;
import com.calvatro.base.utils.Options;
import com.calvatro.base.utils.UIUtils;
import com.calvatro.client.adapter.ZoneDynamicImgAdapter;
import com.calvatro.client.commonui.PhotoViewActivity;
import com.calvatro.client.fragment.ZoneFragmentNew;
import com.calvatro.client.im.activity.friend.FriendInformationActivity;
import com.calvatro.client.widget.CustomGridView;
import com.calvatro.client.widget.CustomToast;
import com.calvatro.client.widget.PayChecksPopup;
import com.calvatro.client.widget.SharePopup;
import com.calvatro.client.widget.WordWrapView;
import com.mirodor.hairfamily.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the clicks on the profile, reward, support and share areas itself; the back button, the
 * send button and each comment row get their own listeners.
 */
public class ZoneDetailActivity extends FragmentActivity implements View.OnClickListener{
    private ImageView backIv;
    private LinearLayout dynamicLl;
    private LinearLayout contentLl;
    private LinearLayout imgLl;
    private TextView sendTv;
    private EditText commentEt;
    private ImageLoader mLoader;
    private ImageView headIv;
    private TextView nameTv;
    private TextView timeTv;
    private TextView contentTv;
    private TextView moneyTv;
    private TextView zambiaTv;
    private TextView dynamicTv;
    private TextView forwardTv;
    private ImageView moneyIv;
    private ImageView zambiaIv;
    private WordWrapView moneyFixGridLayout;
    String content;
    /**
     * Holds the comment that the next sent comment replies to; "0" means a top-level comment,
     * which is the same value the rendering checks to show a comment without the reply prefix.
     * CommentClick sets this and toUserName, and Send reads both.
     */
    String to_comment_id = "0";
    String toUserName = "";
    /**
     * Holds the reward count, parsed from the text in case 0 and raised by one when a reward
     * succeeds; case 2 writes it back into moneyTv.
     */
    private int money;
    private LinearLayout moneyLl;
    private LinearLayout zambidLl;
    private LinearLayout forwardLl;
    /**
     * Stays null until the detail request succeeds, so onClick ignores taps until then; the reply
     * and support callbacks also change its lists and flags.
     */
    private ZoneDynamicItem dynamics;
    private WordWrapView zambiaFixGridLayout;
    private CustomGridView gridView;
    /**
     * Keeps the reward popup that onClick opened so that case 2 can dismiss it once the reward has
     * gone through.
     */
    private PayChecksPopup pop;
    /**
     * Holds the post id read from the "id" intent extra; it is used both to load the post and as
     * the target when sending a comment.
     */
    private String id;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zone_detail_fragment_layout);
        id = getIntent().getStringExtra("id");
        backIv = (ImageView) findViewById(R.id.back);
        headIv = (ImageView) findViewById(R.id.avatar);
        moneyIv = (ImageView) findViewById(R.id.money);
        zambiaIv = (ImageView) findViewById(R.id.zambia);
        moneyTv = (TextView) findViewById(R.id.money_tv);
        nameTv = (TextView) findViewById(R.id.user_name);
        timeTv = (TextView) findViewById(R.id.publish_time);
        contentTv = (TextView) findViewById(R.id.content);
        zambiaTv = (TextView) findViewById(R.id.zambia_tv);
        dynamicTv = (TextView) findViewById(R.id.dynamic_tv);
        forwardTv = (TextView) findViewById(R.id.forward_tv);
        moneyFixGridLayout = (WordWrapView) findViewById(R.id.dynamic_rewards);
        zambiaFixGridLayout = (WordWrapView) findViewById(R.id.dynamic_supports);
        imgLl = (LinearLayout) findViewById(R.id.dynamic_img_list);
        contentLl = (LinearLayout) findViewById(R.id.comment);
        moneyLl = (LinearLayout) findViewById(R.id.money_ll);
        zambidLl = (LinearLayout) findViewById(R.id.zambia_ll);
        dynamicLl = (LinearLayout) findViewById(R.id.dynamic_ll);
        forwardLl = (LinearLayout) findViewById(R.id.forward_ll);
        commentEt = (EditText) findViewById(R.id.content_et);
        sendTv = (TextView) findViewById(R.id.send);
        moneyLl.setOnClickListener(this);
        zambidLl.setOnClickListener(this);
        dynamicLl.setOnClickListener(this);
        forwardLl.setOnClickListener(this);
        headIv.setOnClickListener(this);
        nameTv.setOnClickListener(this);

        // The picture grid is built in code and added to imgLl, so its column count and adapter
        // can be set only after the post has loaded.
        gridView = new CustomGridView(this);
        sendTv.setOnClickListener(new Send());
        gridView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams
                .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        imgLl.addView(gridView);
        mLoader = ImageLoader.getInstance();
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Called last, because the request result is rendered into the views that were bound
        // above.
        requestList();
    }

    public void requestList(){
        // When offline it only shows a toast and sends no request, so the screen stays empty until
        // the activity is opened again.
        if(!isNetWorkAvailable()){
            CustomToast.makeText(this, getResources().getString(R.string.no_network), 3500).show();
            return;
        }
        // The request carries the post id; the callback sends code 0 on success, and otherwise
        // code 1 with the server's description as a string.
        RequestServerManager.asyncRequest(0, new RequestZoneDetail(this, new RequestFinishCallback<ZoneDetailResult>() {
            @Override
            public void onFinish(ZoneDetailResult result) {
                if(result.isSucceed()){
                    dynamics = result.getDynamics();
                    fragHandler.sendEmptyMessage(0);
                }else{
                    fragHandler.obtainMessage(1, new StringBuilder().append(result.getDescription()).toString()).sendToTarget();
                }

            }
        }, id));
    }

    public boolean isNetWorkAvailable() {
        return Environment.getInstance().isNetworkAvailable();
    }

    /**
     * Created in a field initializer while the activity is being built, so it is tied to that
     * thread's looper, and all view changes happen in handleMessage.
     */
    Handler fragHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                // Fills the header, counts and icons from the loaded post, then builds the reward
                // names, the supporter names, the comment rows and the picture grid in that order.
                case 0:
                    if(dynamics != null){
                        if(dynamics.getAvatar() != null)
                            mLoader.displayImage(dynamics.getAvatar(), headIv, Options.getOptions(UIUtils.dip2px(ZoneDetailActivity.this, 20f)));
                        if(dynamics.getIs_reward() != null && dynamics.getIs_reward().equals("1")){
                            moneyIv.setBackgroundResource(R.drawable.icon_money_p);
                            moneyTv.setTextColor(getResources().getColor(R.color.red));
                        }
                        if(dynamics.getIs_support() != null && dynamics.getIs_support().equals("1")){
                            zambiaIv.setBackgroundResource(R.drawable.icon_zambia_p);
                            zambiaTv.setTextColor(getResources().getColor(R.color.red));
                        }
                        nameTv.setText(dynamics.getUserName());
                        timeTv.setText(dynamics.getCreateTime());
                        contentTv.setText(dynamics.getContent());
                        moneyTv.setText(dynamics.getRewardRowCount());
                        // Reads back the reward count that was just shown and parses it as an
                        // integer, so the server must send that count as a plain whole number.
                        money = Integer.valueOf(moneyTv.getText().toString());
                        zambiaTv.setText(dynamics.getSupportRowCount());
                        dynamicTv.setText(dynamics.getCommentRowCount());
                        forwardTv.setText(dynamics.getShareRowCount());
                        moneyFixGridLayout.removeAllViews();

                        // Builds one small row per rewarding user into a wrapping layout.
                        if(dynamics.getRewardList() != null && dynamics.getRewardList().size() > 0){
                            moneyFixGridLayout.removeAllViews();
                            if (dynamics.getRewardList() != null) {
                                for (int i = 0; i < dynamics.getRewardList().size(); i++) {
                                    View view = LayoutInflater.from(ZoneDetailActivity.this).inflate(R.layout.item_break, null);
                                    String supportUser = dynamics.getRewardList().get(i).getUser_name();
                                    // Every name except the last gets a trailing comma: for A, B
                                    // and C the rows read "A,", "B," and "C".
                                    if (i == dynamics.getRewardList().size() - 1)
                                        ((TextView) view.findViewById(R.id.text)).setText(supportUser);
                                    else
                                        ((TextView) view.findViewById(R.id.text)).setText(supportUser + ",");
                                    // Only the first row shows the icon, so the icon appears once
                                    // in front of the whole list.
                                    if (i == 0) {
                                        ((ImageView) view.findViewById(R.id.img)).setImageDrawable(getResources().getDrawable(R.drawable.individual_remains));
                                        ((ImageView) view.findViewById(R.id.img)).setVisibility(View.VISIBLE);
                                    }
                                    moneyFixGridLayout.addView(view);
                                }
                            }
                        }
                        // Builds the supporter names in the same way, with a comma after each name
                        // but the last and the support icon on the first row.
                        if(dynamics.getSupporters() != null && dynamics.getSupporters().size() > 0) {
                            for (int i = 0; i < dynamics.getSupporters().size(); i++) {
                                View view = LayoutInflater.from(ZoneDetailActivity.this).inflate(R.layout.item_break, null);
                                String supportUser = dynamics.getSupporters().get(i).getUserName();
                                if (i == dynamics.getSupporters().size() - 1)
                                    ((TextView) view.findViewById(R.id.text)).setText(supportUser);
                                else
                                    ((TextView) view.findViewById(R.id.text)).setText(supportUser + ",");
                                if (i == 0) {
                                    ((ImageView) view.findViewById(R.id.img)).setImageDrawable(getResources().getDrawable(R.drawable.zan_icon));
                                    ((ImageView) view.findViewById(R.id.img)).setVisibility(View.VISIBLE);
                                }
                                zambiaFixGridLayout.addView(view);
                            }
                        }
                        if(dynamics.getReplies() != null && dynamics.getReplies().size() > 0){
                            for(int i = 0; i < dynamics.getReplies().size(); i++) {
                                View v = LayoutInflater.from(ZoneDetailActivity.this).inflate(R.layout.item_comment_new, null);
                                ImageView avatarIv = (ImageView) v.findViewById(R.id.avatar);
                                mLoader.displayImage(dynamics.getReplies().get(i).getAvatar(), avatarIv, Options.getOptions(UIUtils.dip2px(ZoneDetailActivity.this,
                                        20f)));
                                TextView nameTv = (TextView) v.findViewById(R.id.user_name);
                                nameTv.setText(dynamics.getReplies().get(i).getUserName());
                                TextView timeTv = (TextView) v.findViewById(R.id.publish_time);
                                timeTv.setText(dynamics.getReplies().get(i).getCreate_time());
                                TextView contentTv = (TextView) v.findViewById(R.id.content);
                                // A reply target of "0" shows the comment text alone; any other
                                // value shows the two-character prefix, the target's name, a colon
                                // and then the text.
                                if(dynamics.getReplies().get(i).getToCommentId().equals("0"))
                                    contentTv.setText(dynamics.getReplies().get(i).getContent());
                                else{
                                    String replyText = "回复" + dynamics.getReplies().get(i).getToUserName() + ":" + dynamics.getReplies().get(i).getContent();
                                    SpannableString toUserSpan=new SpannableString(replyText);
                                    ForegroundColorSpan color2Span=new ForegroundColorSpan(getResources().getColor(R.color.huifu));
                                    // The text always has at least three characters, so the span
                                    // starts at 2 and ends at name length + 3, which colours the
                                    // name and the colon. For the name "Ann" the span covers
                                    // indices 2 to 6, that is "Ann:".
                                    toUserSpan.setSpan(color2Span, replyText.length() > 2 ? 2 : 0, dynamics.getReplies().get(i).getToUserName().length() + 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                    contentTv.setText(toUserSpan);
                                }
                                // Tapping a comment row makes the next sent comment a reply to
                                // that comment.
                                v.setOnClickListener(new CommentClick(dynamics.getReplies().get(i).getId(), dynamics.getReplies().get(i).getUserName()));
                                contentLl.addView(v);
                            }
                        }
                        // A single picture is shown in one column and two or more pictures in
                        // three columns.
                        if(dynamics.getPicture() != null && dynamics.getPicture().length > 0){
                            if(dynamics.getPicture().length <= 1)
                                gridView.setNumColumns(1);
                            else if(dynamics.getPicture().length > 1)
                                gridView.setNumColumns(3);
                            ViewTreeObserver vto2 = imgLl.getViewTreeObserver();
                            // The adapter needs the width of imgLl to size its cells, and that
                            // width is 0 until layout has run, so the adapter is set in the first
                            // global layout pass.
                            vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    // The listener removes itself first, so the adapter is set
                                    // only once even though layout passes happen again.
                                    imgLl.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                    gridView.setAdapter(new ZoneDynamicImgAdapter(ZoneDetailActivity.this, dynamics.getPicture(), imgLl.getWidth()));
                                }
                            });
                        }
                        // Opens the photo viewer with the post's whole picture array and the index
                        // of the tapped cell.
                        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Intent intent = new Intent();
                                intent.putExtra("imgs", dynamics.getPicture());
                                intent.putExtra("position", position);
                                intent.setClass(ZoneDetailActivity.this, PhotoViewActivity.class);
                                startActivity(intent);
                            }
                        });
                    }
                    break;
                // Toasts whatever string the sender put in obj.
                case 1:
                    CustomToast.makeText(ZoneDetailActivity.this, (String) msg.obj, 3500).show();
                    break;
                // Sent after a reward succeeds; the saved count is written back only while the
                // popup is still open, and the reward icon and text are turned red in either case.
                case 2:
                    if(pop != null && pop.isShowing()){
                        pop.dismiss();
                        moneyTv.setText(new StringBuilder().append(money).toString());
                    }
                    moneyIv.setBackgroundResource(R.drawable.icon_money_p);
                    moneyTv.setTextColor(getResources().getColor(R.color.red));
                    break;
                // Sent after support was removed; case 4 is sent after support was added and turns
                // the icon and text red.
                case 3:
                    // Both counts are computed from the number currently on screen. With "5"
                    // shown, case 3 shows 4 and case 4 shows 6.
                    int count = Integer.valueOf(zambiaTv.getText().toString()) - 1;
                    zambiaTv.setText(new StringBuilder().append(count).toString());
                    zambiaIv.setBackgroundResource(R.drawable.icon_zambia_n);
                    zambiaTv.setTextColor(getResources().getColor(R.color.normal));
                    break;
                case 4:
                    int countt = Integer.valueOf(zambiaTv.getText().toString()) + 1;
                    zambiaTv.setText(new StringBuilder().append(countt).toString());
                    zambiaIv.setBackgroundResource(R.drawable.icon_zambia_p);
                    zambiaTv.setTextColor(getResources().getColor(R.color.red));
                    break;
                // Sent after Send has appended the new comment to the replies list, so the last
                // element of that list is the comment to render.
                case 5:
                    CustomToast.makeText(ZoneDetailActivity.this, getResources().getString(R.string.send_comment_suc), 3500).show();
                    View v = LayoutInflater.from(ZoneDetailActivity.this).inflate(R.layout.item_comment_new, null);
                    ImageView avatarIv = (ImageView) v.findViewById(R.id.avatar);
                    mLoader.displayImage(dynamics.getReplies().get(dynamics.getReplies().size() - 1).getAvatar(), avatarIv, Options.getOptions(UIUtils.dip2px(ZoneDetailActivity.this,
                            20f)));
                    TextView nameTv = (TextView) v.findViewById(R.id.user_name);
                    nameTv.setText(dynamics.getReplies().get(dynamics.getReplies().size() - 1).getUserName());
                    TextView timeTv = (TextView) v.findViewById(R.id.publish_time);
                    // A fixed label is shown instead of a time, because the locally built reply
                    // has no creation time.
                    timeTv.setText("刚刚");
                    TextView contentTv = (TextView) v.findViewById(R.id.content);
                    if(dynamics.getReplies().get(dynamics.getReplies().size() - 1).getToCommentId().equals("0"))
                        contentTv.setText(dynamics.getReplies().get(dynamics.getReplies().size() - 1).getContent());
                    else{
                        // The reply prefix and the colour span are built the same way as for the
                        // loaded comments above.
                        String text = "回复" + dynamics.getReplies().get(dynamics.getReplies().size() - 1).getToUserName() + ":" + dynamics.getReplies().get(dynamics.getReplies().size()-1).getContent();
                        SpannableString spannableString=new SpannableString(text);
                        ForegroundColorSpan colorSpan=new ForegroundColorSpan(getResources().getColor(R.color.huifu));
                        spannableString.setSpan(colorSpan, text.length() > 2 ? 2 : 0, dynamics.getReplies().get(dynamics.getReplies().size() - 1).getToUserName().length() + 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        contentTv.setText(spannableString);
                    }
                    v.setOnClickListener(new CommentClick(dynamics.getReplies().get(dynamics.getReplies().size() - 1).getId(), dynamics.getReplies().get(dynamics.getReplies().size()-1).getUserName()));
                    contentLl.addView(v);
                    break;

            }
        }
    };

    @Override
    public void onClick(View v) {
        // Taps before the post has loaded do nothing, because every branch below reads dynamics.
        if(dynamics == null)
            return;
        switch(v.getId()){
            case R.id.avatar:
            case R.id.user_name:
                Intent intent = new Intent(ZoneDetailActivity.this, FriendInformationActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("uid", dynamics.getUid());
                startActivity(intent);
                break;
            case R.id.money_ll:
                // Stored in the field so that case 2 can dismiss it; listener code 0 and the post
                // and author ids go to the popup.
                pop = new PayChecksPopup(ZoneDetailActivity.this, dynamics.getUid(), dynamics.getId(), paycheckListenr, 0);
                pop.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                break;
            case R.id.zambia_ll:
                // Toggles support on the is_support flag: when it is "1" the first request is sent
                // and code 3 follows, otherwise the support request is sent and code 4 follows.
                if(dynamics.getIs_support() != null && dynamics.getIs_support().equals("1")){
                    RequestServerManager.asyncRequest(0, new RequestDeleteDynamic(dynamics.getId(), new RequestFinishCallback<RequestResult>() {
                        @Override
                        public void onFinish(RequestResult result) {
                            if(result.isSucceed()) {
                                // The flag and the supporter list are updated before the message
                                // is sent, so the next tap sends the opposite request.
                                dynamics.setIs_support("0");
                                dynamics.getSupporters().remove(UserManager.getInstance().getUser());
                                fragHandler.sendEmptyMessage(3);
                            }
                            else
                                fragHandler.obtainMessage(1, result.getDescription()).sendToTarget();
                        }
                    }));
                }else{
                    RequestServerManager.asyncRequest(0, new RequestSupportDynamic(dynamics.getId(), new RequestFinishCallback<RequestResult>() {
                        @Override
                        public void onFinish(RequestResult result) {
                            if(result.isSucceed()){
                                dynamics.setIs_support("1");
                                dynamics.getSupporters().add(UserManager.getInstance().getUser());
                                fragHandler.sendEmptyMessage(4);
                            }
                            else
                                fragHandler.obtainMessage(1, result.getDescription()).sendToTarget();
                        }
                    }));
                }

                break;
            case R.id.forward_ll:
                int[] location = new int[2];
                forwardLl.getLocationInWindow(location);
                // This local popup hides the pop field; it shares the post's share URL, id and
                // text.
                SharePopup pop = new SharePopup(this, dynamics.getShare_url(), dynamics.getId(), dynamics.getContent(), "");
                // Places the popup under the tapped area, with its left edge at the area's
                // horizontal centre: an area at (100, 400) that is 80 by 40 gives (140, 440).
                pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0] + v.getWidth() / 2, location[1] + v.getHeight());
                break;
        }
    }
    /**
     * 支票输入界面点击事件监听器
     */
    private ZoneFragmentNew.PaycheckPopListener paycheckListenr = new ZoneFragmentNew.PaycheckPopListener() {

        // Called from the reward popup with the amount that was typed; the checks run in order:
        // network, then balance, then the upper limit.
        @Override
        public void onSendPaycheckBtnClicked(int position, String toUserId,
                                             String weibo_id, String moneyCount) {
            if(!isNetWorkAvailable()){
                fragHandler.obtainMessage(1, getResources().getString(R.string.no_network)).sendToTarget();
                return;
            }else if(Float.parseFloat(moneyCount) > Float.parseFloat(UserManager.getInstance().getUser().getMoney())){
                fragHandler.obtainMessage(1, "余额不足，请先充值").sendToTarget();
                return;
            }else if(Float.parseFloat(moneyCount) > 10){
                fragHandler.obtainMessage(1, "打赏金额不能超过10元").sendToTarget();
                return;
            }
            // Sends the reward for the post and author that the popup passed in.
            RequestServerManager.asyncRequest(0, new RequestSendAward(ZoneDetailActivity.this, toUserId, weibo_id, moneyCount, "",
                    new RequestFinishCallback<RequestResult>() {
                        @Override
                        public void onFinish(RequestResult result) {
                            if (result.isSucceed()) {
                                fragHandler.sendEmptyMessage(2);
                                money++;
                            }
                            // The server description is toasted whether the reward succeeded or
                            // failed.
                            fragHandler.obtainMessage(1, result.getDescription()).sendToTarget();

                        }
                    }, "0",null));
        }
    };

    /**
     * Each comment row gets its own instance, which holds that comment's id and author name.
     */
    class CommentClick implements View.OnClickListener{
        String to_comment_id = "0";
        String toUserName = "";
        public CommentClick(String to_comment_id , String toUserName){
            this.to_comment_id = to_comment_id;
            this.toUserName = toUserName;
        }
        @Override
        public void onClick(View v) {
            // Copies this comment into the activity's reply target and shows the name in the hint,
            // so the next Send goes to this comment.
            ZoneDetailActivity.this.to_comment_id = to_comment_id;
            ZoneDetailActivity.this.toUserName = toUserName;
            commentEt.setHint("回复"+toUserName+"...");
        }
    }

    /**
     * Sends the typed text as a comment on the post, as a reply to whichever comment to_comment_id
     * holds at that moment.
     */
    class Send implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            // Empty input is ignored and no message is shown.
            if(!TextUtils.isEmpty(commentEt.getText().toString())){
                // The text is saved to the content field so that the callback uses the text that
                // was actually sent, even if the box changes in the meantime.
                content = commentEt.getText().toString();
                if(!isNetWorkAvailable())
                    fragHandler.obtainMessage(1, getResources().getString(R.string.no_network)).sendToTarget();
                else{
                    RequestServerManager.asyncRequest(0, new RequestReplyComment(id, to_comment_id, content,
                            new RequestFinishCallback<RequestResult>() {
                                @Override
                                public void onFinish(RequestResult result) {
                                    if (result.isSucceed()) {
                                        ReplyItem item = new ReplyItem();
                                        try {
                                            // The new comment's id is read from the "id" key of
                                            // the result data; if parsing fails the stack trace is
                                            // printed and the item is still added, just without an
                                            // id.
                                            JSONObject object = new JSONObject(result.getResultData());
                                            String id = object.getString("id");
                                            item.setId(id);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        // The reply item is built locally from the sent text, the
                                        // current reply target and the current user, so the post
                                        // is not loaded again.
                                        item.setContent(content);
                                        item.setToCommentId(to_comment_id);
                                        item.setToUserName(toUserName);
                                        String uuid = HairStyleShowApplication.getInstance().getISetting().getString("uid");
                                        item.setUid(uuid);
                                        item.setUserName(UserManager.getInstance().getUser().getUserName());
                                        item.setAvatar(UserManager.getInstance().getUser().getAvatarUrl());
                                        // The item must be appended before code 5 is sent, because
                                        // case 5 renders the last element of this list.
                                        dynamics.getReplies().add(item);
                                        fragHandler.sendEmptyMessage(5);

                                    } else
                                        fragHandler.obtainMessage(1, result.getDescription()).sendToTarget();
                                    // Runs after both success and failure, so the input box is
                                    // cleared either way.
                                    commentEt.setText(null);
                                }
                            }));
                }
            }
        }
    }
}
