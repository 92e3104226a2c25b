package com.mirodor.aimeishow.utils;

import android.view.View;
import android.view.animation.TranslateAnimation;

/**
 * 动画工具
 */
public class AnimaUtil {
	/** 从(fromX,fromY)平移到(toX,toY)并停在那里 */
	public static void moveTo(View v, float fromX, float toX, float fromY, float toY) {
		TranslateAnimation anim = new TranslateAnimation(fromX, toX, fromY, toY);
		anim.setDuration(200);
		anim.setFillAfter(true);
		v.startAnimation(anim);
	}
}
