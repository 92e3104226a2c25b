/*
 * Holds one photo album: its name, its photo count and its image entries.
 */
package com.calvatro.client.account.publishdynamic;

import java.util.List;

/**
 * 相册的存放实体类
 */
public class ImageBucket {
	public int count = 0;// 相册里照片的数量
	public String bucketName;// 相册的名字
	public List<ImageItem> imageList;// 相册返回的结果
}
