/*
 * Lets the user pick a city and returns it to the caller through setResult with the name under
 * "result" and an id under "city_id". Two asynchronous city-list requests run at start: one fills
 * the hot-city grid, and the other is turned into SortModel entries, sorted with PinyinComparator
 * and kept in sortModels. Callbacks only store data and post messages, and the handler does the
 * binding. Each search edit posts the same rebind message, and the full list is filtered again
 * from the stored sorted copy.
 */
package com.calvatro.client.commonui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.calvatro.base.BaseActivity;
import com.calvatro.base.config.ConstantConfig;
import com.calvatro.base.entity.CityItem;
import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestServerManager;
import com.calvatro.base.net.result.CityListResult;
import com.calvatro.base.net.specialrequest.RequestCityList;
import com.calvatro.base.utils.UIUtils;
import com.calvatro.client.widget.Sidebar;
import com.mirodor.hairfamily.R;

import external.feiyangweilai.chinesesort.PinyinComparator;
import external.feiyangweilai.chinesesort.SortAdapter;
import external.feiyangweilai.chinesesort.SortModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 请选择城市
 *
 */

public class ChooseCityActivity extends BaseActivity{
	/**
	 * The filtered list now bound to cityList; row click positions index into it, so it must stay
	 * the adapter's list.
	 */
	private List<SortModel> city; 
	private ListView cityList; 
	private Sidebar sidebar ;
	private EditText searchCity;
	private TextView currentCity;
	private GridView hotCityGrid;
	SortAdapter sortAdapter;
	private static final int MESSAGE_BIND_HOT_CITY_LIST = 0x20001;
	private static final int MESSAGE_BIND_CITY_LIST = 0x20002;
	/**
	 * Full sorted list, null until the full-list request succeeds.
	 */
	List<SortModel> sortModels;
	protected String searchName;
	private PinyinComparator pinyinComparator;
	private List<CityItem> hotCities;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("城市列表");
		setContentView(R.layout.activity_choose_city);
		searchCity=(EditText) this.findViewById(R.id.search_city);
		currentCity=(TextView) this.findViewById(R.id.current_city);
		hotCityGrid=(GridView) this.findViewById(R.id.hot_city_grid);
		pinyinComparator = new PinyinComparator();
		searchCity.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Losing focus hides the soft keyboard.
				if(!hasFocus){
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							UIUtils.hideSoftInput(ChooseCityActivity.this, searchCity);
						}
					});
				}
			}
		});
		searchCity.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence text, int arg1, int arg2, int arg3) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence text, int arg1, int arg2, int arg3) {
				
			}
			
			@Override
			public void afterTextChanged(Editable edit) {
				// The trimmed text is stored before the rebind is posted. Edits made before the
				// full list arrives rebind nothing, because bindCityList returns while sortModels
				// is null.
				searchName=edit.toString().trim();
				handler.sendEmptyMessage(MESSAGE_BIND_CITY_LIST);
			}
		});
		hotCityGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {


			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("result", hotCities.get(position).getName());
				// Hot cities return getDistrictId as the id, while list rows return the SortModel
				// uid taken from getScityId.
				intent.putExtra("city_id", hotCities.get(position).getDistrictId());
				setResult(RESULT_OK, intent);
				finish();
				// After finish, onBackPressed runs on the UI thread, which hides the keyboard
				// before the base back handling.
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						onBackPressed();
					}
				});
			}
		});
		cityList=(ListView) this.findViewById(R.id.city_list);  
		sidebar=(Sidebar) this.findViewById(R.id.sidebar);
		sidebar.setListView(cityList);
		cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SortModel item = city.get(position);
				Intent intent = new Intent();
				intent.putExtra("result", item.getName());
				intent.putExtra("city_id", item.getUid());
				setResult(RESULT_OK, intent);
				finish();
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						onBackPressed();
					}
				});
			}
		});
		// A null or empty current city shows "未知".
		if(TextUtils.isEmpty(ConstantConfig.currentCity)){
			currentCity.setText("未知");
		}else{
			currentCity.setText(ConstantConfig.currentCity);
		}
		requestData();
	}

	@Override
	public void onBackPressed() {
		UIUtils.hideSoftInput(this, searchCity);
		super.onBackPressed();
	}

	private void requestData(){
		// The hot-city request (id 0, arguments "1","1") and the full-list request (id 1,
		// arguments "0","0") are bound independently, so either widget can fill first.
		RequestServerManager.asyncRequest(0, new RequestCityList(this, "1","1", new RequestFinishCallback<CityListResult>() {
			
			@Override
			public void onFinish(final CityListResult result) {
				if(result.isSucceed()){
					hotCities= result.getCities();
					handler.sendEmptyMessage(MESSAGE_BIND_HOT_CITY_LIST);
				}else{
					handler.obtainMessage(65537, result.getDescription()).sendToTarget();
				}
			}
		}));
		RequestServerManager.asyncRequest(1, new RequestCityList(this, "0","0", new RequestFinishCallback<CityListResult>() {
			
			@Override
			public void onFinish(final CityListResult result) {
				if(result.isSucceed()){
					List<CityItem> cities = result.getCities();
					sortModels = new ArrayList<SortModel>();
					for(CityItem item:cities){
						// Each city's first letter becomes its sort letter, and the index sidebar
						// and PinyinComparator order rely on it.
						SortModel sortModel = new SortModel();
						sortModel.setName(item.getName());
						sortModel.setSortLetters(item.getFirstLetter());
						sortModel.setUid(item.getScityId());
						sortModels.add(sortModel);
					}
					Collections.sort(sortModels, pinyinComparator);
					handler.sendEmptyMessage(MESSAGE_BIND_CITY_LIST);
				}else{
					handler.obtainMessage(65537, result.getDescription()).sendToTarget();
				}
			}
		}));
	}
	
	private void bindHotCityList(){
		List<Map<String, Object>> hotcity = new ArrayList<Map<String, Object>>();
		// Each hot city becomes a one-key map under "city_name", in hotCities order, so a grid
		// position matches the same hotCities index.
		for(int i=0;i<hotCities.size();i++){
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("city_name",hotCities.get(i).getName());
			hotcity.add(item);
		}
		SimpleAdapter adapter = new SimpleAdapter(this, hotcity, R.layout.item_hot_city, new String[]{"city_name"}, new int[]{R.id.city_name});
		hotCityGrid.setAdapter(adapter);
	}
	
	private void bindCityList(){
		if(sortModels == null){
			return;
		}
		city = new ArrayList<SortModel>();
		for(int i=0;i<sortModels.size();i++){
			// A city is kept when the search is empty, when its name contains the text, or when
			// its sort letter equals the text ignoring case. For example "b" keeps every city
			// lettered "B", and "北" keeps names containing it. Kept cities stay in sorted order.
			if(TextUtils.isEmpty(searchName)||sortModels.get(i).getName().contains(searchName)||sortModels.get(i).getSortLetters().equalsIgnoreCase(searchName)){
				city.add(sortModels.get(i));
			}
		}
		// A new adapter is made on every rebind, so the list shows only the latest filter.
		sortAdapter = new SortAdapter(this, city);
		sortAdapter.setType();
		cityList.setAdapter(sortAdapter);
	}

	@Override
	protected boolean handler(Message msg) {
		// The base handler gets each message first, and a message it consumes goes no further.
		// This method returns false even after binding.
		if(super.handler(msg)){
			return true;
		}
		switch (msg.what) {
		case MESSAGE_BIND_HOT_CITY_LIST:
			bindHotCityList();
			break;
		case MESSAGE_BIND_CITY_LIST:
			bindCityList();
			break;

		default:
			return false;
		}
		return false;
	}
}
