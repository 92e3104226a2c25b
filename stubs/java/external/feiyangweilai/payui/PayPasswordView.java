/*
 * Stand-in for the bundled pay-UI library's PayPasswordView: the payment password pad. Six
 * boxes show a dot per digit entered; keys 0-9, "删除" (remove the last digit) and "取消"
 * (onCancelPay). The sixth digit calls onSurePay with the six digits as typed.
 */
package external.feiyangweilai.payui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PayPasswordView {

	public interface OnPayListener {
		void onSurePay(String password);

		void onCancelPay();
	}

	private static final int LENGTH = 6;

	private final OnPayListener listener;
	private final LinearLayout view;
	private final TextView[] boxes = new TextView[LENGTH];
	private final StringBuilder digits = new StringBuilder();

	private PayPasswordView(Context context, OnPayListener listener) {
		this.listener = listener;
		view = new LinearLayout(context);
		view.setOrientation(LinearLayout.VERTICAL);
		view.setBackgroundColor(Color.WHITE);

		TextView hint = new TextView(context);
		hint.setText("请输入支付密码");
		hint.setGravity(Gravity.CENTER);
		view.addView(hint);

		// 六位密码框
		LinearLayout row = new LinearLayout(context);
		row.setGravity(Gravity.CENTER);
		for (int i = 0; i < LENGTH; i++) {
			boxes[i] = new TextView(context);
			boxes[i].setGravity(Gravity.CENTER);
			boxes[i].setBackgroundColor(Color.LTGRAY);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, 80, 1);
			lp.setMargins(4, 4, 4, 4);
			row.addView(boxes[i], lp);
		}
		view.addView(row);

		// 数字键盘
		GridLayout keys = new GridLayout(context);
		keys.setColumnCount(3);
		String[] labels = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "取消", "0", "删除"};
		for (final String label : labels) {
			Button key = new Button(context);
			key.setText(label);
			key.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					press(label);
				}
			});
			keys.addView(key);
		}
		view.addView(keys);
	}

	public static PayPasswordView getInstance(Context context, OnPayListener listener) {
		return new PayPasswordView(context, listener);
	}

	public View getView() {
		return view;
	}

	private void press(String label) {
		if ("取消".equals(label)) {
			listener.onCancelPay();
			return;
		}
		if ("删除".equals(label)) {
			if (digits.length() > 0) {
				digits.deleteCharAt(digits.length() - 1);
			}
		} else if (digits.length() < LENGTH) {
			digits.append(label);
		}
		for (int i = 0; i < LENGTH; i++) {
			boxes[i].setText(i < digits.length() ? "●" : "");
		}
		if (digits.length() == LENGTH) {
			String password = digits.toString();
			digits.setLength(0);
			listener.onSurePay(password);
		}
	}
}
