package com.mirodor.aimeishow.views.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.mirodor.aimeishow.bean.SimpleUserBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 秀店的全部发型师
 */
public class US_Salon_HairerList extends Activity {

	// 列表经静态字段带过去
	private static List<SimpleUserBean> pendingHairers;

	public static void initParams(Intent intent, List<SimpleUserBean> hairers) {
		pendingHairers = hairers;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		List<String> names = new ArrayList<String>();
		if (pendingHairers != null) {
			for (SimpleUserBean u : pendingHairers)
				names.add(u.getUser_name());
		}
		ListView lv = new ListView(this);
		lv.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		setContentView(lv);
	}
}
