/*
 * Opens the ProShow screen with a "keyword" extra, taken either from the label of a tapped preset
 * button or from the typed search text.
 */
package com.mirodor.aimeishow.views;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.mirodor.aimeishow.core.BaseActivity;
import com.mirodor.hairfamily.R;

public class ProSearchHair extends BaseActivity implements View.OnClickListener {

	private EditText etKeyWord;
	/**
	 * Reused by each click; only the most recent intent is kept.
	 */
	Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lo_search_hairer, 0);
		setTitleString("找发型");

		etKeyWord = (EditText) findViewById(R.id.etKeyWord);

		findViewById(R.id.btnSearch).setOnClickListener(this);
		findViewById(R.id.btnType0).setOnClickListener(this);
		findViewById(R.id.btnType1).setOnClickListener(this);
		findViewById(R.id.btnType2).setOnClickListener(this);
		findViewById(R.id.btnType3).setOnClickListener(this);
		findViewById(R.id.btnType4).setOnClickListener(this);
		findViewById(R.id.btnType5).setOnClickListener(this);
		findViewById(R.id.btnType6).setOnClickListener(this);
		findViewById(R.id.btnType7).setOnClickListener(this);
		findViewById(R.id.btnType8).setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnType0:
		case R.id.btnType1:
		case R.id.btnType2:
		case R.id.btnType3:
		case R.id.btnType4:
		case R.id.btnType5:
		case R.id.btnType6:
		case R.id.btnType7:
		case R.id.btnType8:
			// The button's own label is the search keyword.
			intent = new Intent(ProSearchHair.this, ProShow.class);
			intent.putExtra("keyword", ((Button) v).getText().toString());
			startActivity(intent);
			break;
		case R.id.btnSearch:
			String keyword = etKeyWord.getText().toString();

			// Empty input shows a prompt, and nothing is launched.
			if (keyword == null || "".equals(keyword)) 
				Toast.makeText(this, "请先输入搜索内容", Toast.LENGTH_LONG).show();
			else {
				intent = new Intent(ProSearchHair.this, ProShow.class);
				intent.putExtra("keyword", keyword);
				startActivity(intent);
			}
			break;
		}
	}

}
