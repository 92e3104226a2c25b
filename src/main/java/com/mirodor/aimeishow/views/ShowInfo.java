/*
 * Lets the logged-in user pick one of three shop types: hair, makeup or beauty. Each of the three
 * rows opens a confirmation dialog. Confirming opens HairSalon with a "type" extra, writes the
 * same value under "type" in preferences named after the user's uid, and closes this screen.
 * Cancelling only dismisses the dialog and stores nothing.
 */
package com.mirodor.aimeishow.views;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.mirodor.aimeishow.core.BaseActivity;
import com.mirodor.aimeishow.database.StoredData;
import com.mirodor.hairfamily.R;

public class ShowInfo extends BaseActivity implements View.OnClickListener{

	private RelativeLayout mRl_personInfo,mRl_beauty,mRl_makeup,mRl_hair;
	/**
	 * Per-account preferences, opened in onCreate; this class only writes the confirmed shop type
	 * here and never reads it.
	 */
	private SharedPreferences sp;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lo_showinfo,0);
		
		setTitleString(StoredData.getThis().getLoginInfo().getNickName());
		
		mRl_hair = (RelativeLayout) findViewById(R.id.rl_hair_salon);
		mRl_hair.setOnClickListener(this);
		mRl_makeup = (RelativeLayout) findViewById(R.id.rl_makeup_salon);
		mRl_makeup.setOnClickListener(this);
		mRl_beauty = (RelativeLayout) findViewById(R.id.rl_beauty_salon);
		mRl_beauty.setOnClickListener(this);
		
		// Mode 0 is Context.MODE_PRIVATE. The name ties the choice to the current login, so uid 42
		// writes to a file named "42_hairer".
		sp = getSharedPreferences(StoredData.getThis().getLoginInfo().getUid()+"_hairer", 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_hair_salon:
			AlertDialog.Builder hair_ad = new AlertDialog.Builder(this);
			// The message warns that each account may choose only one shop type and cannot change
			// it later.
			hair_ad.setMessage("亲，你确定要开美发店么？每个帐号只能选择一种秀店，请慎重选择，选择后将不可修改！");
			hair_ad.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent i = new Intent(ShowInfo.this,HairSalon.class);
					i.putExtra("type","meifa");
					startActivity(i);
					
					// commit writes synchronously before finish, so the stored type matches the
					// extra just sent to HairSalon.
					sp.edit().putString("type","meifa").commit();
					finish();
				}
			}).setNegativeButton("取消",null);
			hair_ad.create().show();
			
			break;
		case R.id.rl_makeup_salon:
			AlertDialog.Builder makeup_ad = new AlertDialog.Builder(this);
			makeup_ad.setMessage("亲，你确定要开妆甲店么？每个帐号只能选择一种秀店，请慎重选择，选择后将不可修改！");
			makeup_ad.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The makeup and beauty choices also open HairSalon; only the type extra and
					// the stored value differ.
					Intent i = new Intent(ShowInfo.this,HairSalon.class);

					i.putExtra("type","zhuangjia");
					startActivity(i);
					
					sp.edit().putString("type","zhuangjia").commit();
					finish();
				}
			}).setNegativeButton("取消",null);
			makeup_ad.create().show();
			
			break;
		case R.id.rl_beauty_salon:
			AlertDialog.Builder beau_ad = new AlertDialog.Builder(this);
			beau_ad.setMessage("亲，你确定要开美容店么？每个帐号只能选择一种秀店，请慎重选择，选择后将不可修改！");
			beau_ad.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent i = new Intent(ShowInfo.this,HairSalon.class);

					i.putExtra("type","meirong");
					startActivity(i);
					
					sp.edit().putString("type","meirong").commit();
					finish();
				}
			}).setNegativeButton("取消",null);
			beau_ad.create().show();
			
			break;

		default:
			break;
		}
	}

}
