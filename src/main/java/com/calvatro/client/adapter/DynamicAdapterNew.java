/*
 * Binds a list of ZoneDynamicItem entries to a list view whose position 0 is a profile header and
 * whose later positions each show one dynamic, so list position p shows dynamics index p - 1. The
 * header reads the counts, name, avatar url and id stored by setCount, while each dynamic row
 * reads everything from its own item. Taps either start activities on the hosting Activity or
 * report to the DynamicsBtnListener, and a delete on one's own dynamic goes to the Handler. Reply
 * lines built by getReplyLinearLayout share toCommentId and toUserName with the reply box, so the
 * send button knows which comment a new reply answers. The picture grid waits for one layout pass
 * to learn its width, and that width is cached in a static field shared by every adapter instance.
 */
package com.calvatro.client.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvatro.base.HairStyleShowApplication;
import com.calvatro.base.entity.ReplyItem;
import com.calvatro.base.entity.ZoneDynamicItem;
import com.calvatro.base.management.UserManager;
import com.calvatro.base.utils.DateTimeUtil;
import com.calvatro.base.utils.DeleteMsgPopWindow;
import com.calvatro.base.utils.Options;
import com.calvatro.base.utils.UIUtils;
import com.calvatro.client.commonui.CommonWebViewActivity;
import com.calvatro.client.commonui.PhotoViewActivity;
import com.calvatro.client.fragment.ZoneFragmentNew;
import com.calvatro.client.hairstyleshow.ZoneDetailActivity;
import com.calvatro.client.hairstyleshow.ZoneFragmentActivity;
import com.calvatro.client.im.activity.friend.FriendInformationActivity;
import com.calvatro.client.widget.CustomGridView;
import com.calvatro.client.widget.FuzhiPopupWindow;
import com.calvatro.client.widget.SharePopup;
import com.mirodor.hairfamily.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class DynamicAdapterNew extends BaseAdapter {

    /**
     * Width in pixels of a row's picture area. It is measured on the first layout and kept in a
     * static field so later rows, and other adapter instances, reuse it without waiting; 0 means
     * not yet measured.
     */
    private static int zoneImgWidth = 0;
    /**
     * Backing data, where index i is shown at list position i + 1 because position 0 is the
     * header. This is the caller's list object itself, so add appends into that same list.
     */
    private List<ZoneDynamicItem> dynamics;
    Activity context;
    /**
     * Receives the support, reward and comment actions from the rows, and is also handed to
     * DeleteMsgPopWindow for deleting one's own comments.
     */
    private ZoneFragmentNew.DynamicsBtnListener listener;
    private DeleteMsgPopWindow deleteMsgPopWindow;
    private ZoneFragmentNew.CommentLayoutListener comListener;
    /**
     * Target of the next comment sent from any row. It is "0" after a fresh tap on a reply box, or
     * the id and name of a tapped reply from another user. It is shared by all rows, so the last
     * tap in any row decides it.
     */
    private String toCommentId;
    private String toUserName;
    /**
     * Receives the delete message for the signed-in user's own dynamics; only the five-argument
     * constructor sets it.
     */
    private Handler mHandler;

    private ImageLoader mLoader;

    /**
     * The four header counts, name, avatar url and id are set only by setCount and read only by
     * the header row. A null id makes the header's taps use the signed-in user from UserManager.
     */
    private String weiboCount;
    private String supportCount;
    private String rewardCount;
    private String viewCount;
    String name;
    String url;
    String id;
    FuzhiPopupWindow fuzhiPopupWindow ;

    /**
     * Stores the header values without refreshing the list, so the header shows them only on its
     * next bind, for example after notifyDataSetChanged.
     */
    public void setCount(String weiboCount, String supportCount, String rewardCount, String viewCount, String name, String url, String id) {
        this.weiboCount = weiboCount;
        this.supportCount = supportCount;
        this.rewardCount = rewardCount;
        this.viewCount = viewCount;
        this.name = name;
        this.url = url;
        this.id = id;
    }

    /**
     * Shorter form that sets neither comListener nor mHandler.
     */
    public DynamicAdapterNew(Activity context, List<ZoneDynamicItem> dynamics, ZoneFragmentNew.DynamicsBtnListener listener) {
        this.context = context;
        this.dynamics = dynamics;
        this.listener = listener;
        mLoader = ImageLoader.getInstance();
        deleteMsgPopWindow = new DeleteMsgPopWindow(context, listener);
    }

    /**
     * Full form; handler is the target of the delete message sent from the user's own dynamics.
     */
    public DynamicAdapterNew(Activity context, List<ZoneDynamicItem> dynamics,
                             ZoneFragmentNew.DynamicsBtnListener listener,
                             ZoneFragmentNew.CommentLayoutListener comListener, Handler handler) {
        this.context = context;
        this.dynamics = dynamics;
        this.listener = listener;
        this.comListener = comListener;
        mHandler = handler;
        deleteMsgPopWindow = new DeleteMsgPopWindow(context, listener);
        mLoader = ImageLoader.getInstance();
    }

    /**
     * Adopts the given page when no list was set yet, otherwise appends it after the current
     * items, then refreshes so the new rows appear below. The given list must be non-null on the
     * append path because addAll reads it.
     */
    public void add(List<ZoneDynamicItem> dynamics) {
        if (this.dynamics == null) {
            this.dynamics = dynamics;
        } else {
            this.dynamics.addAll(dynamics);
        }
        notifyDataSetChanged();
    }

    public List<ZoneDynamicItem> getDynamics() {
        return dynamics;
    }

    @Override
    public int getCount() {
        // One extra position holds the header row, so an empty list still shows the header;
        // dynamics must be non-null here.
        return dynamics.size() + 1;
    }

    @Override
    public ZoneDynamicItem getItem(int position) {
        // Indexes dynamics directly, unlike list positions; callers in this adapter pass position
        // - 1 to reach a row's item.
        return dynamics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header, type 1. Other positions read dynamics[position - 1]: a type of
        // "1" or "2" gives a link row (3), anything else a plain row (2). Example: position 4 with
        // dynamics.get(3).getType() equal to "2" returns 3.
        if (position == 0) {
            return 1;
        }
        if (dynamics.get(position - 1).getType().equals("1") || dynamics.get(position - 1).getType().equals("2")) {
            return 3;
        }
        return 2;
    }

    @Override
    public int getViewTypeCount() {
        // ListView uses view types as indices into its recycle bins, so this must exceed the
        // highest type returned, which is 3.
        return 4;
    }

    /**
     * type 1为头部，3为带链接的动态（getType为1或2），2为普通动态
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        if (type == 1) {
            ViewHolderT holderT;
            // Header row: the child lookups run on every bind, not only at inflate, so the holder
            // always points into the current view.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.individual_head_layout_new, null);
                holderT = new ViewHolderT();
                convertView.setTag(holderT);
            } else {
                holderT = (ViewHolderT) convertView.getTag();
            }
            holderT.avatar = (ImageView) convertView.findViewById(R.id.head);
            holderT.userName = (TextView) convertView.findViewById(R.id.name);
            holderT.moneyTv = (TextView) convertView.findViewById(R.id.money_tv);
            holderT.zambiaTv = (TextView) convertView.findViewById(R.id.zambia_tv);
            holderT.dynamicTv = (TextView) convertView.findViewById(R.id.dynamic_tv);
            holderT.lookTv = (TextView) convertView.findViewById(R.id.look_tv);
            holderT.dynamicLl = (LinearLayout) convertView.findViewById(R.id.dynamic_ll);
            // The header's counts come from setCount and don't depend on the item list.
            holderT.moneyTv.setText(rewardCount);
            holderT.zambiaTv.setText(supportCount);
            holderT.dynamicTv.setText(weiboCount);
            holderT.lookTv.setText(viewCount);
            // The avatar loads from the stored url, with display options built from 20dp converted
            // to pixels.
            mLoader.displayImage(url, holderT.avatar, Options.getOptions(UIUtils.dip2px(context, 20.0)));
            holderT.userName.setText(name);
            holderT.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    // A null id means the header is the signed-in user, whose uid is read from
                    // UserManager at tap time.
                    bundle.putString("uid", id == null ? UserManager.getInstance().getUser().getUid() : id);
                    bundle.putInt("type", 1);
                    Intent intent = new Intent();
                    intent.setClass(context, FriendInformationActivity.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);


                }
            });
            // Only when id is null does a tap on the dynamic counter open the zone screen, passing
            // the signed-in user's uid, name and avatar url.
            if (id == null) {
                holderT.dynamicLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, ZoneFragmentActivity.class);
                        intent.putExtra("id", UserManager.getInstance().getUser().getUid());
                        intent.putExtra("name", UserManager.getInstance().getUser().getUserName());
                        intent.putExtra("url", UserManager.getInstance().getUser().getAvatarUrl());

                        context.startActivity(intent);
                    }
                });
            }

        } else {
            final ViewHolder mHolder;

            // Fresh row: each child is looked up once and cached in the holder, and a
            // CustomGridView is built in code with wrap-content size and placed inside the picture
            // area.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_hair_style_zone_new, null);
                mHolder = new ViewHolder();
                mHolder.delete = (TextView) convertView.findViewById(R.id.delete);
                mHolder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
                mHolder.userName = (TextView) convertView.findViewById(R.id.user_name);
                mHolder.content = (TextView) convertView.findViewById(R.id.content);
                mHolder.imgLists = (LinearLayout) convertView.findViewById(R.id.dynamic_img_list);
                mHolder.publishTime = (TextView) convertView.findViewById(R.id.publish_time);
                mHolder.replyEdit = (EditText) convertView.findViewById(R.id.zone_reply_edit);
                mHolder.sendBtn = (Button) convertView.findViewById(R.id.send_comment_btn);
                mHolder.zoneDynamicReply = (LinearLayout) convertView.findViewById(R.id.zone_dynamic_reply);
                mHolder.moneyLl = (LinearLayout) convertView.findViewById(R.id.money_ll);
                mHolder.zambiaLl = (LinearLayout) convertView.findViewById(R.id.zambia_ll);
                mHolder.dynamicLl = (LinearLayout) convertView.findViewById(R.id.dynamic_ll);
                mHolder.forwardLl = (LinearLayout) convertView.findViewById(R.id.forward_ll);
                mHolder.moneyIv = (ImageView) convertView.findViewById(R.id.money);
                mHolder.zambiaIv = (ImageView) convertView.findViewById(R.id.zambia);
                mHolder.dynamicIv = (ImageView) convertView.findViewById(R.id.dynamic);
                mHolder.forwardIv = (ImageView) convertView.findViewById(R.id.forward);
                mHolder.moneyTv = (TextView) convertView.findViewById(R.id.money_tv);
                mHolder.zambiaTv = (TextView) convertView.findViewById(R.id.zambia_tv);
                mHolder.dynamicTv = (TextView) convertView.findViewById(R.id.dynamic_tv);
                mHolder.forwardTv = (TextView) convertView.findViewById(R.id.forward_tv);
                mHolder.contentLl = (LinearLayout) convertView.findViewById(R.id.content_ll);
                mHolder.imgLl = (LinearLayout) convertView.findViewById(R.id.img_ll);
                mHolder.img = (ImageView) convertView.findViewById(R.id.img);
                mHolder.imgTitle = (TextView) convertView.findViewById(R.id.img_title);
                CustomGridView gridView = new CustomGridView(context);
                AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT);
                gridView.setLayoutParams(layoutParams);
                // A transparent selector hides the grid's press highlight on pictures.
                gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
                mHolder.gridView = gridView;
                mHolder.imgLists.addView(mHolder.gridView);
                convertView.setTag(mHolder);
            } else {
                mHolder = (ViewHolder) convertView.getTag();
            }
            // List position p shows dynamics[p - 1] because position 0 is the header.
            final ZoneDynamicItem currentItem = dynamics.get(position - 1);
            mHolder.moneyTv.setText(currentItem.getRewardRowCount());
            mHolder.zambiaTv.setText(currentItem.getSupportRowCount());
            mHolder.dynamicTv.setText(currentItem.getCommentRowCount());
            mHolder.forwardTv.setText(currentItem.getShareRowCount());
            // Listeners are attached again on every bind because a recycled row would otherwise
            // keep closures over the item it showed before.
            mHolder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("uid", currentItem.getUid());
                    bundle.putInt("type", 1);
                    Intent intent = new Intent();
                    intent.setClass(context, FriendInformationActivity.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);

                }
            });

            mHolder.userName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, ZoneFragmentActivity.class);
                    intent.putExtra("id", currentItem.getUid());
                    intent.putExtra("name", currentItem.getUserName());
                    intent.putExtra("url", currentItem.getAvatar());

                    context.startActivity(intent);
                }
            });
            // The delete button shows only on dynamics posted by the signed-in user. Other rows
            // get INVISIBLE, which keeps the button's space in the layout so rows line up.
            if (UserManager.getInstance().getUser().getUid().equals(currentItem.getUid())) {
                mHolder.delete.setVisibility(View.VISIBLE);

                mHolder.delete.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Posts the dynamic's id to mHandler with what set to 131073; the deletion
                        // itself is left to whoever owns mHandler.
                        Message msg = new Message();
                        msg.obj = currentItem.getId();
                        msg.what = 131073;
                        mHandler.sendMessage(msg);
                    }

                });
            } else {
                mHolder.delete.setVisibility(View.INVISIBLE);
            }
            mHolder.content.setText(currentItem.getContent());
            mHolder.userName.setText(currentItem.getUserName());
            mHolder.publishTime.setText(DateTimeUtil.CompareSpecialDate(currentItem.getCreateTime()));
            // The dynamic's comments stand above the reply box, the reply area's last child. A
            // recycled row first drops the comment lines of the dynamic it showed before.
            mHolder.zoneDynamicReply.removeViews(0, mHolder.zoneDynamicReply.getChildCount() - 1);
            // Each reply is inserted at getChildCount() - 1, just before the reply box, so replies
            // keep their list order and the box stays last. getReplies must be non-null, and the
            // data index position - 1 goes along for the delete popup.
            for (ReplyItem reply : currentItem.getReplies()) {
                mHolder.zoneDynamicReply.addView(getReplyLinearLayout(mHolder.replyEdit, reply, position - 1),
                        mHolder.zoneDynamicReply.getChildCount() - 1);
            }
            /**
             * 设置说说图片控件的属性
             */
            final String[] zoneImgUrls = dynamics.get(position - 1).getPicture();
            // getPicture must be non-null because its length is read. One picture or none gets a
            // single full-width column, and two or more get three columns; for example, four urls
            // lay out as a row of 3 and a row of 1.
            if (zoneImgUrls.length <= 1) {
                mHolder.gridView.setNumColumns(1);
            } else if (zoneImgUrls.length > 1) {
                mHolder.gridView.setNumColumns(3);
            }
            // The picture area's width is unknown until layout, so the first row waits for a
            // global layout pass. The listener removes itself so it runs once, stores the width,
            // and only then sets the grid's adapter. Later rows use the stored width at once.
            if (zoneImgWidth == 0) {
                ViewTreeObserver vto2 = mHolder.imgLists.getViewTreeObserver();
                final ViewHolder holder = mHolder;
                vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        holder.imgLists.getViewTreeObserver()
                                .removeGlobalOnLayoutListener(this);
                        zoneImgWidth = holder.imgLists.getWidth();
                        holder.gridView.setAdapter(new ZoneDynamicImgAdapter(context, zoneImgUrls, zoneImgWidth));
                    }
                });
            } else {
                mHolder.gridView.setAdapter(new ZoneDynamicImgAdapter(context, zoneImgUrls, zoneImgWidth));
            }
            // Opens the photo viewer with the row's whole url array, starting at the tapped
            // picture; this listener's position parameter shadows the row's position.
            mHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent();
                    intent.putExtra("imgs", zoneImgUrls);
                    intent.putExtra("position", position);
                    intent.setClass(context, PhotoViewActivity.class);
                    context.startActivity(intent);
                }
            });
            // Only a non-null "1" marks the dynamic as supported, shown with the pressed icon and
            // red count. Both branches set both the icon and the colour so a recycled row never
            // keeps the previous item's state.
            if (currentItem.getIs_support() != null && currentItem.getIs_support().equals("1")) {
                mHolder.zambiaIv.setBackgroundResource(R.drawable.icon_zambia_p);
                mHolder.zambiaTv.setTextColor(context.getResources().getColor(R.color.red));
            } else {
                mHolder.zambiaIv.setBackgroundResource(R.drawable.icon_zambia_n);
                mHolder.zambiaTv.setTextColor(context.getResources().getColor(R.color.normal));
            }
            // Rewards follow the same rule: "1" shows the pressed money icon and a red count,
            // anything else the normal look.
            if (currentItem.getIs_reward() != null && currentItem.getIs_reward().equals("1")) {
                mHolder.moneyIv.setBackgroundResource(R.drawable.icon_money_p);
                mHolder.moneyTv.setTextColor(context.getResources().getColor(R.color.red));
            } else {
                mHolder.moneyIv.setBackgroundResource(R.drawable.icon_money_n);
                mHolder.moneyTv.setTextColor(context.getResources().getColor(R.color.normal));
            }
            // Kind "1" shows the gold share icon; getKind must be non-null because equals is
            // called on it.
            if (currentItem.getKind().equals("1")) {
                mHolder.forwardIv.setBackgroundResource(R.drawable.share_gold_icon);
            } else {
                mHolder.forwardIv.setBackgroundResource(R.drawable.icon_forward_n);
            }
            // An exception thrown while starting the avatar load is printed and ignored, so the
            // rest of the row still binds.
            try {
                mLoader.displayImage(currentItem.getAvatar(), mHolder.avatar, Options.getOptions(UIUtils.dip2px(context, 20.0)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            mHolder.zambiaLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the data index, not the list position, together with the item's
                    // current support flag.
                    listener.onSupportBtnClicked(position - 1, getItem(position - 1).getIs_support());
                }
            });
            // Final copy of the holder for the listeners below.
            final ViewHolder holder = mHolder;
            mHolder.replyEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a tap on an unfocused box resets the target to "0", meaning a comment
                    // on the dynamic itself, and forces the soft keyboard open. Taps while the box
                    // has focus leave a target chosen from a reply in place, since choosing a
                    // reply also focuses the box.
                    if (!holder.replyEdit.hasFocus()) {
                        toCommentId = "0";
                        toUserName = "0";
                        holder.replyEdit.requestFocus();
                        InputMethodManager imm = (InputMethodManager) context
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(holder.replyEdit,
                                InputMethodManager.SHOW_FORCED);
                    }
                }
            });
            mHolder.moneyLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onRewardBtnClicked(position - 1);
                }
            });
            // Blank text sends nothing. Otherwise the listener gets the data index, the dynamic's
            // id, the shared target id and name, and the text; the box isn't cleared here.
            mHolder.sendBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(holder.replyEdit.getText()
                            .toString())) {
                        listener.onCommentBtnClicked(position - 1,
                                dynamics.get(position - 1).getId(),
                                toCommentId, toUserName,
                                holder.replyEdit.getText().toString());
                    }
                }
            });
            // The comment counter opens the dynamic's detail screen by its id.
            mHolder.dynamicLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, ZoneDetailActivity.class);
                    intent.putExtra("id", dynamics.get(position - 1).getId());
                    context.startActivity(intent);
                }
            });
            mHolder.forwardLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The popup is placed at the horizontal centre and bottom edge of the tapped
                    // view in window coordinates. Example: forwardLl at x 300, y 900 and 100 by 40
                    // pixels shows it at (350, 940).
                    int[] location = new int[2];
                    holder.forwardLl.getLocationInWindow(location); //获取在当前窗口内的绝对坐标

                    // The first picture, if any, becomes the share image; a dynamic with no
                    // pictures shares with pic null.
                    String pic = null;
                    SharePopup pop = new SharePopup(context, dynamics.get(position - 1).getShare_url(), dynamics.get(position - 1).getId(), dynamics.get(position - 1).getContent(), "");
                    if (dynamics.get(position - 1).getPicture() != null && dynamics.get(position - 1).getPicture().length > 0)
                        pic = dynamics.get(position - 1).getPicture()[0];
                    // The share details pass the kind, the amount after a yuan sign, the shared
                    // count as shared_times/share_num, the content and the picture.
                    pop.set(dynamics.get(position - 1).getKind(), "¥" + dynamics.get(position - 1).getShare_money(), "(已分享" + dynamics.get(position - 1).getShared_times() + "/" + dynamics.get(position - 1).getShare_num() + "个)", dynamics.get(position - 1).getContent(), pic);
                    pop.showAtLocation(view, Gravity.NO_GRAVITY, location[0] + view.getWidth() / 2  , location[1] + view.getHeight());
                }
            });

            // Link rows hide the text block and show the image block, whose tap opens content_url
            // in the web view screen; plain rows show the text block and hide the image block.
            if (type == 3) {
                mHolder.contentLl.setVisibility(View.GONE);
                mHolder.imgLl.setVisibility(View.VISIBLE);
                mHolder.imgLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, CommonWebViewActivity.class);
                        intent.putExtra("title", "动态详情");
                        intent.putExtra("url", dynamics.get(position - 1).getContent_url());
                        context.startActivity(intent);
                    }
                });
            } else {
                mHolder.contentLl.setVisibility(View.VISIBLE);
                mHolder.imgLl.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Builds one reply line. A toCommentId of "0" gives "name：content", and any other value gives
     * "name回复target：content". Both names are coloured over their full length. The user name and
     * toCommentId must be non-null, and so must the target name on replies. A tap on one's own
     * comment offers to delete it from the dynamic at position; a tap on anyone else's makes it
     * the target of the row's reply box.
     */
    private LinearLayout getReplyLinearLayout(final EditText edit, final ReplyItem reply, final int position) {
        LinearLayout currentReplyLinear = new LinearLayout(context);
        // Ownership of a comment is judged by the uid stored in the app settings, read once when
        // the line is built.
        final String uid = HairStyleShowApplication.getInstance().getISetting().getString("uid");
        currentReplyLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.equals(uid, reply.getUid())) {
                    deleteMsgPopWindow.show(v, position, reply.getId());
                } else {
                    toCommentId = reply.getId();
                    toUserName = reply.getUserName();
                    edit.requestFocus();
                }
            }
        });
        // Each reply is a single 12sp TextView with a 2dp left margin inside a horizontal wrapper,
        // and the wrapper is the view that takes the taps.
        currentReplyLinear.setOrientation(LinearLayout.HORIZONTAL);
        final TextView replyLinear = new TextView(context);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        param.leftMargin = UIUtils.dip2px(context, 2.0);
        replyLinear.setLayoutParams(param);
        replyLinear.setTextSize(12);
        currentReplyLinear.addView(replyLinear);
        String replyUser = reply.getUserName();
        SpannableString replySpan = new SpannableString(replyUser);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.zone_friend_name));
        // SPAN_INCLUSIVE_EXCLUSIVE keeps the colour off text appended after the name, so the
        // separator and content stay in the default colour.
        replySpan.setSpan(colorSpan, 0, replyUser.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        replyLinear.append(replySpan);
        if (reply.getToCommentId().equals("0")) {
            replyLinear.append("：");
            replyLinear.append(reply.getContent());
        } else {
            replyLinear.append("回复");
            String toUserStr = reply.getToUserName();
            SpannableString toUserSpan = new SpannableString(toUserStr);
            ForegroundColorSpan color2Span = new ForegroundColorSpan(context.getResources().getColor(R.color.zone_friend_name));
            toUserSpan.setSpan(color2Span, 0, toUserStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            replyLinear.append(toUserSpan);
            replyLinear.append("：");
            replyLinear.append(reply.getContent());
        }
        return currentReplyLinear;

    }

    /**
     * Cached children of a dynamic row, filled once at inflate; gridView is the code-built grid
     * that sits inside imgLists.
     */
    private static class ViewHolder {
        GridView gridView;
        TextView content;
        TextView userName;
        TextView publishTime;
        TextView delete;
        ImageView avatar;
        LinearLayout imgLists;
        EditText replyEdit;
        Button sendBtn;
        LinearLayout zoneDynamicReply;

        LinearLayout moneyLl;
        LinearLayout zambiaLl;
        LinearLayout dynamicLl;
        LinearLayout forwardLl;

        ImageView moneyIv;
        ImageView zambiaIv;
        ImageView dynamicIv;
        ImageView forwardIv;

        TextView moneyTv;
        TextView zambiaTv;
        TextView dynamicTv;
        TextView forwardTv;
        LinearLayout contentLl;
        LinearLayout imgLl;
        ImageView img;
        TextView imgTitle;
    }

    /**
     * Children of the header row, looked up again on every bind.
     */
    private static class ViewHolderT {
        ImageView avatar;
        TextView userName;
        TextView moneyTv;
        TextView zambiaTv;
        TextView dynamicTv;
        TextView lookTv;
        LinearLayout dynamicLl;
    }
    class FuzhiClick implements View.OnClickListener {

        public FuzhiClick() {

        }

        @Override
        public void onClick(View arg0) {
        }
    }
}
