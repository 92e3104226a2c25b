/*
 * Maps a duration in milliseconds onto the two Toast lengths: 2000 or less gives short, and 2500,
 * for example, gives long.
 */
package com.calvatro.client.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示文字；duration为毫秒，不超过2000时为短提示，否则为长提示
 */
public class CustomToast {

	private CustomToast() {
	}

	public static Toast makeText(Context context, String text, long duration) {
		return Toast.makeText(context, text,
				duration <= 2000L ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
	}
}
