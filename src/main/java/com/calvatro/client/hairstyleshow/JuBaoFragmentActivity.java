/*
 * Lets the user report someone by choosing one of five reasons and submitting it. A row click
 * stores its reason number, 1 to 5, in choose and shows only that row's check image. The title-bar
 * submit button refuses to send until a row is chosen. It then posts uid, an optional to_uid and
 * type to the report endpoint. The server's description is toasted, and the screen closes only on
 * success.
 */
package com.calvatro.client.hairstyleshow;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.calvatro.base.BaseActivity;
import com.calvatro.base.management.UserManager;
import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestResult;
import com.calvatro.base.net.RequestServerManager;
import com.calvatro.base.net.specialrequest.RequestByCommonFormat;
import com.mirodor.hairfamily.R;

import external.feiyangweilai.volley.manager.RequestMap;

public class JuBaoFragmentActivity extends BaseActivity implements OnClickListener{
	/**
	 * Check images, one per row; after any row click exactly one of them is visible.
	 */
	private ImageView oneView;
	private ImageView twoView;
	private ImageView threeView;
	private ImageView fouViewr;
	private ImageView fiveView;
	private LinearLayout one;
	private LinearLayout two;
	private LinearLayout three;
	private LinearLayout four;
	private LinearLayout five;
	/**
	 * Target user id from the "to_uid" extra; when it is null, the request omits it.
	 */
	String to_uid;
	// -1: no reason chosen yet
	int choose = -1;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jubao_fragment_layout);
		setTitle("举报");
		// rightBtn comes from BaseActivity; here it becomes the submit button.
		rightBtn.setText("提交");
		rightBtn.setVisibility(View.VISIBLE);
		to_uid=getIntent().getStringExtra("to_uid");
		initView();
		
	}
	private void initView() {
		oneView=(ImageView) findViewById(R.id.one_img);
		twoView=(ImageView) findViewById(R.id.two_img);
		threeView=(ImageView) findViewById(R.id.three_img);
		fouViewr=(ImageView) findViewById(R.id.four_img);
		fiveView=(ImageView) findViewById(R.id.five_img);
		
		one=(LinearLayout) findViewById(R.id.one);
		two=(LinearLayout) findViewById(R.id.two);
		three=(LinearLayout) findViewById(R.id.three);
		four=(LinearLayout) findViewById(R.id.four);
		five=(LinearLayout) findViewById(R.id.five);
		one.setOnClickListener(this);
		two.setOnClickListener(this);
		three.setOnClickListener(this);
		four.setOnClickListener(this);
		five.setOnClickListener(this);
		rightBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// -1 means no row has been tapped yet, so nothing is sent.
				if(choose==-1){
					Toast.makeText(JuBaoFragmentActivity.this, "请选择举报原因", Toast.LENGTH_SHORT).show();
				}else{
					RequestMap map=new RequestMap();
					map.put("uid", UserManager.getInstance().getUser().getUid());
					if(to_uid!=null)
					map.put("to_uid", to_uid);
					// Sent as text, "1" to "5", taken from the row tapped last.
					map.put("type", String.valueOf(choose));
					RequestServerManager.asyncRequest(0, new RequestByCommonFormat(JuBaoFragmentActivity.this, map, "http://v4.api.example/index.php?s=/app/Report/report", new RequestFinishCallback<RequestResult>() {
						
						@Override
						public void onFinish(RequestResult result) {
							// The toast is shown for both outcomes; on failure the screen stays
							// open so the user can submit again.
							Toast.makeText(JuBaoFragmentActivity.this, result.getDescription(), Toast.LENGTH_SHORT).show();
							if(result.isSucceed()){
								JuBaoFragmentActivity.this.finish();
							}
						}
					}));
				}
			}
		});
		
	}
	@Override
	public void onClick(View v) {
	    // Each case sets choose and shows only its own image. Tapping the same row again keeps the
	    // state, and tapping another row replaces the choice.
	    switch(v.getId()){
	    case R.id.one:
	    	choose=1;
	    	oneView.setVisibility(View.VISIBLE);
	    	twoView.setVisibility(View.GONE);
	    	threeView.setVisibility(View.GONE);
	    	fouViewr.setVisibility(View.GONE);
	    	fiveView.setVisibility(View.GONE);
	    	break;
	    case R.id.two:
	    	choose=2;
	    	oneView.setVisibility(View.GONE);
	    	twoView.setVisibility(View.VISIBLE);
	    	threeView.setVisibility(View.GONE);
	    	fouViewr.setVisibility(View.GONE);
	    	fiveView.setVisibility(View.GONE);
	    	break;
	    case R.id.three:
	    	choose=3;
	    	oneView.setVisibility(View.GONE);
	    	twoView.setVisibility(View.GONE);
	    	threeView.setVisibility(View.VISIBLE);
	    	fouViewr.setVisibility(View.GONE);
	    	fiveView.setVisibility(View.GONE);
	    	break;
	    case R.id.four:
	    	choose=4;
	    	oneView.setVisibility(View.GONE);
	    	twoView.setVisibility(View.GONE);
	    	threeView.setVisibility(View.GONE);
	    	fouViewr.setVisibility(View.VISIBLE);
	    	fiveView.setVisibility(View.GONE);
	    	break;
	    case R.id.five:
	    	choose=5;
	    	oneView.setVisibility(View.GONE);
	    	twoView.setVisibility(View.GONE);
	    	threeView.setVisibility(View.GONE);
	    	fouViewr.setVisibility(View.GONE);
	    	fiveView.setVisibility(View.VISIBLE);
	    	break;
	    }
	    
	}

}
