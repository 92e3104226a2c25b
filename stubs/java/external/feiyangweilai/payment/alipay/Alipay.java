/*
 * Stand-in for the bundled Alipay payment helper. The Alipay app and its servers can't be
 * reached here, so pay() takes no money: it answers "unpaid" (a toast, and the given handler,
 * if any, gets PAY_RESULT with arg1 = 0).
 */
package external.feiyangweilai.payment.alipay;

import android.app.Activity;
import android.os.Handler;
import android.widget.Toast;

public class Alipay {

	// handler message: arg1 1 = paid, 0 = unpaid
	public static final int PAY_RESULT = 1;

	// 订单参数
	public static class OrderParams {
		public String subject;
		public String body;
		public String total_fee;
		public String out_trade_no;
		public String notify_url;
		public String return_url;
	}

	private final Activity activity;
	private final Handler handler;
	private final OrderParams params = new OrderParams();

	public Alipay(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	public OrderParams getOrderParams() {
		return params;
	}

	public void pay() {
		Toast.makeText(activity, "支付宝支付未完成", Toast.LENGTH_SHORT).show();
		if (handler != null) {
			handler.obtainMessage(PAY_RESULT, 0, 0, params.out_trade_no).sendToTarget();
		}
	}
}
