/*
 * Declares only writing via toJson; implementers choose their own field layout.
 */
package com.calvatro.base;

/**
 * 可序列化为JSON字符串的实体
 */
public interface IJSON {

	public String toJson();
}
