/*
 * Stand-in for the Umeng push SDK's registrar. Push registration is a device service that is not
 * available here, so the registration id is always empty.
 */
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {

	private UmengRegistrar() {
	}

	public static String getRegistrationId(Context context) {
		return "";
	}
}
