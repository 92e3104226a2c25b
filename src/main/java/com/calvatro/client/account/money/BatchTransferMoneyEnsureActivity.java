/*
 * Confirms a batch transfer for the rows passed in the "check_maps" extra. It shows how many
 * people are included and the summed amount, and lists the rows in a grid. On confirm, the sum is
 * checked against the user's balance. If the balance is short, the payment method screen opens. If
 * getIsPenny is "0" or the sum exceeds 200, a password is collected through PayPasswordView.
 * Otherwise the request is sent with an empty password. On success, the screen returns "bool" true
 * to its caller and closes.
 */
package com.calvatro.client.account.money;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.calvatro.base.BaseActivity;
import com.calvatro.base.management.UserManager;
import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestResult;
import com.calvatro.base.net.RequestServerManager;
import com.calvatro.base.net.specialrequest.RequestBatchTransfer;
import com.calvatro.base.utils.SerializableList;
import com.calvatro.client.account.payment.ChoosePaymentMethodActivity;
import com.calvatro.client.adapter.TransferFriendAdapter;
import com.mirodor.hairfamily.R;

import external.feiyangweilai.chinesesort.SortModel2;
import external.feiyangweilai.payui.DialogWidget;
import external.feiyangweilai.payui.PayPasswordView;

import java.util.List;

public class BatchTransferMoneyEnsureActivity extends BaseActivity implements View.OnClickListener{

	private Button ensureBtn;
	private GridView batchFriendGrid;
	private List<SortModel2> checkLists;
	private TextView transferCount,transferAmount;
	private DialogWidget mDialogWidget;
	/**
	 * Running total of all amounts, summed once in onCreate and compared against the balance in
	 * onClick.
	 */
	private float money;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("批量转账");
		setContentView(R.layout.activity_batch_transfer_money_ensure);
		batchFriendGrid = (GridView) findViewById(R.id.batch_transfer_grid);
		transferCount = (TextView) findViewById(R.id.batch_transfer_count);
		transferAmount = (TextView) findViewById(R.id.batch_transfer_amount);
		ensureBtn = (Button) findViewById(R.id.batch_ensure_transfer);
		ensureBtn.setOnClickListener(this);
		initData();
		transferCount.setText(checkLists.size()+"人");
		for (SortModel2 s : checkLists) {
			// A missing amount counts as zero. For example, "10.5", "" and "3" sum to 13.5, shown
			// as "共13.5元". A total of 0 leaves the amount label unset.
			String moneyStr = TextUtils.isEmpty(s.getMoney())?"0":s.getMoney();
			money += Float.parseFloat(moneyStr);
		}
		if(money > 0){
			transferAmount.setText("共"+money+"元");
		}
		batchFriendGrid.setAdapter(new TransferFriendAdapter(this, checkLists));
	}
	private void initData() {
		// Reads the SerializableList that BatchTransferMoneyActivity put under "check_maps".
		SerializableList sl = (SerializableList) getIntent().getExtras().get("check_maps");
		this.checkLists = sl.getList();
	}
	private void requestBatchTransfer(String psw){
		if(!isNetWorkAvailable()){
			handler.obtainMessage(65537, getResources().getString(R.string.no_network)).sendToTarget();
			return;
		}
		// One row per friend, holding the uid and the amount string, with an empty amount sent as
		// "0".
		String[][] data = new String[checkLists.size()][2];
		for (int i = 0; i < checkLists.size(); i++) {
			data[i][0] = checkLists.get(i).getUid();
			String moneyStr = TextUtils.isEmpty(checkLists.get(i).getMoney())?"0":checkLists.get(i).getMoney();
			data[i][1]= moneyStr;
		}
		RequestServerManager.asyncRequest(0, new RequestBatchTransfer(
				BatchTransferMoneyEnsureActivity.this, data,psw,new RequestFinishCallback<RequestResult>() {
					@Override
					public void onFinish(RequestResult result) {
						if(result.isSucceed()){
							// Setting the result and closing are posted to the UI thread. The
							// server description is posted in both the success and failure cases.
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									Intent intent = new Intent();
									intent.putExtra("bool", true);
									setResult(RESULT_OK,intent);
									onBackPressed();
								}
							});

						}
						handler.obtainMessage(65537, result.getDescription()).sendToTarget();
					}
		}));
	}
	@Override
	public void onClick(View v) {
		if(v == ensureBtn){
			// The user's balance string is parsed afresh on each tap.
			if(money > Float.parseFloat(UserManager.getInstance().getUser().getMoney())){
				handler.obtainMessage(65537, "余额不足，请先充值").sendToTarget();
				baseStartActivity(ChoosePaymentMethodActivity.class,false);
			}else if(UserManager.getInstance().getUser().getIsPenny().equals("0") || money > 200.0f){
				mDialogWidget = new DialogWidget(this, getDecorViewDialog());
				mDialogWidget.show();
			}else{
				requestBatchTransfer("");
			}
		}		
	}
	protected View getDecorViewDialog() {

		View view = PayPasswordView.getInstance(this,
				new PayPasswordView.OnPayListener() {
					@Override
					public void onSurePay(String password) {
						// The dialog is dismissed and its field cleared before the request, so a
						// later tap builds a new dialog.
						mDialogWidget.dismiss();
						mDialogWidget = null;
						requestBatchTransfer(password);

					}

					@Override
					public void onCancelPay() {
						mDialogWidget.dismiss();
						mDialogWidget = null;
						handler.obtainMessage(65537, "取消转账").sendToTarget();
					}

				}).getView();
		return view;
	}
}
