/*
 * Hosts ZoneFragmentNew for the user whose uid comes in the id extra. The title is the name extra,
 * or the zone tab label when the zone is the user's own or no name is given.
 */
package com.calvatro.client.hairstyleshow;

import android.os.Bundle;
import android.view.View;

import com.calvatro.base.BaseActivity;
import com.calvatro.base.management.UserManager;
import com.calvatro.client.fragment.ZoneFragmentNew;
import com.mirodor.hairfamily.R;

/**
 * 圈子页面：承载ZoneFragmentNew。extras: id（圈子主人的uid，空为自己）、name、url（头像）
 */
public class ZoneFragmentActivity extends BaseActivity {

	private ZoneFragmentNew zoneFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zone_fragment_layout);
		String id = getIntent().getStringExtra("id");
		String name = getIntent().getStringExtra("name");
		String url = getIntent().getStringExtra("url");
		// A missing id, or one equal to the logged-in user's uid, means the user's own zone; this
		// decides both the title and whether the take-picture button shows.
		boolean mine = id == null || id.equals(UserManager.getInstance().getUser().getUid());
		setTitle(mine || name == null ? getString(R.string.tab_zone) : name);
		zoneFragment = new ZoneFragmentNew(id, name, url);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.zone_fragment_container, zoneFragment).commit();
		// 只有自己的圈子可以发布动态
		View takePic = findViewById(R.id.zone_take_pic);
		takePic.setVisibility(mine ? View.VISIBLE : View.GONE);
		// The fragment handles the button's clicks, so it must implement View.OnClickListener.
		takePic.setOnClickListener(zoneFragment);
	}
}
