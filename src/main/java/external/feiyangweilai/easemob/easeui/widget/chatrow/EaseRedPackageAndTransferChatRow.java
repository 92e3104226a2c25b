/*
 * Renders chat rows for red packets, money transfers, coin transfers, card transfers and item-info
 * messages, choosing the layout from boolean or string attributes on the message. onInflatView
 * picks the layout, onFindViewById binds transferAmount for the three transfer kinds, and
 * onSetUpView fills it, so setup relies on the binding step having run for the same message.
 * Tapping a red-packet bubble opens UnpackRedPopup with the listener below, whose onUnpackClicked
 * packs sender details into a Bundle and starts RedPackDetailActivity.
 */
package external.feiyangweilai.easemob.easeui.widget.chatrow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;
import com.calvatro.base.management.UserManager;
import com.calvatro.base.utils.Logger;
import com.calvatro.client.account.money.RedPackDetailActivity;
import com.calvatro.client.widget.UnpackRedPopup;
import com.mirodor.hairfamily.R;

public class EaseRedPackageAndTransferChatRow extends EaseChatRow {

    /**
     * Called back by UnpackRedPopup; copies the current user's uid, the sender's avatar, name,
     * title and amount from message attributes, plus the chat type from arguments, into the extras
     * for the detail screen.
     */
    private RedPackageListener listener = new RedPackageListener() {
        @Override
        public void onUnpackClicked(String toUserId, String redpackId) {

            Intent intent = new Intent();

            Bundle bundle = new Bundle();
            // uid
            bundle.putString("uid",
                    UserManager.getInstance().getUser().getUid());
            // 头像
            bundle.putString("avatar",
                    message.getStringAttribute("avatar", ""));
            // 名字
            bundle.putString("name",
                    message.getStringAttribute("name", "未知"));
            // red_id
            bundle.putString("red_id", redpackId);

            // 红包详情
            bundle.putString("detail",
                    message.getStringAttribute("title", ""));
            // 类型
            bundle.putInt("type", arguments.getInt("chatType"));
            // 红包金额
            bundle.putString("money",
                    message.getStringAttribute("money_amount", ""));
            // The chat type is matched by its enum name, so only group chats add "groupid", taken
            // from the message recipient.
            if (message.getChatType().toString().equals("GroupChat")) {
                bundle.putString("groupid", message.getTo());
            }
            intent.setClass(context, RedPackDetailActivity.class);
            int type = arguments.getInt("chatType");
            Logger.i("type-->" + (type == 2));
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    };
    private TextView transferAmount;
    /**
     * Starts as an empty Bundle, so a row built with the four-argument constructor reads chatType
     * as 0.
     */
    private Bundle arguments = new Bundle();

    public EaseRedPackageAndTransferChatRow(Context context, EMMessage message,
                                            int position, BaseAdapter adapter, Bundle arguments) {
        super(context, message, position, adapter);
        this.arguments = arguments;
    }

    public EaseRedPackageAndTransferChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflatView() {
        // Flags are tested in order, so a message with both is_red_package and is_transfer set
        // gets the red-packet layout.
        if (message.getBooleanAttribute("is_red_package", false)) {// 红包
            View view0 = inflater
                    .inflate(message.direct == EMMessage.Direct.RECEIVE ? R.layout.ease_row_received_red_package
                            : R.layout.ease_row_sent_red_package_new, this);

            // Sent and received layouts use different ids for the text view, so the lookup must
            // follow the same direction test as the inflate.
            TextView tvMsg = message.direct == EMMessage.Direct.RECEIVE ? (TextView) view0
                    .findViewById(R.id.text_rec_msg) : (TextView) view0
                    .findViewById(R.id.text_sent_msg);

            // The one-argument getStringAttribute throws when "title" is absent; the exception is
            // logged and the text is left unset.
            try {
                String message1 = message.getStringAttribute("title");
                tvMsg.setText(message1);
            } catch (EaseMobException e) {
                e.printStackTrace();
            }
        } else if (message.getBooleanAttribute("is_transfer", false)) {// 转账
            inflater
                    .inflate(message.direct == EMMessage.Direct.RECEIVE ? R.layout.ease_row_received_transfer
                            : R.layout.ease_row_sent_transfer_new, this);

        } else if (message.getBooleanAttribute("is_transCoin", false)) {// 转秀币
            inflater
                    .inflate(message.direct == EMMessage.Direct.RECEIVE ? R.layout.ease_row_received_transfer_xiubi
                            : R.layout.ease_row_sent_transfer_new_xiubi, this);

        } else if (message.getBooleanAttribute("is_transCard", false)) {// 转卡
            inflater
                    .inflate(message.direct == EMMessage.Direct.RECEIVE ? R.layout.ease_row_received_transfer_ka
                            : R.layout.ease_row_sent_transfer_new_ka, this);

        } else if (message.getStringAttribute("MSG_TYPE", "").equals("MESSAGE_PACKAGE_MES")) {// 宝贝属性
            inflater
                    .inflate(message.direct == EMMessage.Direct.RECEIVE ? R.layout.ease_row_send_package_meg
                            : R.layout.ease_row_send_package_meg, this);
        }
    }

    @Override
    protected void onFindViewById() {
        // All three transfer layouts share the id transfer_amount, so one field serves each kind.
        if (message.getBooleanAttribute("is_transfer", false)) {
            transferAmount = (TextView) findViewById(R.id.transfer_amount);
        } else if (message.getBooleanAttribute("is_transCoin", false)) {
            transferAmount = (TextView) findViewById(R.id.transfer_amount);

        } else if (message.getBooleanAttribute("is_transCard", false)) {
            transferAmount = (TextView) findViewById(R.id.transfer_amount);

        }
    }

    @Override
    protected void onUpdateView() {

    }

    @Override
    protected void onSetUpView() {
        // These are separate ifs, not else-ifs, so if several flags are set the last matching one
        // wins; for example money_amount "50" gives "转账50元", and a missing amount gives "转账0元".
        if (message.getBooleanAttribute("is_transfer", false)) {
            transferAmount.setText("转账"
                    + message.getStringAttribute("money_amount", "0") + "元");

        }
        if (message.getBooleanAttribute("is_transCoin", false)) {// 转秀币
            transferAmount.setText(message.getStringAttribute("title", "0"));

        }

        if (message.getBooleanAttribute("is_transCard", false)) {// 转卡
            transferAmount.setText(message.getStringAttribute("title", "0")
                    + message.getStringAttribute("name", "0"));

        }
    }

    @Override
    protected void onBubbleClick() {

        // The recipient is always the logged-in user, and a missing "id" attribute yields an empty
        // red-packet id.
        if (message.getBooleanAttribute("is_red_package", false)) {
            // 如果点击的是红包
            String toUserId = UserManager.getInstance().getUser().getUid();
            String fromUserName = message.getStringAttribute("name", "未知");
            String fromUserAvatar = message.getStringAttribute("avatar", "");
            String fromUserDetail = message.getStringAttribute("title", "");
            String redpackId = message.getStringAttribute("id", "");
            UnpackRedPopup pop = new UnpackRedPopup(context, toUserId, fromUserName, fromUserAvatar, fromUserDetail,
                    redpackId, listener);
            // The popup is placed at the window centre with no offset, using the bubble only to
            // find the window.
            pop.showAtLocation(bubbleLayout, Gravity.CENTER, 0, 0);
        } else if (message.getBooleanAttribute("is_transfer", false)) {
            // 转账
        }
    }


    /**
     * Lets the popup hand the recipient and red-packet id back to this row when the user opens the
     * packet.
     */
    public interface RedPackageListener {
        void onUnpackClicked(String toUserId, String redpackId);
    }

}
