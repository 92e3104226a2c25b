/*
 * Fills a ListView with ten rows built locally, each map holding only the ic_launcher drawable id
 * under "img", which SimpleAdapter binds to reservation_img in item_fans. No network request is
 * made.
 */
package com.calvatro.client.account;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.calvatro.base.BaseActivity;
import com.mirodor.hairfamily.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyFansActivity extends BaseActivity {

	private ListView orderLists;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("我的粉丝");
		setContentView(R.layout.activity_listview_new);
		orderLists = (ListView) findViewById(R.id.custom_list);
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		for (int index = 0; index < 10; index++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("img", R.drawable.ic_launcher);
			data.add(map);
		}
		SimpleAdapter adapter = new SimpleAdapter(this, data,
				R.layout.item_fans, new String[] { "img" },
				new int[] { R.id.reservation_img });
		orderLists.setAdapter(adapter);
	}

}
