/*
 * Lets the user pick a viewing-permission type, returns it to the caller with RESULT_OK and
 * finishes. The gongkai and haoyou rows return type 0 and type 3 at once. The mima and fufei rows
 * open a ConfirmDialog whose text is required. That text is returned as the extra mima with type
 * 1, or as the extra fufei with type 2.
 */
package com.calvatro.client.hairstyleshow;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.calvatro.base.BaseActivity;
import com.calvatro.base.utils.StringUtil;
import com.calvatro.client.widget.ConfirmDialog;
import com.mirodor.hairfamily.R;

public class QuanxianActivity extends BaseActivity {
	LinearLayout gongkai;
	LinearLayout mima;
	LinearLayout fufei;
	LinearLayout haoyou;
	/**
	 * Shared by both dialog rows and replaced on each tap. The listeners read this field, so they
	 * act on the dialog created most recently.
	 */
	ConfirmDialog confirmDialog;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quanxian_layout);
		setTitle("观看权限");
		// rightBtn comes from BaseActivity and only gets its label here; no listener is attached
		// to it in this class.
		rightBtn.setText("确定");
		gongkai=(LinearLayout) findViewById(R.id.gongkai);
		mima=(LinearLayout) findViewById(R.id.mima);
		fufei=(LinearLayout) findViewById(R.id.fufei);
		haoyou=(LinearLayout) findViewById(R.id.haoyou);
		gongkai.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.putExtra("type", 0);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		mima.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				confirmDialog = new ConfirmDialog(QuanxianActivity.this,
						new OnClickListener() {

							@Override
							public void onClick(android.view.View arg0) {
							
								// An empty entry shows a toast and keeps the dialog open, so the
								// user can try again.
								if (StringUtil.isEmpty(confirmDialog.getContent())) {
									Toast.makeText(QuanxianActivity.this, "密码不可以为空",
											Toast.LENGTH_SHORT).show();
								} else {
									confirmDialog.cancel();
									Intent intent = new Intent();
									intent.putExtra("type", 1);
									intent.putExtra("mima", confirmDialog.getContent());

									setResult(RESULT_OK, intent);
									finish();
								}
							}

						}, new OnClickListener() {

							@Override
							public void onClick(android.view.View arg0) {
								// Cancel closes only the dialog and sets no result, so the
								// activity stays open and the caller's earlier type is untouched.
								confirmDialog.cancel();

							}
						}, "添加密码，视频仅限有密码的用户可以观看");

				confirmDialog.show();
			}
		});
		fufei.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				confirmDialog = new ConfirmDialog(QuanxianActivity.this,
						new OnClickListener() {

							@Override
							public void onClick(android.view.View arg0) {
							
								// The amount is passed on as the raw dialog string, with no
								// numeric check here.
								if (StringUtil.isEmpty(confirmDialog.getContent())) {
									Toast.makeText(QuanxianActivity.this, "金额不可以为空",
											Toast.LENGTH_SHORT).show();
								} else {
									confirmDialog.cancel();
									Intent intent = new Intent();
									intent.putExtra("type", 2);
									intent.putExtra("fufei", confirmDialog.getContent());

									setResult(RESULT_OK, intent);
									finish();
								}
							}

						}, new OnClickListener() {

							@Override
							public void onClick(android.view.View arg0) {
								confirmDialog.cancel();

							}
						}, "输入金额，视频需付费可以观看");

				confirmDialog.show();
			}
		});
		haoyou.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				// Type 3 is returned with no other extra.
				intent.putExtra("type", 3);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}
}
