/*
 * Lets the user pick one of their cards from a grid and give it to another user. initData reads
 * the target uid from the intent and loads the card list into a ZhuanFaCardAdapter, whose choosep
 * holds the picked index (-1 for none). The confirm button sends the transfer with the target uid,
 * the current uid and the picked card id. On success it returns the card name and the response id
 * to the caller and finishes.
 */
package com.calvatro.client.account.money;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.calvatro.base.BaseActivity;
import com.calvatro.base.entity.UcardItem;
import com.calvatro.base.management.UserManager;
import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestResult;
import com.calvatro.base.net.RequestServerManager;
import com.calvatro.base.net.result.UCardListResult;
import com.calvatro.base.net.specialrequest.RequestByCommonFormat;
import com.calvatro.base.net.specialrequest.RequestUcardList;
import com.calvatro.client.adapter.ZhuanFaCardAdapter;
import com.mirodor.hairfamily.R;

import external.feiyangweilai.volley.manager.RequestMap;

import java.util.List;

/**
 * 联盟卡转赠
 * 
 */
public class TransferKaActivity extends BaseActivity implements View.OnClickListener {
	ZhuanFaCardAdapter zhuanFaCardAdapter;

	private TextView transfer;
	private String uidStr;

	GridView gridView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("联盟卡转赠");
		setContentView(R.layout.activity_transfer_ka);

		transfer = (TextView) findViewById(R.id.sure);
		gridView = (GridView) findViewById(R.id.list);
		transfer.setOnClickListener(this);
		initData();
	}

	private List<UcardItem> ucards;

	private void initData() {
		// getExtras must be non-null here; a missing to_uid becomes an empty string and is still
		// sent with the transfer.
		uidStr = getIntent().getExtras().getString("to_uid", "");
		RequestServerManager.asyncRequest(0, new RequestUcardList(this, "0",
				new RequestFinishCallback<UCardListResult>() {

					@Override
					public void onFinish(UCardListResult response) {
						// The adapter exists only after a successful load, and onClick relies on
						// that to block confirmation before the list arrives.
						if (response.isSucceed()) {
							ucards = response.getUcards();
							zhuanFaCardAdapter = new ZhuanFaCardAdapter(TransferKaActivity.this, ucards);
							gridView.setAdapter(zhuanFaCardAdapter);
						}
						else {
							handler.obtainMessage(65537, response.getDescription()).sendToTarget();
						}
					}
				}));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sure:
			// A null adapter means the list has not loaded or the load failed; a choosep of -1
			// means no card is picked.
			if (zhuanFaCardAdapter == null || zhuanFaCardAdapter.choosep == -1) {
				Toast.makeText(TransferKaActivity.this, "请先选择卡", Toast.LENGTH_SHORT).show();
			}
			else {
				requestFinishSingleTransfer();
			}
			break;
		}
	}

	private void requestFinishSingleTransfer() {
		RequestMap map = new RequestMap();
		map.put("to_uid", uidStr);
		map.put("uid", UserManager.getInstance().getUser().getUid());
		map.put("ucard_id", zhuanFaCardAdapter.getItem(zhuanFaCardAdapter.choosep).getId());
		RequestServerManager.asyncRequest(0, new RequestByCommonFormat(this, map,
				"联盟卡转赠中...", "http://app-server.example/index.php?s=/app/userCard/transCard",
				new RequestFinishCallback<RequestResult>() {

					@Override
					public void onFinish(RequestResult response) {
						// The server's description is shown on both success and failure.
						handler.obtainMessage(65537, response.getDescription()).sendToTarget();
						if (response.isSucceed()) {
							Intent i = new Intent();
							i.putExtra("name", zhuanFaCardAdapter.getItem(zhuanFaCardAdapter.choosep).getUcardName());
							// Appending a space makes the id a String extra, so the caller reads
							// it as a string and must trim it to get the bare id.
							i.putExtra("id", response.getId() + " ");
							setResult(Activity.RESULT_OK, i);
							finish();
						}
					}
				}));
	}

}
