/*
 * Process-wide startup that runs once when the application is created. Two image loader instances
 * are set up. Loader 2 keeps a separate unlimited disk cache under "saved". Local data init runs
 * on its own thread while the database, map, UI helper, stats, push, smiley parser and login state
 * are set up in order. A logged-in user gets a once-per-day coin grant, checked on a background
 * thread against a per-account stored day. On the first launch an asset word list is copied to the
 * home directory.
 */
package com.mirodor.aimeishow.core;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Environment;
import android.text.TextUtils;

import com.igexin.slavesdk.MessageManager;
import com.mirodor.aimeishow.database.DBManager;
import com.mirodor.aimeishow.database.StoredData;
import com.mirodor.aimeishow.service.ShowService;
import com.mirodor.aimeishow.service.impl.ShowServiceImpl;
import com.mirodor.aimeishow.utils.AppConfig;
import com.mirodor.aimeishow.utils.MapManager;
import com.mirodor.aimeishow.utils.ShowData;
import com.mirodor.aimeishow.utils.SmileyParser;
import com.mirodor.aimeishow.utils.UIHelper;
import com.mirodor.aimeishow.utils.Util;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DefaultConfigurationFactory;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.URLConnectionImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.tencent.stat.StatService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MyApplication extends Application {
	/**
	 * Set in onCreate before init runs, so code called from init, such as onFirstOpen, can use
	 * getThis().
	 */
	private static MyApplication instance;
	
	public static MyApplication getThis(){
		return instance;
	}
	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		init();
	}
	private void init() {
		StoredData.getThis().markOpenApp();
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// Memory class is in megabytes; the cache size is an eighth of it, with integer division:
		// 64 gives 8 MiB and 60 gives 7 MiB.
		int memoryClass = am.getMemoryClass();

		// Loader 1 has 3 threads below normal priority, a downloader with 5000 ms connect and
		// 20000 ms read timeouts, MD5 cache file names and first-in-first-out task order.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext())
				.threadPoolSize(3).memoryCache(new WeakMemoryCache())
				.threadPriority(Thread.NORM_PRIORITY - 1).memoryCacheSize(
						memoryClass / 8 * 1024 * 1024).imageDownloader(
						new URLConnectionImageDownloader(5000, 20000))
				.denyCacheImageMultipleSizesInMemory().memoryCache(
						new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.FIFO)
				.enableLogging().build();
		ImageLoader.getThis(1).init(config);
		
		// 新的config，存放保存的图片
		ImageLoaderConfiguration config_saved = new ImageLoaderConfiguration.Builder(
				getApplicationContext())
				.threadPoolSize(3).memoryCache(new WeakMemoryCache())
				.threadPriority(Thread.NORM_PRIORITY - 1).memoryCacheSize(
						memoryClass / 8 * 1024 * 1024).imageDownloader(
						new URLConnectionImageDownloader(5000, 20000))
				.denyCacheImageMultipleSizesInMemory().memoryCache(
						new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.FIFO)
				.enableLogging()
				.discCacheFileNameGenerator(DefaultConfigurationFactory.createFileNameGenerator())
				.discCache(new UnlimitedDiscCache(StorageUtils.getSubDir(MyApplication.this, "saved"), DefaultConfigurationFactory.createFileNameGenerator()))
				.build();
		// The saved loader repeats those settings but uses an unlimited disk cache in the "saved"
		// subdirectory with default file names, so saved images stay apart from loader 1's cache.
		ImageLoader.getThis(2).init(config_saved);
		// ShowData.initData runs on its own thread, and init continues without waiting for it.
		new Thread() {
			@Override
			public void run() {
				ShowData.initData();
			}
		}.start();
		DBManager.getThis().init();

		MapManager.getThis().init();
		UIHelper.init(this);
		try{
			// Stats start only when a key is configured; any exception is printed and startup goes
			// on.
			if (!TextUtils.isEmpty(AppConfig.tencentStatKey))
				StatService.startStatService(this,AppConfig.tencentStatKey,"1.0.1");
		}catch(Exception e){
			e.printStackTrace();
		}
		
		MessageManager.getInstance().initialize(getApplicationContext());//初始化推送服务
		SmileyParser.init(getBaseContext());
		// Login info is synced before the isLogin check and the per-account reads below.
		StoredData.getThis().syncLoginInfo();
		//登陆宝典，每天5个宝典币(网络请求,放到后台线程)
		if(StoredData.getThis().isLogin()) new Thread(){ public void run(){
			// yyyyMMdd strings compare in calendar order, so today is greater than loginday only
			// if no grant was recorded today; the default 00000000 makes the first check pass.
			SimpleDateFormat mFormat=new SimpleDateFormat("yyyyMMdd");
			String today = mFormat.format(new Date());
			
			// Preferences file named uid_nickname, so each account keeps its own last grant day.
			SharedPreferences acount_sp = getSharedPreferences(StoredData.getThis().getLoginInfo().getUid() + "_" + StoredData.getThis().getLoginInfo().getNickName(), 0);
			String loginday = acount_sp.getString("loginday", "00000000");
			if(today.compareTo(loginday)>0){
				ShowService.Result result = ShowServiceImpl.getThis().updateCoin(StoredData.getThis().getLoginInfo().getUid(), 5.0);
				// The day is stored only when the server returns resultCode 1; any other result
				// leaves it unchanged, and the grant is tried again on the next launch.
				if(result.resultCode == 1){
					acount_sp.edit().putString("loginday", today).commit();
				}
			}
		}}.start();
		// The first-open work runs last, after everything above is set up.
		if(StoredData.getThis().isFirstOpen()){
			onFirstOpen();
		}
	}
	public String getSDPath(){ 
	      File sdDir = null; 
	      boolean sdCardExist = Environment.getExternalStorageState()   
	                          .equals(Environment.MEDIA_MOUNTED);   //判断sd卡是否存在 
	      // If storage is not mounted, sdDir stays null and null is returned.
	      if   (sdCardExist)   
	      {                               
	        sdDir = Environment.getExternalStorageDirectory();//获取根目录 
	     }   
	      return sdDir == null ? null : sdDir.toString(); 
	      
	}
	/**
	 * 触发于第一次启东，一般用于进行一次性工作，如：存在assert中的敏感词携带到外存
	 */
	private void onFirstOpen(){
		//store adskeywords to outside
		try {
			// createNewFile does nothing if the file exists, and FileOutputStream truncates it, so
			// the asset text overwrites the old copy; any failure is printed and startup
			// continues.
			File mFile_adswords_out = new File(AppConfig.getHomeDir(), "adskeywords");
			InputStream inFile_adswords = MyApplication.getThis().getAssets().open("adskeywords", AssetManager.ACCESS_STREAMING);
			String strads = Util.read(inFile_adswords).toString();
			mFile_adswords_out.createNewFile();
			FileOutputStream fos = new FileOutputStream(mFile_adswords_out);
			// getBytes uses the platform default charset.
			fos.write(strads.getBytes());
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
