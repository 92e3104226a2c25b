/*
 * Base for a helper whose single instance is whichever subclass object was constructed last; each
 * instance owns one settings model.
 */
package com.calvatro.base.utils;

/**
 * 环信SDK辅助类的基类；唯一实例由子类的构造方法创建
 */
public abstract class HXSDKHelper {

	private static HXSDKHelper me;

	private final HXSDKModel model = new HXSDKModel();

	protected HXSDKHelper() {
		// Every subclass construction overwrites `me`, so `getInstance` returns the most recent
		// one.
		me = this;
	}

	/**
	 * @return 唯一实例，子类尚未创建时为null
	 */
	public static HXSDKHelper getInstance() {
		return me;
	}

	public HXSDKModel getModel() {
		return model;
	}
}
