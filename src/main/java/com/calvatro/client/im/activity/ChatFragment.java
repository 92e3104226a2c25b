/*
 * Extends the base chat screen with custom text messages for red packets, transfers, coin
 * transfers and cards, and adds sender and receiver details to outgoing messages. onActivityResult
 * turns results from the money screens into text messages that carry marker attributes and sends
 * them through sendMessage. onSetMessageAttributes adds avatar and name fields to each outgoing
 * message. CustomChatRowProvider later reads the same markers back to choose a row type and build
 * an EaseRedPackageAndTransferChatRow, so the attribute names written by the send methods must
 * match those checked in the provider. An event-bus subscriber refreshes the list when a
 * "sendPackageMeg" event is posted.
 */
package com.calvatro.client.im.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.easemob.chat.EMMessage;
import com.calvatro.base.management.UserManager;
import com.calvatro.client.account.money.RedPackDetailActivity;

import external.feiyangweilai.easemob.easeui.ui.EaseChatFragment;
import external.feiyangweilai.easemob.easeui.widget.chatrow.EaseChatRow;
import external.feiyangweilai.easemob.easeui.widget.chatrow.EaseCustomChatRowProvider;
import external.feiyangweilai.easemob.easeui.widget.chatrow.EaseRedPackageAndTransferChatRow;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Registers itself as its own EaseChatFragmentListener in setUpView, so the callbacks below handle
 * avatar, bubble, menu and custom-row events.
 */
public class ChatFragment extends EaseChatFragment implements EaseChatFragment.EaseChatFragmentListener {

    //红包自定义消息
    private static final int MESSAGE_TYPE_SENT_RED_PACKAGE = 1;
    private static final int MESSAGE_TYPE_RECV_RED_PACKAGE = 2;
    
    //转账自定义消息
    private static final int MESSAGE_TYPE_SENT_TRANSFER = 3;
    private static final int MESSAGE_TYPE_RECV_TRANSFER = 4;
    
    //留言自定义消息
    private static final int MESSAGE_TYPE_RECV_MESSAGE = 5;
    
    //秀币转账自定义消息
    private static final int MESSAGE_TYPE_SENT_TRANSFER_XIUBI = 6;
    private static final int MESSAGE_TYPE_RECV_TRANSFER_XIUBI = 7;

	/**
	 * Row type numbers returned by getCustomChatRowType run from 1 to 9, matching the count of 9
	 * reported by getCustomChatRowTypeCount; 0 is returned for messages that match none of them.
	 */
	private static final int MESSAGE_TYPE_SENT_TRANSFER_KA = 8;

	private static final int MESSAGE_TYPE_RECV_TRANSFER_KA = 9;
    
    @Override
    public void onResume() {
        super.onResume();
        // register the event listener when enter the foreground
        EventBus.getDefault().register(this);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregister this event listener when this fragment is destroyed
        EventBus.getDefault().unregister(this);
    }
    /**
     * Receives only events posted with the tag "sendPackageMeg" while this fragment is registered,
     * from onResume on. The event object is unused; the handler only refreshes the list and
     * selects the last message.
     */
    @Subscriber (tag = "sendPackageMeg")
    public void chageFragment(RedPackDetailActivity.MessageDeviItem messageDeviItem) {
        messageList.refreshSelectLast();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        return super.onCreateView(inflater, container, savedInstanceState);
    }
    
    @Override
    protected void setUpView() {
        // The listener is set before the base setup runs, so it is already in place during
        // super.setUpView.
        setChatFragmentListener(this);
        super.setUpView();
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled, and requestCode picks the message kind: 4 red
        // packet, 5 transfer, 50 coin transfer, 53 card. Any other code is ignored, and for these
        // four codes data is read without a null check.
        if (resultCode == getActivity().RESULT_OK){
            switch (requestCode){
                    //发送红包消息,普通的
                case 4:
                    String money = data.getStringExtra("money");
                    String title = data.getStringExtra("title");
                    String id = data.getStringExtra("id");
                    sendRedPackageMessage(money, title ,id);
                    break;
                    //普通的转账消息
                case 5:
                    String transfer_money = data.getStringExtra("money");
                    String transfer_id = data.getStringExtra("id");
                    sendTransferMessage(transfer_money,transfer_id);
                    break;
                    //秀币频道转账消息
                case 50:
                    String transfer_mone = data.getStringExtra("money");
                    String transfer_i = data.getStringExtra("id");
                    sendTransferMessageXiuBi(transfer_mone,transfer_i);
                    break;
				case 53:
					// For cards the "name" extra, not "money", becomes the count attribute.
					String transfer_mon = data.getStringExtra("name");
					String transferi = data.getStringExtra("id");
					sendTransferMessageKa(transfer_mon,transferi);
					break;
            }
        }
    }
    //发送红包消息
    private void sendRedPackageMessage(String money,String title,String id) {
        EMMessage message = EMMessage.createTxtSendMessage("红包消息", toChatUsername);
        message.setAttribute("title", title);
        message.setAttribute("id", id);
        // An empty money string sends the message without the is_red_package flag and puts a
        // boolean true under MSG_TYPE instead, so the red-packet branch of getCustomChatRowType
        // does not match it.
        if(money.equals("")){
            message.setAttribute("money_amount", "");
            message.setAttribute("MSG_TYPE", true);
        }
        else {
            message.setAttribute("money_amount", money);
            message.setAttribute("is_red_package", true);
        }
        sendMessage(message);
    }
    //发送转账消息
    private void sendTransferMessage(String money,String id) {
        // The is_transfer flag makes the provider map this message to row type 3 when sent and 4
        // when received.
        EMMessage message = EMMessage.createTxtSendMessage("转账消息", toChatUsername);
        message.setAttribute("id", id);
        message.setAttribute("is_transfer", true);
        message.setAttribute("money_amount", money);
        sendMessage(message);
    }
    //发送秀币转账消息
    private void sendTransferMessageXiuBi(String money,String id) {
        EMMessage message = EMMessage.createTxtSendMessage("秀币消息", toChatUsername);
        message.setAttribute("id", id);
        message.setAttribute("is_transCoin", true);
        message.setAttribute("count", money);
        // The title embeds the amount: money "5" gives "秀币转出5个", while count holds "5".
        message.setAttribute("title","秀币转出"+money+"个");
        sendMessage(message);
    }
	/**
	 * Same shape as the coin transfer, but it is flagged is_transCard (row types 8 and 9), takes
	 * its count from the card name and has a fixed title.
	 */
	private void sendTransferMessageKa(String money, String id) {
		EMMessage message = EMMessage.createTxtSendMessage("秀币消息", toChatUsername);
		message.setAttribute("id", id);
		message.setAttribute("is_transCard", true);
		message.setAttribute("count", money);
		message.setAttribute("title","联盟卡");
		sendMessage(message);
	}

    
    @Override
    public void onSetMessageAttributes(EMMessage message) {
        // Concatenating with "" turns a null avatar or name into the text "null" rather than
        // passing null.
        message.setAttribute("avatar",UserManager.getInstance().getUser().getAvatarUrl()+"");
        message.setAttribute("name", UserManager.getInstance().getUser().getUserName()+"");
        message.setAttribute("toavatar", toChatUserAvatar+"");
        message.setAttribute("toname", toName+"");
    }
    @Override
    public void onEnterToChatDetails() {
        // Only chatType 2 opens the member screen, passing toChatUsername as the id with the add
        // flag set.
        if (chatType == 2) {
            startActivity(new Intent(getActivity(), GroupMemberActivity.class)
                    .putExtra("id", toChatUsername).putExtra("add", true));
        }
    }
    @Override
    public void onAvatarClick(String username) {
        
    }
    @Override
    public boolean onMessageBubbleClick(EMMessage message) {
        // Returns false for every bubble, so no click is consumed here.
        return false;
    }
    
    @Override
    public void onMessageBubbleLongClick(EMMessage message) {
        // Only text messages open the context menu; its result comes back under request code 30,
        // which is not one of the codes handled in onActivityResult above.
        if (message.getType() == EMMessage.Type.TXT) {
            getActivity().startActivityForResult(
                    (new Intent(getActivity(), ContextMenuActivity.class)).putExtra("type", EMMessage.Type.TXT.ordinal()).putExtra("message", message),
                    30);
            return;
        }
    }
    @Override
    public boolean onExtendMenuItemClick(int itemId, View view) {
        return false;
    }
    
    @Override
    public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
        return new CustomChatRowProvider();
    }
    
    private final class CustomChatRowProvider implements EaseCustomChatRowProvider {
        
        /**
         * Reports 9 types, one per constant from 1 to 9.
         */
        @Override
        public int getCustomChatRowTypeCount() {
            //红包消息类型 1.发送消息 2.接受消息
            //转账消息类型 3.发送消息 4.接受消息
            //留言消息类型
            return 9;
        }
        
        @Override
        public int getCustomChatRowType(EMMessage message) {
            // Flags are tested in a fixed order, so a message carrying several gets the first
            // match: a red packet wins over a transfer, and a transfer over a coin transfer.
            // Non-text messages and text without any flag return 0.
            if (message.getType() == EMMessage.Type.TXT) {
                if(message.getBooleanAttribute("is_red_package", false))
                {
                    //如果是红包
                    return message.direct == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_RED_PACKAGE : MESSAGE_TYPE_SENT_RED_PACKAGE;
                }
                    //如果是转账
                else if(message.getBooleanAttribute("is_transfer", false))
                {
                    return message.direct == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_TRANSFER : MESSAGE_TYPE_SENT_TRANSFER;
                }else if(message.getStringAttribute("MSG_TYPE", "").equals("MESSAGE_PACKAGE_MES")){
                    //如果是添加留言，这里随便写一个
                    return message.direct == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_MESSAGE : MESSAGE_TYPE_RECV_MESSAGE;
                    }
                //秀币转账
                else if(message.getBooleanAttribute("is_transCoin",false)){
                    return message.direct == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_TRANSFER_XIUBI : MESSAGE_TYPE_SENT_TRANSFER_XIUBI;
                }
				else if(message.getBooleanAttribute("is_transCard",false)){
					return message.direct == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_TRANSFER_KA : MESSAGE_TYPE_SENT_TRANSFER_KA;
				}

            }
            return 0;
        }
        
        @Override
        public EaseChatRow getCustomChatRow(EMMessage message, int position, BaseAdapter adapter) {
            // Must test the same markers as getCustomChatRowType. Every flagged message, whatever
            // its kind, gets an EaseRedPackageAndTransferChatRow built with this fragment's
            // arguments, and null is returned for all others.
            if(message.getType() == EMMessage.Type.TXT
                    &&( message.getBooleanAttribute("is_red_package", false)
                    ||message.getBooleanAttribute("is_transfer", false)
                    ||message.getStringAttribute("MSG_TYPE", "").equals("MESSAGE_PACKAGE_MES")
					|| message.getBooleanAttribute("is_transCoin", false)
					|| message.getBooleanAttribute("is_transCard", false)))
            {
                return new EaseRedPackageAndTransferChatRow(getActivity(), message, position, adapter,getArguments());
            }
            return null;
        }
        
    }
}
