/*
 * Shows a full-screen chooser of payment methods for one order. The constructor fills the tip
 * texts and three notify URLs from a string map, and the shop name and total from the order.
 * parseNotifyUrl unscrambles each URL. A null URL makes that method's click show a not-yet-open
 * toast. Otherwise the click closes the popup and hands the order to the balance, Alipay or WeChat
 * payment class. The cancel button and taps above the content panel both close it through
 * dismissByAnimate, which only calls dismiss() through popHandler after the slide-out ends.
 */
package com.calvatro.client.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calvatro.base.entity.GoodsItem;
import com.calvatro.base.entity.OrderItem;
import com.calvatro.base.management.UserManager;
import com.mirodor.hairfamily.R;

import external.feiyangweilai.payment.accountpay.AccountPay;
import external.feiyangweilai.payment.alipay.Alipay;
import external.feiyangweilai.payment.wxpay.WXPay;
import external.feiyangweilai.payment.wxpay.WxPayParams;
import external.feiyangweilai.payui.DialogWidget;

import java.util.Map;

public class PayModePopupWindow extends PopupWindow{
	/**
	 * The message code popHandler reacts to; it only has to match the value dismissByAnimate
	 * sends.
	 */
	private static final int MESSAGE_POP_DISMISS = 54871638;

	Context mContext;
	View mShareView;
	private LinearLayout fullLinear;
    private final LinearLayout accountLayout;
    private final LinearLayout alipayLayout;
    private final LinearLayout wechatLayout;
    private final TextView accountTips;
    private final TextView alipayTips;
    private final TextView wechatTips;
    private final TextView shopNameText;
    private final TextView payMoney;
    private Button cancel;
    private RelativeLayout backRelative;
    /**
     * Decoded callback URLs, one per payment method; null means the map had no entry, and the
     * matching click then only shows a toast.
     */
    private String account_notify_url;
    private String alipay_notify_url;
    private String wxpay_notify_url;
    private final OrderItem order;

	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the popup, so the
	 * dismiss message sent from the animation callback is handled there.
	 */
	@SuppressLint("HandlerLeak")
	Handler popHandler = new Handler() {
		public void handleMessage( Message msg ) {
			switch (msg.what) {
			case MESSAGE_POP_DISMISS:
				dismiss();
				break;
			default:
				break;
			}
		}
	};
	private DialogWidget mDialogWidget;
	
	public PayModePopupWindow(Activity context, final OrderItem order, Map<String, String> map ) {
		super(context);
		
		mContext = context;
		this.order = order;
		// Final local copy so the anonymous listeners below can pass the Activity on to Alipay and
		// WXPay.
		final Activity contxt = context;
		LayoutInflater mInflater = (LayoutInflater)context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		// Inflated without a parent; the view becomes the popup's content below, which sizes it to
		// MATCH_PARENT.
		mShareView = mInflater.inflate( R.layout.pop_pay_mode, null );
		
		fullLinear = (LinearLayout)mShareView.findViewById( R.id.content_pop );
		accountLayout = (LinearLayout) mShareView.findViewById(R.id.pay_mode_account);
		alipayLayout = (LinearLayout)mShareView.findViewById(R.id.pay_mode_alipay);
		wechatLayout = (LinearLayout)mShareView.findViewById(R.id.pay_mode_wechet);
		accountTips = (TextView) mShareView.findViewById(R.id.pay_mode_account_tips);
		alipayTips = (TextView) mShareView.findViewById(R.id.pay_mode_alipay_tips);
		wechatTips = (TextView) mShareView.findViewById(R.id.pay_mode_wechet_tips);
		shopNameText = (TextView) mShareView.findViewById(R.id.shop_name);
		payMoney = (TextView) mShareView.findViewById(R.id.pay_money);
		
		// A missing key yields null, which TextView shows as empty text.
		accountTips.setText(map.get("account_tips"));
		alipayTips.setText(map.get("alipay_tips"));
		wechatTips.setText(map.get("wechat_tips"));
		shopNameText.setText(order.getShopName());
		payMoney.setText(order.getTotalPrice());
		// Each URL arrives scrambled and base64-encoded; parseNotifyUrl returns null when the key
		// is absent, which switches that payment method off.
		account_notify_url = parseNotifyUrl(map.get("account_notify_url"));
		alipay_notify_url = parseNotifyUrl(map.get("alipay_notify_url"));
		wxpay_notify_url = parseNotifyUrl(map.get("wxpay_notify_url"));
		// An empty shop name hides the label so it takes no space; getShopName must not return
		// null here or equals throws.
		if (order.getShopName().equals("")) {
			shopNameText.setVisibility(View.GONE);
		}else {
			shopNameText.setVisibility(View.VISIBLE);
		}
		accountLayout.setOnClickListener( new OnClickListener() {
            @Override
            public void onClick( View v ) {
            	if (account_notify_url == null) {
                	Toast.makeText(mContext, "余额支付尚未开放!", Toast.LENGTH_SHORT).show();
            	} else {
            		Log.i("=======", account_notify_url);
            		// The popup closes at once, without the slide-out animation, before the
            		// balance check and payment run.
            		dismiss();
            		AccountPay accountPay = new AccountPay(mContext, account_notify_url, UserManager.getInstance().getUser().getUid(), order.getOrderNo(), null);
            		// Price and balance are strings parsed as floats, so a non-numeric value
            		// throws NumberFormatException. Example: total 80 with balance 50 stops here
            		// with the recharge hint.
            		if (Float.parseFloat(order.getTotalPrice()) > Float.parseFloat(UserManager.getInstance().getUser().getMoney())) {
            			CustomToast.makeText(mContext, "余额不足，请先充值", 1000).show();
            		}
            		else if (UserManager.getInstance().getUser().getIsPenny().equals("0") || Float.parseFloat(order.getTotalPrice()) > 200.00f) {
						accountPay.pay();
					} else {
						accountPay.requestFinishAccountPay("");
					}
				}
            	
            }
        } );
		
		alipayLayout.setOnClickListener( new OnClickListener() {
            @Override
            public void onClick( View v ) {
            	if (alipay_notify_url == null) {
                	Toast.makeText(contxt, "支付宝支付尚未开放!", Toast.LENGTH_SHORT).show();
            	} else {
            		dismiss();
            		// contxt is always an Activity, because the constructor only accepts one, so
            		// this cast cannot fail.
            		Alipay alipay  = new Alipay((Activity) contxt, null);
            		Alipay.OrderParams param = alipay.getOrderParams();
                	// The same decoded URL serves as both the notify address and the return
                	// address.
                	param.notify_url = alipay_notify_url;
                	param.return_url = alipay_notify_url;
                	// Subject and body come from the first goods item, so the order must hold at
                	// least one GoodsItem or get(0) throws.
                	param.subject = ((GoodsItem) order.getGoods().get(0)).getSubName();
                	param.body = ((GoodsItem) order.getGoods().get(0)).getName();
                	param.out_trade_no = order.getOrderNo();
                	param.total_fee = order.getTotalPrice();
                	alipay.pay();
				}
            }
        } );
		
		wechatLayout.setOnClickListener( new OnClickListener() {
            @Override
            public void onClick( View v ) {
            	if (wxpay_notify_url == null) {
                	Toast.makeText(contxt, "微信支付尚未开放!", Toast.LENGTH_SHORT).show();
            	} else {
					dismiss();
					// WXPay is built with the order's id, while out_trade_no below uses the order
					// number.
					WXPay wxPay = new WXPay(contxt, UserManager.getInstance().getUser().getUid(), order.getId());
					WxPayParams param = wxPay.getOrderParams();
					param.body = ((GoodsItem) order.getGoods().get(0)).getSubName();
					param.attach = ((GoodsItem) order.getGoods().get(0)).getName();
					param.notify_url = wxpay_notify_url;
					param.out_trade_no = order.getOrderNo();
					param.spbill_create_ip = "127.0.0.1";
					// The fee is the price string with its decimal point removed, e.g. "12.50"
					// becomes "1250".
					param.total_fee = order.getTotalPrice().replace(".", "");
					wxPay.pay();
				}
            }
        } );
		cancel = (Button) mShareView.findViewById(R.id.cancel);
		cancel.setOnClickListener( new OnClickListener() {
            @Override
            public void onClick( View v ) {
            	dismissByAnimate();
            }
        } );
		
		this.setContentView( mShareView );
		// The tinted backdrop behind the panel, which the two animate methods fade in and out.
		backRelative = (RelativeLayout)mShareView.findViewById( R.id.back_color );
		//设置弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		//设置弹出窗体的高
		this.setHeight(LayoutParams.MATCH_PARENT);
		//设置弹出窗体可点击
		this.setFocusable(true);
		//实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(0x00000000);
		//设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		//mShareView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mShareView.setOnTouchListener(new OnTouchListener(){
			public boolean onTouch(View v, MotionEvent event) {
				// getTop of the content panel and event.getY() are both in mShareView's
				// coordinates, so y < top means the finger lifted over the backdrop above the
				// panel.
				int height = fullLinear.getTop();
				int y= (int) event.getY();
				if(event.getAction()==MotionEvent.ACTION_UP){
					if(y<height){
						dismissByAnimate();
					}
				}				
				// Every event is consumed, so touches never reach views underneath; only an
				// ACTION_UP above the panel closes the popup.
				return true;
			}
		});
	}
	
    /**
     * 将倒数第10位起的5个字符移到开头,再做base64解码
     */
    private String parseNotifyUrl(String urlBase64) {
    	// 未提供地址时视为该支付方式未开放
    	if (urlBase64 == null) {
    		return null;
    	}
    	// Example with a 30-character input: start is 20 and end is 25, so characters 20 to 24
    	// form the slice. An input shorter than 10 characters makes substring throw
    	// StringIndexOutOfBoundsException.
    	int start = urlBase64.length() - 10;
    	int end = start + 5;
    	String blur = urlBase64.substring(start,end);
    	// The slice goes back in front and the remainder follows it; String.replace drops each
    	// occurrence of the slice from the rest before base64 decoding with DEFAULT flags.
    	byte[] url = Base64.decode(new StringBuilder(blur).append(urlBase64.replace(blur, "")).toString().getBytes(), Base64.DEFAULT);
		// The decoded bytes become a String in the platform default charset, which is UTF-8 on
		// Android.
		return new String(url);
	}
    
	  public void showByAnimateAtLocation( View parent, int gravity, int x, int y ) {
		  // The window is shown first so the views are attached before their animations start.
		  showAtLocation( parent, gravity, x, y );
			
			AlphaAnimation alphaAni = new AlphaAnimation( 0.0f, 1.0f );
			alphaAni.setDuration( 200 );
			// A still-running animation is cleared so the 200 ms fade always starts from fully
			// transparent.
			if( backRelative.getAnimation() != null )backRelative.clearAnimation();
			backRelative.startAnimation( alphaAni );
			Animation anim = AnimationUtils.loadAnimation( mContext, R.anim.push_bottom_in );
			if( fullLinear.getAnimation() != null )fullLinear.clearAnimation();
			fullLinear.startAnimation( anim );
	  }
	
    public void dismissByAnimate() {
    	// The slide-out and a 200 ms backdrop fade run together; only the slide-out's end triggers
    	// the real dismiss.
    	Animation anim = AnimationUtils.loadAnimation( mContext, R.anim.push_bottom_out );
    	if( fullLinear.getAnimation() != null )fullLinear.clearAnimation();
		fullLinear.startAnimation( anim );
		AlphaAnimation alphaAni = new AlphaAnimation( 1.0f, 0.0f );
		alphaAni.setDuration( 200 );
		if( backRelative.getAnimation() != null )backRelative.clearAnimation();
		backRelative.startAnimation( alphaAni );
    	// The listener is attached right after the start, which still works because the end
    	// callback only fires on a later frame.
    	anim.setAnimationListener(new AnimationListener(){

            @Override
            public void onAnimationStart( Animation animation ) {
            }

            @Override
            public void onAnimationRepeat( Animation animation ) {
            }

            @Override
            public void onAnimationEnd( Animation animation ) {
            	// Sending a message puts off dismiss() until this animation callback has returned.
            	popHandler.sendEmptyMessage( MESSAGE_POP_DISMISS );
            }});
    }
}
