/*
 * Full-screen popup for choosing province, city and district. init reads three string-array
 * resources into rows of parent id, id and name. Each click sets one level's id, clears the levels
 * below it, and redraws all three lists and the selected-name text. The city and district lists
 * are recomputed from the current parent id on every call, so they follow the selection without
 * extra state. Confirm passes the three names to the listener only when all three are set, and
 * init must run before the lists show anything.
 */
package com.calvatro.client.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calvatro.base.entity.CommonLocationItem;
import com.calvatro.client.account.information.ModifyLocationActivity;
import com.mirodor.hairfamily.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择地区：省、市、区三列，依次选择后点确定交给listener。
 * 地区表在资源数组location_provinces / location_cities / location_areas中，每项为"上级id|id|名称"（省无上级）
 */
public class ChooseLocationPop extends PopupWindow {

	private Activity context;
	private ModifyLocationActivity.BtnClickListener listener;
	private LinearLayout contentPop;
	private ListView provinceList, cityList, areaList;
	private TextView selectedText;

	// [上级id, id, 名称]
	private List<String[]> provinces = new ArrayList<String[]>();
	private List<String[]> cities = new ArrayList<String[]>();
	private List<String[]> areas = new ArrayList<String[]>();

	/**
	 * The selected ids; null means nothing is chosen at that level, which leaves the lists below
	 * it empty.
	 */
	private String province_id, city_id, district_id;

	public ChooseLocationPop(Activity context, ModifyLocationActivity.BtnClickListener listener) {
		super(context);
		this.context = context;
		this.listener = listener;
		View view = View.inflate(context, R.layout.pop_personal_modify_location, null);
		contentPop = (LinearLayout) view.findViewById(R.id.content_pop);
		provinceList = (ListView) view.findViewById(R.id.location_province);
		cityList = (ListView) view.findViewById(R.id.location_city);
		areaList = (ListView) view.findViewById(R.id.location_area);
		selectedText = (TextView) view.findViewById(R.id.location_selected);
		view.findViewById(R.id.location_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Names are looked up by id in the current lists, so an unchosen level gives null,
				// and the click then does nothing while the popup stays open.
				String province = nameOf(getProvinceList(), province_id);
				String city = nameOf(getCitiesList(), city_id);
				String area = nameOf(getAreasList(), district_id);
				if (province != null && city != null && area != null) {
					dismiss();
					ChooseLocationPop.this.listener.onBtnClicked(province, city, area);
				}
			}
		});
		view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(view);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0x00000000));
	}

	/**
	 * 读入地区表，显示省列表
	 */
	public void init() {
		// Provinces are read as top level, so their parent id becomes the empty string that
		// getProvinceList filters on.
		provinces = read(R.array.location_provinces, true);
		cities = read(R.array.location_cities, false);
		areas = read(R.array.location_areas, false);
		provinceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Choosing a province clears city and district, so a district from another
				// province cannot stay selected.
				setProvince_id(getProvinceList().get(position).getId());
				setCity_id(null);
				setDistrict_id(null);
				refresh();
			}
		});
		cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				setCity_id(getCitiesList().get(position).getId());
				setDistrict_id(null);
				refresh();
			}
		});
		areaList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				setDistrict_id(getAreasList().get(position).getId());
				refresh();
			}
		});
		refresh();
	}

	private List<String[]> read(int arrayId, boolean topLevel) {
		List<String[]> rows = new ArrayList<String[]>();
		for (String item : context.getResources().getStringArray(arrayId)) {
			String[] parts = item.split("\\|");
			// Items must have three parts, or two for provinces: "11|1101|X" becomes parent 11, id
			// 1101 and name X, while a top-level "11|X" becomes an empty parent, 11 and X.
			rows.add(topLevel ? new String[] { "", parts[0], parts[1] } : parts);
		}
		return rows;
	}

	private void refresh() {
		// All three lists are rebuilt from the current ids, so a cleared level shows an empty
		// list.
		provinceList.setAdapter(adapter(getProvinceList()));
		cityList.setAdapter(adapter(getCitiesList()));
		areaList.setAdapter(adapter(getAreasList()));
		StringBuilder sb = new StringBuilder();
		// Names are joined with no separator and unset levels are skipped, so after choosing only
		// a province the text is that province's name alone.
		for (String name : new String[] { nameOf(getProvinceList(), province_id),
				nameOf(getCitiesList(), city_id), nameOf(getAreasList(), district_id) }) {
			if (name != null) {
				sb.append(name);
			}
		}
		selectedText.setText(sb.toString());
	}

	private ArrayAdapter<String> adapter(List<CommonLocationItem> items) {
		List<String> names = new ArrayList<String>();
		for (CommonLocationItem item : items) {
			names.add(item.getName());
		}
		return new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, names);
	}

	private static String nameOf(List<CommonLocationItem> items, String id) {
		for (CommonLocationItem item : items) {
			// A null id matches no item, so the result is null.
			if (item.getId().equals(id)) {
				return item.getName();
			}
		}
		return null;
	}

	private static List<CommonLocationItem> children(List<String[]> rows, String parentId) {
		List<CommonLocationItem> items = new ArrayList<CommonLocationItem>();
		for (String[] row : rows) {
			if (row[0].equals(parentId)) {
				CommonLocationItem item = new CommonLocationItem();
				item.setId(row[1]);
				item.setName(row[2]);
				items.add(item);
			}
		}
		return items;
	}

	public List<CommonLocationItem> getProvinceList() {
		// Provinces are the rows whose parent id is empty, as set by read for the top level.
		return children(provinces, "");
	}

	/**
	 * 当前省的市
	 */
	public List<CommonLocationItem> getCitiesList() {
		return children(cities, province_id);
	}

	/**
	 * 当前市的区
	 */
	public List<CommonLocationItem> getAreasList() {
		return children(areas, city_id);
	}

	public String getProvince_id() {
		return province_id;
	}

	/**
	 * Setting an id does not redraw the lists; the click handlers call refresh after changing ids.
	 */
	public void setProvince_id(String province_id) {
		this.province_id = province_id;
	}

	public String getCity_id() {
		return city_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public String getDistrict_id() {
		return district_id;
	}

	public void setDistrict_id(String district_id) {
		this.district_id = district_id;
	}

	/**
	 * Shows the popup, then slides its content in from the bottom.
	 */
	public void showByAnimateAtLocation(View parent, int gravity, int x, int y) {
		showAtLocation(parent, gravity, x, y);
		contentPop.startAnimation(AnimationUtils.loadAnimation(context, R.anim.push_bottom_in));
	}
}
