/*
 * Receives push SDK broadcasts and acts on the integer "action" extra. Action 10001 carries a JSON
 * payload that is parsed into a GeTuiBean and dispatched by type, 10002 delivers the client id,
 * which is stored and then bound to the account, and 10006 is only logged. The static gtId and
 * isGTBinded are shared by bindGT, unbindGT and processMsg, and bindGT does nothing until a 10002
 * broadcast has supplied an id. Bind and unbind requests run on their own threads and change
 * isGTBinded only when checkAvailable_noToast accepts the server result.
 */
package com.mirodor.aimeishow.push;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.mirodor.aimeishow.bean.GeTuiBean;
import com.mirodor.aimeishow.core.AcOnLaunch;
import com.mirodor.aimeishow.core.MyApplication;
import com.mirodor.aimeishow.database.StoredData;
import com.mirodor.aimeishow.service.ShowService;
import com.mirodor.aimeishow.service.impl.ShowServiceImpl;
import com.mirodor.aimeishow.utils.AppConfig;
import com.mirodor.aimeishow.utils.JsonUtil;
import com.mirodor.aimeishow.utils.UIHelper;
import com.mirodor.aimeishow.utils.Util;
import com.mirodor.aimeishow.views.MainActivity;
import com.mirodor.hairfamily.R;

import org.json.JSONObject;

/**
 * 继承 BroadcastReceiver, 并注册到androidmanifest中
 *
 */
public class GexinSdkMsgReceiver extends BroadcastReceiver {
	private static String gtId;
	private static boolean isGTBinded=false;
	
	public static void bindGT(){
		// Sends the id only when it is not yet bound, a user is logged in and a client id has been
		// received; otherwise the call does nothing.
		if(!isGTBinded&&StoredData.getThis().isLogin()&&!TextUtils.isEmpty(gtId)){
			new Thread(){
				@Override
				public void run() {
					ShowService.Result rst = ShowServiceImpl.getThis().bindGT(gtId);
					if(ShowService.checkAvailable_noToast(rst))
						isGTBinded=true;
				}
			}.start();
		}
	}
	
	public static void unbindGT(){
		if(isGTBinded&&StoredData.getThis().getLoginInfo()!=null){
			new Thread(){
				@Override
				public void run() {
					// An empty id asks the server to drop the binding, as ShowService.bindGT
					// describes.
					ShowService.Result rst =ShowServiceImpl.getThis().bindGT("");
					if(ShowService.checkAvailable_noToast(rst))
						isGTBinded=false;
				}
			}.start();
		}
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
        Log.d("GexinSdkDemo", "onReceive() action=" + bundle.getInt("action"));
		
		switch (bundle.getInt("action")) {
		case 10001:{
			// 获取透传数据
			byte[] payload = bundle.getByteArray("payload");
			if (payload != null) {
				String data = new String(payload);
				GeTuiBean gtBean=new GeTuiBean();
				// Any exception from JSON parsing or from message handling is caught and printed,
				// so a malformed payload is dropped and does not escape onReceive.
				try {
					JsonUtil.parseGTBean(new JSONObject(data), gtBean);
					processMsg(gtBean);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		}
		case 10002:
			// 获取ClientID(CID)
			// 第三方应用需要将CID上传到第三方服务器，并且将当前用户帐号和CID进行关联，以便日后通过用户帐号查找CID进行消息推送
			gtId = bundle.getString("clientid");
			bindGT();
			break;
		case 10006:
			String appid = bundle.getString("appid");
			String taskid = bundle.getString("taskid");
			String actionid = bundle.getString("actionid");
			String result = bundle.getString("result");
			long timestamp = bundle.getLong("timestamp");
			Log.d("GexinSdkDemo", "appid:" + appid);
			Log.d("GexinSdkDemo", "taskid:" + taskid);
			Log.d("GexinSdkDemo", "actionid:" + actionid);
			Log.d("GexinSdkDemo", "result:" + result);
			Log.d("GexinSdkDemo", "timestamp:" + timestamp);
			break;
		default:
			break;
		}
	}
	
	private void processMsg(GeTuiBean gtBean){
		if(gtBean.isValid()){
			switch (gtBean.getType()) {
			case 1006://别处登录
				StoredData.getThis().loginOut();
				if(MainActivity.instance!=null){
					UIHelper.showToast(gtBean.getUserName_from()+"\u5df2\u5728\u53e6\u4e00\u8bbe\u5907\u767b\u9646!");
					Util.popTo(MainActivity.instance, MainActivity.class);
				}
				
				// Clearing the flag lets a later bindGT call bind the id again after the next
				// login.
				isGTBinded=false;
				break;
			case 2001://聊天消息
				
				break;
			default:
				// Any type other than 1006 and 2001 becomes a system notification only when
				// StoredData has notifications enabled for that type.
				if(StoredData.getThis().isNotifyEnabled(gtBean.getType()))
					notifyMsg(gtBean);
				break;
			}
		}
	}
	
	private synchronized void notifyMsg(GeTuiBean gtBean){
		Application app =MyApplication.getThis();
		Notification notify = new Notification();
		notify.flags |= Notification.FLAG_SHOW_LIGHTS;// 使用默认灯光效果
		notify.flags |= Notification.FLAG_AUTO_CANCEL;  

		// Set the default notification options or defaults
		notify.defaults =Notification.DEFAULT_SOUND
		                         | Notification.DEFAULT_LIGHTS;
		
		notify.icon = R.drawable.app_logo_mfsj;
		notify.when = System.currentTimeMillis();
		
		Intent intent =new Intent(app,AcOnLaunch.class);
		AcOnLaunch.initParams(intent, 2, gtBean);
		// Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier pending intent, and notify
		// below uses the fixed id 0, so each new message replaces the previous notification and
		// its tap target.
		PendingIntent pending = PendingIntent.getActivity(app, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		
		String title =app.getString(AppConfig.appName);
		String content = gtBean.getDisContent();
		
		// Type 1007 replaces the app-name title and the display content with the title and text of
		// its DIY part.
		if(gtBean.getType()==1007){//自定义动态的内容
			title=gtBean.getDiy().title;
			content=gtBean.getDiy().text;
		}
		
		notify.setLatestEventInfo(app, title, content,	pending);
		
        NotificationManager nm = (NotificationManager)MyApplication.getThis().
			getSystemService(Context.NOTIFICATION_SERVICE);
        
	     // 发动通知
	    nm.notify(0, notify);
	}

}
