/*
 * Stand-in for the Baidu map SDK's engine manager. There is no map engine here: init and start
 * succeed and nothing else happens.
 */
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {

	private final Context context;

	public BMapManager(Context context) {
		this.context = context;
	}

	// the key is not checked
	public boolean init(String key) {
		return true;
	}

	public boolean start() {
		return true;
	}

	public boolean stop() {
		return true;
	}

	public void destroy() {
	}

	public Context getContext() {
		return context;
	}
}
