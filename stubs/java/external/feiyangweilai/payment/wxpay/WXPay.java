/*
 * Stand-in for the bundled WeChat Pay helper. WeChat and its pay servers can't be reached here,
 * so pay() takes no money: it answers "unpaid" with a toast.
 */
package external.feiyangweilai.payment.wxpay;

import android.content.Context;
import android.widget.Toast;

public class WXPay {

	private final Context context;
	private final String uid;
	private final String orderId;
	private final WxPayParams params = new WxPayParams();

	public WXPay(Context context, String uid, String orderId) {
		this.context = context;
		this.uid = uid;
		this.orderId = orderId;
	}

	public WxPayParams getOrderParams() {
		return params;
	}

	public void pay() {
		Toast.makeText(context, "微信支付未完成", Toast.LENGTH_SHORT).show();
	}
}
