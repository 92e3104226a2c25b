/*
 * Hosts a search box above two tabs. Each tab is a XiubaFragmentNew, built with 1 or 2, and both
 * sit in the same content container. position records which tab is shown and decides where two
 * things go: search text from the keyboard's search action, and category ids from update(). The
 * first tab's fragment is added in onCreate, and the second is created on its first tab tap. After
 * that, both are only hidden and shown, so each fragment keeps its state across switches.
 */
package com.calvatro.client.hairstyleshow;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvatro.base.BaseActivity;
import com.calvatro.client.fragment.XiubaFragmentNew;
import com.calvatro.client.fragment.XiubaFragmentOne;
import com.mirodor.hairfamily.R;

public class SearchXiuBaFragmentActivity extends BaseActivity implements View.OnClickListener, XiubaFragmentOne.Update {

	private static final int SHOW_TOAST = 0x00010001;
	private static final int REQUEST_CODE_PUBLISH_DYNAMIC = 0x01;

	private TextView zhiboTv;
	private TextView huifangTv;
	private View zhiboV;
	private View huifangV;

	private FragmentTransaction fragmentTransaction;
	private FragmentManager fragmentManager;
	private XiubaFragmentNew fragmentNew;
	private XiubaFragmentNew xiubaFragmentNew;
    private EditText mEtSearch;
    private ImageView mIvClear;
    /**
     * 0 for the fragmentNew tab and 1 for xiubaFragmentNew. It is set only in onClick, and becomes
     * 1 only after xiubaFragmentNew exists, so the instance it points to is never null.
     */
    int position=0;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xiuba_search_fragment_layout);
		setTitle("秀吧搜索");
		rightBtn.setVisibility(View.GONE);

		zhiboTv = (TextView) findViewById(R.id.zhibo);
		huifangTv = (TextView) findViewById(R.id.huifang);
		zhiboV = findViewById(R.id.zhibo_line);
		huifangV = findViewById(R.id.huifang_line);

		fragmentManager = getSupportFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction();
		fragmentNew = new XiubaFragmentNew(1);
		// Added at once, so fragmentNew already exists when search or update() runs with position
		// 0.
		fragmentTransaction.add(R.id.content, fragmentNew).commit();


		zhiboTv.setOnClickListener(this);
		huifangTv.setOnClickListener(this);

		mEtSearch = (EditText) findViewById(R.id.et_search_seller);

		mIvClear = (ImageView) findViewById(R.id.iv_search_seller_clear);
		mIvClear.setOnClickListener(this);

		mEtSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				// Only the search action is consumed; any other editor action returns false and
				// keeps its default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH){
					if (position==0) {
						fragmentNew.setDes(v.getText().toString());
					}else {
						xiubaFragmentNew.setDes(v.getText().toString());
					}
					handled = true;
				}
				return handled;
			}
		});
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is visible only while the box holds text.
                if (s.length() > 0) {
                    mIvClear.setVisibility(View.VISIBLE);
                } else {
                    mIvClear.setVisibility(View.GONE);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
	}

	@Override
	public void onClick(View v) {
		// The clear icon only empties the box; the TextWatcher then hides the icon, and neither
		// fragment is told.
		if (v.getId() == R.id.iv_search_seller_clear) {
			mEtSearch.setText("");
			return;
		}
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		// Every tab tap hides both fragments first, so after the commit only the selected one is
		// visible. Tapping the active tab hides it and shows it again in the same transaction.
		if (null != fragmentNew) {
			transaction.hide(fragmentNew);
		}
		if (null != xiubaFragmentNew) {
			transaction.hide(xiubaFragmentNew);

		}
		switch (v.getId()) {
			case R.id.zhibo:

                position=0;
				zhiboTv.setTextColor(getResources().getColor(R.color.huifu));
				huifangTv.setTextColor(getResources().getColor(R.color.normal));
				zhiboV.setVisibility(View.VISIBLE);
				huifangV.setVisibility(View.INVISIBLE);

				if (null == fragmentNew) {

					fragmentNew = new XiubaFragmentNew(1);
					transaction.add(R.id.content, fragmentNew);
				} else {
					transaction.show(fragmentNew);
				}
               // The current box text is pushed on every switch, so both tabs filter by the same
               // query; an empty box sends an empty string.
               if (mEtSearch.getText().toString()!=null){
                   fragmentNew.setDes(mEtSearch.getText().toString());
			   }
				
				// commitAllowingStateLoss avoids the exception that commit throws when the tap
				// arrives after the activity state has been saved.
				transaction.commitAllowingStateLoss();
				break;

			case R.id.huifang:
                position=1;
				huifangTv.setTextColor(getResources().getColor(R.color.huifu));
				zhiboTv.setTextColor(getResources().getColor(R.color.normal));
				huifangV.setVisibility(View.VISIBLE);
				zhiboV.setVisibility(View.INVISIBLE);
				// Created on the first tap, and given the current box text in the same step as it
				// is added.
				if (null == xiubaFragmentNew) {
					xiubaFragmentNew = new XiubaFragmentNew(2);
					transaction.add(R.id.content, xiubaFragmentNew);
                   if (mEtSearch.getText().toString()!=null){
                       xiubaFragmentNew.setDes(mEtSearch.getText().toString());
                   }
				} else {
					transaction.show(xiubaFragmentNew);
                    if (mEtSearch.getText().toString()!=null){
                        xiubaFragmentNew.setDes(mEtSearch.getText().toString());
                    }
				}
				transaction.commitAllowingStateLoss();
				break;
		}
	}

	/**
	 * 将分类传给当前显示的页面
	 */
	@Override
	public void update(String type_id) {
		// Reached through XiubaFragmentOne.Update. The id goes only to the visible tab, so the
		// hidden one keeps its previous category.
		if (position==0) {
			fragmentNew.setType_id(type_id);
		}else {
			xiubaFragmentNew.setType_id(type_id);
		}
		
	}



}
