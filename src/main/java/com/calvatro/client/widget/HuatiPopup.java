/*
 * Full-width popup listing topic names. Tapping a row passes that item's id and name to the choose
 * callback and then closes the popup. The names are copied into their own list for the
 * ArrayAdapter, so row positions map back onto fenleiItems by index.
 */
package com.calvatro.client.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.calvatro.base.entity.FenleiItem;
import com.mirodor.hairfamily.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题(秀吧分类)选择弹窗：点一项后交给choose并关闭
 */
public class HuatiPopup extends PopupWindow {

	/** 选中话题 */
	public interface choose {
		void choose(String id, String name);
	}

	public HuatiPopup(Activity context, final List<FenleiItem> fenleiItems, final choose listener) {
		super();
		View view = View.inflate(context, R.layout.huati_layout, null);
		ListView list = (ListView) view.findViewById(R.id.huati_list);
		List<String> names = new ArrayList<String>();
		// A null list gives an empty popup; with no rows to tap, the click handler never reads the
		// null list.
		if (fenleiItems != null) {
			for (FenleiItem item : fenleiItems) {
				names.add(item.getName());
			}
		}
		list.setAdapter(new ArrayAdapter<String>(context, R.layout.item_huati_layout, R.id.huati_name, names));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The item is looked up by row position, which matches only while fenleiItems
				// keeps the order and size it had at construction.
				FenleiItem item = fenleiItems.get(position);
				listener.choose(item.getId(), item.getName());
				dismiss();
			}
		});
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0));
	}
}
