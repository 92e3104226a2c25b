package com.mirodor.aimeishow.views;

import android.os.Bundle;

import com.mirodor.aimeishow.core.BaseActivity;
import com.mirodor.aimeishow.widget.RecycleImageView;
import com.mirodor.hairfamily.R;

public class PostRecruitDetails extends BaseActivity {
	private RecycleImageView img;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.postrecruit_details, 0);
		setTitleString("详情");
		img = (RecycleImageView) findViewById(R.id.iv_postImg);
		// Set by the list clicks of PostRecruit, AskQuestion and Circle. Without it, the view
		// receives a null uri.
		String uri = getIntent().getStringExtra("imgUri");
		img.setImageUri(uri);
	}
}
