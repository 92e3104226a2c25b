/*
 * Same password-dialog payment flow as the order-number variant, but the request carries money,
 * title, ext and sign instead of an order number. pay() shows the dialog, confirmation hashes and
 * lowercases the password, and requestFinishAccountPay sends it with the stored fields through
 * RequestServerManager.
 */
package external.feiyangweilai.payment.accountpay;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestServerManager;
import com.calvatro.base.net.result.OrderAccountPayResult;
import com.calvatro.base.net.specialrequest.RequestOrderAccountPay;
import com.calvatro.base.utils.MD5Utils;
import com.calvatro.client.widget.CustomToast;

import external.feiyangweilai.payui.DialogWidget;
import external.feiyangweilai.payui.PayPasswordView;

public class AccountPayN {

	private final Context context;
	private final String money;
	private final String title;
	private final String notify_url;
	private final String ext;
	private final String sign;
	private final String uid;
	private RequestFinishCallback callback;
	private DialogWidget mDialogWidget;

	public AccountPayN(Context context,
			String notify_url, String money, String title, String ext,
			String sign, String uid, RequestFinishCallback callback) {
		super();
		this.context = context;
		this.notify_url = notify_url;
		this.money = money;
		this.title = title;
		this.ext = ext;
		this.sign = sign;
		this.uid = uid;
		this.callback = callback;
	}

	
	public void pay(){
		// Fails with ClassCastException if the context given to the constructor is not an
		// Activity.
		mDialogWidget = new DialogWidget((Activity) context,
				getDecorViewDialog());
		mDialogWidget.show();
	}
	

	protected View getDecorViewDialog() {
		return PayPasswordView.getInstance(context,
				new PayPasswordView.OnPayListener() {

					@Override
					public void onSurePay(String password) {
						// Clearing the reference means a later confirm or cancel on an old view
						// would hit null, so pay() must precede either.
						mDialogWidget.dismiss();
						mDialogWidget = null;
						requestFinishAccountPay(MD5Utils.generatePassword(password).toLowerCase());
					}

					@Override
					public void onCancelPay() {
						mDialogWidget.dismiss();
						mDialogWidget = null;
					}
				}).getView();
	}

	public void requestFinishAccountPay(String password) {
		// A success-toast callback is created once and kept when none was passed in.
		if (callback == null) {

			callback = new RequestFinishCallback<OrderAccountPayResult>() {
				@Override
				public void onFinish(OrderAccountPayResult result) {
					// 处理数据

					if (result.isSucceed()) {
						CustomToast.makeText(context, "支付成功！", 1000L).show();
					}
				}
			};
		}
		RequestServerManager.asyncRequest(0,
				new RequestOrderAccountPay(context, notify_url, money, title,ext, sign, uid,
						password, callback));

	}
}
