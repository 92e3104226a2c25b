// Stand-in for the Getui push SDK (com.igexin.slavesdk), a device service that can't be had here.
// Starting it does nothing: no client id arrives, so GexinSdkMsgReceiver only hears what is broadcast to it.
package com.igexin.slavesdk;

import android.content.Context;

public class MessageManager {
	private static MessageManager instance;
	private boolean initialized;

	public static synchronized MessageManager getInstance() {
		if (instance == null) {
			instance = new MessageManager();
		}
		return instance;
	}

	/** 启动推送服务：本地没有推送服务器，只记下已启动 */
	public void initialize(Context context) {
		initialized = true;
	}

}
