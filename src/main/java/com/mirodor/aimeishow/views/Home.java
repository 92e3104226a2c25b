/*
 * Drives the app's home screen: a self-scrolling ad banner, four keyword shortcuts, a city label
 * and buttons into the feature screens. Ads and keywords are first filled from cached data in
 * onCreate, then refreshed on a worker thread that fills the shared tmpAdsKeywords and posts a
 * message, so the main-thread handler can copy the results into listAds and the radio buttons. A
 * Timer posts a tick every five seconds to advance the banner, and onPause and onResume gate it
 * through isTimerPaused. The city comes from SharedPreferences, from a location lookup via
 * onGetPos, or from a picker dialog, and each path stores the result for later launches.
 */
package com.mirodor.aimeishow.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.mirodor.aimeishow.bean.AdsKeywordsBean;
import com.mirodor.aimeishow.bean.AdsKeywordsBean.Ad;
import com.mirodor.aimeishow.database.StoredData;
import com.mirodor.aimeishow.service.ShowService;
import com.mirodor.aimeishow.service.ShowService.Result;
import com.mirodor.aimeishow.service.impl.ShowServiceImpl;
import com.mirodor.aimeishow.utils.AppConfig;
import com.mirodor.aimeishow.utils.MapManager;
import com.mirodor.aimeishow.utils.ShowData;
import com.mirodor.aimeishow.utils.Util;
import com.mirodor.aimeishow.views.common.AcWebView;
import com.mirodor.aimeishow.views.hairdesign.HDesign_ChooseImg;
import com.mirodor.aimeishow.views.hairdye.HairDye_Home;
import com.mirodor.aimeishow.widget.RecycleImageView;
import com.mirodor.aimeishow.widget.addselectview.AddressSelectView;
import com.mirodor.hairfamily.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.stat.StatService;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class Home extends Activity implements OnClickListener,MapManager.OnGetPos {
    private TextView btnPerson;
    private TextView btnMember;
    private View btnBeautyDiy;
    /**
     * Fires on its own background thread and never touches views directly; it only posts
     * WHAT_TIMER to handler, and onDestroy cancels it.
     */
    private Timer    timer           = new Timer();
    /**
     * Written by the worker thread in updateAdsKeywords and read on the main thread, both in
     * onCreate and after WHAT_SYNC_ADS_OK.
     */
    private AdsKeywordsBean tmpAdsKeywords = new AdsKeywordsBean();
    /**
     * Backing list for adpAds; it is only changed on the main thread, and notifyDataSetChanged
     * must follow each change so the pager's count stays in step.
     */
    private List<Ad> listAds         = new ArrayList<AdsKeywordsBean.Ad>();
    private ImageView       imgTopbar;
    private RadioButton     radMark0;
    private RadioButton     radMark1;
    private RadioButton     radMark2;
    private RadioButton     radMark3;

    private Button tv_city;
    private MapManager locMnger = MapManager.getThis();
    private Button btn_location;
    private SharedPreferences sp;
    private ProgressBar pb_loadcity;
    private String city;
    
    Drawable img_college;
    
    /**
     * Copy of isHairer taken in onResume; the search-price button checks this copy, while
     * btnMember checks isHairer itself.
     */
    private boolean curState_isHairer   = false;
    
    private final int WHAT_SYNC_ADS_OK  = 1;
    private final int WHAT_TIMER        = 2;
    
    /**
     * Set in onPause and cleared in onResume, so timer ticks that arrive while the screen is
     * hidden are dropped rather than queued.
     */
    private boolean isTimerPaused = false;

    private Handler handler;
    private ViewPager vpAds;
    
    private AddressSelectView selectView;

    {
        // Created in an instance initializer, so it binds to the looper of the thread constructing
        // the activity (the main thread), which lets it safely update views for messages sent from
        // the timer and worker threads.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what)
                {
                case WHAT_SYNC_ADS_OK:
                    if (msg.what == WHAT_SYNC_ADS_OK)
                    {
                        // Replaces the banner contents wholesale with the freshly fetched list;
                        // because getItemPosition returns POSITION_NONE, the pager then rebuilds
                        // every page.
                        listAds.clear();
                        listAds.addAll(tmpAdsKeywords.listAds);
                        adpAds.notifyDataSetChanged();
                        List<String> listKeywords = tmpAdsKeywords.listKeywords;
                        // Keywords fill exactly four buttons; with fewer than four entries, all
                        // buttons keep their previous labels, and entries past the fourth are
                        // ignored.
                        if (listKeywords.size() >= 4)
                        {
                            radMark0.setText(listKeywords.get(0));
                            radMark1.setText(listKeywords.get(1));
                            radMark2.setText(listKeywords.get(2));
                            radMark3.setText(listKeywords.get(3));
                        }
                    }
                    break;
                // Example: with 3 ads, pages go 0, 1, 2, 0, and so on, one step per five-second
                // tick.
                case WHAT_TIMER:
                    // advance the ad pager, wrapping back to the first page
                    int cnt = adpAds.getCount();
                    int cur = vpAds.getCurrentItem();
                    if (cur == cnt-1)
                        vpAds.setCurrentItem(0);
                    else
                        vpAds.setCurrentItem(++cur);
                    break;
                }
            }
            
        };
    }
    
    /**
     * Each page is a fresh image view built from listAds at the given position; pages are not
     * recycled across data changes.
     */
    PagerAdapter adpAds = new PagerAdapter(){
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
        @Override
        public int getCount() {
            return listAds.size();
        }
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            RecycleImageView pager = new RecycleImageView(Home.this);
            pager.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
            pager.setScaleType(ScaleType.CENTER_CROP);
            Ad ad = listAds.get(position);
            pager.setImageLoader(ImageLoader.getThis(2));
            // Type -1 marks an ad whose image name refers to a bundled asset decoded locally; any
            // other type treats the image field as a URI for the image loader.
            if (ad.type == -1)
                pager.setImageBitmap(Util.parseBmpFromAssets(ad.img));
            else
                pager.setImageUri(ad.img);
            // Ads without a link get no click handler, so tapping their page does nothing.
            if (TextUtils.isEmpty(ad.url)) pager.setOnClickListener(null);
            else setOnClick(pager, position);
            container.addView(pager);
            return pager;
        }
        // The URL is read from listAds when the page is tapped, not when the page is built, so a
        // list swap in between makes the tap open the current entry at that position.
        private void setOnClick(View view,final int position)
        {
            OnClickListener onClick = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Home.this,AcWebView.class);
                    AcWebView.initParams(intent,listAds.get(position).url);
                    startActivity(intent);
                }
            };
            view.setOnClickListener(onClick);
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View)object);
        }
        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE tells ViewPager that every existing page is stale after
            // notifyDataSetChanged, forcing it to destroy and re-instantiate all pages with the
            // new ads.
            return POSITION_NONE;
        }
    };

    /**
     * Wires every clickable view to this activity's onClick, chooses how the city area starts,
     * sizes the banner relative to screen width, shows cached ads at once, then starts the network
     * refresh and the scroll timer.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lo_home_new);
        
        vpAds   = (ViewPager) findViewById(R.id.vpAds);
        imgTopbar = (ImageView) findViewById(R.id.imgTopbar);
        btnBeautyDiy  = findViewById(R.id.btnBeautyDiy);
        btnMember = (TextView) findViewById(R.id.btnMember);
        btnPerson = (TextView) findViewById(R.id.btnPerson);
        radMark0  = (RadioButton) findViewById(R.id.radMark0);
        radMark1  = (RadioButton) findViewById(R.id.radMark1);
        radMark2  = (RadioButton) findViewById(R.id.radMark2);
        radMark3  = (RadioButton) findViewById(R.id.radMark3);
        
    	findViewById(R.id.loProshow         ).setOnClickListener(this);
        findViewById(R.id.loHairDesign      ).setOnClickListener(this);
        findViewById(R.id.loHairDyeing      ).setOnClickListener(this);
        findViewById(R.id.loSearchAround    ).setOnClickListener(this);
        findViewById(R.id.loSPriceAndCusMng ).setOnClickListener(this);
        findViewById(R.id.btnMember		    ).setOnClickListener(this);
        findViewById(R.id.btnPerson         ).setOnClickListener(this);
        
        btn_location = (Button) findViewById(R.id.btn_location);
        btn_location.setOnClickListener(this);
        
        pb_loadcity = (ProgressBar) findViewById(R.id.pb_loadcity);
        tv_city = (Button) findViewById(R.id.tv_city);
        tv_city.setOnClickListener(this);
        sp = getSharedPreferences("hair", MODE_PRIVATE);
        
        // An empty stored city means none has been saved yet: a location request starts and the
        // progress bar shows until onGetPos replaces it with either the city name or the manual
        // location button.
        if("".equals(sp.getString("city", ""))){
        	locMnger.requestPos(this);
        	locMnger.init();
        	btn_location.setVisibility(View.GONE);
        	tv_city.setVisibility(View.GONE);
        	pb_loadcity.setVisibility(View.VISIBLE);
        }else{
        	btn_location.setVisibility(View.GONE);
        	tv_city.setVisibility(View.VISIBLE);
        	tv_city.setText(sp.getString("city", ""));
        	pb_loadcity.setVisibility(View.GONE);
        }
        
        
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(Color.TRANSPARENT);

        btn_location.setBackgroundDrawable(drawable);
        btnBeautyDiy.setOnClickListener(this);
        radMark0.setOnClickListener(this);
        radMark1.setOnClickListener(this);
        radMark2.setOnClickListener(this);
        radMark3.setOnClickListener(this);
        findViewById(R.id.radMore).setOnClickListener(this);
        
        // Cached ads are loaded synchronously first so the banner has content before the network
        // refresh in updateAdsKeywords returns.
        ShowData.getAdsKeywords(tmpAdsKeywords);
        listAds.addAll(tmpAdsKeywords.listAds);
        List<String> listKeywords = tmpAdsKeywords.listKeywords;
        if (listKeywords.size() >= 4)
        {
            radMark0.setText(listKeywords.get(0));
            radMark1.setText(listKeywords.get(1));
            radMark2.setText(listKeywords.get(2));
            radMark3.setText(listKeywords.get(3));
        }
        
        float wScreen = Util.getScreenW();
        RelativeLayout.LayoutParams loTopbar = (RelativeLayout.LayoutParams) imgTopbar.getLayoutParams();
        loTopbar.width  = (int) wScreen;
        // Example: on a 640-pixel-wide screen the top bar is 640 by 100 (640 × 0.140625 = 90, plus
        // 10).
        loTopbar.height = (int) (wScreen * 0.140625f + 10);
        imgTopbar.setLayoutParams(loTopbar);
        
        if(AppConfig.appType=="mingfashijia"){
        	imgTopbar.setImageResource(R.drawable.home_topbar_m_mfsj);
        }else{
        	imgTopbar.setImageResource(R.drawable.home_topbar_m);
        }
        
        vpAds.setAdapter(adpAds);
        // Slows the pager's page-change animation to 600 ms so the automatic scroll is visibly
        // smooth.
        Util.changeSpeed_vp(vpAds, 600);
        
        RelativeLayout.LayoutParams lo = (RelativeLayout.LayoutParams) vpAds.getLayoutParams();
        lo.width  = (int) wScreen;
        // Example: at width 640 the banner is 286 pixels tall (286.72 truncated) with a 73-pixel
        // top margin; wScreen is a float, so 73/640 is not lost to integer division.
        lo.height = (int) (wScreen * 0.448f);
        lo.topMargin = (int) (wScreen * 73/640);
        vpAds.setLayoutParams(lo);
        
        CirclePageIndicator piAds = (CirclePageIndicator) findViewById(R.id.piAds);
        piAds.setViewPager(vpAds);
        piAds.setPageColor(0xffc2c2c2);
        piAds.setStrokeColor(0xffc2c2c2);
        piAds.setFillColor(0xffff548b);
        
        updateAdsKeywords();
        // First tick after five seconds, then every five seconds until onDestroy cancels the
        // timer.
        timer.schedule(new TimerTask(){
            @Override
            public void run() {
                if (!isTimerPaused)
                    handler.sendEmptyMessage(WHAT_TIMER);
            }
        }, 5000, 5000);
        
        TextView tvVersion = (TextView) findViewById(R.id.tvVersion);
        if(AppConfig.appType.equals("mingfashijia")){
        	tvVersion.setVisibility(View.VISIBLE);
        	tvVersion.setText("v"+Util.getAppVersion());
        }
    }
    
    /**
     * Cancelling here ends the timer thread; without it, ticks would keep posting to a handler of
     * a finished activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        timer.cancel();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        isTimerPaused = true;
        StatService.onPause(this);
    }
    
    /**
     * Recomputes the user role on every return to the screen, so logging in or out elsewhere
     * relabels btnMember and changes what its click opens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // A user counts as a stylist only when logged in with a group id of 8 or more; the login
        // check comes first, so getLoginInfo is only reached for a logged-in user.
        isHairer = StoredData.getThis().isLogin() && StoredData.getThis().getLoginInfo().getGid() >= 8;
        changeSurface(isHairer);
        curState_isHairer = isHairer;
        isTimerPaused = false;
        StatService.onResume(this);
    }
    
    /**
     * Applies an underline to characters from start up to, but not including, end; the span is
     * exclusive at both ends, so text inserted at its edges is not underlined.
     */
    public void underline(int start,int end,String text,TextView v)
    {
        SpannableStringBuilder spannable = new SpannableStringBuilder(text);  
        CharacterStyle span = new UnderlineSpan();
        spannable.setSpan(span,start, end,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        v.setText(spannable);
    }
    
    /**
     * Sends the user to the device home screen instead of finishing, so this activity stays in the
     * back stack.
     */
    @Override
    public void onBackPressed() {
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        startActivity(home);
    }
    
    private boolean isHairer;
    
    private void updateAdsKeywords()
    {
        new Thread(){
            @Override
            public void run() {
                // Runs off the main thread because getAds performs a network fetch that fills
                // tmpAdsKeywords in place; only a result passing checkAvailable_noToast triggers
                // the UI update, and failures are dropped silently, leaving the cached content.
                Result rst = ShowServiceImpl.getThis().getAds(tmpAdsKeywords,tmpAdsKeywords.daleline);
                if (ShowService.checkAvailable_noToast(rst))
                    handler.sendEmptyMessage(WHAT_SYNC_ADS_OK);
            }
        }.start();
    }
    
    /**
     * Switches btnMember between two label-and-icon pairs; bounds must be set from the drawable's
     * minimum size because setCompoundDrawables draws nothing for a drawable with empty bounds.
     */
    private void changeSurface(boolean isHairer) {
        if (isHairer)
        {
            btnMember.setText("商学院");
            img_college = getResources().getDrawable(R.drawable.small_college);
        }
        else
        {
            btnMember.setText("0元抢");
            img_college = getResources().getDrawable(R.drawable.small_zerobuy);
        }
        
        img_college.setBounds(0, 0, img_college.getMinimumWidth(), img_college.getMinimumHeight());
        btnMember.setCompoundDrawables(null, img_college, null, null);
        
    }
    
    /**
     * Routes clicks from every registered view to its screen; several cases depend on role flags
     * computed in onResume.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btnBeautyDiy:
            startActivity(new Intent(this, MeiyeCate.class));
            break;
        case R.id.btn_location:
        case R.id.tv_city:
            // A new picker is built on each click, and the dialog's OK callback reads its current
            // selection; cancelling leaves the label and the stored city unchanged.
            selectView = new AddressSelectView(this);
        	new AlertDialog.Builder(this).setTitle("请选择地址！")
        	.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					tv_city.setVisibility(View.VISIBLE);
					tv_city.setText(selectView.getSelectCity());
					sp.edit().putString("city", selectView.getSelectCity()).commit();
					pb_loadcity.setVisibility(View.GONE);
					btn_location.setVisibility(View.GONE);
				}
			}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
				}
			}).setView(selectView).show();
		
			break;
        // The keyword text on the tapped button is passed as both the search term and the title of
        // the result screen.
        case R.id.radMark0:
        case R.id.radMark1:
        case R.id.radMark2:
        case R.id.radMark3:
            showMarkPage(((TextView)v).getText().toString());
            break;
        case R.id.radMore:
            startActivity(new Intent(this,SearchHair_HotMark.class));
        	break;
        case R.id.loProshow:
            startActivity(new Intent(this,ProShow.class));
            break;
        case R.id.loHairDesign:
            startActivity(new Intent(this,HDesign_ChooseImg.class));
            break;
        case R.id.loHairDyeing:
            startActivity(new Intent(this,HairDye_Home.class));
            break;
        // Does nothing for stylists; only non-stylist users open the price search.
        case R.id.loSPriceAndCusMng:
            if (!curState_isHairer)
                startActivity(new Intent(this,SearchPrice.class));
            break;
        // Non-stylists go to the zero-cost offer screen and return at once; stylists open the
        // member center page with a fixed URL and title, matching the label set in changeSurface.
        case R.id.btnMember:
            if (!isHairer)
            {
                startActivity(new Intent(this,ZeroBuy.class));
                return;
            }
            
            Intent intent = new Intent(this,MemberCenter.class);
            intent.putExtra("url", "http://www.business-school.example");
            intent.putExtra("title", "秀发型商学院");
            startActivity(intent);
            break;
        case R.id.btnPerson:
            startActivity(new Intent(this,CoinExchange.class));
            break;
        case R.id.loSearchAround:
            startActivity(new Intent(this,SearchAround.class));
            break;
        }
    }
    
    private void showMarkPage(String mark)
    {
        Intent intent = new Intent(this,SearchHair_Rst.class);
        SearchHair_Rst.initParams(intent, mark, mark);
        startActivity(intent);
    }

	/**
	 * Location callback from MapManager: a null or empty city leaves the manual location button as
	 * the fallback, while a found city is shown and stored so later launches skip the lookup.
	 */
	@Override
	public void onGetPos(BDLocation loc) {
		Log.e("info","city = "+loc.getCity());
		city = loc.getCity();
		if(city == null || "".equals(city)){
        	tv_city.setVisibility(View.GONE);
        	btn_location.setVisibility(View.VISIBLE);
        	pb_loadcity.setVisibility(View.GONE);
		}else{
			tv_city.setVisibility(View.VISIBLE);
        	tv_city.setText(city);
			sp.edit().putString("city", city).commit();
        	btn_location.setVisibility(View.GONE);
        	pb_loadcity.setVisibility(View.GONE);
		}
	}
}
