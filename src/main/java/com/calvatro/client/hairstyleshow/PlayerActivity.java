/*
 * Player screen that shows only text: the author name from the name extra and the vid extra. The
 * title is fixed and the base activity's right button is hidden.
 */
package com.calvatro.client.hairstyleshow;

import android.os.Bundle;
import android.widget.TextView;

import com.calvatro.base.BaseActivity;
import com.mirodor.hairfamily.R;

/**
 * 秀吧播放页。视频播放要靠直播SDK的播放器，这里只显示视频的作者名和地址(vid)。
 * extras: vid, uid, id, support, name, num, url(头像), share, 直播另有 chat_id, online, onlineuser
 */
public class PlayerActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_player);
		setTitle(getString(R.string.xiuba_player_title));
		rightBtn.setVisibility(android.view.View.GONE);
		((TextView) findViewById(R.id.player_name)).setText(getIntent().getStringExtra("name"));
		((TextView) findViewById(R.id.player_address)).setText(getIntent().getStringExtra("vid"));
	}
}
