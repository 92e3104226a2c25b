/*
 * Handles taps and long presses on a view that shows the image at imgUrl. A tap opens the image
 * through PictureShow.showImg. A long press shows a confirmation dialog, and its positive button
 * starts a background thread that copies the image's file from the ImageLoader disc cache into the
 * gallery directory. On success the thread shows a toast and passes the new path to the handler,
 * which broadcasts a media-scan request; on failure it only shows a toast. The handler is built
 * when the listener is created, so the listener must be constructed on a thread that has a Looper,
 * such as the main thread.
 */
package com.mirodor.aimeishow.listener;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.mirodor.aimeishow.utils.AppConfig;
import com.mirodor.aimeishow.utils.UIHelper;
import com.mirodor.aimeishow.utils.Util;
import com.mirodor.aimeishow.views.common.PictureShow;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

public class IVLongPressSaveListener implements View.OnLongClickListener,View.OnClickListener{
	private Context context;
	private String imgUrl;
	
	public IVLongPressSaveListener(Context context,String imgUrl){
		this.context = context;
		this.imgUrl = imgUrl;
	}
	
	@Override
	public boolean onLongClick(View v) {
		AlertDialog dlg = new AlertDialog.Builder(context)
				.setMessage("\u4fdd\u5b58\u56fe\u7247?")
				.setPositiveButton("\u4fdd\u5b58", onClick_dlg)
				.setNegativeButton("\u53d6\u6d88", null).create();
		dlg.show();
		// Returning true consumes the long press, so the click does not also fire on release.
		return true;
	}
	
	/**
	 * Runs on the thread that created this listener. After a successful save it requests a media
	 * scan of the saved file (the path in message.obj) so the new file gets picked up.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			scanPhotos((String) msg.obj, context);
		}
	};
	//扫描图片
	public void scanPhotos(String filePath, Context context)   
	{   
	    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);  
	    Uri uri = Uri.fromFile(new File(filePath));  
	    intent.setData(uri);  
	    context.sendBroadcast(intent);  
	}   
	private DialogInterface.OnClickListener onClick_dlg = new DialogInterface.OnClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case AlertDialog.BUTTON_POSITIVE:
				// The copy runs on its own thread so the file I/O does not block the dialog's
				// click callback.
				new Thread(){
					
						@Override
						public void run() {
							File fileSrc = ImageLoader.getThis(1).getDiscCache().get(imgUrl);
							// The saved name is the cache file's name plus ".jpg", so a cache file
							// named abc becomes abc.jpg in the gallery directory.
							File fileNew = new File(AppConfig.getGalleryDir(),fileSrc.getName()+".jpg");
							boolean isSaved = Util.copyFile(fileSrc, fileNew, false);
							if(isSaved){
								UIHelper.showToast("\u56fe\u7247\u5df2\u6210\u529f\u4fdd\u5b58\u81f3:\""+fileNew.getPath()+"\"");
								Message message = new Message();
								
								message.obj=fileNew.getPath();
								handler.sendMessage(message);
							}
							else
								UIHelper.showToast("\u4fdd\u5b58\u5931\u8d25,\u8bf7\u68c0\u67e5sd\u5361\u662f\u5426\u6b63\u5e38!");
						}
					}.start();
				break;

			default:
				break;
			}
		}
	};
	@Override
	public void onClick(View v) {
		PictureShow.showImg(context, imgUrl);
	}

}
