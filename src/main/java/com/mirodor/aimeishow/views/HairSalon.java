/*
 * Salon screen whose title depends on the type extra. It also holds two simple list adapters, one
 * for skill tags and one for activities taken part in.
 */
package com.mirodor.aimeishow.views;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mirodor.aimeishow.bean.MyActivity;
import com.mirodor.aimeishow.core.BaseActivity;
import com.mirodor.hairfamily.R;

import java.util.List;

/**
 * 秀店页(type: meifa 美发, zhuangjia 妆甲, meirong 美容)
 */
public class HairSalon extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String type = getIntent().getStringExtra("type");
		// Only the three known type values get a name; a missing or unknown type leaves the title
		// and label with an empty name.
		String name = "meifa".equals(type) ? "美发店" : "zhuangjia".equals(type) ? "妆甲店" : "meirong".equals(type) ? "美容店" : "";
		// The second argument is passed to BaseActivity's own setContentView overload.
		setContentView(R.layout.lo_hair_salon, 0);
		setTitleString(name);
		((TextView) findViewById(R.id.tv_salon_type)).setText("我的秀店：" + name);
	}

	/** 技能标签 */
	public class GridAdapter extends BaseAdapter {
		/**
		 * Grid adapter that shows each skill string in a plain TextView.
		 */
		private Context context;
		private List<String> skills;

		public GridAdapter(Context context, List<String> skills) {
			this.context = context;
			this.skills = skills;
		}

		@Override
		public int getCount() {
			return skills.size();
		}

		@Override
		public Object getItem(int position) {
			return skills.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled view is reused only if it is a TextView; otherwise a new one is created.
			// The list is read on each call, so it must not change without notifying the adapter.
			TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
			tv.setText(skills.get(position));
			return tv;
		}
	}

	/** 参加过的活动 */
	public class ActivityAdapter extends BaseAdapter {
		/**
		 * Adapter that shows each activity as a plain TextView.
		 */
		private Context context;
		private List<MyActivity> activitys;

		public ActivityAdapter(Context context, List<MyActivity> activitys) {
			this.context = context;
			this.activitys = activitys;
		}

		@Override
		public int getCount() {
			return activitys.size();
		}

		@Override
		public Object getItem(int position) {
			return activitys.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
			// Each row shows the object's toString text through String.valueOf, so a null entry
			// shows "null".
			tv.setText(String.valueOf(activitys.get(position)));
			return tv;
		}
	}
}
