package com.mirodor.aimeishow.service.impl;

/**
 * 上传进度:已发送的字节数
 */
public interface UploadProgressListener {
	void transferred(long num);
}
