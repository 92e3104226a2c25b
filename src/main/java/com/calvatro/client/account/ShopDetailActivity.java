/*
 * Shows a shop screen whose title comes from the intent's "title" extra, defaulting to "我的门店". The
 * grid gets eight empty maps through a SimpleAdapter with empty from/to arrays. Each cell is
 * item_shop_detail exactly as inflated, with no data bound.
 */
package com.calvatro.client.account;

import android.os.Bundle;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.calvatro.base.BaseActivity;
import com.mirodor.hairfamily.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopDetailActivity extends BaseActivity {

	private GridView employeeGrid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String title = this.getIntent().getExtras().getString("title", "我的门店");
		setTitle(title);
		setContentView(R.layout.activity_my_shop_detail);
		employeeGrid = (GridView) findViewById(R.id.my_shop_list_grid);
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (int i = 0;i <8;i++) {
			Map<String, Object> item = new HashMap<String, Object>();
			list.add(item);
		}
		employeeGrid.setAdapter(new SimpleAdapter(this, list, R.layout.item_shop_detail, new String[]{}, new int[]{}));
	}
}
